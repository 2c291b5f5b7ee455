/*
 * Loads a quote list from the network and lays it out two quotes per list row. BrushUpDate checks
 * connectivity and hands one of two Runnable tasks to TaskExecutor. Each task builds its query
 * through doForeignExchangeList, which picks the search or the quote call by MarketID, and posts
 * the result to handler as message 4369. The handler stores the MarketList and calls
 * notifyDataSetChanged, or shows a toast when the result is null. getCount and getView then read
 * marketList, pairing entries 2n and 2n+1 into row n.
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
import com.fx168.anxin.FX168Setting;
import com.fx168.anxin.MarketServices;
import com.fx168.anxin.R;
import com.fx168.anxin.error.FX168CredentialsException;
import com.fx168.anxin.error.FX168Error;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.interpolator.NetworkUtils;
import com.fx168.anxin.sys.TaskExecutor;
import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.types.MarketContent;
import com.fx168.anxin.types.MarketList;

import java.io.IOException;

public class MarketListAdapter extends BaseAdapter{
	private Context context = null;
	private FX168Application mFX168Application;
	private LayoutInflater mInflater;
	private MarketList marketList = null;
	private int MarketID;
	private NetworkUtils networkUtils;
	private String Marketsearch;
	/**
	 * Set only by the single-code constructor; the other two constructors leave it null.
	 */
	String Marketcode;
	public class ViewHolder {
		public TextView market_name;
		public TextView BidPrice1;
		public TextView changeAmount;
		public TextView changeRate;

		public TextView market_right_name;
		public TextView right_BidPrice1;
		public TextView right_changeAmount;
		public TextView right_changeRate;
		public TextView AskPrice1;
		public TextView right_AskPrice1;
		public ImageView img_right_sell;
		public ImageView img_right_buy;
	}
	/**
	 * Created with no Looper argument, so it delivers on the thread that built the adapter, and
	 * marketList is replaced there rather than on the worker. A what other than 4369, or a null
	 * obj under 4369, ends in the same long toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				if(msg.obj!=null){
					marketList = (MarketList) msg.obj;
					notifyDataSetChanged();
				}else{
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				Toast.makeText(context, "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * MarketID later decides, in BrushUpDate and doForeignExchangeList, whether the search or the
	 * quote request is made; Marketcode stays null here.
	 */
	public MarketListAdapter(Context context, int MarketID) {
		super();
		this.context = context;
		this.MarketID = MarketID;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Adds the search text that the search task sends as the Code value.
	 */
	public MarketListAdapter(Context context, int MarketID,String Marketsearch) {
		super();
		this.context = context;
		this.MarketID = MarketID;
		this.Marketsearch = Marketsearch;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Marketcode loses its last character and then its surrounding whitespace, so " EURUSD*"
	 * becomes "EURUSD". The string needs at least one character or substring throws. MarketID
	 * keeps its default 0, so this adapter takes the quote path.
	 */
	public MarketListAdapter(Context context, String Marketcode) {
		super();
		this.context = context;
		this.Marketcode = Marketcode.substring(0, Marketcode.length()-1).trim();
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * MarketID 5 selects the task built from Marketsearch, and every other ID runs the task built
	 * from Marketcode. Without a connection no task starts and marketList keeps its old value.
	 */
	public void BrushUpDate(){
		if (networkUtils.isConnectInternet()){
			if(MarketID==5){
				TaskExecutor.Execute(new doSearchForeignExchangeListTask());
			}else {
				TaskExecutor.Execute(new doForeignExchangeListTask());
			}
		}else {
			Toast.makeText(context,"网络连接不可用，请检查您的网络",Toast.LENGTH_LONG).show();
		}
	}
	class doForeignExchangeListTask implements Runnable {
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			// Params line up by position with the keys: Code gets Marketcode, Version gets the
			// application version and succ_callback gets an empty value.
			successMsg.obj = doForeignExchangeList(new String[] { "Code",
					"Version", "succ_callback" }, Marketcode,mFX168Application.getmVersion(),"");
			handler.sendMessage(successMsg);
		}
	}

	class doSearchForeignExchangeListTask implements Runnable {
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			// Same as the plain task, but the Code value is Marketsearch passed through
			// MarketServices.encode.
			successMsg.obj = doForeignExchangeList(new String[] { "Code",
					"Version", "succ_callback" }, MarketServices.encode(Marketsearch),mFX168Application.getmVersion(),"");
			handler.sendMessage(successMsg);
		}
	}
	public MarketList getMarketList() {
		return marketList;
	}

	/**
	 * Replaces the data directly and refreshes the list, for callers that already hold a
	 * MarketList; it also prints "notify" to standard output.
	 */
	public void setMarketList(MarketList marketList) {
		this.marketList = marketList;
		System.out.println("notify");
		this.notifyDataSetChanged();
	}

	/**
	 * Each row holds two quotes, so the row count is half the quote count rounded up: 4 quotes
	 * give 2 rows, and 5 quotes give 5/2+1 = 3 rows. With no data yet the list is empty.
	 */
	@Override
	public int getCount() {
		if (marketList != null) {
			return marketList.getCount() % 2 == 0 ? marketList.getCount() / 2
					: marketList.getCount() / 2 + 1;
		} else
			return 0;
	}

	/**
	 * Returns the whole list whatever the position; the entries for a row are picked in getView.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder item;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.market_item, null);
			item = new ViewHolder();
			item.market_name = (TextView) convertView
					.findViewById(R.id.market_name);
			item.BidPrice1 = (TextView) convertView
					.findViewById(R.id.market_left_buy);
			item.AskPrice1 = (TextView) convertView
					.findViewById(R.id.market_left_sell);
			item.changeAmount = (TextView) convertView
					.findViewById(R.id.market_left_tv1);
			item.changeRate = (TextView) convertView
					.findViewById(R.id.market_left_tv2);

			item.market_right_name = (TextView) convertView
					.findViewById(R.id.market_right_name);
			item.right_BidPrice1 = (TextView) convertView
					.findViewById(R.id.market_right_buy);
			item.right_AskPrice1 = (TextView) convertView
					.findViewById(R.id.market_right_sell);
			item.right_changeAmount = (TextView) convertView
					.findViewById(R.id.market_right_tv1);
			item.right_changeRate = (TextView) convertView
					.findViewById(R.id.market_right_tv2);
			item.img_right_buy = (ImageView) convertView
					.findViewById(R.id.img_right_buy);
			item.img_right_sell = (ImageView) convertView
					.findViewById(R.id.img_right_sell);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}
		// Each row shows two quotes: left is index position*2, right is position*2+1
			if(position * 2 < marketList.getCount()){
			if(marketList.getMarketcontents().get(position * 2) != null){
				item.market_name.setText(marketList.getMarketcontents()
						.get(position * 2).getName());
				item.AskPrice1.setText(marketList.getMarketcontents()
						.get(position * 2).getAskPrice1CharSequence());
				item.BidPrice1.setText(marketList.getMarketcontents()
						.get(position * 2).getBidPrice1CharSequence());
				item.changeAmount.setText(marketList.getMarketcontents()
						.get(position * 2).getChanges());
				item.changeAmount
						.setTextColor(marketList.getMarketcontents()
								.get(position * 2).getPriceColor());
				item.changeRate.setText(marketList.getMarketcontents()
						.get(position * 2).getChange());
				item.changeRate
						.setTextColor(marketList.getMarketcontents()
								.get(position * 2).getPriceColor());
			}
		}

		// With an odd count the last row has no right quote. For 5 quotes, row 2 has left index 4
		// and right index 5, and 5 < 5 fails, so only the left side is filled.
		if(position * 2 + 1 < marketList.getCount()){
			if(marketList.getMarketcontents().get(position * 2 + 1) != null){
				item.market_right_name.setText(marketList
						.getMarketcontents().get(position * 2 + 1)
						.getName());
				item.right_AskPrice1.setText(marketList.getMarketcontents()
						.get(position * 2 + 1).getAskPrice1CharSequence());
				item.right_BidPrice1.setText(marketList.getMarketcontents()
						.get(position * 2 + 1).getBidPrice1CharSequence());
				
				item.right_changeAmount.setText(marketList.getMarketcontents()
						.get(position * 2 + 1).getChanges());
				item.right_changeAmount.setTextColor(marketList.getMarketcontents()
						.get(position * 2 + 1).getPriceColor());
				item.right_changeRate.setText(marketList.getMarketcontents()
						.get(position * 2 + 1).getChange());
				item.right_changeRate.setTextColor(marketList.getMarketcontents()
						.get(position * 2 + 1).getPriceColor());
			}
		}
		// A recycled row may still show a right quote from before. The right-side views are
		// therefore set to GONE whenever there is no right entry, and made visible again
		// otherwise.
		if (position * 2+1 < marketList.getCount()&&marketList.getMarketcontents().get(position * 2 + 1)!=null) {
			item.market_right_name.setVisibility(View.VISIBLE);
			item.right_AskPrice1.setVisibility(View.VISIBLE);
			item.right_BidPrice1.setVisibility(View.VISIBLE);
			item.right_changeAmount.setVisibility(View.VISIBLE);
			item.right_changeRate.setVisibility(View.VISIBLE);
			item.img_right_sell.setVisibility(View.VISIBLE);
			item.img_right_buy.setVisibility(View.VISIBLE);
		} else {

			item.market_right_name.setVisibility(View.GONE);
			item.right_AskPrice1.setVisibility(View.GONE);
			item.right_BidPrice1.setVisibility(View.GONE);
			item.right_changeAmount.setVisibility(View.GONE);
			item.right_changeRate.setVisibility(View.GONE);
			item.img_right_sell.setVisibility(View.GONE);
			item.img_right_buy.setVisibility(View.GONE);

		}

		return convertView;
	}

	/**
	 * Joins each key with the param at the same index into "key=value&" pairs, for example
	 * Code=X&Version=V&succ_callback=&, keeping the trailing ampersand. params must have at least
	 * as many entries as pairKeys. Any of the four caught exceptions is printed and becomes null,
	 * which the handler reports with a toast.
	 */
	FX168Type doForeignExchangeList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}

		try {
			return MarketID==5?mFX168Application.getFx168().doForeignSearchList(sb.toString()):mFX168Application.getFx168().doQuoteList(sb.toString());
		} catch (FX168CredentialsException e) {
			e.printStackTrace();
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Looks up FX168Setting.MarketTypes by MarketID and turns the entry into a String; MarketID
	 * must be a valid index into that array.
	 */
	String getMarketType(){
		return ""+FX168Setting.MarketTypes[MarketID];
	}
}
