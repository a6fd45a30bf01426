/*
 * Checks that each of the main screen's five buttons starts its screen with the right extras.
 * peekNextStartedActivity reads the intent without taking it. next then takes that same intent and
 * builds the screen from it. Each built screen is checked for a view from its own layout.
 */
package com.valnorix.flydougushi365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valnorix.flydousetting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

	@Test
	public void eachButtonOpensItsScreen() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);

		click(main, R.id.button_activity_main_lb);
		Intent list = shadowOf(main).peekNextStartedActivity();
		assertEquals("童话故事", list.getStringExtra("title"));
		assertEquals("http://gushi365.com/tonghua", list.getStringExtra("href"));
		// getBooleanExtra falls back to false, so reading true shows the extra was sent.
		assertTrue(list.getBooleanExtra("type", false));
		assertNotNull(next(main, LbActivity.class).findViewById(R.id.listview_activity_lb_cotnent));

		click(main, R.id.button_activity_main_zm);
		Intent letters = shadowOf(main).peekNextStartedActivity();
		assertEquals("A字母故事", letters.getStringExtra("title"));
		assertEquals("http://gushi365.com/zimu/a.html", letters.getStringExtra("href"));
		// The fallback of -1 shows that num was sent as 0 and not left out.
		assertEquals(0, letters.getIntExtra("num", -1));
		// With a fallback of true, reading false shows the extra was sent.
		assertFalse(letters.getBooleanExtra("type", true));
		assertNotNull(next(main, LbActivity.class).findViewById(R.id.textview_activity_lb_page));

		click(main, R.id.button_activity_main_search);
		assertNotNull(next(main, SearchActivity.class).findViewById(R.id.edittext_activity_search));
		click(main, R.id.button_activity_main_my);
		assertNotNull(next(main, shoucanglook.class).findViewById(R.id.listview_shoucang_look));
		click(main, R.id.button_activity_main_setting);
		assertNotNull(next(main, SettingActivity.class).findViewById(R.id.radiogroup_activity_setting));
	}
}
