/*
 * Shows the offline screen with two buttons. One starts the system's wireless settings and leaves
 * this screen open beneath them. The other finishes this screen, so the screen under it comes back
 * and the user can try again.
 */
package com.valnorix.flydouweb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.valnorix.flydougushi365.R;

// The "no network" screen: opens the system's network settings, or closes so the user can try
// again.
public class webclass extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webdialog);
		Button button_dialog_set = (Button) findViewById(R.id.button_dialog_set);
		Button button_dialog_restart = (Button) findViewById(R.id.button_dialog_restart);
		button_dialog_set.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		button_dialog_restart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// finish only closes this screen; nothing is reloaded from here.
				finish();
			}
		});
	}
}
