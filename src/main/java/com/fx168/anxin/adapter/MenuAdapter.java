/*
 * Backs a menu list in which one entry is highlighted. Labels, normal icons and pressed icons come
 * from three resource arrays matched by index. ischecks holds one flag per label, set by init at
 * construction and by setcheck afterwards. getView uses that flag to pick the pressed or the
 * normal icon, text color and background.
 */
package com.fx168.anxin.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx168.anxin.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter{
	private String[] items = null;
	private TypedArray imgs = null;
	private TypedArray imgs_presseds = null;
	private Context context;
	private LayoutInflater mInflater;
	private List<Boolean> ischecks;
	public class ViewHolder {
		public ImageView img;
		public TextView tv;
	}
	
	public MenuAdapter(Context context) {
		super();
		this.context = context;
		items = context.getResources().getStringArray(R.array.menu_item);
		imgs = context.getResources().obtainTypedArray(R.array.menu_img);
		imgs_presseds = context.getResources().obtainTypedArray(R.array.menu_img_pressed);
		mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Selects the first entry by default.
		init(0);
	}
	public MenuAdapter(Context context,int pos) {
		super();
		this.context = context;
		items = context.getResources().getStringArray(R.array.menu_item);
		imgs = context.getResources().obtainTypedArray(R.array.menu_img);
		imgs_presseds = context.getResources().obtainTypedArray(R.array.menu_img_pressed);
		mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init(pos);
	}
	/**
	 * Must run after items is loaded, because getCount reads its length. A pos outside 0..count-1
	 * leaves every flag false.
	 */
	private void init(int pos){
		ischecks = new ArrayList<Boolean>();
		for(int i=0;i<getCount();i++)
		{
			if(i==pos)
			ischecks.add(true);
			else
			ischecks.add(false);
		}		
	}
	/**
	 * Clears every flag except position and then redraws; setcheck(2) on four entries gives false,
	 * false, true, false.
	 */
	public void setcheck(int position){
		for(int i=0;i<getCount();i++)
		{
			if(i==position)
			ischecks.set(i, true);
			else
			ischecks.set(i, false);
		}	
		this.notifyDataSetChanged();
	}
	public TypedArray getImgs() {
		return imgs;
	}

	public TypedArray getImgs_presseds() {
		return imgs_presseds;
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
		ViewHolder item;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.menu_item, null);
			item=new ViewHolder();
			item.img = (ImageView) convertView.findViewById(R.id.menu_img);
			item.tv = (TextView) convertView.findViewById(R.id.menu_tv);
			convertView.setTag(item);
		}else{
			item =(ViewHolder)convertView.getTag();
		}
		item.tv.setText(getItem(position).toString());
		if(ischecks.get(position)){
			// getResourceId falls back to -1 when the typed array has no resource at this index.
			// The icon arrays are read by the same position as the labels, so they need at least
			// as many entries.
			item.img.setImageResource(imgs_presseds.getResourceId(position, -1));
			item.tv.setTextColor(context.getResources().getColor(R.color.menu_item_tv_pressed));
			convertView.setBackgroundResource(R.color.menu_item_bj_pressed);
		}else{
			item.img.setImageResource(imgs.getResourceId(position, -1));
			item.tv.setTextColor(context.getResources().getColor(R.color.menu_item_tv_unpressed));
			convertView.setBackgroundResource(R.color.menu_item_bj_unpressed);
		}
		return convertView;
	}
	
}
