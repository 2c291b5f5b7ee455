/*
 * Robolectric tests that drive the market screens of BaseActivity and MarketActivity. Each test
 * waits for a list adapter to fill, then reads row views and the intents that taps start. market()
 * opens the menu and keeps the activity in base, and next() reads the intents started from it.
 * row() forces a fixed-size layout so that child views exist. tap() sends a touch at a chosen x
 * before the click, so that a two-quote row can tell which half was hit. Several tests empty an
 * adapter and wait for the service's broadcast to refill it; one test runs MarketServices directly
 * to check that a later start replaces earlier polling.
 */
package com.fx168.anxin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.MarketServices;
import com.fx168.anxin.R;
import com.fx168.anxin.adapter.MarketAdapter;
import com.fx168.anxin.adapter.MarketListAdapter;
import com.fx168.anxin.adapter.MyExpandableListAdapter;
import com.fx168.anxin.adapter.UserQouteMarketAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.fx168.anxin.activity.MarketDetailTest.GREEN;
import static com.fx168.anxin.activity.MarketDetailTest.runService;
import static com.fx168.anxin.activity.MarketDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote lists: main contracts, exchange product boards, search results, the watch-list. */
@RunWith(RobolectricTestRunner.class)
public class MarketListTest {
	/**
	 * Activity opened by market(), or rebuilt by the restore test; next(base) reads the intents it
	 * started.
	 */
	private BaseActivity base;

	@Before
	public void setUp() {
		MarketDetailTest.wifi();
	}

	@After
	public void tearDown() {
		MarketDetailTest.stopServices();
	}

	/** The market menu, as the launcher's first cell opens it. */
	private ViewPager market() {
		// open(1) runs BaseActivity through setup with the pos extra 1; idling the main looper
		// runs the queued main-thread work before the pager is looked up.
		base = NewsListTest.open(1).get();
		shadowOf(Looper.getMainLooper()).idle();
		// The pager's view id is the hash code of the string "VP", the same id NewsListTest.list
		// looks up.
		return (ViewPager) base.findViewById("VP".hashCode());
	}

	private static int rows(ListView list) {
		// The list has a header, so its adapter is the HeaderViewListAdapter wrapper; counting the
		// wrapped adapter gives data rows only, with the header left out.
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		return a.getWrappedAdapter().getCount();
	}

	/** Row i (below the header) as the list draws it. */
	private static View row(ListView list, int i) {
		// An exact 480 by 2000 measure and layout make the list create child views for the rows
		// that fit; unlike NewsListTest.row, no setSelection is done, so the list is not scrolled.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		// Child index is the data row plus the header count minus the first visible position; e.g.
		// row 2 with one header and nothing scrolled is child 3.
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Touches the left or right half of the row at list position, then taps it. */
	private static void tap(ListView list, int position, boolean left) {
		// position counts the header as 0, as performItemClick does, so data row position - 1 is
		// the one touched; e.g. tap(list, 2, ...) touches data row 1.
		View row = row(list, position - 1);
		// The touch lands 10 px in from the chosen edge and 5 px below the row's top; after row()
		// the list is 480 wide, so a right-hand tap is at x 470.
		float x = left ? 10 : list.getWidth() - 10, y = row.getTop() + 5;
		long now = SystemClock.uptimeMillis();
		// The DOWN gives the list and row the touch point; the CANCEL ends that gesture without a
		// click of its own, so performItemClick is the only click.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0));
		list.performItemClick(row, position, position);
	}

	private Intent next(android.app.Activity from) {
		// Each call removes the oldest unread started intent and returns it, or null when none is
		// left, which the tap on an empty right half checks.
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void mainContractsOpenTheDetailAndRefreshFromTheService() throws Exception {
		ViewPager pager = market();
		// Page 0 of MarketAdapter holds the main-contract list.
		ListView list = (ListView) ((MarketAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.market_list);
		waitFor("main contracts", () -> rows(list) == 9);
		View first = row(list, 0);
		assertEquals("沪深300股指1406", text(first, R.id.group_market));
		assertEquals("2152.6", text(first, R.id.group1));
		assertEquals("98215", text(first, R.id.group2));
		assertEquals("-0.28%", text(first, R.id.group3));
		// The first row's change of -0.28% is drawn in GREEN, while row 1's change is drawn in
		// Color.RED.
		assertEquals(GREEN, ((TextView) first.findViewById(R.id.group3)).getCurrentTextColor());
		assertEquals(Color.RED, ((TextView) row(list, 1).findViewById(R.id.group3)).getCurrentTextColor());

		// the service's broadcast fills the rows again
		assertEquals(0, runService().getIntExtra("MarketType", -1));
		// Emptying the adapter drops the count to 0, so the later wait for 9 rows proves that the
		// rows came back through the broadcast rather than staying from the first load.
		MyExpandableListAdapter adapter = (MyExpandableListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		adapter.setMarketList(null);
		assertEquals(0, rows(list));
		waitFor("broadcast rows", () -> rows(list) == 9);

		// Position 3 is data row 2, because the header takes position 0.
		list.performItemClick(row(list, 2), 3, 3);
		Intent detail = next(base);
		assertEquals(NewMarketInsidePagesActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("CU1407", detail.getStringExtra("ForeignID"));
		assertEquals("沪铜1407", detail.getStringExtra("Name"));
	}

	@Test
	public void exchangeBoardShowsTwoQuotesARowAndOpensTheTouchedOne() throws Exception {
		ViewPager pager = market();
		// Page 4 holds the exchange list; idling lets its fragment view be created before getView.
		pager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		ListView products = (ListView) ((MarketAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.information_list);
		assertEquals(8, rows(products));
		assertEquals("全部品种", ((TextView) row(products, 0)).getText().toString());
		// The "全部品种" entry starts MarketActivity with the code "SHFE,", trailing comma included.
		products.performItemClick(row(products, 0), 1, 1);
		Intent board = next(base);
		assertEquals(MarketActivity.class.getName(), board.getComponent().getClassName());
		assertEquals("SHFE,", board.getStringExtra("Marketcode"));

		// The board is built from the intent the tap started, so it gets the same extras.
		MarketActivity activity = Robolectric.buildActivity(MarketActivity.class, board).setup().get();
		assertEquals("全部品种", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.market_list);
		// Seven quotes, two to a row, give 4 rows (7 / 2 rounded up).
		waitFor("SHFE quotes", () -> rows(list) == 4);
		View first = row(list, 0);
		assertEquals("沪铜1407", text(first, R.id.market_name));
		assertEquals("47866", text(first, R.id.market_left_buy));
		assertEquals("47868", text(first, R.id.market_left_sell));
		assertEquals("沪铝1407", text(first, R.id.market_right_name));
		// seven quotes: the last row has no right half
		assertEquals(View.GONE, row(list, 3).findViewById(R.id.market_right_name).getVisibility());

		// Position 2, right half, is data row 1's right quote; position 4, left half, is row 3's
		// only quote; its empty right half starts nothing.
		tap(list, 2, false);
		Intent detail = next(activity);
		assertEquals("AU1406", detail.getStringExtra("ForeignID"));
		assertEquals("沪金1406", detail.getStringExtra("Name"));
		tap(list, 4, true);
		assertEquals("RU1409", next(activity).getStringExtra("ForeignID"));
		tap(list, 4, false);
		assertNull(next(activity));

		// live refresh through the service, for this board's code
		assertEquals("SHFE,", runService().getStringExtra("Marketcode"));
		// Same refill check as for the main contracts, for this board's adapter.
		MarketListAdapter adapter = (MarketListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		adapter.setMarketList(null);
		waitFor("broadcast rows", () -> rows(list) == 4);

		activity.findViewById(R.id.title_left_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void searchResultsOpenTheTouchedQuote() throws Exception {
		market();
		// Search code 10 with keyword "IF" swaps the fragment in content_frame; the one result row
		// carries two quotes, IF1406 on the left and IF1409 on the right.
		base.switchSearchContent(10, "IF");
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) base.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView()
				.findViewById(R.id.market_list);
		waitFor("search results", () -> rows(list) == 1);
		assertEquals("沪深300股指1406", text(row(list, 0), R.id.market_name));
		assertEquals("沪深300股指1409", text(row(list, 0), R.id.market_right_name));
		tap(list, 1, false);
		Intent detail = next(base);
		assertEquals("IF1409", detail.getStringExtra("ForeignID"));
		assertEquals("沪深300股指1409", detail.getStringExtra("Name"));

		base.switchSearchContent(10, "IF&XYZ"); // the "&" is part of the keyword, which matches nothing
		shadowOf(Looper.getMainLooper()).idle();
		ListView none = (ListView) base.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView()
				.findViewById(R.id.market_list);
		// Zero rows also holds before any answer arrives, so the wait is on getMarketList()
		// turning non-null, which shows that the empty answer has come in.
		waitFor("no results", () -> ((MarketListAdapter) ((HeaderViewListAdapter) none.getAdapter()).getWrappedAdapter())
				.getMarketList() != null);
		assertEquals(0, rows(none));
	}

	/** The system restores the search results after the process was killed (no-argument constructor). */
	@Test
	public void searchResultsComeBackAfterTheProcessIsKilled() throws Exception {
		ActivityController<BaseActivity> c = NewsListTest.open(1);
		c.get().switchSearchContent(10, "IF");
		shadowOf(Looper.getMainLooper()).idle();
		Bundle saved = new Bundle();
		// State is saved before the old activity is torn down, as the system does before killing
		// the process.
		c.saveInstanceState(saved).pause().stop().destroy();
		// setup(saved) hands the bundle to onCreate, so the search fragment in content_frame is
		// the restored one and switchSearchContent is not called again.
		base = Robolectric.buildActivity(BaseActivity.class, c.getIntent()).setup(saved).get();
		ListView list = (ListView) base.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView()
				.findViewById(R.id.market_list);
		waitFor("search results", () -> rows(list) == 1);
		assertEquals("沪深300股指1409", text(row(list, 0), R.id.market_right_name));
	}

	@Test
	public void aLaterStartReplacesTheListPollingOfTheOneBefore() throws Exception {
		// The service is started three times without being destroyed: SHFE, then DCE twice.
		MarketServices service = Robolectric.setupService(MarketServices.class);
		for (String code : new String[] { "SHFE,", "DCE,", "DCE," }) {
			service.onStart(new Intent().putExtra("Marketcode", code), 1);
		}
		// The test reads this list again and again, relying on it to grow as the service
		// broadcasts.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		waitFor("the first polls", () -> sent.size() > 0);
		Thread.sleep(1500); // a poll begun before the next start still ends its pass
		// From here until onDestroy exactly one broadcast may arrive, and it must carry "DCE"
		// (sent without the comma), so only the last start's polling is still running.
		int before = sent.size();
		waitFor("the next poll", () -> sent.size() > before);
		// The extra second gives any further poll time to broadcast before the count is checked.
		Thread.sleep(1000);
		service.onDestroy();
		assertEquals(before + 1, sent.size());
		assertEquals("DCE", sent.get(before).getStringExtra("Marketcode"));
	}

	@Test
	public void watchListShowsTheQuotesAddedForThisDevice() throws Exception {
		market();
		FX168Application app = (FX168Application) base.getApplication();
		// Each call adds one quote for this device id; type=1 and the empty succ_callback are sent
		// as shown.
		for (String id : new String[] { "AG1406", "RB1410" }) {
			app.getFx168().doUserQuote("EquipmentID=" + app.getDeviceId_2() + "&bCode=" + id + "&type=1&Version="
					+ app.getmVersion() + "&succ_callback=&");
		}
		// initUserQuote puts the watch list in content_frame; its two quotes share one row.
		base.initUserQuote();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) base.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView()
				.findViewById(R.id.market_list);
		assertTrue(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof UserQouteMarketAdapter);
		waitFor("watch-list", () -> rows(list) == 1);
		assertEquals("AG1406", text(row(list, 0), R.id.market_name));
		assertEquals("RB1410", text(row(list, 0), R.id.market_right_name));
		tap(list, 1, true);
		assertEquals("AG1406", next(base).getStringExtra("ForeignID"));
	}
}
