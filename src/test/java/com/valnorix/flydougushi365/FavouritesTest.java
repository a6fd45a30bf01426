package com.valnorix.flydougushi365;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class FavouritesTest extends AppTest {
	private static final int LIST = R.id.listview_shoucang_look;
	private static final int TITLE = R.id.textview_main_lookfill_title;

	@Test
	public void savedStoryIsListedReadAloudAndDeleted() {
		click(StoryTest.openStory(0), R.id.button_activity_content_save);

		shoucanglook look = fromMain(R.id.button_activity_main_my, shoucanglook.class);
		assertEquals(asList("爱唱歌的小鸟"), rows(look, LIST, TITLE));

		tapRow(look, LIST, 0);
		settle(look);
		assertEquals(STORY_1, spoken(engineReady()));

		ListView list = look.findViewById(LIST);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(rows(look, LIST, TITLE).isEmpty());

		click(look, R.id.button_main_look_search);
		next(look, SearchActivity.class);
		click(look, R.id.button_main_look_back);
		assertTrue(look.isFinishing());
	}
}
