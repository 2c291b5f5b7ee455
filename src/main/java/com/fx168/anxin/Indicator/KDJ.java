/*
 * Computes the K, D and J lines for every candle in order, carrying K and D from one candle to the
 * next, and passes them to result as Indicator1 to Indicator3.
 */
package com.fx168.anxin.Indicator;

import com.fx168.anxin.types.Quotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * KDJ(9,3,3): RSV = (close - lowest low) / (highest high - lowest low) * 100 over the last 9
 * candles (50 when they are all equal), K = 2/3 K' + 1/3 RSV, D = 2/3 D' + 1/3 K, starting
 * from 50, J = 3K - 2D.
 */
public class KDJ extends BaseIndicator {

	public KDJ(Quotation quotation) {
		super(quotation);
	}

	@Override
	public HashMap<String, Object> GetIndicator() {
		List<Float> kl = new ArrayList<Float>(), dl = new ArrayList<Float>(), jl = new ArrayList<Float>();
		double k = 50, d = 50;
		for (int i = 0; i < ohlc.size(); i++) {
			float high = ohlc.get(i).getHigh(), low = ohlc.get(i).getLow();
			// Takes in up to 8 earlier candles, which together with candle i make the 9-candle
			// window; the first candles use fewer.
			for (int j = Math.max(0, i - 8); j < i; j++) {
				high = Math.max(high, ohlc.get(j).getHigh());
				low = Math.min(low, ohlc.get(j).getLow());
			}
			// A flat window would divide by zero, so RSV is set to the midpoint.
			double rsv = high == low ? 50 : (ohlc.get(i).getClose() - low) / (high - low) * 100;
			k = (2 * k + rsv) / 3;
			d = (2 * d + k) / 3;
			kl.add((float) k);
			dl.add((float) d);
			jl.add((float) (3 * k - 2 * d));
		}
		return result(kl, dl, jl);
	}
}
