/*
 * Builds the home screen with four panels: a headline reminder, a swipeable hot-news carousel, two
 * market quotes and the first economic-calendar event. onCreate restores each dataset from the
 * saved bundle, or else from a cache file, and then starts a background fetch. onCreateView binds
 * the views, starts fetches for datasets the bundle lacks, and paints whatever data is already
 * held. Each fetch task runs on TaskExecutor, calls the application's API client and posts the
 * result to handler with what 4369 and arg1 naming the panel (0 remind, 1 hot, 2 market, 3
 * calendar). The handler stores the data, repaints the panel and caches it on another task;
 * broadcasts from a hosting BaseActivity take the same route without caching.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.FX168Setting;
import com.fx168.anxin.R;
import com.fx168.anxin.adapter.HomeNewsAdapter;
import com.fx168.anxin.adapter.MenuAdapter;
import com.fx168.anxin.error.FX168CredentialsException;
import com.fx168.anxin.error.FX168Error;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.interpolator.FileUtil;
import com.fx168.anxin.interpolator.NetworkUtils;
import com.fx168.anxin.sys.TaskExecutor;
import com.fx168.anxin.types.Calendars;
import com.fx168.anxin.types.EconomicEvent;
import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.types.MarketContent;
import com.fx168.anxin.types.MarketList;
import com.fx168.anxin.types.NewsList;
import com.fx168.anxin.types.NewsListContent;
import com.fx168.anxin.widget.CircleFlowIndicator;
import com.fx168.anxin.widget.ViewFlow;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/***
 * 首页
 * 
 *
 */
public class HomeMetroFragment extends Fragment implements View.OnClickListener {
	private FX168Application mFX168Application;
	private NetworkUtils networkUtils;
	private Activity mActivity = null;
	/**
	 * Holds the URL-encoded form of the column list built in onCreate, and is sent as the "column"
	 * value of the hot-news query.
	 */
	private String newsCategory;// 新闻栏目
	private ViewFlow viewflow;
	private CircleFlowIndicator viewflowindic;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
	 * handleMessage and its view updates run there, while the fetch tasks post to it from worker
	 * threads.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				// A null obj means the fetch failed, because the do* methods return null after
				// printing the exception; the panel and its cache then keep their previous data.
				if (msg.obj != null) {
					switch (msg.arg1) {
					case 0:
						// arg1 0 comes from initdatatop through doGetNewsListTask, so this branch
						// holds the headline reminder list.
						Remind = (NewsList) msg.obj;
						initRemind(Remind);
						TaskExecutor.Execute(new saveCacheTask(Remindfile,
								Remind));
						break;
					case 1:
						Hot = (NewsList) msg.obj;
						// getActivity() is null once the fragment is detached; the data is still
						// kept in Hot and cached, so a later onCreateView can show it.
						if (getActivity()!= null) {
							viewflow.setAdapter(new HomeNewsAdapter(getActivity(), Hot));
						}
						
						TaskExecutor.Execute(new saveCacheTask(Hotfile, Hot));
						break;
					case 2:
						marketList = (MarketList) msg.obj;
						initMarket(marketList);
						TaskExecutor.Execute(new saveCacheTask(MarketListfile,
								marketList));
						break;
					case 3:
						calendars = (Calendars) msg.obj;
						initCalendars(calendars);
						TaskExecutor.Execute(new saveCacheTask(Calendarsfile,
								calendars));
						break;
					}
				}
				break;
			}
		}
	};
	// 热点数据
	private NewsList Hot;
	/**
	 * Cache files under the application's home cache directory, one per dataset; they are read in
	 * onCreate and written by saveCacheTask after each successful fetch.
	 */
	private File Hotfile;
	// 要闻提示

	private TextView remind_tv_title, remind_tv_time;
	private NewsList Remind;
	private File Remindfile;
	// 贵金属
	private MarketList marketList;
	private File MarketListfile;
	private TextView market_name, BidPrice1, AskPrice1, changeAmount,
			changeRate;
	private TextView market_right_name, right_BidPrice1, right_AskPrice1,
			right_changeAmount, right_changeRate;
	// 日历
	private Calendars calendars;
	private File Calendarsfile;
	private TextView Calendar_tv_time, Calendar_tv_title;

	/**
	 * setRetainInstance(true) keeps this instance when the activity is recreated, so the data
	 * fields survive and onCreateView repaints them on the new views.
	 */
	public HomeMetroFragment() {
		super();
		setRetainInstance(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() is usable here because onCreate runs after the fragment is attached.
		mFX168Application = (FX168Application) getActivity()
				.getApplicationContext();
		networkUtils = new NetworkUtils(getActivity());
		// URLEncoder turns each '|' into "%7C", so the value sent is "jrqh%7Cjsqh%7Cgypqh";
		// doGetTopNewsList does not encode values itself.
		newsCategory = encode("jrqh|jsqh|gypqh");
		Remindfile = new File(mFX168Application.getCacheHomeDir(), "Remind");
		Hotfile = new File(mFX168Application.getCacheHomeDir(), "Hot");
		MarketListfile = new File(mFX168Application.getCacheHomeDir(),
				"Market");
		Calendarsfile = new File(mFX168Application.getCacheHomeDir(),
				"Calendars");
		/** 要闻 */
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("Remind")
				&& savedInstanceState.getSerializable("Remind") != null) {
			// A dataset taken from the bundle starts no fetch in this branch.
			Remind = (NewsList) savedInstanceState.getSerializable("Remind");
		} else {
			// The length check skips an empty cache file; the cached copy is shown until the fetch
			// started on the next line replies, and that fetch runs whether or not the cache
			// existed.
			if (Remindfile.exists() && Remindfile.length() > 0)
				Remind = (NewsList) FileUtil.getInstance().readfile(Remindfile);
			// Starts the reminder fetch: code "axcb", reply tagged arg1 0, count 1.
			initdatatop("axcb", 0, 1);
		}
		/** 热点 */
		if (savedInstanceState != null && savedInstanceState.containsKey("Hot")
				&& savedInstanceState.getSerializable("Hot") != null) {
			Hot = (NewsList) savedInstanceState.getSerializable("Hot");
		} else {
			if (Hotfile.exists() && Hotfile.length() > 0)
				Hot = (NewsList) FileUtil.getInstance().readfile(Hotfile);
			// Starts the hot-news fetch tagged arg1 1; doGetTopNewsListTask keeps count 3 but
			// leaves it out of the query it sends.
			initdata(newsCategory, 1, 3);
		}
		/** 行情数据 **/
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("marketList")
				&& savedInstanceState.getSerializable("marketList") != null) {
			marketList = (MarketList) savedInstanceState
					.getSerializable("marketList");
		} else {
			if (MarketListfile.exists() && MarketListfile.length() > 0)
				marketList = (MarketList) FileUtil.getInstance().readfile(
						MarketListfile);
			// The no-argument overload fetches the market quotes, tagged arg1 2.
			initdata();
		}
		/** 日历 */
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("calendars")
				&& savedInstanceState.getSerializable("calendars") != null) {
			calendars = (Calendars) savedInstanceState
					.getSerializable("calendars");
		} else {
			if (Calendarsfile.exists() && Calendarsfile.length() > 0)
				calendars = (Calendars) FileUtil.getInstance().readfile(
						Calendarsfile);
			// Fetches the calendar list, tagged arg1 3.
			initcalendardata();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registers a listener on every onStart; its callbacks set the same fields and repaint the
		// same panels as the handler, but write no cache files.
		if (getActivity() instanceof BaseActivity) {
			final BaseActivity ra = (BaseActivity) getActivity();
			ra.AddOnBroadcastRateListener(new BaseActivity.OnBroadcastRateListener() {
				@Override
				public void OnUpdateMarketList(MarketList mmarketList) {
					if (mmarketList != null) {
						marketList = mmarketList;
						initMarket(marketList);
					}
				}

				@Override
				public void OnUpdateNewsList(NewsList newsList, int type) {
					// type 0 replaces the reminder and type 1 the carousel; any other type and a
					// null list are ignored.
					if(type==0){
						if (newsList != null) {
							Remind = newsList;
							initRemind(Remind);
						}
					}else if(type==1){
						if (newsList != null) {
							Hot = newsList;
							viewflow.setAdapter(new HomeNewsAdapter(getActivity(), Hot));
						}
					}
				}

				@Override
				public void OnUpdateCalendars(Calendars mcalendars) {
					if (mcalendars != null) {
						calendars = mcalendars;
						initCalendars(calendars);
					}
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		LinearLayout categorie = (LinearLayout) inflater.inflate(
				R.layout.home, null);
		remind_tv_title = (TextView) categorie
				.findViewById(R.id.remind_tv_title);
		remind_tv_time = (TextView) categorie.findViewById(R.id.remind_tv_time);
		/** 贵金属初始化 */
		market_name = (TextView) categorie.findViewById(R.id.market_name);
		BidPrice1 = (TextView) categorie.findViewById(R.id.market_left_buy);
		AskPrice1 = (TextView) categorie.findViewById(R.id.market_left_sell);
		changeAmount = (TextView) categorie
				.findViewById(R.id.market_left_tv1);
		changeRate = (TextView) categorie.findViewById(R.id.market_left_tv2);
		market_right_name = (TextView) categorie
				.findViewById(R.id.market_right_name);
		right_BidPrice1 = (TextView) categorie
				.findViewById(R.id.market_right_buy);
		right_AskPrice1 = (TextView) categorie
				.findViewById(R.id.market_right_sell);
		right_changeAmount = (TextView) categorie
				.findViewById(R.id.market_right_tv1);
		right_changeRate = (TextView) categorie
				.findViewById(R.id.market_right_tv2);
		/** 日历 */
		Calendar_tv_time = (TextView) categorie
				.findViewById(R.id.Calendar_tv_time);
		Calendar_tv_title = (TextView) categorie
				.findViewById(R.id.Calendar_tv_title);
		categorie.findViewById(R.id.home_hj).setOnClickListener(this);
		categorie.findViewById(R.id.home_by).setOnClickListener(this);
		categorie.findViewById(R.id.home_remind).setOnClickListener(this);
		categorie.findViewById(R.id.home_calendar).setOnClickListener(this);
		// The root gets an id from the string's hash, which is the same on every inflation.
		categorie.setId("Metro".hashCode());
		viewflow = (ViewFlow) categorie.findViewById(R.id.viewflow);
		viewflowindic = (CircleFlowIndicator) categorie
				.findViewById(R.id.viewflowindic);
		viewflow.setSelection(0);
		// Links the circle indicator so it follows the current carousel page.
		viewflow.setFlowIndicator(viewflowindic);
		/** 要闻 */
		if (savedInstanceState == null
				|| !savedInstanceState.containsKey("Remind")
				|| savedInstanceState.getSerializable("Remind") == null) {
			initdatatop("axcb", 0, 1);
		}
		/** 热点 */
		if (savedInstanceState == null || !savedInstanceState.containsKey("Hot")
				|| savedInstanceState.getSerializable("Hot") == null) {
			initdata(newsCategory, 1, 3);
		}
		/** 行情数据 **/
		if (savedInstanceState == null
				|| !savedInstanceState.containsKey("marketList")
				|| savedInstanceState.getSerializable("marketList") == null) {
			initdata();
		}
		/** 日历 */
		if (savedInstanceState == null
				|| !savedInstanceState.containsKey("calendars")
				|| savedInstanceState.getSerializable("calendars") == null) {
			initcalendardata();
		}
		// Paints data already held from the bundle, the cache or a retained instance; the null
		// checks cover fetches that have not replied yet.
		if (marketList != null) {
			initMarket(marketList);
		}
		if (Remind != null) {
			initRemind(Remind);
		}
		if (Hot != null) {
			viewflow.setAdapter(new HomeNewsAdapter(getActivity(), Hot));
		}
		if (calendars != null) {
			initCalendars(calendars);
		}
		return categorie;
	}

	/** 获取列表的方法 */
	void initdata(String Category, int arg1, int count) {
		// With no connection a long toast is shown and nothing is fetched, so the panel keeps any
		// cached or restored data.
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetTopNewsListTask(Category, arg1, count));
		} else {
			Toast.makeText(getActivity(), "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG)
					.show();
		}
	}

	/** 获取列表的方法 */
	void initdatatop(String Category, int arg1, int count) {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(Category, arg1, count));
		} else {
			Toast.makeText(getActivity(), "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG)
					.show();
		}
	}

	void initdata() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doForeignExchangeListTask());
		} else {
			Toast.makeText(getActivity(), "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG)
					.show();
		}
	}

	void initcalendardata() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetCalendarListTask());
		} else {
			Toast.makeText(getActivity(), "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the new configuration on to the carousel so it can relayout its pages.
		viewflow.onConfigurationChanged(newConfig);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Values may be null; a null entry makes the restore tests in onCreate and onCreateView
		// fall back to the cache and a fresh fetch.
		outState.putSerializable("Remind", Remind);
		outState.putSerializable("Hot", Hot);
		outState.putSerializable("marketList", marketList);
		outState.putSerializable("calendars", calendars);
	}

	/**
	 * Writes one dataset to its cache file off the main thread; it keeps the object it was given,
	 * not a copy taken at construction.
	 */
	class saveCacheTask implements Runnable {
		File cachefile;
		FX168Type cache;

		public saveCacheTask(File cachefile, FX168Type cache) {
			super();
			this.cachefile = cachefile;
			this.cache = cache;
		}

		public void run() {
			FileUtil.getInstance().savefile(cachefile, cache);
		}
	}

	/**
	 * Returns "" for null or empty input; if the charset were refused, the exception is printed
	 * and the input comes back unchanged.
	 */
	public static String encode(String s) {
		if (s != null && !"".equals(s)) {
			try {
				s = URLEncoder.encode(s, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			s = "";
		}
		return s;
	}

	/**
	 * Builds "key=value&" pairs in order, keeping the trailing '&': keys
	 * {"column","version","succ_callback"} with values {c, v, ""} give
	 * "column=c&version=v&succ_callback=&". params needs at least as many entries as pairKeys;
	 * extra entries are ignored.
	 */
	FX168Type doGetNewsList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			// Each exception from the client is printed and the method falls through to null,
			// which the handler reads as no new data.
			return mFX168Application.getFx168().doGetNewsList(sb.toString());
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same query builder as doGetNewsList, but calls the client's top-list endpoint.
	 */
	FX168Type doGetTopNewsList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doGetTopNewsList(
					sb.toString());
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 行情接口 **/
	FX168Type doForeignExchangeList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doForeignExchangeList(
					sb.toString());
		} catch (FX168CredentialsException e) {
			e.printStackTrace();
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 财经大事接口 **/
	FX168Type doGetCalendarList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doGetCalendarList(sb.toString());
		} catch (FX168CredentialsException e) {
			e.printStackTrace();
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reminder query: sends code=Category, direction=1, an empty time, count, the app version and
	 * an empty succ_callback, then posts the result tagged with the arg1 given at construction.
	 */
	class doGetNewsListTask implements Runnable {
		private String Category;
		private int arg1, count;

		public doGetNewsListTask(String Category, int arg1, int count) {
			this.Category = Category;
			this.arg1 = arg1;
			this.count = count;
		}

		public void run() {
			// obtainMessage takes a pooled message already targeted at handler; sendMessage from
			// this worker thread hands it to the handler's thread.
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.arg1 = arg1;
			successMsg.obj = doGetNewsList(new String[] { "code", "direction",
					"time", "count", "version", "succ_callback" }, Category,
					"1", "", count + "", mFX168Application.getmVersion(),
					"");
			handler.sendMessage(successMsg);
		}
	}

	/**
	 * Top-list query: only column, version and an empty succ_callback are sent, so count is stored
	 * here but never used in the request.
	 */
	class doGetTopNewsListTask implements Runnable {
		private String Category;
		private int arg1, count;

		public doGetTopNewsListTask(String Category, int arg1, int count) {
			this.Category = Category;
			this.arg1 = arg1;
			this.count = count;
		}

		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.arg1 = arg1;
			successMsg.obj = doGetTopNewsList(new String[] { "column",
					"version", "succ_callback" }, Category, mFX168Application.getmVersion(), "");
			handler.sendMessage(successMsg);
		}
	}

	/**
	 * Market query with the fixed code "ZZSP"; the reply is always tagged arg1 2.
	 */
	class doForeignExchangeListTask implements Runnable {

		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.arg1 = 2;
			successMsg.obj = doForeignExchangeList(new String[] { "Code",
					"Version", "succ_callback" }, "ZZSP", mFX168Application
					.getmVersion(), "");
			handler.sendMessage(successMsg);
		}
	}

	/**
	 * Calendar query: device id, Type "3", DayType from FX168Setting.Calendars[0], an empty Date
	 * and page "1"; the reply is tagged arg1 3.
	 */
	class doGetCalendarListTask implements Runnable {
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.arg1 = 3;
			successMsg.obj = doGetCalendarList(new String[] { "EquipmentID",
					"Type", "DayType", "Date", "NumOfPage" },
					mFX168Application.getDeviceId_2(), "3", FX168Setting.Calendars[0] + "",
					"", "1");
			handler.sendMessage(successMsg);
		}
	}

	/**
	 * The caller must pass a non-null list; only the first item is shown, and an empty or null
	 * content list leaves the panel's previous text.
	 */
	void initRemind(NewsList newsList) {
		if (newsList.getNewsListContents() != null
				&& newsList.getNewsListContents().size() > 0) {
			remind_tv_title.setText(newsList
					.getNewsListContents().get(0).getNewsTitle());
			remind_tv_time.setText("更新时间："
					+ newsList.getNewsListContents().get(0)
							.getNewsTime() );
		}
	}

	/**
	 * Needs at least two quotes: index 0 fills the left panel and index 1 the right, and with
	 * fewer the panels stay unchanged. The change amount and change rate both take the quote's
	 * getPriceColor.
	 */
	void initMarket(MarketList marketList) {
		if (marketList != null && marketList.getMarketcontents() != null
				&& marketList.getMarketcontents().size() > 1) {
			market_name.setText(marketList.getMarketcontents()
					.get(0).getName());
			AskPrice1.setText(marketList.getMarketcontents()
					.get(0).getAskPrice1CharSequence());
			BidPrice1.setText(marketList.getMarketcontents()
					.get(0).getBidPrice1CharSequence());
			changeAmount
					.setText(marketList.getMarketcontents()
							.get(0).getChanges());
			changeAmount
					.setTextColor(marketList
							.getMarketcontents().get(0).getPriceColor());
			changeRate.setText(marketList.getMarketcontents()
					.get(0).getChange());
			changeRate
					.setTextColor(marketList
							.getMarketcontents().get(0).getPriceColor());
			market_right_name.setText(marketList
					.getMarketcontents().get(1).getName());
			right_AskPrice1
					.setText(marketList.getMarketcontents()
							.get(1).getAskPrice1CharSequence());
			right_BidPrice1
					.setText(marketList.getMarketcontents()
							.get(1).getBidPrice1CharSequence());
			right_changeAmount.setText(marketList
					.getMarketcontents().get(1).getChanges());
			right_changeAmount.setTextColor(marketList
					.getMarketcontents().get(1).getPriceColor());
			right_changeRate.setText(marketList
					.getMarketcontents().get(1).getChange());
			right_changeRate
					.setTextColor(marketList
							.getMarketcontents().get(1).getPriceColor());
		}
	}

	@SuppressLint("SimpleDateFormat")
	void initCalendars(Calendars calendars) {
		if (calendars != null && calendars.getCJDSYGs() != null
				&& calendars.getCJDSYGCount() > 0) {
			Calendar_tv_title.setText(calendars.getCJDSYGs()
					.get(0).getContent());
			Calendar_tv_time.setText("更新时间："
					+ calendars.getCJDSYGs().get(0)
							.getFinancialDate());
		}else if(calendars != null && calendars.getCJDSYGCount() == 0){
			  // The pattern gives a 24-hour timestamp in the device's default time zone.
			  SimpleDateFormat sa =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
			  Calendar_tv_title.setText("今日暂无事件数据公布");
			  Calendar_tv_time.setText("更新时间："
						+ sa.format(Calendar.getInstance().getTime()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_hj:
			// Uses the same two-quote test as initMarket, so a tap before both quotes load does
			// nothing; the detail page opens only when getIsClick() is 1 and gets Isvol, ForeignID
			// and Name.
			if (marketList != null && marketList.getMarketcontents() != null
					&& marketList.getMarketcontents().size() > 1) {
				MarketContent marketContent = marketList
						.getMarketcontents().get(0);
				if (marketContent != null) {
					if (marketContent.getIsClick() == 1) {
						Intent intent = new Intent(getActivity(),
								NewMarketInsidePagesActivity.class);
						intent.putExtra("Isvol", marketContent.getIsvol()); 
						intent.putExtra("ForeignID",
								marketContent.getForeignID());
						intent.putExtra("Name", marketContent.getName());
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.home_by:
			// Same as the left panel, but for the second quote at index 1.
			if (marketList != null && marketList.getMarketcontents() != null
					&& marketList.getMarketcontents().size() > 1) {
				MarketContent marketContent = marketList
						.getMarketcontents().get(1);
				if (marketContent != null) {
					if (marketContent.getIsClick() == 1) {
						Intent intent = new Intent(getActivity(),
								NewMarketInsidePagesActivity.class);
						intent.putExtra("Isvol", marketContent.getIsvol());
						intent.putExtra("ForeignID",
								marketContent.getForeignID());
						intent.putExtra("Name", marketContent.getName());
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.home_remind:
			// Opens the first reminder item in NewsActivity with type 1 and Datatype 0; an empty
			// or unloaded list makes the tap do nothing.
			if (Remind != null && Remind.getNewsListContents() != null
					&& Remind.getNewsListContents().size() > 0) {
				NewsListContent newsListContent = Remind
						.getNewsListContents().get(0);
				if (newsListContent != null) {
					Intent intent = new Intent(getActivity(),
							NewsActivity.class);
					intent.putExtra("NewsId", newsListContent.getNewsId());
					intent.putExtra("type", 1);
					intent.putExtra("Datatype", 0);
					startActivity(intent);
				}
			}
			break;
		case R.id.home_calendar:
			// Assumes the host is a BaseActivity with the menu fragment in R.id.menu_frame. Index
			// 4 must stay the same in switchContent and setcheck so the action bar and the
			// checked menu entry agree.
			BaseActivity ra = (BaseActivity) getActivity();
			MenuFragment menuFragment = (MenuFragment) ra
					.getSupportFragmentManager().findFragmentById(
							R.id.menu_frame);
			MenuAdapter adapter = menuFragment.getAdapter();
			ra.switchContent(4);
			adapter.setcheck(4);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause must use the same page name so the analytics
		// library can pair them into one page visit.
		MobclickAgent.onPageStart("首页Metro");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("首页Metro");
	}
}
