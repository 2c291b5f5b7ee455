/*
 * Draws one candle per shown OHLC item before GridChart strokes its lines on top.
 */
package com.fx168.anxin.charts.view.quotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.fx168.anxin.charts.entity.OHLCEntity;

/** Candles (rising: hollow red, falling: filled) with lines such as moving averages drawn over them. */
public class MACandleStickChart extends LineChart {

	private int positiveStickColor = Color.RED, negativeStickFillColor = Color.GREEN;

	public MACandleStickChart(Context context) {
		super(context);
	}

	public MACandleStickChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNegativeStickFillColor(int color) {
		negativeStickFillColor = color;
	}

	@Override
	protected void drawData(Canvas canvas, int first, int shown) {
		if (ohlcData == null)
			return;
		// Each body is 70% of the slot width, which leaves a gap between neighbours.
		float half = slotWidth() * 0.35f;
		for (int k = 0; k < shown; k++) {
			OHLCEntity e = ohlcData.get(first + k);
			float x = itemX(k);
			float top = valueY(Math.max(e.getOpen(), e.getClose()));
			// Since y grows downward, the higher of open and close gives the body's top. The
			// bottom stays at least 1 px lower, so an equal open and close still shows as a line.
			float bottom = Math.max(top + 1, valueY(Math.min(e.getOpen(), e.getClose())));
			boolean rising = e.getClose() >= e.getOpen();
			paint.setColor(rising ? positiveStickColor : negativeStickFillColor);
			paint.setStyle(rising ? Paint.Style.STROKE : Paint.Style.FILL);
			// The wicks stop at the body's edges, so no line crosses the hollow body drawn in
			// STROKE style.
			canvas.drawLine(x, valueY(e.getHigh()), x, top, paint);
			canvas.drawLine(x, bottom, x, valueY(e.getLow()), paint);
			canvas.drawRect(x - half, top, x + half, bottom, paint);
		}
	}
}
