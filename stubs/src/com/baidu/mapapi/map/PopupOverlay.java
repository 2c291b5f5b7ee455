// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.PopupOverlay (the bubble layer); the project
// only creates it and hides it, so it holds no bubble view.
package com.baidu.mapapi.map;

public class PopupOverlay extends Overlay {

	private final MapView mapView;
	private final PopupClickListener listener;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void hidePop() {
		mapView.refresh();
	}
}
