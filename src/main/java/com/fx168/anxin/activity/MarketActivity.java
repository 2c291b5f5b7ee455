/*
 * Shows the quote list of one market, chosen by the intent extras, in rows of two cells.
 * MarketServices is started with this Marketcode, and its SHOWRATE broadcasts replace the
 * adapter's list. The receiver is registered in onResume and unregistered in onPause, and the
 * service is started and stopped at the same points. Tapping a cell opens
 * NewMarketInsidePagesActivity for the left or right content of the row.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.MarketServices;
import com.fx168.anxin.R;
import com.fx168.anxin.adapter.MarketListAdapter;
import com.fx168.anxin.adapter.UserQouteMarketAdapter;
import com.fx168.anxin.types.MarketContent;
import com.fx168.anxin.types.MarketList;
import com.fx168.anxin.widget.MyListView;
import com.umeng.analytics.MobclickAgent;

/**
 * 行情列表里外盘的exp项
 * 
 */
@SuppressLint("ValidFragment")
public class MarketActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{
	/**
	 * Read from the intent extra "MarketID".
	 */
	private int MarketID=0;
	private TextView title;
	private MarketListAdapter adapter;
	private MyListView market_list;
	private String tag;
	private int key=0;
	private FX168Application mFX168Application;
	private String Marketcode;
	private UserQouteMarketAdapter useradapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_select);
		mFX168Application=(FX168Application)getApplication();
		market_list = (MyListView) findViewById(R.id.market_list);
		title = (TextView)findViewById(R.id.title);
		// The intent must carry extras with MarketName, MarketID and Marketcode, since getExtras()
		// is dereferenced directly.
		title.setText(this.getIntent().getExtras().getString("MarketName"));
		this.findViewById(R.id.title_left_btn).setOnClickListener(this);
		MarketID = getIntent().getExtras().getInt("MarketID");
		Marketcode = getIntent().getExtras().getString("Marketcode");
		
		//启动行情服务，根据MarketList取出相对应的ForeignIDS
		Intent MarketServices1 = new Intent(this, MarketServices.class);
		MarketServices1.putExtra("Marketcode", Marketcode);
		//如果服务已经运行，对服务进行重启
		if (mFX168Application.isServiceRunning(MarketServices.class.getName())){
			stopService(MarketServices1);
			startService(MarketServices1);
		}else{
			//如果服务未运行，启动服务
			this.startService(MarketServices1);
		}
		//行情列表的适配器
		System.out.println("marklistadapter");
		adapter = new MarketListAdapter(this, Marketcode);
		// A list restored from saved state is shown at once; otherwise BrushUpDate loads it.
		if (savedInstanceState != null && savedInstanceState.containsKey("MarketList") && savedInstanceState.getSerializable("MarketList") != null) {
			adapter.setMarketList((MarketList) savedInstanceState.getSerializable("MarketList"));
		} else {
			adapter.BrushUpDate();
		}
		//开启广播接受服务
		marketReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	// The service broadcasts lists for any market. Only lists tagged with this
	        	// Marketcode, less its last character as the service cuts it, are applied.
	        	if(intent.hasExtra("Marketcode")&&intent.getStringExtra("Marketcode").equals(Marketcode.substring(0, Marketcode.length()-1).trim())){
		    		//取出数据
		    		Bundle bundle = intent.getExtras();
					// Replaces the whole list in the adapter with the broadcast one.
					adapter.setMarketList((MarketList) bundle.getSerializable("MarketListSelect"));
				}
	        }
	    };
	    //给listview设置适配器
		market_list.setAdapter(adapter);
		market_list.setOnItemClickListener(this);
	}
	
	public void onStart() {
		super.onStart();
	}
	public void onSaveInstanceState(Bundle outState) {
		// Stored under the same key that onCreate checks when restoring.
		outState.putSerializable("MarketList", adapter.getMarketList());
	}
	/**
	 * Each row holds two contents and row 0 is skipped, so row p maps to index (p-1)*2 on the left
	 * and (p-1)*2+1 on the right, e.g. row 3 gives 4 or 5. Only contents with getIsClick()==1 open
	 * the detail page.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The adapter returns the whole MarketList for a row, not a single content.
		MarketList marketList = (MarketList) parent.getItemAtPosition(position);
				Intent intent = new Intent(this, NewMarketInsidePagesActivity.class);
				// 每行显示两项，按触摸位置取左侧或右侧的行情
				if (market_list.isOnTouchLeft()) {
					if ((position-1)*2 < marketList.getCount()) {
						MarketContent marketContent = marketList.getMarketcontents().get((position-1)*2);
						if (marketContent != null&&marketContent.getIsClick()==1) {
							System.out.println(marketContent.getTradeCode());
							intent.putExtra("Isvol", marketContent.getIsvol());
							intent.putExtra("ForeignID", marketContent.getForeignID());
							intent.putExtra("Name", marketContent.getName());
							startActivity(intent);
						}
					}
				}else {
					// With an odd count, the last row's right cell fails this bound and is not
					// clickable.
					if ((position-1)*2+1 < marketList.getCount()) {
						MarketContent marketContent = marketList.getMarketcontents().get((position-1)*2+1);
						if (marketContent != null&&marketContent.getIsClick()==1) {
							System.out.println(marketContent.getTradeCode());
							intent.putExtra("Isvol", marketContent.getIsvol());
							intent.putExtra("ForeignID", marketContent.getForeignID());
							intent.putExtra("Name", marketContent.getName());
							startActivity(intent);
						}
					}
				}
	}
	private BroadcastReceiver marketReceiver =null;
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		// 在值变更处理之后进行注册
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fx168.anxin.SHOWRATE");
		// Only broadcasts from senders that hold this permission are delivered.
		this.registerReceiver(marketReceiver, filter, "com.fx168.anxin.permission.SHOWRATE", null);
		Intent MarketServices1 = new Intent(this, MarketServices.class);
		MarketServices1.putExtra("Marketcode", Marketcode);
		// Started on every resume, paired with the stopService in onPause.
		startService(MarketServices1);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		Intent MarketServices1 = new Intent(this, MarketServices.class);
		stopService(MarketServices1);
		// Balances the registration in onResume, so the receiver is registered only while the
		// activity is resumed.
		this.unregisterReceiver(marketReceiver);
	}
	@Override
	public void onClick(View v) {
		 switch(v.getId()) {
		 case R.id.title_left_btn:
			 finish();
			 break;
       }
	}
}
