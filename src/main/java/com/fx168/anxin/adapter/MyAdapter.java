/*
 * A list adapter over a string array whose only other state is which position is drawn as
 * selected.
 */
package com.fx168.anxin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Left pane of MyDialog: one row per group name, the selected group highlighted.
 */
public class MyAdapter extends BaseAdapter {
	private Context context;
	private String[] items;
	/**
	 * -1 matches no position, so nothing is highlighted until setSelectedPosition is called. That
	 * setter does not redraw, so the list changes only after notifyDataSetChanged or a rebind.
	 */
	private int selectedPosition = -1;

	public MyAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public String getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, which is why both colours are set on every call; otherwise a
		// reused row would keep the highlight of the row it last showed.
		TextView tv = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		tv.setText(items[position]);
		tv.setTextColor(position == selectedPosition ? Color.WHITE : Color.BLACK);
		tv.setBackgroundColor(position == selectedPosition ? 0xFF00487A : Color.TRANSPARENT);
		return tv;
	}
}
