/*
 * Tests MyListView, a ListView with a pull-down header, a bottom callback and a flag for taps on
 * the left side, placed in a plain activity at 480 by 800. layout() forces a fresh measure and
 * layout pass, and each pass is also when the list notices that its end is on screen. touch, tap
 * and pull build raw motion events, then idle the looper for a second so delayed clicks and
 * animations finish. The tests cover the header offset, click positions, refresh gating and the
 * cycle of bottom loads.
 */
package com.fx168.anxin.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyListViewTest {

	private MyListView list;
	/**
	 * clicked starts at -1 so a test can tell that no item click happened.
	 */
	private int clicked = -1, refreshes, bottoms;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new MyListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked = position;
			}
		});
		activity.setContentView(list);
		layout();
	}

	private void layout() {
		// requestLayout clears the cached layout so the measure and layout below really run again.
		list.requestLayout();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// Idling a second lets the delayed click and any pressed-state timers run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void pull(float distance) {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		// Moves in two steps so the list sees motion before the final position.
		touch(MotionEvent.ACTION_MOVE, 10, 10 + distance / 2);
		touch(MotionEvent.ACTION_MOVE, 10, 10 + distance);
		touch(MotionEvent.ACTION_UP, 10, 10 + distance);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Lays out again after the pull so the header's new height shows in the child positions.
		layout();
	}

	private String headerTime() {
		// The header is child 0, and its second child is read as the time text.
		ViewGroup header = (ViewGroup) list.getChildAt(0);
		return ((TextView) header.getChildAt(1)).getText().toString();
	}

	@Test
	public void hiddenHeaderShiftsPositionsByOne() {
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals("a", list.getItemAtPosition(1));
		// the header takes no room: the first row is at the top, below one divider
		View first = list.getChildAt(1);
		assertEquals(list.getDividerHeight(), first.getTop());
		// x 470 is near the right edge of the 480-wide list, so isOnTouchLeft stays false. Row a
		// is position 1 because the header holds position 0.
		tap(470, first.getTop() + first.getHeight() / 2);
		assertEquals(1, clicked);
		assertFalse(list.isOnTouchLeft());
		// Five pixels below the first row lands on b at position 2, and x 10 counts as a touch on
		// the left.
		tap(10, first.getBottom() + 5);
		assertEquals(2, clicked);
		assertTrue(list.isOnTouchLeft());
	}

	@Test
	public void pullingFarEnoughRefreshesUntilComplete() {
		list.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		// A 10-pixel pull is too short to trigger a refresh, while a 600-pixel pull is enough.
		pull(10);
		assertEquals(0, refreshes);
		pull(600);
		assertEquals(1, refreshes);
		assertEquals(-1, clicked); // a pull is no tap on the row under the finger
		// While a refresh runs, the header stays open with a real height.
		assertTrue(list.getChildAt(0).getHeight() > 0);
		pull(600); // no second refresh while one runs
		assertEquals(1, refreshes);
		list.onRefreshComplete("2014-01-02 10:30");
		layout();
		assertTrue(headerTime().contains("2014-01-02 10:30"));
		// After completion the header collapses again, so the first row is back below a single
		// divider.
		assertEquals(list.getDividerHeight(), list.getChildAt(1).getTop());
	}

	@Test
	public void reachingTheEndAsksForMoreWhileThereIsMore() {
		list.setOnBottomListener(new MyListView.OnBottomListener() {
			@Override
			public void OnBottom() {
				bottoms++;
			}
		});
		// Each layout with the end in view may call OnBottom, but only when no load is pending and
		// setHasMore has not turned loading off.
		layout(); // all three rows fit, so the end is in view
		assertEquals(1, bottoms);
		layout();
		assertEquals(1, bottoms); // still loading
		list.onbottomComplete("2014-01-02 10:31");
		layout();
		assertEquals(2, bottoms);
		list.setHasMore(false);
		list.onbottomComplete("2014-01-02 10:32");
		layout();
		assertEquals(2, bottoms);
		list.onRefreshComplete("2014-01-02 10:33"); // a refresh starts the pages again
		layout();
		assertEquals(3, bottoms);
	}
}
