/*
 * Shows the varieties of one market as a plain list of names and opens MarketActivity for the one
 * tapped. MarketID, set through the constructor, chooses a pair of string-array resources in
 * onCreate: display names and trading codes, kept in the same order. onCreateView binds an
 * ArrayAdapter over the names, and onItemClick uses the clicked position to read both the name and
 * the code and pass them on with MarketID. In onStart a broadcast listener is registered with
 * BaseActivity whose callbacks do nothing.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.R;
import com.fx168.anxin.adapter.UserQouteMarketAdapter;
import com.fx168.anxin.types.Calendars;
import com.fx168.anxin.types.MarketList;
import com.fx168.anxin.types.NewsList;
import com.fx168.anxin.widget.MyListView;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public class MarketlistFrament extends Fragment implements AdapterView.OnItemClickListener{
	
	/**
	 * 当前市场的品种名称
	 */
	private String[] mark_zz_items;
	/**
	 * 当前市场的品种代码
	 */
	private String[] mark_zzcode_items;
	
	private UserQouteMarketAdapter useradapter;
	private MyListView market_list;
	private int MarketID=0;
	/**
	 * Stored by the key constructor but never read in this class.
	 */
	private int key=0;
	private String tag;
	private FX168Application mFX168Application;
	
	public MarketlistFrament() {
	}
	/**
	 * setRetainInstance keeps MarketID and the loaded arrays on the same instance across
	 * configuration changes.
	 */
	public MarketlistFrament(int key) {
		this.key = key;
		setRetainInstance(true);
	}
	
	public MarketlistFrament(String tag,int MarketID) {
		this.tag=tag;
		this.MarketID=MarketID;
		setRetainInstance(true);
	}
	
	ArrayAdapter<String>  adapter ;
	
	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFX168Application = (FX168Application) getActivity().getApplication();
		// Only MarketIDs 1 to 4 load arrays. For example, 2 loads the mark_zz pair. Any other
		// value, including the default 0, leaves both arrays null.
		switch (MarketID) {
		case 1:
			mark_zz_items = getActivity().getResources().getStringArray(R.array.mark_gr_items);
			mark_zzcode_items = getActivity().getResources().getStringArray(R.array.mark_grcode_items);
			break;
		case 2:
			mark_zz_items = getActivity().getResources().getStringArray(R.array.mark_zz_items);
			mark_zzcode_items = getActivity().getResources().getStringArray(R.array.mark_zzcode_items);
			break;
		case 3:
			mark_zz_items = getActivity().getResources().getStringArray(R.array.mark_dl_items);
			mark_zzcode_items = getActivity().getResources().getStringArray(R.array.mark_dlcode_items);
			break;
		case 4:
			mark_zz_items = getActivity().getResources().getStringArray(R.array.mark_sh_items);
			mark_zzcode_items = getActivity().getResources().getStringArray(R.array.mark_shcode_items);
			break;
		}
		
		// With no names loaded the adapter stays null, and onCreateView sets a null adapter on the
		// list.
		if (mark_zz_items!=null) {
			// Each name is shown as a plain text row using the calendarlist_item layout.
			adapter =new ArrayAdapter<String>(getActivity(), R.layout.calendarlist_item,mark_zz_items);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		FrameLayout market =(FrameLayout) inflater.inflate(R.layout.information_list, null);
		market_list =(MyListView) market.findViewById(R.id.information_list);
		// Tapping a row reaches onItemClick through the listener set on the next line.
		market_list.setAdapter(adapter);
		market_list.setOnItemClickListener(this);
		return market;
		
	}
	
	
	/**
	 * 在onStart中注册行情广播监听
	 */
	@Override
	public void onStart() {
		super.onStart();
		if(getActivity()  instanceof BaseActivity){
			BaseActivity  baseActivity=(BaseActivity) getActivity();
			baseActivity.AddOnBroadcastRateListener(new BaseActivity.OnBroadcastRateListener() {
				
				@Override
				public void OnUpdateMarketList(MarketList MarketList) {
					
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
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is shifted down by one before the arrays are indexed, so position 1
		// opens the entry at index 0. MarketActivity receives MarketID and that entry's name and
		// code.
		Intent intent =new Intent(getActivity(), MarketActivity.class);
		intent.putExtra("MarketID", MarketID);
		intent.putExtra("MarketName", mark_zz_items[position-1]);
		System.out.println(position+"几个");
		intent.putExtra("Marketcode", mark_zzcode_items[position-1]);
		startActivity(intent);
	}
	
	/**
	 * 友盟
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Page timing uses tag as the page name; tag is only set by the (String, int) constructor.
		MobclickAgent.onPageStart(tag); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag); 
	}
}
