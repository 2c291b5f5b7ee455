// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView: no tiles, no network; it draws its
// overlays' points as plain marks around the centre and hands taps to the overlays.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;
	boolean clickEnabled = true;
	private boolean builtInZoomControls;
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(0xFFF2EFE9);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * The flag is only stored and no zoom buttons appear, unlike the SDK's map view.
	 */
	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Empty here; the SDK's map view pauses and resumes its map rendering in these.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
	}

	public void onSaveInstanceState(Bundle state) {
		state.putInt("baidu.map.lat", center.getLatitudeE6());
		state.putInt("baidu.map.lon", center.getLongitudeE6());
		state.putFloat("baidu.map.zoom", zoom);
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state != null && state.containsKey("baidu.map.lat")) {
			center = new GeoPoint(state.getInt("baidu.map.lat"), state.getInt("baidu.map.lon"));
			zoom = state.getFloat("baidu.map.zoom", zoom);
			invalidate();
		}
	}

	/** Pixels per degree at the current zoom (256-pixel world at zoom 0). */
	private float scale() {
		return (float) (256 * Math.pow(2, zoom) / 360);
	}

	float pixelX(GeoPoint p) {
		return getWidth() / 2f + (p.getLongitudeE6() - center.getLongitudeE6()) / 1e6f * scale();
	}

	float pixelY(GeoPoint p) {
		return getHeight() / 2f - (p.getLatitudeE6() - center.getLatitudeE6()) / 1e6f * scale();
	}

	GeoPoint fromPixels(float x, float y) {
		return new GeoPoint(center.getLatitudeE6() + (int) ((getHeight() / 2f - y) / scale() * 1e6),
				center.getLongitudeE6() + (int) ((x - getWidth() / 2f) / scale() * 1e6));
	}

	/** Metres to pixels at the centre's latitude. */
	float metresToPixels(float metres) {
		return metres / 111320f * scale();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay o : new ArrayList<Overlay>(overlays)) {
			o.draw(canvas, this, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!clickEnabled) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP
				&& Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20) {
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).tap(this, event.getX(), event.getY())) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Point, x, y and align are only stored: this stub lays children out as a plain FrameLayout,
	 * while the SDK places each child at its point.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = 81;

		public GeoPoint point;
		public int x;
		public int y;
		public int align;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int align) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.align = align;
		}
	}
}
