// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapController (pan and zoom of a MapView).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public float setZoom(float zoom) {
		mapView.zoom = Math.max(3, Math.min(19, zoom));
		mapView.invalidate();
		return mapView.zoom;
	}

	public void enableClick(boolean enable) {
		mapView.clickEnabled = enable;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	/** No animation in the stand-in: the map jumps to the point. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
