/*
 * A map view that hides the popup when the map and its overlays don't handle a touch release. The
 * popup is held in a static field, so every instance shares one PopupOverlay, and the code that
 * creates the popup must set it.
 */
package com.fx168.anxin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;

/**
 * A MapView whose taps that no overlay takes hide the popup bubble.
 */
public class MyLocationMapView extends MapView {
	public static PopupOverlay pop = null;

	public MyLocationMapView(Context context) {
		super(context);
	}

	public MyLocationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean taken = super.onTouchEvent(event);
		if (!taken && event.getAction() == MotionEvent.ACTION_UP && pop != null) {
			pop.hidePop();
		}
		return taken;
	}
}
