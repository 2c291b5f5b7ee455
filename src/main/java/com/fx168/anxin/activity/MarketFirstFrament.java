/*
 * Retained fragment that shows the market list through a MyExpandableListAdapter of type 5. The
 * adapter is created once in onCreate, seeded from saved state or loaded with BrushUpDate, and
 * reused by every view that onCreateView inflates. When hosted by a BaseActivity, onStart
 * registers a listener through which broadcast market lists replace the adapter's data. A tap
 * opens NewMarketInsidePagesActivity for the tapped content.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.R;
import com.fx168.anxin.adapter.MyExpandableListAdapter;
import com.fx168.anxin.types.Calendars;
import com.fx168.anxin.types.MarketContent;
import com.fx168.anxin.types.MarketList;
import com.fx168.anxin.types.NewsList;
import com.fx168.anxin.widget.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 行情列表里外盘的exp项
 * 
 */
@SuppressLint("ValidFragment")
public class MarketFirstFrament extends Fragment implements AdapterView.OnItemClickListener{
	/**
	 * Fixed market type passed to the adapter.
	 */
	private int MarketType=5;
	// 标题条的导航按钮、下拉菜单的选项列表
	private List<String> titles;
	private ListView menulist;
	private ImageButton title_left_btn, title_right_btn;
	// 泛指启用行情、用户自选行情的Adapter
	private MyExpandableListAdapter mAdapter;
	// 下拉菜单
	private PopupWindow mLeftMenu;
	private TextView title;
	private MyListView market_list;
	private String tag;
	private FX168Application mFX168Application;
	private BroadcastReceiver marketReceiver = null;
	/**
	 * With retained instance, a configuration change keeps this object and its adapter, and
	 * onCreate is not run again.
	 */
	public MarketFirstFrament() {
		// 设定ant在构造Fragment初，不执行onCreate方法
		// ant在Activity结束时，才释放，防止上下翻屏带来的Adatper另起
		this.setRetainInstance(true);
	}
	/**
	 * tag is used as the page name for MobclickAgent in onResume and onPause.
	 */
	public MarketFirstFrament(String tag, int MarketID) {
		this.tag = tag;
		this.MarketID = MarketID;
		// 设定ant在构造Fragment初，不执行onCreate方法
		// ant在Activity结束时，才释放，防止上下翻屏带来的Adatper另起
		this.setRetainInstance(true);
	}
	private int MarketID = 0;
	// 预设空间（此时未加载，只获得焦点执行一次加载）
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new MyExpandableListAdapter(getActivity(), MarketType);
		// Reuses a list saved by onSaveInstanceState; otherwise BrushUpDate loads a fresh one.
		if (savedInstanceState != null && savedInstanceState.containsKey("MarketList") && savedInstanceState.getSerializable("MarketList") != null) {
			mAdapter.setMarketList((MarketList) savedInstanceState.getSerializable("MarketList"));
		} else {
			Log.i("MarketFrament", "useradapter");
			mAdapter.BrushUpDate();
		}
	}
	// 生成控件结构
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout marketfirst = (FrameLayout) inflater.inflate(R.layout.marketfirst_list, null);
		System.out.println("marklist");
		// Derived from a fixed string, so every inflated view gets the same id.
		marketfirst.setId("marketfirst".hashCode());
			
			market_list = (MyListView)marketfirst.findViewById(R.id.market_list);
			market_list.setAdapter(mAdapter);
			market_list.setOnItemClickListener(this);
			return marketfirst;
	}
	// 加载数据，加载控件
	public void onStart() {
		super.onStart();
		if (this.getActivity() instanceof BaseActivity) {
			BaseActivity ra = (BaseActivity) this.getActivity();
			// A new listener is added each time onStart runs; only market lists are handled.
			ra.AddOnBroadcastRateListener(new BaseActivity.OnBroadcastRateListener() {
				@Override
				public void OnUpdateMarketList(MarketList marketList) {
					mAdapter.setMarketList(marketList);
				}

				@Override
				public void OnUpdateNewsList(NewsList NewsList,int type) {
				}
				
				@Override
				public void OnUpdateCalendars(Calendars calendars) {
				}
			});
		}
	}
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("MarketList", mAdapter.getMarketList());
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		MarketList marketList = (MarketList) parent.getItemAtPosition(position);
		// Single column with row 0 skipped, so row p maps to content p-1, e.g. row 1 opens the
		// first content.
		MarketContent marketContent = marketList.getMarketcontents().get(position-1);
		if (marketContent != null) {
			Intent intent = new Intent(getActivity(), NewMarketInsidePagesActivity.class);
			intent.putExtra("Isvol", marketContent.getIsvol());
			intent.putExtra("ForeignID", marketContent.getForeignID());
			intent.putExtra("Name", marketContent.getName());
			startActivity(intent);
		}
	}

	
	public void onResume() {
		super.onResume();
		// Page tracking is paired with onPageEnd in onPause under the same tag.
		MobclickAgent.onPageStart(tag);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}
}
