/*
 * Holds one drawable series: GridChart reads lineData by item index, strokes it in lineColor and
 * uses title as its label.
 */
package com.fx168.anxin.charts.entity;

import java.util.List;

/** One chart line: a title, a colour and one value per data item. */
public class LineEntity {

	private String title;
	private int lineColor;
	private List<Float> lineData;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public List<Float> getLineData() {
		return lineData;
	}

	public void setLineData(List<Float> lineData) {
		this.lineData = lineData;
	}
}
