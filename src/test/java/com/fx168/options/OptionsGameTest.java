/*
 * Plays the options strategy game under Robolectric, from the options menu to the result page.
 * Helpers wrap each screen: choose opens the choose page for a strategy key, pick taps a chain
 * cell and answers the buy or sell dialog, and chosen reads the picked rows. confirm taps confirm
 * and returns any rule dialog, last follows on to LastActivity, and shown and whatIf read its
 * single result row. Every activity after the first is built from the Intent its predecessor
 * started, through next, so it gets exactly the extras the app sent. The expected profits are
 * worked by hand from the premiums in the class comment.
 */
package com.fx168.options;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fx168.anxin.R;
import com.fx168.anxin.StandIn;
import com.fx168.anxin.activity.BaseActivity;
import com.fx168.anxin.activity.NewsListTest;
import com.fx168.anxin.adapter.OptionsAdapter;
import com.fx168.options.activity.ChooseActivity;
import com.fx168.options.activity.ExplainActivity;
import com.fx168.options.activity.GameMainActivity;
import com.fx168.options.activity.HelpActivity;
import com.fx168.options.activity.LastActivity;
import com.fx168.options.activity.SelectDialog;
import com.fx168.options.activity.StrategyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The option strategy game of the options area (menu 0). The chain has strikes 2000..2500 step 50
 * (call / put premiums, e.g. 2200: 131.32 / 24.91, 2250: 97.52 / 40.97, 2300: 69.51 / 62.81,
 * 2350: 47.45 / 90.61, 2400: 30.97 / 123.98) and the result is worked out at S = 2300.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsGameTest {
	/**
	 * The call and put columns of a chain row use the same rose and fall ids as the calculator's
	 * result views.
	 */
	private static final int CALL = R.id.rose, PUT = R.id.fall;

	@Before
	public void setUp() {
		StandIn.use();
	}

	private static void idle() {
		// Runs the work that taps post to the main looper, such as list refreshes and dialogs, so
		// the next read sees their effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the next started Intent off the activity's queue. The assertion catches a tap that
		// opened a different screen, and a tap that opened none fails at getComponent().
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from that Intent hands the new activity the extras the app put into it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ChooseActivity choose(int key) {
		// Opens the choose page directly, skipping the menu and explain pages; keys 0 to 3 are the
		// strategies numbered 1-2 to 4-2 in the first test.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseActivity.class).putExtra("key", key);
		return Robolectric.buildActivity(ChooseActivity.class, intent).setup().get();
	}

	/** Taps the call or put cell of the chain row with that strike and answers 买 or 卖. */
	private static void pick(ChooseActivity choose, int strike, int column, String side) {
		ListView chain = (ListView) choose.findViewById(R.id.lvListView);
		// The chain starts at 2000 in steps of 50, so the row index is (strike - 2000) / 50; for
		// example, 2300 gives row 6. The next line confirms that the row shows that strike. With a
		// null convert view, getView builds a new row each time.
		View row = chain.getAdapter().getView((strike - 2000) / 50, null, chain);
		assertEquals("" + strike, ((TextView) row.findViewById(R.id.strike_price)).getText().toString());
		row.findViewById(column).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// The two dialog buttons are chosen by their text and not by position, so the helper does
		// not depend on which side is the positive button.
		if (!side.equals(button.getText().toString())) {
			button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		}
		button.performClick();
		idle();
	}

	/** The rows of the chosen list as shown. */
	private static List<String> chosen(ChooseActivity choose) {
		ListView list = (ListView) choose.findViewById(R.id.lvList);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The rows are read in adapter order, which the tests show puts the newest pick first.
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvTitle)).getText().toString());
		}
		return rows;
	}

	/** Taps confirm and returns the SelectDialog that shows, or null. */
	private static SelectDialog confirm(ChooseActivity choose) {
		// Both shadow records are reset first, so a dialog or toast from an earlier step cannot be
		// mistaken for one raised by this tap.
		ShadowDialog.reset();
		ShadowToast.reset();
		choose.findViewById(R.id.confirm).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a SelectDialog that is still showing counts. Any other latest dialog, or none,
		// gives null, which is what a pick that keeps the strategy's rules should produce.
		return dialog instanceof SelectDialog && dialog.isShowing() ? (SelectDialog) dialog : null;
	}

	private static String message(SelectDialog dialog) {
		return ((TextView) dialog.findViewById(R.id.shell_select_text)).getText().toString();
	}

	/** Confirms a kept rule and returns the LastActivity it opens. */
	private static LastActivity last(ChooseActivity choose) {
		// A kept rule raises no dialog and starts LastActivity instead.
		assertNull(confirm(choose));
		return next(choose, LastActivity.class);
	}

	private static String shown(LastActivity last) {
		ListView list = (ListView) last.findViewById(R.id.lastList);
		// The result list must hold exactly one row, the profit at the current price.
		assertEquals(1, list.getAdapter().getCount());
		// The row view itself is the TextView; trim drops the whitespace around its text.
		return ((TextView) list.getAdapter().getView(0, null, list)).getText().toString().trim();
	}

	/** Types a price into the what-if field, taps up or down and returns the row shown. */
	private static String whatIf(LastActivity last, String price, int button) {
		// null leaves the field as it is, so the step applies to the price already shown.
		if (price != null) {
			((EditText) last.findViewById(R.id.et)).setText(price);
		}
		ShadowToast.reset();
		last.findViewById(button).performClick();
		return shown(last);
	}

	@Test
	public void startLeadsThroughTheMenuToEachStrategy() {
		BaseActivity base = NewsListTest.open(0).get();
		ViewPager pager = (ViewPager) base.findViewById("VP".hashCode());
		// Moves to page 1 and idles so that page's view is ready before its start button is looked
		// up.
		pager.setCurrentItem(1);
		idle();
		((OptionsAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.start).performClick();
		GameMainActivity game = next(base, GameMainActivity.class);

		GridView grid = (GridView) game.findViewById(R.id.MyGridView);
		assertEquals(9, grid.getAdapter().getCount());
		// Item 4 is a game that is not open yet: it must only toast and start no activity.
		grid.performItemClick(null, 4, 4);
		assertEquals("该功能即将开放，尽请期待！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
		grid.performItemClick(null, 0, 0);
		StrategyActivity strategies = next(game, StrategyActivity.class);

		grid = (GridView) strategies.findViewById(R.id.MyGridView);
		assertEquals(4, grid.getAdapter().getCount());
		String[] headings = { "买入看涨", "卖出看涨", "牛市价差", "跨式策略" };
		// The grid position is also the strategy key. For example, position 2 opens explain page
		// "3-1" with the heading 牛市价差, and its next button opens choose page "3-2".
		for (int key = 0; key < 4; key++) {
			grid.performItemClick(null, key, key);
			ExplainActivity explain = next(strategies, ExplainActivity.class);
			assertEquals((key + 1) + "-1", text(explain, R.id.explain_name));
			assertEquals(headings[key], (text(explain, R.id.tv_one) + text(explain, R.id.tv_two)
					+ text(explain, R.id.tv_three) + text(explain, R.id.tv_four)).trim());
			explain.findViewById(R.id.next).performClick();
			ChooseActivity choose = next(explain, ChooseActivity.class);
			assertEquals((key + 1) + "-2", text(choose, R.id.choose_name));
			// 11 rows: (2500 - 2000) / 50 + 1.
			assertEquals(11, ((ListView) choose.findViewById(R.id.lvListView)).getAdapter().getCount());
		}
	}

	@Test
	public void pickBuyOrSellAtMostTwoRowsNoDuplicateAndDelete() {
		ChooseActivity choose = choose(0);
		pick(choose, 2300, CALL, "买");
		// A row reads side and type, then the premium, then the strike.
		assertEquals(Arrays.asList("买入看涨期权69.51,执行价2300"), chosen(choose));
		// The same cell and side again is refused with a toast, and nothing is added.
		pick(choose, 2300, CALL, "买");
		assertEquals("已选择", ShadowToast.getTextOfLatestToast());
		pick(choose, 2000, PUT, "卖");
		// The sold 2000 put, premium 1.39, goes to the top of the list.
		assertEquals(Arrays.asList("卖出看跌期权1.39,执行价2000", "买入看涨期权69.51,执行价2300"), chosen(choose));
		// A third pick is refused, because at most two rows are kept.
		pick(choose, 2100, CALL, "卖");
		assertEquals("请删除一条数据", ShadowToast.getTextOfLatestToast());
		assertEquals(2, chosen(choose).size());

		ListView list = (ListView) choose.findViewById(R.id.lvList);
		// Row 0 is the newest pick, the 2000 put, so deleting it leaves the call and frees room
		// for 2450.
		list.getAdapter().getView(0, null, list).findViewById(R.id.bt_delete).performClick();
		assertEquals(Arrays.asList("买入看涨期权69.51,执行价2300"), chosen(choose));
		pick(choose, 2450, PUT, "买");
		assertEquals("买入看跌期权162.18,执行价2450", chosen(choose).get(0));
	}

	/** Long call (key 0) and short call (key 1); a broken rule's dialog leads to that strategy's example. */
	@Test
	public void callStrategiesKeepTheirRules() {
		ChooseActivity choose = choose(0);
		// Confirming with nothing chosen gives a toast, not the rule dialog.
		assertNull(confirm(choose));
		assertEquals("请选择期权买卖", ShadowToast.getTextOfLatestToast());
		pick(choose, 2200, CALL, "卖");
		SelectDialog dialog = confirm(choose);
		assertEquals(choose.getString(R.string.dialog_text_1), message(dialog));
		// The help button closes the dialog and opens the help page for this strategy's example.
		dialog.findViewById(R.id.shell_select_help).performClick();
		assertFalse(dialog.isShowing());
		HelpActivity help = next(choose, HelpActivity.class);
		assertEquals("策略1示例", text(help, R.id.help_title));
		help.findViewById(R.id.help_close).performClick();
		assertTrue(help.isFinishing());

		ListView list = (ListView) choose.findViewById(R.id.lvList);
		list.getAdapter().getView(0, null, list).findViewById(R.id.bt_delete).performClick();
		// With the sold call deleted, the same strike bought passes strategy 1's check on confirm.
		pick(choose, 2200, CALL, "买");
		// bought 2200 call: 2300 - 2200 - 131.32
		assertEquals("你成功执行了策略,盈亏：-31.32", shown(last(choose)));

		choose = choose(1);
		pick(choose, 2200, CALL, "买");
		dialog = confirm(choose);
		assertEquals(choose.getString(R.string.dialog_text_2), message(dialog));
		dialog.findViewById(R.id.shell_select_help).performClick();
		assertEquals("策略2示例", text(next(choose, HelpActivity.class), R.id.help_title));
		// A fresh choose page starts with an empty list, leaving the bought call behind.
		choose = choose(1);
		pick(choose, 2200, CALL, "卖");
		pick(choose, 2400, CALL, "卖");
		// sold 2200 call: 131.32 - (2300 - 2200) = 31.32; sold 2400 call out of the money: 30.97
		LastActivity last = last(choose);
		// The title shows the key plus one.
		assertEquals("策略 2", text(last, R.id.last_name));
		// Each leg's result is added: 31.32 + 30.97 = 62.29.
		assertEquals("你成功执行了策略,盈亏：62.29", shown(last));
	}

	@Test
	public void bullSpreadNeedsOneColumnAndBuyStrikeBelowSellStrike() {
		ChooseActivity choose = choose(2);
		pick(choose, 2200, CALL, "买");
		pick(choose, 2400, PUT, "卖");
		// A bought call with a sold put mixes the two columns and is refused.
		assertEquals(choose.getString(R.string.dialog_text_3), message(confirm(choose)));
		choose = choose(2);
		pick(choose, 2400, CALL, "买");
		pick(choose, 2200, CALL, "卖");
		// A buy strike of 2400 above the sell strike of 2200 is refused as well.
		assertEquals(choose.getString(R.string.dialog_text_3), message(confirm(choose)));
		choose = choose(2);
		pick(choose, 2200, CALL, "买");
		// One leg alone is refused too; the dialog leaves the chosen list as it was, so the next
		// pick adds the second leg.
		assertEquals(choose.getString(R.string.dialog_text_3), message(confirm(choose)));

		pick(choose, 2400, CALL, "卖");
		// calls: (2300 - 2200 - 131.32) + 30.97
		assertEquals("你成功执行了策略,总盈亏：-0.35", shown(last(choose)));
		choose = choose(2);
		pick(choose, 2250, PUT, "买");
		pick(choose, 2350, PUT, "卖");
		// puts: bought 2250 put expires, -40.97; sold 2350 put, 90.61 - (2350 - 2300) = 40.61
		assertEquals("你成功执行了策略,总盈亏：-0.36", shown(last(choose)));
	}

	@Test
	public void straddleNeedsACallAndAPutBoughtAtOneStrike() {
		ChooseActivity choose = choose(3);
		pick(choose, 2300, CALL, "买");
		// A call alone is refused.
		assertEquals(choose.getString(R.string.dialog_text_4), message(confirm(choose)));
		pick(choose, 2250, PUT, "买");
		// A put at a different strike is refused as well.
		assertEquals(choose.getString(R.string.dialog_text_4), message(confirm(choose)));
		choose = choose(3);
		pick(choose, 2300, CALL, "买");
		pick(choose, 2300, PUT, "卖");
		// The same strike with the put sold is refused too.
		assertEquals(choose.getString(R.string.dialog_text_4), message(confirm(choose)));

		choose = choose(3);
		pick(choose, 2300, CALL, "买");
		pick(choose, 2300, PUT, "买");
		// both legs at the money: -(69.51 + 62.81)
		LastActivity last = last(choose);
		assertEquals("策略 4", text(last, R.id.last_name));
		assertEquals("你成功执行了策略,总盈亏：-132.32", shown(last));
	}

	/** The what-if price: typed, stepped by 50, and refused when empty or ".". */
	@Test
	public void whatIfPriceIsTypedAndSteppedUpAndDown() {
		ChooseActivity choose = choose(0);
		pick(choose, 2200, CALL, "买");
		LastActivity last = last(choose);
		// 2550 - 2200 - 131.32
		assertEquals("你成功执行了策略,盈亏：218.68", whatIf(last, "2500", R.id.up));
		assertEquals("2550.0", text(last, R.id.et));
		// two steps down, 2450: 2450 - 2200 - 131.32; at the strike the call expires
		whatIf(last, null, R.id.down);
		assertEquals("你成功执行了策略,盈亏：118.68", whatIf(last, null, R.id.down));
		assertEquals("2450.0", text(last, R.id.et));
		// 2150 stepped up is 2200, the strike, where only the premium is lost.
		assertEquals("你成功执行了策略,盈亏：-131.32", whatIf(last, "2150", R.id.up));
		assertEquals("2200.0", text(last, R.id.et));
		// refused input keeps the last price
		assertEquals("你成功执行了策略,盈亏：-131.32", whatIf(last, "", R.id.up));
		// An empty field gets this toast, while a value that does not parse gets the data-error
		// toast below.
		assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
		whatIf(last, ".", R.id.down);
		assertEquals("数据错误，请重新输入", ShadowToast.getTextOfLatestToast());
		// stepped below zero, then cut to its sign
		whatIf(last, "0", R.id.down);
		assertEquals("-50.0", text(last, R.id.et));
		// A lone minus sign does not parse, like the dot, and the row keeps the last valid result.
		assertEquals("你成功执行了策略,盈亏：-131.32", whatIf(last, "-", R.id.up));
		assertEquals("数据错误，请重新输入", ShadowToast.getTextOfLatestToast());
	}

	/** What-if of the put bull spread and the straddle on both sides of their strikes. */
	@Test
	public void whatIfOfPutSpreadAndStraddle() {
		ChooseActivity choose = choose(2);
		pick(choose, 2250, PUT, "买");
		pick(choose, 2350, PUT, "卖");
		LastActivity last = last(choose);
		// 2200: (2250 - 2200 - 40.97) + (90.61 - (2350 - 2200)) = 9.03 - 59.39
		assertEquals("你成功执行了策略,盈亏：-50.36", whatIf(last, "2150", R.id.up));
		// 2300: -40.97 + (90.61 - 50); 2350: both expire, -40.97 + 90.61
		assertEquals("你成功执行了策略,盈亏：-0.36", whatIf(last, "2250", R.id.up));
		// null steps once more, from 2300 to 2350.
		assertEquals("你成功执行了策略,盈亏：49.64", whatIf(last, null, R.id.up));

		choose = choose(3);
		pick(choose, 2300, CALL, "买");
		pick(choose, 2300, PUT, "买");
		last = last(choose);
		// 2000: put pays 300 - 62.81, call lost 69.51; 2600: call pays 300 - 69.51, put lost 62.81
		assertEquals("你成功执行了策略,盈亏：167.68", whatIf(last, "2050", R.id.down));
		// 2350 down is the strike 2300, where both premiums are lost.
		assertEquals("你成功执行了策略,盈亏：-132.32", whatIf(last, "2350", R.id.down));
		// 2550 up is 2600, the same distance above the strike as 2000 is below, so 230.49 - 62.81
		// gives the same 167.68.
		assertEquals("你成功执行了策略,盈亏：167.68", whatIf(last, "2550", R.id.up));
	}
}
