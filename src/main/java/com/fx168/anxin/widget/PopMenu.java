/*
 * A popup window with a list of strings in white text on a dark, translucent background, 120dp
 * wide and as tall as its rows. addItems appends to the list and refreshes it, and getItems reads
 * an item back by the position a click reports. Clicks go to the listener set with
 * setOnItemClickListener. Because it is focusable and touchable outside, a touch outside the popup
 * dismisses it.
 */
package com.fx168.anxin.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A popup list of the items given with addItems. */
public class PopMenu extends PopupWindow {

	private final List<String> items = new ArrayList<String>();
	private final ArrayAdapter<String> adapter;
	/**
	 * Protected so that subclasses can measure the list before the window is shown.
	 */
	protected final ListView listView;

	public PopMenu(Context context) {
		super(context);
		// The adapter is backed by items itself, so additions show after notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextColor(Color.WHITE);
				return view;
			}
		};
		listView = new ListView(context);
		listView.setAdapter(adapter);
		setContentView(listView);
		setWidth((int) (120 * context.getResources().getDisplayMetrics().density));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xEE333333));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void addItems(String[] newItems) {
		items.addAll(Arrays.asList(newItems));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the added items.
	 */
	public String getItems(int position) {
		return items.get(position);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
