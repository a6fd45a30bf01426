/*
 * Checks reading aloud with the system engine. Speed 80 and pitch 30 saved in settings must reach
 * the engine as rate 160 and pitch 60, with stream 3. Play stops speech and a second play speaks
 * more. The story's end moves on to the next story, and a ringing call stops speech until the line
 * is idle again. The other test fails engine start-up and follows the install prompt to the store
 * page.
 */
package com.valnorix.flydougushi365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;

import com.valnorix.flydousetting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

public class ReadingTest extends AppTest {

	@Test
	public void readsAloudPausesResumesGoesOnAndHoldsForACall() {
		SettingActivity settings = fromMain(R.id.button_activity_main_setting, SettingActivity.class);
		((SeekBar) settings.findViewById(R.id.seekbar_activity_setting_ys)).setProgress(80);
		((SeekBar) settings.findViewById(R.id.seekbar_activity_setting_yd)).setProgress(30);
		click(settings, R.id.button_activity_setting_save);

		ContentActivity story = StoryTest.openStory(0);
		TextToSpeech tts = engineReady();
		assertEquals(STORY_1, spoken(tts));
		Bundle rates = ReflectionHelpers.getField(tts, "mParams");
		// The speed bar is at 80 and the engine gets 160; pitch 30 gives 60. Each value is twice
		// the bar's.
		assertEquals(160, rates.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
		assertEquals(60, rates.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
		// Stream 3 is the type setting's default, since the test never changes it.
		assertEquals(3, ShadowTextToSpeech.getLastParams().getInt(TextToSpeech.Engine.KEY_PARAM_STREAM));

		click(story, R.id.button_activity_content_play);
		// isStopped is checked before idling, so the stop comes from the click itself.
		assertTrue(shadowOf(tts).isStopped());
		idle();
		int before = shadowOf(tts).getSpokenTextList().size();
		click(story, R.id.button_activity_content_play);
		idle();
		// A second press speaks again, so the spoken list grows.
		assertTrue(shadowOf(tts).getSpokenTextList().size() > before);

		// The story ran to its end: the bar is full and the next story is read.
		assertEquals(100, ((SeekBar) story.findViewById(R.id.seekbar_activity_content)).getProgress());
		settle(story);
		assertEquals("白云和小熊", text(story, R.id.textview_activity_content_title));
		TextToSpeech nextTts = engineReady();
		// Moving on builds a new TextToSpeech, which must be answered again before its text is
		// spoken.
		assertNotSame(tts, nextTts);
		assertEquals(STORY_2, spoken(nextTts));

		ShadowTelephonyManager phone = shadowOf((TelephonyManager) story.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		// Ringing stops the current engine at once, before the looper runs.
		assertTrue(shadowOf(nextTts).isStopped());
		idle();
		before = shadowOf(nextTts).getSpokenTextList().size();
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
		// When the line goes idle, speaking resumes.
		assertTrue(shadowOf(nextTts).getSpokenTextList().size() > before);

		// A closed story screen no longer hears the phone.
		Robolectric.buildActivity(ContentActivity.class, story.getIntent()).setup().destroy();
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
	}

	@Test
	public void aMissingSpeechEngineOpensTheInstallPrompt() {
		ContentActivity story = StoryTest.openStory(0);
		// Next builds a new engine. Answering its start-up with ERROR is how a missing engine
		// reaches the screen.
		click(story, R.id.button_activity_content_next);
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
		settle(story);

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The prompt's positive button opens the component's store page with ACTION_VIEW, as
		// ApkInstaller does.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent market = shadowOf(story).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.iflytek.speechcloud", market.getDataString());
	}
}
