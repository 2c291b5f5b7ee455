// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.ItemizedOverlay (a layer of markers); the
// markers are drawn as red dots and a tap near one calls onTap(index), elsewhere onTap(point, map).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private static final float MARK = 10, HIT = 30;
	/**
	 * The SDK's public addItem is missing here, so only this package fills the list.
	 */
	final List<Item> items = new ArrayList<Item>();
	/**
	 * This marker is never drawn in this stub; the SDK draws items with it.
	 */
	final Drawable marker;
	final MapView mapView;

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.marker = defaultMarker;
		this.mapView = mapView;
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	@Override
	void draw(Canvas canvas, MapView mapView, Paint paint) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFE0302A);
		for (Item item : items) {
			if (item.getPoint() != null) {
				canvas.drawCircle(mapView.pixelX(item.getPoint()), mapView.pixelY(item.getPoint()), MARK, paint);
			}
		}
	}

	@Override
	boolean tap(MapView mapView, float x, float y) {
		for (int i = items.size() - 1; i >= 0; i--) {
			GeoPoint p = items.get(i).getPoint();
			if (p != null && Math.abs(mapView.pixelX(p) - x) < HIT && Math.abs(mapView.pixelY(p) - y) < HIT
					&& onTap(i)) {
				return true;
			}
		}
		return onTap(mapView.fromPixels(x, y), mapView);
	}
}
