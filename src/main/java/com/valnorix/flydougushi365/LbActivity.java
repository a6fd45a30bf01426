/*
 * Shows a list of story entries scraped from web pages, in one of two modes chosen by the
 * launching intent: a paged listing with a summary under each title, or an index page of plain
 * links for one lettered entry. onCreate starts loading an interstitial ad and then runs init,
 * which reads the title, href and type extras, wires the buttons, probes the href for HTTP 200 and
 * starts the matching fetch. Each fetch parses the page with Jsoup on a new thread and posts the
 * rows to a Handler on the UI thread. That Handler copies them into the static list that
 * SimpleAdapter reads, or opens webclass when no document was fetched. Previous and next either
 * build a new page URL or look up a neighbouring index entry, probe it, then clear the list and
 * fetch again; tapping a row in index mode switches the activity into listing mode for that link.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.valnorix.flydoudata.flydoudata;
import com.valnorix.flydouweb.webclass;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class LbActivity extends Activity{
	
	// Holds the most recently started fetch thread; each fetch call replaces it with a new one.
	private Thread thread = null;
	// Created anew by each fetch method on the calling thread; the worker thread posts its
	// finished rows through it.
	private Handler handler = null;
	// Written by the worker thread; it is reset to null at the start of each fetch and stays null
	// if the connection fails.
	private Document doc = null;
	
	private SimpleAdapter adapter = null;
	
	// Set by the worker just before it posts, and read by the handler to choose between showing
	// the rows and opening webclass.
	private boolean webconnect;
	private ListView listview_activity_lb_content = null;
	private Button button_activity_lb_home = null;
	private Button button_activity_lb_search = null;
	private Button button_activity_lb_previous = null;
	private Button button_activity_lb_next = null;
	private TextView textview_activity_lb_title = null;
	private TextView textview_activity_lb_page = null;
	private GifView image_activity_lb_wait = null;
	
	private Typeface typeface = null;
	
	// In listing mode this is the page number added to the URL, starting at 1. In index mode it is
	// the position in the index list from fld, kept between 0 and 25 by the paging buttons.
	private int i_page = 1;

	// This static list backs the adapter and getView reads it by position. It is changed on the UI
	// thread only: cleared (and the adapter told) before every new fetch to keep old rows out, then
	// filled with the rows that the worker thread read.
	public static List<HashMap<String, Object>> list = null;
	
	private String str_title = "";
	private String str_href = "";
	private String str_title_current = "";
	private String str_href_current = "";
	// True for listing mode and false for index mode; a row tap in index mode sets it to true.
	private boolean bl_type;
	private flydoudata fld = null;
	// Set only when a row tap switches from index to listing mode; paging then appends the bare
	// page number instead of "/page.html".
	private boolean bl_a_type = false;
	private InterstitialAd interAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lb);
		// The ad starts loading before the first fetch, so it may be ready by the time initAdView
		// first runs.
		initAdInterLoad();
		init();
	}
	// The listener only logs events, except on dismissal, where it loads a new ad so one can be
	// ready for the next chance in initAdView.
	private void initAdInterLoad() {
		interAd = new InterstitialAd(this,"YOUR_BAIDU_AD_PLACE_ID");
		interAd.setListener(new InterstitialAdListener() {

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

			@Override
			public void onAdPresent() {
				Log.i("InterstitialAd", "onAdPresent");
			}

			@Override
			public void onAdReady() {
				Log.i("InterstitialAd", "onAdReady");
			}
		});
		interAd.loadAd();
	}
	// Reads the extras, looks up the views and starts the first fetch; all of that runs only when
	// the intent carries extras.
	private void init(){
		Bundle bun = getIntent().getExtras();
		if(bun != null){
			this.str_title = bun.getString("title");
			this.str_href = bun.getString("href");
			this.bl_type = bun.getBoolean("type");
			
			this.fld = new flydoudata();
			
			// This assigns the shared static list through this, so the adapter and both fetch
			// handlers work on the list made here.
			this.list = new ArrayList<HashMap<String, Object>>();
			this.listview_activity_lb_content = (ListView)findViewById(R.id.listview_activity_lb_cotnent);
			this.button_activity_lb_home = (Button)findViewById(R.id.button_activity_lb_home);
			this.button_activity_lb_search = (Button)findViewById(R.id.button_activity_lb_search);
			this.button_activity_lb_previous = (Button)findViewById(R.id.button_activity_lb_previous);
			this.button_activity_lb_next = (Button)findViewById(R.id.button_activity_lb_next);
			this.textview_activity_lb_title = (TextView)findViewById(R.id.textview_activity_lb_title);
			this.textview_activity_lb_page = (TextView)findViewById(R.id.textview_activity_lb_page);
			this.image_activity_lb_wait = (GifView) findViewById(R.id.image_activity_lb_wait);
			this.image_activity_lb_wait.setGifImage(R.drawable.exp_loading);
			// The loading animation stays hidden until a fetch shows it.
			this.image_activity_lb_wait.setVisibility(View.GONE);
			ButtonOnClickListener listener = new ButtonOnClickListener();
			this.button_activity_lb_home.setOnClickListener(listener);
			this.button_activity_lb_search.setOnClickListener(listener);
			this.button_activity_lb_previous.setOnClickListener(listener);
			this.button_activity_lb_next.setOnClickListener(listener);
			this.adapter = new SimpleAdapter(this);
			// The probe blocks until it has an answer. If it fails, the paging buttons stop taking
			// clicks, a long toast is shown, and no fetch runs.
			if(checkURL(this.str_href)){
				this.typeface = Typeface.createFromAsset(getAssets(), "fonts/fzktzt.ttf");
				textview_activity_lb_title.setTypeface(typeface);
				if(this.bl_type){
					this.getinfo_from_web_type(this.str_href);
					textview_activity_lb_page.setText(i_page + "");
				} else {
					// In index mode the "num" extra gives the starting position, so previous and
					// next step from that entry; the page label shows the first character of the
					// title.
					i_page = bun.getInt("num");
					this.getinfo_from_web_a(this.str_href);
					textview_activity_lb_page.setText(str_title.substring(0, 1));
				}
				
				textview_activity_lb_title.setText(this.str_title);
			} else {
				button_activity_lb_next.setClickable(false);
				button_activity_lb_previous.setClickable(false);
				Toast.makeText(LbActivity.this, "抱歉！该界面无法加载，请检查网络或返回后重试！", Toast.LENGTH_LONG).show();
			}
		}
		listview_activity_lb_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In listing mode only the row position and pd=1 go to ContentActivity; the row's
				// title and href are not passed.
				if(LbActivity.this.bl_type){
					Intent intent = new Intent(LbActivity.this, ContentActivity.class);
					intent.putExtra("num", position);
					intent.putExtra("pd", 1);
					startActivityForResult(intent, 0);
				} else {
					// In index mode the tapped link becomes the base of a listing: the page resets
					// to 1, and both flags are set so that paging now builds href plus the page
					// number.
					i_page = 1;
					
					bl_type = true;
					bl_a_type = true;
					
					String str_new_href = list.get(position).get("href").toString();
					String str_new_title = list.get(position).get("title").toString();
					
					str_href = str_new_href;
					// The list is cleared and the adapter told before the fetch, so the old index
					// rows disappear at once instead of staying until the new rows arrive.
					list.clear();
					adapter.notifyDataSetChanged();
					
					textview_activity_lb_title.setText(str_new_title);
					textview_activity_lb_page.setText("1");
					
					getinfo_from_web_type(str_new_href);
				}
			}
			
		});
	}
	
	// Fetches a listing page and shows its rows with title, href and content; the loading
	// animation stays visible until the handler has run, whether or not the fetch worked.
	public void getinfo_from_web_type(final String href) {
	    handler = new Handler() {

	        @Override
	        public void handleMessage(Message msg) {
	            // When no document was fetched, webclass is opened and the list is left as it was.
	            if (!webconnect) {
					Intent intent = new Intent(LbActivity.this, webclass.class);
					startActivity(intent);
	            } else {
	            	// Each successful fetch gives the interstitial one more random chance to show.
	            	initAdView();
	            	list.clear();
	            	// msg.obj is the worker's own list, so the shared list is changed only here on
	            	// the UI thread.
	            	list.addAll((List<HashMap<String, Object>>) msg.obj);
					// Setting the adapter again replays the layout animation over the new rows.
					listview_activity_lb_content.setLayoutAnimation(getAnimationController());
	            	listview_activity_lb_content.setAdapter(adapter);
	            }
	            image_activity_lb_wait.setVisibility(View.GONE);
	            super.handleMessage(msg);
	        }
	    };
	    Runnable runnable = new Runnable() {
	        @Override
	        public void run() {
	            // Rows are built in a local list, so the worker thread never touches the shared
	            // list.
	            List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
	            doc = null;
	            try {
	                // A 9 second timeout; any IOException, including a timeout, leaves doc null
	                // and the next step treats that as no connection.
	                doc = Jsoup.connect(href).userAgent("Mozilla").timeout(9000).get();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            if(doc == null){
	            	webconnect = false;
	            } else {
		       		// Reads the first element with class "newslist" (none gives no rows); each dl in
		       		// it gives one row, with the link from its dt and the text of its dd as content.
		       		Elements elems = doc.getElementsByClass("newslist").eq(0).select("dl");
	            	int i_count_num = elems.size();
	            	if(i_count_num > 0){
		            	for (int i = 0; i < i_count_num; i ++) {
		            		// The title joins the text of every link in the dt with spaces, and
		            		// the href comes from the last link. For example, links "Fables" and
		            		// "The Fox" give the title "Fables The Fox" and the second link's
		            		// href.
		            		Elements elema = elems.get(i).getElementsByTag("dt").get(0).getElementsByTag("a");
		            		String str_content_title = elema.text();
		            		String str_content_href = "";
		            		if(elema.size() > 1) {
		            			// The relative href is appended to the fixed site root, both here
		            			// and on the single-link path.
		            			str_content_href = "http://gushi365.com" + elema.get(elema.size() - 1).attr("href");
		            		} else {
		            			str_content_href = "http://gushi365.com" + elema.get(0).attr("href");
		            		}
		            		
		            		String str_content_content = elems.get(i).getElementsByTag("dd").get(0).text();
		            		
		            		// Entries whose title is empty are skipped and do not become rows.
		            		if (!str_content_title.equals("")) {
		                        HashMap<String, Object> map = new HashMap<String, Object>();
		                        map.put("title", str_content_title);
		                        map.put("href", str_content_href);
		                        map.put("content", str_content_content);
		                        rows.add(map);
		                    }
		            	}
	            	}
	            	
	            	// This is set even when no rows were found; the handler then shows an empty
	            	// list.
	            	webconnect = true;
	            }
	            // A message is sent on both paths, so the handler always runs and hides the
	            // loading animation.
	            handler.obtainMessage(0, rows).sendToTarget();
	        }
	    };
	    image_activity_lb_wait.setVisibility(View.VISIBLE);
	    thread = new Thread(runnable);
	    thread.start();
	}
	
	// Same thread and handler flow as getinfo_from_web_type, but for index pages. Rows carry empty
	// content, which getView hides in index mode.
	public void getinfo_from_web_a(final String href) {
	    handler = new Handler() {

	        @Override
	        public void handleMessage(Message msg) {
	            if (!webconnect) {
					Intent intent = new Intent(LbActivity.this, webclass.class);
					startActivity(intent);
	            } else {
	            	initAdView();
	            	list.clear();
	            	list.addAll((List<HashMap<String, Object>>) msg.obj);
					listview_activity_lb_content.setLayoutAnimation(getAnimationController());
	            	listview_activity_lb_content.setAdapter(adapter);
	            }
	            image_activity_lb_wait.setVisibility(View.GONE);
	            super.handleMessage(msg);
	        }
	    };
	    Runnable runnable = new Runnable() {
	        @Override
	        public void run() {
	            List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
	            doc = null;
	            try {
	                doc = Jsoup.connect(href).userAgent("Mozilla").timeout(9000).get();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            if(doc == null){
	            	webconnect = false;
	            } else {
		       		// Index pages: every link inside the eighth table (index 7) becomes a row with
		       		// empty content; a page with fewer tables gives no rows.
		       		Elements elems = doc.getElementsByTag("table").eq(7).select("a");
	            	int i_count_num = elems.size();
	            	if(i_count_num > 0){
	            		for (int  i= 0;  i< i_count_num; i ++) {
	            			String str_content_title = elems.get(i).text();
	            			// Each link's href is made absolute with the same fixed site root that
	            			// listing rows use.
	            			String str_content_href = "http://gushi365.com" + elems.get(i).attr("href");
	            			String str_content_content = "";
	            			if (!str_content_title.equals("")) {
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
	            handler.obtainMessage(0, rows).sendToTarget();
	        }
	    };
	    image_activity_lb_wait.setVisibility(View.VISIBLE);
	    thread = new Thread(runnable);
	    thread.start();
	}
	
	// Returns true only when the URL answers with HTTP 200. The UI thread may not open connections,
	// so the probe runs on a worker thread.
	private boolean checkURL(final String url){
        FutureTask<Boolean> probe = new FutureTask<Boolean>(new Callable<Boolean>() {
        public Boolean call() {
        boolean value = false;
        try {
            URL urlStr = new URL(url);
            HttpURLConnection reader = (HttpURLConnection) urlStr.openConnection();
            int code = reader.getResponseCode();
            reader.disconnect();
            System.out.println(">>>>>>>>>>>>>>>> " + code + " <<<<<<<<<<<<<<<<<<");
             
            if (code != 200)
                value = false;
            else
                value = true;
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
            // get() waits until the probe has returned; an interrupt or an exception thrown by the
            // task gives false.
            return probe.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return false;
        }
    }
	
	// Handles home, search, previous and next. The paging branches change i_page first and undo
	// the change when the probe of the new URL fails.
	private class ButtonOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			switch(view.getId()){
			case R.id.button_activity_lb_home:
				// Home simply closes this activity and goes back to the one that started it.
				finish();
				break;
			case R.id.button_activity_lb_search:
				Intent intent_search = new Intent(LbActivity.this, SearchActivity.class);
				startActivity(intent_search);
				break;
			case R.id.button_activity_lb_previous:
				// Listing pages start at 1, letters at position 0.
				if(i_page > (bl_type ? 1 : 0)){
					i_page -- ;
					if(bl_type){
						if(bl_a_type){
							// For example, with a base ending "/list" and page 3, the normal form
							// is ".../list/3.html", while after a row tap it is ".../list3".
							str_href_current = str_href + i_page;
						} else {
							str_href_current = str_href + "/" + i_page + ".html";
						}
						
						if(checkURL(str_href_current)){
							list.clear();
							adapter.notifyDataSetChanged();
							getinfo_from_web_type(str_href_current);
						} else {
							Toast.makeText(LbActivity.this, "抱歉！无法正确加载，请重试！", Toast.LENGTH_LONG).show();
							// A failed probe restores the page, so the counter stays on the page
							// still on screen.
							i_page ++;
						}
						// The page label is refreshed whether or not the probe worked.
						textview_activity_lb_page.setText(i_page + "");
					} else {
						// The neighbouring entry at i_page is read from the index list; the rows on
						// screen stay until just before the new page is fetched.
						List<HashMap<String, Object>> list_zm = fld.guoshi_zm_content();
						
						str_title_current = list_zm.get(i_page).get("title").toString();
						str_href_current = list_zm.get(i_page).get("href").toString();
						
						if(checkURL(str_href_current)){
							textview_activity_lb_page.setText(str_title_current.substring(0, 1));
							textview_activity_lb_title.setText(str_title_current);
							
							list.clear();
							adapter.notifyDataSetChanged();
							
							getinfo_from_web_a(str_href_current);
						} else {
							Toast.makeText(LbActivity.this, "抱歉！无法正确加载，请重试！", Toast.LENGTH_LONG).show();
							i_page ++;
						}
					}
				} else {
					// Already on the first page or letter; i_page is pinned there.
					i_page = bl_type ? 1 : 0;
					Toast.makeText(LbActivity.this, "已经是第一页啦！", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.button_activity_lb_next:
				// The page is increased before the probe; each failure branch below decreases it
				// again.
				i_page ++;
				if(bl_type){
					if(bl_a_type){
						str_href_current = str_href + i_page;
					} else {
						str_href_current = str_href + "/" + i_page + ".html";
					}
					
					if(checkURL(str_href_current)){
						list.clear();
						adapter.notifyDataSetChanged();
						getinfo_from_web_type(str_href_current);
					} else {
						// In listing mode, a URL that does not answer 200 is treated as being past
						// the last page.
						Toast.makeText(LbActivity.this, "已经是最后一页啦！", Toast.LENGTH_LONG).show();
						i_page --;
					}
					textview_activity_lb_page.setText(i_page + "");
				} else {
					// Index positions stop below 26. From 25, next goes to 26, takes the else
					// branch, shows the last-page toast and falls back to 25.
					if(i_page < 26){
						List<HashMap<String, Object>> list_zm = fld.guoshi_zm_content();
						
						str_title_current = list_zm.get(i_page).get("title").toString();
						str_href_current = list_zm.get(i_page).get("href").toString();
						
						if(checkURL(str_href_current)){
							textview_activity_lb_page.setText(str_title_current.substring(0, 1));
							textview_activity_lb_title.setText(str_title_current);
							
							list.clear();
							adapter.notifyDataSetChanged();
							
							getinfo_from_web_a(str_href_current);
						} else {
							Toast.makeText(LbActivity.this, "抱歉！无法正确加载，请重试！", Toast.LENGTH_LONG).show();
							i_page --;
						}
					} else {
						Toast.makeText(LbActivity.this, "已经是最后一页了", Toast.LENGTH_LONG).show();
						i_page --;
					}
				}
				break;
			default :
				break;
			}
			// A garbage collection is requested after every click, including clicks on other views
			// that reach the default case.
			System.gc();
		}
		
	}
	
	// Reads the outer static list by position. getItem returns null and getItemId returns 0, so
	// the click listener reads row data from the list directly.
	public class SimpleAdapter extends BaseAdapter {
		private LayoutInflater mInflater=null;
		 
	    public SimpleAdapter(Context context){
	        this.mInflater = LayoutInflater.from(context);
	    }
	 
	    
	    @Override
	    public int getCount() {
	        return list.size();
	    }
	 
	    @Override
	    public Object getItem(int arg0) {
	        return null;
	    }
	 
	    @Override
	    public long getItemId(int arg0) {
	        return 0;
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			//判断是否已有现成的ViewHolder 
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.activity_lb_fill, null);
				holder.textview_activity_lb_title = (TextView) convertView.findViewById(R.id.textview_activity_lb_title);
				holder.textview_activity_lb_content = (TextView) convertView.findViewById(R.id.textview_activity_lb_content);
				holder.rl_activity_lb_title = (RelativeLayout) convertView.findViewById(R.id.rl_activity_lb_title);
				holder.rl_activity_lb_content = (RelativeLayout) convertView.findViewById(R.id.rl_activity_lb_content);
				
				// Listing rows get the title and content backgrounds and show the content panel;
				// index rows get the other title background and hide the content.
				if(bl_type){
					holder.rl_activity_lb_title.setBackgroundResource(R.drawable.image_lb_title_bg);
					holder.rl_activity_lb_content.setBackgroundResource(R.drawable.image_lb_content_bg);
					holder.rl_activity_lb_content.setVisibility(View.VISIBLE);
				} else {
					holder.rl_activity_lb_title.setBackgroundResource(R.drawable.image_lb_title_bg_other);
					holder.rl_activity_lb_content.setVisibility(View.GONE);
				}
				holder.textview_activity_lb_title.setTypeface(typeface);
				holder.textview_activity_lb_content.setTypeface(typeface);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.textview_activity_lb_title.setText((String) list.get(position).get("title"));
			// Content text is set only in listing mode, since index rows have empty content and a
			// hidden content panel.
			if(bl_type){
				holder.textview_activity_lb_content.setText((String) list.get(position).get("content"));
			}
	        return convertView;
	    }

	}
	 
    // Caches a row's four views in its tag, so findViewById runs once for each inflated row and
    // not on every getView call.
    public final class ViewHolder{
    	private TextView textview_activity_lb_title = null;
    	private TextView textview_activity_lb_content = null;
    	private RelativeLayout rl_activity_lb_title = null;
    	private RelativeLayout rl_activity_lb_content = null;
    }
	
	// Each row fades from 0 to 1 while sliding down from one row height above into place over 300
	// ms. With a delay of 0.5, each row starts 150 ms (0.5 × 300) after the one before it, from
	// first to last.
	protected LayoutAnimationController getAnimationController(){   
		int duration=300;   
		AnimationSet set = new AnimationSet(true);   
  
		Animation animation = new AlphaAnimation(0.0f, 1.0f);   
		animation.setDuration(duration);   
		set.addAnimation(animation);   
  
		animation = new TranslateAnimation(   
		        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,   
		        Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f   
		);   
		animation.setDuration(duration);   
		set.addAnimation(animation);   
  
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);   
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);   
  
		return controller;   
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session is started in onResume and closed in onPause, so it follows the
		// time the activity is in the foreground.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	// Shows the interstitial ad with a chance of about one in twelve
	private void initAdView() {
		// Math.random() * 12 truncates to 0–11, and the ad is considered only on 5.
		int i = (int) (Math.random() * 12);
		
		switch (i) {
			case 5:
				// When the ad is not ready yet, a load is started so that a later chance can show
				// it.
				if(interAd.isAdReady()){
					interAd.showAd(this);
				} else {
					interAd.loadAd();
				}
				break;
			default :
				break;
		}
	}
}
