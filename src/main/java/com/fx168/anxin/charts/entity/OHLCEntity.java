/*
 * A serializable holder for one price bar. The candle chart reads the four prices to place the
 * body and wicks, and the date string feeds the time-axis titles.
 */
package com.fx168.anxin.charts.entity;

import java.io.Serializable;

/**
 * One candle: open, high, low, close, its date (yyyy-MM-dd HH:mm:ss) and its volume (turnover).
 */
public class OHLCEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private float open;
	private float high;
	private float low;
	private float close;
	private String date;
	private long turnover;

	/**
	 * Leaves every price and the turnover at 0 and the date null until the setters fill them.
	 */
	public OHLCEntity() {
	}

	public OHLCEntity(float open, float high, float low, float close, String date, long turnover) {
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
		this.date = date;
		this.turnover = turnover;
	}

	public float getOpen() {
		return open;
	}
	public void setOpen(float open) {
		this.open = open;
	}
	public float getHigh() {
		return high;
	}
	public void setHigh(float high) {
		this.high = high;
	}
	public float getLow() {
		return low;
	}
	public void setLow(float low) {
		this.low = low;
	}
	public float getClose() {
		return close;
	}
	public void setClose(float close) {
		this.close = close;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public long getTurnover() {
		return turnover;
	}
	public void setTurnover(long turnover) {
		this.turnover = turnover;
	}

}
