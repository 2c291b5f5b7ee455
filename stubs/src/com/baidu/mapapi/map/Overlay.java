// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay (a layer of MapView.getOverlays()).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Overlay {

	/** Draws this layer's points as plain marks; the stand-in map has no tiles. */
	void draw(Canvas canvas, MapView mapView, Paint paint) {
	}

	/** A tap at pixel x,y; true when this layer took it. */
	boolean tap(MapView mapView, float x, float y) {
		return false;
	}
}
