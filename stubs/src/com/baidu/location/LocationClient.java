// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (the device's position).
// There is no device: every fix is the one position set by system property baidu.location,
// "lat,lon" in degrees (default a point in Shenzhen's Futian district), accuracy 30 m. start()
// delivers a fix on the main looper at once, then every scan span (>= 1000 ms; a shorter span
// means one fix), until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String DEFAULT_LOCATION = "22.543100,114.057900";
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		public void run() {
			if (!started) {
				return;
			}
			String[] s = System.getProperty("baidu.location", DEFAULT_LOCATION).split(",");
			BDLocation fix = new BDLocation(Double.parseDouble(s[0].trim()), Double.parseDouble(s[1].trim()), 30f, 0f);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(fix);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * The context is ignored here; the SDK's client binds its location service through it.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}
}
