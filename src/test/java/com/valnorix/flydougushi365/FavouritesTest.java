/*
 * Checks the favourites screen end to end. A story saved from the story screen appears in the
 * list, tapping its row reads it aloud, and a long press confirmed by the dialog's positive button
 * deletes it. The search and back buttons then leave the screen. The second test drives the screen
 * when the system voice never starts: it feeds the screen a call and a synthesis error first, then
 * checks that it still reads.
 */
package com.valnorix.flydougushi365;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

public class FavouritesTest extends AppTest {
	private static final int LIST = R.id.listview_shoucang_look;
	private static final int TITLE = R.id.textview_main_lookfill_title;

	@Test
	public void savedStoryIsListedReadAloudAndDeleted() {
		// openStory(0) goes from the main screen through the list to the first story, so the
		// favourite's title is that story's title.
		click(StoryTest.openStory(0), R.id.button_activity_content_save);

		shoucanglook look = fromMain(R.id.button_activity_main_my, shoucanglook.class);
		assertEquals(asList("爱唱歌的小鸟"), rows(look, LIST, TITLE));

		tapRow(look, LIST, 0);
		settle(look);
		// engineReady answers the synthesizer's start-up; only after that does the spoken text
		// hold the whole story, its paragraphs joined.
		assertEquals(STORY_1, spoken(engineReady()));

		ListView list = look.findViewById(LIST);
		// onItemLongClick must return true, meaning the long press was taken and the delete dialog
		// shown.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle runs work posted by the dialog click before the rows are read.
		idle();
		assertTrue(rows(look, LIST, TITLE).isEmpty());

		click(look, R.id.button_main_look_search);
		next(look, SearchActivity.class);
		click(look, R.id.button_main_look_back);
		assertTrue(look.isFinishing());
	}

	// Here the system voice's data check never answers, so the screen has no system engine.
	@Test
	public void withoutTheSystemVoiceCallsAndSynthesisErrorsLeaveTheCloudVoiceReading() {
		click(StoryTest.openStory(0), R.id.button_activity_content_save);
		ActivityController<shoucanglook> screen = Robolectric.buildActivity(shoucanglook.class).setup();
		shoucanglook look = screen.get();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) look.getSystemService(Context.TELEPHONY_SERVICE));
		// Ringing and then idle: the screen must take both call changes with no engine started and
		// without throwing.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);

		SynthesizerListener synthesis = ReflectionHelpers.getField(look, "mTtsListener");
		// The error goes straight to the listener held in the mTtsListener field. The test passes
		// only if the screen still reads after it.
		synthesis.onCompleted(new SpeechError(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED));
		tapRow(look, LIST, 0);
		settle(look);
		assertEquals(STORY_1, spoken(engineReady()));

		screen.destroy();
		// A ringing call after destroy must pass without error.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
	}
}
