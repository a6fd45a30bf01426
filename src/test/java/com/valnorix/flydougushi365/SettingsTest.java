/*
 * Checks that the settings screen loads stored values, saves new ones and drops unsaved changes.
 * choose clicks a button and picks a row in the newest popup window's list or grid, as a user
 * picks a stream type or voice. Each reopen goes through the main screen, which builds a fresh
 * screen that reads the stored preferences.
 */
package com.valnorix.flydougushi365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.valnorix.flydousetting.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends AppTest {

	private static int progress(SettingActivity settings, int id) {
		return ((SeekBar) settings.findViewById(id)).getProgress();
	}

	private static void choose(SettingActivity settings, int button, int popupList, int position) {
		click(settings, button);
		AdapterView<?> choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(popupList);
		choices.performItemClick(null, position, 0);
	}

	@Test
	public void saveKeepsTheChoicesAndBackDiscardsThem() {
		SettingActivity settings = fromMain(R.id.button_activity_main_setting, SettingActivity.class);
		// 50 is the speed default before anything is saved.
		assertEquals(50, progress(settings, R.id.seekbar_activity_setting_ys));
		((SeekBar) settings.findViewById(R.id.seekbar_activity_setting_ys)).setProgress(70);
		((SeekBar) settings.findViewById(R.id.seekbar_activity_setting_yd)).setProgress(40);
		((SeekBar) settings.findViewById(R.id.seekbar_activity_setting_yl)).setProgress(90);
		choose(settings, R.id.button_activity_setting_voicetype, R.id.listview_choose_type_content, 1);
		// Position 1 in the voice grid is the second voice, whose title must then show on the
		// voicer button.
		choose(settings, R.id.button_activity_setting_voicer, R.id.gridview_choose_voice, 1);
		click(settings, R.id.radio_activity_setting_two);
		click(settings, R.id.button_activity_setting_save);
		// Saving also closes the screen.
		assertTrue(settings.isFinishing());

		settings = fromMain(R.id.button_activity_main_setting, SettingActivity.class);
		assertEquals(70, progress(settings, R.id.seekbar_activity_setting_ys));
		assertEquals(40, progress(settings, R.id.seekbar_activity_setting_yd));
		assertEquals(90, progress(settings, R.id.seekbar_activity_setting_yl));
		// The stream type chosen at position 1 shows its label on the button after reopening.
		assertEquals("系统", text(settings, R.id.button_activity_setting_voicetype));
		assertEquals("小宇", text(settings, R.id.button_activity_setting_voicer));
		assertTrue(((RadioButton) settings.findViewById(R.id.radio_activity_setting_two)).isChecked());

		((SeekBar) settings.findViewById(R.id.seekbar_activity_setting_ys)).setProgress(10);
		// Back finishes without saving, so the speed of 10 is dropped and 70 reads back.
		click(settings, R.id.button_activity_setting_back);
		settings = fromMain(R.id.button_activity_main_setting, SettingActivity.class);
		assertEquals(70, progress(settings, R.id.seekbar_activity_setting_ys));
	}
}
