/*
 * Orders ExchangeRate objects by numeric price, lowest first, for use as a raw Comparator.
 */
package com.fx168.anxin.util;

import com.fx168.anxin.types.ExchangeRate;

import java.util.Comparator;

/**
 * 汇率比较器
 * 
 *
 */
public class ComparatorExchangeRate implements Comparator {

	// 比较函数，动态排序
	public int compare(Object arg0, Object arg1) {
		ExchangeRate Exchange0 = (ExchangeRate) arg0;
		ExchangeRate Exchange1 = (ExchangeRate) arg1;

		// Rewrites empty or "null" prices (any case) to "0" on the objects themselves, so sorting
		// changes them.
		if ("".equals(Exchange0.getPrice())) {
			Exchange0.setPrice("0");
		}

		if ("".equals(Exchange1.getPrice())) {
			Exchange1.setPrice("0");
		}

		if ("null".equalsIgnoreCase(Exchange0.getPrice())) {
			Exchange0.setPrice("0");
		}

		if ("null".equalsIgnoreCase(Exchange1.getPrice())) {
			Exchange1.setPrice("0");
		}
		// Compares prices as floats: "1.5" against "0" gives 1, equal values give 0; other
		// non-numeric text throws NumberFormatException.
		int flag = Float.parseFloat(Exchange0.getPrice().trim()) > Float
				.parseFloat(Exchange1.getPrice().trim()) ? 1
				: Float.parseFloat(Exchange0.getPrice()) == Float
						.parseFloat(Exchange1.getPrice()) ? 0 : -1;
		return flag;
	}

}
