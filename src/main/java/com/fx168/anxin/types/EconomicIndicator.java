/*
 * Holds one economic indicator row: currency, content, time, three values and a level. The three
 * value getters replace null or empty text with "--", so display code never gets a blank value.
 * The other getters return their fields as set.
 */
package com.fx168.anxin.types;

import java.io.Serializable;

public class EconomicIndicator implements Serializable,FX168Type {

	private static final long serialVersionUID = 1L;
	private String Currency; //国家
	private String Content; //内容
	private String BValue;// 前期值
	private String PValue; //预期
	private String ChangeValue; //公布值
	private String Time;  //时间
	/**
	 * Starts at 0; no range is enforced.
	 */
	private int Level = 0;
	
	
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getCurrency() {
		return Currency;
	}
	public void setCurrency(String currency) {
		Currency = currency;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getBValue() {
		return (BValue==null || BValue.equals(""))?"--":BValue;
	}
	public void setBValue(String bValue) {
		BValue = bValue;
	}
	public String getPValue() {
		return (PValue==null || PValue.equals(""))?"--":PValue;
	}
	public void setPValue(String pValue) {
		PValue = pValue;
	}
	public String getChangeValue() {
		return (ChangeValue==null || ChangeValue.equals(""))?"--":ChangeValue;
	}
	public void setChangeValue(String changeValue) {
		ChangeValue = changeValue;
	}
	public int getLevel() {
		return Level;
	}
	public void setLevel(int level) {
		Level = level;
	}
	/**
	 * Static accessor that returns the serialization version, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
