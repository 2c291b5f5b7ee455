/*
 * Groups economic calendar data into four lists, three of EconomicEvent and one of
 * EconomicIndicator, each paired with its own total. The totals are stored separately and never
 * derived from list sizes, so whoever fills this must keep each pair in step. The list setters
 * keep the caller's list object itself, so later changes to it show here.
 */
package com.fx168.anxin.types;

import java.io.Serializable;
import java.util.ArrayList;

public class Calendars implements Serializable,FX168Type {

	private static final long serialVersionUID = 1L;
	private ArrayList<EconomicEvent> JRYGs;//今日预告
	private ArrayList<EconomicIndicator> JJZBs;//经济指标
	private ArrayList<EconomicEvent> CJDSYGs;//重大事预告
	
	private ArrayList<EconomicEvent> YHDTs;//央行动态
	/**
	 * Set independently of YHDTs; nothing here checks it against that list's size.
	 */
	private int YHDTCount;//央行动态总数
	
	private int JJZBCount;//经济指标总数
	private int CJDSYGCount;//重大事预总数
	private int JRYGCount;//今日预告
	
	public int getYHDTCount() {
		return YHDTCount;
	}
	public void setYHDTCount(int yHDTCount) {
		YHDTCount = yHDTCount;
	}
	public ArrayList<EconomicEvent> getYHDTs() {
		return YHDTs;
	}
	public void setYHDTs(ArrayList<EconomicEvent> yHDTs) {
		YHDTs = yHDTs;
	}
	
	public int getJJZBCount() {
		return JJZBCount;
	}
	public ArrayList<EconomicEvent> getJRYGs() {
		return JRYGs;
	}
	public void setJRYGs(ArrayList<EconomicEvent> jRYGs) {
		JRYGs = jRYGs;
	}
	public void setJJZBCount(int jJZBCount) {
		JJZBCount = jJZBCount;
	}
	public int getCJDSYGCount() {
		return CJDSYGCount;
	}
	public void setCJDSYGCount(int cJDSYGCount) {
		CJDSYGCount = cJDSYGCount;
	}
	public int getJRYGCount() {
		return JRYGCount;
	}
	public void setJRYGCount(int jRYGCount) {
		JRYGCount = jRYGCount;
	}
	public ArrayList<EconomicEvent> getCJDSYGs() {
		return CJDSYGs;
	}
	public void setCJDSYGs(ArrayList<EconomicEvent> cJDSYGs) {
		CJDSYGs = cJDSYGs;
	}
	public ArrayList<EconomicIndicator> getJJZBs() {
		return JJZBs;
	}
	public void setJJZBs(ArrayList<EconomicIndicator> jJZBs) {
		JJZBs = jJZBs;
	}

	
	
}
