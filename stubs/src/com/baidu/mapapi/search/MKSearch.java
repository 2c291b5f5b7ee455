// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKSearch (POI search). Instead of Baidu's
// server it searches a small file of bank branches, one "name,address,city,lat,lon" a line (lat and
// lon in degrees), from system property baidu.branches (default stubs/baidu/branches.txt under the
// working dir). Answers come later on the main looper, as the SDK's do: error 0 with the places
// found, 100 when nothing is found, 2 when the file can't be read.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKSearch {

	private static final int OK = 0, NETWORK_ERROR = 2, NOT_FOUND = 100;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return manager != null;
	}

	/** Places whose name contains key, at most radius metres (great-circle) from center, nearest first. */
	public int poiSearchNearBy(String key, final GeoPoint center, int radius) {
		ArrayList<MKPoiInfo> all = load();
		if (all == null) {
			return answer(null, NETWORK_ERROR);
		}
		ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		for (MKPoiInfo poi : all) {
			if (poi.name.contains(key) && distance(center, poi.pt) <= radius) {
				found.add(poi);
			}
		}
		Collections.sort(found, new Comparator<MKPoiInfo>() {
			public int compare(MKPoiInfo a, MKPoiInfo b) {
				return Double.compare(distance(center, a.pt), distance(center, b.pt));
			}
		});
		return answer(found.isEmpty() ? null : new MKPoiResult(found, new ArrayList<MKCityListInfo>()),
				found.isEmpty() ? NOT_FOUND : OK);
	}

	/**
	 * Places in city whose name or address contains key. When the city has none but other cities
	 * do, the result lists those cities and no places.
	 */
	public int poiSearchInCity(String city, String key) {
		ArrayList<MKPoiInfo> all = load();
		if (all == null) {
			return answer(null, NETWORK_ERROR);
		}
		ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		Map<String, MKCityListInfo> elsewhere = new LinkedHashMap<String, MKCityListInfo>();
		for (MKPoiInfo poi : all) {
			if (!poi.name.contains(key) && !poi.address.contains(key)) {
				continue;
			}
			if (poi.city.contains(city) || city.contains(poi.city)) {
				found.add(poi);
			} else {
				MKCityListInfo info = elsewhere.get(poi.city);
				if (info == null) {
					info = new MKCityListInfo();
					info.city = poi.city;
					elsewhere.put(poi.city, info);
				}
				info.num++;
			}
		}
		if (found.isEmpty() && elsewhere.isEmpty()) {
			return answer(null, NOT_FOUND);
		}
		ArrayList<MKCityListInfo> cities = new ArrayList<MKCityListInfo>();
		if (found.isEmpty()) {
			cities.addAll(elsewhere.values());
		}
		return answer(new MKPoiResult(found, cities), OK);
	}

	/** Looks up one place by the uid a result gave; answers through onGetPoiDetailSearchResult. */
	public int poiDetailSearch(String uid) {
		ArrayList<MKPoiInfo> all = load();
		int error = all == null ? NETWORK_ERROR : NOT_FOUND;
		if (all != null) {
			for (MKPoiInfo poi : all) {
				if (poi.uid.equals(uid)) {
					error = OK;
				}
			}
		}
		final int e = error;
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailSearchResult(0, e);
				}
			}
		});
		return 0;
	}

	/**
	 * This and poiDetailSearch always pass 0 as the type; the SDK passes a constant naming the
	 * kind of result.
	 */
	private int answer(final MKPoiResult result, final int error) {
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result, 0, error);
				}
			}
		});
		return 0;
	}

	static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6), lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static ArrayList<MKPoiInfo> load() {
		String path = System.getProperty("baidu.branches", "stubs/baidu/branches.txt");
		ArrayList<MKPoiInfo> list = new ArrayList<MKPoiInfo>();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			String line;
			int n = 0;
			while ((line = in.readLine()) != null) {
				String[] f = line.split(",");
				if (line.trim().length() == 0 || line.startsWith("#") || f.length < 5) {
					continue;
				}
				MKPoiInfo poi = new MKPoiInfo();
				poi.uid = String.valueOf(++n);
				poi.name = f[0].trim();
				poi.address = f[1].trim();
				poi.city = f[2].trim();
				poi.pt = new GeoPoint((int) Math.round(Double.parseDouble(f[3].trim()) * 1e6),
						(int) Math.round(Double.parseDouble(f[4].trim()) * 1e6));
				list.add(poi);
			}
			return list;
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
