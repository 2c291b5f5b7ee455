/*
 * A started-only Android service polls quote, chart, article, news and calendar data on background
 * threads and hands each result to the app as a broadcast. onStart picks a task from the intent
 * extras and starts it. Each task loops on the shared run flag and on a snapshot of the starts
 * counter. Each loop builds a query with the key=value helpers, calls the FX168 client, and sends
 * the result with action com.fx168.anxin.SHOWRATE under the matching permission. The extra set on
 * each broadcast tells receivers which request it answers.
 */
package com.fx168.anxin;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.fx168.anxin.charts.entity.OHLCEntity;
import com.fx168.anxin.error.FX168CredentialsException;
import com.fx168.anxin.error.FX168Error;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.interpolator.NetworkUtils;
import com.fx168.anxin.types.Article;
import com.fx168.anxin.types.Calendars;
import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.types.MarketList;
import com.fx168.anxin.types.NewsList;
import com.fx168.anxin.types.Quotation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.logging.Logger;

public class MarketServices extends Service{
	protected static final Logger LOG = Logger.getLogger("com.fx168.anxin");
	private FX168Application mFX168Application;
	/**
	 * Set in onCreate and used by doQuoteList and doForeignExchangeList; the other helpers fetch
	 * the client from the application on each call.
	 */
	private FX168 fx168 = null;
	private NetworkUtils networkUtils = null;
	/**
	 * Checked at the top of every polling loop; onDestroy clears it so each loop ends after its
	 * current fetch and wait.
	 */
	private volatile boolean run = true;
	// Counts the starts; a polling loop runs only until a later start comes.
	private volatile int starts = 0;
	//新闻专栏
	private String newsColumn = MarketServices.encode("jrqh|jsqh|gypqh");

	/**
	 * Returning null means the service cannot be bound and works only through startService
	 * intents.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Only the first matching extra is handled, in the order below. Each start launches new
		// polling threads, which run until onDestroy clears run or a later start replaces them,
		// so starting again never leaves the old threads polling beside the new ones.
		if (intent != null) {
			starts++;
			// 获取列表报价
			if (intent.hasExtra("MarketType")) {
				// The market type only tags the outgoing broadcast; the request itself always asks
				// for the "ZLHY" list.
				int MarketType = intent.getIntExtra("MarketType", 0);
				Thread thread = new Thread(new MarketListBroadCastTask(
						MarketType));
				thread.start();
			}
			// 获取自选列表报价
			else if (intent.hasExtra("UserMarketType")) {
				Thread thread = new Thread(new UserQuoteListBroadCastTask());
				thread.start();
			}
			//获取指定商品报价
			else if(intent.hasExtra("Marketcode")){
				String Marketcode = intent.getStringExtra("Marketcode");
				Thread thread = new Thread(new MarketListSelectBroadCastTask(Marketcode));
				thread.start();
			}
			// 获取详细页面的报价
			else if (intent.hasExtra("ForeignID")) {
				String userCode = intent.getStringExtra("userCode");
				int dType = intent.getIntExtra("dType", 0);
				String clientDate = intent.getStringExtra("clientDate");
				System.out.println(clientDate + "++++++");
				// Defaults apply when an extra is absent: 240 points, and dType 0, which
				// MarketBroadCastTask maps to one-minute bars.
				int count = intent.getIntExtra("count", 240);
				int arg1 = intent.getIntExtra("arg1", 0);
				String UserID = intent.getStringExtra("UserID");
				String bCode = intent.getStringExtra("ForeignID");
				String sign = intent.getStringExtra("sign");
				Thread thread = new Thread(new MarketBroadCastTask(userCode,
						bCode, dType, clientDate, sign, count, arg1,UserID));
				thread.start();
			}
			//获取首页市场行情和报价
			else if(intent.hasExtra("Home")) {
				Thread thread = new Thread(new doGetHomeMarketListTask());
				thread.start();
				Thread thread1 = new Thread(new doGetTopHomeNewsListTask());
				thread1.start();
			}else if(intent.hasExtra("HomeNewsList")) {
			}
		}
		super.onStart(intent, startId);
	}
	
	@Override
	public void onCreate() {
		// Android runs onCreate before any onStart, so the application, client and network helper
		// are ready before any task thread starts.
		mFX168Application = (FX168Application) getApplication();
		fx168 = ((FX168Application) getApplication()).getFx168();
		networkUtils = new NetworkUtils(getApplicationContext());
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		run = false;
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Joins keys and values in step as key=value&, so keys {"EquipmentId","Version"} with values
	 * "id","v" give "EquipmentId=id&Version=v&", trailing ampersand included. params must hold at
	 * least as many values as pairKeys. Values are inserted as given; callers encode them where
	 * needed. Every failure is printed and turned into a null return.
	 */
	FX168Type doUserQuoteList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doUserQuoteList(sb.toString());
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
	 * Uses the same query building and null-on-failure rule as doUserQuoteList, but calls the
	 * cached fx168 client.
	 */
	FX168Type doQuoteList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return fx168.doQuoteList(sb.toString());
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
	 * Same query form as the other helpers; the callers pass "ZLHY" or "index" as the Code value.
	 */
	FX168Type doForeignExchangeList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return fx168.doForeignExchangeList(sb.toString());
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
	 * Catches FX168Error, FX168Exception and IOException, prints them and returns null, so the
	 * chart loop simply retries on its next pass.
	 */
	private FX168Type doQuotation(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().dogetQuotationData(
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

	/**
	 * Builds the query like the other helpers; a null result makes the article loop skip that
	 * broadcast.
	 */
	private FX168Type doForeignExchangeArticle(String[] pairKeys,
			String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doForeignExchangeArticle(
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
	
	/**
	 * Null on failure; the home news loop still broadcasts that null under the "Remind" key.
	 */
	FX168Type doGetNewsList(String[] pairKeys,String...params){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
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
	 * Called with the column value already URL-encoded by encode(), because the helper does not
	 * encode values itself.
	 */
	FX168Type doGetTopNewsList(String[] pairKeys,String...params){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doGetTopNewsList(sb.toString());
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
	 * Null on failure; the home loop broadcasts that null under the "Calendars" key.
	 */
	FX168Type doGetCalendarList(String[] pairKeys,String...params){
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
	 * Looks up FX168Setting.MarketTypes by index and turns the entry into a String; an index
	 * outside the array throws.
	 */
	String getMarketType(int MarketID) {
		return FX168Setting.MarketTypes[MarketID] + "";
	}

	/**
	 * Polls the market list and broadcasts it with the "MarketList" key and the requested market
	 * type.
	 */
	class MarketListBroadCastTask implements Runnable {
		/**
		 * Snapshot taken when onStart builds the task, after starts was raised, so this loop ends
		 * once a later start raises the counter again.
		 */
		private int start = starts;
		private int MarketType = 0;

		public MarketListBroadCastTask(int MarketType) {
			this.MarketType = MarketType;
		}

		public void run() {
			while (run && start == starts) {
				System.out.println("MarketType" + MarketType);
				
				// The timed wait on the task's own monitor acts as a pause: 3 s on Wi-Fi, 6 s on
				// another connection. With neither connection there is no pause and the loop
				// repeats at once. The pause comes before the fetch, so the first broadcast
				// arrives only after one wait.
				if(networkUtils.isConnectWifi()){
					synchronized (this) {
						try {
							this.wait(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}else if(networkUtils.isConnectInternet()){
					synchronized (this) {
						try {
							this.wait(6000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				MarketList marketList = (MarketList) doForeignExchangeList(
						new String[] { "Code", "Version", "succ_callback" },
						"ZLHY", mFX168Application.getmVersion(), "");
				// Empty or failed lists send nothing, so receivers keep their previous data.
				if (marketList != null && marketList.getCount() > 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("MarketList", marketList);
					Intent broadcast = new Intent();
					broadcast.setAction("com.fx168.anxin.SHOWRATE");
					broadcast.putExtras(bundle);
					broadcast.putExtra("MarketType", MarketType);
					sendBroadcast(broadcast, "com.fx168.anxin.permission.SHOWRATE");
				}
			}
		}
	}
	/**
	 * Polls quotes for one chosen code and broadcasts them under "MarketListSelect", echoing the
	 * cleaned code.
	 */
	class MarketListSelectBroadCastTask implements Runnable {
		private int start = starts;
		private String Marketcode;

		public MarketListSelectBroadCastTask(String Marketcode) {
			// Drops the last character and trims, so "EURUSD," becomes "EURUSD". An empty string
			// throws here, since substring would get end index -1.
			this.Marketcode = Marketcode.substring(0,Marketcode.length()-1).trim();
		}

		public void run() {
			while (run && start == starts) {
				if(networkUtils.isConnectWifi()){
					synchronized (this) {
						try {
							this.wait(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}else if(networkUtils.isConnectInternet()){
					synchronized (this) {
						try {
							this.wait(6000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// The cleaned code is sent as the Code value without URL encoding.
				MarketList marketList = (MarketList) doQuoteList(
						new String[] { "Code", "Version", "succ_callback" },
						Marketcode,
						mFX168Application.getmVersion(), "");
				if (marketList != null && marketList.getCount() > 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("MarketListSelect", marketList);
					Intent broadcast = new Intent();
					broadcast.setAction("com.fx168.anxin.SHOWRATE");
					broadcast.putExtras(bundle);
					broadcast.putExtra("Marketcode", Marketcode);
					sendBroadcast(broadcast, "com.fx168.anxin.permission.SHOWRATE");
				}
			}
		}
	}
	/**
	 * Polls the quote list stored for this device and broadcasts it under "UserMarketlist".
	 */
	class UserQuoteListBroadCastTask implements Runnable {
		private int start = starts;

		public UserQuoteListBroadCastTask() {
		}

		public void run() {
			while (run && start == starts) {
				System.out.println("MarketType自选");
				
				if(networkUtils.isConnectWifi()){
					synchronized (this) {
						try {
							this.wait(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}else if(networkUtils.isConnectInternet()){
					synchronized (this) {
						try {
							this.wait(6000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// The device id from the application identifies whose list is fetched.
				MarketList marketList = (MarketList) doUserQuoteList(
						new String[] { "EquipmentId", "Version",
								"succ_callback" },
						mFX168Application.getDeviceId_2(),
						mFX168Application.getmVersion(), "");
				if (marketList != null && marketList.getCount() > 0) {
					System.out.println("zixuan" + marketList.getCount());
					Bundle bundle = new Bundle();
					bundle.putSerializable("UserMarketlist", marketList);
					Intent broadcast = new Intent();
					broadcast.setAction("com.fx168.anxin.SHOWRATE");
					broadcast.putExtras(bundle);
					broadcast.putExtra("UserMarketType", "UserMarketlist");
					sendBroadcast(broadcast, "com.fx168.anxin.permission.SHOWRATE");
				}
			}
		}
	}

	/**
	 * Holds the chart request from a "ForeignID" start and hands it to two polling threads, one
	 * for chart data and one for the article.
	 */
	class MarketBroadCastTask implements Runnable {
		private int start = starts;
		private String bCode;
		private String UserID;
		private int count;
		private int arg1;
		private String sign;
		private int PeriodStatus;
		private String dType;
		private String userCode;
		private String clientDate;

		public MarketBroadCastTask(String userCode, String bCode, int dType,
				String clientDate, String sign, int count, int arg1,String UserID) {
			this.userCode = userCode;
			this.bCode = bCode;
			// The raw period index is kept next to the mapped name, so both can go to
			// doQuotationTask.
			this.PeriodStatus = dType;
			// Maps the period index to the server's name, for example 4 gives "Day". Any value
			// outside 0 to 6 leaves dType null, and the query builder then writes the text "null".
			switch (dType) {
			case 0:
				this.dType = "Min01";
				break;
			case 1:
				this.dType = "Min05";
				break;
			case 2:
				this.dType = "Min30";
				break;
			case 3:
				this.dType = "Min60";
				break;
			case 4:
				this.dType = "Day";
				break;
			case 5:
				this.dType = "Week";
				break;
			case 6:
				this.dType = "Month";
				break;
			}
			this.clientDate = clientDate;
			this.sign = sign;
			this.count = count;
			this.arg1 = arg1;
			this.UserID = UserID;
		}

		/**
		 * Starts two independent polling threads, one for chart data and one for the price
		 * article, and then returns. Both belong to the start that made this task.
		 */
		public void run() {
			Thread thread = new Thread(new doQuotationTask(bCode, dType,
					PeriodStatus, clientDate, count, arg1, start));
			thread.start();
			
			Thread thread1 = new Thread(new doForeignExchangeArticleTask(bCode,UserID,start));
			thread1.start();

		}
	}

	/**
	 * Unlike the list tasks, this one fetches first and waits after, so the home screen gets data
	 * right away.
	 */
	class doGetHomeMarketListTask implements Runnable {
		private int start = starts;
		public doGetHomeMarketListTask() { }

		public void run() {
			while (run && start == starts) {
				// The "index" code selects the home market list.
				MarketList marketList = (MarketList) doForeignExchangeList(
						new String[] { "Code", "Version", "succ_callback" },
						"index", mFX168Application.getmVersion(), "");

				// Sent even when the fetch failed, so receivers of the "HomeMarketList" key must
				// accept a null list.
				Bundle marketListbundle = new Bundle();
				marketListbundle.putSerializable("HomeMarketList", marketList);
				Intent marketListbroadcast = new Intent();
				marketListbroadcast.setAction("com.fx168.anxin.SHOWRATE");
				marketListbroadcast.putExtras(marketListbundle);
				marketListbroadcast.putExtra("Home", "HomeMarketList");
				sendBroadcast(marketListbroadcast, "com.fx168.anxin.permission.SHOWRATE");

				// Same pause rule as the other loops: 3 s on Wi-Fi, 6 s otherwise, none without a
				// connection.
				if (networkUtils.isConnectWifi()) {
					synchronized (this) {
						try {
							this.wait(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else if (networkUtils.isConnectInternet()) {
					synchronized (this) {
						try {
							this.wait(6000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	/**
	 * Each pass fetches three lists in fixed order (brief news, economic calendar, column news)
	 * and broadcasts each one with its own "Home" tag before the single wait.
	 */
	class doGetTopHomeNewsListTask implements Runnable {
		private int start = starts;
		public doGetTopHomeNewsListTask() {}

		public void run() {
			while (run && start == starts) {
				//新闻即时简报
				NewsList Remind = (NewsList) doGetNewsList(
						new String[] { "code", "direction", "time", "count", "version","succ_callback" },
						"axcb", "1","", "1", mFX168Application.getmVersion(),"");
				// The news result is broadcast even if null; receivers tell the three results
				// apart by the "Home" extra value.
				Bundle Remindbundle = new Bundle();
				Remindbundle.putSerializable("Remind", Remind);
				Intent Remindbroadcast = new Intent();
				Remindbroadcast.setAction("com.fx168.anxin.SHOWRATE");
				Remindbroadcast.putExtras(Remindbundle);
				Remindbroadcast.putExtra("Home", "Remind");
				sendBroadcast(Remindbroadcast, "com.fx168.anxin.permission.SHOWRATE");
				System.out.println("Remind");
				
				//财经日历
				Calendars calendars = (Calendars) doGetCalendarList(new String[] { "EquipmentID", "Type","DayType","Date","NumOfPage" }, 
						mFX168Application.getDeviceId_2(), "3",FX168Setting.Calendars[0]+"", "", "1");
				// The calendar query uses type "3", the first FX168Setting.Calendars entry as day
				// type, an empty date and page "1".
				Bundle calendarsbundle = new Bundle();
				calendarsbundle.putSerializable("Calendars", calendars);
				Intent calendarsbroadcast = new Intent();
				calendarsbroadcast.setAction("com.fx168.anxin.SHOWRATE");
				calendarsbroadcast.putExtras(calendarsbundle);
				calendarsbroadcast.putExtra("Home", "Calendars");
				sendBroadcast(calendarsbroadcast, "com.fx168.anxin.permission.SHOWRATE");
				System.out.println("calendars");
				
				//新闻专栏
				NewsList Hot = (NewsList) doGetTopNewsList(
						new String[] { "column", "version","succ_callback" },
						newsColumn, mFX168Application.getmVersion(),"");
				Bundle Hotbundle = new Bundle();
				Hotbundle.putSerializable("Hot", Hot);
				Intent hotbroadcast = new Intent();
				hotbroadcast.setAction("com.fx168.anxin.SHOWRATE");
				hotbroadcast.putExtras(Hotbundle);
				hotbroadcast.putExtra("Home", "Hot");
				sendBroadcast(hotbroadcast, "com.fx168.anxin.permission.SHOWRATE");
				System.out.println("Hot");
							
				if (networkUtils.isConnectWifi()) {
					synchronized (this) {
						try {
							this.wait(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else if (networkUtils.isConnectInternet()) {
					synchronized (this) {
						try {
							this.wait(6000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	/**
	 * Polls the article for one code, using the start value passed from MarketBroadCastTask, so it
	 * stops with the chart loop of the same start.
	 */
	class doForeignExchangeArticleTask implements Runnable {
		/**
		 * Passed in rather than read from starts, so this thread shares the generation of the task
		 * that created it.
		 */
		private int start;
		private String bCode;
		private String UserID;

		public doForeignExchangeArticleTask(String bCode,String UserID,int start) {
			this.bCode = bCode;
			this.UserID = UserID;
			this.start = start;
		}

		public void run() {
			while (run && start == starts) {
				Article marticle = (Article) doForeignExchangeArticle(
						new String[] { "EquipmentID", "bCode", "Version",
								"succ_callback" },
						mFX168Application.getDeviceId_2(), bCode,mFX168Application.getmVersion(),"");
				// Broadcasts only when the article and all four price fields (current, high, last,
				// low) are present, so receivers never get a partial price set.
				if (marticle != null && marticle.getCurrentPrices() != null
						 && marticle.getHigh() != null
						&& marticle.getLastPrices() != null
						&& marticle.getLow() != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("Article", marticle);
					Intent broadcast = new Intent();
					broadcast.setAction("com.fx168.anxin.SHOWRATE");
					broadcast.putExtras(bundle);
					broadcast.putExtra("ForeignID", bCode);
					sendBroadcast(broadcast, "com.fx168.anxin.permission.SHOWRATE");
				}

				if(networkUtils.isConnectWifi()){
					synchronized (this) {
						try {
							this.wait(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}else if(networkUtils.isConnectInternet()){
					synchronized (this) {
						try {
							this.wait(6000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Polls chart bars for one code and period and moves the request date forward with each
	 * result.
	 */
	class doQuotationTask implements Runnable {
		private int start;
		private String bCode;
		private int count;
		private int arg1;
		private String dType;
		private String clientDate;
		private int PeriodStatus;

		public doQuotationTask(String bCode, String dType, int PeriodStatus,
				String clientDate, int count, int arg1, int start) {
			this.bCode = bCode;
			this.start = start;
			this.count = count;
			this.arg1 = arg1;
			this.PeriodStatus = PeriodStatus;
			this.dType = dType;
			this.clientDate = clientDate;
		}

		public void run() {
			while (run && start == starts) {
				// The date is URL-encoded because it goes into the query as is. Count 240 is sent
				// as "240".
				Quotation quotation = (Quotation) doQuotation(new String[] {
						"code", "dataType", "date", "count", "Version",
						"succ_callback" }, bCode, dType,
						URLEncoder.encode(clientDate), count + "",
						mFX168Application.getmVersion(),"");
				if (quotation != null && quotation.getListOHLCEntity().size() > 0) {
					Intent broadcast = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("Quotation", quotation);
					broadcast.setAction("com.fx168.anxin.SHOWRATE");
					broadcast.putExtras(bundle);
					broadcast.putExtra("ForeignID", bCode);
					broadcast.putExtra("dType", dType);
					broadcast.putExtra("clientDate", clientDate);
					broadcast.putExtra("count", count);
					broadcast.putExtra("arg1", arg1);
					sendBroadcast(broadcast, "com.fx168.anxin.permission.SHOWRATE");
					// After the broadcast, which still carries the date used for this request, the
					// date of the first returned bar becomes the date for the next request.
					clientDate = quotation.getListOHLCEntity().get(0).getDate();
					System.out.println(clientDate + "ohlc");
				}

				// Waits 6 * 10 * 1000 = 60000 ms, one minute, only when a connection exists;
				// without one the loop repeats at once.
				if (networkUtils.isConnectInternet()) {
					synchronized (this) {
						try {
							this.wait(6 * 10 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				}
			}
		}
	}

	/**
	 * Returns "" for null or empty input. Otherwise it returns the UTF-8 URL encoding, so "a|b"
	 * becomes "a%7Cb".
	 */
	public static String encode(String InString) {
		String OutString = "";
		if ((InString != null) && (!"".equals(InString))) {
			OutString = InString;
			try {
				// If UTF-8 were unsupported, OutString keeps the unencoded input set just above.
				OutString = URLEncoder.encode(InString, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return OutString;
	}
}
