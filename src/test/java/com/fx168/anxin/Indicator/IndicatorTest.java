/*
 * Feeds hand-built quotations through each indicator class and reads back the HashMap it returns:
 * the lines under Indicator1 to Indicator3, plus date, max and min. Results depend on the static
 * FX168Setting.ALLDATACOUNT and DISPLAYCOUNT. Because these are shared by every test, they are set
 * before each test and restored after it.
 */
package com.fx168.anxin.Indicator;

import static org.junit.Assert.assertEquals;

import com.fx168.anxin.FX168Setting;
import com.fx168.anxin.charts.entity.OHLCEntity;
import com.fx168.anxin.types.Quotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The indicators on the candles closing 10, 12, 11, 13, 14 (oldest first), each with high
 * close+1, low close-1 and volume 100 times its number; the values were worked out by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class IndicatorTest {

	/**
	 * Absolute tolerance for the float comparisons; the hand-worked values are given to five
	 * decimals.
	 */
	private static final float E = 1e-3f;

	/** The quotation as the server sends it, newest first. */
	private static Quotation quotation(float... closes) {
		List<OHLCEntity> list = new ArrayList<OHLCEntity>();
		// Loops backwards so the newest candle comes first, as the server sends it. Candle i
		// (counted from 0, oldest first) is dated 2014-01-0(i+1) with volume 100 × (i + 1), so the
		// dates stay valid only up to nine candles.
		for (int i = closes.length - 1; i >= 0; i--)
			list.add(new OHLCEntity(closes[i], closes[i] + 1, closes[i] - 1, closes[i],
					"2014-01-0" + (i + 1) + " 00:00:00", 100 * (i + 1)));
		Quotation quotation = new Quotation();
		quotation.setListOHLCEntity(list);
		return quotation;
	}

	private static Quotation five() {
		return quotation(10, 12, 11, 13, 14);
	}

	@SuppressWarnings("unchecked")
	private static float at(HashMap<String, Object> map, int line, int index) {
		// Fetches a line by its number, then a value by its index into the shown candles.
		return ((List<Float>) map.get("Indicator" + line)).get(index);
	}

	@Before
	public void showAllFive() {
		// Five kept candles shown from the first, so indexes 0 to 4 are the five candles, oldest
		// first.
		FX168Setting.ALLDATACOUNT = 5;
		FX168Setting.DISPLAYCOUNT = 1;
	}

	@After
	public void restore() {
		FX168Setting.ALLDATACOUNT = 0;
		FX168Setting.DISPLAYCOUNT = 1;
	}

	@Test
	public void volKeepsTheChartsCandlesAndWindow() {
		// six candles, the chart keeps the newest five and shows them from the third on
		FX168Setting.DISPLAYCOUNT = 3;
		// With six candles and ALLDATACOUNT 5, the oldest candle (volume 100) is dropped.
		// DISPLAYCOUNT 3 starts the window at the third kept candle, so Indicator3 holds volumes
		// 400, 500 and 600.
		HashMap<String, Object> map = new VOL(quotation(9, 10, 12, 11, 13, 14)).GetIndicator();
		assertEquals(3, ((List<?>) map.get("Indicator3")).size());
		assertEquals(400f, at(map, 3, 0), E);
		assertEquals(600f, at(map, 3, 2), E);
		// MA5 of 200,300,400 then 200..500 then 200..600; the dropped 100 counts nowhere
		assertEquals(300f, at(map, 1, 0), E);
		assertEquals(350f, at(map, 1, 1), E);
		assertEquals(400f, at(map, 2, 2), E);
		assertEquals("2014-01-04 00:00:00", ((List<?>) map.get("date")).get(0));
		assertEquals(600f, (Float) map.get("max"), E);
		assertEquals(300f, (Float) map.get("min"), E);
	}

	@Test
	public void macd() {
		HashMap<String, Object> map = new MACD(five()).GetIndicator();
		// EMA12 = 134/13, EMA26 = 274/27 at the second candle
		assertEquals(134f / 13 - 274f / 27, at(map, 1, 1), E);
		// DIF is 0 at index 0, so the 9-period signal line starts at 0. Its next value is 0.2 ×
		// 0.15954, where 0.2 = 2 / (9 + 1).
		assertEquals(0.15954f * 0.2f, at(map, 2, 1), E);
		assertEquals(0.20295f, at(map, 1, 2), E);
		assertEquals(0.06612f, at(map, 2, 2), E);
		assertEquals(2 * (0.20295f - 0.06612f), at(map, 3, 2), E);
		assertEquals(0.78012f, (Float) map.get("max"), E);
		assertEquals(0f, (Float) map.get("min"), E);
	}

	@Test
	public void kdj() {
		HashMap<String, Object> map = new KDJ(five()).GetIndicator();
		// RSV 50, 75, 50, 80, 83.33
		assertEquals(175f / 3, at(map, 1, 1), E);
		assertEquals(475f / 9, at(map, 2, 1), E);
		assertEquals(625f / 9, at(map, 3, 1), E);
		assertEquals(70.24691f, at(map, 1, 4), E);
		assertEquals(61.44033f, at(map, 2, 4), E);
		assertEquals(87.86008f, (Float) map.get("max"), E);
		assertEquals(50f, (Float) map.get("min"), E);
	}

	@Test
	public void bollBandsAndCandleRange() {
		HashMap<String, Object> map = new BOLL(five()).GetIndicator();
		// closes 10..14 average 12 with variance 2
		assertEquals(12 + 2 * (float) Math.sqrt(2), at(map, 1, 4), E);
		assertEquals(12f, at(map, 2, 4), E);
		assertEquals(12 - 2 * (float) Math.sqrt(2), at(map, 3, 4), E);
		// At index 1, closes 10 and 12 average 11 with variance 1 (divided by the count, not count
		// − 1), so the top band is 11 + 2 × 1 = 13.
		assertEquals(13f, at(map, 1, 1), E);
		// the top band is 14.83 but the last candle's high is 15
		assertEquals(15f, (Float) map.get("max"), E);
		assertEquals(9f, (Float) map.get("min"), E);
	}

	@Test
	public void rsi() {
		HashMap<String, Object> map = new RSI(five()).GetIndicator();
		// The first candle has no change yet and gives 50. The second has only a rise, so it gives
		// 100.
		assertEquals(50f, at(map, 1, 0), E);
		assertEquals(100f, at(map, 1, 1), E);
		// RSI6: rises (2/6)*5/6, changes (1 + 5*2/6)/6
		assertEquals(62.5f, at(map, 1, 2), E);
		assertEquals(1100f / 17, at(map, 2, 2), E);
		assertEquals(460f / 7, at(map, 3, 2), E);
		assertEquals(84.63115f, at(map, 1, 4), E);
		assertEquals(100f, (Float) map.get("max"), E);
		assertEquals(50f, (Float) map.get("min"), E);
	}
}
