/*
 * Robolectric tests for menu entry 4, whose pager holds a CalendarFragment month view at tab 0 and
 * an IndexFragment chart center at tab 2. Lists are compared as text: rows renders every row of an
 * adapter and collects its visible TextViews, one line per row. Answers arrive on background
 * threads and are awaited with NewsListTest.waitFor. The day test derives the tapped date from the
 * grid layout, and the remaining tests cover late messages after destroy, an empty day answer and
 * the MyDialog indicator picker.
 */
package com.fx168.anxin.activity;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fx168.anxin.R;
import com.fx168.anxin.StandIn;
import com.fx168.anxin.adapter.CalendarAdapter;
import com.fx168.anxin.adapter.CalendaritemAdapter;
import com.fx168.anxin.types.Calendars;
import com.fx168.anxin.widget.MyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.fx168.anxin.activity.NewsListTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Menu 4: the economic calendar (month grid, a day's four sections) and the chart center. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobTest {
	private BaseActivity activity;
	private ViewPager pager;

	@Before
	public void setUp() throws Exception {
		StandIn.use();
		activity = NewsListTest.open(4).get();
		pager = (ViewPager) activity.findViewById("VP".hashCode());
	}

	/** The texts of every row an adapter shows, one line a row. */
	public static String rows(Adapter adapter, ViewGroup parent) {
		// Each row view is built with a null convertView, so it is always new. Every visible text
		// is followed by a space and every row by a newline, which is why the expected strings end
		// in " \n".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts(adapter.getView(i, null, parent), sb);
			sb.append('\n');
		}
		return sb.toString();
	}

	/**
	 * Depth-first walk that checks only each view's own visibility. A visible TextView inside a
	 * hidden parent is still appended.
	 */
	static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			sb.append(((TextView) v).getText()).append(' ');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	private static String month(Calendar c) {
		// Locale.US keeps the month abbreviation the same on any machine running the tests.
		return new SimpleDateFormat("MMM yyyy", Locale.US).format(c.getTime());
	}

	@Test
	public void dayViewShowsTheTappedDaysSectionsAndMovesByMonth() throws Exception {
		CalendarFragment day = (CalendarFragment) ((CalendarAdapter) pager.getAdapter()).getItem(0);
		final View page = day.getView();
		final ListView list = (ListView) page.findViewById(R.id.calendar_list);
		TextView top = (TextView) page.findViewById(R.id.toptext);
		GridView grid = (GridView) ((LinearLayout) page.findViewById(R.id.main)).getChildAt(0);
		Calendar now = Calendar.getInstance();
		// The grid always has 42 cells, six weeks of seven, with Sunday in column 0.
		assertEquals(month(now), top.getText().toString());
		assertEquals(42, grid.getAdapter().getCount());
		// The list counts as loaded once its text contains the last section heading.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && rows(list.getAdapter(), list).contains("央行动态");
			}
		});

		// a Saturday of this month (a Monday when today is a weekend day): the stand-in's data for that weekday
		int dow = now.get(Calendar.DAY_OF_WEEK);
		// On weekdays a Saturday of this month is tapped, and on weekends a Monday is tapped.
		final boolean saturday = dow != Calendar.SATURDAY && dow != Calendar.SUNDAY;
		Calendar first = (Calendar) now.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so day 1 sits at position DAY_OF_WEEK − 1. For
		// a month starting on a Wednesday, start is 3. The loop then walks to the first cell in
		// column 6 (position 6, day 4) or column 1 (position 8, day 6).
		int start = first.get(Calendar.DAY_OF_WEEK) - 1, position = start;
		while (position % 7 != (saturday ? 6 : 1)) {
			position++;
		}
		grid.performItemClick(null, position, position);
		// Maps the position back to a day of the month with position − start + 1, which gives the
		// date expected in the toast.
		first.set(Calendar.DAY_OF_MONTH, position - start + 1);
		assertEquals("被点击的日期 :" + new SimpleDateFormat("yyyy年M月d日").format(first.getTime()),
				ShadowToast.getTextOfLatestToast());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list.getAdapter(), list).contains(saturday ? "周末休市" : "ISM非制造业指数");
			}
		});
		String shown = rows(list.getAdapter(), list);
		// Each heading row renders as the heading, a space and a newline, so splitting on the four
		// headings leaves five pieces. These are what precedes the first heading, then each
		// section's rows in order.
		String[] sections = shown.split("经济指标 \n|财经大事预告 \n|假日预告 \n|央行动态 \n");
		assertEquals(5, sections.length);
		if (saturday) {
			assertEquals("今日暂无数据公布 \n", sections[1]);
			assertEquals("周末休市，周一正常开盘 \n", sections[3]);
		} else {
			assertTrue(sections[1].startsWith("09:30 澳大利亚 季调后零售销售月率 前值:0.2%  预期:0.4%  公布:0.1% \n"));
			assertEquals("中国公布月度外汇储备数据 \n", sections[2]);
			assertEquals("今日暂无数据公布 \n", sections[3]);
		}
		assertEquals("今日暂无数据公布 \n", sections[4]);

		// next month, a day tapped there, then back: the month before the tapped one
		page.findViewById(R.id.next).performClick();
		// Setting day 1 before adding a month keeps a 31st from rolling past the following month.
		Calendar next = (Calendar) now.clone();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		assertEquals(month(next), top.getText().toString());
		GridView nextGrid = (GridView) ((LinearLayout) page.findViewById(R.id.main)).getChildAt(0);
		// Grid position of day 1 in the next month, so firstCell + 9 is day 10.
		int firstCell = next.get(Calendar.DAY_OF_WEEK) - 1;
		nextGrid.performItemClick(null, firstCell + 9, firstCell + 9);
		page.findViewById(R.id.previous).performClick();
		assertEquals(month(now), top.getText().toString());
		// A second tap on previous goes one month further back, to two months before next.
		page.findViewById(R.id.previous).performClick();
		Calendar before = (Calendar) next.clone();
		before.add(Calendar.MONTH, -2);
		assertEquals(month(before), top.getText().toString());
		// a cell after the month's last day moves on a month
		nextGrid.performItemClick(null, 41, 41);
		// Position 41, the last cell, lies after the last day of the month being shown. Tapping it
		// moves on one month, back to the current month.
		assertEquals(month(now), top.getText().toString());
	}

	/** A failed load (null result) that comes after the screen was left is dropped. */
	@Test
	public void failedLoadsAfterLeavingAreDropped() {
		// A separate activity from the one setUp opens, so it can be destroyed on its own.
		ActivityController<BaseActivity> c = NewsListTest.open(4);
		ViewPager pages = (ViewPager) c.get().findViewById("VP".hashCode());
		pages.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		CalendarFragment day = (CalendarFragment) ((CalendarAdapter) pages.getAdapter()).getItem(0);
		IndexFragment index = (IndexFragment) ((CalendarAdapter) pages.getAdapter()).getItem(2);
		// Destroyed first, so the failure messages reach fragments that are already detached. The
		// test passes only if handling them throws nothing.
		c.pause().stop().destroy();
		// 0x1111 and 4369 are the same value written two ways, and each message goes to its own
		// fragment's handler.
		day.handler.obtainMessage(0x1111).sendToTarget();
		index.handler.obtainMessage(4369).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, index.getActivity());
	}

	/**
	 * An empty Calendars given to CalendaritemAdapter with 3 yields a single placeholder row.
	 */
	@Test
	public void aDayWithoutCentralBankNewsShowsItsPlaceholder() {
		// an answer with no YHDT section leaves that list null
		assertEquals("今日暂无数据公布 \n", rows(new CalendaritemAdapter(activity, new Calendars(), 3), new ListView(activity)));
	}

	@Test
	public void themedPickerSendsTheTappedCode() {
		// A one-element array lets the anonymous listener hand the picked key back to the test.
		final String[] picked = new String[1];
		// The final 1 selects which list the picker shows. Tapping its first item must deliver
		// that item's code through getarry.
		MyDialog picker = new MyDialog(activity, android.R.style.Theme_Dialog, new MyDialog.OnSureClickListener() {
			public void getarry(String key) { picked[0] = key; }
			public void getarrys(int i, int k) { }
			public void getarrykey(int key) { }
		}, 1);
		picker.show();
		AdapterView<?> items = (AdapterView<?>) picker.findViewById(R.id.subListView);
		assertEquals("国内生产总值(季)", items.getAdapter().getItem(0));
		items.performItemClick(null, 0, 0);
		assertEquals("4403", picked[0]);
	}

	@Test
	public void chartCenterSendsThePickedIndicatorsCode() throws Exception {
		// Tab 2 is the chart center, which loads a chart page into its WebView once it is shown.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		IndexFragment index = (IndexFragment) ((CalendarAdapter) pager.getAdapter()).getItem(2);
		final WebView web = (WebView) index.getView().findViewById(R.id.chartcenter);
		// The first load ends in /chart/4001.html, so the page to wait for is identified by its
		// code.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String url = shadowOf(web).getLastLoadedUrl();
				return url != null && url.endsWith("/chart/4001.html");
			}
		});

		assertEquals("http://127.0.0.1", shadowOf(web).getLastLoadedUrl().substring(0, 16));
		index.getView().findViewById(R.id.left_btn).performClick();
		// Row 7 of the region list renames the left button with that region.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 7, 7);
		assertEquals("欧元区", ((TextView) index.getView().findViewById(R.id.left_btn)).getText().toString());

		index.getView().findViewById(R.id.right_btn).performClick();
		MyDialog picker = (MyDialog) ShadowDialog.getLatestDialog();
		AdapterView<?> groups = (AdapterView<?>) picker.findViewById(R.id.listView);
		AdapterView<?> items = (AdapterView<?>) picker.findViewById(R.id.subListView);
		assertEquals("经济指标", groups.getAdapter().getItem(0));
		assertEquals("零售销售指数", items.getAdapter().getItem(7));
		// Tapping an indicator dismisses the picker and reloads the WebView with that indicator's
		// code in the URL.
		items.performItemClick(null, 7, 7);
		assertTrue(!picker.isShowing());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadedUrl().endsWith("/chart/4186.html");
			}
		});

		// the second group (key rate) of the same region
		index.getView().findViewById(R.id.right_btn).performClick();
		picker = (MyDialog) ShadowDialog.getLatestDialog();
		((AdapterView<?>) picker.findViewById(R.id.listView)).performItemClick(null, 1, 1);
		// Choosing group 1 on the left list refills the sub-list with that group's items for the
		// same region.
		items = (AdapterView<?>) picker.findViewById(R.id.subListView);
		assertEquals("在融资利率", items.getAdapter().getItem(0));
		items.performItemClick(null, 0, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadedUrl().endsWith("/chart/4259.html");
			}
		});
	}
}
