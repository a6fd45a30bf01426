/*
 * Lists saved stories from a local database and reads a tapped story aloud, first through a cloud
 * speech synthesizer and, if that synthesis fails, through the system TextToSpeech engine.
 * onCreate starts loading an interstitial ad and then runs init, which binds the database cursor
 * to the list, loads speech settings from preferences, creates the cloud synthesizer, starts the
 * system voice-data check and registers a call-state listener. A tap stops whichever engine spoke
 * last and starts cloud synthesis on a worker thread. A long press asks before deleting the row.
 * The flags bl_cloud and bl_phone, the text str_content and the result code are shared across
 * these callbacks, and onDestroy releases the engines, the listener, the cursor and the database.
 */
package com.valnorix.flydougushi365;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import cn.itcast.service.PreferencesService;

import com.ant.liao.GifView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.valnorix.flydoudata.ToDoDB;
import com.valnorix.flydoudata.main_info;
import com.valnorix.flydousetting.ApkInstaller;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class shoucanglook extends Activity implements TextToSpeech.OnInitListener {

	private Thread thread = null;
	// Replaced by a new handler on every get_play call.
	private Handler handler = null;

	private ListView listview_shoucang_look = null;
	private Button button_main_look_back = null;
	private Button button_main_look_search = null;
	private ToDoDB myToDoDB = null;
	private Cursor myCursor = null;
	// Row id read from column 0 of the long-pressed row and kept in a field so the dialog's
	// confirm callback can delete it later; an id of 0 opens no dialog.
	private int _id;
	// True while the cloud synthesizer is the active engine and false after falling back to system
	// speech; stop calls use it to pick their target.
	private boolean bl_cloud = true;
	// Set only when a ringing call paused cloud speech, so the return to idle resumes only speech
	// this class paused.
	private boolean bl_phone = false;
	// Request code for the voice-data check, matched again in onActivityResult.
	private int REQ_TTS_STATUS_CHECK = 0;
	private static String TAG = "TtsDemo";
	// Not reassigned in this class, so play_setParam always takes its cloud branch.
	private String mEngineType = SpeechConstant.TYPE_CLOUD;

	private ApkInstaller mInstaller = null;

	private SpeechSynthesizer mTts;
	private Toast mToast;

	// Stays null until the voice-data check passes, which is why the call listener and the
	// fallback test it first.
	private TextToSpeech mTts_system;
	private MyPhoneListener mPhoneListener = null;

	private PreferencesService service = null;// 初始化xml
	private String str_ys = "";
	private String str_yd = "";
	private String str_yl = "";
	private String str_type = "";
	private String str_voice = "";
	// Index into list_choose; the chosen entry's "href" value becomes the synthesizer voice name.
	private int i_voice = 0;
	// Written by the worker thread in get_play and read by the handler only after that thread has
	// posted its message.
	private int code = 0;
	private List<HashMap<String, Object>> list_choose = null;
	// Text of the last tapped row, also reused when speech falls back to the system engine.
	private String str_content = "";

	private GifView image_main_look_wait = null;

	private InterstitialAd interAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_look);
		initAdInterLoad();
		init();
		System.gc();
	}

	// Each dismissal loads a new ad, so a later trigger can find one ready.
	private void initAdInterLoad() {
		interAd = new InterstitialAd(this, "YOUR_AD_PLACE_ID"); // 广告调用
		interAd.setListener(new InterstitialAdListener() {
			@Override
			public void onAdReady() {
				Log.i("InterstitialAd", "onAdReady");
			}

			@Override
			public void onAdPresent() {
				Log.i("InterstitialAd", "onAdPresent");
			}

			@Override
			public void onAdFailed(String arg0) {
				Log.i("InterstitialAd", "onAdFailed");
			}

			@Override
			public void onAdDismissed() {
				Log.i("InterstitialAd", "onAdDismissed");
				interAd.loadAd();
			}

			@Override
			public void onAdClick(InterstitialAd arg0) {
				Log.i("InterstitialAd", "onAdClick");
			}
		});
		interAd.loadAd();
	}

	private void init() {
		listview_shoucang_look = (ListView) findViewById(R.id.listview_shoucang_look);
		button_main_look_back = (Button) findViewById(R.id.button_main_look_back);
		button_main_look_search = (Button) findViewById(R.id.button_main_look_search);
		image_main_look_wait = (GifView) findViewById(R.id.image_main_look_wait);
		// The loading animation stays hidden until get_play shows it during synthesis.
		image_main_look_wait.setGifImage(R.drawable.exp_loading);
		image_main_look_wait.setVisibility(GifView.GONE);
		ButtonClickListener listener = new ButtonClickListener();
		button_main_look_back.setOnClickListener(listener);
		button_main_look_search.setOnClickListener(listener);

		// The cursor stays open for the activity's lifetime and is closed in onDestroy. Both list
		// listeners move it to the clicked position, which works because the adapter is backed by
		// this same cursor.
		myToDoDB = new ToDoDB(this);
		// 得到数据库
		myCursor = myToDoDB.select();
		/* 设置一个ListAdapter */
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
				R.layout.main_lookfill, myCursor, new String[] {
						"history_title", "history_content" }, new int[] {
						R.id.textview_main_lookfill_title,
						R.id.textview_main_lookfill_content });
		listview_shoucang_look.setAdapter(adapter);

		listview_shoucang_look
				.setOnItemLongClickListener(new OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View arg1, int position, long id) {
						myCursor.moveToPosition(position);
						// 得到ID，便于数据库删除操作
						_id = myCursor.getInt(0);
						if(_id!=0){
							new AlertDialog.Builder(shoucanglook.this)
								.setTitle("删除故事")
								.setMessage("你确定删除吗?")
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
								}
							})
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,	int whichButton) {
										if(interAd.isAdReady()){
											interAd.showAd(shoucanglook.this); //调用方法接口	
										}else{
											interAd.loadAd();
										}
										myToDoDB.delete(_id);
										// Requery reloads the cursor after the delete, so the list
										// drops the removed row when its views are redrawn.
										myCursor.requery();
										listview_shoucang_look.invalidateViews();
									}
							}).show();
						}
						// Returning true consumes the long press, so no item click (and no playback)
						// follows it.
						return true;
					}
				});

		listview_shoucang_look.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				initAdView();
				myCursor.moveToPosition(position);
				// Column 2 holds the story text. An empty value only shows a tip and nothing is
				// stopped or started.
				str_content = myCursor.getString(2);
				if (!str_content.equals("")) {
					// bl_cloud records which engine last spoke, so only that one is stopped. It is
					// then reset so the new item starts on the cloud synthesizer, made anew when it
					// was destroyed.
					if (bl_cloud) {
						mTts.stopSpeaking();
						mTts.destroy();
						mTts = SpeechSynthesizer.createSynthesizer(shoucanglook.this, mTtsInitListener);
					} else {
						mTts_system.stop();
					}
					bl_cloud = true;
					info_play();
				} else {
					showTip("没有可以播放的内容！");
				}
				System.gc();
			}
		});

		// Speed, pitch, volume and stream type are kept as strings and passed unchanged to the
		// synthesizer; voice is stored as a decimal index.
		service = new PreferencesService(this);
		Map<String, String> params = service.getPreferences();// 初始化xml
		str_ys = params.get("ys");
		str_yd = params.get("yd");
		str_yl = params.get("yl");
		str_type = params.get("type");
		i_voice = Integer.parseInt(params.get("voice"));
		list_choose = new main_info().get_choose_voice();
		str_voice = list_choose.get(i_voice).get("href").toString();

		// Created before any tap, so the first tap's stop and destroy calls have an instance to
		// act on.
		mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
		mInstaller = new ApkInstaller(this);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		// The check result arrives in onActivityResult, which is the only place the system engine
		// is created.
		play_system();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		mPhoneListener = new MyPhoneListener();
		telephonyManager.listen(mPhoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	private void play_system() {
		Intent checkIntent = new Intent();
		checkIntent
				.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, REQ_TTS_STATUS_CHECK);
	}

	// When called from a tap, bl_cloud has just been set, so parameters are applied before
	// synthesis starts.
	private void info_play() {
		if (bl_cloud) {
			play_setParam();
			get_play();
		} else {
			mTts.pauseSpeaking();
		}

	}

	/**
	 * 初始化参数，开发者可以在此设置参数
	 */
	private void play_setParam() {
		if (mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
			mTts.setParameter(SpeechConstant.ENGINE_TYPE,
					SpeechConstant.TYPE_CLOUD);
			mTts.setParameter(SpeechConstant.VOICE_NAME, str_voice);
		} else {
			mTts.setParameter(SpeechConstant.ENGINE_TYPE,
					SpeechConstant.TYPE_LOCAL);
			mTts.setParameter(SpeechConstant.VOICE_NAME, "");
		}
		// For example, a saved speed of "50" is passed as the string "50", with no parsing or
		// range check here.
		mTts.setParameter(SpeechConstant.SPEED, str_ys);
		mTts.setParameter(SpeechConstant.PITCH, str_yd);
		mTts.setParameter(SpeechConstant.VOLUME, str_yl);
		mTts.setParameter(SpeechConstant.STREAM_TYPE, str_type);
	}

	// Only the ringing and idle states are handled; any other call state is ignored.
	private final class MyPhoneListener extends PhoneStateListener {
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				if (interAd.isAdReady()) {
					interAd.showAd(shoucanglook.this); //调用方法接口	
				} else {
					interAd.loadAd();
				}
				// Cloud speech is paused and bl_phone is set, so IDLE can resume it. System speech
				// is stopped outright and cannot be resumed; there is none when the voice data
				// check did not pass.
				if ((mTts.isSpeaking()) && (bl_cloud)){
					mTts.pauseSpeaking();
					bl_phone = true;
				} else if ((mTts_system != null) && (mTts_system.isSpeaking()) && (!bl_cloud)) {
					mTts_system.stop();
					bl_phone = false;
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if (bl_phone) {
					mTts.resumeSpeaking();
					bl_phone = false;
				}
				break;
			}
		}
	}

	// Posts to the UI thread because synthesizer callbacks and the worker thread may run off it;
	// reusing one Toast makes a new tip replace the old text instead of queueing.
	private void showTip(final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mToast.setText(str);
				mToast.show();
			}
		});
	}

	/**
	 * 初始化监听。
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "InitListener init() code = " + code);
			System.out.println("InitListener init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				showTip("初始化失败,错误码：" + code);
			}
		}
	};

	/**
	 * 合成回调监听。
	 */
	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			showTip("开始播放");
		}

		@Override
		public void onSpeakPaused() {
			showTip("暂停播放");
		}

		@Override
		public void onSpeakResumed() {
			showTip("继续播放");
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}

		@Override
		public void onCompleted(SpeechError error) {
			if (error == null) {
				showTip("播放完成");
			} else {
				// A cloud synthesis error falls back to the system engine, queued with QUEUE_ADD,
				// when the voice data check gave one. Setting bl_cloud to false routes later stop
				// calls to the system engine instead of the synthesizer.
				showTip("由于文字过多，系统自动切换系统语音！");
				if (mTts_system != null) {
					mTts_system.speak(str_content, TextToSpeech.QUEUE_ADD, null);
					bl_cloud = false;
				}
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * Called when the TTS has initialized.
	 * 
	 * @param status
	 *            {@link TextToSpeech#SUCCESS} or {@link TextToSpeech#ERROR}.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// Set preferred language to US english.
			// Note that a language may not be available, and the result will
			// indicate this.
			int result = mTts_system.setLanguage(Locale.US);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				// Language data is missing or the language is not supported.
				Log.v(TAG, "Language is not available");
			}
		}
	}

	// Back stops only the active engine before finishing; onDestroy then stops and destroys the
	// cloud synthesizer again in either case.
	private final class ButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_main_look_back:
				if (bl_cloud) {
					mTts.stopSpeaking();
					mTts.destroy();
				} else {
					mTts_system.stop();
				}
				finish();
				break;
			case R.id.button_main_look_search:
				Intent intent_search = new Intent(shoucanglook.this,
						SearchActivity.class);
				startActivity(intent_search);
				break;
			}
			System.gc();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && (requestCode == REQ_TTS_STATUS_CHECK)) {
			switch (resultCode) {
			case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
				// This means that the voice data is correctly installed on the
				// device.

				// Initialize the TTS engine here and in this case set ourself
				// as the onInitListener
				mTts_system = new TextToSpeech(this, this);
				Log.v(TAG, "TTS Engine is installed!");
				break;
			case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
				// Missing or corrupt voice data.
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
				// Missing data needed for this voice.
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
				// Missing volume data needed for this voice.
				Log.v(TAG, "Need language stuff:" + resultCode);
				Intent dataIntent = new Intent();
				dataIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(dataIntent);
				break;
			case TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL:
			default:
				Log.v(TAG, "Got a failure. TTS apparently not available");
			}
		}
	}

	// Starts synthesis on a new thread while the loading animation shows. The handler is built
	// here on the UI thread, so handleMessage hides the animation and reacts to the result code
	// there. A missing speech component opens the installer, and any other failure shows its code.
	private void get_play() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				image_main_look_wait.setVisibility(GifView.GONE);
				// The result code is read here, once the worker thread has set it.
				if (code != ErrorCode.SUCCESS) {
					if (code == ErrorCode.ERROR_COMPONENT_NOT_INSTALLED) {
						// 未安装则跳转到提示安装页面
						mInstaller.install();
					} else {
						showTip("语音合成失败,错误码: " + code);
					}
				}
				super.handleMessage(msg);
			}
		};
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				code = mTts.startSpeaking(str_content, mTtsListener);
				// The message content is unused; its arrival alone signals that startSpeaking has
				// returned.
				handler.obtainMessage(0, "").sendToTarget(); // 通知handleMessage隐藏等待图
			}
		};
		image_main_look_wait.setVisibility(GifView.VISIBLE);
		thread = new Thread(runnable);
		thread.start();
	}

	// The analytics session is opened here and closed in onPause.
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// Speech is stopped before the synthesizer is destroyed, call events are unregistered with
	// LISTEN_NONE so the listener no longer fires, and the cursor is closed before its database.
	@Override
	protected void onDestroy() {
		mTts.stopSpeaking();
		// 退出时释放连接
		mTts.destroy();
		if (mTts_system != null) {
			mTts_system.shutdown();
		}
		((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(mPhoneListener,
				PhoneStateListener.LISTEN_NONE);
		myCursor.close();
		myToDoDB.close();
		super.onDestroy();
	}

	private void initAdView() {
		// 以1/12的概率展示插屏广告
		int i = (int) (Math.random() * 12);
		switch(i){
	    case 5:
	    	 if(interAd.isAdReady()){
	 			interAd.showAd(shoucanglook.this); //调用方法接口	
	 		}else{
	 			// When no ad is ready, one is loaded for a later tap instead.
	 			interAd.loadAd();
	 		}
	    	break;
	    default:
	    	break;
	    }
	}
}
