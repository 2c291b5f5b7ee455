/*
 * Robolectric tests for NewMarketInsidePagesActivity, the quote detail that asks MarketServices
 * for data and draws the broadcast answers. A test opens the screen, and runService then starts
 * the service the screen last asked for, keeping one controller in the static list and destroying
 * the one before. waitFor and settle idle the main looper while background answers arrive. field
 * reads private GridChart state by reflection so candles, lines and zoom can be checked. The first
 * test drives MarketServices directly, and one test sends a SHOWRATE broadcast by hand to check
 * merging.
 */
package com.fx168.anxin.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.MarketServices;
import com.fx168.anxin.R;
import com.fx168.anxin.StandIn;
import com.fx168.anxin.charts.entity.LineEntity;
import com.fx168.anxin.charts.entity.OHLCEntity;
import com.fx168.anxin.charts.entity.StickEntity;
import com.fx168.anxin.charts.view.quotation.GridChart;
import com.fx168.anxin.types.Quotation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote detail: price header, K-line and time-share charts, pickers, zoom, refresh, watch-list, guide. */
@RunWith(RobolectricTestRunner.class)
public class MarketDetailTest {
	/**
	 * The colour of a falling value; a rising one uses Color.RED.
	 */
	static final int GREEN = Color.parseColor("#008b00");
	/**
	 * Static so the static helpers share it. tearDown destroys every controller so that no polling
	 * outlives a test.
	 */
	private static final List<ServiceController<MarketServices>> services = new ArrayList<ServiceController<MarketServices>>();
	private NewMarketInsidePagesActivity detail;

	@Before
	public void setUp() {
		wifi();
	}

	/** The stand-in server, and Wi-Fi, so the services poll every 3 s. */
	static void wifi() {
		StandIn.use();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void tearDown() {
		stopServices();
	}

	/** Runs the MarketServices the screens asked for last, as the system would, after stopping the one before. */
	static Intent runService() {
		// Takes every start request queued since the last call and keeps only the newest, which
		// carries the screen's latest choice of period or chart.
		Application app = RuntimeEnvironment.getApplication();
		Intent last = null, next;
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			last = next;
		}
		// Only one service runs at a time, so a new request replaces the old polling.
		stopServices();
		services.add(Robolectric.buildService(MarketServices.class, last).create().startCommand(0, 1));
		return last;
	}

	static void stopServices() {
		for (ServiceController<MarketServices> s : services) {
			s.destroy();
		}
		services.clear();
	}

	/** Lets background answers in flight arrive and be handled. */
	static void settle(int ms) throws InterruptedException {
		// ms / 100 rounds down, so settle(150) waits 100 ms once and settle(50) does not wait.
		for (int i = 0; i < ms / 100; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Idles the main looper until cond holds, for at most 10 s. */
	static void waitFor(String what, Callable<Boolean> cond) throws Exception {
		// Up to 100 rounds of idle, check, then sleep 100 ms. Checking right after each idle sees
		// a result as soon as its message is handled.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	private void open(String id, String name) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMarketInsidePagesActivity.class)
				.putExtra("ForeignID", id).putExtra("Name", name).putExtra("Isvol", 0);
		detail = Robolectric.buildActivity(NewMarketInsidePagesActivity.class, intent).setup().get();
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private int color(int id) {
		return ((TextView) detail.findViewById(id)).getCurrentTextColor();
	}

	private GridChart chart(int id) {
		return (GridChart) detail.findViewById(id);
	}

	private List<OHLCEntity> candles(int id) throws Exception {
		return field(chart(id), "ohlcData");
	}

	/** Taps the picker button and then the item of its popup; returns the popup's item count. */
	private int pick(int button, int item) {
		detail.findViewById(button).performClick();
		// The popup is taken as the latest PopupWindow known to the application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView();
		list.performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isShowing());
		// The row count tells the caller how many choices the popup offered.
		return list.getCount();
	}

	@Test
	public void aLaterStartStopsThePollingForTheQuoteBefore() throws Exception {
		MarketServices service = Robolectric.setupService(MarketServices.class);
		for (String id : new String[] { "CU1407", "AL1407" }) {
			// Two starts on the same instance, the second for another contract, which must end the
			// polling for the first.
			service.onStart(new Intent().putExtra("ForeignID", id).putExtra("dType", 4).putExtra("clientDate", ""), 1);
		}
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		waitFor("the first answers", () -> sent.size() > 0);
		// A 1 s pause lets answers to requests already in flight for CU1407 arrive. Every
		// broadcast counted after before must then be for AL1407.
		Thread.sleep(1000); // answers to what was asked before the second start
		int before = sent.size();
		waitFor("the next article", () -> sent.size() > before);
		Thread.sleep(1000);
		service.onDestroy();
		for (Intent next : sent.subList(before, sent.size())) {
			assertEquals("AL1407", next.getStringExtra("ForeignID"));
		}
	}

	@Test
	public void headerAndKLineComeFromTheService() throws Exception {
		open("CU1407", "沪铜1407");
		assertEquals("沪铜1407", text(R.id.title));
		Intent asked = runService();
		assertEquals("CU1407", asked.getStringExtra("ForeignID"));
		assertEquals(4, asked.getIntExtra("dType", -1));
		// The header is filled once its price text is non-empty, and the K-line once ohlcData is
		// set.
		waitFor("header and K-line", () -> text(R.id.mtv_new).length() > 0 && candles(R.id.MAK_line_chart) != null);
		// 47867 against a previous close of 48120: down, in green
		assertEquals("47867", text(R.id.mtv_new));
		assertEquals("48120", text(R.id.mtv_Close));
		assertEquals("47595", text(R.id.mtv_open));
		assertEquals("47977", text(R.id.mtv_highest));
		assertEquals("47485", text(R.id.mtv_low));
		assertEquals("2014-05-16 15:00:00", text(R.id.mtv_time));
		// -253 is 47867 − 48120, and -0.53% is −253 / 48120 ≈ −0.526% rounded to two places.
		assertEquals("-253", text(R.id.mtv_UpDownForehead));
		assertEquals("-0.53%", text(R.id.mtv_Applies));
		assertEquals(GREEN, color(R.id.mtv_Applies));
		assertEquals(GREEN, color(R.id.mtv_UpDownForehead));
		// Even the day's high, 47977, shows green because it is below the previous close of 48120.
		assertEquals(GREEN, color(R.id.mtv_highest));
		assertEquals("自选", text(R.id.but_UserQuote));

		List<OHLCEntity> k = candles(R.id.MAK_line_chart);
		// 26 candles ordered oldest to newest, so index 25 is the latest quote.
		assertEquals(26, k.size());
		assertEquals("2014-05-16 15:00:00", k.get(25).getDate());
		assertEquals(47867f, k.get(25).getClose(), 0f);
		List<LineEntity> ma = field(chart(R.id.MAK_line_chart), "lineData");
		assertEquals(5, ma.size());
		assertEquals("MA5", ma.get(0).getTitle());
		assertEquals("MA120", ma.get(4).getTitle());
		// MA5 at index 25 is the mean of the closes at indexes 21 to 25, the last five candles.
		float sum = 0;
		for (int i = 21; i < 26; i++) {
			sum += k.get(i).getClose();
		}
		assertEquals(sum / 5, (Float) ma.get(0).getLineData().get(25), 0.01f);
		// MACD below: two lines and 26 sticks
		assertEquals(View.VISIBLE, detail.findViewById(R.id.MAIndicator).getVisibility());
		assertEquals(26, ((List<StickEntity>) field(chart(R.id.MAIndicator), "stickData")).size());
		assertEquals(2, ((List<LineEntity>) field(chart(R.id.MAIndicator), "lineData")).size());
	}

	private String date(int id, int i) throws Exception {
		return candles(id).get(i).getDate();
	}

	@Test
	public void periodAndIndicatorPickersRedrawAndZoom() throws Exception {
		open("CU1407", "沪铜1407");
		runService();
		waitFor("day candles", () -> candles(R.id.MAK_line_chart) != null);
		// The period popup offers seven items. Item 1 relabels the button and makes the next
		// request ask for dType 1.
		assertEquals(7, pick(R.id.but_PeriodStatus, 1));
		assertEquals("5分钟", text(R.id.but_PeriodStatus));
		assertEquals(1, runService().getIntExtra("dType", -1));
		waitFor("5-minute candles", () -> "2014-05-16 14:55:00".equals(date(R.id.MAK_line_chart, 24)));
		assertEquals(1, (int) field(chart(R.id.MAK_line_chart), "periodStatus"));

		// Indicator item 3 hides MAIndicator and shows a separate chart with three lines over the
		// same candles.
		assertEquals(5, pick(R.id.but_IndicatorStatus, 3));
		assertEquals("BOLL", text(R.id.but_IndicatorStatus));
		assertEquals(View.GONE, detail.findViewById(R.id.MAIndicator).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.MAK_boll_chart).getVisibility());
		assertEquals(3, ((List<?>) field(chart(R.id.MAK_boll_chart), "lineData")).size());
		assertEquals("2014-05-16 14:55:00", date(R.id.MAK_boll_chart, 24));

		// the indicator stays BOLL while the period changes to months
		pick(R.id.but_PeriodStatus, 6);
		assertEquals("月线", text(R.id.but_PeriodStatus));
		assertEquals(6, runService().getIntExtra("dType", -1));
		waitFor("month candles", () -> "2014-04-16 15:00:00".equals(date(R.id.MAK_boll_chart, 24)));
		List<OHLCEntity> k = candles(R.id.MAK_line_chart);
		float high = 0;
		for (OHLCEntity e : k) {
			high = Math.max(high, e.getHigh());
		}
		// The chart's top value is at least the highest candle high, so no candle is drawn above
		// the chart.
		assertTrue((Float) field(chart(R.id.MAK_boll_chart), "maxValue") >= high);

		pick(R.id.but_IndicatorStatus, 1);
		assertEquals("VOL", text(R.id.but_IndicatorStatus));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.MAIndicator).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.MAK_boll_chart).getVisibility());
		// VOL has no lines: each stick's height is the candle's turnover, and the axis starts at
		// 0.
		assertNull(field(chart(R.id.MAIndicator), "lineData"));
		List<StickEntity> vol = field(chart(R.id.MAIndicator), "stickData");
		assertEquals(k.get(25).getTurnover(), vol.get(25).getHigh(), 0.5f);
		assertEquals(0f, (Float) field(chart(R.id.MAIndicator), "minValue"), 0f);

		// Three zoom-ins leave 16 candles visible, and the indicator chart keeps the same count as
		// the K-line.
		for (int i = 0; i < 3; i++) {
			detail.findViewById(R.id.but_zoomin).performClick();
		}
		assertEquals(16, (int) field(chart(R.id.MAK_line_chart), "maxNum"));
		assertEquals(16, (int) field(chart(R.id.MAIndicator), "maxNum"));
		// zooming out stops at all 26 candles
		detail.findViewById(R.id.but_zoomout).performClick();
		detail.findViewById(R.id.but_zoomout).performClick();
		assertEquals(26, (int) field(chart(R.id.MAK_line_chart), "maxNum"));
		assertEquals(26, (int) field(chart(R.id.MAIndicator), "maxNum"));
	}

	@Test
	public void timeShareAndManualRefreshFlashTheRise() throws Exception {
		open("TF1406", "5年期国债1406");
		runService();
		waitFor("header", () -> text(R.id.mtv_new).length() > 0);
		// 93.725 against 92.904: up, in red
		assertEquals("0.821", text(R.id.mtv_UpDownForehead));
		assertEquals("0.88%", text(R.id.mtv_Applies));
		assertEquals(Color.RED, color(R.id.mtv_Applies));

		// The time button shows the time-share chart, hides the K-line and the period picker, and
		// asks for dType 0.
		detail.findViewById(R.id.but_time).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.time_sharing).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.K_line).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.but_PeriodStatus).getVisibility());
		Intent asked = runService();
		assertEquals(0, asked.getIntExtra("dType", -1));
		waitFor("time-share line", () -> candles(R.id.Time_Sharing_Plan) != null);
		List<OHLCEntity> line = candles(R.id.Time_Sharing_Plan);
		assertEquals(26, line.size());
		assertEquals("2014-05-16 14:59:00", line.get(24).getDate());
		List<LineEntity> lines = field(chart(R.id.Time_Sharing_Plan), "lineData");
		assertEquals("Min01", lines.get(0).getTitle());
		// The Min01 line follows each point's close, up to the last point.
		assertEquals(line.get(25).getClose(), (Float) lines.get(0).getLineData().get(25), 0f);

		// the refresh button alone brings the next article: a higher price flashes red for 1 s
		stopServices();
		// Stopping the polling and draining in-flight answers leaves the refresh button as the
		// only source of a new price.
		settle(500);
		TextView price = (TextView) detail.findViewById(R.id.mtv_new);
		// A lower price is put in first so that the refreshed 93.725 counts as a rise.
		price.setText("93.000");
		detail.findViewById(R.id.title_right_btn).performClick();
		waitFor("refreshed price", () -> "93.725".equals(text(R.id.mtv_new)));
		assertEquals(R.drawable.market_red_bg, shadowOf(price.getBackground()).getCreatedFromResId());
		assertEquals(Color.BLACK, price.getCurrentTextColor());
		// After 1 s the flash ends: the background is removed and the text is white again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(price.getBackground());
		assertEquals(Color.WHITE, price.getCurrentTextColor());
	}

	@Test
	public void watchListButtonAddsAndRemovesSeenInTheNextArticle() throws Exception {
		open("AU1406", "沪金1406");
		runService();
		waitFor("header", () -> text(R.id.mtv_new).length() > 0);
		Button button = (Button) detail.findViewById(R.id.but_UserQuote);
		assertEquals("自选", button.getText().toString());
		button.performClick();
		// The label flips only once the server's answer is handled, hence the waits.
		waitFor("added", () -> "取消自选".equals(button.getText().toString()));
		button.performClick();
		waitFor("removed", () -> "自选".equals(button.getText().toString()));

		stopServices();
		ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		button.performClick();
		assertEquals("网络连接不可用，请检查您的网络", ShadowToast.getTextOfLatestToast());
	}

	/** A later poll (clientDate set) puts the newer candles in front and drops as many old ones. */
	@Test
	public void laterQuotationIsMergedIntoTheKLine() throws Exception {
		open("CU1407", "沪铜1407");
		runService();
		waitFor("day candles", () -> candles(R.id.MAK_line_chart) != null);
		stopServices();
		List<OHLCEntity> k = candles(R.id.MAK_line_chart);
		// After the merge, old index 1 becomes index 0, because one new candle pushes the oldest
		// out of the 26.
		String oldest = k.get(1).getDate(), newest = k.get(25).getDate();
		List<OHLCEntity> later = new ArrayList<OHLCEntity>();
		later.add(new OHLCEntity(47867f, 48100f, 47800f, 48050f, "2014-05-19 15:00:00", 1000L));
		later.add(k.get(25));
		Quotation q = new Quotation();
		q.setListOHLCEntity(later);
		Bundle extras = new Bundle();
		extras.putSerializable("Quotation", q);
		// Sent as the service would send it, with clientDate set to the newest date on the chart.
		// The repeated newest candle is not added twice, so there is one new candle and one
		// dropped, and the count stays at 26.
		detail.sendBroadcast(new Intent("com.fx168.anxin.SHOWRATE").putExtras(extras).putExtra("ForeignID", "CU1407")
				.putExtra("clientDate", newest).putExtra("arg1", 2));
		shadowOf(Looper.getMainLooper()).idle();
		k = candles(R.id.MAK_line_chart);
		assertEquals(26, k.size());
		assertEquals("2014-05-19 15:00:00", k.get(25).getDate());
		assertEquals(newest, k.get(24).getDate());
		assertEquals(oldest, k.get(0).getDate());
	}

	/** A contract the server has no data for: the refresh draws nothing and can be pressed again. */
	@Test
	public void refreshOfAnUnknownContractDrawsNothing() throws Exception {
		// No service is run, and the refresh alone asks for a contract with no data.
		open("XX0000", "XX0000");
		detail.findViewById(R.id.title_right_btn).performClick();
		settle(1500);
		assertEquals("", text(R.id.mtv_new));
		assertNull(candles(R.id.MAK_line_chart));
		// The second refresh must raise no toast.
		ShadowToast.reset();
		detail.findViewById(R.id.title_right_btn).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guideShowsOnceAndLeavesOnTapOrAfterTenSeconds() throws Exception {
		WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
		open("IF1406", "沪深300股指1406");
		// The guide is its own window, added within 50 ms of opening, and a tap removes it.
		int windows = wm.getWindowViews().size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		List<View> views = wm.getWindowViews();
		assertEquals(windows + 1, views.size());
		views.get(views.size() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(windows, wm.getWindowViews().size());

		// A second open in the same run adds no guide window.
		open("IF1406", "沪深300股指1406");
		windows = wm.getWindowViews().size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(windows, wm.getWindowViews().size());

		((FX168Application) detail.getApplication()).setIsFirstRun(true);
		// With IsFirstRun set again the guide returns, and when left alone it goes after 10 s and
		// clears IsFirstRun.
		open("IF1406", "沪深300股指1406");
		windows = wm.getWindowViews().size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(windows + 1, wm.getWindowViews().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(windows, wm.getWindowViews().size());
		assertFalse(((FX168Application) detail.getApplication()).IsFirstRun());
	}
}
