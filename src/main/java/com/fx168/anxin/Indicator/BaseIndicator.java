/*
 * Gives every indicator the same input and output. The constructor reverses the quotation's
 * candles into an oldest-first list cut to the configured count. result trims each full-length
 * line to the shown window and packs it with the dates and a value range for the chart. Subclasses
 * compute their lines over all of ohlc, so values at the start of the window already have earlier
 * candles behind them, and then call result.
 */
package com.fx168.anxin.Indicator;

import com.fx168.anxin.FX168Setting;
import com.fx168.anxin.charts.entity.OHLCEntity;
import com.fx168.anxin.types.Quotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The candles the K-line chart uses: the newest FX168Setting.ALLDATACOUNT of the quotation,
 * oldest first. An indicator is computed over all of them and returned for the shown window,
 * which starts at index FX168Setting.DISPLAYCOUNT-1, as the chart's candles do.
 */
abstract class BaseIndicator {

	protected final List<OHLCEntity> ohlc = new ArrayList<OHLCEntity>();
	private final int start;

	BaseIndicator(Quotation quotation) {
		List<OHLCEntity> list = quotation.getListOHLCEntity(); // newest first
		int count = FX168Setting.ALLDATACOUNT;
		// 0, a negative count or a count above the data means all candles.
		if (count <= 0 || count > list.size())
			count = list.size();
		for (int i = count - 1; i >= 0; i--)
			ohlc.add(list.get(i));
		// Clamped into 0..ohlc.size(), so a DISPLAYCOUNT of 0, or one past the data, still gives a
		// valid and possibly empty window.
		start = Math.max(0, Math.min(FX168Setting.DISPLAYCOUNT - 1, ohlc.size()));
	}

	public abstract HashMap<String, Object> GetIndicator();

	/** Simple average of values[i-days+1..i], or of values[0..i] while i < days-1. */
	static float average(List<Float> values, int i, int days) {
		int from = Math.max(0, i - days + 1);
		double sum = 0;
		for (int j = from; j <= i; j++)
			sum += values.get(j);
		return (float) (sum / (i - from + 1));
	}

	List<Float> closes() {
		List<Float> closes = new ArrayList<Float>();
		for (OHLCEntity e : ohlc)
			closes.add(e.getClose());
		return closes;
	}

	/** Indicator1..3 and the dates over the shown window; max and min over the three lines. */
	HashMap<String, Object> result(List<Float> indicator1, List<Float> indicator2,
			List<Float> indicator3) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		List<String> date = new ArrayList<String>();
		for (OHLCEntity e : shown())
			date.add(e.getDate());
		// Start values that any real number replaces.
		float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
		List<List<Float>> lines = new ArrayList<List<Float>>();
		lines.add(indicator1);
		lines.add(indicator2);
		lines.add(indicator3);
		for (int i = 0; i < 3; i++) {
			// Each line must be exactly as long as ohlc, or subList throws; the copy detaches the
			// window from the subclass's list.
			List<Float> window = new ArrayList<Float>(lines.get(i).subList(start, ohlc.size()));
			for (Float value : window) {
				max = Math.max(max, value);
				min = Math.min(min, value);
			}
			map.put("Indicator" + (i + 1), window);
		}
		map.put("date", date);
		// An empty window reports 0 for both instead of the unreplaced start values.
		map.put("max", date.isEmpty() ? 0f : max);
		map.put("min", date.isEmpty() ? 0f : min);
		return map;
	}

	/** The candles of the shown window. */
	List<OHLCEntity> shown() {
		return ohlc.subList(start, ohlc.size());
	}
}
