/*
 * Renders the side menu as a ListFragment with a header image above the menu rows and tells the
 * host activity to switch pages when a row is tapped. The pos given at construction becomes the
 * adapter's initially checked entry. onActivityCreated builds the header and adapter, and
 * onListItemClick turns the list position into a menu index, marks it checked and forwards it to
 * BaseActivity.switchContent.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fx168.anxin.R;
import com.fx168.anxin.adapter.MenuAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * 左侧边栏菜单上的item 页面展示
 */
@SuppressLint("ValidFragment")
public class MenuFragment extends ListFragment {
	
	private MenuAdapter adapter;
	/**
	 * Index of the page that starts out selected; it is passed to MenuAdapter and defaults to 0
	 * with the no-argument constructor.
	 */
	private int  pos;
	/**
	 * 使用默认的构造函数
	 */
	public MenuFragment() {
		setRetainInstance(true);
	}
	/**
	 * 构造函数获取当前选中了哪个页面
	 * @param pos
	 */
	public MenuFragment(int  pos) {
		this.pos=pos;
		setRetainInstance(true);
	}
	/**
	 * 加载列表布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list, null);
	}
	/**
	 * 初始化
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The header has to be added before setListAdapter. It is added once to each new list view
		// (the retained instance keeps its adapter when the view is rebuilt).
		if(getListView().getHeaderViewsCount() == 0){
			//初始化顶部的图片
			getListView().addHeaderView(getLayoutInflater(savedInstanceState).inflate(R.layout.menu_headerview, null));
		}
		//设置菜单适配器
		adapter = new MenuAdapter(getActivity(),pos);
		setListAdapter(adapter);
		
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		//去除顶部图片占用的一条
		if((position -1) != -1){
			adapter.setcheck((position -1));
			switchFragment((position -1));
		}
	}

	public MenuAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(MenuAdapter adapter) {
		// onActivityCreated overwrites this field, and only the adapter given to setListAdapter is
		// shown in the list.
		this.adapter = adapter;
	}
	/**
	 * 切换页面
	 * @param position
	 */
	private void switchFragment(int position) {
		// A click that arrives after the fragment has been detached has no activity to switch, so
		// it is dropped.
		if (getActivity() == null)
			return;

		if (getActivity() instanceof BaseActivity) {
			BaseActivity  baseActivity=(BaseActivity) getActivity();
			baseActivity.switchContent(position);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Tracks the menu as a fixed analytics page name, paired with the end call in onPause.
		MobclickAgent.onPageStart("左菜单"); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("左菜单"); 
	}
}
