/*
 * Lists the title of each DemoBeanInfo, one per row, using the platform's simple_list_item_1
 * layout. The list passed in is kept, not copied, so later changes to it show once the adapter is
 * notified.
 */
package com.fx168.options.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The result rows of LastActivity: each DemoBeanInfo's title.
 */
public class LastAdapter extends BaseAdapter {
	private Context context;
	private List<DemoBeanInfo> datas;

	public LastAdapter(Context context, List<DemoBeanInfo> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is ever asked for.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public DemoBeanInfo getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when one is given, otherwise inflates the platform row, whose root is
		// a TextView.
		TextView tv = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		tv.setText(datas.get(position).getTitle());
		return tv;
	}
}
