/*
 * Uses the OHLC list for the item count and the axis dates, and leaves all drawing to GridChart's
 * lines.
 */
package com.fx168.anxin.charts.view.quotation;

import android.content.Context;
import android.util.AttributeSet;

import com.fx168.anxin.charts.entity.OHLCEntity;

import java.util.List;

/** A price chart over OHLC items (oldest first) that draws its lines, e.g. the intraday close. */
public class LineChart extends GridChart {

	protected List<OHLCEntity> ohlcData;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getDataSize() {
		// A set list wins even when it is empty, so an empty list shows no items even if the lines
		// hold data.
		return ohlcData != null ? ohlcData.size() : super.getDataSize();
	}

	@Override
	protected String getDate(int index) {
		return ohlcData != null && index >= 0 && index < ohlcData.size() ? ohlcData.get(index)
				.getDate() : null;
	}

	public void setOHLCData(List<OHLCEntity> ohlcData) {
		this.ohlcData = ohlcData;
		invalidate();
	}

	public void setMaxCandleSticksNum(int num) {
		maxNum = Math.max(1, num);
	}

	/**
	 * Both price setters also set digits, and the last call decides the decimals of all value
	 * text. Neither setter redraws.
	 */
	public void setMaxPrice(float maxPrice, int digits) {
		maxValue = maxPrice;
		this.digits = digits;
	}

	public void setMinPrice(float minPrice, int digits) {
		minValue = minPrice;
		this.digits = digits;
	}
}
