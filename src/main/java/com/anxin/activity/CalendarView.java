/*
 * Builds the 42 cells of a month page for a 7-column grid and paints them. The constructor does
 * all the date work once. It normalises the jumped month with GregorianCalendar and records where
 * the month's own days start and end in the grid. It then fills days with day-of-month numbers
 * from the Sunday on or before the 1st, and marks the preselected and current-day cells. getView
 * only reads those fields, and setcheck moves the selection and asks the grid to redraw.
 */
package com.anxin.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fx168.anxin.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Month grid for a 7-column GridView: six weeks from Sunday, the shown month being month_c
 * (1-based) of year_c moved by jumpMonth months and jumpYear years. Cells before
 * getStartPositon() and after getEndPosition() hold the neighbouring months' days.
 */
public class CalendarView extends BaseAdapter {
	private LayoutInflater inflater;
	private Resources res;
	private int showYear;
	private int showMonth;
	private int startPosition;
	private int endPosition;
	private int[] days = new int[42];
	private int checked = -1;
	private int today = -1;

	public CalendarView(Context context, Resources res, int jumpMonth, int jumpYear,
			int year_c, int month_c, int day_c) {
		this.inflater = LayoutInflater.from(context);
		this.res = res;
		// GregorianCalendar is lenient by default, so an out-of-range month rolls over: month_c 12
		// with jumpMonth 1 gives month index 12, which becomes January of the next year.
		Calendar c = new GregorianCalendar(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		showYear = c.get(Calendar.YEAR);
		showMonth = c.get(Calendar.MONTH) + 1;
		// Number of leading cells from the previous month: a 1st on a Wednesday (DAY_OF_WEEK 4)
		// gives 3, so the 1st sits at index 3.
		startPosition = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int monthDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Example: a 30-day month starting at index 3 ends at index 32, and cells 33..41 hold the
		// next month.
		endPosition = startPosition + monthDays - 1;
		// Steps back to the Sunday of the first row; the loop then walks 42 consecutive days and
		// crosses month ends by itself.
		c.add(Calendar.DAY_OF_MONTH, -startPosition);
		for (int i = 0; i < days.length; i++) {
			days[i] = c.get(Calendar.DAY_OF_MONTH);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		// The passed day is preselected only on the month it was given for; the day_c test keeps a
		// day 31 from landing past the end of a 30-day month.
		if (jumpMonth == 0 && jumpYear == 0 && day_c <= monthDays) {
			checked = startPosition + day_c - 1;
		}
		Calendar now = Calendar.getInstance();
		// Today's cell is marked whenever the shown month is the current one, independent of the
		// preselected day.
		if (now.get(Calendar.YEAR) == showYear && now.get(Calendar.MONTH) + 1 == showMonth) {
			today = startPosition + now.get(Calendar.DAY_OF_MONTH) - 1;
		}
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	public int getStartPositon() {
		return startPosition;
	}

	public int getEndPosition() {
		return endPosition;
	}

	/** The tapped cell as "day.month" of the month it belongs to. */
	public String getDateByClickItem(int position) {
		int month = position < startPosition ? showMonth - 1
				: position > endPosition ? showMonth + 1 : showMonth;
		// (month + 11) % 12 + 1 wraps 0 to 12 and 13 to 1, so a previous-month cell of a January
		// page reads as December; the year is not part of the text.
		return days[position] + "." + ((month + 11) % 12 + 1);
	}

	public void setcheck(int position) {
		checked = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return days.length;
	}

	@Override
	public Integer getItem(int position) {
		return days[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.shell_calendar_day, parent, false));
		tv.setText(String.valueOf(days[position]));
		boolean inMonth = position >= startPosition && position <= endPosition;
		tv.setTextColor(!inMonth ? Color.GRAY : position == today ? Color.RED : Color.BLACK);
		tv.setBackgroundColor(position == checked ? res.getColor(R.color.shell_day_checked)
				: Color.WHITE);
		return tv;
	}
}
