/*
 * Runs under Robolectric and checks two calendar pieces: CalendarView, built with a month step
 * from a given date, and CalendarsectionlistAdapter, which flattens titled sections into one list
 * of titles and items.
 */
package com.anxin.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.fx168.anxin.adapter.CalendarsectionlistAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The month grid's positions across a year end, and the calendar list's sections. */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void monthGridCrossesTheYear() {
		// December 2013 moved one month on: January 2014, whose 1st is a Wednesday
		CalendarView next = new CalendarView(context, context.getResources(), 1, 0, 2013, 12, 31);
		assertEquals("2014", next.getShowYear());
		assertEquals("1", next.getShowMonth());
		// Position 3 holds the month's 1st, so positions 0 to 2 show the end of December (position
		// 2 is the 31st). The last day sits at 3 + 31 - 1 = 33, and position 34 already shows
		// February's 1st.
		assertEquals(3, next.getStartPositon());
		assertEquals(33, next.getEndPosition());
		assertEquals("31", next.getDateByClickItem(2).split("\\.")[0]);
		assertEquals("1", next.getDateByClickItem(3).split("\\.")[0]);
		assertEquals("1", next.getDateByClickItem(34).split("\\.")[0]);

		// A negative step from January 2014 must wrap back to December of the year before.
		CalendarView back = new CalendarView(context, context.getResources(), -1, 0, 2014, 1, 5);
		assertEquals("2013 12", back.getShowYear() + " " + back.getShowMonth());
	}

	@Test
	public void sectionAddedAgainReplacesTheOldOne() {
		CalendarsectionlistAdapter list = new CalendarsectionlistAdapter(context);
		list.addSection("经济指标", new ArrayAdapter<String>(context, 0, new String[] { "a", "b" }));
		list.addSection("假日预告", new ArrayAdapter<String>(context, 0, new String[] { "c" }));
		list.addSection("经济指标", new ArrayAdapter<String>(context, 0, new String[] { "d" }));
		// The count is titles plus items: two sections give 2 titles + 1 + 1 items = 4. The
		// earlier "经济指标" items a and b are gone, and the section keeps its first place ahead of
		// "假日预告".
		assertEquals(4, list.getCount());
		assertEquals("经济指标", list.getItem(0));
		assertEquals("d", list.getItem(1));
		assertEquals("假日预告", list.getItem(2));
		assertEquals("c", list.getItem(3));
	}
}
