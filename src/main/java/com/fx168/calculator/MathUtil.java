/*
 * Static helpers for option pricing: a piecewise approximation of the standard normal cumulative
 * probability, the two d terms of the Black–Scholes model built from percent inputs and a term in
 * months, call- and put-style value formulas that take the caller's d values, and a rounding to
 * two mantissa decimals. No method keeps state; d1 and d2 are also printed to standard output.
 */
package com.fx168.calculator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MathUtil {
	/**
	 * 求正态分布的累计概率
	 * 返回[-∞，z]上的累计概率
	 */
	public static double normDist(double z) {
		double b1 = 3.8052e-8;
		double b3 = 3.98064794e-4;

		// q holds the probability beyond |z|, with a separate formula for |z| up to 1.27 and one
		// up to 12.7; past 12.7 it is 0, so the result is exactly 0 or 1. Example: z=0 gives y=0
		// and q=0.5, so the return is 1-0.5=0.5.
		double Zabs = Math.abs(z);
		double q;
		if (Zabs <= 12.7)
		{
			double y = 0.5 * z * z;
			double QD = Math.exp(-y) * 0.398942280385;

			if (Zabs <= 1.27)
			{
				double temp = 5.75885480458 + y - 29.8213557808 / (2.62433121679 + y + 48.6959930692 / (5.92885724438 + y));

				q = 0.5 - (0.398942280444 - 0.399903438505 * y / temp) * Zabs;
			}
			else
			{
				double temp = Zabs - 0.151679116635 + 5.29330324926 / (4.8385912808 + Zabs - 15.1508972451 / (0.742380924027 + Zabs + 30.789933034 / (3.99019417011 + Zabs)));

				q = QD / (Zabs - b1 + 1.00000615302 / (Zabs + b3 + 1.98615381364 / temp));
			}
		}
		else
		{
			q = 0;
		}

		double NormDist;
		// A negative z keeps the lower tail q; otherwise its complement is returned.
		if (z < 0)
		{
			NormDist = q;
		}
		else
		{
			NormDist = 1 - q;
		}

		return NormDist;
	}
	public static double N_dOne(double price,double month,
			double strike_price,double volatility,double rate){
		
		// The term is given in months, and volatility and rate in percent. Example: month 6 and
		// volatility 20 give time 0.5 and 0.2. A zero month makes temp4 zero, so d1 is infinite or
		// NaN.
		double time=month/12;
		double volatility2=volatility/100;
		double Ln=Math.log(price/strike_price);
		double temp1=Math.pow(volatility2, 2)/2+rate/100;
		double temp2=temp1*time;
		double temp3=Ln+temp2;
		double temp4=volatility2*Math.sqrt(time);
		double d1=temp3/temp4;
		System.out.println(d1);
		return d1;
		
	}
	public static double N_dTwo(double price,double month,
			double strike_price,double volatility,double rate){
		
		double time=month/12;
		double volatility2=volatility/100;
		double Ln=Math.log(price/strike_price);
		double temp1=rate/100-Math.pow(volatility2, 2)/2;
		double temp2=temp1*time;
		double temp3=Ln+temp2;
		double temp4=volatility2*Math.sqrt(time);
		double d2=temp3/temp4;
		System.out.println(d2);
		return d2;
		
	}
	public static double rose(double price,double month,
			double strike_price,double rate,double d1,double d2){
		
		// The strike is discounted by 2.71828 raised to minus rate times years; d1 and d2 are used
		// exactly as the caller passes them.
		double rose=price*d1
				-Math.pow(2.71828, -(rate/100*(month/12)))
				*strike_price*d2;
				
		return rose;
		
	}
	public static double fall(double price,double month,
			double strike_price,double rate,double d1,double d2){
		
		// Same terms as rose with their order swapped.
		double fall= Math.pow(2.71828, -(rate/100*(month/12)))
				*strike_price*d2
				-price*d1;
		
		return fall;
		
	}
	public static double format(double number){
		// Locale.US keeps '.' as the decimal separator so Double.valueOf can parse the text.
		// Example: 1234.567 formats as 1.23E3 and returns 1230.0.
		DecimalFormat df=new DecimalFormat("0.##E0", new DecimalFormatSymbols(Locale.US));
		return Double.valueOf(df.format(number));
		
	}

}
