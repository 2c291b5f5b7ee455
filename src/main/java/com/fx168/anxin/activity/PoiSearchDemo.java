/*
 * Shows a map for the branch address passed in the intent and marks the places a search in that
 * city finds. It creates and initialises the application's map manager if none exists yet, so it
 * works as the first map screen, and later screens reuse the same manager. onCreate starts the
 * search, and the answer arrives in onGetPoiResult, which adds an overlay and centres the map. The
 * other listener methods are required by MKSearchListener and do nothing here. The map view
 * follows the activity's pause, resume and destroy.
 */
package com.fx168.anxin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.fx168.anxin.FX168Application;
import com.fx168.anxin.R;
import com.fx168.anxin.listener.MyGeneralListener;
import com.fx168.anxin.widget.MyLocationMapView;
import com.fx168.anxin.widget.MyPoiOverlay;

/**
 * The branch on a map: searches the "address" extra within the "city" extra and marks what it
 * finds, centred on the first place.
 */
public class PoiSearchDemo extends Activity implements MKSearchListener {
	private MyLocationMapView mMapView;
	private MKSearch mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FX168Application app = (FX168Application) getApplication();
		// The manager lives in the application, so it outlives this activity and is initialised
		// only once per process.
		if (app.getmBMapManager() == null) {
			app.setmBMapManager(new BMapManager(this));
			app.getmBMapManager().init("YOUR_BAIDU_MAP_KEY", new MyGeneralListener(this));
		}
		setContentView(R.layout.shell_poi_search);
		String city = getIntent().getStringExtra("city");
		String address = getIntent().getStringExtra("address");
		((TextView) findViewById(R.id.shell_poi_address)).setText(city + " " + address);
		mMapView = (MyLocationMapView) findViewById(R.id.shell_poi_map);
		mMapView.getController().setZoom(15);
		mMapView.setBuiltInZoomControls(true);
		mSearch = new MKSearch();
		// This activity is passed as the listener, so search results come back to the on...
		// methods below.
		mSearch.init(app.getmBMapManager(), this);
		mSearch.poiSearchInCity(city, address);
	}

	@Override
	public void onGetPoiResult(MKPoiResult res, int type, int error) {
		// An error code, a null result or zero places ends with a message and leaves the map as it
		// was.
		if (error != 0 || res == null || res.getCurrentNumPois() == 0) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		MyPoiOverlay poiOverlay = new MyPoiOverlay(this, mMapView, mSearch);
		poiOverlay.setData(res.getAllPoi());
		mMapView.getOverlays().add(poiOverlay);
		// Centres on the first place in the result.
		mMapView.getController().setCenter(res.getAllPoi().get(0).pt);
		mMapView.refresh();
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {
		// Only the error code decides which message is shown.
		Toast.makeText(this, error != 0 ? "抱歉，未找到结果" : "成功，查看详情页面", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
	}

	@Override
	public void onGetAddrResult(MKAddrInfo res, int error) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult res, int error) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult res, int error) {
	}

	@Override
	protected void onPause() {
		// Forwarded so the map view pauses and resumes together with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the map view with the activity; the shared manager in the application stays.
		mMapView.destroy();
		super.onDestroy();
	}
}
