/*
 * Helpers that compare a price with a reference price and map the result to colors and strings.
 * getPriceDir yields 1, 0 or -1. getPriceColor and newgetPriceColor turn that into -65536 for a
 * rise, #008b00 for a fall and black otherwise. formatPriceColor and newformatPriceColor first
 * parse both strings as floats. The remaining methods format or round numbers with DecimalFormat
 * and BigDecimal, and several of them are instance methods, so they need a PriceUtil object.
 */
package com.fx168.anxin.interpolator;

import android.graphics.Color;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceUtil {

	/**
	 * The reference comes first, so lastCount 10 and currentPrice 12 give 1; equality uses exact
	 * float comparison.
	 */
	public static int getPriceDir(float lastCount, float currentPrice) {
		// 0：价格相等 1价格升高 -1价格降低
		return (lastCount > currentPrice) ? (-1) : ((lastCount == currentPrice) ? (0) : (1));
	}

	/**
	 * 根据方向获取涨跌的颜色
	 * 
	 * @param priceDir
	 *            涨跌方向
	 */
	public static int getPriceColor(int priceDir) {
		int color = Color.BLACK;
		if (priceDir == 1)
			color = -65536;
		else if (priceDir == -1)
		color = Color.parseColor("#008b00");
		else
			color = Color.BLACK;
		return color;
	}
	
	public static int newgetPriceColor(int priceDir) {
		int color = Color.BLACK;
		if (priceDir == 1)
			color = -65536;
		else if (priceDir == -1)
			color = Color.parseColor("#008b00");
		else
			color = Color.BLACK;
		return color;
	}

	/**
	 * 黄色
	 */
	public int getYellowColor() {
		int color = Color.BLACK;
		color = Color.parseColor("#ffff00");
		return color;
	}

	/**
	 * 红色
	 */
	public int getRedColor() {
		int color = Color.BLACK;
		color = Color.RED;
		return color;
	}

	/**
	 * 返回涨跌值的字符串
	 */
	public String addPlus2Price(float currentPrice, float countPrice, float change) {
		String zhangdieraStr = "";
		// countPrice is passed first as the reference, matching getPriceDir's order.
		int priceDir = getPriceDir(countPrice, currentPrice);

		if (priceDir == 1)
			zhangdieraStr = "" + change;
		else if (priceDir == -1)
			zhangdieraStr = "" + change;
		else
			zhangdieraStr = "" + change;
		return zhangdieraStr;
	}

	/**
	 * 根据价格和基准（countPrice）获取颜色（简称）
	 * 
	 * @param currentPrice
	 * @param countPrice
	 */
	public static int formatPriceColor(String currentPrice, String countPrice) {
		// countPrice is the reference, e.g. current "12" against count "10" gives direction 1.
		// Text that is not a number makes parseFloat throw NumberFormatException.
		int priceDir = getPriceDir(Float.parseFloat(countPrice), Float.parseFloat(currentPrice));
		return getPriceColor(priceDir);
	}
	public static int newformatPriceColor(String currentPrice, String countPrice) {
		int priceDir = getPriceDir(Float.parseFloat(countPrice), Float.parseFloat(currentPrice));
		return newgetPriceColor(priceDir);
	}

	public static String doubleFormat(float dbval, String format) {
		// A new DecimalFormat is made per call, and it rounds half-even by default.
		DecimalFormat df = new DecimalFormat(format);
		return df.format(dbval);
	}

	/**
	 * 保留两位小数
	 * 
	 * @param num
	 *            需要处理的数
	 */
	public static String formatTypePrice(float num) {
		String numStr = "";

		// Pattern "0.00" always shows two decimals and at least one integer digit, e.g. 3.456f
		// gives "3.46".
		numStr = doubleFormat(num, "0.00");

		return numStr;
	}

	public double scaleString(int digits, String value) {
		// Building from the string keeps the decimal exactly, so "2.675" with 2 digits rounds
		// half-up to 2.68. Text that is not a number throws NumberFormatException.
		BigDecimal b1 = new BigDecimal(value);
		return b1.setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public double scale(int digits, double value) {
		// new BigDecimal(double) takes the exact binary value, so 2.675 is stored as slightly less
		// and rounds to 2.67 here.
		BigDecimal b1 = new BigDecimal(value);
		return b1.setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

}
