/*
 * Shows one story from a list that another screen holds, loads its body text from a web page on a
 * worker thread, and reads it aloud with a speech synthesizer. init picks the list from the "pd"
 * extra, takes entry "num", probes its href with checkURL, then getinfo_from_web parses the page
 * and posts the paragraphs to a Handler that fills list_content, sets the adapter and calls
 * info_play. info_play, the synthesizer callbacks and the phone listener share bl_play and p_num
 * to choose between starting, pausing and resuming. A finished story moves on through play_next,
 * and previous and next reset that state and repeat the load. Interstitial ads are shown from
 * several events, some chosen at random.
 */
package com.valnorix.flydougushi365;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.itcast.service.PreferencesService;

import com.ant.liao.GifView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.valnorix.flydoudata.ToDoDB;
import com.valnorix.flydoudata.main_info;
import com.valnorix.flydousetting.ApkInstaller;
import com.valnorix.flydouweb.webclass;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class ContentActivity extends Activity {

	// Holds the latest worker; each load or play replaces it without waiting for the previous one.
	private Thread thread = null; //多线程创建实例
	// Replaced by every getinfo_from_web and get_play call; a worker reads this field at the
	// moment it posts its message.
	private Handler handler = null; //Handler消息类实例
	private Document doc = null; //解析网页类实例
	private SimpleAdapter adapter = null; //自定义适配器
	// Refers to LbActivity.list or SearchActivity.list itself, and i_num indexes it directly.
	private List<HashMap<String, Object>> list = null; //列表表单
	// Paragraph rows shown by the adapter and joined for speech; filled only on the UI thread in
	// the load handler and cleared by previous and next.
	private List<String> list_content=null;
	
	private ListView listview_activity_content_content=null; //列表组件
	private Button button_activity_content_back=null; //返回按钮
	private Button button_activity_content_share=null; //分享按钮
	private Button button_activity_content_save=null; //收藏按钮
	private Button button_activity_content_play=null; //播放按钮
	private Button button_activity_content_previous=null; //上一条
	private Button button_activity_content_next=null; //下一条
	private TextView textview_activity_content_title=null;  //标题
	private GifView image_activity_content_wait=null; //加载进度条图片
	private SeekBar seekbar_activity_content=null; //进度条组件
	// Written by the load worker before it posts its message, then read by the handler.
	private boolean webconnect; //网络状态标志
	private String str_title="";	//标题
	private String str_href="";		//文章网址
	private Typeface  typeface=null;	//设置字体为自定义字体
	// play_previous and play_next keep this within 0 to list.size()-1.
	private int i_num=0;			//i_num当前选择序号
	private int i_pd=0;				//i_pd所在列表 1列表  其他搜索
	private ToDoDB myToDoDB=null;	//收藏内容
	
	// Last percent from onSpeakProgress; copied to the seek bar when buffer progress arrives.
	private int mPercentForPlaying=0; //进度条百分比
	// 0 means the next play press joins the rows and starts synthesis; any other value means
	// resume. The listener sets it to 1 on pause and 2 on resume.
	private int p_num=0;   //点击播放次数累计
	private boolean bl_play=false;  //播放、停止按钮状态标志
	// Set only when a ringing call paused speech, so the idle state knows whether to resume.
	private boolean bl_phone=false; //电话状态标志
	
	private List<HashMap<String, Object>> list_choose=null;		//语音列表表单
	// Not reassigned in this class, so play_setParam takes the cloud branch.
	private String mEngineType = SpeechConstant.TYPE_CLOUD; //语音引擎类型
	
	private InterstitialAd interAd;
	private ApkInstaller mInstaller = null; //语音+安装实例
	private MyPhoneListener mPhoneListener = null; //电话状态监听
	
	
	private PreferencesService service=null;
	private String str_ys="";	//语速
	private String str_yd="";	//音调
	private String str_yl="";	//音量
	private String str_type="";	//背景音
	private String str_voice="";//语音类型
	// Parsed from the stored "voice" preference and used as an index into list_choose.
	private int i_voice=0;      //i_voice语音索引值
	private Toast mToast;		//Toast对象实例
	
	

	private static String TAG = "TtsDemo";
	// 语音合成对象
	private SpeechSynthesizer mTts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before init looks up its views.
		setContentView(R.layout.activity_content);
		
		// Requests an ad before anything else so one may be ready by the first showAd.
		initAdInterLoad();
		init();
	}
	
	// The listener only logs, except onAdDismissed, which requests the next ad so isAdReady can
	// become true again.
	private void initAdInterLoad(){
	  interAd = new InterstitialAd(this, "YOUR_AD_PLACE_ID");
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
			public void onAdClick(InterstitialAd arg0) {
				Log.i("InterstitialAd", "onAdClick");
				
			}

			@Override
			public void onAdDismissed() {
				Log.i("InterstitialAd", "onAdDismissed");
				interAd.loadAd();
			}

			@Override
			public void onAdFailed(String arg0) {
				Log.i("InterstitialAd", "onAdFailed");
				
			}
		});
		interAd.loadAd();
	}

	//初始化
	private void init(){
		// With no extras nothing is looked up or bound, so the screen stays empty and the buttons
		// have no listeners.
		Bundle bun=getIntent().getExtras();
		if(bun!=null){		//获取传递过来的参数
			i_num=bun.getInt("num");		//获取传递过来的文章查询索引
			i_pd=bun.getInt("pd");			//获取传递过来的文章所在列表
			list_content=new ArrayList<String>();
			// getInt returns 0 for a missing key, so any value other than 1, including none,
			// selects the search list.
			if(i_pd==1){					//对list列表表单赋值
				list=LbActivity.list;
			}else{
				list=SearchActivity.list;
			}
			typeface = Typeface.createFromAsset(getAssets(),"fonts/fzktzt.ttf");
			
			listview_activity_content_content=(ListView)findViewById(R.id.listview_activity_content_cotnent);
			button_activity_content_back=(Button)findViewById(R.id.button_activity_content_back);
			button_activity_content_share=(Button)findViewById(R.id.button_activity_content_share);
			button_activity_content_save=(Button)findViewById(R.id.button_activity_content_save);
			button_activity_content_play=(Button)findViewById(R.id.button_activity_content_play);
			button_activity_content_previous=(Button)findViewById(R.id.button_activity_content_previous);
			button_activity_content_next=(Button)findViewById(R.id.button_activity_content_next);
			textview_activity_content_title=(TextView)findViewById(R.id.textview_activity_content_title);
			seekbar_activity_content=(SeekBar)findViewById(R.id.seekbar_activity_content);
			image_activity_content_wait=(GifView) findViewById(R.id.image_activity_content_wait);
			image_activity_content_wait.setGifImage(R.drawable.exp_loading); 
			// The loading animation stays hidden until a worker thread starts.
			image_activity_content_wait.setVisibility(View.GONE);
			
			ButtonOnClickListener listener=new ButtonOnClickListener(); 
			button_activity_content_back.setOnClickListener(listener);
			button_activity_content_share.setOnClickListener(listener);
			button_activity_content_save.setOnClickListener(listener);
			button_activity_content_play.setOnClickListener(listener);
			button_activity_content_previous.setOnClickListener(listener);
			button_activity_content_next.setOnClickListener(listener);
			
			// Requires an entry in the shared list; an empty list gets the failure toast. i_num then
			// indexes that list directly and is assumed to be in range.
			if(list.size()>0){
				str_title=list.get(i_num).get("title").toString();
				str_href=list.get(i_num).get("href").toString();
				// Has to run before the load, because the load handler calls info_play, which
				// needs mTts, mToast and the voice parameters.
				init_play();
				textview_activity_content_title.setTypeface(typeface);
				textview_activity_content_title.setText(str_title);
				
				// checkURL waits on the UI thread until the HTTP probe ends; only a 200 response
				// goes on to load.
				if(checkURL(str_href)){	
					// Range 0 to 100 matches the percent from the synthesizer; disabled so the
					// user cannot drag it.
					seekbar_activity_content.setMax(100);
					seekbar_activity_content.setProgress(0);
					seekbar_activity_content.setEnabled(false);
					// Made once here; previous and next loads reuse it.
					adapter = new SimpleAdapter(this);
					getinfo_from_web(str_href);
				}else{
					Toast.makeText(this, "抱歉！加载失败！请返回后重新选择！", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this, "抱歉！加载失败！请返回后重新选择！", Toast.LENGTH_LONG).show();
			}
		}
		System.gc();
	}
	//初始化播放相关参数
	private void init_play(){

		// ys, yd, yl and type go to the synthesizer as strings unchanged; "voice" must be an
		// integer string or parseInt throws.
		service=new PreferencesService(this);		//获取语音设置参数
		Map<String,String> params=service.getPreferences();
		str_ys=params.get("ys");
		str_yd=params.get("yd");
		str_yl=params.get("yl");
		str_type=params.get("type");
		i_voice=Integer.parseInt(params.get("voice"));
	
		list_choose=new main_info().get_choose_voice();
		// The href of the chosen entry is the voice name that play_setParam passes to the
		// synthesizer.
		str_voice=list_choose.get(i_voice).get("href").toString();		//获取语音类型代码
		
		myToDoDB=new ToDoDB(this);				//	实例化收藏ToDoDB对象		
		// Replaced in play_previous, play_next and onCompleted; every instance reports to
		// mTtsInitListener.
		mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneListener = new MyPhoneListener();
		// Call-state events now reach MyPhoneListener until onDestroy passes LISTEN_NONE.
		telephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		mInstaller = new ApkInstaller(this);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	}
	
	/**
	 *  handler,Runnable及网页信息提取
	 * @param str
	 */
	public void getinfo_from_web(final String str) {		//获取传入网址的主要文章				
		// Handler() binds to the looper of the calling thread, the main thread when called from
		// init or a button.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {  
				// On a failed read the rows are left as they were and the network screen opens.
				if(webconnect==false){ //网络未连接
					Intent intent = new Intent(ContentActivity.this,webclass.class);
					startActivity(intent);
				}else{
					// Shows an ad about one time in twelve.
					initAdView();
					// The rows that the worker read are put in here, on the UI thread, just before
					// the adapter is set.
					list_content.clear();
					list_content.addAll((List<String>) msg.obj);
					// The animation is set before setAdapter so the new rows animate as they
					// appear.
					listview_activity_content_content.setLayoutAnimation(getAnimationController());//启动动画
					listview_activity_content_content.setAdapter(adapter);
					// After a load p_num is 0 and bl_play is false, so this joins the new rows and
					// starts speaking at once.
					info_play();
				} 
				// Hidden on both outcomes, since the worker posts a message even on failure.
				image_activity_content_wait.setVisibility(View.GONE);
				super.handleMessage(msg);
				}
			};
			Runnable runnable = new Runnable(){
				public void run() {
					// Rows are built locally and handed over in the message, so the worker never
					// touches list_content.
					List<String> rows = new ArrayList<String>();
					doc = null;
					try {
						// Waits up to 9 seconds; an IOException leaves doc null, which is treated
						// as no network.
						doc = Jsoup  
								.connect(str).userAgent("Mozilla").timeout(9000).get();  //timeout(毫秒)连接超时
					} catch (IOException e) {				
						e.printStackTrace();
					}
					if(doc==null){					//读取网页信息失败
						webconnect=false;			//设置网络状态标志为false
					}else{							//读取网页信息成功
						// Only the first STYLE3 element is read; with none, rows stay empty while
						// webconnect still becomes true.
						Elements elemmain = doc.getElementsByClass("STYLE3");				//正文所在元素
						int i_count_num=elemmain.size();
						if(i_count_num>0){
							// For example "a<br>b" becomes "a<p>b", which parses into two p
							// elements with texts "a" and "b".
							String temps = elemmain.get(0).html().replace("<br>", "<p>");		 //将<br>换成<p>,便于识别换行
							Document doc_new=Jsoup.parse(temps);
							// Each pass turns opening span, dd and strong tags into p and
							// reparses, so text inside those tags also becomes separate
							// paragraphs.
							doc_new=Jsoup.parse(Jsoup.parse(Jsoup.parse(doc_new.html().replace("<span", "<p")).html().replace("<dd", "<p")).html().replace("<strong", "<p"));
							Elements elems = doc_new.getElementsByTag("p");				//获得p标记，以便得到每段里的内容
							for(int i=0;i<elems.size();i++){							//遍历所有P元素
								// Empty paragraphs are dropped and the rest get four leading
								// spaces, so "<p>Hi</p><p></p>" gives one row, "    Hi".
								String str_content_content=elems.get(i).text();		//获得主要内容
								if(!str_content_content.equals("")){
									str_content_content="    "+str_content_content;
									rows.add(str_content_content);
								}
							}
						}
						webconnect=true;				//设置网络状态标志为true
					}
					// Sent on success and failure alike, so the handler always runs.
					handler.obtainMessage(0,rows).sendToTarget();
				} 
			};		
			image_activity_content_wait.setVisibility(View.VISIBLE); 
			thread = new Thread(runnable);
			thread.start();
	}
	//网址有效性判断: the UI thread may not open connections, so the probe runs on a worker thread
	private boolean checkURL(final String url){
		FutureTask<Boolean> probe=new FutureTask<Boolean>(new Callable<Boolean>(){
		public Boolean call(){
		boolean value=false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			int code = conn.getResponseCode(); // 200
			conn.disconnect();
			System.out.println(">>>>>>>>>>>>>>>> "+code+" <<<<<<<<<<<<<<<<<<");
			if(code!=200){
					value=false;
			}else{
					value=true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return value;
		}
		});
		new Thread(probe).start();
		try {
			return probe.get();
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
			return false;
		}
	}
	//启动动画
	protected LayoutAnimationController getAnimationController() {
		// Each row fades from 0 to 1 while sliding down from one row-height above over 300 ms;
		// delay 0.5 starts each row 150 ms (0.5 × 300) after the one before.
		int duration = 300;
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}
	//语音设置参数方法
	private void play_setParam(){
		// Has to run before startSpeaking; it applies the voice and the stored speed, pitch,
		// volume and stream values.
		if( mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
			//设置使用云端引擎
			mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
			//设置发音人
			mTts.setParameter(SpeechConstant.VOICE_NAME,str_voice);			
		}else {
			//设置使用本地引擎
			mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
			//设置发音人
			mTts.setParameter(SpeechConstant.VOICE_NAME, "");
		}
		mTts.setParameter(SpeechConstant.SPEED, str_ys);//设置合成语速
		mTts.setParameter(SpeechConstant.PITCH, str_yd);//设置合成音调
		mTts.setParameter(SpeechConstant.VOLUME, str_yl);//设置合成音量
		//设置播放器音频流类型
		mTts.setParameter(SpeechConstant.STREAM_TYPE,str_type);
	}
	
	//Toast提示方法
	private void showTip(final String str) {
		// Posts to the UI thread so any thread may call it; the single mToast is reused, so a new
		// tip replaces the old text.
		runOnUiThread(new Runnable() {
			public void run() {
				mToast.setText(str);
				mToast.show();
			}
		});
	}
	//播放控制方法
	private String str_playinfo="";
	// bl_play false with p_num 0 starts synthesis, bl_play false with p_num above 0 resumes, and
	// bl_play true pauses. Example: load starts speech (p_num 1), a press pauses (2), the next
	// press resumes (3).
	private void info_play(){
		if(!bl_play){
			if(p_num==0){				//首次播放，拼接全部内容后开始合成
				str_playinfo="";
				for(int i=0;i<list_content.size();i++){
					// Rows are joined without a separator; each already starts with four spaces.
					str_playinfo=str_playinfo+list_content.get(i);
				}
				if(str_playinfo.equals("")){
					mToast.setText("抱歉！没有播放内容！");
					mToast.show();
				}else{
					play_setParam();
					get_play();
					button_activity_content_play.setBackgroundResource(R.drawable.image_activity_play_pause);
				}
			}else{
				mTts.resumeSpeaking();		//暂停后再次点击播放
				button_activity_content_play.setBackgroundResource(R.drawable.image_activity_play_pause);
			}	
			bl_play=true;
		}else{
			mTts.pauseSpeaking();			//播放过程中手工暂停
			button_activity_content_play.setBackgroundResource(R.drawable.image_activity_play);
			bl_play=false;
		}		
		p_num=p_num+1;
	}
	//创建多线程播放语音并显示等待提示
	private int code=0;
	private void get_play(){
		// Runs on the UI thread and hides the loading image, then either opens the install flow or
		// shows the error code.
		handler = new Handler() {  
			@Override
			public void handleMessage(Message msg) { 
				image_activity_content_wait.setVisibility(View.GONE);
				// The result code is read here, once the worker thread has set it.
				if( code != ErrorCode.SUCCESS ) {
					if(code==ErrorCode.ERROR_COMPONENT_NOT_INSTALLED){
						//组件未安装则跳转到提示安装页面
						mInstaller.install();
					}else{
						showTip("语音合成失败,错误码: " + code);
					}
					
				}
				super.handleMessage(msg);
			}
		};
		Runnable runnable = new Runnable(){
			// startSpeaking runs on a worker so the UI thread is not held while synthesis starts.
			public void run() {				
				//开始合成,合成回调在mTtsListener中
				code = mTts.startSpeaking(str_playinfo, mTtsListener);
				System.out.println(code);
				// Sent only after code is assigned, so the handler reads the result.
				handler.obtainMessage(0,"").sendToTarget();
				} 
		};		
		image_activity_content_wait.setVisibility(View.VISIBLE); 
		thread = new Thread(runnable);
		thread.start();
	}
	//上一条
	private void play_previous(){
		// At the first entry the index is put back to 0 and only a toast appears; current speech
		// is left alone.
		i_num=i_num-1;
		if(i_num<0){
			Toast.makeText(this, "已经是第一个故事了，请点下一首！", Toast.LENGTH_LONG).show();
			i_num=0;
		}else{
			if (mTts.isSpeaking()) { //正在播放则停止
				mTts.stopSpeaking();
			}
			// The old synthesizer is destroyed and a new one created, so the earlier session
			// cannot be resumed.
			mTts.destroy();
			mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
			// Resetting p_num and bl_play makes the play that follows the load build and synthesize
			// the new text instead of pausing or resuming.
			p_num=0;
			bl_play=false;
			str_title=list.get(i_num).get("title").toString();
			str_href=list.get(i_num).get("href").toString();
			textview_activity_content_title.setText(str_title);
			if(checkURL(str_href)){	
				// Old rows are cleared and the list refreshed so the previous text disappears
				// while the new page loads.
				list_content.clear();
				if(adapter!=null) adapter.notifyDataSetChanged();
				getinfo_from_web(str_href);
			}else{
				Toast.makeText(this, "抱歉！加载失败！请返回后重新选择！", Toast.LENGTH_LONG).show();
			}
		}
	}
	//下一条
	private void play_next(){
		i_num=i_num+1;
		// Past the last entry, e.g. size 5 and i_num 4 becomes 5, 6 > 5 triggers the toast and
		// i_num returns to 4.
		if(i_num+1>list.size()){
			Toast.makeText(this, "已经是最后一个故事了，请点上一首！", Toast.LENGTH_LONG).show();
			i_num=list.size()-1;
		}else{
			if (mTts.isSpeaking()) { //正在播放则停止
				mTts.stopSpeaking();
			}
			mTts.destroy();
			mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
			p_num=0;
			bl_play=false;
			str_title=list.get(i_num).get("title").toString();
			str_href=list.get(i_num).get("href").toString();
			textview_activity_content_title.setText(str_title);
			if(checkURL(str_href)){	
				list_content.clear();
				if(adapter!=null) adapter.notifyDataSetChanged();
				getinfo_from_web(str_href);
			}else{
				Toast.makeText(this, "抱歉！加载失败！请返回后重新选择！", Toast.LENGTH_LONG).show();
			}
		}
	}
	//按钮点击事件类
	private class ButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {			
			switch (v.getId()) {
				//返回按钮
				case R.id.button_activity_content_back:
					ContentActivity.this.finish();
					break;
				//播放按钮
				case R.id.button_activity_content_play:		
					info_play();
					break;
				//分享按钮
				case R.id.button_activity_content_share:		
					// Shows an ad about one time in twelve before the share chooser opens.
					initAdView();       //插入广告
					Intent intent = new Intent(Intent.ACTION_SEND);  		//启动分享发送的属性  
					intent.setType("text/plain");  							//分享发送的数据类型 
					intent.putExtra(Intent.EXTRA_SUBJECT, "故事365—示例作者—QQ：10000001"); //分享的主题 可有可无
					intent.putExtra(Intent.EXTRA_TEXT, "故事365—\n"+str_title+"\n"+str_playinfo+   //分享的内容 
							"\n  地址："+str_href+"  网址：http://shop.example"); 
					// Share text uses str_playinfo, which is filled only once speech has started
					// for this story.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, "分享"));
					break;
				//收藏按钮
				case R.id.button_activity_content_save:	
					// The save stores str_playinfo, the text that info_play built when this story
					// started playing after it loaded.
					if(interAd.isAdReady()){
						interAd.showAd(ContentActivity.this);
					}else{
						interAd.loadAd();
					}
					myToDoDB.insert(str_title,str_playinfo);
					Toast.makeText(ContentActivity.this, "保存成功！", 3000).show();
					break;
				//上一条按钮
				case R.id.button_activity_content_previous:	
					play_previous();
					break;
				//下一条按钮
				case R.id.button_activity_content_next:		
					play_next();
					break;
			}
			System.gc();
		}
	}
	//电话状态监听：来电时暂停播放，挂断后继续
	private final class MyPhoneListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				// bl_phone makes speech resume only when it was paused for a call.
				case TelephonyManager.CALL_STATE_IDLE:		//空闲
					if(bl_phone){
						// Resuming fires onSpeakResumed, which sets the pause image and bl_play
						// again.
						mTts.resumeSpeaking();
						bl_phone=false;
					}
					break;
				// Pausing here fires onSpeakPaused, so bl_play and p_num already match a paused
				// state when the call ends.
				case TelephonyManager.CALL_STATE_RINGING:		//来电响铃
					if(interAd.isAdReady()){
						interAd.showAd(ContentActivity.this);
					}else{
						interAd.loadAd();
					}
					if(mTts.isSpeaking()){
						mTts.pauseSpeaking();
						bl_phone=true;
					}
					break;
				default:
					break;
			}
		}
	}
	//新建自定义适配器类
	public class SimpleAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public SimpleAdapter(Context context) {
			//得到容器LayoutInflater
			mInflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return list_content.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A holder and the custom typeface are set up only when a row view is first inflated;
			// recycled views reuse them from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.activity_content_fill, null);
				holder.textview_activity_content_fill = (TextView)convertView.findViewById(R.id.textview_activity_content_fill);
				holder.textview_activity_content_fill.setTypeface(typeface);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			holder.textview_activity_content_fill.setText(list_content.get(position));
			return convertView;
		}
	}
	//自定义TextViewHolder类
	public final class ViewHolder {
		private TextView textview_activity_content_fill = null;
	}
	//活动生命周期
	@Override
	protected void onDestroy() {										
		// Stops and releases the synthesizer so speech does not continue after the screen closes,
		// and stops listening to the phone.
		if (mTts != null) {
			mTts.stopSpeaking();
			mTts.destroy();
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}
	//初始化语音合成监听
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "InitListener init() code = " + code);
			System.out.println("InitListener init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				showTip("初始化失败,错误码："+code);
			}
		}
	};
	
	//合成回调监听。
	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			button_activity_content_play.setBackgroundResource(R.drawable.image_activity_play_pause);
			bl_play=true;
		}

		@Override
		public void onSpeakPaused() {
			button_activity_content_play.setBackgroundResource(R.drawable.image_activity_play);
			bl_play=false;
			// 1 makes the next play press resume instead of restarting.
			p_num=1;
		}

		@Override
		public void onSpeakResumed() {
			button_activity_content_play.setBackgroundResource(R.drawable.image_activity_play_pause);
			bl_play=true;
			p_num=2;
		}
		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
			// 显示播放进度
			seekbar_activity_content.setProgress(mPercentForPlaying);
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			mPercentForPlaying=percent;
		}

		@Override
		public void onCompleted(SpeechError error) {
			// On success the synthesizer is recreated and play_next loads the next entry, whose
			// load handler starts speaking, so playback continues down the list; at the last entry
			// play_next only shows a toast.
			if (error == null) {
				button_activity_content_play.setBackgroundResource(R.drawable.image_activity_play);
				mTts.stopSpeaking();
				mTts.destroy();
				mTts = SpeechSynthesizer.createSynthesizer(ContentActivity.this, mTtsInitListener);
				bl_play=false;
				p_num=0;
				showTip("播放完成");
				play_next();
			} else {
				// On error state is reset to p_num 0 with a fresh synthesizer, so the next press
				// starts over.
				showTip("由于文字过多，播放无法完成！");
				bl_play=false;
				mTts.stopSpeaking();
				mTts.destroy();
				mTts = SpeechSynthesizer.createSynthesizer(ContentActivity.this, mTtsInitListener);
				p_num=0;
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};
	
	//活动生命周期
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initAdView(){
	     // Math.random()*12 truncates to 0 through 11, and only 5 shows an ad, a chance of one in
	     // twelve.
	     int i=(int) (Math.random() * 12);//[0,11]
	     switch (i) {
		 case 5:
			if(interAd.isAdReady()){
				interAd.showAd(this);
			}else{
				interAd.loadAd();
			}		
			break;
		}
	}
	
}
