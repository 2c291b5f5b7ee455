/*
 * Computes the bands over every candle BaseIndicator keeps, then lets result cut them to the shown
 * window. Early candles use however many closes exist so far, so the first band points rest on
 * fewer than 20 values.
 */
package com.fx168.anxin.Indicator;

import com.fx168.anxin.charts.entity.OHLCEntity;
import com.fx168.anxin.types.Quotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * BOLL(20,2): Indicator2 the 20-period average of the close, Indicator1 and Indicator3 that
 * average plus and minus twice the standard deviation of the same closes. The bands are drawn
 * over the candles, so max and min also cover the shown candles' highs and lows.
 */
public class BOLL extends BaseIndicator {

	public BOLL(Quotation quotation) {
		super(quotation);
	}

	@Override
	public HashMap<String, Object> GetIndicator() {
		List<Float> closes = closes();
		List<Float> up = new ArrayList<Float>(), mid = new ArrayList<Float>(), dn = new ArrayList<Float>();
		for (int i = 0; i < closes.size(); i++) {
			float ma = average(closes, i, 20);
			int from = Math.max(0, i - 19);
			double sum = 0;
			for (int j = from; j <= i; j++)
				sum += (closes.get(j) - ma) * (closes.get(j) - ma);
			// Population deviation, dividing by the number of closes rather than that number minus
			// one. At i = 0 it is 0, so all three lines start on the first close.
			double sd = Math.sqrt(sum / (i - from + 1));
			up.add((float) (ma + 2 * sd));
			mid.add(ma);
			dn.add((float) (ma - 2 * sd));
		}
		HashMap<String, Object> map = result(up, mid, dn);
		// result's max and min come from the band lines only; the shown candles' highs and lows
		// are merged in after.
		float max = (Float) map.get("max"), min = (Float) map.get("min");
		for (OHLCEntity e : shown()) {
			max = Math.max(max, e.getHigh());
			min = Math.min(min, e.getLow());
		}
		map.put("max", max);
		map.put("min", min);
		return map;
	}
}
