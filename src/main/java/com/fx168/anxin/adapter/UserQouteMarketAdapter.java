/*
 * Shows market quotes two instruments per row and refreshes them in the background. BrushUpDate
 * checks connectivity and hands doUserQuoteListTask to TaskExecutor. The task builds a query from
 * the device id and app version, calls the application's Fx168 client, and posts the result, or
 * null on failure, to the handler as message 0x1111. The handler runs on the looper of the thread
 * that built the adapter; it stores the MarketList and calls notifyDataSetChanged, or shows a
 * network toast. setMarketList pushes data directly, and getView maps row p to entries 2p and
 * 2p+1.
 */
package com.fx168.anxin.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.R;
import com.fx168.anxin.error.FX168CredentialsException;
import com.fx168.anxin.error.FX168Error;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.interpolator.NetworkUtils;
import com.fx168.anxin.sys.TaskExecutor;
import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.types.MarketList;

import java.io.IOException;

/**
 *行情适配器
 *
 */
public class UserQouteMarketAdapter extends BaseAdapter{
	private Context context =null;
	
	/**
	 * Written by the handler and by setMarketList; while null, getCount reports zero rows.
	 */
	private MarketList marketList=null;
	
	private LayoutInflater mInflater;
	
	private FX168Application mFX168Application;
	
	private NetworkUtils networkUtils;
	
	private int MarketID;

	/**
	 * Caches one row's view lookups: the plain fields show entry 2p and the right_ fields show
	 * entry 2p+1.
	 */
	public class ViewHolder {
		public TextView market_name;
		public TextView BidPrice1;//买一价格
		public TextView AskPrice1;//卖一价格
		public TextView changeAmount;//涨跌幅度值
		public TextView changeRate;//涨跌幅度百分比
		public TextView market_right_name;//第二个商品名称
		public TextView right_BidPrice1;//买一价格
		public TextView right_AskPrice1;//卖一价格
		public TextView right_changeAmount;//涨跌幅度值
		public TextView right_changeRate;//涨跌幅度百分比
		public ImageView img_right_buy;//买一价格前的箭头
		public ImageView img_right_sell;//卖一价格前的箭头
	}

	/**
	 * 行情handler
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// doUserQuoteListTask always posts 0x1111, so a null obj here means doUserQuoteList
			// caught an exception and returned null.
			case 0x1111:// 行情
				if (msg.obj != null) {
					marketList = (MarketList) msg.obj;

					notifyDataSetChanged();

				} else {

					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG).show();
				}
				break;
			// Any other message code is also reported to the user as a network problem.
			default:
				Toast.makeText(context, "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public UserQouteMarketAdapter(Context context, int MarketID) {
		super();
		this.context = context;

		this.MarketID = MarketID;
		this.networkUtils = new NetworkUtils(context);
		this.mFX168Application = (FX168Application) context
				.getApplicationContext();
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Returns at once; the list only changes later, when the handler receives the posted message.
	 */
	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doUserQuoteListTask());
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG).show();
		}
	}

	public MarketList getMarketList() {
		return marketList;
	}

	/**
	 * Runs notifyDataSetChanged directly, so it must be called on the UI thread.
	 */
	public void setMarketList(MarketList marketList) {
		this.marketList = marketList;
		System.out.println("自选notify");
		notifyDataSetChanged();
	}

	/**
	 * Rounds the entry count up to whole rows: 4 entries give 4/2 = 2 rows, and 5 entries give
	 * 5/2+1 = 3 rows, the last holding one entry.
	 */
	@Override
	public int getCount() {
		// two markets per row
		return marketList != null ? marketList.getCount()%2==0?marketList.getCount()/2:marketList.getCount()/2+1 : 0;
	}

	/**
	 * Returns the whole list for every position, so callers index entries themselves as 2*position
	 * and 2*position+1.
	 */
	@Override
	public MarketList getItem(int position) {
		return marketList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.market_item, null);
			holder  = new ViewHolder();
			holder.market_name = (TextView)convertView.findViewById(R.id.market_name);
			holder.BidPrice1 = (TextView)convertView.findViewById(R.id.market_left_buy);
			holder.AskPrice1 = (TextView)convertView.findViewById(R.id.market_left_sell);
			holder.changeAmount = (TextView)convertView.findViewById(R.id.market_left_tv1);
			holder.changeRate = (TextView)convertView.findViewById(R.id.market_left_tv2);
			holder.market_right_name = (TextView)convertView.findViewById(R.id.market_right_name);
			holder.right_BidPrice1 = (TextView)convertView.findViewById(R.id.market_right_buy);
			holder.right_AskPrice1 = (TextView)convertView.findViewById(R.id.market_right_sell);
			holder.right_changeAmount = (TextView)convertView.findViewById(R.id.market_right_tv1);
			holder.right_changeRate = (TextView)convertView.findViewById(R.id.market_right_tv2);
			holder.img_right_buy = (ImageView)convertView.findViewById(R.id.img_right_buy);
			holder.img_right_sell = (ImageView)convertView.findViewById(R.id.img_right_sell);
			convertView.setTag(holder);
		}else{
			// A recycled row keeps the holder attached by setTag when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		// The left slot reads entry 2*position, guarded by the count and a null check. For
		// example, with 5 entries, row 2 reads index 4, which is below 5, so it is filled.
		if(position*2<marketList.getCount()&&marketList.getMarketcontents().get(position*2)!=null){
			holder.market_name.setText(marketList.getMarketcontents().get(position*2).getTradeCode());
			holder.AskPrice1.setText(marketList.getMarketcontents().get(position*2).getAskPrice1CharSequence());
			holder.BidPrice1.setText(marketList.getMarketcontents().get(position*2).getBidPrice1CharSequence());
			holder.changeAmount.setText(marketList.getMarketcontents().get(position*2).getChanges());
			holder.changeAmount.setTextColor(marketList.getMarketcontents().get(position*2).getPriceColor());
			holder.changeRate.setText(marketList.getMarketcontents().get(position*2).getChange());
			holder.changeRate.setTextColor(marketList.getMarketcontents().get(position*2).getPriceColor());
		}
		// The right slot reads entry 2*position+1. For row 2 of 5 entries that is index 5, which
		// is not below 5, so it is skipped.
		if(position*2+1<marketList.getCount()&&marketList.getMarketcontents().get(position*2+1)!=null){
			holder.market_right_name.setText(marketList.getMarketcontents().get(position*2+1).getTradeCode());
			holder.right_AskPrice1.setText(marketList.getMarketcontents().get(position*2+1).getAskPrice1CharSequence());
			holder.right_BidPrice1.setText(marketList.getMarketcontents().get(position*2+1).getBidPrice1CharSequence());
			holder.right_changeAmount.setText(marketList.getMarketcontents().get(position*2+1).getChanges());
			holder.right_changeAmount.setTextColor(marketList.getMarketcontents().get(position*2+1).getPriceColor());
			holder.right_changeRate.setText(marketList.getMarketcontents().get(position*2+1).getChange());
			holder.right_changeRate.setTextColor(marketList.getMarketcontents().get(position*2+1).getPriceColor());
		}
		// The same test decides visibility: GONE hides the right column, including both arrow
		// images, on a final row that holds only one entry.
		if(position*2+1<marketList.getCount()&&marketList.getMarketcontents().get(position*2+1)!=null){
			holder.market_right_name.setVisibility(View.VISIBLE);
			holder.right_AskPrice1.setVisibility(View.VISIBLE);
			holder.right_BidPrice1.setVisibility(View.VISIBLE);
			holder.right_changeAmount.setVisibility(View.VISIBLE);
			holder.right_changeRate.setVisibility(View.VISIBLE);
			holder.img_right_sell.setVisibility(View.VISIBLE);
			holder.img_right_buy.setVisibility(View.VISIBLE);
		}else{
			holder.market_right_name.setVisibility(View.GONE);
			holder.right_AskPrice1.setVisibility(View.GONE);
			holder.right_BidPrice1.setVisibility(View.GONE);
			holder.right_changeAmount.setVisibility(View.GONE);
			holder.right_changeRate.setVisibility(View.GONE);
			holder.img_right_sell.setVisibility(View.GONE);
			holder.img_right_buy.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 *异步加载 行情
	 */
	class doUserQuoteListTask implements Runnable {
		@Override
		public void run() {
			// obtainMessage targets this adapter's handler, so sendMessage delivers the result to
			// handleMessage on the handler's thread.
			Message successMsg = handler.obtainMessage();
			successMsg.what = 0x1111;
			// The keys pair by position with the arguments: device id, version, and an empty
			// callback value.
			successMsg.obj = doUserQuoteList(new String[] { "EquipmentId",
					"Version", "succ_callback" },
					mFX168Application.getDeviceId_2(),
					mFX168Application.getmVersion(), "");
			handler.sendMessage(successMsg);
		}
	}
	
	/**
	 * Appends "key=value&" for each key, taking params[i] for pairKeys[i]; params needs at least
	 * as many entries as pairKeys. For example, keys Version and succ_callback with values V and
	 * "" give "Version=V&succ_callback=&".
	 */
	FX168Type doUserQuoteList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168()
					.doUserQuoteList(sb.toString());
		} catch (FX168CredentialsException e) {
			e.printStackTrace();
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after any of the four caught exceptions has been printed; the handler turns this
		// null into a toast.
		return null;
	}

}
