/*
 * Holds one city entry for a settings list: full name, short name, number, a pinyin key and a
 * check flag. When no pinyin key was given, getPy fills it from the city name on first read.
 */
package com.fx168.anxin.types;

import com.fx168.anxin.util.PinyinUtils;

public class SettingCityInfo implements FX168Type{
	private String CityName;
	private String CityShortName;
	private String CityNo;
	private String py;
	/**
	 * Selection state; starts false and is left out of toString.
	 */
	private boolean ischeck=false;
	
	public SettingCityInfo() {
		super();
	}

	public SettingCityInfo(String cityName, String cityShortName, String cityNo,
			String py) {
		super();
		CityName = cityName;
		CityNo = cityNo;
		CityShortName = cityShortName;
		this.py = py;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	
	public void setPy(String py) {
		this.py = py;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getCityNo() {
		return CityNo;
	}

	public void setCityNo(String cityNo) {
		CityNo = cityNo;
	}

	public String getCityShortName() {
		return CityShortName;
	}

	public void setCityShortName(String cityShortName) {
		CityShortName = cityShortName;
	}

	/**
	 * When py is null, derives it once via PinyinUtils.getAlpha(CityName) and caches it;
	 * setPy(null) makes the next call derive it again.
	 */
	public String getPy() {
		if(py==null){
			py=PinyinUtils.getAlpha(CityName);
		}
		return py;
	}
	
	/**
	 * Prints py directly, so it shows null until getPy has run or a key was supplied.
	 */
	public String toString() {
		return "SettingCityInfo [CityName=" + CityName + ",CityShortName="+ CityShortName + ", CityNo=" + CityNo + ", py=" + py
				+ "]";
	}
	
	
}
