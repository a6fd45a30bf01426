/*
 * Lets the user search a story site by keyword and page through the results. The search button and
 * the previous and next buttons build a URL from a fixed base, the GBK-encoded keyword suffix and
 * a page number. getinfo_from_web fetches and parses that URL with Jsoup on a worker thread and
 * hands the rows to a Handler. The Handler either replaces the static list and reattaches the
 * adapter, or opens the no-connection screen when the fetch got no document. Previous and next
 * first probe the target page with checkURL and undo the page change if it does not answer 200.
 * Tapping a row opens ContentActivity with the row's position, and an interstitial ad is preloaded
 * at creation and may be shown after a fetch succeeds.
 */
package com.valnorix.flydougushi365;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.itcast.service.PreferencesService;

import com.ant.liao.GifView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.valnorix.flydouweb.webclass;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Search state lives in fields shared by the click listener, the fetch and the adapter: the page
 * number, the encoded query suffix and the static result list.
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class SearchActivity extends Activity 
{
	// Written by the worker thread before it posts its message and read by the Handler after it
	// arrives; false means the last fetch got no document.
	private boolean webconnect = false;// 判断是否联网
	// True when the stored preference under "search" equals "1"; it is read once in init.
	private boolean bl_title=false;
	
	private Thread thread = null;// 声明Thread对象
	private Handler handler = null;// 声明Handler对象
	private Document doc = null;// 声明Document对象
	private PreferencesService service = null;

	private SimpleAdapter adapter = null;// 声明SimpleAdapter变量
	// Static, so it outlives this instance; init swaps in a new list on each creation, and the
	// position passed to ContentActivity is an index into it.
	public static List<HashMap<String, Object>> list = null;// 声明一个动态数组
	private ListView listview_activity_search_content = null;
	private GifView button_activity_search_back = null;
	private GifView button_activity_search_search = null;
	private Button button_activity_search_previous = null;
	private Button button_activity_search_next = null;
	private TextView textview_activity_search_page = null;
	private EditText edittext_activity_search = null;
	private GifView image_activity_search_wait = null;
	
	private Typeface typeface = null;
	// Current result page, starting at 1; previous and next move it before probing and move it
	// back if the probe fails.
	private int i_page=1;
	private String str_href="";
	private String str_href_current = "";//当前页面链接,便于打开链接
	// Empty until a search encodes a keyword; the previous button does nothing but toast while it
	// is empty.
	private String str_href_page = "";//搜索参数,如关键字&searchtype=title&PageNo=
	// 百度插屏广告调用
	private InterstitialAd interAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		initAdInterLoad();
		
		init();
	}

	/**
	 * 百度插屏广告预加载
	 */
	private void initAdInterLoad() 
	{
		// 初始化插屏广告，参数分别为上下文对象，广告位id
		interAd = new InterstitialAd(SearchActivity.this,"YOUR_AD_PLACE_ID");
		// Each dismissal starts a new load, so a later showAd call in initAdView can find an ad
		// ready.
		interAd.setListener(new InterstitialAdListener() 
		{
			@Override
			public void onAdReady() 
			{
				Log.i("InterstitialAd", "onAdReady");
			}

			@Override
			public void onAdPresent() 
			{
				Log.i("InterstitialAd", "onAdPresent");
			}

			@Override
			public void onAdFailed(String arg0) 
			{
				Log.i("InterstitialAd", "onAdFailed");
			}

			@Override
			public void onAdDismissed() 
			{
				Log.i("InterstitialAd", "onAdDismissed");
				//关闭后,再次预加载
				interAd.loadAd();
			}

			@Override
			public void onAdClick(InterstitialAd arg0) 
			{
				Log.i("InterstitialAd", "onAdClick");
			}
		});
		// First preload, so an ad may be ready by the time the first results arrive.
		interAd.loadAd();
	}
	
	private void init() 
	{		
		service = new PreferencesService(SearchActivity.this);
		// A change to this preference takes effect only the next time the activity is created.
		if (service.getPreferences().get("search").equals("1"))
		{
			bl_title=true;
		} 
		else 
		{
			bl_title=false;
		}
		// A fresh list on each creation, so rows from an earlier instance are not shown.
		list = new ArrayList<HashMap<String, Object>>();
		
		listview_activity_search_content=(ListView) findViewById(R.id.listview_activity_search_cotnent);
		button_activity_search_back = (GifView) findViewById(R.id.button_activity_search_back);
		button_activity_search_search = (GifView) findViewById(R.id.button_activity_search_search);
		button_activity_search_previous = (Button) findViewById(R.id.button_activity_search_previous);
		button_activity_search_next = (Button) findViewById(R.id.button_activity_search_next);
		textview_activity_search_page = (TextView) findViewById(R.id.textview_activity_search_page);
		edittext_activity_search = (EditText) findViewById(R.id.edittext_activity_search);
		image_activity_search_wait = (GifView) findViewById(R.id.image_activity_search_wait);
		
		image_activity_search_wait.setGifImage(R.drawable.exp_loading);
		// The loading indicator stays hidden until getinfo_from_web starts a fetch, and the
		// Handler hides it again.
		image_activity_search_wait.setVisibility(View.GONE);
		
		button_activity_search_back.setGifImage(R.drawable.image_search_back);
		button_activity_search_search.setGifImage(R.drawable.image_search_search);

		
		ButtonOnClickListener buttonlistener = new ButtonOnClickListener();
		button_activity_search_back.setOnClickListener(buttonlistener);
		button_activity_search_search.setOnClickListener(buttonlistener);
		button_activity_search_previous.setOnClickListener(buttonlistener);
		button_activity_search_next.setOnClickListener(buttonlistener);

		adapter = new SimpleAdapter(this);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/fzktzt.ttf");// 字体库

		textview_activity_search_page.setText(i_page+"");
		
		// Paging stays off until the first non-empty search, which turns both buttons back on.
		button_activity_search_next.setClickable(false);
		button_activity_search_previous.setClickable(false);
		
		// Base URL; the keyword suffix and the page number are appended to it, in that order.
		str_href = "http://gushi365.com/plus/search.php?keyword=";
		
		listview_activity_search_content.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{				
				// The position is the row's index in list; a pd value of 2 and request code 0 are
				// passed along as given.
				Intent intent_activity_search = new Intent(SearchActivity.this,ContentActivity.class);
				intent_activity_search.putExtra("num", position);
				intent_activity_search.putExtra("pd", 2);
				SearchActivity.this.startActivityForResult(intent_activity_search,0);// 请求码为0
			}
		});
	}
	
	// Each call puts a new Handler into the shared field and starts a new thread; the worker posts
	// through that field when it finishes.
	public void getinfo_from_web(final String url)
	{		
		// The Handler is created on the calling (UI) thread, so handleMessage touches views and list
		// there. The worker thread only reads the rows and sets webconnect.
		handler = new Handler() 
		{
			@Override
			public void handleMessage(Message msg) 
			{
				// 如果没有联网,则跳转到联网提示页面
				if (webconnect == false)
				{
					Intent intent_active_content = new Intent(
							SearchActivity.this, webclass.class);
					startActivity(intent_active_content);
				} 
				else
				{
					 // Gives the interstitial ad a chance to show, on successful fetches only.
					 initAdView();
					// The rows that the worker read replace the list's, on the UI thread.
					list.clear();
					list.addAll((List<HashMap<String, Object>>) msg.obj);
					listview_activity_search_content
							.setLayoutAnimation(getAnimationController());
					// The adapter reads list, so it is attached only after list holds the new
					// rows.
					listview_activity_search_content.setAdapter(adapter);
				}				
				// Hidden on both outcomes, since the worker posts a message whether or not it got
				// a document.
				image_activity_search_wait.setVisibility(View.GONE);
				super.handleMessage(msg);
			}
		};
		Runnable runnable = new Runnable()
		{
			public void run() 
			{
				// A new row list per run, filled only on this worker thread.
				List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
				doc = null;
				try 
				{
					// A failed or timed-out connection (9000 ms) is caught and leaves doc null.
					doc = Jsoup.connect(url).userAgent("Mozilla").timeout(9000).get();// 得到html
				} catch (IOException e) 
				{
					e.printStackTrace();
				}

				if (doc == null) 
				{
					webconnect = false;
				} 
				else
				{
					
								// Results are the dl entries inside the second element with class
								// cbox. With fewer than two such elements no rows are added, but
								// the fetch still counts as connected, so an empty list is shown.
								Elements elemmain = doc.getElementsByClass("cbox");
								if(elemmain.size()>1)
								{
									Elements elems = elemmain.get(1).getElementsByTag("dl");
									int i_count_num = elems.size();
									if(i_count_num>0)
									{
										for (int i = 0; i < i_count_num; i++)
										{
											// Each dl gives three values: the link text of its
											// first dt as title, that link's href prefixed with
											// the site root as href, and the text of its first dd
											// as content. For example, an href of /a/1.html
											// becomes the root followed by /a/1.html.
											String str_content_title = elems.get(i).getElementsByTag("dt").get(0).getElementsByTag("a").text(); // 故事标题	
											String str_content_href =  "http://gushi365.com"+elems.get(i).getElementsByTag("dt").get(0).getElementsByTag("a").attr("href"); // 具体页面链接
											String str_content_content = elems.get(i).getElementsByTag("dd").get(0).text(); // 具体内容
											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("title", str_content_title);
											map.put("href", str_content_href);
											map.put("content", str_content_content);
											rows.add(map);
										}
									}

								}
							
								webconnect = true;
				
				}
				// Sent in every case, with an empty list when nothing was parsed, so the Handler
				// always runs and always hides the indicator.
				handler.obtainMessage(0, rows).sendToTarget();// 通知Handler更新界面
			}
		};
		image_activity_search_wait.setVisibility(View.VISIBLE);
		thread = new Thread(runnable);
		thread.start(); // 启动线程
	}
	
	// Probe that the calling thread waits for; it runs on a worker thread, since the UI thread may not
	// open connections. Returns true only for HTTP 200; a bad URL or I/O error gives false.
	private boolean checkURL(final String str_url)
	{  
	    // The request runs on its own thread while the caller blocks in get, so a click handler
	    // that calls this waits for the whole request.
	    FutureTask<Boolean> probe=new FutureTask<Boolean>(new Callable<Boolean>()
	    {
	    public Boolean call()
	    {
	    boolean value=false;  
	    try  
	    {  
	        URL url=new URL(str_url);  
	        HttpURLConnection conn=(HttpURLConnection)url.openConnection();  
	        // getResponseCode performs the request; any code but 200, such as 404 or 500, gives
	        // false.
	        int code=conn.getResponseCode();  
	        conn.disconnect();
	        System.out.println(">>>>>>>>>>>>>>>> "+code+" <<<<<<<<<<<<<<<<<<");  
	        if (code!=200)  
	        {  
	            value=false;  
	        }
	        else
	        {
	            value=true;  
	        }
	    } catch (MalformedURLException e)  
	    {  
	        e.printStackTrace();  
	    } catch (IOException e)  
	    {  
	        e.printStackTrace();  
	    }  
	  
	    return value;  
	    }
	    });
	    new Thread(probe).start();
	    try
	    {
	        // An interrupt, or an exception escaping call, also gives false.
	        return probe.get();
	    } catch (InterruptedException | ExecutionException e)
	    {
	        e.printStackTrace();
	        return false;
	    }
	}
	
	/**
	 * 按钮点击响应方法
	 */
	private class ButtonOnClickListener implements View.OnClickListener 
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId()) 
			{
			case R.id.button_activity_search_back:
				SearchActivity.this.finish();
				break;
			case R.id.button_activity_search_search:
				// A new search always restarts at page 1, whatever page was shown before.
				i_page=1;
				textview_activity_search_page.setText(i_page + "");
				String str_search_title = edittext_activity_search.getText().toString();
				String str_search_href = "";
				// An empty box only toasts, leaving the list, the query suffix and the paging
				// buttons as they were.
				if(str_search_title.equals(""))
				{
					Toast.makeText(SearchActivity.this, "请输入内容后查找！",Toast.LENGTH_SHORT).show();
				}
				else
				{
					button_activity_search_next.setClickable(true);
					button_activity_search_previous.setClickable(true);

					try 
					{
						// The keyword is percent-encoded from its GBK bytes, and the suffix ends
						// with PageNo= so that only the page number is appended later. For
						// example, keyword "ab" on page 1 gives the base followed by
						// "ab&searchtype=title&PageNo=1".
						str_href_page = URLEncoder.encode(str_search_title,"GBK")+"&searchtype=title&PageNo=";
						if (bl_title) 
						{
							str_search_href = str_href + str_href_page + i_page;
						} 
						else
						{
							str_search_href = str_href + str_href_page + i_page;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Cleared (and the adapter told) before the fetch, so the old results go at once.
					list.clear();
					adapter.notifyDataSetChanged();
					getinfo_from_web(str_search_href);
				}
				
				break;
			case R.id.button_activity_search_previous:
				// At page 1, or before any search has set the suffix, the page does not move and
				// the first-page toast is shown.
				if(i_page>1 && !str_href_page.equals(""))
				{
					i_page--;
						
					// The page is lowered first so the URL names the target page. If the probe
					// fails it is raised back, so the label below always shows the page actually
					// in effect.
					str_href_current = str_href + str_href_page + i_page;
					if(checkURL(str_href_current))
					{
						list.clear();
						adapter.notifyDataSetChanged();
						getinfo_from_web(str_href_current);
					}
					else
					{
						Toast.makeText(SearchActivity.this, "抱歉！无法正确加载，请重试！", Toast.LENGTH_LONG).show();
						i_page++;
					}

					textview_activity_search_page.setText(i_page + "");
				}
				else
				{
					Toast.makeText(SearchActivity.this, "已经是第一页啦！", Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.button_activity_search_next:
				// Next has no upper bound of its own: a non-200 probe is taken as past the last
				// page and undoes the increment. For example, on page 3 it probes page 4, and if
				// that fails i_page returns to 3.
				i_page++;
				
				str_href_current = str_href + str_href_page + i_page;
				if(checkURL(str_href_current))
				{
					list.clear();
					adapter.notifyDataSetChanged();
					getinfo_from_web(str_href_current);
				}
				else
				{
					Toast.makeText(SearchActivity.this, "已经是最后一页啦！", Toast.LENGTH_LONG).show();
					i_page--;
				}
				
				textview_activity_search_page.setText(i_page + "");
				break;
			default:
				break;
			}
			// Only a request; the runtime may ignore it.
			System.gc();// 提醒系统及时回收
		}
	}
	
	/**
	 * 列表每项控件的绑定
	 */
	public final class ViewHolder 
	{
		/**
		 * Cached child views of one row, looked up once when the row is inflated.
		 */
		private TextView textview_activity_lb_title = null;
		private TextView textview_activity_lb_content = null;
		
		private RelativeLayout rl_activity_lb_title = null;
		private RelativeLayout rl_activity_lb_content = null;
	}

	/**
	 * 列表每项事件实现
	 */
	public class SimpleAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public SimpleAdapter(Context context) 
		{
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() 
		{
			// An empty list gives no rows, as happens while a new search is loading.
			return list.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			// Colour, backgrounds, visibility and font are applied only when a row is inflated.
			// Recycled rows keep them, so only the two texts are set on every call.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.activity_lb_fill, null);

				holder.textview_activity_lb_title = (TextView) convertView.findViewById(R.id.textview_activity_lb_title);
				holder.textview_activity_lb_content = (TextView) convertView.findViewById(R.id.textview_activity_lb_content);

				holder.rl_activity_lb_title = (RelativeLayout) convertView.findViewById(R.id.rl_activity_lb_title);
				holder.rl_activity_lb_content = (RelativeLayout) convertView.findViewById(R.id.rl_activity_lb_content);
				
				// RGB (4, 77, 132) for the title text.
				holder.textview_activity_lb_title.setTextColor(Color.rgb(4, 77, 132));
				
				holder.rl_activity_lb_title.setBackgroundResource(R.drawable.image_lb_title_bg_search);
				holder.rl_activity_lb_content.setBackgroundResource(R.drawable.image_lb_content_bg_search);
				holder.rl_activity_lb_content.setVisibility(View.VISIBLE);

				holder.textview_activity_lb_title.setTypeface(typeface);// 设置此控件字体
				holder.textview_activity_lb_content.setTypeface(typeface);// 设置此控件字体
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Position indexes the static list directly, so each change to it is told to the list
			// view.
			holder.textview_activity_lb_title.setText((String) list.get(position).get("title"));
			holder.textview_activity_lb_content.setText((String) list.get(position).get("content"));

			return convertView;
		}
	}
	
	/**
	 * activity销毁时回调
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	/**
	 * 添加百度插屏广告的实现(跳转页面加载展示)
	 */
	private void initAdView() 
	{
		// Truncating Math.random() * 12 gives 0 to 11 with equal odds, so case 5 is chosen on
		// about one successful fetch in twelve.
		switch ((int) (Math.random() * 12)) {
		case 5:
			// 显示插屏广告
			if (interAd.isAdReady()) 
			{
				interAd.showAd(this);
			}
			else
			{
				//广告未就绪,重新加载
				interAd.loadAd();
			}
			break;
		default:
			break;
		}
	}
	
	protected LayoutAnimationController getAnimationController() {
		// Each row fades from alpha 0 to 1 while sliding down from one row-height above its place,
		// both over 300 ms.
		int duration = 300;
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);
		// A delay of 0.5 staggers the rows: each starts half an animation (150 ms) after the
		// previous one, in list order.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}
	
	
	
	/**
	 * activity显示时回调
	 */
	@Override
	public void onResume() 
	{
		super.onResume();
		// Reports this screen as shown to the analytics agent; onPause reports it hidden.
		MobclickAgent.onResume(this);
	}

	/**
	 * activity不显示时回调
	 */
	@Override
	public void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
