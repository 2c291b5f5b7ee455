/*
 * Computes three RSI lines, one per period, each over all the closes in order, and passes them to
 * result as Indicator1 to Indicator3.
 */
package com.fx168.anxin.Indicator;

import com.fx168.anxin.types.Quotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * RSI(6,12,24) with Wilder's smoothing: for each period N, the rises and the absolute changes of
 * the close are averaged as A = (x + (N-1) A') / N from 0, and RSI = 100 * rises / changes (50
 * while the close has not moved).
 */
public class RSI extends BaseIndicator {

	public RSI(Quotation quotation) {
		super(quotation);
	}

	@Override
	public HashMap<String, Object> GetIndicator() {
		List<Float> closes = closes();
		return result(rsi(closes, 6), rsi(closes, 12), rsi(closes, 24));
	}

	private static List<Float> rsi(List<Float> closes, int n) {
		List<Float> values = new ArrayList<Float>();
		double rise = 0, change = 0;
		for (int i = 0; i < closes.size(); i++) {
			// The first candle has no previous close, so it counts as no change and gives 50.
			double diff = i == 0 ? 0 : closes.get(i) - closes.get(i - 1);
			rise = (Math.max(diff, 0) + (n - 1) * rise) / n;
			change = (Math.abs(diff) + (n - 1) * change) / n;
			// Both averages start at 0 and use the same weights, so the first move decides the
			// early values: if the first move is a rise, RSI is 100 until a fall comes.
			values.add(change == 0 ? 50f : (float) (100 * rise / change));
		}
		return values;
	}
}
