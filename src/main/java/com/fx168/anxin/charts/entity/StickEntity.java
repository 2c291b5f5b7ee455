/*
 * An immutable stick for MAStickChart, which spans a rectangle between the y of high and low and
 * labels the time axis from date.
 */
package com.fx168.anxin.charts.entity;

/** One stick from low to high (high may be below low, e.g. a negative MACD bar). */
public class StickEntity {

	private float high;
	private float low;
	private String date;

	public StickEntity(float high, float low, String date) {
		this.high = high;
		this.low = low;
		this.date = date;
	}

	public float getHigh() {
		return high;
	}

	public float getLow() {
		return low;
	}

	public String getDate() {
		return date;
	}
}
