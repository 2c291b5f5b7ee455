/*
 * Lists quotes per organisation from doGoldSilver, or those quotes multiplied by an entered
 * amount. BrushUpDate and EditUpDate store BuyFlag and Currency, and EditUpDate also stores
 * editnum. Both then run doGoldSilverTask on TaskExecutor, which sends the current fields and
 * posts the result to handler. The handler copies every entry into a new list, sorts it with
 * ComparatorExchangeRate and refreshes. A null result only shows a toast and leaves the old rows
 * in place.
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
import com.fx168.anxin.types.ExchangeRate;
import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.types.Group;
import com.fx168.anxin.util.ComparatorExchangeRate;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToolgoldListAdapter extends BaseAdapter {
	private Context context;
	private FX168Application mFX168Application;
	private LayoutInflater mInflater;
	private Group<ExchangeRate> exchangeRate = null;
	private List<ExchangeRate> list = null;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				if (msg.obj != null) {
					exchangeRate = (Group<ExchangeRate>) msg.obj;
					list = new ArrayList<ExchangeRate>();
					// All entries are kept, including those with an empty price, which getView
					// shows as empty text. The copy is sorted, not the fetched group.
					for (int i = 0; i < exchangeRate.size(); i++) {
						list.add(exchangeRate.get(i));
					}
					ComparatorExchangeRate comp = new ComparatorExchangeRate();
					Collections.sort(list, comp);
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
							Toast.LENGTH_LONG).show();
				}

				break;

			default:
				break;
			}
		}
	};
	private NetworkUtils networkUtils;// 网络连接类对象
	private String BuyFlag = "1";
	private String Currency = "RUB";
	/**
	 * Stays null until EditUpDate gets a non-empty amount. While it is null, rows show the plain
	 * price.
	 */
	private Float editnum;

	public ToolgoldListAdapter(Context context) {
		this.context = context;

		networkUtils = new NetworkUtils(context);
		df = new DecimalFormat("0.0000");

		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void BrushUpDate(String BuyFlag, String Currency) {
		this.BuyFlag = BuyFlag;
		this.Currency = Currency;
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGoldSilverTask());

		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG)
					.show();
		}
	}

	public void EditUpDate(String BuyFlag, String Currency, String editnum) {
		this.BuyFlag = BuyFlag;
		this.Currency = Currency;
		// editnum must be "" (no amount) or parse as a float, or this throws before any fetch. It stays set for later
		// BrushUpDate calls.
		this.editnum = editnum.length() == 0 ? null : Float.parseFloat(editnum);
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGoldSilverTask());

		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public int getCount() {
		// Counts the sorted copy, so it is 0 until the first successful fetch.
		return list != null ? list.size() : 0;
	}

	@Override
	public ExchangeRate getItem(int position) {
		return position < getCount() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class doGoldSilverTask implements Runnable {

		@Override
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;

			// Currency is sent under the KindId key. Both fields are read when the task runs on
			// the worker thread, not when it was queued.
			successMsg
					.obj = doGoldSilver(
					new String[] { "EquipmentID", "BuyFlag", "KindId" },
					mFX168Application
							.getDeviceId_2(), BuyFlag, Currency);
			handler.sendMessage(successMsg);
		}
	}

	/**
	 * Formats to exactly four decimals, so 2 becomes 2.0000.
	 */
	DecimalFormat df;

	public class ViewHolder {
		public TextView tool_leftbank;

		public TextView tool_bankname;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder item;
		if (convertView == null) {
			// 加载布局
			convertView = mInflater.inflate(R.layout.tool_golditem, null);

			item = new ViewHolder();
			// 获取视图

			item.tool_leftbank = (TextView) convertView
					.findViewById(R.id.tool_leftbank);
			item.tool_bankname = (TextView) convertView
					.findViewById(R.id.tool_bankname);

			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}

		if (getItem(position) != null) {

			// Each row shows the organisation name and one value, and this layout has no image.
			item.tool_leftbank.setText(getItem(position).getOrgan());
			// With an amount, the value is price times amount with no division. For example, price
			// 3.25 and amount 10 give 32.5000.
			if (!"".equals(editnum) && editnum != null) {

				if ("".equals(getItem(position).getPrice())) {
					item.tool_bankname.setText(getItem(position).getPrice()
							.toString());
				} else {
					Float price = Float.parseFloat(getItem(position).getPrice()
							.toString());
					item.tool_bankname.setText(df.format(price * (editnum))
							+ "");
				}
			} else if ("".equals(getItem(position).getPrice())) {
				item.tool_bankname.setText(getItem(position).getPrice()
						.toString());
			} else {
				Float price = Float.parseFloat(getItem(position).getPrice()
						.toString());

				String aa = df.format(price);

				item.tool_bankname.setText(aa);
			}

		}

		return convertView;
	}

	FX168Type doGoldSilver(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			// Gives EquipmentID=<id>&BuyFlag=<flag>&KindId=<value>&, pairing each key with the
			// param at its index. A shorter params array would throw.
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		// Any of the four caught failures is printed and becomes null, which the handler turns
		// into a toast.
		try {
			FX168Type explires = mFX168Application.getFx168().doGoldSilver(
					sb.toString());
			return explires;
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
}
