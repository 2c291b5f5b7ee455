/*
 * Backs a grid or list with one TextView cell per string of a string-array resource. The array is
 * read once at construction, and each item id is simply its position.
 */
package com.fx168.options.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fx168.anxin.R;

/**
 * The nine cells of the option game menu, labelled from shell_game_items; only cell 0 (策略介绍)
 * leads anywhere.
 */
public class GongGeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] texts;

	public GongGeAdapter(Context context) {
		this(context, R.array.shell_game_items);
	}

	/**
	 * Protected so a subclass can pass its own array resource. The strings are loaded only here,
	 * so getCount, getItem and getView always see the same array.
	 */
	protected GongGeAdapter(Context context, int items) {
		texts = context.getResources().getStringArray(items);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public String getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view is reused as it is. The cell layout's root must be a TextView, or the
		// cast below fails.
		if (view == null) {
			view = inflater.inflate(R.layout.shell_option_cell, parent, false);
		}
		((TextView) view).setText(texts[position]);
		return view;
	}
}
