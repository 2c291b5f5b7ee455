/*
 * Tests the tools screen (menu 5), whose ToolAdapter pager holds an exchange page and a
 * gold/silver page. Each test changes a page's choices (currency or kind, buy or sell side,
 * amount) and then uses shows() to wait for the expected list. shows() polls until the rows,
 * rendered as text by CalendarJobTest.rows, match exactly, because every change starts a fetch
 * that lands later. The last test makes picks on both pages, recreates the activity and checks the
 * buttons still show those picks.
 */
package com.fx168.anxin.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fx168.anxin.R;
import com.fx168.anxin.StandIn;
import com.fx168.anxin.adapter.ToolAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.fx168.anxin.activity.CalendarJobTest.rows;
import static com.fx168.anxin.activity.NewsListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu 5: currency exchange by bank and gold/silver prices. */
@RunWith(RobolectricTestRunner.class)
public class ToolJobTest {
	/**
	 * Set afresh for each test from a newly opened menu-5 activity.
	 */
	private ToolAdapter tools;

	@Before
	public void setUp() throws Exception {
		StandIn.use();
		BaseActivity activity = NewsListTest.open(5).get();
		tools = (ToolAdapter) ((ViewPager) activity.findViewById("VP".hashCode())).getAdapter();
	}

	/** Waits until the list shows exactly these rows. */
	private static void shows(final ListView list, final String expected) throws Exception {
		// Polls through waitFor instead of asserting once, because the rows only appear after a
		// background fetch answers.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list.getAdapter(), list).equals(expected);
			}
		});
	}

	/**
	 * Returns the bitmap behind an image so tests can compare its identity or pixels. It throws if
	 * the drawable is not a BitmapDrawable.
	 */
	private static Object flag(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	@Test
	public void exchangeListsEachBanksPriceForThePickedCurrencyAndAmount() throws Exception {
		View page = tools.getItem(0).getView();
		ListView list = (ListView) page.findViewById(R.id.tooldui_list);
		ImageView currency = (ImageView) page.findViewById(R.id.tooldui_imgbtn);
		// The starting flag is kept so the test can prove that a new currency pick swaps it.
		Object usd = flag(currency);
		assertNotNull(usd);
		// Rows are ordered by ascending price, cheapest bank first.
		shows(list, "中国银行 613.3400 \n招商银行 613.4700 \n农业银行 613.6800 \n交通银行 614.0200 \n"
				+ "工商银行 614.0500 \n建设银行 614.3400 \n");
		// Builds row 0 directly to check that every bank row carries a logo.
		ImageView logo = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.tool_left_btn);
		assertNotNull(flag(logo));

		currency.performClick();
		// Picks the first entry in the currency dialog, which the toast then names as 卢布.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		assertEquals("您已经选择了 :卢布", ShadowToast.getTextOfLatestToast());
		assertNotSame(usd, flag(currency));
		shows(list, "中国银行 17.4700 \n工商银行 17.4900 \n");
		Button buy = (Button) page.findViewById(R.id.tooldui_buybtn);
		// Tapping the side button flips it: its label becomes 卖出 and the list switches to that
		// side's prices.
		buy.performClick();
		assertEquals("卖出", buy.getText().toString());
		shows(list, "中国银行 17.5600 \n工商银行 17.5600 \n");
		// Counts adapter changes so the test can tell when the fetch started by the amount has
		// arrived.
		final int[] loads = new int[1];
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				loads[0]++;
			}
		});
		EditText amount = (EditText) page.findViewById(R.id.tooldui_edit);
		amount.setText("250");
		// Exchange prices scale per hundred units of the amount: 17.5600 × 250 / 100 = 43.9000 for
		// both banks.
		shows(list, "中国银行 43.9000 \n工商银行 43.9000 \n");
		waitFor(() -> loads[0] > 0); // the amount's own fetch lands before the side turns back
		buy.performClick();
		// Back on the first side, the prices scale the same way: 17.4700 × 2.5 = 43.6750 and
		// 17.4900 × 2.5 = 43.7250.
		shows(list, "中国银行 43.6750 \n工商银行 43.7250 \n");
		// An empty amount falls back to the unscaled prices rather than to zero.
		amount.setText("");
		shows(list, "中国银行 17.4700 \n工商银行 17.4900 \n");

		// Tapping the second row opens LocationOverlayDemo, with that row's bank name in the Bank
		// extra.
		list.performItemClick(null, 1, 1);
		Intent map = shadowOf(tools.getItem(0).getActivity()).getNextStartedActivity();
		assertEquals(LocationOverlayDemo.class.getName(), map.getComponent().getClassName());
		assertEquals("工商银行", map.getStringExtra("Bank"));
	}

	@Test
	public void goldListsEachOrgansPriceForThePickedKindAndAmount() throws Exception {
		View page = tools.getItem(1).getView();
		ListView list = (ListView) page.findViewById(R.id.toolgold_list);
		shows(list, "中国黄金 255.0000 \n菜百首饰 256.0000 \n老凤祥 257.0000 \n周大福 258.0000 \n");
		page.findViewById(R.id.toolgold_qianbtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals("银条", ((Button) page.findViewById(R.id.toolgold_qianbtn)).getText().toString());
		shows(list, "中国黄金 3.9500 \n菜百首饰 3.9600 \n老凤祥 3.9800 \n上海黄金交易所 4.1900 \n");
		page.findViewById(R.id.toolgold_buybtn).performClick();
		// The sell side re-sorts the rows ascending by the new prices, so 上海黄金交易所 moves from last
		// to first.
		shows(list, "上海黄金交易所 4.2100 \n中国黄金 4.3200 \n菜百首饰 4.3500 \n老凤祥 4.4000 \n");
		EditText amount = (EditText) page.findViewById(R.id.tool_goldedit);
		amount.setText("10");
		// Gold prices scale by the amount as entered, not per hundred: 4.2100 × 10 = 42.1000.
		shows(list, "上海黄金交易所 42.1000 \n中国黄金 43.2000 \n菜百首饰 43.5000 \n老凤祥 44.0000 \n");
		amount.setText("");
		shows(list, "上海黄金交易所 4.2100 \n中国黄金 4.3200 \n菜百首饰 4.3500 \n老凤祥 4.4000 \n");
	}

	@Test
	public void pickedCurrencyAndSideKeepTheirButtonsWhenTheScreenTurns() throws Exception {
		ActivityController<BaseActivity> c = NewsListTest.open(5);
		ToolAdapter pages = (ToolAdapter) ((ViewPager) c.get().findViewById("VP".hashCode())).getAdapter();
		// These fragment references are kept across the recreate, and their views are read again
		// afterwards.
		Fragment exchange = pages.getItem(0), gold = pages.getItem(1);
		ImageView currency = (ImageView) exchange.getView().findViewById(R.id.tooldui_imgbtn);
		Bitmap usd = (Bitmap) flag(currency);
		currency.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Bitmap rub = (Bitmap) flag(currency);
		// Compares pixels with sameAs, since after a recreate the view may hold a different bitmap
		// object with the same picture.
		assertFalse(rub.sameAs(usd));
		exchange.getView().findViewById(R.id.tooldui_buybtn).performClick();
		gold.getView().findViewById(R.id.toolgold_qianbtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		gold.getView().findViewById(R.id.toolgold_buybtn).performClick();
		// Recreates the activity as on a screen turn. Every check after this requires the
		// currency, kind and both sides to survive it.
		c.recreate();
		assertTrue(rub.sameAs((Bitmap) flag((ImageView) exchange.getView().findViewById(R.id.tooldui_imgbtn))));
		assertEquals("卖出", ((Button) exchange.getView().findViewById(R.id.tooldui_buybtn)).getText().toString());
		assertEquals("银条", ((Button) gold.getView().findViewById(R.id.toolgold_qianbtn)).getText().toString());
		assertEquals("卖出", ((Button) gold.getView().findViewById(R.id.toolgold_buybtn)).getText().toString());
	}
}
