/*
 * Robolectric tests for LocationOverlayDemo, the map screen that is started with a "Bank" extra.
 * The open helper builds the activity and drains the main looper, so the location fix and the
 * branch search it triggers are handled before any assertion. The tap helper sends a down/up pair
 * to the map view. One test checks the overlays, the fix saved under "SP", and the toast raised by
 * tapping the branch marker. The other checks the toast and the lone overlay left when nothing is
 * found.
 */
package com.fx168.anxin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.map.Overlay;
import com.fx168.anxin.R;
import com.fx168.anxin.widget.MyLocationMapView;
import com.fx168.anxin.widget.MyPoiOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The branch map a bank row opens: the stand-in's fix (Shenzhen Futian) and that bank's branches within 5 km. */
@RunWith(RobolectricTestRunner.class)
public class BankMapTest {

	/**
	 * Runs create, start and resume with the bank name as the "Bank" extra. The trailing idle runs
	 * the messages posted during setup, so the caller sees the overlays already in place.
	 */
	private LocationOverlayDemo open(String bank) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationOverlayDemo.class).putExtra("Bank", bank);
		LocationOverlayDemo map = Robolectric.buildActivity(LocationOverlayDemo.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return map;
	}

	/**
	 * Both events share down time t, and the up event is stamped 50 ms later. Idling afterwards
	 * lets a toast or click handler posted by the overlay run before the caller asserts.
	 */
	private static void tap(MyLocationMapView view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fixFindsAndMarksTheBanksNearbyBranches() {
		LocationOverlayDemo map = open("中国银行");
		MyLocationMapView view = (MyLocationMapView) map.findViewById(R.id.bmapView);
		List<Overlay> overlays = view.getOverlays();
		// Index 0 is the overlay added first and index 1 is the branch overlay, so a count of two
		// means the search found something.
		assertEquals(2, overlays.size());
		MyPoiOverlay branches = (MyPoiOverlay) overlays.get(1);
		assertEquals("中国银行深圳福田支行", branches.getPoi(0).name);
		try {
			branches.getPoi(1); // the bank's Shanghai branch is not within 5 km
			assertTrue(false);
		} catch (IndexOutOfBoundsException expected) {
		}
		SharedPreferences sp = map.getSharedPreferences("SP", Context.MODE_PRIVATE);
		// The fix is stored in millionths of a degree: 22.5431 × 1e6 = 22543100 and 114.0579 × 1e6
		// = 114057900.
		assertEquals(22543100, sp.getInt("lat", 0));
		assertEquals(114057900, sp.getInt("lon", 0));

		// the map is centred on the fix at zoom 15: tapping the marker asks for the branch's details
		double perDegree = 256 * Math.pow(2, 15) / 360;
		// At zoom 15 a degree spans 256 × 2^15 / 360 ≈ 23301.7 px. The marker at 114.054 lies
		// 0.0039° west of the centre, about 91 px left. At 22.541 it lies 0.0021° south, about 49
		// px below, because screen y grows downward.
		tap(view, (float) (view.getWidth() / 2 + (114.054 - 114.0579) * perDegree),
				(float) (view.getHeight() / 2 - (22.541 - 22.5431) * perDegree));
		assertEquals("成功，查看详情页面", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bankWithNoBranchNearbySaysSo() {
		LocationOverlayDemo map = open("农业银行");
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		// Only the first overlay remains, because no branch overlay is added when the search finds
		// nothing.
		assertEquals(1, ((MyLocationMapView) map.findViewById(R.id.bmapView)).getOverlays().size());
	}
}
