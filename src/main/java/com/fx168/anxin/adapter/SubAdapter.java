/*
 * Reuses MyAdapter's rows and selection highlight for the one inner array that location picks.
 */
package com.fx168.anxin.adapter;

import android.content.Context;

/**
 * Right pane of MyDialog: the items of group location, in array order.
 */
public class SubAdapter extends MyAdapter {

	public SubAdapter(Context context, String[][] cities, int location) {
		super(context, cities[location]);
	}
}
