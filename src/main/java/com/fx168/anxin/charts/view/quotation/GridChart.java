/*
 * Draws the newest data items on a grid and lets a touch pick one of them. onDraw first works out
 * the grid rectangle from the view size and font, and which items are shown. It then draws the
 * grid and axis titles, the subclass's data through drawData, the lines, the line titles and the
 * crosshair, in that order. Subclasses supply the item count, the dates and their own drawing by
 * overriding getDataSize, getDate and drawData. The touch point, the zoom level maxNum and the
 * range minValue..maxValue are state read on every draw.
 */
package com.fx168.anxin.charts.view.quotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fx168.anxin.charts.entity.LineEntity;
import com.fx168.anxin.interpolator.ChartUtil;

import java.util.List;
import java.util.Locale;

/**
 * Base of the quote charts: border, axes, latitude (value) and longitude (date) lines with their
 * titles, the chart lines, and a crosshair that follows the touch and can be shared with another
 * chart. The newest maxNum data items are shown, one slot of width/maxNum each, oldest on the left.
 */
public class GridChart extends View {

	/**
	 * Called on every down or move with the new point, and with null when the finger lifts, so a
	 * linked chart can follow through setTouchPoint.
	 */
	public interface OntouchPointChangedListener {
		void OntouchPointChanged(PointF touchPoint);
	}

	/** Line titles per indicator status (0 MACD, 1 VOL, 2 KDJ, 3 BOLL, 4 RSI). */
	private static final String[][] INDICATOR_TITLES = { { "DIF", "DEA", "MACD" },
			{ "MA5", "MA10", "VOL" }, { "K", "D", "J" }, { "UP", "MID", "LOW" },
			{ "RSI6", "RSI12", "RSI24" } };
	private static final int MIN_NUM = 16, ZOOM_STEP = 16;

	private int axisXColor = Color.LTGRAY, axisYColor = Color.LTGRAY, latitudeColor = Color.GRAY,
			longitudeColor = Color.GRAY, borderColor = Color.LTGRAY,
			longitudeFontColor = Color.WHITE, latitudeFontColor = Color.WHITE;
	private int latitudeNum = 4, longitudeNum = 5;
	private float axisMarginBottom = 16, axisMarginTop = 5;
	private boolean displayAxisXTitle = true, displayAxisYTitle = true, displayLatitude = true,
			displayLongitude = true, dashLatitude, dashLongitude, displayCrossY = true,
			displayCrossYOnTouch = true;
	/**
	 * periodStatus is passed to ChartUtil.getTitleX for the date titles. indicatorStatus -1 keeps
	 * each line's own title.
	 */
	protected int periodStatus = 4, indicatorStatus = -1;
	protected int maxNum = 64;
	/**
	 * The range mapped onto the grid height, with maxValue at the top. Subclass setters fill it;
	 * it is never derived from the data.
	 */
	protected float maxValue, minValue;
	protected int digits = 2;
	protected List<LineEntity> lineData;

	private PointF touchPoint;
	private boolean touchedHere;
	private OntouchPointChangedListener touchListener;

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float fontSize;
	// grid rectangle of the last layout
	protected float gridLeft, gridTop, gridRight, gridBottom;

	public GridChart(Context context) {
		this(context, null);
	}

	public GridChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		fontSize = ChartUtil.sp2px(context, 10);
	}

	/** Number of data items (candles, sticks or line points). */
	protected int getDataSize() {
		// The base count is the longest line, so lines of unequal length share one x scale.
		int size = 0;
		if (lineData != null)
			for (LineEntity line : lineData)
				if (line.getLineData() != null)
					size = Math.max(size, line.getLineData().size());
		return size;
	}

	/** Date of the data item at index, or null. */
	protected String getDate(int index) {
		return null;
	}

	/** Draws the chart's own data (candles, sticks) for items first to first+shown-1. */
	protected void drawData(Canvas canvas, int first, int shown) {
	}

	protected float slotWidth() {
		// Every one of the maxNum slots gets an equal share of the width, whether or not it holds
		// data; Math.max avoids division by zero. Example: a 639 px grid with maxNum 64 gives
		// about 9.98 px per slot.
		return (gridRight - gridLeft) / Math.max(1, maxNum);
	}

	/** Centre x of the k-th shown item. */
	protected float itemX(int k) {
		return gridLeft + (k + 0.5f) * slotWidth();
	}

	protected float valueY(float value) {
		// A linear map with maxValue at gridTop. With max 110, min 100, gridTop 20 and gridBottom
		// 120, the value 105 lands at y 70. A zero or inverted range falls back to 1, so the
		// division never fails.
		float range = maxValue - minValue;
		if (range <= 0)
			range = 1;
		return gridTop + (maxValue - value) / range * (gridBottom - gridTop);
	}

	protected String format(float value) {
		// Locale.US keeps '.' as the decimal mark on any device; with digits 2, 3.14159 prints as
		// "3.14".
		return String.format(Locale.US, "%." + digits + "f", value);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setTextSize(fontSize);
		gridLeft = 1;
		gridRight = getWidth() - 1;
		// The title row's text has its baseline at axisMarginTop + fontSize, so the grid starts 4
		// px below it.
		gridTop = axisMarginTop + fontSize + 4; // a row for the line titles
		gridBottom = getHeight() - (displayAxisXTitle ? Math.max(axisMarginBottom, fontSize + 4) : 1);
		int size = getDataSize();
		// Only the newest items fit. With 100 items and maxNum 64, items 36..99 are shown. With 10
		// items, they fill the first 10 slots and the rest stay empty on the right.
		int shown = Math.min(size, maxNum), first = size - shown;
		int selected = -1;
		if (touchPoint != null && shown > 0)
			selected = Math.max(0, Math.min(shown - 1, (int) ((touchPoint.x - gridLeft) / slotWidth())));

		drawGrid(canvas, first, shown);
		canvas.save();
		// Data and lines are clipped to the grid, so values outside min..max do not spill into the
		// title row or the date band. The restore drops the clip before the titles are drawn.
		canvas.clipRect(gridLeft, gridTop, gridRight, gridBottom);
		drawData(canvas, first, shown);
		drawLines(canvas, first, shown);
		canvas.restore();
		// Values are taken at the touched item, else at the newest; with no data this is -1 and
		// only the names are drawn.
		drawLineTitles(canvas, selected >= 0 ? first + selected : size - 1);
		if (selected >= 0)
			drawCross(canvas, itemX(selected));
	}

	private void drawGrid(Canvas canvas, int first, int shown) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(borderColor);
		canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
		if (displayLatitude && latitudeNum > 1) {
			paint.setColor(latitudeColor);
			paint.setPathEffect(dashLatitude ? new DashPathEffect(new float[] { 5, 5 }, 0) : null);
			for (int i = 0; i < latitudeNum; i++) {
				// With latitudeNum 4 the lines sit at the bottom, one third, two thirds and the
				// top. A count of 1 or less draws none, which avoids dividing by zero.
				float y = gridBottom - i * (gridBottom - gridTop) / (latitudeNum - 1);
				canvas.drawLine(gridLeft, y, gridRight, y, paint);
			}
		}
		if (displayLongitude && longitudeNum > 1) {
			paint.setColor(longitudeColor);
			paint.setPathEffect(dashLongitude ? new DashPathEffect(new float[] { 5, 5 }, 0) : null);
			for (int i = 0; i < longitudeNum; i++) {
				float x = gridLeft + i * (gridRight - gridLeft) / (longitudeNum - 1);
				canvas.drawLine(x, gridTop, x, gridBottom, paint);
			}
		}
		paint.setPathEffect(null);
		paint.setColor(axisXColor);
		canvas.drawLine(gridLeft, gridBottom, gridRight, gridBottom, paint);
		paint.setColor(axisYColor);
		canvas.drawLine(gridLeft, gridTop, gridLeft, gridBottom, paint);

		paint.setStyle(Paint.Style.FILL);
		if (displayAxisYTitle && latitudeNum > 1) {
			paint.setColor(latitudeFontColor);
			for (int i = 0; i < latitudeNum; i++) {
				float y = gridBottom - i * (gridBottom - gridTop) / (latitudeNum - 1);
				String title = ChartUtil.getTitleY(
						format(minValue + i * (maxValue - minValue) / (latitudeNum - 1)), digits);
				// The lowest value title sits just above its line and the others just below
				// theirs, so the top one stays inside the grid.
				canvas.drawText(title, gridLeft + 2, i == 0 ? y - 2 : y + fontSize, paint);
			}
		}
		if (displayAxisXTitle && longitudeNum > 1 && shown > 0) {
			paint.setColor(longitudeFontColor);
			for (int i = 0; i < longitudeNum; i++) {
				float x = gridLeft + i * (gridRight - gridLeft) / (longitudeNum - 1);
				// The last vertical line, at gridRight, maps to slot maxNum, so it is clamped to
				// the newest shown item.
				int k = Math.max(0, Math.min(shown - 1, (int) ((x - gridLeft) / slotWidth())));
				String date = getDate(first + k);
				if (date == null)
					continue;
				String title = ChartUtil.getTitleX(periodStatus, date).trim();
				float w = paint.measureText(title);
				// The text is centred on its line but pushed back inside the grid at both ends.
				float left = Math.max(gridLeft, Math.min(x - w / 2, gridRight - w));
				canvas.drawText(title, left, gridBottom + fontSize, paint);
			}
		}
	}

	private void drawLines(Canvas canvas, int first, int shown) {
		if (lineData == null)
			return;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.5f);
		for (LineEntity line : lineData) {
			List<Float> data = line.getLineData();
			if (data == null)
				continue;
			Path path = new Path();
			boolean started = false;
			// Points share the data items' indexes, oldest first, so a line must start at the
			// first item; a shorter line just stops early.
			for (int k = 0; k < shown && first + k < data.size(); k++) {
				float x = itemX(k), y = valueY(data.get(first + k));
				if (started)
					path.lineTo(x, y);
				else
					path.moveTo(x, y);
				started = true;
			}
			paint.setColor(line.getLineColor());
			canvas.drawPath(path, paint);
		}
		// Reset because every drawing step shares this paint.
		paint.setStrokeWidth(1);
	}

	/** Each line's title and its value at item index (the touched one, else the newest). */
	private void drawLineTitles(Canvas canvas, int index) {
		if (lineData == null)
			return;
		paint.setStyle(Paint.Style.FILL);
		float x = gridLeft + 2;
		for (int i = 0; i < lineData.size(); i++) {
			LineEntity line = lineData.get(i);
			// The INDICATOR_TITLES names replace only the first three titles, and only for a
			// status from 0 to 4.
			String title = indicatorStatus >= 0 && indicatorStatus < INDICATOR_TITLES.length
					&& i < 3 ? INDICATOR_TITLES[indicatorStatus][i] : line.getTitle();
			List<Float> data = line.getLineData();
			if (data != null && index >= 0 && index < data.size())
				title += ":" + format(data.get(index));
			paint.setColor(line.getLineColor());
			canvas.drawText(title, x, axisMarginTop + fontSize, paint);
			x += paint.measureText(title) + fontSize / 2;
		}
	}

	private void drawCross(Canvas canvas, float x) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		canvas.drawLine(x, gridTop, x, gridBottom, paint);
		// the touch y only means something on the chart that was touched
		if (displayCrossY && (touchedHere || !displayCrossYOnTouch)) {
			// The value shown inverts valueY: with max 110, min 100 and a grid from 20 to 120, y
			// 70 reads 105.
			float y = Math.max(gridTop, Math.min(gridBottom, touchPoint.y));
			canvas.drawLine(gridLeft, y, gridRight, y, paint);
			float range = gridBottom - gridTop;
			float value = range <= 0 ? maxValue : maxValue - (y - gridTop) / range * (maxValue - minValue);
			String text = format(value);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.DKGRAY);
			canvas.drawRect(gridLeft, y - fontSize, gridLeft + paint.measureText(text) + 4, y, paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(text, gridLeft + 2, y - 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Stops a scrolling parent from taking over the drag while the crosshair follows the
			// finger.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			touchPoint = new PointF(event.getX(), event.getY());
			touchedHere = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchPoint = null;
			break;
		default:
			// Other actions are consumed without a redraw or a listener call.
			return true;
		}
		invalidate();
		if (touchListener != null)
			touchListener.OntouchPointChanged(touchPoint);
		return true;
	}

	/** Shows the crosshair at another chart's touch point; null hides it. */
	public void setTouchPoint(PointF touchPoint) {
		this.touchPoint = touchPoint;
		// Marks the point as coming from another chart, so by default only the vertical line is
		// drawn here.
		touchedHere = false;
		invalidate();
	}

	public void setOntouchPointChangedListener(OntouchPointChangedListener listener) {
		touchListener = listener;
	}

	/** Shows fewer, wider items. */
	public void setZoomIn() {
		// From 64 this gives 48, then 32, then 16, where it stays.
		maxNum = Math.max(MIN_NUM, maxNum - ZOOM_STEP);
		invalidate();
	}

	/** Shows more items, up to all the data. */
	public void setZoomOut() {
		// From 64 with 100 items this gives 80, then 96, then 100; with fewer than 16 items the
		// cap is 16.
		int limit = Math.max(MIN_NUM, getDataSize());
		if (maxNum < limit)
			maxNum = Math.min(limit, maxNum + ZOOM_STEP);
		invalidate();
	}

	public void setLineData(List<LineEntity> lineData) {
		this.lineData = lineData;
		invalidate();
	}

	/**
	 * The setters from here on only store their value. It shows at the next draw, which they do
	 * not request.
	 */
	public void setPeriodStatus(int periodStatus) {
		this.periodStatus = periodStatus;
	}

	public void setIndicatorStatus(int indicatorStatus) {
		this.indicatorStatus = indicatorStatus;
	}

	public void setAxisXColor(int color) {
		axisXColor = color;
	}

	public void setAxisYColor(int color) {
		axisYColor = color;
	}

	public void setLatitudeColor(int color) {
		latitudeColor = color;
	}

	public void setLongitudeColor(int color) {
		longitudeColor = color;
	}

	public void setBorderColor(int color) {
		borderColor = color;
	}

	public void setLongtitudeFontColor(int color) {
		longitudeFontColor = color;
	}

	public void setLatitudeFontColor(int color) {
		latitudeFontColor = color;
	}

	public void setLatitudeNum(int num) {
		latitudeNum = num;
	}

	public void setLongtitudeNum(int num) {
		longitudeNum = num;
	}

	public void setAxisMarginBottom(int margin) {
		axisMarginBottom = margin;
	}

	public void setAxisMarginTop(int margin) {
		axisMarginTop = margin;
	}

	public void setDisplayAxisXTitle(boolean display) {
		displayAxisXTitle = display;
	}

	public void setDisplayAxisYTitle(boolean display) {
		displayAxisYTitle = display;
	}

	public void setDisplayLatitude(boolean display) {
		displayLatitude = display;
	}

	public void setDisplayLongitude(boolean display) {
		displayLongitude = display;
	}

	public void setDashLatitude(boolean dash) {
		dashLatitude = dash;
	}

	public void setDashLongitude(boolean dash) {
		dashLongitude = dash;
	}

	public void setDisplayCrossY(boolean display) {
		displayCrossY = display;
	}

	public void setDisplayCrossYOnTouch(boolean display) {
		displayCrossYOnTouch = display;
	}
}
