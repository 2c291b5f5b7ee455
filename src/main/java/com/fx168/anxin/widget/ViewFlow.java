/*
 * Lays all adapter views out in a row, each the width of this view, and shows one at a time by
 * scrolling to currentPage * width. Touches go to the pages until horizontal motion passes the
 * touch slop. From then on the drag scrolls the row directly, and on release snapToPage picks a
 * page and settle animates there frame by frame. Every page change reaches the FlowIndicator
 * through onSwitched, and every scroll step through onScrolled.
 */
package com.fx168.anxin.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Shows one adapter view per page, side by side; a horizontal drag or fling moves to the next
 * or previous page. Taps are left to the page's own views.
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		/** Called when the page at position has become the current one. */
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int currentPage;
	private FlowIndicator indicator;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * flingVelocity is four times the system minimum, so only a quick swipe turns the page before
	 * the drag reaches halfway.
	 */
	private final int touchSlop, flingVelocity;
	private float downX, lastX;
	/**
	 * True while a horizontal drag owns the touch, or when a touch lands during a settle
	 * animation.
	 */
	private boolean dragging;

	/**
	 * Every data change rebuilds all the pages, so positions always follow the new count.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration conf = ViewConfiguration.get(context);
		touchSlop = conf.getScaledTouchSlop();
		flingVelocity = conf.getScaledMinimumFlingVelocity() * 4;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		resetViews();
	}

	private void resetViews() {
		// All pages are created at once and none are reused; every getView call gets null as
		// convertView.
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++)
			addViewInLayout(adapter.getView(i, null, this), -1, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		// Clamps the page into the new range: with currentPage 4, shrinking to 3 pages gives 2,
		// and an empty adapter gives 0.
		currentPage = Math.max(0, Math.min(currentPage, count - 1));
		requestLayout();
		invalidate();
		if (indicator != null)
			indicator.onSwitched(getSelectedView(), currentPage);
	}

	@Override
	public View getSelectedView() {
		return currentPage < getChildCount() ? getChildAt(currentPage) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return currentPage;
	}

	/** Shows the page at position; may be called before the adapter is set. */
	@Override
	public void setSelection(int position) {
		// With no children yet, the position is only made non-negative; resetViews clamps it once
		// pages exist.
		currentPage = Math.max(0, getChildCount() > 0 ? Math.min(position, getChildCount() - 1) : position);
		scroller.forceFinished(true);
		// Jumps without animation. Before layout the width is 0, and onLayout later scrolls to the
		// page.
		scrollTo(currentPage * getWidth(), 0);
		if (indicator != null)
			indicator.onSwitched(getSelectedView(), currentPage);
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		// flowIndicator must not be null, because it is called at once.
		indicator.setViewFlow(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		scroller.forceFinished(true);
		requestLayout(); // onLayout puts the current page back at the new width
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every page gets the full width; the height is that of the tallest page, limited by the
		// parent's spec.
		int width = MeasureSpec.getSize(widthMeasureSpec), height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		// Skipped while dragging or animating, so a layout pass in mid-gesture doesn't jump.
		if (!dragging && scroller.isFinished())
			scrollTo(currentPage * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// A touch during a settle animation is taken at once, so the moving row can be caught.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop)
				startDrag(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent instead of the child.
		return dragging;
	}

	/**
	 * Measures from the current point so the row doesn't jump by the slop, stops any animation,
	 * and keeps parents from taking the gesture.
	 */
	private void startDrag(MotionEvent ev) {
		dragging = true;
		lastX = ev.getX();
		scroller.forceFinished(true);
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0)
			return false;
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		int width = getWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop)
				startDrag(ev);
			if (dragging) {
				// Moving the finger 30 px left scrolls 30 px right, clamped between the first and
				// last pages.
				int x = getScrollX() + (int) (lastX - ev.getX());
				scrollTo(Math.max(0, Math.min(x, (getChildCount() - 1) * width)), 0);
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// Without a fling, the nearest page wins: width 360 and scrollX 200 give (200+180)/360
			// = 1.
			int page = width == 0 ? currentPage : (getScrollX() + width / 2) / width;
			// A fast rightward swipe goes back one page from currentPage, and a fast leftward
			// swipe goes forward one page.
			if (velocity > flingVelocity && currentPage > 0)
				page = currentPage - 1;
			else if (velocity < -flingVelocity && currentPage < getChildCount() - 1)
				page = currentPage + 1;
			snapToPage(page);
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	private void snapToPage(int page) {
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		int dx = page * getWidth() - getScrollX();
		// The animation takes 2 ms per pixel, up to 400 ms, so 100 px takes 200 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 400));
		// Removes a pending frame so that two settle loops never run at once.
		removeCallbacks(settle);
		postOnAnimation(settle);
		// currentPage changes when the animation starts, not when it ends.
		if (page != currentPage) {
			currentPage = page;
			if (indicator != null)
				indicator.onSwitched(getSelectedView(), currentPage);
		}
	}

	/** Moves one animation frame towards the page snapToPage chose. */
	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			// Posts itself again each frame until the scroller reports that it has finished.
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postOnAnimation(this);
			}
		}
	};

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null)
			indicator.onScrolled(h, v, oldh, oldv);
	}
}
