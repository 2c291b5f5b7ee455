/*
 * Parses two "yyyy-MM-dd HH:mm:ss" strings with one shared SimpleDateFormat and turns the gap
 * between them into a relative-time label. switchdata gives epoch milliseconds, and differencedata
 * subtracts end from begin. format splits that difference into day, hour, minute, second and
 * millisecond parts and picks the largest nonzero unit under a day. Every intermediate result sits
 * in static fields, so concurrent calls share and overwrite the same state.
 */
package com.fx168.anxin.interpolator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 时间格式调化
 */
public class FormatTime {
	private static FormatTime instance;

	static SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	static long day, hour, minute, second, milliSecond;
	static Date date;

	static String strDay, strHour, strMinute, strSecond, strMilliSecond;

	/**
	 * Milliseconds per second, minute, hour and day, used to split a difference into units.
	 */
	static int ss = 1000;
	static int mi = ss * 60;
	static int hh = mi * 60;
	static int dd = hh * 24;

	static Long dif;
	static Long begin_dif;
	static Long end_dif;


	public static FormatTime getInstance() {
		if (instance == null) {
			instance = new FormatTime();
		}
		return instance;
	}

	public static long switchdata(String begin) {
		long beginTime = 0;
		try {
			date = sDate.parse(begin);
			beginTime = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return beginTime;
	}

	public static long differencedata(String begin, String end) {
		begin_dif = switchdata(begin);
		end_dif = switchdata(end);
		// Positive when begin is later than end.
		dif = begin_dif - end_dif;
		return dif;
	}

	public static String format(String begin, String end) {
		final long ms = differencedata(begin, end);
		// Each unit is what remains after the larger units are removed, e.g. 3,725,000 ms gives
		// day 0, hour 1, minute 2 and second 5.
		day = ms / (dd);
		hour = (ms - day * dd) / (hh);
		minute = (ms - day * dd - hour * hh) / (mi);
		second = (ms - day * dd - hour * hh - minute * mi) / (ss);
		milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

		strDay = day < 10 ? "0" + day : "" + day;
		strHour = hour < 10 ? "0" + hour : "" + hour;
		strMinute = minute < 10 ? "0" + minute : "" + minute;
		strSecond = second < 10 ? "0" + second : "" + second;
		strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;
		strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;

		// Only a gap from one second to under one day produces a label, e.g. 3,725,000 ms returns
		// "1小时前". Gaps of a day or more, under a second, or negative return end unchanged.
		if(day<=0) {
			if(hour>0) {
				end=hour + "小时前";
			}else {


				if (minute>0) {
					end=minute+"分钟前";
				}else {
					if(second>0){
						end=second+"秒钟前";
					}
				}
			}
		}
		return end;
	}

}
