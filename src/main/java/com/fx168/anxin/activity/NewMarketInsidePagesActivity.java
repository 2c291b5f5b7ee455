/*
 * Shows the live quote page for one instrument, chosen by the ForeignID extra: a price header, a
 * time-sharing line chart, and a candlestick chart with moving averages plus one selectable
 * indicator panel. Data arrives two ways. A MarketServices instance started in onResume broadcasts
 * Article and Quotation objects, which the receiver turns into handler messages. The refresh and
 * follow buttons instead run Runnables on TaskExecutor that call the FX168 API and post their
 * results to the same handler. The handler runs on the UI thread and routes on arg1 to initTop,
 * initTime_Sharing_Plan or initMAK_line_chart, keeping the last time-sharing and K-line quotations
 * so incremental updates can be merged into them. onResume and onPause must stay paired: one
 * registers the receiver and starts the service, the other unregisters and stops it.
 */
package com.fx168.anxin.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.FX168Setting;
import com.fx168.anxin.Indicator.BOLL;
import com.fx168.anxin.Indicator.KDJ;
import com.fx168.anxin.Indicator.MACD;
import com.fx168.anxin.Indicator.RSI;
import com.fx168.anxin.Indicator.VOL;
import com.fx168.anxin.MarketServices;
import com.fx168.anxin.R;
import com.fx168.anxin.charts.entity.LineEntity;
import com.fx168.anxin.charts.entity.OHLCEntity;
import com.fx168.anxin.charts.entity.StickEntity;
import com.fx168.anxin.charts.view.quotation.GridChart;
import com.fx168.anxin.charts.view.quotation.LineChart;
import com.fx168.anxin.charts.view.quotation.MACandleStickChart;
import com.fx168.anxin.charts.view.quotation.MAStickChart;
import com.fx168.anxin.error.FX168Error;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.interpolator.NetworkUtils;
import com.fx168.anxin.sys.TaskExecutor;
import com.fx168.anxin.types.Article;
import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.types.MarketContent;
import com.fx168.anxin.types.Quotation;
import com.fx168.anxin.widget.PopMenu;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NewMarketInsidePagesActivity extends Activity implements
		View.OnClickListener {

	private FX168Application mFX168Application;

	private TextView title, mtv_Close, mtv_new, mtv_open, mtv_highest, mtv_low,
			mtv_time, mtv_Applies, mtv_UpDownForehead;

	private ImageView but_zoomin, but_zoomout;

	private Button but_time, but_Kline, but_UserQuote, but_PeriodStatus,
			but_IndicatorStatus;

	private MACandleStickChart MAK_line_chart, MAK_boll_chart;
	private MAStickChart MAIndicator;
	private LineChart Time_Sharing_Plan;

	private LinearLayout K_line, time_sharing;

	private NetworkUtils networkUtils;
	/**
	 * Instrument id from the launching intent; it is sent with every service start and API request
	 * and compared against every broadcast, so updates for other instruments are dropped.
	 */
	private String ForeignID;
	/**
	 * Passed to the service with each start; cleared whenever the period or the chart view
	 * changes.
	 */
	private String clientDate = "";
	/**
	 * PeriodStatus indexes the Period menu and is mapped to a data type in doQuotationTask (0
	 * Min01 up to 6 Month), so the default 4 requests Day candles; IndicatorStatus picks the lower
	 * panel in initMAIndicator, where 0 builds MACD.
	 */
	private int PeriodStatus = 4, IndicatorStatus = 0;

	private PopMenu popMenuPeriod, popMenuIndicator;

	/**
	 * Set true by doQuotationTask on a worker thread and cleared by the handler on any result;
	 * while true the refresh button only shows a toast.
	 */
	private boolean isruning = false;

	private int popmenu_xoff, popmenu_yoff;

	/**
	 * Captured once in onCreate; it decides which views get listeners, the popup x offset, how
	 * many candles are shown and whether initdata fetches the article.
	 */
	private int morientation = Configuration.ORIENTATION_PORTRAIT; // 屏幕方向

	private WindowManager wm;
	private View GuideView;
	/**
	 * Guards removal of the guide overlay, which a tap, a timeout and onPause can each trigger;
	 * every path checks and clears it first, because WindowManager.removeView throws for a view
	 * that is no longer attached.
	 */
	private boolean GuideViewIsDisplay = false;

	/**
	 * Quotation caches the latest time-sharing data and KQuotation the latest K-line data; the
	 * incremental branch of the handler compares incoming entries against entry 0 of these lists
	 * and merges into them in place.
	 */
	private Quotation Quotation, KQuotation;

	private BroadcastReceiver marketReceiver = null;

	private int isfocus = 0; // 0:取消自选 1：自选

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both orientations load the same layout, but only portrait wires the title bar and the
		// zoom buttons; in landscape those fields stay null.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			morientation = Configuration.ORIENTATION_LANDSCAPE;
			setContentView(R.layout.newk_line_chart);

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			morientation = Configuration.ORIENTATION_PORTRAIT;
			setContentView(R.layout.newk_line_chart);

			title = (TextView) findViewById(R.id.title);
			findViewById(R.id.title_left_btn).setOnClickListener(this);
			// The Name and ForeignID extras are required: getExtras() is dereferenced without a
			// check here, in onResume and in onPause.
			title.setText(getIntent().getExtras().getString("Name"));

			findViewById(R.id.title_right_btn).setOnClickListener(this);

			but_zoomin = (ImageView) findViewById(R.id.but_zoomin);
			but_zoomout = (ImageView) findViewById(R.id.but_zoomout);

			but_zoomin.setOnClickListener(this);
			but_zoomout.setOnClickListener(this);
		}

		networkUtils = new NetworkUtils(this);

		mFX168Application = (FX168Application) getApplication();
		ForeignID = getIntent().getExtras().getString("ForeignID");

		mtv_Applies = (TextView) findViewById(R.id.mtv_Applies);
		mtv_Close = (TextView) this.findViewById(R.id.mtv_Close);
		mtv_highest = (TextView) this.findViewById(R.id.mtv_highest);
		mtv_low = (TextView) this.findViewById(R.id.mtv_low);
		mtv_new = (TextView) this.findViewById(R.id.mtv_new);
		mtv_open = (TextView) this.findViewById(R.id.mtv_open);
		mtv_time = (TextView) this.findViewById(R.id.mtv_time);
		mtv_UpDownForehead = (TextView) findViewById(R.id.mtv_UpDownForehead);

		K_line = (LinearLayout) findViewById(R.id.K_line);
		time_sharing = (LinearLayout) findViewById(R.id.time_sharing);
		MAK_line_chart = (MACandleStickChart) findViewById(R.id.MAK_line_chart);
		MAIndicator = (MAStickChart) findViewById(R.id.MAIndicator);
		MAK_boll_chart = (MACandleStickChart) findViewById(R.id.MAK_boll_chart);
		Time_Sharing_Plan = (LineChart) findViewById(R.id.Time_Sharing_Plan);

		but_time = (Button) findViewById(R.id.but_time);
		but_Kline = (Button) findViewById(R.id.but_Kline);

		but_time.setOnClickListener(this);
		but_Kline.setOnClickListener(this);

		but_UserQuote = (Button) findViewById(R.id.but_UserQuote);
		but_UserQuote.setOnClickListener(this);

		but_PeriodStatus = (Button) findViewById(R.id.but_PeriodStatus);
		but_IndicatorStatus = (Button) findViewById(R.id.but_IndicatorStatus);
		but_PeriodStatus.setOnClickListener(this);
		but_IndicatorStatus.setOnClickListener(this);

		popMenuPeriod = new PopMenu(this);
		popMenuPeriod.addItems(getResources().getStringArray(R.array.Period));

		popMenuPeriod
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A new period clears clientDate and restarts the service for that period
						// with arg1 2, so the result is drawn as K-line; picking the current
						// period again only closes the menu.
						if (PeriodStatus != position) {
							clientDate = "";
							PeriodStatus = position;
							but_PeriodStatus.setText(popMenuPeriod
									.getItems(position));
							StartServices(PeriodStatus, 240,
									2);
						}
						popMenuPeriod.dismiss();
					}
				});
		popMenuPeriod.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				but_PeriodStatus.setTextColor(getResources().getColor(
						R.color.white));
			}
		});

		popMenuIndicator = new PopMenu(this);
		popMenuIndicator.addItems(getResources()
				.getStringArray(R.array.Indicator));
		popMenuIndicator
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Changing the indicator uses no network: it redraws the K-line chart from
						// the cached KQuotation, and the choice is ignored until K-line data has
						// arrived.
						if (IndicatorStatus != position && KQuotation != null) {
							IndicatorStatus = position;
							but_IndicatorStatus.setText(popMenuIndicator
									.getItems(position));
							if (KQuotation != null)
								initMAK_line_chart(KQuotation);
						}
						popMenuIndicator.dismiss();
					}
				});
		popMenuIndicator
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						but_IndicatorStatus.setTextColor(getResources()
								.getColor(R.color.white));
					}
				});
		// The guide overlay appears only on the first portrait launch, and the flag is cleared
		// before it is shown so it never repeats; posting it 50 ms later lets onCreate return
		// before the window is added.
		if (mFX168Application.IsFirstRun() && morientation == Configuration.ORIENTATION_PORTRAIT) {
			mFX168Application.setIsFirstRun(false);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					DisplayGuideView();
				};
			}, 50);
		}

		// Landscape gets its own x offset for both popups, while the y offset is shared.
		if (morientation == Configuration.ORIENTATION_PORTRAIT)
			popmenu_xoff = getResources().getDimensionPixelSize(
					R.dimen.popmenu_xoff);
		else
			popmenu_xoff = getResources().getDimensionPixelSize(
					R.dimen.popmenu_xoffland);

		popmenu_yoff = getResources().getDimensionPixelSize(
				R.dimen.popmenu_yoff);

		// Only broadcasts whose ForeignID matches this page are handled. An Article becomes an
		// arg1 0 message for the header. A Quotation with an empty clientDate is a full load,
		// routed by the broadcast's arg1 (default 2, the K-line). Any other Quotation is sent as
		// arg1 4 with that routing value in arg2, so the handler merges it into cached data.
		// Quotation broadcasts must carry a clientDate extra, because it is dereferenced.
		marketReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.hasExtra("ForeignID")
						&& intent.getStringExtra("ForeignID").equals(ForeignID)) {
					Bundle bundle = intent.getExtras();
					if (bundle.containsKey("Article")) {
						Message successMsg = handler.obtainMessage();
						successMsg.what = 4369;
						successMsg.arg1 = 0;
						successMsg.obj = bundle.getSerializable("Article");
						handler.sendMessage(successMsg);
					} else if (bundle.containsKey("Quotation")) {
						Quotation mQuotation = (Quotation) bundle
								.getSerializable("Quotation");
						if (intent.getStringExtra("clientDate").equals("")) {
							Message successMsg = handler.obtainMessage();
							successMsg.what = 4369;
							successMsg.arg1 = intent.getIntExtra("arg1", 2);
							successMsg.obj = mQuotation;
							handler.sendMessage(successMsg);
						} else {
							Message successMsg = handler.obtainMessage();
							successMsg.what = 4369;
							successMsg.arg1 = 4;
							successMsg.arg2 = intent.getIntExtra("arg1", 2);
							successMsg.obj = mQuotation;
							handler.sendMessage(successMsg);
						}
					}
				}
			}
		};

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only senders holding the SHOWRATE permission can deliver to this receiver, and it is
		// registered only between onResume and onPause.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fx168.anxin.SHOWRATE");
		registerReceiver(marketReceiver, filter, "com.fx168.anxin.permission.SHOWRATE", null);
		// Each resume requests the current K-line period with arg1 2, whichever chart view is
		// showing.
		StartServices(PeriodStatus, 240, 2);
		MobclickAgent.onPageStart("行情内页"
				+ getIntent().getExtras().getString("Name")); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The overlay was added through the application's WindowManager rather than this
		// activity's window, so it must be removed here or it would stay on screen after the page
		// goes away.
		if (GuideViewIsDisplay) {
			GuideViewIsDisplay = false;
			wm.removeView(GuideView);
		}

		// Stopping the service and unregistering the receiver mirror the start and registration
		// done in onResume.
		Intent MarketServices = new Intent(this, MarketServices.class);
		stopService(MarketServices);
		unregisterReceiver(marketReceiver);

		MobclickAgent.onPageEnd("行情内页"
				+ getIntent().getExtras().getString("Name"));
		MobclickAgent.onPause(this);
	}

	/**
	 * Packs one request into intent extras and starts MarketServices. count is the number of
	 * entries asked for, and arg1 is put under the same extra name the receiver reads for routing.
	 */
	public void StartServices(int PeriodStatus, int count, int arg1) {
		Intent MarketServices = new Intent(NewMarketInsidePagesActivity.this,
				MarketServices.class);

		MarketServices.putExtra("userCode", "YOUR_USER_CODE"); // 用户账号
		MarketServices.putExtra("ForeignID", ForeignID); // 品种id
		MarketServices.putExtra("dType", PeriodStatus); // 周期
		MarketServices.putExtra("clientDate", clientDate);
		MarketServices.putExtra("sign", ""); // 签名
		MarketServices.putExtra("count", count);
		MarketServices.putExtra("UserID", ""); // 用户id
		MarketServices.putExtra("arg1", arg1);

		// An already running service is stopped first so that the new extras take effect through a
		// fresh start.
		if (mFX168Application.isServiceRunning(MarketServices.class.getName())) {
			stopService(MarketServices);
			startService(MarketServices);
		} else {
			startService(MarketServices);
		}

	}

	/**
	 * Fetches directly on TaskExecutor instead of through the service; only the refresh button
	 * calls it. The article request runs only in portrait. Without a connection only a toast is
	 * shown. arg1 3 routes the result to the time-sharing chart and arg1 2 to the K-line chart.
	 */
	public void initdata(int PeriodStatus, int count, int arg1) {
		if (networkUtils.isConnectInternet()) {
			if (morientation == Configuration.ORIENTATION_PORTRAIT) {
				TaskExecutor.Execute(new doForeignExchangeArticleTask());
			}

			TaskExecutor.Execute(new doQuotationTask("YOUR_USER_CODE",
					ForeignID, PeriodStatus, "", "", count, arg1));
		} else {
			Toast.makeText(NewMarketInsidePagesActivity.this, "网络连接不可用，请检查您的网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_btn:
			// Refresh reloads whichever view is visible: period 0 with arg1 3 for time-sharing,
			// otherwise the selected period with arg1 2.
			if (!isruning) {
				if (time_sharing.getVisibility() == LinearLayout.VISIBLE)
					initdata(0, 240, 3);
				else
					initdata(PeriodStatus, 240, 2);
			} else
				Toast.makeText(NewMarketInsidePagesActivity.this, "正在刷新，请稍后。。。",
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.but_time:
			but_time.setTextColor(getResources().getColor(
					R.color.but_pop_pressed));
			but_Kline.setTextColor(getResources().getColor(R.color.white));
			// Switching to time-sharing hides the period and indicator buttons, which apply only
			// to candles, and requests period 0 (Min01) with arg1 3; nothing is requested if
			// time-sharing is already visible.
			if (K_line.getVisibility() == LinearLayout.VISIBLE) {
				K_line.setVisibility(LinearLayout.GONE);
				time_sharing.setVisibility(LinearLayout.VISIBLE);
				but_PeriodStatus.setVisibility(Button.INVISIBLE);
				but_IndicatorStatus.setVisibility(Button.INVISIBLE);
				clientDate = "";
				StartServices(0, 240, 3);
			}
			break;
		case R.id.but_Kline:
			but_Kline.setTextColor(getResources().getColor(
					R.color.but_pop_pressed));
			but_time.setTextColor(getResources().getColor(R.color.white));
			// Switching back shows those buttons again and requests the selected K-line period
			// with arg1 2.
			if (time_sharing.getVisibility() == LinearLayout.VISIBLE) {
				time_sharing.setVisibility(LinearLayout.GONE);
				K_line.setVisibility(LinearLayout.VISIBLE);
				but_PeriodStatus.setVisibility(Button.VISIBLE);
				but_IndicatorStatus.setVisibility(Button.VISIBLE);
				StartServices(PeriodStatus, 240, 2);
			}
			break;
		case R.id.but_UserQuote:
			if (networkUtils.isConnectInternet()) {
				// The follow request sends isfocus as its type; initTop sets isfocus from the last
				// article's save flag.
				TaskExecutor.Execute(new doUserQuoteTask());
			} else {
				Toast.makeText(NewMarketInsidePagesActivity.this,
						"网络连接不可用，请检查您的网络", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.but_PeriodStatus:
			but_PeriodStatus.setTextColor(getResources().getColor(
					R.color.but_pop_pressed));
			popMenuPeriod.showAsDropDown(v, popmenu_xoff, popmenu_yoff);
			break;
		case R.id.but_IndicatorStatus:
			but_IndicatorStatus.setTextColor(getResources().getColor(
					R.color.but_pop_pressed));
			popMenuIndicator.showAsDropDown(v, popmenu_xoff, popmenu_yoff);
			break;
		case R.id.but_zoomin:
			// Zoom acts only when K-line data exists and the K-line view is showing; it zooms the
			// candle chart and whichever lower panel is visible, so both panels change together.
			if (KQuotation != null && K_line.getVisibility() == LinearLayout.VISIBLE) {
				MAK_line_chart.setZoomIn();
				if (MAIndicator.getVisibility() == View.VISIBLE)
					MAIndicator.setZoomIn();
				else
					MAK_boll_chart.setZoomIn();
			}
			break;
		case R.id.but_zoomout:
			if (KQuotation != null && K_line.getVisibility() == LinearLayout.VISIBLE) {
				MAK_line_chart.setZoomOut();
				if (MAIndicator.getVisibility() == View.VISIBLE)
					MAIndicator.setZoomOut();
				else
					MAK_boll_chart.setZoomOut();
			}
			break;

		}
	}

	/**
	 * Updates the header from an Article and flashes the latest price by comparing it with the
	 * text already shown. A rise sets a red background, a fall a green one, and an equal price
	 * clears it; after one second the background is cleared and the text turns white again. For
	 * example, old "1.2345" and new "1.2350" flash red. There is no flash when the old text is
	 * empty or either price is "--". An unparsable price is caught, and the fields are still
	 * updated.
	 */
	private void initTop(final Article article) {
		if (mtv_new != null && mtv_new.getText() != null &&
				!mtv_new.getText().equals("")) {
			String oldPrices = mtv_new.getText().toString().trim();
			String newPrices = article.getCurrentPrices();
			if(!oldPrices.equals("--")&&!newPrices.equals("--")){
				try {
					if (Float.parseFloat(newPrices) > Float.parseFloat(oldPrices)) {
						mtv_new.setBackgroundResource(R.drawable.market_red_bg);
						mtv_new.setTextColor(Color.BLACK);
					} else if (oldPrices.equals(newPrices)) {
						mtv_new.setBackgroundDrawable(null);
					} else if(Float.parseFloat(newPrices) < Float.parseFloat(oldPrices)){
						mtv_new.setBackgroundResource(R.drawable.market_green_bg);
						mtv_new.setTextColor(Color.BLACK);
					}
					new Handler().postDelayed(new Runnable() {
						public void run() {
							mtv_new.setBackgroundDrawable(null);
							mtv_new.setTextColor(Color.WHITE);
						};
					}, 1000);
				}catch (NumberFormatException  e) {
					e.printStackTrace();
				}
			}
		}
		mtv_new.setText(article.getCurrentPrices());

		mtv_Close.setText(article.getLastPrices());
		mtv_open.setText(article.getOpenQuotation());
		mtv_highest.setText(article.getHigh());
		mtv_low.setText(article.getLow());
		mtv_time.setText(article.getTime());
		// The change, percent change and their color come from MarketContent, built from the
		// current price and the previous close; the high, open and low fields are each colored the
		// same way against the previous close.
		MarketContent MarketApplies = new MarketContent(
				article.getCurrentPrices(), article.getLastPrices(), ForeignID);
		System.out.println("---------------------------涨跌幅："
				+ MarketApplies.getChanges());
		System.out.println("---------------------------涨跌："
				+ MarketApplies.getChange());
		mtv_Applies.setText(MarketApplies.getChanges());
		mtv_UpDownForehead.setText(MarketApplies.getChange());
		mtv_Applies.setTextColor(MarketApplies.getnewPriceColor());
		mtv_UpDownForehead.setTextColor(MarketApplies.getnewPriceColor());
		MarketContent MarketHigh = new MarketContent(article.getHigh(),
				article.getLastPrices(), ForeignID);
		mtv_highest.setTextColor(MarketHigh.getnewPriceColor());
		MarketContent Marketopen = new MarketContent(
				article.getOpenQuotation(), article.getLastPrices(), ForeignID);
		mtv_open.setTextColor(Marketopen.getnewPriceColor());
		MarketContent Marketlow = new MarketContent(article.getLow(),
				article.getLastPrices(), ForeignID);
		mtv_low.setTextColor(Marketlow.getnewPriceColor());

		// A save flag of "1" means the instrument is already followed, so the button offers to
		// cancel and isfocus becomes 0; any other value, null included, sets isfocus to 1 and
		// offers to follow.
		if (article.getSaveFlag() != "1"
				&& !"1".equals(article.getSaveFlag())) {
			isfocus = 1;
			but_UserQuote.setText("自选");
		} else {
			isfocus = 0;
			but_UserQuote.setText("取消自选");
		}
	}

	/**
	 * Draws the time-sharing chart from the quotation's entries, read from the last index back to
	 * 0, so the chart gets them in reverse of the stored order. Only close prices form the plotted
	 * line. The list must not be empty, since get(0) and Collections.max would throw; that is why
	 * the handler drops quotations with no entries.
	 */
	private void initTime_Sharing_Plan(Quotation mQuotation) {
		List<StickEntity> vol = new ArrayList<StickEntity>();
		List<LineEntity> lines = new ArrayList<LineEntity>();
		List<OHLCEntity> subohlc = new ArrayList<OHLCEntity>();

		LineEntity Min01line = new LineEntity();
		List<Float> linedata = new ArrayList<Float>();

		float max = mQuotation.getListOHLCEntity().get(0).getTurnover(), min = mQuotation
				.getListOHLCEntity().get(0).getTurnover();
		for (int i = mQuotation.getListOHLCEntity().size() - 1; i >= 0; i--) {

			OHLCEntity mOHLCEntity = mQuotation.getListOHLCEntity().get(i);
			subohlc.add(new OHLCEntity(mOHLCEntity.getOpen(), mOHLCEntity
					.getHigh(), mOHLCEntity.getLow(), mOHLCEntity.getClose(),
					mOHLCEntity.getDate(), mOHLCEntity.getTurnover()));
			linedata.add(mOHLCEntity.getClose());

			vol.add(new StickEntity(mOHLCEntity.getTurnover(), 0f, mOHLCEntity
					.getDate()));

			if (mOHLCEntity.getTurnover() > max)
				max = mOHLCEntity.getTurnover();
			if (mOHLCEntity.getTurnover() < min)
				min = mOHLCEntity.getTurnover();
		}

		Min01line.setTitle("Min01");
		Min01line.setLineColor(getResources().getColor(R.color.white));
		Min01line.setLineData(linedata);
		lines.add(Min01line);

		Time_Sharing_Plan.setPeriodStatus(0);
		Time_Sharing_Plan.setAxisXColor(Color.LTGRAY);
		Time_Sharing_Plan.setAxisYColor(Color.LTGRAY);
		Time_Sharing_Plan.setLatitudeColor(Color.GRAY);
		Time_Sharing_Plan.setLongitudeColor(Color.GRAY);
		Time_Sharing_Plan.setBorderColor(Color.LTGRAY);
		Time_Sharing_Plan.setLongtitudeFontColor(Color.WHITE);
		Time_Sharing_Plan.setLatitudeFontColor(Color.WHITE);
		Time_Sharing_Plan.setLatitudeNum(7);
		Time_Sharing_Plan.setLongtitudeNum(5);
		// The y range is the lowest and highest close, shown with 4 digits.
		Time_Sharing_Plan.setMaxPrice(Collections.max(linedata), 4);
		Time_Sharing_Plan.setMinPrice(Collections.min(linedata), 4);
		// Every entry is shown, so the candle count equals the list size.
		Time_Sharing_Plan.setMaxCandleSticksNum(subohlc.size());
		Time_Sharing_Plan.setDisplayAxisXTitle(true);
		Time_Sharing_Plan.setDisplayAxisYTitle(true);
		Time_Sharing_Plan.setDisplayLatitude(true);
		Time_Sharing_Plan.setDisplayLongitude(true);

		Time_Sharing_Plan.setLineData(lines);
		Time_Sharing_Plan.setOHLCData(subohlc);
	}

	/**
	 * Builds the candlestick chart and its averages, then the indicator panel. It works out a
	 * window of entries from static counts, reverses them into ohlc, and keeps the visible tail as
	 * subohlc. It computes five moving averages over the whole window, cut to match, and widens
	 * the price range to fit candles and averages.
	 */
	private void initMAK_line_chart(Quotation mkQuotation) {
		List<OHLCEntity> ohlc = new ArrayList<OHLCEntity>(), subohlc;
		List<StickEntity> vol = new ArrayList<StickEntity>();
		List<LineEntity> lines = new ArrayList<LineEntity>();

		// Portrait shows roughly 209 candles and landscape roughly 95, because this count is
		// subtracted from the window size to find the first visible index.
		if (morientation == Configuration.ORIENTATION_PORTRAIT) {
			FX168Setting.QUOTATION_DISPLAY_COUNT = 209;
		} else {
			FX168Setting.QUOTATION_DISPLAY_COUNT = 95;
		}
		// With 600 entries in portrait, ALLDATACOUNT is 600 − 320 = 280 and DISPLAYCOUNT is 280 −
		// 209 = 71. With 100 entries, ALLDATACOUNT is 100 and 100 − 209 is not positive, so
		// DISPLAYCOUNT is 1 and every entry is visible. These are static fields on FX168Setting,
		// so the values outlast this call.
		if (mkQuotation.getListOHLCEntity().size() >= 320) {
			FX168Setting.ALLDATACOUNT = mkQuotation.getListOHLCEntity().size()
					- 320;
			FX168Setting.DISPLAYCOUNT = FX168Setting.ALLDATACOUNT
					- FX168Setting.QUOTATION_DISPLAY_COUNT;
		} else {
			FX168Setting.ALLDATACOUNT = mkQuotation.getListOHLCEntity().size();
			if (FX168Setting.ALLDATACOUNT - FX168Setting.QUOTATION_DISPLAY_COUNT > 0)
				FX168Setting.DISPLAYCOUNT = FX168Setting.ALLDATACOUNT
						- FX168Setting.QUOTATION_DISPLAY_COUNT;
			else
				FX168Setting.DISPLAYCOUNT = 1;
		}

		// The range is seeded from entry 0, which is always inside the window copied below.
		float min = mkQuotation.getListOHLCEntity().get(0).getLow();
		float max = mkQuotation.getListOHLCEntity().get(0).getHigh();
		// Copies stored entries ALLDATACOUNT−1 down to 0, so ohlc holds the first ALLDATACOUNT
		// entries in reverse order.
		for (int i = FX168Setting.ALLDATACOUNT - 1; i >= 0; i--) {
			OHLCEntity mOHLCEntity = mkQuotation.getListOHLCEntity().get(i);
			ohlc.add(new OHLCEntity(mOHLCEntity.getOpen(), mOHLCEntity
					.getHigh(), mOHLCEntity.getLow(), mOHLCEntity.getClose(),
					mOHLCEntity.getDate(), mOHLCEntity.getTurnover()));
		}

		// Visible candles start at index DISPLAYCOUNT−1; in the 600-entry example that is
		// subList(70, 280), which is 210 candles.
		subohlc = ohlc.subList(FX168Setting.DISPLAYCOUNT - 1, ohlc.size());
		for (int j = 0; j < subohlc.size(); j++) {
			OHLCEntity mOHLCEntity = subohlc.get(j);
			if (min > mOHLCEntity.getLow())
				min = mOHLCEntity.getLow();
			if (max < mOHLCEntity.getHigh())
				max = mOHLCEntity.getHigh();
		}

		LineEntity MA5 = new LineEntity();
		MA5.setTitle("MA5");
		MA5.setLineColor(Color.BLUE);
		// Each average is computed over all of ohlc so the earliest visible points already have
		// history, then cut at the same start index as subohlc; initMA returns one value per
		// entry, which keeps each value aligned with its candle.
		List<Float> LineData5 = initMA(5, ohlc);
		LineData5 = LineData5.subList(FX168Setting.DISPLAYCOUNT - 1,
				LineData5.size());
		MA5.setLineData(LineData5); // 存入均线值
		lines.add(MA5);// 得到MA5均线

		LineEntity MA10 = new LineEntity();
		MA10.setTitle("MA10");
		MA10.setLineColor(Color.RED);
		List<Float> LineData10 = initMA(10, ohlc);
		LineData10 = LineData10.subList(FX168Setting.DISPLAYCOUNT - 1,
				LineData10.size());
		MA10.setLineData(LineData10); // 存入均线值
		lines.add(MA10);// 得到MA10均线

		LineEntity MA30 = new LineEntity();
		MA30.setTitle("MA30");
		MA30.setLineColor(getResources().getColor(R.drawable.lightgreen));
		List<Float> LineData30 = initMA(30, ohlc);
		LineData30 = LineData30.subList(FX168Setting.DISPLAYCOUNT - 1,
				LineData30.size());
		MA30.setLineData(LineData30); // 存入均线值
		lines.add(MA30);// 得到MA30均线

		LineEntity MA60 = new LineEntity();
		MA60.setTitle("MA60");
		MA60.setLineColor(getResources().getColor(R.drawable.orange));
		List<Float> LineData60 = initMA(60, ohlc);
		LineData60 = LineData60.subList(FX168Setting.DISPLAYCOUNT - 1,
				LineData60.size());
		MA60.setLineData(LineData60); // 存入均线值
		lines.add(MA60);// 得到MA60均线

		LineEntity MA120 = new LineEntity();
		MA120.setTitle("MA120");
		MA120.setLineColor(getResources().getColor(R.drawable.DeepPink));
		List<Float> LineData120 = initMA(120, ohlc);
		LineData120 = LineData120.subList(FX168Setting.DISPLAYCOUNT - 1,
				LineData120.size());
		MA120.setLineData(LineData120); // 存入均线值
		lines.add(MA120);// 得到MA120均线

		// The range is widened by every visible average value so no line is drawn outside the
		// chart.
		List<Float> maxmin = new ArrayList<Float>();
		maxmin.addAll(LineData5);
		maxmin.addAll(LineData10);
		maxmin.addAll(LineData30);
		maxmin.addAll(LineData60);
		maxmin.addAll(LineData120);
		if (Collections.max(maxmin) > max)
			max = Collections.max(maxmin);
		if (Collections.min(maxmin) < min)
			min = Collections.min(maxmin);

		MAK_line_chart.setAxisXColor(Color.LTGRAY);
		MAK_line_chart.setAxisYColor(Color.LTGRAY);
		MAK_line_chart.setLatitudeColor(Color.GRAY);
		MAK_line_chart.setLongitudeColor(Color.GRAY);
		MAK_line_chart.setBorderColor(Color.LTGRAY);
		MAK_line_chart.setLongtitudeFontColor(Color.WHITE);
		MAK_line_chart.setLatitudeFontColor(Color.WHITE);
		MAK_line_chart.setMaxCandleSticksNum(64);
		MAK_line_chart.setLatitudeNum(4);
		MAK_line_chart.setLongtitudeNum(5);
		MAK_line_chart.setMaxPrice(max, 2);
		MAK_line_chart.setMinPrice(min, 2);
		MAK_line_chart.setPeriodStatus(PeriodStatus);
		MAK_line_chart.setDisplayAxisXTitle(false);
		MAK_line_chart.setDisplayAxisYTitle(true);
		MAK_line_chart.setDisplayLatitude(true);
		MAK_line_chart.setDisplayLongitude(true);
		MAK_line_chart.setNegativeStickFillColor(getResources().getColor(
				R.drawable.lightgreen));
		MAK_line_chart.setLineData(lines);
		MAK_line_chart.setOHLCData(subohlc);
		// Touching the candle chart moves the crosshair on whichever lower panel is showing: the
		// BOLL chart for status 3, the stick chart otherwise.
		MAK_line_chart
				.setOntouchPointChangedListener(new GridChart.OntouchPointChangedListener() {
					@Override
					public void OntouchPointChanged(PointF touchPoint) {
						if (IndicatorStatus != 3)
							MAIndicator.setTouchPoint(touchPoint);
						else
							MAK_boll_chart.setTouchPoint(touchPoint);
					}
				});

		initMAIndicator(mkQuotation, subohlc, max, min, 2);
	}

	/**
	 * Builds the indicator picked by IndicatorStatus from the full quotation, not just the visible
	 * window: 0 MACD, 1 VOL, 2 KDJ, 3 BOLL, 4 RSI. BOLL is drawn on the candle-style chart
	 * together with the visible candles; the others go on the stick chart.
	 */
	public void initMAIndicator(Quotation mkQuotation,
			List<OHLCEntity> subohlc, float max, float min, int digits) {
		HashMap<String, Object> map = null;
		DecimalFormat df = new DecimalFormat();
		df.applyPattern("#######0.00");

		switch (IndicatorStatus) {
		case 0:
			MACD macd = new MACD(mkQuotation);
			map = macd.GetIndicator();
			break;
		case 1:
			VOL vol = new VOL(mkQuotation);
			map = vol.GetIndicator();
			break;
		case 2:
			KDJ kdj = new KDJ(mkQuotation);
			map = kdj.GetIndicator();
			break;
		case 3:
			BOLL boll = new BOLL(mkQuotation);
			map = boll.GetIndicator();
			break;
		case 4:
			RSI rsi = new RSI(mkQuotation);
			map = rsi.GetIndicator();
			break;
		}
		if (IndicatorStatus != 3)
			initOtherschart(map, digits);
		else
			initbollchart(map, subohlc, max, min, digits);
	}

	/**
	 * Shows the stick panel and hides the BOLL panel. Indicator1 and Indicator2 become lines.
	 * Indicator3, paired by index with date, becomes the sticks, and it is also drawn as a line
	 * for statuses other than 0 and 1. So MACD shows lines and sticks, VOL only sticks, and KDJ
	 * and RSI only lines. Indicator3 and date must be the same length.
	 */
	@SuppressWarnings("unchecked")
	void initOtherschart(HashMap<String, Object> map, int digits) {
		MAIndicator.setVisibility(View.VISIBLE);
		MAK_boll_chart.setVisibility(View.GONE);
		List<StickEntity> vol = new ArrayList<StickEntity>();
		List<LineEntity> vlines = new ArrayList<LineEntity>();

		if (map.containsKey("Indicator1")) {
			LineEntity VMA5 = new LineEntity();
			VMA5.setTitle("MA5");
			VMA5.setLineColor(Color.BLUE);
			VMA5.setLineData((List<Float>) map.get("Indicator1"));
			vlines.add(VMA5);
		}
		if (map.containsKey("Indicator2")) {
			LineEntity VMA10 = new LineEntity();
			VMA10.setTitle("MA10");
			VMA10.setLineColor(Color.RED);
			VMA10.setLineData((List<Float>) map.get("Indicator2"));
			vlines.add(VMA10);
		}
		if (map.containsKey("Indicator3") && map.containsKey("date")) {
			List<Float> Indicator3 = (List<Float>) map.get("Indicator3");
			List<String> date = (List<String>) map.get("date");
			LineEntity VMA15 = new LineEntity();
			VMA15.setTitle("MA15");
			VMA15.setLineColor(getResources()
					.getColor(R.drawable.lightgreen));
			VMA15.setLineData((List<Float>) map.get("Indicator3"));
			if (IndicatorStatus != 0 && IndicatorStatus != 1) {
				vlines.add(VMA15);
			}
			for (int i = 0; i < Indicator3.size(); i++) {
				vol.add(new StickEntity(Indicator3.get(i), 0f, date.get(i)));
			}
		}

		MAIndicator.setIndicatorStatus(IndicatorStatus);
		MAIndicator.setPeriodStatus(PeriodStatus);
		MAIndicator.setAxisXColor(Color.LTGRAY);
		MAIndicator.setAxisYColor(Color.LTGRAY);
		MAIndicator.setLatitudeColor(Color.GRAY);
		MAIndicator.setLongitudeColor(Color.GRAY);
		MAIndicator.setBorderColor(Color.LTGRAY);
		MAIndicator.setLongtitudeFontColor(Color.WHITE);
		MAIndicator.setLatitudeFontColor(Color.WHITE);
		MAIndicator.setAxisMarginTop(5);
		MAIndicator.setMaxStickDataNum(64);
		MAIndicator.setLatitudeNum(4);
		MAIndicator.setLongtitudeNum(5);

		// VOL uses the caller's digits and a floor of 0; the other indicators take max and min
		// from the map with 4 digits, so the map must hold Float values under those keys.
		if (IndicatorStatus != 1)
			MAIndicator.setMaxValue((Float) map.get("max"), 4);
		else
			MAIndicator.setMaxValue((Float) map.get("max"), digits);
		if (IndicatorStatus != 1)
			MAIndicator.setMinValue((Float) map.get("min"), 4);
		else
			MAIndicator.setMinValue(0f, digits);
		MAIndicator.setDisplayAxisXTitle(true);
		MAIndicator.setDisplayAxisYTitle(true);
		MAIndicator.setDisplayLatitude(true);
		MAIndicator.setDisplayLongitude(true);
		MAIndicator.setDisplayCrossY(false);
		MAIndicator.setDisplayCrossYOnTouch(false);
		MAIndicator.setDashLatitude(true);
		MAIndicator.setDashLongitude(true);

		// These steps set the final state step by step: VOL ends with sticks shown and no lines,
		// MACD ends with lines and sticks, and every other status ends with lines only.
		if (IndicatorStatus != 1)
			MAIndicator.setLineData(vlines);
		if (IndicatorStatus != 0)
			MAIndicator.setSTICKDATA_IS_DISPLAY(false);
		if (IndicatorStatus == 1) {
			MAIndicator.setSTICKDATA_IS_DISPLAY(true);
			MAIndicator.setLineData(null);
		}
		if (IndicatorStatus == 0) {
			MAIndicator.setSTICKDATA_IS_DISPLAY(true);
		}
		MAIndicator.setStickData(vol);

		// Touches on this panel move the crosshair on the candle chart, the reverse of the
		// listener set in initMAK_line_chart.
		MAIndicator
				.setOntouchPointChangedListener(new GridChart.OntouchPointChangedListener() {
					@Override
					public void OntouchPointChanged(PointF touchPoint) {
						MAK_line_chart.setTouchPoint(touchPoint);
					}
				});
	}

	/**
	 * Shows the BOLL panel in place of the stick panel. It draws Indicator1 to Indicator3 as three
	 * lines over the same visible candles as the main chart, so both charts line up. Its y range
	 * comes from the map's max and min, shown with the given digits.
	 */
	@SuppressWarnings("unchecked")
	void initbollchart(HashMap<String, Object> map, List<OHLCEntity> subohlc,
			float max, float min, int digits) {
		List<LineEntity> vlines = new ArrayList<LineEntity>();
		MAIndicator.setVisibility(View.GONE);
		MAK_boll_chart.setVisibility(View.VISIBLE);
		LineEntity MA5 = new LineEntity();
		MA5.setTitle("MA5");
		MA5.setLineColor(Color.BLUE);
		MA5.setLineData((List<Float>) map.get("Indicator1"));
		vlines.add(MA5);

		LineEntity MA10 = new LineEntity();
		MA10.setTitle("MA10");
		MA10.setLineColor(Color.RED);
		MA10.setLineData((List<Float>) map.get("Indicator2"));
		vlines.add(MA10);

		LineEntity MA30 = new LineEntity();
		MA30.setTitle("MA30");
		MA30.setLineColor(getResources().getColor(R.drawable.lightgreen));
		MA30.setLineData((List<Float>) map.get("Indicator3"));
		vlines.add(MA30);

		MAK_boll_chart.setDisplayCrossY(false);
		MAK_boll_chart.setDisplayCrossYOnTouch(false);

		MAK_boll_chart.setIndicatorStatus(IndicatorStatus);
		MAK_boll_chart.setPeriodStatus(PeriodStatus);
		MAK_boll_chart.setAxisXColor(Color.LTGRAY);
		MAK_boll_chart.setAxisYColor(Color.LTGRAY);
		MAK_boll_chart.setLatitudeColor(Color.GRAY);
		MAK_boll_chart.setLongitudeColor(Color.GRAY);
		MAK_boll_chart.setBorderColor(Color.LTGRAY);
		MAK_boll_chart.setLongtitudeFontColor(Color.WHITE);
		MAK_boll_chart.setLatitudeFontColor(Color.WHITE);
		MAK_boll_chart.setMaxCandleSticksNum(subohlc.size());
		MAK_boll_chart.setLatitudeNum(4);
		MAK_boll_chart.setLongtitudeNum(5);
		MAK_boll_chart.setMaxPrice((Float) map.get("max"), digits);
		MAK_boll_chart.setMinPrice((Float) map.get("min"), digits);
		MAK_boll_chart.setAxisMarginBottom(16);
		MAK_boll_chart.setDisplayAxisXTitle(true);
		MAK_boll_chart.setDisplayAxisYTitle(true);
		MAK_boll_chart.setDisplayLatitude(true);
		MAK_boll_chart.setDisplayLongitude(true);
		MAK_boll_chart.setDashLatitude(true);
		MAK_boll_chart.setDashLongitude(true);
		MAK_boll_chart.setNegativeStickFillColor(getResources().getColor(
				R.drawable.lightgreen));
		MAK_boll_chart.setLineData(vlines);
		MAK_boll_chart.setOHLCData(subohlc);
		MAK_boll_chart
				.setOntouchPointChangedListener(new GridChart.OntouchPointChangedListener() {

					@Override
					public void OntouchPointChanged(PointF touchPoint) {
						MAK_line_chart.setTouchPoint(touchPoint);
					}
				});
	}

	/**
	 * Created with the no-argument constructor while the activity is constructed, so it is bound
	 * to the main looper, and every chart update below runs on the UI thread. Only message code
	 * 4369 is handled; every sender in this class uses it.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:

				// Any result, failed ones included, ends the pending state so refresh works again.
				isruning = false;
				// a quotation without candles (a contract with no data) has nothing to draw
				if (msg.obj instanceof Quotation && ((Quotation) msg.obj).getListOHLCEntity().isEmpty())
					break;
				// A null obj means the request failed, because the API helpers return null on any
				// exception; it produces the network toast.
				if (msg.obj != null) {

					// arg1 0 goes to the header, 1 and 3 to the time-sharing chart, 2 to the
					// K-line chart, and 4 to an incremental merge whose target arg2 picks in the
					// same numbering.
					switch (msg.arg1) {
					case 0:
						// The header is redrawn only when the current price, high, previous close
						// and low are all present.
						Article marticle = (Article) msg.obj;
						if (marticle != null
								&& marticle.getCurrentPrices() != null
								&& marticle.getHigh() != null
								&& marticle.getLastPrices() != null
								&& marticle.getLow() != null)
							initTop(marticle);
						break;
					case 1:
						Quotation = (Quotation) msg.obj;
						initTime_Sharing_Plan(Quotation);
						break;
					case 2:
						KQuotation = (Quotation) msg.obj;
						initMAK_line_chart(KQuotation);
						break;
					case 3:
						Quotation = (Quotation) msg.obj;
						initTime_Sharing_Plan(Quotation);
						break;
					case 4:
						// Incremental update: prepend entries newer than the cached first entry
						Quotation mQuotation = (Quotation) msg.obj;
						// Finds the incoming entry whose date equals cached entry 0 and inserts
						// every incoming entry before it at the front, in order. It then trims the
						// tail by the same count, so the length stays the same. For example,
						// cached [D5, D4, D3] with incoming [D7, D6, D5, D4] matches at i = 2;
						// inserting D7 and D6 gives [D7, D6, D5, D4, D3], and trimming to 5 − 2 =
						// 3 leaves [D7, D6, D5].
						switch (msg.arg2) {
						case 1:
							for (int i = 0; i < mQuotation.getListOHLCEntity()
									.size(); i++) {
								if (mQuotation.getListOHLCEntity().get(i)
										.getDate()
										.equals(Quotation.getListOHLCEntity().get(0).getDate())) {
									List<OHLCEntity> msubList = mQuotation
											.getListOHLCEntity().subList(0, i);
									for (int j = 0; j < msubList.size(); j++) {
										Quotation.getListOHLCEntity().add(j,
												msubList.get(j));
									}
									Quotation.setListOHLCEntity(Quotation
											.getListOHLCEntity().subList(
													0,
													Quotation.getListOHLCEntity()
															.size() - i));
								}
							}
							// If no date matched, the cache is unchanged but the chart is still
							// redrawn; the cached quotation must already exist for this branch.
							initTime_Sharing_Plan(Quotation);
							break;
						// Same merge into KQuotation; redrawing also rebuilds the averages and the
						// indicator panel from the merged list.
						case 2:
							for (int i = 0; i < mQuotation.getListOHLCEntity()
									.size(); i++) {
								if (mQuotation.getListOHLCEntity().get(i)
										.getDate()
										.equals(KQuotation.getListOHLCEntity().get(0).getDate())) {
									List<OHLCEntity> msubList = mQuotation
											.getListOHLCEntity().subList(0, i);
									for (int j = 0; j < msubList.size(); j++) {
										KQuotation.getListOHLCEntity().add(j,
												msubList.get(j));
									}
									KQuotation.setListOHLCEntity(KQuotation
											.getListOHLCEntity().subList(
													0,
													KQuotation.getListOHLCEntity()
															.size() - i));
								}
							}
							initMAK_line_chart(KQuotation);
							break;
						// Time-sharing loads can arrive as arg1 1 or 3, so this branch repeats the
						// arg2 1 merge into the same cache.
						case 3:
							for (int i = 0; i < mQuotation.getListOHLCEntity()
									.size(); i++) {
								if (mQuotation.getListOHLCEntity().get(i)
										.getDate()
										.equals(Quotation.getListOHLCEntity().get(0).getDate())) {
									List<OHLCEntity> msubList = mQuotation
											.getListOHLCEntity().subList(0, i);
									for (int j = 0; j < msubList.size(); j++) {
										Quotation.getListOHLCEntity().add(j,
												msubList.get(j));
									}
									Quotation.setListOHLCEntity(Quotation
											.getListOHLCEntity().subList(
													0,
													Quotation.getListOHLCEntity()
															.size() - i));
								}
							}
							initTime_Sharing_Plan(Quotation);
							break;
						}
						break;
					}
				} else {
					Toast.makeText(NewMarketInsidePagesActivity.this,
							"您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	/**
	 * Returns one average per entry using a running sum. Before the window fills, it averages all
	 * closes so far; after that it adds the new close and drops the one days back. With days 5 and
	 * closes 1 to 6, the values are 1, 1.5, 2, 2.5, 3, then (15 + 6 − 1) / 5 = 4. Periods below 2
	 * return null.
	 */
	private List<Float> initMA(int days, List<OHLCEntity> ohlc) {
		if (days < 2)
			return null;

		List<Float> MA5Values = new ArrayList<Float>();
		float sum = 0f, avg = 0f, close;

		for (int i = 0; i < ohlc.size(); i++) {

			close = ohlc.get(i).getClose();

			if (i < days)
				avg = (sum += close) / (i + 1);
			else {
				sum = sum + close - ohlc.get(i - days).getClose();
				avg = sum / days;
			}
			MA5Values.add(avg);
		}

		return MA5Values;
	}

	/**
	 * Fetches the header article on a worker thread and posts it as arg1 0; a failed fetch posts
	 * null, and the handler turns that into the network toast.
	 */
	class doForeignExchangeArticleTask implements Runnable {

		@Override
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.arg1 = 0;
			successMsg.obj = doForeignExchangeArticle(
					new String[] { "EquipmentID", "ForeignID", "UserID" },
					mFX168Application.getDeviceId_2(), "" + ForeignID, "");
			handler.sendMessage(successMsg);
		}
	}

	class doQuotationTask implements Runnable {

		private String userCode, bCode, dType, clientDate, sign;
		private int count, arg1;

		/**
		 * Maps the period index to the API's data type name, using the same numbering as the
		 * Period menu; an index outside 0 to 6 leaves dType null.
		 */
		public doQuotationTask(String userCode, String bCode, int dType,
				String clientDate, String sign, int count, int arg1) {
			this.userCode = userCode;
			this.bCode = bCode;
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
		}

		@Override
		public void run() {

			Message successMsg = handler.obtainMessage();
			// Set here on the worker thread and cleared by the handler when this message arrives.
			isruning = true;
			successMsg.what = 4369;
			successMsg.arg1 = arg1;
			// The request sends code, data type, date, count, version and an empty succ_callback,
			// in that key order.
			successMsg.obj = doQuotation(new String[] { "code", "dataType",
					"date", "count", "Version", "succ_callback" }, bCode,
					dType, clientDate, "" + count,
					mFX168Application.getmVersion(), "");
			handler.sendMessage(successMsg);
		}
	}

	/**
	 * Sends the follow or unfollow request with isfocus as its type and posts the result as arg1
	 * 10. The handler only clears the pending flag for that value, or shows the network toast when
	 * the result is null.
	 */
	class doUserQuoteTask implements Runnable {

		@Override
		public void run() {
			Message successMsg = new Message();
			successMsg.what = 4369;
			successMsg.arg1 = 10;
			successMsg.obj = setAttention(new String[] { "EquipmentID", "bCode",
					"type", "Version", "succ_callback" }, mFX168Application.getDeviceId_2(),
					"" + ForeignID, "" + isfocus,
					mFX168Application.getmVersion(), "");
			handler.sendMessage(successMsg);
		}
	}

	/**
	 * Builds a query string of key=value& pairs in key order and passes it to doUserQuote; keys
	 * {a, b} with values {x, y} give "a=x&b=y&". params needs at least as many entries as
	 * pairKeys, or the loop throws. FX168Error, FX168Exception and IOException are printed and
	 * turned into a null result.
	 */
	FX168Type setAttention(String[] pairKeys, String... params) {

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doUserQuote(
					sb.toString());
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}// 参数对 参数化数据请求
		return null;
	}

	/**
	 * Same query construction and null-on-failure rule, sent to doForeignExchangeArticle.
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
		}// 参数对 参数化数据请求
		return null;
	}

	/**
	 * Same query construction and null-on-failure rule, sent to dogetQuotationData.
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
		}// 参数对 参数化数据请求
		return null;
	}

	/**
	 * Adds the guide layout as its own overlay window through the application's WindowManager. It
	 * cannot take focus, and touches outside it pass to the windows behind. Whichever comes first
	 * removes it: a tap on it, the 10-second timer, or onPause.
	 */
	private void DisplayGuideView() {
		wm = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.format = 1;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		GuideView = LayoutInflater.from(this).inflate(R.layout.guide, null);

		wm.addView(GuideView, wmParams);
		GuideViewIsDisplay = true;
		GuideView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GuideViewIsDisplay) {
					GuideViewIsDisplay = false;
					wm.removeView(GuideView);
				}
			}
		});

		// The timer removes the overlay only if the display flag is still set, so it does nothing
		// after an earlier removal.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (GuideViewIsDisplay) {
					GuideViewIsDisplay = false;
					wm.removeView(GuideView);
				}
			}
		}, 10 * 1000);
	}
}
