// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKCityListInfo (a city where a search has hits).
package com.baidu.mapapi.search;

public class MKCityListInfo {
	public String city;
	public int num;
}
