/*
 * Static helpers for chart drawing. They convert sp to and from pixels using the display's
 * scaledDensity, cut x-axis labels out of date-time strings by period code, and turn y-axis values
 * into labels in units of ten thousand once they grow large.
 */
package com.fx168.anxin.interpolator;

import android.content.Context;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ChartUtil {
	public static int sp2px(Context context, float spValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 14 sp
		// at scale 1.5 gives 21.5, which becomes 21.
		return (int) (spValue * scale + 0.5f);
	}

	public static int px2sp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / scale + 0.5f);
	}

	public static String getTitleX(int PeriodStatus, String date) {
		String TitleX = "";
		// For text shaped like yyyy-MM-dd HH:mm:ss, codes 0 to 3 keep the text from the first
		// space (space included) up to the last colon, giving " HH:mm". Codes 4 to 6 keep the text
		// from after the first hyphen to the first space, giving "MM-dd". Any other code returns
		// an empty string.
		switch (PeriodStatus) {
		case 0:
			TitleX = date.substring(date.indexOf(" "), date.lastIndexOf(":"));
			break;
		case 1:
			TitleX = date.substring(date.indexOf(" "), date.lastIndexOf(":"));
			break;
		case 2:
			TitleX = date.substring(date.indexOf(" "), date.lastIndexOf(":"));
			break;
		case 3:
			TitleX = date.substring(date.indexOf(" "), date.lastIndexOf(":"));
			break;
		case 4:
			TitleX = date.substring(date.indexOf("-") + 1, date.indexOf(" "));
			break;
		case 5:
			TitleX = date.substring(date.indexOf("-") + 1, date.indexOf(" "));
			break;
		case 6:
			TitleX = date.substring(date.indexOf("-") + 1, date.indexOf(" "));
			break;
		}
		return TitleX;
	}
	
	// 整数部分超过4位时按万为单位显示
	public static String getTitleY(String TitleY,int digits) {
		String sturnover = TitleY;
		// Counts the characters of the truncated integer part, and a minus sign counts too, so
		// -1234.5 has five and is converted.
		if((Float.valueOf(TitleY).intValue()+"").length()>4){
		BigDecimal b1 = new BigDecimal(Double.valueOf(TitleY));
		BigDecimal b2 = new BigDecimal(10000);
		DecimalFormat df = new DecimalFormat("####0.0000"); 
		df.setMaximumFractionDigits(digits);
		// digits is both the maximum fraction digits and the rounding-mode argument of divide, so
		// it must be 0 to 7. For example, 123456 with digits 2 divides to 12.3456, and the minimum
		// of four decimals drops to 2, so the result is "12.35万".
		sturnover = df.format(b1.divide(b2,4,digits).doubleValue())+"万";
		}
		return sturnover;
	}

}
