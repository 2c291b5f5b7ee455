/*
 * Lists news items from InformationListAdapter in a MyListView that supports pull-to-refresh and
 * load-more, and opens NewsActivity for a tapped item. onCreate builds the adapter, passing the
 * search term when one is given, then either restores a saved NewsList or starts Refresh.
 * onCreateView wires the list's refresh and bottom callbacks to adapter.Refresh and adapter.Add.
 * It also sends the adapter's completion callback back to the list. onSaveInstanceState stores the
 * adapter's list under "NewsList", which lets a recreated fragment skip the fetch.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.fx168.anxin.R;
import com.fx168.anxin.adapter.InformationListAdapter;
import com.fx168.anxin.types.NewsList;
import com.fx168.anxin.types.NewsListContent;
import com.fx168.anxin.widget.MyListView;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public class InformationFragment extends Fragment implements AdapterView.OnItemClickListener {
    private int type ;
    private String tag;
    
    private MyListView information_list;
    private InformationListAdapter adapter;    
    
	private int InformationID;
	private String Informationsearch;

	/**
	 * Leaves every field at its default: tag null, type 0, no search term, and the instance is not
	 * retained.
	 */
	public InformationFragment() {
		
	}
	public InformationFragment(String tag ,int InformationID,int type ) {
		this.type = type;
		this.tag = tag;
		this.InformationID = InformationID;
		setRetainInstance(true);
	}
	/**
	 * In search mode InformationID stays 0 and is passed to the adapter as such.
	 */
	public InformationFragment(String tag , String Informationsearch,int type) {
		this.type = type;
		this.tag = tag;
		this.Informationsearch = Informationsearch;
		setRetainInstance(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Search mode is used only for a non-null, non-empty term; null or "" picks the adapter
		// constructor without a search argument.
		if (!("".equals(Informationsearch) || (Informationsearch==null)) ) {
			System.out.println("search"+Informationsearch);
			adapter = new InformationListAdapter(getActivity(),InformationID,type,Informationsearch);
		}else {
			System.out.println("nosearch"+Informationsearch);
			adapter = new InformationListAdapter(getActivity(),InformationID,type);
		}
		

		// The saved list is reused only when the bundle holds a non-null entry under the key
		// written in onSaveInstanceState; otherwise a fresh fetch starts.
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey("NewsList")
				&& (savedInstanceState.getSerializable("NewsList") != null)) {
			adapter.setNewsList((NewsList) savedInstanceState.getSerializable("NewsList"));
		} else {
			adapter.Refresh();
		}

		if (getActivity() instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) getActivity();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		FrameLayout information = (FrameLayout) inflater.inflate(R.layout.information_list, null);
		
		// With no tag, the root keeps the id from the layout.
		if(tag != null){
			information.setId(tag.hashCode());
		}

		information_list = (MyListView) information.findViewById(R.id.information_list);
		
		information_list.setAdapter(adapter);
		adapter.setUpDateCompleteListener(new InformationListAdapter.UpDateCompleteListener() {

			@Override
			public void Complete(String lasttime, int arg ,int count) {
				if(arg == 0){
					information_list.onbottomComplete(lasttime);
					if(count == 0){
						information_list.setHasMore(false);
					}
				}else
					if(arg ==1){
						information_list.onRefreshComplete(lasttime);
						if(count == 0){
							information_list.setHasMore(false);
						}
					}
				if(count<20){
					information_list.setHasMore(false);
				}
			
				
			}
			
		});;
		information_list.setOnRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				adapter.Refresh();				
			}
		});
		information_list.setOnBottomListener(new MyListView.OnBottomListener() {
			
			@Override
			public void OnBottom() {
				// A false return from Add turns off further bottom loading.
				if(!adapter.Add()){
					information_list.setHasMore(false);
				}
			}
		});
		
		information_list.setOnItemClickListener(this);
		return information ;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// This is the list that onCreate reads back when the fragment is recreated.
		outState.putSerializable("NewsList", adapter.getNewsList());

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewsListContent newsListContent = (NewsListContent) parent.getItemAtPosition(position);

		// Rows without a NewsListContent item give null and are ignored.
		if (newsListContent != null) {
			Intent intent = new Intent(getActivity(), NewsActivity.class);
			intent.putExtra("NewsId", newsListContent.getNewsId());
			intent.putExtra("Newstitle", newsListContent.getNewsTitle());
			intent.putExtra("Datatype", 0);
			// Type 5 is passed to NewsActivity as 2, and every other type unchanged; Datatype is
			// always 0 here.
			if (type == 5) {
				intent.putExtra("type", 2);
			}else {
				intent.putExtra("type", type);
			}
			
			startActivity(intent);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag); // 统计页面
		// Redraws the rows whenever the page returns to the foreground.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag); // （仅有Fragment的手动统计参数）

	}

}
