/*
 * Starts the app's other screens from five buttons that share one click listener, which picks the
 * target by view id and fills the intent's extras. The story-list button sends a fixed category
 * title and address with type true. The letter button sends entry 0 of flydoudata's letter index
 * with num 0 and type false, so the list screen opens at letter A. The other three buttons start
 * their screens with no extras.
 */
package com.valnorix.flydougushi365;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnorix.flydoudata.flydoudata;
import com.valnorix.flydousetting.SettingActivity;

import java.util.HashMap;

// The launcher: opens the story list, the letter index, search, favourites and settings.
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButtonOnClickListener listener = new ButtonOnClickListener();
		findViewById(R.id.button_activity_main_lb).setOnClickListener(listener);
		findViewById(R.id.button_activity_main_zm).setOnClickListener(listener);
		findViewById(R.id.button_activity_main_search).setOnClickListener(listener);
		findViewById(R.id.button_activity_main_my).setOnClickListener(listener);
		findViewById(R.id.button_activity_main_setting).setOnClickListener(listener);
	}

	/**
	 * Only the five buttons registered in onCreate use this listener, so each click matches
	 * exactly one case below.
	 */
	private class ButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Intent intent = null;
			switch (view.getId()) {
			case R.id.button_activity_main_lb:
				intent = new Intent(MainActivity.this, LbActivity.class);
				intent.putExtra("title", "童话故事");
				intent.putExtra("href", "http://gushi365.com/tonghua");
				intent.putExtra("type", true);
				break;
			case R.id.button_activity_main_zm:
				// Each click builds the whole 26-letter list anew. get(0) is the A entry, whose
				// title and a.html address become the extras.
				HashMap<String, Object> first = new flydoudata().guoshi_zm_content().get(0);
				intent = new Intent(MainActivity.this, LbActivity.class);
				intent.putExtra("title", first.get("title").toString());
				intent.putExtra("href", first.get("href").toString());
				intent.putExtra("num", 0);
				intent.putExtra("type", false);
				break;
			case R.id.button_activity_main_search:
				intent = new Intent(MainActivity.this, SearchActivity.class);
				break;
			case R.id.button_activity_main_my:
				intent = new Intent(MainActivity.this, shoucanglook.class);
				break;
			case R.id.button_activity_main_setting:
				intent = new Intent(MainActivity.this, SettingActivity.class);
				break;
			}
			startActivity(intent);
		}
	}
}
