// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKPoiResult (the answer to a POI search):
// the places found, or the cities with hits when a city search found none in its own city.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {

	private final ArrayList<MKPoiInfo> pois;
	private final ArrayList<MKCityListInfo> cities;

	MKPoiResult(ArrayList<MKPoiInfo> pois, ArrayList<MKCityListInfo> cities) {
		this.pois = pois;
		this.cities = cities;
	}

	/**
	 * Counts all hits: this stub has one page, the SDK pages results.
	 */
	public int getCurrentNumPois() {
		return pois.size();
	}

	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}

	public int getCityListNum() {
		return cities.size();
	}

	public MKCityListInfo getCityListInfo(int index) {
		return cities.get(index);
	}
}
