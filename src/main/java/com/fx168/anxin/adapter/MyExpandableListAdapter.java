/*
 * Fetches a market quote list on a task and shows one quote per row with name, price, total amount
 * and change. updata and BrushUpDate check connectivity and start doForeignExchangeListTask. That
 * task requests the fixed code "ZLHY" and posts the result to handler as message 4369. The handler
 * stores the MarketList and refreshes the list, or shows a toast when the fetch returned null.
 */
package com.fx168.anxin.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.fx168.anxin.types.MarketContent;
import com.fx168.anxin.types.MarketList;

import java.io.IOException;

public class MyExpandableListAdapter extends BaseAdapter {
	private MarketList marketList = null;
	private Context context;
	private LayoutInflater mInflater;
	private FX168Application mFX168Application;
	String Marketcode;
	/**
	 * Stored by the constructor and by updata. Its only use is the 123456 check in updata, so it
	 * does not change the request.
	 */
	private int MarketType;
	/**
	 * Not assigned anywhere in this class, so it keeps its default 0. As a result, BrushUpDate
	 * always starts the task and doForeignExchangeList always takes the doForeignExchangeList
	 * branch.
	 */
	private int MarketID;
	private NetworkUtils networkUtils;

	public class ViewHolder {
		private TextView tv;
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
	}

	public MyExpandableListAdapter(Context context, int MarketType) {
		this.context = context;
		this.MarketType = MarketType;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Records the new type first, then fetches only when connected and the type is not 123456. The
	 * toast here is short, while the one in BrushUpDate is long.
	 */
	public void updata(int MarketType) {
		this.MarketType = MarketType;
		if (networkUtils.isConnectInternet()) {
			if (MarketType != 123456) {
				TaskExecutor.Execute(new doForeignExchangeListTask());
			}
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}

	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			if (MarketID != 5) {
				TaskExecutor.Execute(new doForeignExchangeListTask());
			}
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG).show();
		}
	}

	class doForeignExchangeListTask implements Runnable {
		public void run() {
			String code = "ZLHY";
			Message successMsg = handler.obtainMessage();
			// Params pair by position with the keys: Code is ZLHY, Version is the application
			// version and succ_callback is empty.
			successMsg.what = 4369;
			successMsg.obj = doForeignExchangeList(new String[] { "Code",
					"Version", "succ_callback" }, code,
					mFX168Application.getmVersion(), "");
			handler.sendMessage(successMsg);

		}
	}

	/**
	 * Constructed without a Looper, so it runs on the thread that created the adapter. marketList
	 * is only replaced here or in setMarketList, never on the worker.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				if (msg.obj != null) {
					marketList = (MarketList) msg.obj;
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
						Toast.LENGTH_LONG).show();
				break;
			}

		}
	};

	public MarketList getMarketList() {
		return marketList;
	}

	public void setMarketList(MarketList marketList) {
		this.marketList = marketList;
		System.out.println("notify");
		this.notifyDataSetChanged();
	}

	/**
	 * Builds "key=value&" pairs in key order. If any of the four caught exceptions occurs, it
	 * prints the stack trace and returns null.
	 */
	FX168Type doForeignExchangeList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}

		try {
			return MarketID == 5 ? mFX168Application.getFx168()
					.doForeignSearchList(sb.toString()) : mFX168Application
					.getFx168().doForeignExchangeList(sb.toString());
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

	@Override
	public int getCount() {

		// One row per quote, unlike the two-per-row layout in MarketListAdapter.
		return marketList != null ? marketList.getCount() : 0;
	}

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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.groupmarket, null);
			viewHolder = new ViewHolder();
			viewHolder.tv = (TextView) convertView
					.findViewById(R.id.group_market);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.group1);
			viewHolder.tv2 = (TextView) convertView.findViewById(R.id.group2);
			viewHolder.tv3 = (TextView) convertView.findViewById(R.id.group3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// getItem ignores position and returns the whole list, so this only checks that data has
		// arrived; the quote for the row is then looked up by position.
		if (getItem(position) != null) {
			viewHolder.tv.setText(marketList.getMarketcontents().get(position)
					.getName());
			viewHolder.tv1.setText(marketList.getMarketcontents().get(position)
					.getPrices());
			viewHolder.tv1.setTextColor(marketList.getMarketcontents()
					.get(position).getPriceColor());
			viewHolder.tv2.setText(marketList.getMarketcontents().get(position)
					.getTotalAmount());
			viewHolder.tv2.setTextColor(marketList.getMarketcontents()
					.get(position).getPriceColor());
			viewHolder.tv3.setText(marketList.getMarketcontents().get(position)
					.getChanges());
			viewHolder.tv3.setTextColor(marketList.getMarketcontents()
					.get(position).getPriceColor());
		}
		return convertView;
	}

}
