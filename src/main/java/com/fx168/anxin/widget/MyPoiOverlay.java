/*
 * Shows POI markers, and on a tap asks the MKSearch it was built with for the details of that POI,
 * by its uid.
 */
package com.fx168.anxin.widget;

import android.app.Activity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKSearch;

/**
 * POI markers; a tapped marker asks for that POI's details through the search it came from.
 */
public class MyPoiOverlay extends PoiOverlay {
	private MKSearch mSearch;

	public MyPoiOverlay(Activity activity, MapView mapView, MKSearch search) {
		super(activity, mapView);
		mSearch = search;
	}

	@Override
	protected boolean onTap(int index) {
		// The base handling runs before the detail search.
		super.onTap(index);
		mSearch.poiDetailSearch(getPoi(index).uid);
		return true;
	}
}
