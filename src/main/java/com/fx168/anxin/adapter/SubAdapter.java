package com.fx168.anxin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Right pane of MyDialog: the items of group location, in array order.
 */
public class SubAdapter extends BaseAdapter {
	private Context context;
	private String[] items;

	public SubAdapter(Context context, String[][] cities, int location) {
		this.context = context;
		this.items = cities[location];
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
		TextView tv = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		tv.setText(items[position]);
		tv.setTextColor(Color.BLACK);
		return tv;
	}
}
