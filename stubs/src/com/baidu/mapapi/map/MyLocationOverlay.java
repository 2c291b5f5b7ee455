// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MyLocationOverlay (the user's position): a
// blue dot with its accuracy circle and, with the compass on, a line in the fix's direction.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {

	private final MapView mapView;
	private LocationData data;
	private boolean compass;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	/**
	 * There is no disableCompass here, unlike the SDK, so the direction line stays once enabled.
	 */
	public void enableCompass() {
		compass = true;
	}

	protected boolean dispatchTap() {
		return false;
	}

	private GeoPoint point() {
		return data == null ? null : new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6));
	}

	@Override
	void draw(Canvas canvas, MapView mapView, Paint paint) {
		GeoPoint p = point();
		if (p == null) {
			return;
		}
		float x = mapView.pixelX(p), y = mapView.pixelY(p);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x302A6FE0);
		canvas.drawCircle(x, y, mapView.metresToPixels(data.accuracy), paint);
		paint.setColor(0xFF2A6FE0);
		canvas.drawCircle(x, y, 8, paint);
		if (compass) {
			double a = Math.toRadians(data.direction);
			canvas.drawLine(x, y, x + (float) (24 * Math.sin(a)), y - (float) (24 * Math.cos(a)), paint);
		}
	}

	@Override
	boolean tap(MapView mapView, float x, float y) {
		GeoPoint p = point();
		return p != null && Math.abs(mapView.pixelX(p) - x) < 30 && Math.abs(mapView.pixelY(p) - y) < 30
				&& dispatchTap();
	}
}
