package com.fx168.anxin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fx168.anxin.R;
import com.fx168.anxin.activity.NewsActivity;
import com.fx168.anxin.types.NewsList;
import com.fx168.anxin.types.NewsListContent;

/**
 * Rows of newsList showing each title and its update time. A click opens NewsActivity for that
 * row's item.
 */
public class HomeNewsAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater mInflater;
	private NewsList newsList;
	
	public HomeNewsAdapter(Context context,NewsList newsList){
		this.context =context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.newsList = newsList;
	}
	
	public class ViewHolder {
		TextView title;
		TextView time;
	}

	@Override
	public int getCount() {
		// The row count comes from the list's count field, not the size of its contents. getItem
		// guards any row past the contents by returning null.
		return newsList!=null?newsList.getCount():0;
	}

	@Override
	public NewsListContent getItem(int position) {
		if(newsList!=null && position < newsList.getNewsListContents().size()){
			return newsList.getNewsListContents().get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view == null){
			view = mInflater.inflate(R.layout.home_item, null);
			holder= new ViewHolder();
			holder.title =(TextView) view.findViewById(R.id.hot_tv_title);
			holder.time =(TextView) view.findViewById(R.id.hot_tv_time);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// recycled views must open the item they currently show
		view.setOnClickListener(new ViewFlowOnClickListener(position));
		if(getItem(position)!=null){
			holder.title.setText(getItem(position).getNewsTitle());
			holder.time.setText("更新时间："+getItem(position).getNewsTime());
		}
		return view;
	}
	
	/**
	 * Keeps only the position, so the item is looked up again from the current newsList when the
	 * click happens.
	 */
	class ViewFlowOnClickListener implements OnClickListener{
		
		private int position;
		public ViewFlowOnClickListener(int position){
			this.position=position;
		}
		
		@Override
		public void onClick(View v) {
			if(getItem(position)!=null){
				Intent intent = new Intent(context,NewsActivity.class);
				intent.putExtra("NewsId", getItem(position).getNewsId());
				intent.putExtra("Datatype", 0);
				context.startActivity(intent);
			}
		}	
	}
}
