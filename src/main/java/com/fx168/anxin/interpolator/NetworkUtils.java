/*
 * Reports whether the device has a connected network and whether that network is Wi-Fi, using the
 * active network that the ConnectivityManager of the given Context returns.
 */
package com.fx168.anxin.interpolator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

	private Context mContext;

	public NetworkUtils(Context context) {
		mContext = context;
	}

	private NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service counts as no network, so both checks then return false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 是否有可用的网络连接
	 */
	public boolean isConnectInternet() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前连接是否为 WIFI
	 */
	public boolean isConnectWifi() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
