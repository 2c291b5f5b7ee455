/*
 * Runs three exponential averages in one pass over the candles, oldest first, and passes DIF, DEA
 * and the bar to result.
 */
package com.fx168.anxin.Indicator;

import com.fx168.anxin.types.Quotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * MACD(12,26,9): Indicator1 DIF = EMA12 - EMA26 of the close, Indicator2 DEA = EMA9 of DIF,
 * Indicator3 the bar 2 * (DIF - DEA). The averages start at the first value.
 */
public class MACD extends BaseIndicator {

	public MACD(Quotation quotation) {
		super(quotation);
	}

	@Override
	public HashMap<String, Object> GetIndicator() {
		List<Float> dif = new ArrayList<Float>(), dea = new ArrayList<Float>(), bar = new ArrayList<Float>();
		double ema12 = 0, ema26 = 0, d = 0;
		for (int i = 0; i < ohlc.size(); i++) {
			double close = ohlc.get(i).getClose();
			// (11 x + 2 close) / 13 gives the new close a weight of 2/13, the usual 12-period
			// factor; the lines below use 2/27 for 26 periods and 2/10 for DEA's 9.
			ema12 = i == 0 ? close : (ema12 * 11 + close * 2) / 13;
			ema26 = i == 0 ? close : (ema26 * 25 + close * 2) / 27;
			double f = ema12 - ema26;
			// DEA also starts at the first DIF, so the bar is 0 on the first candle.
			d = i == 0 ? f : (d * 8 + f * 2) / 10;
			dif.add((float) f);
			dea.add((float) d);
			bar.add((float) (2 * (f - d)));
		}
		return result(dif, dea, bar);
	}
}
