package com.valnorix.flydougushi365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import storysite.StorySite;

// Runs the app against the stand-in story site and helps a test go the way a user goes.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String STORY_1 = "    森林里住着一只爱唱歌的小鸟。每天早上，它都站在最高的树枝上唱歌。"
			+ "    动物们听见歌声，就知道新的一天开始了。"
			+ "    有一天小鸟生病了，大家都来给它送果子，森林第一次这么安静。";
	static final String STORY_2 = "    小熊看见天上的白云，觉得它像一团棉花糖。"
			+ "    它爬上山顶，伸长手臂，可是怎么也够不着。"
			+ "    妈妈笑着说：白云变成雨落下来的时候，你就摸到它了。";

	private static StorySite site;
	private final ProxySelector proxies = ProxySelector.getDefault();
	private final List<URI> openedOnMain = new ArrayList<URI>();

	@BeforeClass
	public static void startSite() throws IOException {
		site = StorySite.start();
	}

	@AfterClass
	public static void stopSite() {
		site.stop();
	}

	// A device refuses the network on the main thread: each page opened there is noted, and fails
	// the test.
	@Before
	public void watchMainThread() {
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (Looper.getMainLooper().isCurrentThread()) {
					openedOnMain.add(uri);
				}
				return proxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
	}

	@After
	public void noPageOpenedOnMainThread() {
		ProxySelector.setDefault(proxies);
		assertEquals(new ArrayList<URI>(), openedOnMain);
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	// The screen that the app itself started from the given one.
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	static <T extends Activity> T fromMain(int button, Class<T> screen) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(button).performClick();
		return next(main, screen);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static void tapRow(Activity activity, int listId, int position) {
		ListView list = activity.findViewById(listId);
		list.performItemClick(null, position, 0);
	}

	// Goes on with a page that is loading: its list view is told of each change to its rows, before
	// the worker thread ends and after.
	static void loadTold(Activity activity, int listId) {
		ListView list = activity.findViewById(listId);
		assertEquals(list.getAdapter().getCount(), list.getCount());
		join(activity);
		assertEquals(list.getAdapter().getCount(), list.getCount());
		settle(activity);
	}

	// Runs the screen's worker threads to their end and the main looper until nothing new starts.
	static void settle(Activity activity) {
		for (int i = 0; i < 50; i++) {
			Thread thread = join(activity);
			idle();
			if (ReflectionHelpers.getField(activity, "thread") == thread) {
				return;
			}
		}
		fail("the screen keeps starting threads");
	}

	static Thread join(Activity activity) {
		Thread thread = ReflectionHelpers.getField(activity, "thread");
		try {
			if (thread != null) {
				thread.join(20000);
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		return thread;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> rows(Activity activity, int listId, int textId) {
		ListView list = activity.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			texts.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return texts;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	// The system engine answers the synthesizer's start-up, as a device would.
	static TextToSpeech engineReady() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	static String spoken(TextToSpeech tts) {
		return String.join("", shadowOf(tts).getSpokenTextList());
	}
}
