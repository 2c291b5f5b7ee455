/*
 * A ListView subclass with the code and XML constructors and no added behaviour.
 */
package com.fx168.anxin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The two lists of MyDialog's economic-index picker. */
public class MyindexListView extends ListView {

	public MyindexListView(Context context) {
		super(context);
	}

	public MyindexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
