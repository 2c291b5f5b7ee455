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

/**
 * Grid that pairs the home_item strings with the home_img drawables by index. home_img must list
 * at least as many entries as home_item, in the same order.
 */
public class GongGeAdapter extends BaseAdapter{
	
	private Context context;
	private String[] texts;
	private TypedArray imgs;
	private LayoutInflater inflater;
	
	public GongGeAdapter(Context context){
		this.context = context;
		texts = context.getResources().getStringArray(R.array.home_item);
		imgs = context.getResources().obtainTypedArray(R.array.home_img);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		ImgTextWrapper wrapper;
		if(view == null){
			wrapper = new ImgTextWrapper();
			view = inflater.inflate(R.layout.home_gongge_item, null);
			wrapper.imageView = (ImageView) view.findViewById(R.id.img_home_gongge_item);
			wrapper.textView = (TextView) view.findViewById(R.id.tv_home_gongge_item);
			view.setTag(wrapper);
		}else {
			wrapper = (ImgTextWrapper) view.getTag();
		}
		
		// Image and text share the index, so position 2 takes the third entry of each array.
		wrapper.imageView.setBackgroundResource(imgs.getResourceId(position, -1));
		wrapper.textView.setText(getItem(position));
		return view;
	}
	
}
