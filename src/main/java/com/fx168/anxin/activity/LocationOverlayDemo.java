/*
 * Shows a Baidu map centred on the last saved coordinates, tracks the device location and searches
 * for places near it. The location listener fills one shared LocationData, pushes it into the
 * location layer and refreshes the map. On the first fix, or when isRequest is set, it also
 * animates to the fix and starts a nearby search whose results come back through the
 * MKSearchListener and are drawn as a MyPoiOverlay. Each fix is saved to the "SP" preferences as
 * integer microdegrees, which onCreate reads back as the starting centre. isLocationClientStop is
 * shared by the lifecycle methods and the listener so that fixes arriving while paused or
 * destroyed are dropped.
 */
package com.fx168.anxin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fx168.anxin.FX168Application;
import com.fx168.anxin.R;
import com.fx168.anxin.listener.MyGeneralListener;
import com.fx168.anxin.widget.MyLocationMapView;
import com.fx168.anxin.widget.MyPoiOverlay;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

public class LocationOverlayDemo extends Activity{

	/**
	 * Holds the process-wide BMapManager that both the map and the search module are initialised
	 * with.
	 */
	private FX168Application app;
    private BMapManager mBMapMan ;
	// 定位相关
	LocationClient mLocClient;
	/**
	 * One mutable instance shared with the location layer; the listener overwrites its fields on
	 * every fix and then hands it back to the layer.
	 */
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();

	// 定位图层
	locationOverlay myLocationOverlay = null;
	private PopupOverlay   pop  = null;//弹出泡泡图层，浏览节点时使用
	private TextView  popupText = null;// 泡泡view
	private View viewCache = null;
	MyLocationMapView mMapView = null;
	// 地图相关，使用继承MapView的MyLocationMapView目的是重写touch事件实现泡泡处理
	// 如果不处理touch事件，则无需继承，直接使用MapView即可
	private MapController mMapController = null;

	// MapController完成地图控制
	RadioGroup.OnCheckedChangeListener radioButtonListener = null;
	// 界面相关

	boolean isRequest = false;// 是否手动触发请求定位
	/**
	 * Only the first fix, or one requested through isRequest, moves the map and starts a nearby
	 * search.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * Set by onPause and onDestroy and cleared by onResume; while true the listener ignores
	 * incoming fixes.
	 */
	boolean isLocationClientStop = false;

	private MKSearch mSearch = null;	// 搜索模块，也可去掉地图模块独立使用

	private OverlayItem mCurItem = null;

	private MyOverlay mOverlay = null;

	private ArrayList<OverlayItem> mItems = null;

	private MapView.LayoutParams layoutParam = null;
	
	/**
	 * Keyword for the nearby search; an intent extra "Bank" replaces this default.
	 */
	private String Bank="银行";
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使用地图sdk前需先初始化BMapManager.
		app = (FX168Application)this.getApplication();
		// The manager lives in the application object, so it is created and initialised only once
		// per process and later activities reuse it.
		if(app.getmBMapManager()==null){
			// 如果BMapManager没有初始化则初始化BMapManager
			app.setmBMapManager(new BMapManager(this));
			app.getmBMapManager().init("YOUR_BAIDU_MAP_KEY", new MyGeneralListener(this));
		}
		setContentView(R.layout.activity_locationoverlay);
		CharSequence titleLable="定位功能";
		setTitle(titleLable);
		if(this.getIntent().hasExtra("Bank")){
			Bank=this.getIntent().getStringExtra("Bank");
		}
		System.out.println("Bank=="+Bank);
		// 初始化地图
		mMapView = (MyLocationMapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		// 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		mMapView.getController().setZoom(15);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(true);
		//获取经纬度
		SharedPreferences spf = this.getSharedPreferences("SP", Context.MODE_PRIVATE);//私有数据
		// Coordinates are stored as degrees × 1e6 in ints, e.g. 31.23 is kept as 31230000; if
		// nothing was saved yet both default to 0 and the map starts at (0,0).
		GeoPoint point = new GeoPoint(spf.getInt("lat", 0),spf.getInt("lon", 0));
		//设置地图中心点，
		mMapController.setCenter(point);
		
		//弹出窗
		createPaopao();//设置弹出窗
		// 定位初始化
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 5000 ms; each fix reaches
		// MyLocationListenner.onReceiveLocation.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		// 定位图层初始化
		myLocationOverlay = new locationOverlay(mMapView);
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		// 修改定位数据后刷新图层生效
		mMapView.refresh();

		// 初始化搜索模块，注册搜索事件监听
		mSearch = new MKSearch();
		// Search results arrive asynchronously in this listener, started from onReceiveLocation
		// via poiSearchNearBy.
		mSearch.init(app.getmBMapManager(), new MKSearchListener() {
			// 在此处理详情页结果
			public void onGetPoiDetailSearchResult(int type, int error) {
				if (error != 0) {
					Toast.makeText(LocationOverlayDemo.this, "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LocationOverlayDemo.this, "成功，查看详情页面",
							Toast.LENGTH_SHORT).show();
				}
			}

			// 在此处理poi搜索结果
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				// 错误号可参考MKEvent中的定义
				if (error == 100) {
					Toast.makeText(LocationOverlayDemo.this, "抱歉，未找到结果",
							Toast.LENGTH_LONG).show();
					return;
				}
				// 返回结果存储在res中
				else if (error == 0 && res != null) {
					// 将地点以标注的形式显示在地图上
					// 当poi总数大于0时
					if (res.getCurrentNumPois() > 0) {
						// Every successful search adds a new overlay; earlier overlays stay in the
						// map's overlay list.
						MyPoiOverlay poiOverlay = new MyPoiOverlay(
								LocationOverlayDemo.this, mMapView, mSearch);
						// 此处overlay存储了result，可用于详情页数据
						poiOverlay.setData(res.getAllPoi());
						mMapView.getOverlays().add(poiOverlay);
						mMapView.refresh();
		
						for (MKPoiInfo poi : res.getAllPoi()) {
							if (poi.pt != null) {
								break;
							}
						}

				}else if(res.getCityListNum()>0){
						// 当没找到poi信息时，显示poi列表
						String strInfo = "在";
						for (int i = 0; i < res.getCityListNum(); i++) {
							strInfo += res.getCityListInfo(i).city;
							strInfo += ",";
						}
						strInfo += "找到结果";
						Toast.makeText(LocationOverlayDemo.this, strInfo,
								Toast.LENGTH_LONG).show();
					}
					return;
				} else {
					// Reached for any other error code, or for error 0 with a null result.
					Toast.makeText(LocationOverlayDemo.this, "搜索出错啦..",
							Toast.LENGTH_LONG).show();
				}
			}

			// 在此处理驾乘结果
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {

			}

			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {

			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
				if (res == null || res.getAllSuggestions() == null) {
				}
			}
		});

	}
	public void createPaopao() {
		
		//泡泡点击响应回调
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				Log.v("click", "clickapoapo");
			}
		};
		//创建一个popupoverlay
        pop =new PopupOverlay(mMapView,popListener);
        // Published through a static field of MyLocationMapView so its touch handling can reach
        // the popup; the activity created last overwrites it.
        MyLocationMapView.pop=pop;
	}
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Drops empty fixes and any fix that arrives after onPause or onDestroy.
			if (location == null || isLocationClientStop)
				return;
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			// 如果不显示定位精度圈，将accuracy赋值为0即可
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			// 更新定位数据
			myLocationOverlay.setData(locData);
			// 更新图层数据执行刷新后生效
			mMapView.refresh();
			// 是手动触发请求或首次定位时，移动到定位点
			if (isRequest || isFirstLoc) {
				// 移动地图到定位点
				mMapController.animateTo(new GeoPoint(
						(int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)));
				// Reset so that later periodic fixes keep updating the marker without moving the
				// map or searching again.
				isRequest = false;
				// 搜索定位点附近的目标
				mSearch.poiSearchNearBy(Bank,new GeoPoint(
                     (int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)),5000);
			}
			isFirstLoc = false;
			//存储经纬度
			SharedPreferences sp = LocationOverlayDemo.this.getSharedPreferences("SP", Context.MODE_PRIVATE);
			//获取编辑模式
			SharedPreferences.Editor editor = sp.edit();
			// Saved with the same ×1e6 encoding that onCreate reads, so the next launch starts at
			// the last known fix.
			editor.putInt("lat", (int)(locData.latitude*1E6));
			editor.putInt("lon", (int)(locData.longitude*1E6));
			editor.commit();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 继承MyLocationOverlay重写dispatchTap实现点击处理
	 * 
	 */
	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		/**
		 * Returning true consumes taps on the location marker without any further action.
		 */
		@Override
		protected boolean dispatchTap() {
			return true;
		}

	}
	@Override
	protected void onPause() {
		// Set before pausing the map so that fixes still arriving from the running client are
		// ignored.
		isLocationClientStop = true;
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd("定位搜索");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		isLocationClientStop = false;
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart("定位搜索"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {

		// Stops the client before the map view is destroyed; the flag also covers any callback
		// still in flight.
		if (mLocClient != null)
			mLocClient.stop();
		// 销毁定位图层
		isLocationClientStop = true;
		mMapView.destroy();
		super.onDestroy();
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// Lets the map view store its own state next to the activity's.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	/**
	 * Marker layer whose item tap stores the tapped item and builds layout parameters anchored 32
	 * pixels above its point; a tap on empty map hides the popup.
	 */
	public class MyOverlay extends ItemizedOverlay {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}
		
		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			item.getSnippet();
			item.getTitle();
			mCurItem = item;

			layoutParam = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), 0, -32,
					MapView.LayoutParams.BOTTOM_CENTER);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (pop != null) {
				pop.hidePop();
			}

			// Returning false leaves the tap to the map's other handlers.
			return false;
		}
	}

}
