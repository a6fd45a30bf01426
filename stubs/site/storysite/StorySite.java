// Stand-in for the story web site that the app reads (it can't be reached here): a small local
// server that builds the site's pages on each request from the stories in stories.txt. It listens
// on 127.0.0.1 and is reached through the JVM's http proxy settings, so the app's own site root
// stays as written. A page past the last answers 404, as does any other address.
package storysite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorySite {
	static final int PAGE_SIZE = 2;
	private static final Pattern CATEGORY = Pattern.compile("/(\\w+)(?:/(\\d+)\\.html)?");
	private static final Pattern LETTER = Pattern.compile("/zimu/([a-z])\\.html");
	private static final Pattern LETTER_LIST = Pattern.compile("/zimu/([a-z])/(\\w+)/(\\d*)");
	private static final Pattern STORY = Pattern.compile("/story/(\\d+)\\.html");

	private final Map<String, String> categories = new LinkedHashMap<String, String>();
	private final List<Story> stories = new ArrayList<Story>();
	private final HttpServer server;

	static class Story {
		String category, letter, title, summary;
		List<String> paragraphs = new ArrayList<String>();
	}

	// Starts the site on a free port and points the JVM's http proxy at it.
	public static StorySite start() throws IOException {
		StorySite site = new StorySite();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.server.getAddress().getPort()));
		return site;
	}

	private StorySite() throws IOException {
		load();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void load() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				StorySite.class.getResourceAsStream("stories.txt"), StandardCharsets.UTF_8));
		Story story = null;
		for (String line; (line = reader.readLine()) != null;) {
			if (line.startsWith("#")) {
				continue;
			} else if (line.startsWith("@")) {
				String[] parts = line.substring(1).split(" ", 2);
				categories.put(parts[0], parts[1]);
			} else if (line.isEmpty()) {
				story = null;
			} else if (story == null) {
				String[] parts = line.split("\\|");
				story = new Story();
				story.category = parts[0];
				story.letter = parts[1];
				story.title = parts[2];
				story.summary = parts[3];
				stories.add(story);
			} else {
				story.paragraphs.add(line);
			}
		}
		reader.close();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String page = null;
		try {
			page = page(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
		} catch (RuntimeException e) {
			page = null;
		}
		byte[] body = (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String page(String path, String query) throws IOException {
		Matcher m;
		if ((m = STORY.matcher(path)).matches()) {
			Story story = stories.get(Integer.parseInt(m.group(1)) - 1);
			return "<html><body><h1>" + story.title + "</h1><div class=\"STYLE3\"><p>"
					+ String.join("<br />", story.paragraphs) + "</p></div></body></html>";
		}
		if ((m = LETTER.matcher(path)).matches()) {
			StringBuilder html = new StringBuilder("<html><body>");
			for (int i = 0; i < 7; i++) {
				html.append("<table><tr><td>").append(i).append("</td></tr></table>");
			}
			html.append("<table><tr><td>");
			for (Map.Entry<String, String> category : categories.entrySet()) {
				if (!select(category.getKey(), m.group(1), null).isEmpty()) {
					html.append("<a href=\"/zimu/").append(m.group(1)).append('/').append(category.getKey())
							.append("/\">").append(category.getValue()).append("</a>");
				}
			}
			return html.append("</td></tr></table></body></html>").toString();
		}
		if ((m = LETTER_LIST.matcher(path)).matches() && categories.containsKey(m.group(2))) {
			return list(select(m.group(2), m.group(1), null), number(m.group(3)), false);
		}
		if (path.equals("/plus/search.php")) {
			String keyword = "";
			int pageNo = 1;
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv[0].equals("keyword")) {
					keyword = URLDecoder.decode(kv[1], "GBK");
				} else if (kv[0].equals("PageNo")) {
					pageNo = number(kv[1]);
				}
			}
			return list(select(null, null, keyword), pageNo, true);
		}
		if ((m = CATEGORY.matcher(path)).matches() && categories.containsKey(m.group(1))) {
			return list(select(m.group(1), null, null), number(m.group(2)), false);
		}
		return null;
	}

	private static int number(String text) {
		return text == null || text.isEmpty() ? 1 : Integer.parseInt(text);
	}

	private List<Story> select(String category, String letter, String keyword) {
		List<Story> found = new ArrayList<Story>();
		for (Story story : stories) {
			if ((category == null || story.category.equals(category))
					&& (letter == null || story.letter.equals(letter))
					&& (keyword == null || story.title.contains(keyword))) {
				found.add(story);
			}
		}
		return found;
	}

	// One page of rows; a page past the last is null (404), but page 1 is always there.
	private String list(List<Story> found, int pageNo, boolean search) {
		int from = (pageNo - 1) * PAGE_SIZE;
		if (pageNo < 1 || (pageNo > 1 && from >= found.size())) {
			return null;
		}
		StringBuilder html = new StringBuilder("<html><body>");
		html.append(search ? "<div class=\"cbox\">搜索结果</div><div class=\"cbox\">" : "<div class=\"newslist\">");
		for (Story story : found.subList(from, Math.min(from + PAGE_SIZE, found.size()))) {
			html.append("<dl><dt><a href=\"/story/").append(stories.indexOf(story) + 1).append(".html\">")
					.append(story.title).append("</a></dt><dd>").append(story.summary).append("</dd></dl>");
		}
		return html.append("</div></body></html>").toString();
	}
}
