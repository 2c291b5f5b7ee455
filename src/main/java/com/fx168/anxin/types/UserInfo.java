/*
 * Plain holder for a user's authorization data: code, home link, refresh cycle, access days, data
 * types and breeds. Every field is kept as a string, with matching getters and setters and no
 * checking or conversion.
 */
package com.fx168.anxin.types;

public class UserInfo implements FX168Type {
	
	/** 授权码 */
	private String Code;
	/** 首页链接 */
	private String HomeLink;
	/** 数据刷新周期 */
	private String DataRefreshCycle;
	/** 可以访问的天数 */
	private String AccessTime;
	/** 数据类型 */
	private String DataTypeStr;
	/** 品种 */
	private String BreedStr;
	
	
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getHomeLink() {
		return HomeLink;
	}
	public void setHomeLink(String homeLink) {
		HomeLink = homeLink;
	}
	public String getDataRefreshCycle() {
		return DataRefreshCycle;
	}
	public void setDataRefreshCycle(String dataRefreshCycle) {
		DataRefreshCycle = dataRefreshCycle;
	}
	/**
	 * Access days are stored as text, so any numeric use needs parsing first.
	 */
	public String getAccessTime() {
		return AccessTime;
	}
	public void setAccessTime(String accessTime) {
		AccessTime = accessTime;
	}
	public String getDataTypeStr() {
		return DataTypeStr;
	}
	public void setDataTypeStr(String dataTypeStr) {
		DataTypeStr = dataTypeStr;
	}
	public String getBreedStr() {
		return BreedStr;
	}
	public void setBreedStr(String breedStr) {
		BreedStr = breedStr;
	}
}
