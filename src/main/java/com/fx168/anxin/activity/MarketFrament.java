/*
 * Shows one page of market quotes in a list, either the user's own quote list (key 1) or the list
 * for one market (MarketID, with an optional search string). onCreate picks and fills the adapter,
 * taking a saved list from the state bundle if there is one and otherwise asking the adapter to
 * load fresh data. onCreateView binds that adapter to the list. onStart then subscribes to the
 * host BaseActivity's quote broadcasts so each new MarketList replaces the adapter's data.
 * onSaveInstanceState writes back the same keys that onCreate reads.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.fx168.anxin.R;
import com.fx168.anxin.adapter.MarketListAdapter;
import com.fx168.anxin.adapter.UserQouteMarketAdapter;
import com.fx168.anxin.types.Calendars;
import com.fx168.anxin.types.MarketContent;
import com.fx168.anxin.types.MarketList;
import com.fx168.anxin.types.NewsList;
import com.fx168.anxin.widget.MyListView;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public class MarketFrament extends Fragment implements AdapterView.OnItemClickListener {
	
	/**
	 * Used whenever key is not 1; it is null in user-quote mode, so every use is guarded by the
	 * same key check.
	 */
	private MarketListAdapter adapter;
	/**
	 * Used only when key is 1; it is created in onCreate and must exist before onCreateView,
	 * onStart or onSaveInstanceState run.
	 */
	private UserQouteMarketAdapter useradapter;
	private MyListView market_list;
	/**
	 * Passed to whichever adapter is built, to select which market's quotes it holds.
	 */
	private int MarketID=0;
	/**
	 * Mode switch: 1 selects the user-quote adapter, and any other value selects the market list
	 * adapter.
	 */
	private int key=0;
	/**
	 * Seeds the root view id in onCreateView and serves as the analytics page name in onResume and
	 * onPause.
	 */
	private String tag;
	private String Marksearch;
	/**
	 * The system uses this constructor when it rebuilds the fragment, so the fields keep their
	 * defaults until onCreate copies them back from the saved bundle.
	 */
	public MarketFrament() {
	}
	
	
	public MarketFrament(int key) {
		this.key = key;
		// Retaining the instance keeps the constructor fields and the adapter alive across
		// configuration changes.
		setRetainInstance(true);
	}
	
	public MarketFrament(String tag,int MarketID) {
		this.tag=tag;
		this.MarketID=MarketID;
		setRetainInstance(true);
	}
	public MarketFrament(String tag,int MarketID,String  Marksearch) {
		this.tag=tag;
		this.MarketID=MarketID;
		this.Marksearch=Marksearch;
		setRetainInstance(true);
	}
	
	/**
	 *有保存的行情列表时直接恢复，否则刷新数据
	 */
	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 进程被回收后系统以无参构造恢复本页，构造参数从保存的状态取回
		if (savedInstanceState != null && savedInstanceState.containsKey("key")) {
			key = savedInstanceState.getInt("key");
			tag = savedInstanceState.getString("tag");
			MarketID = savedInstanceState.getInt("MarketID");
			Marksearch = savedInstanceState.getString("Marksearch");
		}
		// Because onCreate restores key from the bundle first, a rebuilt fragment chooses the same
		// adapter type it had before.
		if (key==1) {
			System.out.println("keyuser"+key);
			useradapter =new UserQouteMarketAdapter(getActivity(), MarketID);
			if(savedInstanceState !=null && savedInstanceState.containsKey("UserMarketlist") && savedInstanceState.getSerializable("UserMarketlist") != null){
				useradapter.setMarketList((MarketList) savedInstanceState.getSerializable("UserMarketlist"));
			}else{
				Log.i("MarketFrament", "useradapter");
				useradapter.BrushUpDate();
			}
		}else{
			System.out.println("marklistadapter");
			// Empty and null search strings both build the adapter without a search term.
			if ("".equals(Marksearch)||Marksearch==null) {
				adapter =new MarketListAdapter(getActivity(), MarketID);
			}else {
				adapter = new MarketListAdapter(getActivity(), MarketID,Marksearch);
			}
			if(savedInstanceState !=null && savedInstanceState.containsKey("MarketList") && savedInstanceState.getSerializable("MarketList") != null){
				adapter.setMarketList((MarketList) savedInstanceState.getSerializable("MarketList"));
			}else{
				adapter.BrushUpDate();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		FrameLayout market =(FrameLayout) inflater.inflate(R.layout.market_list, null);
		if (key==1) {
			System.out.println("keyuserquote"+key);
			// A fixed id for the user page and the tag's hash for market pages give each page's
			// root view its own id, e.g. two tabs with different tags get different ids.
			market.setId("usermark".hashCode());
			market_list =(MyListView) market.findViewById(R.id.market_list);
			market_list.setAdapter(useradapter);
			market_list.setOnItemClickListener(this);
		}else {
			System.out.println("marklist");
			market.setId(tag.hashCode());
			market_list =(MyListView) market.findViewById(R.id.market_list);
			market_list.setAdapter(adapter);
			market_list.setOnItemClickListener(this);
		}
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
			// Each broadcast MarketList goes straight into the adapter for the current mode,
			// replacing what it showed.
			baseActivity.AddOnBroadcastRateListener(new BaseActivity.OnBroadcastRateListener() {
				
				@Override
				public void OnUpdateMarketList(MarketList MarketList) {
					if (key==1) {
						System.out.println("userMarketFramentRefresh");
						useradapter.setMarketList(MarketList);
					}else {
						System.out.println("MarketFramentRefresh"+tag.hashCode());
						adapter.setMarketList(MarketList);
					}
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
		outState.putInt("key", key);
		outState.putString("tag", tag);
		outState.putInt("MarketID", MarketID);
		outState.putString("Marksearch", Marksearch);
		if (key==1) {
			System.out.println("自选取值");
			outState.putSerializable("UserMarketlist", useradapter.getMarketList());
		}else {
			System.out.println("makr取值");
			// 保存行情列表
			outState.putSerializable("MarketList", adapter.getMarketList());
		}
		
	}


	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The parameter named adapter hides the field of the same name; the item at each row is
		// the whole MarketList, not one entry.
		MarketList list = (MarketList) adapter.getItemAtPosition(position);
		Intent it = new Intent(getActivity(), NewMarketInsidePagesActivity.class);
		// Each row shows two entries, and the half that was touched picks which one opens. For row
		// position 3, a left touch opens index 4 and a right touch opens index 5. The bounds check
		// skips a missing right-hand entry on an odd-length list, and entries whose isClick is not
		// 1 do nothing.
		if(market_list.isOnTouchLeft() == true){
			if(((position-1)*2) < list.getCount()){
				MarketContent content = list.getMarketcontents().get(((position-1)*2));
				if(content != null && content.getIsClick()==1){
					System.out.println(content.getTradeCode());
					it.putExtra("Isvol", content.getIsvol());
					it.putExtra("ForeignID", content.getForeignID());
					it.putExtra("Name", content.getName());
					startActivity(it);
				}
			}
		}else{
			if((((position-1)*2)+1) < list.getCount()){
				MarketContent content = list.getMarketcontents().get((((position-1)*2)+1));
				if(content != null && content.getIsClick()==1){
					System.out.println(content.getTradeCode());
					it.putExtra("Isvol", content.getIsvol());
					it.putExtra("ForeignID", content.getForeignID());
					it.putExtra("Name", content.getName());
					startActivity(it);
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause, so the two calls pair up under the same
		// tag.
		MobclickAgent.onPageStart(tag); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag); 
	}
}
