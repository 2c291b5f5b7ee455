package com.fx168.anxin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fx168.anxin.R;

/**
 * Shows each string of items as one text row. The array reference is stored as given, so later
 * changes to it show up after the next redraw.
 */
public class BottomMenuAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private String[] items;
	public BottomMenuAdapter(Context context,String[] items){
		this.context = context;
		this.items = items;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(int position, View view, ViewGroup parent) {
		BottonHolder bottonHolder;
		// Rows are inflated only when no recycled view is passed. A recycled row reuses the
		// BottonHolder kept in its tag, so every row from this adapter must carry one.
		if(view == null){
			view = mInflater.inflate(R.layout.bottom_menu_item, null);
			bottonHolder = new BottonHolder();
			bottonHolder.tv = (TextView) view.findViewById(R.id.BottomMenutv);
			view.setTag(bottonHolder);
		}else
			bottonHolder = (BottonHolder) view.getTag();

		bottonHolder.tv.setText(getItem(position));
		return view;
	}

	class BottonHolder{
		TextView tv;
	}
}
