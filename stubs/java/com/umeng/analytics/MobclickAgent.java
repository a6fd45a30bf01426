// Stand-in for the analytics SDK (the served jars fail under Robolectric on Java 17): it only
// logs the start and end of each page.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "page start: " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "page end: " + context.getClass().getSimpleName());
	}
}
