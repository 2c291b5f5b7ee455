/*
 * Robolectric tests for BaseActivity, the host that swaps ViewPager adapters or a content fragment
 * as the sliding menu, the search popup or the home pages choose. Each test opens the activity on
 * menu entry 0 through NewsListTest.open, then drives it through helpers. menu taps a row, search
 * goes popup, then dialog, then confirm, and title reads the action-bar title. Results loaded on
 * background threads are awaited with settle, which other test classes reuse.
 */
package com.fx168.anxin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fx168.anxin.R;
import com.fx168.anxin.StandIn;
import com.fx168.anxin.adapter.CalendarAdapter;
import com.fx168.anxin.adapter.HomeAdapter;
import com.fx168.anxin.adapter.InformationAdapter;
import com.fx168.anxin.adapter.MarketAdapter;
import com.fx168.anxin.preferences.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shell: sliding menu, page titles, the search popup and the home pages. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	/**
	 * Shared by every test: the activity opened on entry 0, and its ViewPager, which is found
	 * under the id "VP".hashCode().
	 */
	private BaseActivity activity;
	private ViewPager pager;

	@Before
	public void setUp() throws Exception {
		StandIn.use();
		activity = NewsListTest.open(0).get();
		pager = (ViewPager) activity.findViewById("VP".hashCode());
		settle();
	}

	/**
	 * Sleeps 100 ms and then drains the main looper, eight times over for about 0.8 s. This gives
	 * background answers time to post their results and have them handled.
	 */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 8; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The title lives in the action bar's custom view under android.R.id.title, and it changes
	 * with the page or tab shown.
	 */
	private String title() {
		return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(android.R.id.title))
				.getText().toString();
	}

	private String[] array(int id) {
		return activity.getResources().getStringArray(id);
	}

	/** Taps menu entry index of the sliding menu (list row index + 1, below the header). */
	private void menu(int index) {
		activity.getSlidingMenu().showMenu();
		ListView list = ((MenuFragment) activity.getSupportFragmentManager().findFragmentByTag("menu_frame"))
				.getListView();
		// Position and id are both index + 1 to skip the header row at position 0, so entry 2 is
		// clicked at position 3.
		list.performItemClick(null, index + 1, index + 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void slidingMenuSwitchesPagesAndTitles() throws Exception {
		assertEquals(array(R.array.menu_item)[0], title());
		menu(2);
		// Picking an entry closes the sliding menu as well as switching the pager's adapter.
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		assertTrue(pager.getAdapter() instanceof InformationAdapter);
		assertEquals(array(R.array.news_bottom_items).length, pager.getAdapter().getCount());
		assertEquals(array(R.array.news_bottom_items)[0], title());
		pager.setCurrentItem(2);
		assertEquals(array(R.array.news_bottom_items)[2], title());
		// Moving to tab 2 also stores its title in the static BaseActivity.informationtitle.
		assertEquals(array(R.array.news_bottom_items)[2], BaseActivity.informationtitle);

		menu(4);
		String[] calendar = array(R.array.calendar_bottom_items);
		assertTrue(pager.getAdapter() instanceof CalendarAdapter);
		// Only the last calendar tab is checked to be an IndexFragment.
		assertTrue(((CalendarAdapter) pager.getAdapter()).getItem(calendar.length - 1) instanceof IndexFragment);
		pager.setCurrentItem(calendar.length - 1);
		assertEquals(calendar[calendar.length - 1], title());

		menu(8);
		assertEquals(array(R.array.menu_item)[8], title());
		// Entry 8 hides the pager with INVISIBLE rather than GONE, so its layout space is kept. It
		// puts a SetFragment into content_frame.
		assertEquals(View.INVISIBLE, pager.getVisibility());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SetFragment);
	}

	@Test
	public void settingsKeepTheSwitchesAndOpenFeedback() throws Exception {
		menu(8);
		View set = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		CheckBox push = (CheckBox) set.findViewById(R.id.shell_set_push);
		assertTrue(push.isChecked());
		// The push switch starts checked, and one click writes false under PREFERENCE_PUSH_SWITCH.
		// PREFERENCE_LIXIAN_DOWN still reads true, so the click changes only the push setting.
		push.performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertFalse(prefs.getBoolean(Preferences.PREFERENCE_PUSH_SWITCH, true));
		assertTrue(prefs.getBoolean(Preferences.PREFERENCE_LIXIAN_DOWN, false));
		set.findViewById(R.id.shell_set_feedback).performClick();
		assertEquals(FeedBActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** The search popup's list, found among the windows. */
	private ListView popup() {
		// The popup is a window of its own, outside the activity's view tree, so every root view
		// held by WindowManagerGlobal is searched. The list is recognised by having exactly as
		// many rows as R.array.Query.
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			ListView list = find(v, ListView.class);
			if (list != null && list.getAdapter().getCount() == array(R.array.Query).length) {
				return list;
			}
		}
		throw new AssertionError("no search popup");
	}

	/**
	 * Depth-first search that checks the root itself first. It returns the first view of the type,
	 * or null when there is none.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the search popup, picks item, types text and confirms. */
	private void search(int item, String text) {
		// The refresh menu item opens the search popup. The chosen row then opens an AlertDialog,
		// and its first EditText receives the text.
		shadowOf(activity).clickMenuItem(R.id.refresh);
		popup().performItemClick(null, item, item);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
		// Cleared just before confirming, so the caller only sees a toast raised by this
		// confirmation.
		ShadowToast.reset();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void searchPopupWithEmptyAndRealText() throws Exception {
		// An empty keyword is refused with a toast, and the host stays on entry 0.
		search(0, "");
		assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(array(R.array.menu_item)[0], title());

		// Row 0 searches quotes: a result fragment replaces the hidden pager and fills its list
		// only after the background answer, hence settle.
		search(0, "IF");
		assertEquals("行情搜索结果", title());
		assertEquals(View.INVISIBLE, pager.getVisibility());
		View result = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		assertTrue(result.isShown());
		settle();
		ListView list = find(result, ListView.class);
		assertTrue(list.getAdapter().getCount() > 1);

		// Row 1 searches news and puts an InformationFragment into content_frame instead.
		search(1, "股指");
		assertEquals("资讯搜索结果", title());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof InformationFragment);
	}

	@Test
	public void initHomeShowsTheHomePagesWhichSwitchTheHost() throws Exception {
		// initHome swaps in a two-page HomeAdapter and hides the tab strip with GONE.
		activity.initHome();
		settle();
		assertTrue(pager.getAdapter() instanceof HomeAdapter);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.pagertab).getVisibility());
		View metro = ((HomeAdapter) pager.getAdapter()).getItem(0).getView();
		assertTrue(metro.isShown());
		// The calendar cell switches this same activity's pager to CalendarAdapter.
		metro.findViewById(R.id.home_calendar).performClick();
		assertTrue(pager.getAdapter() instanceof CalendarAdapter);
		assertEquals(array(R.array.calendar_bottom_items)[0], title());

		// A second initHome call brings back the home pages. Page 1 holds a nine-cell grid whose
		// cell 0 switches the pager to MarketAdapter.
		activity.initHome();
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = find(((HomeAdapter) pager.getAdapter()).getItem(1).getView(), GridView.class);
		assertEquals(9, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertTrue(pager.getAdapter() instanceof MarketAdapter);
		assertEquals(array(R.array.mark_bottom_items)[0], title());
	}
}
