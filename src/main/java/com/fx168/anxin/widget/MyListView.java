/*
 * Adds pull-to-refresh and load-more-at-end to a ListView. A drag that starts with the first row
 * visible pulls down a hidden header, and state steps through PULL and RELEASE. Lifting the finger
 * in RELEASE enters REFRESHING and calls onRefresh, and the caller ends the refresh with
 * onRefreshComplete. Separately, onScroll calls OnBottom once when the end of the list comes into
 * view, and onbottomComplete ends that round. Together, state, loadingBottom and hasMore keep a
 * bottom load from starting while a refresh runs.
 */
package com.fx168.anxin.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with one header row at position 0 (pull down to refresh) and, once an
 * OnBottomListener is set, a footer that asks for the next page when the list end is shown.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnBottomListener {
		void OnBottom();
	}

	/**
	 * DONE hides the header, PULL and RELEASE let it follow the finger, and REFRESHING keeps it
	 * fully shown.
	 */
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	private static final int RATIO = 2; // 拉动距离与头部位移之比

	private LinearLayout header;
	private TextView headerTip, headerTime, footer;
	private int headerHeight;
	private int state = DONE;
	private float startY;
	/**
	 * recording means the gesture began with the header row visible and may pull it. pulled means
	 * the header actually moved, so the gesture must not end as a click. loadingBottom means an
	 * OnBottom call is waiting for onbottomComplete.
	 */
	private boolean recording, pulled, onTouchLeft, hasMore = true, loadingBottom;
	private OnRefreshListener refreshListener;
	private OnBottomListener bottomListener;

	public MyListView(Context context) {
		this(context, null);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		headerTip = new TextView(context);
		headerTip.setPadding(0, pad, 0, 0);
		headerTime = new TextView(context);
		headerTime.setPadding(0, 0, 0, pad);
		headerTime.setTextColor(Color.GRAY);
		header.addView(headerTip);
		header.addView(headerTime);
		// Measured once with no limits, so headerHeight is known before the first layout; it is
		// the negative top padding that hides the header.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		setState(DONE);
		// Not selectable, so taps on it produce no item click. It takes position 0, so a first
		// visible position of 0 means the list is at its top.
		addHeaderView(header, null, false);
		setHeaderDividersEnabled(false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnBottomListener(OnBottomListener listener) {
		bottomListener = listener;
		// The footer is created only once, so setting a second listener reuses it.
		if (footer == null) {
			footer = new TextView(getContext());
			footer.setGravity(Gravity.CENTER);
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			footer.setPadding(0, pad, 0, pad);
			addFooterView(footer, null, false);
			updateFooter();
		}
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		updateFooter();
	}

	/** Ends the refresh and shows the time of the data now displayed. */
	public void onRefreshComplete(String lasttime) {
		headerTime.setText("最后更新：" + lasttime);
		hasMore = true; // 刷新后重新开始分页
		setState(DONE);
		updateFooter();
	}

	/** Ends a bottom load; reaching the end again asks for the next page. */
	public void onbottomComplete(String lasttime) {
		// Clearing loadingBottom lets the next scroll to the end call OnBottom again, as long as
		// hasMore is still true.
		loadingBottom = false;
		headerTime.setText("最后更新：" + lasttime);
		updateFooter();
	}

	/** Whether the last touch-down was on the left half of the list. */
	public boolean isOnTouchLeft() {
		return onTouchLeft;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// a row that handles the touch itself still tells which half was touched
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			down(ev);
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Records where the gesture began; recording starts only if the header row is visible at that
	 * moment.
	 */
	private void down(MotionEvent ev) {
		onTouchLeft = ev.getX() < getWidth() / 2f;
		startY = ev.getY();
		recording = getFirstVisiblePosition() == 0;
		pulled = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began further down starts recording once scrolling brings the top into
			// view, and it measures from that point so the header doesn't jump.
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = ev.getY();
			}
			if (recording && refreshListener != null && state != REFRESHING) {
				// Finger travel is halved: with a 60 px header, a 130 px drag gives move 65, so
				// state becomes RELEASE and the top padding becomes 5.
				int move = (int) ((ev.getY() - startY) / RATIO);
				if (move > 0) {
					pulled = true;
					setState(move >= headerHeight ? RELEASE : PULL);
					header.setPadding(0, move - headerHeight, 0, 0);
					// Keeps the list at its top; returning true stops ListView from scrolling on
					// the same moves.
					setSelection(0);
					return true;
				} else if (state != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			// RELEASE is set only while refreshListener is non-null, so the refresh call has a
			// listener.
			if (state == RELEASE) {
				setState(REFRESHING);
				refreshListener.onRefresh();
			} else if (state == PULL) {
				setState(DONE);
			}
			if (pulled) { // 下拉的手势不算点击：列表只收到一个取消，调用者的事件不变
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
		// Fires when the last item, footer included, is visible. rows > 0 skips an empty list,
		// where the header and footer alone would fill the view and ask for a page at once.
		if (bottomListener != null && hasMore && !loadingBottom && state != REFRESHING
				&& rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Set before the call, so later scroll events don't call OnBottom again until
			// onbottomComplete.
			loadingBottom = true;
			updateFooter();
			bottomListener.OnBottom();
		}
	}

	/**
	 * Only DONE and REFRESHING move the header; in PULL and RELEASE, onTouchEvent sets the
	 * padding.
	 */
	private void setState(int newState) {
		state = newState;
		switch (state) {
		case DONE:
			header.setPadding(0, -headerHeight, 0, 0);
			headerTip.setText("下拉刷新");
			break;
		case PULL:
			headerTip.setText("下拉刷新");
			break;
		case RELEASE:
			headerTip.setText("松开刷新");
			break;
		case REFRESHING:
			header.setPadding(0, 0, 0, 0);
			headerTip.setText("正在刷新...");
			break;
		}
	}

	/**
	 * Does nothing until setOnBottomListener has created the footer. loadingBottom takes
	 * precedence over hasMore.
	 */
	private void updateFooter() {
		if (footer != null)
			footer.setText(loadingBottom ? "正在加载..." : hasMore ? "上拉加载更多" : "已全部加载");
	}
}
