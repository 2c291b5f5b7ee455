package com.fx168.anxin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fx168.anxin.R;
import com.fx168.anxin.types.Calendars;
import com.fx168.anxin.types.EconomicEvent;

/**
 * Lists one of three event groups of calendars. The key picks the group: 1, 2 or 3; any other key
 * shows nothing.
 */
public class CalendaritemAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	String[] foods;
	private int selectedPosition = -1;
	Calendars calendars;
	int key;
	int last_item;

	public CalendaritemAdapter(Context context,int key) {
		this.context = context;
		this.key = key;
		inflater = LayoutInflater.from(context);
	}
	//构造函数，三个参数，一个为当前上下文
	// ，第二个为Calendars
	// 第三个为当前Tag标识
	public CalendaritemAdapter(Context context, Calendars calendars, int key) {
		this.context = context;
		this.key = key;
		this.calendars = calendars;
		inflater = LayoutInflater.from(context);
	}
	//设置Key值
	public void setKeys(int key){
		this.key = key;
	}

	//得到数量
	@Override
	public int getCount() {

		// An empty group still reports one row, so that the placeholder text can be shown. Having
		// no calendars, or an unknown key, gives zero rows.
		if(calendars != null){
			if(key==1){
				if (calendars.getCJDSYGCount()==0) {
					return 1;
				}else {
					return calendars.getCJDSYGCount();
				}
			}else if(key==2){
				if (calendars.getJRYGCount()==0)
					return 1;
				else {
					return calendars.getJRYGCount();
				}
			}else if(key==3){
				if (calendars.getYHDTCount()==0)
					return 1;
				else {
					return calendars.getYHDTCount();
				}
			}
		}
		return 0;
	}

	@Override
	public EconomicEvent getItem(int position) {

		// calendars is used here without a check; getCount reports zero rows when it is null. Null
		// is returned for the placeholder row and for an index past the group.
		if(key==1){
			if (position<calendars.getCJDSYGCount()&&calendars.getCJDSYGs()!=null) {
				return calendars.getCJDSYGs().get(position);
			}
		}else if(key==2){

			if (position<calendars.getJRYGCount()&&calendars.getJRYGs()!=null) {
				return calendars.getJRYGs().get(position);
			}
		}else if (key==3) {
			System.out.println("进入3item"+calendars.getYHDTCount());
			if (position<calendars.getYHDTCount()&&calendars.getYHDTs()!=null) {
				return calendars.getYHDTs().get(position);
			}
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.calendarlist_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.list_item_title);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null item means the placeholder row of an empty group.
		if (getItem(position)!=null) {
			holder.textView.setText(getItem(position).getContent());
			holder.textView.setTextColor(Color.BLACK);
		}else {
			holder.textView.setText("今日暂无数据公布");
		}

		return convertView;
	}


	//普通的ViewHold模式
	public static class ViewHolder {
		public ImageView imageView;
		public TextView textView;
		public LinearLayout layout;
	}
	@SuppressWarnings("unused")
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
}
