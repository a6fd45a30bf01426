/*
 * Checks the list screen in both of its modes. As a category it pages through results and toasts
 * at either end. As the letter index it steps from A to B and back, and opening an entry shows
 * that entry's list. It also makes page loads fail by pointing the HTTP proxy at a closed port,
 * expecting a toast, unchanged rows and the offline screen. Finally it opens a story page, which
 * has no list, in both modes and expects no rows.
 */
package com.valnorix.flydougushi365;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.valnorix.flydouweb.webclass;

import java.net.ServerSocket;

import org.junit.Test;

public class ListScreensTest extends AppTest {
	private static final int LIST = R.id.listview_activity_lb_cotnent;
	private static final int ROW_TITLE = R.id.textview_activity_lb_title;
	private static final int PAGE = R.id.textview_activity_lb_page;

	@Test
	public void storyListPagesThroughACategory() {
		LbActivity lb = fromMain(R.id.button_activity_main_lb, LbActivity.class);
		settle(lb);
		assertEquals(asList("爱唱歌的小鸟", "白云和小熊"), rows(lb, LIST, ROW_TITLE));
		assertEquals(asList("一只小鸟每天为森林唱歌。", "小熊想摸一摸天上的白云。"),
				rows(lb, LIST, R.id.textview_activity_lb_content));

		click(lb, R.id.button_activity_lb_previous);
		// Page 1 is the first, so previous answers with a toast.
		assertEquals("已经是第一页啦！", toast());

		click(lb, R.id.button_activity_lb_next);
		// loadTold checks that the list view's count matches its adapter's before and after the
		// worker ends, so each row change was announced to the list.
		loadTold(lb, LIST);
		assertEquals("2", text(lb, PAGE));
		assertEquals(asList("小兔子的月亮", "变色的小石头"), rows(lb, LIST, ROW_TITLE));

		click(lb, R.id.button_activity_lb_next);
		settle(lb);
		// Page 2 is the last one here: next toasts, and the page number and rows stay as they
		// were.
		assertEquals("已经是最后一页啦！", toast());
		assertEquals("2", text(lb, PAGE));
		assertEquals(asList("小兔子的月亮", "变色的小石头"), rows(lb, LIST, ROW_TITLE));

		click(lb, R.id.button_activity_lb_search);
		next(lb, SearchActivity.class);
		click(lb, R.id.button_activity_lb_home);
		assertTrue(lb.isFinishing());
	}

	@Test
	public void letterIndexStepsThroughLettersAndOpensAnEntry() {
		LbActivity lb = fromMain(R.id.button_activity_main_zm, LbActivity.class);
		settle(lb);
		// In letter mode the page label shows the letter, not a number.
		assertEquals("A", text(lb, PAGE));
		assertEquals(asList("童话故事"), rows(lb, LIST, ROW_TITLE));

		click(lb, R.id.button_activity_lb_next);
		settle(lb);
		assertEquals("B", text(lb, PAGE));
		assertEquals("B字母故事", text(lb, R.id.textview_activity_lb_title));
		assertEquals(asList("童话故事", "寓言故事"), rows(lb, LIST, ROW_TITLE));

		// Letters start at position 0, so previous from B goes back to A.
		click(lb, R.id.button_activity_lb_previous);
		settle(lb);
		assertEquals("A", text(lb, PAGE));
		click(lb, R.id.button_activity_lb_next);
		settle(lb);

		tapRow(lb, LIST, 1);
		loadTold(lb, LIST);
		assertEquals("寓言故事", text(lb, R.id.textview_activity_lb_title));
		// Opening an entry switches to category mode, so the page label goes back to numbers,
		// starting at 1.
		assertEquals("1", text(lb, PAGE));
		assertEquals(asList("笨狼学游泳"), rows(lb, LIST, ROW_TITLE));
	}

	@Test
	public void aPageThatCantBeFetchedOpensTheOfflineScreen() throws Exception {
		LbActivity lb = fromMain(R.id.button_activity_main_zm, LbActivity.class);
		settle(lb);
		String port = System.getProperty("http.proxyPort");
		// try-with-resources closes the server socket at once, so nothing listens on that port and
		// every proxied connection fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			click(lb, R.id.button_activity_lb_next);
			// The failed load toasts and keeps the letter and rows from before.
			assertEquals("抱歉！无法正确加载，请重试！", toast());
			assertEquals("A", text(lb, PAGE));
			assertEquals(asList("童话故事"), rows(lb, LIST, ROW_TITLE));
			// Once the failed row tap settles, the screen the list started next must be the
			// offline one.
			tapRow(lb, LIST, 0);
			settle(lb);
		} finally {
			// The proxy port is restored in finally, so a failed assertion still leaves later
			// tests with their network.
			System.setProperty("http.proxyPort", port);
		}
		webclass offline = next(lb, webclass.class);
		click(offline, R.id.button_dialog_set);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(offline).getNextStartedActivity().getAction());
		click(offline, R.id.button_dialog_restart);
		assertTrue(offline.isFinishing());
	}

	@Test
	public void aPageWithoutAListShowsNoRows() {
		// true opens the page as a category listing and false as a letter index. Both must end
		// with the wait image gone and no rows.
		for (boolean listing : new boolean[] { true, false }) {
			Intent intent = new Intent().putExtra("title", "爱唱歌的小鸟").putExtra("type", listing)
					.putExtra("href", "http://gushi365.com/story/1.html");
			LbActivity lb = open(LbActivity.class, intent);
			settle(lb);
			assertEquals(View.GONE, lb.findViewById(R.id.image_activity_lb_wait).getVisibility());
			assertTrue(rows(lb, LIST, ROW_TITLE).isEmpty());
		}
	}
}
