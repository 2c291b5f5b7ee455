/*
 * Reads each candle's getTurnover as its volume and averages it over 5 and 10 candles, with
 * shorter windows at the start.
 */
package com.fx168.anxin.Indicator;

import com.fx168.anxin.charts.entity.OHLCEntity;
import com.fx168.anxin.types.Quotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Volume: Indicator3 the volume, Indicator1 and Indicator2 its 5- and 10-period averages. */
public class VOL extends BaseIndicator {

	public VOL(Quotation quotation) {
		super(quotation);
	}

	@Override
	public HashMap<String, Object> GetIndicator() {
		List<Float> vol = new ArrayList<Float>(), ma5 = new ArrayList<Float>(), ma10 = new ArrayList<Float>();
		for (OHLCEntity e : ohlc)
			vol.add((float) e.getTurnover());
		for (int i = 0; i < vol.size(); i++) {
			ma5.add(average(vol, i, 5));
			ma10.add(average(vol, i, 10));
		}
		// The averages go first and the raw volume third, so Indicator3 is the volume line.
		return result(ma5, ma10, vol);
	}
}
