/*
 * Edits speech settings (speed, pitch and volume sliders, an audio stream type, a voice and a
 * search mode) and writes them back through PreferencesService. onCreate reads the six stored
 * strings into the int fields and str_search, fills the widgets, then attaches listeners that
 * update those fields as the user moves sliders, checks radios or picks from two popup lists. The
 * fields are the shared state: nothing is stored until the save button passes them all to
 * service.save, and the back button closes without storing. Popup picks store the list position,
 * so the saved type and voice are indexes into list_type and list_choose.
 */
package com.valnorix.flydousetting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.itcast.service.PreferencesService;

import com.valnorix.flydoudata.main_info;
import com.valnorix.flydougushi365.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ShowToast")
public class SettingActivity extends Activity {

	private Button button_activity_setting_back = null;
	private Button button_activity_setting_save = null;
	private Button button_activity_setting_voicetype = null;
	private Button button_activity_setting_voicer = null;

	private SeekBar seekbar_activity_setting_ys = null;// 音速
	private SeekBar seekbar_activity_setting_yd = null;// 音调
	private SeekBar seekbar_activity_setting_yl = null;// 音量
	private RadioGroup radiogroup_activity_setting = null;
	private RadioButton radio_activity_setting_one = null;
	private RadioButton radio_activity_setting_two = null;

	/**
	 * Current slider values in 0..maxProgress; once a slider has been moved its value is kept at 1
	 * or more.
	 */
	private int i_ys = 0;
	private int i_yd = 0;
	private int i_yl = 0;
	private int maxProgress = 100;
	/**
	 * Index into list_type, which has six entries (0..5); onCreate calls get with it, so a stored
	 * value outside that range throws IndexOutOfBoundsException.
	 */
	private int i_type = 0;
	/**
	 * Index into list_choose, used with get in onCreate and set from the grid position.
	 */
	private int i_voice = 0;
	/**
	 * "1" while the first radio button is checked, "2" after the second is chosen.
	 */
	private String str_search = "1";
	/**
	 * One shared Toast, so each showTip swaps its text instead of queueing a new toast for every
	 * slider step.
	 */
	private Toast mToast = null;

	private PopupWindow pw = null;// 悬浮窗口
	private PopupWindow pw_choose = null;// 悬浮窗口
	private View view = null;
	private View view_choose = null;
	private ListView listview_choose_type_content = null;// listview类型
	private GridView gridview_choose_voice = null;// 选择播音小鱼

	private ArrayList<String> list_type = null;
	private ArrayAdapter<String> adapter_type = null;
	private PreferencesService service = null;
	private List<HashMap<String, Object>> list_choose = null;// gridview图片内容
	private SimpleAdapter_choose adapter_choose = null;// gridview适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		mToast = Toast.makeText(SettingActivity.this, "", Toast.LENGTH_SHORT);

		// Must be filled before the voicer button label is set and before the grid adapter counts
		// it.
		list_choose = new main_info().get_choose_voice();

		// Fills list_type, which the type button label needs further down.
		get_type();

		// 读取存储值
		service = new PreferencesService(SettingActivity.this);
		Map<String, String> params = service.getPreferences();

		// parseInt throws NumberFormatException when a key is missing (null) or its value is not a
		// whole number.
		i_ys = Integer.parseInt(params.get("ys"));
		i_yd = Integer.parseInt(params.get("yd"));
		i_yl = Integer.parseInt(params.get("yl"));
		i_type = Integer.parseInt(params.get("type"));
		i_voice = Integer.parseInt(params.get("voice"));
		str_search = params.get("search");

		button_activity_setting_back = (Button) findViewById(R.id.button_activity_setting_back);
		button_activity_setting_save = (Button) findViewById(R.id.button_activity_setting_save);
		button_activity_setting_voicer = (Button) findViewById(R.id.button_activity_setting_voicer);

		seekbar_activity_setting_ys = (SeekBar) findViewById(R.id.seekbar_activity_setting_ys);
		seekbar_activity_setting_yd = (SeekBar) findViewById(R.id.seekbar_activity_setting_yd);
		seekbar_activity_setting_yl = (SeekBar) findViewById(R.id.seekbar_activity_setting_yl);
		button_activity_setting_voicetype = (Button) findViewById(R.id.button_activity_setting_voicetype);

		radiogroup_activity_setting = (RadioGroup) findViewById(R.id.radiogroup_activity_setting);

		radio_activity_setting_one = (RadioButton) findViewById(R.id.radio_activity_setting_one);
		radio_activity_setting_two = (RadioButton) findViewById(R.id.radio_activity_setting_two);

		ButtonOnClickListener lis = new ButtonOnClickListener();
		button_activity_setting_back.setOnClickListener(lis);
		button_activity_setting_save.setOnClickListener(lis);
		button_activity_setting_voicetype.setOnClickListener(lis);
		button_activity_setting_voicer.setOnClickListener(lis);

		// All three bars share the range 0..100, matching the range the click handlers save.
		seekbar_activity_setting_ys.setMax(maxProgress);
		seekbar_activity_setting_yd.setMax(maxProgress);
		seekbar_activity_setting_yl.setMax(maxProgress);

		// The change listeners are attached only after this, so loading shows no toast and skips
		// the minimum-of-1 rule; a stored 0 stays 0 until the bar is moved.
		seekbar_activity_setting_ys.setProgress(i_ys);
		seekbar_activity_setting_yd.setProgress(i_yd);
		seekbar_activity_setting_yl.setProgress(i_yl);

		// Any stored value other than "1" checks the second button; a null value throws
		// NullPointerException here.
		if (str_search.equals("1"))
			radio_activity_setting_one.setChecked(true);
		else
			radio_activity_setting_two.setChecked(true);

		seekbar_activity_setting_ys.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Example: dragging to 0 shows the tip "0" but stores 1; dragging to 37 shows and
				// stores 37.
				i_ys = seekBar.getProgress();
				showTip(i_ys + "");
				if (i_ys < 1)
					i_ys = 1;
			}
		});
		seekbar_activity_setting_yd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Same rule as the speed bar: the tip shows the raw value and anything below 1 is
				// stored as 1.
				i_yd = seekBar.getProgress();
				showTip(i_yd + "");
				if (i_yd < 1)
					i_yd = 1;
			}
		});
		seekbar_activity_setting_yl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Same rule as the speed bar for volume.
				i_yl = seekBar.getProgress();
				showTip(i_yl + "");
				if (i_yl < 1)
					i_yl = 1;
			}
		});

		radiogroup_activity_setting
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Only the first button maps to "1"; any other checked id maps to "2".
						if (checkedId == R.id.radio_activity_setting_one)
							str_search = "1";
						else
							str_search = "2";
					}
				});

		// The label is the list entry at the stored index, so the label and i_type always name the
		// same entry.
		button_activity_setting_voicetype.setText(list_type.get(i_type)
				.toString());
		button_activity_setting_voicer
				.setText(list_choose.get(i_voice).get("title").toString());

		System.gc();
	}

	/**
	 * One listener for all four buttons, told apart by view id.
	 */
	private class ButtonOnClickListener implements View.OnClickListener {
		public void onClick(View clicked) {

			switch (clicked.getId()) {
			case R.id.button_activity_setting_back:
				onDestroy();
				finish();
				break;
			case R.id.button_activity_setting_save:
				// Argument order is ys, yd, yl, type, voice, search; every value is passed as a
				// string, matching how onCreate parses them back.
				service.save(String.valueOf(i_ys), String.valueOf(i_yd),
						String.valueOf(i_yl), String.valueOf(i_type),
						String.valueOf(i_voice), str_search);
				showTip("保存成功！");
				onDestroy();
				finish();
				break;
			case R.id.button_activity_setting_voicetype:
				showwindow_type(clicked);
				break;
			case R.id.button_activity_setting_voicer:
				showwindow_choose(clicked);
				break;

			default:
				break;
			}

			System.gc();
		}
	}

	private void showwindow_type(View parent) {
		// The first call inflates the popup layout; later calls reuse the same view and list view.
		if (pw == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.choose_type, null);
			listview_choose_type_content = (ListView) view
					.findViewById(R.id.listview_choose_type_content);
		}

		// A new adapter over the same list_type is built on each call.
		adapter_type = new ArrayAdapter<String>(SettingActivity.this,
				R.layout.choose_type_fill,
				R.id.textview_choose_type_fill_title, list_type);
		listview_choose_type_content.setAdapter(adapter_type);

		// A new PopupWindow wraps the reused view on every call, and pw then points to it.
		pw = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.setBackgroundDrawable(new BitmapDrawable()); // 响应返回键

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// getWidth returns the width passed in, MATCH_PARENT (-1), and -1 / 2 is 0 in integer
		// division, so on a 1080-pixel-wide display xPos is 540.
		int xPos = wm.getDefaultDisplay().getWidth() / 2 - pw.getWidth() / 2;
		Log.i("coder", "xPos:" + xPos);
		pw.showAsDropDown(parent, xPos, 0);

		listview_choose_type_content
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						// The row position is the value later saved as type; it lines up with
						// list_type order.
						i_type = position;
						button_activity_setting_voicetype.setText(list_type
								.get(position).toString());

						if (pw != null)
							pw.dismiss();

						System.gc();
					}
				});
	}

	/**
	 * Insertion order defines the saved indexes: 0 is 通话 and 5 is 通知.
	 */
	private void get_type() {
		list_type = new ArrayList<String>();
		list_type.add("通话");
		list_type.add("系统");
		list_type.add("铃声");
		list_type.add("音乐");
		list_type.add("闹铃");
		list_type.add("通知");
	}

	/**
	 * Grid adapter for the voice popup; each list_choose map must hold "sex", "title" and "img".
	 */
	public class SimpleAdapter_choose extends BaseAdapter {
		private LayoutInflater mInflater = null;

		public SimpleAdapter_choose(Context context) {
			this.mInflater = LayoutInflater.from(context);// 获得加载它的引用
		}

		public int getCount() {
			return list_choose.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Recycled cells reuse the holder stored in their tag, so findViewById runs only when a
		 * new cell is inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater
						.inflate(R.layout.choose_voice_fill, null);

				holder.textview_choose_voice_fill = (TextView) convertView
						.findViewById(R.id.textview_choose_voice_fill);
				holder.imageview_choose_voice_fill = (ImageView) convertView
						.findViewById(R.id.imageview_choose_voice_fill);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A "sex" value of "1" gives black text; any other value gives rgb(255, 51, 255).
			if (list_choose.get(position).get("sex").equals("1"))
				holder.textview_choose_voice_fill
						.setTextColor(android.graphics.Color.BLACK);
			else
				holder.textview_choose_voice_fill
						.setTextColor(android.graphics.Color.rgb(255, 51, 255));

			holder.textview_choose_voice_fill.setText((String) list_choose.get(
					position).get("title"));
			// "img" must hold an Integer resource id; any other type makes this cast throw
			// ClassCastException.
			holder.imageview_choose_voice_fill
					.setImageResource((Integer) list_choose.get(position).get(
							"img"));

			return convertView;
		}
	}

	/**
	 * Keeps a grid cell's two child views so recycled cells need no lookup.
	 */
	public final class ViewHolder {
		private TextView textview_choose_voice_fill = null;
		private ImageView imageview_choose_voice_fill = null;
	}

	/**
	 * Posts to the UI thread so the toast can be updated whichever thread calls this.
	 */
	private void showTip(final String str) {

		runOnUiThread(new Runnable() {
			public void run() {
				mToast.setText(str);
				mToast.show();
			}
		});
	}

	private void showwindow_choose(View parent) {
		// Like the type popup: inflate once, then reuse the view and grid on later calls.
		if (pw_choose == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view_choose = inflater.inflate(R.layout.choose_voice, null);
			gridview_choose_voice = (GridView) view_choose
					.findViewById(R.id.gridview_choose_voice);
		}

		adapter_choose = new SimpleAdapter_choose(SettingActivity.this);
		gridview_choose_voice.setAdapter(adapter_choose);

		// A fresh window is built each time around the reused view, with the same centring offset
		// as the type popup.
		pw_choose = new PopupWindow(view_choose, android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_choose.setFocusable(true);
		pw_choose.setOutsideTouchable(true);
		pw_choose.setBackgroundDrawable(new BitmapDrawable()); // 响应返回键

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int xPos = wm.getDefaultDisplay().getWidth() / 2
				- pw_choose.getWidth() / 2;
		Log.i("coder", "xPos:" + xPos);
		pw_choose.showAsDropDown(parent, xPos, 0);

		gridview_choose_voice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The grid position becomes the saved voice index, and the button shows that
				// entry's title.
				i_voice = position;
				button_activity_setting_voicer.setText(list_choose.get(
						position).get("title").toString());

				if (pw_choose != null)
					pw_choose.dismiss();

				System.gc();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
