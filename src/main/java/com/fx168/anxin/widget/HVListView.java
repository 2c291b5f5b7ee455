/*
 * A ListView subclass with the two standard constructors, so it can be built in code or inflated
 * from layout XML; it adds no behaviour.
 */
package com.fx168.anxin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list type of the calendar's indicator table. */
public class HVListView extends ListView {

	public HVListView(Context context) {
		super(context);
	}

	public HVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
