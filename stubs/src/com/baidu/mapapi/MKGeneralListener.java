// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKGeneralListener (engine network/permission events).
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
