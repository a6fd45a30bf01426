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
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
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

	@BeforeClass
	public static void startSite() throws IOException {
		site = StorySite.start();
	}

	@AfterClass
	public static void stopSite() {
		site.stop();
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

	// Runs the screen's worker threads to their end and the main looper until nothing new starts.
	static void settle(Activity activity) {
		for (int i = 0; i < 50; i++) {
			Thread thread = ReflectionHelpers.getField(activity, "thread");
			try {
				if (thread != null) {
					thread.join(20000);
				}
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
			if (ReflectionHelpers.getField(activity, "thread") == thread) {
				return;
			}
		}
		fail("the screen keeps starting threads");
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
