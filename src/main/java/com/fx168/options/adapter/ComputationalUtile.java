/*
 * Static profit and loss formulas for buying and selling calls and puts, plus two-decimal rounding
 * for display. Each sell loss is the negative of the matching buy earnings.
 */
package com.fx168.options.adapter;

import java.math.BigDecimal;

public class ComputationalUtile {

	// 买入看涨期权
	public static double buyEarnings(double price, double strikeprice,
			double rose) {
		// Example: price 12, strikeprice 10 and rose 1 give 12 - 10 - 1 = 1.
		return price - strikeprice - rose;
	}

	public static double buyLoss(double rose) {
		return rose;
	}

	// 卖出看涨期权
	public static double sellLoss(double price, double strikeprice, double rose) {
		return rose + strikeprice - price;
	}

	public static double sellEarnings(double rose) {
		return rose;
	}

	// 买入看跌期权
	public static double buyFallEarnings(double price, double strikeprice,
			double fall) {
		// Example: strikeprice 10, fall 1 and price 8 give 10 - 1 - 8 = 1.
		return strikeprice - fall - price;
	}

	public static double buyFallLoss(double fall) {
		return fall;
	}

	// 卖出看跌期权
	public static double sellFallEarnings(double fall) {
		return fall;
	}

	public static double sellFallLoss(double price, double strikeprice,
			double fall) {
		return fall - strikeprice + price;
	}

	public static double format(double number) {
		BigDecimal b = new BigDecimal(number);
		// Rounds half up to two places, so 1.236 becomes 1.24.
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
