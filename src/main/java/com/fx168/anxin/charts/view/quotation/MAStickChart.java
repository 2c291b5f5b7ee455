/*
 * Draws one rectangle per shown StickEntity under GridChart's lines. It takes the item count and
 * the axis dates from the stick list whenever that list holds any sticks.
 */
package com.fx168.anxin.charts.view.quotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.fx168.anxin.charts.entity.StickEntity;

import java.util.List;

/** Sticks from low to high (red upwards, green downwards) with lines drawn over them. */
public class MAStickChart extends GridChart {

	private List<StickEntity> stickData;
	private boolean displaySticks = true;

	public MAStickChart(Context context) {
		super(context);
	}

	public MAStickChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getDataSize() {
		// An empty stick list falls back to the longest line, so lines alone still get a full x
		// scale.
		return stickData != null && !stickData.isEmpty() ? stickData.size() : super.getDataSize();
	}

	@Override
	protected String getDate(int index) {
		return stickData != null && index >= 0 && index < stickData.size() ? stickData.get(index)
				.getDate() : null;
	}

	@Override
	protected void drawData(Canvas canvas, int first, int shown) {
		if (!displaySticks || stickData == null)
			return;
		float half = slotWidth() * 0.35f;
		paint.setStyle(Paint.Style.FILL);
		// This bound keeps the index inside the sticks when a subclass's count differs from the
		// stick list's size.
		for (int k = 0; k < shown && first + k < stickData.size(); k++) {
			StickEntity e = stickData.get(first + k);
			float x = itemX(k), yHigh = valueY(e.getHigh()), yLow = valueY(e.getLow());
			paint.setColor(e.getHigh() >= e.getLow() ? Color.RED : Color.GREEN);
			// The rectangle spans the two y values in either order and is at least 1 px tall. For
			// example, high -0.5 and low 0 gives a green bar hanging below zero.
			canvas.drawRect(x - half, Math.min(yHigh, yLow), x + half,
					Math.max(Math.max(yHigh, yLow), Math.min(yHigh, yLow) + 1), paint);
		}
	}

	public void setStickData(List<StickEntity> stickData) {
		this.stickData = stickData;
		invalidate();
	}

	public void setSTICKDATA_IS_DISPLAY(boolean display) {
		displaySticks = display;
		// Hidden sticks still set the count and the dates; only their drawing is skipped.
		invalidate();
	}

	public void setMaxStickDataNum(int num) {
		// Never below 1, and there is no redraw; like the value setters, it shows at the next
		// draw.
		maxNum = Math.max(1, num);
	}

	public void setMaxValue(float max, int digits) {
		maxValue = max;
		this.digits = digits;
	}

	public void setMinValue(float min, int digits) {
		minValue = min;
		this.digits = digits;
	}
}
