/*
 * Drives the official-activities screen (menu 6) through its branch page and the map activity that
 * page starts. Each of the four city tabs is chosen in turn. For each one the test checks the text
 * shown, the colours of all tabs and the intent the map button starts. It then builds
 * PoiSearchDemo from that intent and checks the first marker, the address line and the toast after
 * tapping the map's centre. A second test starts the map directly with addresses the search should
 * not find in the given city.
 */
package com.fx168.anxin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.fx168.anxin.R;
import com.fx168.anxin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Branch intro, the last official-activities page, and the branch on the map. */
@RunWith(RobolectricTestRunner.class)
public class OfficialBranchTest {

	@Before
	public void setUp() {
		StandIn.use();
	}

	/**
	 * Reads a view's plain background colour. It throws ClassCastException if the background is
	 * not a ColorDrawable, so the tabs must keep solid colour backgrounds for the colour checks to
	 * work.
	 */
	private static int color(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	private static PoiSearchDemo map(Intent intent) {
		PoiSearchDemo map = Robolectric.buildActivity(PoiSearchDemo.class, intent).setup().get();
		// Drains work posted to the main looper after setup, so results that arrive later, such as
		// the search outcome and its toast, are on screen before the caller inspects the map.
		shadowOf(Looper.getMainLooper()).idle();
		return map;
	}

	@Test
	public void tabsShowEachBranchAndTheMapMarksIt() throws Exception {
		BaseActivity a = NewsListTest.open(6).get();
		ViewPager pager = (ViewPager) a.findViewById("VP".hashCode());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		View page = a.findViewById("Wangdian".hashCode());
		TextView content = (TextView) page.findViewById(R.id.wangdian_content);
		int[] tabs = { R.id.wangdian_sz, R.id.wangdian_sh, R.id.wangdian_gz, R.id.wangdian_km };
		int[] texts = { R.string.wangdian_sz, R.string.wangdian_sh, R.string.wangdian_gz, R.string.wangdian_km };
		String[] cities = { "深圳", "上海", "广州", "昆明" };
		String[] banks = { "中国银行深圳福田支行", "中国银行上海演示支行", "工商银行广州天河支行", "农业银行昆明五华支行" };
		// The tabs, texts, cities and banks arrays are indexed together by t, so they must stay in
		// the same order.
		for (int t = 0; t < 4; t++) {
			// the first tab is shown before any tap
			if (t > 0) {
				page.findViewById(tabs[t]).performClick();
			}
			assertEquals(a.getString(texts[t]), content.getText().toString());
			for (int o = 0; o < 4; o++) {
				// Only the tab just chosen carries the highlight colour and the other three must
				// be back to black, so choosing a tab has to clear the previous highlight.
				assertEquals(o == t ? 0xFF00487A : Color.BLACK, color(page.findViewById(tabs[o])));
			}
			page.findViewById(R.id.wangdian_btn).performClick();
			Intent intent = shadowOf(a).getNextStartedActivity();
			assertEquals(cities[t], intent.getStringExtra("city"));
			// The address sent to the map must appear in the tab's text right after the city name
			// and one space.
			assertTrue(content.getText().toString().contains(cities[t] + " " + intent.getStringExtra("address")));
			PoiSearchDemo map = map(intent);
			MapView view = (MapView) map.findViewById(R.id.shell_poi_map);
			// The first overlay is taken to be the search marks, so any overlay added before them
			// would break this cast.
			PoiOverlay marks = (PoiOverlay) view.getOverlays().get(0);
			assertEquals(banks[t], marks.getPoi(0).name);
			assertEquals(cities[t] + " " + intent.getStringExtra("address"),
					((TextView) map.findViewById(R.id.shell_poi_address)).getText().toString());
			// the map is centred on the first place; tapping its mark asks for its details
			long now = SystemClock.uptimeMillis();
			// Aims at the middle of the map view, where the first result sits once the map is
			// centred on it.
			float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
			// Cleared so the toast read below can only come from this tap.
			ShadowToast.reset();
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("成功，查看详情页面", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void anAddressNotFoundInTheCityIsSaidSo() throws Exception {
		// known only in 上海, and unknown anywhere
		String[][] searches = { { "深圳", "演示广场A座" }, { "昆明", "不存在的地址" } };
		// Each search builds a fresh map, and the toasts are reset so the message read belongs to
		// this search alone.
		for (String[] s : searches) {
			ShadowToast.reset();
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiSearchDemo.class)
					.putExtra("city", s[0]).putExtra("address", s[1]);
			MapView view = (MapView) map(intent).findViewById(R.id.shell_poi_map);
			assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
			// A failed search adds no overlay at all, not even an empty one.
			assertTrue(view.getOverlays().isEmpty());
		}
	}
}
