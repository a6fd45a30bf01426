/*
 * Checks the story screen. Paragraphs show as list rows, share goes through a chooser carrying the
 * whole text, save adds to favourites, and next and previous move between the category's stories.
 * A story can also be opened from search. openStory is shared with FavouritesTest and ReadingTest.
 * The last test shows that next while reading speaks the next story, and that save then stores the
 * story on screen.
 */
package com.valnorix.flydougushi365;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;

public class StoryTest extends AppTest {
	private static final int PARAGRAPHS = R.id.listview_activity_content_cotnent;
	private static final int TITLE = R.id.textview_activity_content_title;

	/**
	 * Goes from the main screen's category button to the list, waits for the list to load and taps
	 * the row at position, so position 0 is the first story.
	 */
	static ContentActivity openStory(int position) {
		LbActivity lb = fromMain(R.id.button_activity_main_lb, LbActivity.class);
		settle(lb);
		tapRow(lb, R.id.listview_activity_lb_cotnent, position);
		ContentActivity story = next(lb, ContentActivity.class);
		// settle waits for the story page's own load before the screen is returned.
		settle(story);
		return story;
	}

	static List<String> favourites(int textId) {
		shoucanglook look = fromMain(R.id.button_activity_main_my, shoucanglook.class);
		return rows(look, R.id.listview_shoucang_look, textId);
	}

	@Test
	public void storyShowsSharesSavesAndSteps() {
		ContentActivity story = openStory(0);
		assertEquals("爱唱歌的小鸟", text(story, TITLE));
		assertEquals(asList("    森林里住着一只爱唱歌的小鸟。每天早上，它都站在最高的树枝上唱歌。",
				"    动物们听见歌声，就知道新的一天开始了。",
				"    有一天小鸟生病了，大家都来给它送果子，森林第一次这么安静。"),
				rows(story, PARAGRAPHS, R.id.textview_activity_content_fill));

		click(story, R.id.button_activity_content_share);
		Intent chooser = shadowOf(story).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text must contain the whole story, its paragraphs joined with their leading
		// spaces.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORY_1));

		click(story, R.id.button_activity_content_save);
		// favourites opens a new favourites screen from the main screen, so the save is read back
		// from the database.
		assertEquals(asList("爱唱歌的小鸟"), favourites(R.id.textview_main_lookfill_title));

		click(story, R.id.button_activity_content_next);
		loadTold(story, PARAGRAPHS);
		assertEquals("白云和小熊", text(story, TITLE));
		click(story, R.id.button_activity_content_next);
		// The category has two stories. Next on the second only toasts, and the title stays.
		assertEquals("已经是最后一个故事了，请点上一首！", toast());
		assertEquals("白云和小熊", text(story, TITLE));
		click(story, R.id.button_activity_content_previous);
		settle(story);
		assertEquals("爱唱歌的小鸟", text(story, TITLE));
	}

	@Test
	public void aSearchWithOneResultOpensItsStory() {
		SearchActivity search = fromMain(R.id.button_activity_main_search, SearchActivity.class);
		((EditText) search.findViewById(R.id.edittext_activity_search)).setText("月亮");
		click(search, R.id.button_activity_search_search);
		settle(search);
		tapRow(search, R.id.listview_activity_search_cotnent, 0);
		ContentActivity story = next(search, ContentActivity.class);
		settle(story);
		assertEquals("小兔子的月亮", text(story, TITLE));
		// The story page has three paragraphs, one row each.
		assertEquals(3, rows(story, PARAGRAPHS, R.id.textview_activity_content_fill).size());
	}

	@Test
	public void nextWhileReadingReadsTheNextStoryAndSavesIt() {
		ContentActivity story = openStory(0);
		TextToSpeech first = engineReady();
		assertEquals(STORY_1, spoken(first));

		click(story, R.id.button_activity_content_next);
		settle(story);
		assertEquals(STORY_2, spoken(engineReady()));

		click(story, R.id.button_activity_content_save);
		// The saved content is the second story's text, so save takes the story now shown, not the
		// one first opened.
		assertEquals(asList(STORY_2), favourites(R.id.textview_main_lookfill_content));
	}
}
