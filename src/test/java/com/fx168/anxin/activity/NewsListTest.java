/*
 * Robolectric tests of the news lists in BaseActivity's pager and of the news search, plus helpers
 * that the article and market tests reuse. open() starts BaseActivity at a menu position and
 * waitFor() polls the main looper. list() switches the pager and waits for rows. row() scrolls and
 * lays out so that a row's view exists, and tap() clicks a row and returns the intent it started.
 * Row numbers given to these helpers are data rows; the helpers add one for the list's header, so
 * position 0 is the header. The tests cover loading older items, marking read articles, the
 * article type each page sends, the cache used on failure, and keyword handling in search.
 */
package com.fx168.anxin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.FX168Setting;
import com.fx168.anxin.R;
import com.fx168.anxin.StandIn;
import com.fx168.anxin.adapter.InformationListAdapter;
import com.fx168.anxin.widget.MyListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News lists on the news, strategy, official and options pages; the news search. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

	@Before
	public void setUp() {
		StandIn.use();
	}

	/**
	 * pos picks the menu entry the activity opens on; the tests use 0, 1, 2, 3 and 6.
	 */
	public static ActivityController<BaseActivity> open(int pos) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class);
		return Robolectric.buildActivity(BaseActivity.class, intent.putExtra("pos", pos)).setup();
	}

	/** Idles the main looper until done holds, for at most 10 s. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 100 rounds of a 100 ms sleep followed by idling the looper, about 10 s; idling
		// runs what background work has posted to the main thread.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// done is asked once more, so the test fails here with an AssertionError if the condition
		// never held.
		assertTrue(done.call());
	}

	/** The list on pager page, once it shows rows. */
	static MyListView list(BaseActivity a, int page) throws Exception {
		ViewPager pager = (ViewPager) a.findViewById("VP".hashCode());
		pager.setCurrentItem(page);
		shadowOf(Looper.getMainLooper()).idle();
		View v = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
		MyListView list = (MyListView) v.findViewById(R.id.information_list);
		waitFor(() -> rows(list) > 0);
		return list;
	}

	static int rows(ListView list) {
		// Counts through the adapter directly and subtracts the header and footer views, so the
		// load-more footer is not counted.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Scrolls row into view and lays the list out; returns the row's view. */
	static View row(ListView list, int row) {
		// Selects row + 1 because the header is at position 0; selecting the last row scrolls the
		// list to its end, which the paging test uses to trigger the older page.
		list.setSelection(row + 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(row + 1 - list.getFirstVisiblePosition());
	}

	static TextView title(ListView list, int row) {
		return (TextView) row(list, row).findViewById(R.id.information_tv_title);
	}

	/** The drawable that row's icon shows, 0 when it is hidden. */
	static int icon(ListView list, int row) {
		ImageView icon = (ImageView) row(list, row).findViewById(R.id.information_img_hot);
		// getCreatedFromResId gives the resource the drawable was made from, so the test can
		// compare it with R.drawable ids.
		return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
	}

	/** Taps row and returns the intent it started. */
	static Intent tap(BaseActivity a, ListView list, int row) {
		// Position and id are both row + 1, the list position of the data row.
		list.performItemClick(row(list, row), row + 1, row + 1);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void newsPageRefreshesPagesOlderAndMarksRead() throws Exception {
		ActivityController<BaseActivity> c = open(2);
		MyListView list = list(c.get(), 0);
		assertEquals(20, rows(list));
		assertEquals("股指期货尾盘拉升 IF1406收复2150点", title(list, 0).getText().toString());
		assertEquals(Color.BLACK, title(list, 0).getCurrentTextColor());
		// recommended over hot, hot, neither
		assertEquals(R.drawable.recommend, icon(list, 0));
		assertEquals(R.drawable.hot, icon(list, 1));
		assertEquals(0, icon(list, 4));
		// the end of the list asks for the older page: one item left, then no more
		row(list, 19);
		waitFor(() -> rows(list) == 21);
		assertEquals("四月居民消费价格指数同比上涨1.8%", title(list, 20).getText().toString());
		row(list, 20);
		assertEquals("已全部加载", ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());

		Intent news = tap(c.get(), list, 0);
		assertEquals("1048", news.getStringExtra("NewsId"));
		assertEquals("股指期货尾盘拉升 IF1406收复2150点", news.getStringExtra("Newstitle"));
		assertEquals(0, news.getIntExtra("type", -1));
		// Pausing before the article and resuming after it makes the list redraw on return: the
		// read row turns grey and its icon becomes the unpressed one, while row 1 stays black.
		c.pause();
		NewsActivity article = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
		waitFor(() -> ((TextView) article.findViewById(R.id.newstitle)).length() > 0);
		c.resume();
		assertEquals(Color.rgb(87, 87, 87), title(list, 0).getCurrentTextColor());
		assertEquals(Color.BLACK, title(list, 1).getCurrentTextColor());
		assertEquals(R.drawable.recommend_unpressed, icon(list, 0));
	}

	@Test
	public void everyListPageShowsItsCategoryAndOpensWithItsType() throws Exception {
		// menu, page, first title, type passed to the article (options lists pass 2)
		Object[][] pages = { { 3, 2, "跨期套利：豆粕9-1价差策略", 1 }, { 6, 1, "模拟交易大赛报名开始", 2 },
				{ 0, 3, "期权讲堂：什么是看涨期权", 2 } };
		// Each entry opens a fresh BaseActivity, so no page shares state with the one before.
		for (Object[] p : pages) {
			BaseActivity a = open((Integer) p[0]).get();
			MyListView list = list(a, (Integer) p[1]);
			assertEquals(p[2], title(list, 0).getText().toString());
			assertEquals(p[3], tap(a, list, 0).getIntExtra("type", -1));
		}
	}

	@Test
	public void savedListShownWhenTheServerFails() throws Exception {
		list(open(2).get(), 0);
		// The first load writes the first page to the file NL00 in the cache; the wait makes sure
		// it is written before the server is cut off.
		File cache = new File(((FX168Application) RuntimeEnvironment.getApplication()).getCacheNLDir(), "NL00");
		waitFor(() -> cache.length() > 0);
		FX168Setting.SERVER_URL = "http://127.0.0.1:1/";
		ShadowToast.reset();
		BaseActivity a = open(2).get();
		// With the server unreachable two toasts are shown, the last one being the network
		// message, and the list still fills its 20 rows from the cache.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("您的网络不给力呀，稍候再试吧！", ShadowToast.getTextOfLatestToast());
		MyListView list = list(a, 0);
		assertEquals(20, rows(list));
		assertEquals("股指期货尾盘拉升 IF1406收复2150点", title(list, 0).getText().toString());
	}

	/** Opens the action bar search, picks news search, types text and confirms. */
	private void search(BaseActivity a, String text) {
		// The refresh menu item opens a popup list; it is recognised by having as many entries as
		// the Query array, and entry 1 chooses news search.
		shadowOf(a).clickMenuItem(R.id.refresh);
		for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
			ListView popup = find(w, ListView.class);
			if (popup != null && popup.getCount() == a.getResources().getStringArray(R.array.Query).length) {
				popup.performItemClick(null, 1, 1);
			}
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
		// Toasts are cleared just before confirming, so the latest toast comes from this search.
		ShadowToast.reset();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends View> T find(View v, Class<T> type) {
		// Depth-first: v itself first, then its children in order; returns the first match, or
		// null when there is none.
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void newsSearchSendsTheKeywordAsTyped() throws Exception {
		BaseActivity a = open(2).get();
		String[] typed = { "拉升 IF1406", "拉升+IF1406", "拉升&IF1406" };
		int[] hits = { 1, 0, 0 }; // no article has a "+" or a "&"
		for (int i = 0; i < typed.length; i++) {
			// Starts at -1 because 0 hits is a valid answer; the wait ends only once the listener
			// has reported a count.
			final int[] found = { -1 };
			// The adapter is built directly, skipping the dialog, so each keyword reaches it
			// exactly as typed.
			InformationListAdapter search = new InformationListAdapter(a, 0, 4, typed[i]);
			search.setUpDateCompleteListener((time, arg, count) -> found[0] = count);
			search.Refresh();
			waitFor(() -> found[0] >= 0);
			assertEquals(typed[i], hits[i], found[0]);
		}
	}

	@Test
	public void newsSearchRefusesEmptyTextAndListsWhatMatches() throws Exception {
		BaseActivity a = open(2).get();
		search(a, "");
		assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
		// An empty keyword changes nothing: the pager is still on screen.
		assertTrue(a.findViewById("VP".hashCode()).isShown());

		search(a, "期");
		View result = a.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		MyListView list = (MyListView) result.findViewById(R.id.information_list);
		waitFor(() -> rows(list) > 0);
		assertEquals(20, rows(list));
		assertEquals("周评：股指区间震荡 下周关注资金面", title(list, 0).getText().toString());
		// older hits of the same search: 29 of the 37 articles match
		row(list, 19);
		waitFor(() -> rows(list) > 20);
		assertEquals(29, rows(list));
		assertEquals("黄金期权仿真交易规则解读", title(list, 23).getText().toString());
		assertEquals(4, tap(a, list, 1).getIntExtra("type", -1));
	}
}
