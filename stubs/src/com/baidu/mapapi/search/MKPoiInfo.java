// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKPoiInfo (one place found by MKSearch).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
	public String uid;
	public String name;
	public String address;
	public String city;
	public GeoPoint pt;
}
