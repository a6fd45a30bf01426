package cn.itcast.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

// The speech and search settings, kept in the app's SharedPreferences. Before anything is saved
// every key answers a working default, since the screens parse them as numbers.
public class PreferencesService {
	private Context context;

	public PreferencesService(Context context) {
		this.context = context;
	}

	private SharedPreferences preferences() {
		return context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	// ys speed, yd pitch, yl volume (0-100), type the audio stream, voice the index into
	// main_info.get_choose_voice(), search "1" or "2".
	public void save(String ys, String yd, String yl, String type, String voice, String search) {
		SharedPreferences.Editor editor = preferences().edit();
		editor.putString("ys", ys);
		editor.putString("yd", yd);
		editor.putString("yl", yl);
		editor.putString("type", type);
		editor.putString("voice", voice);
		editor.putString("search", search);
		editor.commit();
	}

	public Map<String, String> getPreferences() {
		SharedPreferences preferences = preferences();
		Map<String, String> params = new HashMap<String, String>();
		params.put("ys", preferences.getString("ys", "50"));
		params.put("yd", preferences.getString("yd", "50"));
		params.put("yl", preferences.getString("yl", "50"));
		params.put("type", preferences.getString("type", "3"));
		params.put("voice", preferences.getString("voice", "0"));
		params.put("search", preferences.getString("search", "1"));
		return params;
	}
}
