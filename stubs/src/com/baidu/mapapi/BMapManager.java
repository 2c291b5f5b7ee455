// Stand-in for the Baidu map SDK's com.baidu.mapapi.BMapManager (map engine); no key check, no network.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private final Context context;
	private MKGeneralListener listener;
	private boolean started;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.listener = listener;
		started = true;
		return true;
	}

	public boolean start() {
		started = true;
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		started = false;
		listener = null;
	}
}
