/*
 * Lists per-bank quotes for a chosen buy flag and currency, or those quotes scaled by an entered
 * amount. BrushUpDate and EditUpDate store BuyFlag and Currency, and EditUpDate also stores
 * editnum. Both then run doExchangeTask on TaskExecutor, and the task calls doExchange and posts
 * the result to handler. The handler keeps only quotes with a non-empty price, sorts them with
 * ComparatorExchangeRate and refreshes the list. getView shows each bank's logo, its name and
 * either the rate or the scaled value.
 */
package com.fx168.anxin.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.fx168.anxin.types.ExchangeRate;
import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.types.Group;
import com.fx168.anxin.util.ComparatorExchangeRate;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToolduihuanListAdapter extends BaseAdapter {
	private Context context;
	private FX168Application mFX168Application;
	private LayoutInflater mInflater;
	/**
	 * Holds the raw fetch result. Rows are served from list, which is rebuilt from this group on
	 * each successful fetch.
	 */
	private Group<ExchangeRate> exchangeRate = null;
	List<ExchangeRate> list = null;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				if (msg.obj != null) {
					exchangeRate = (Group<ExchangeRate>) msg.obj;
					// A fresh list replaces the old one, so rows from an earlier fetch never mix
					// with the new result. Quotes whose price is the empty string are left out.
					list = new ArrayList<ExchangeRate>();
					for (int i = 0; i < exchangeRate.size(); i++) {
						if (!"".equals(exchangeRate.get(i).getPrice())) {
							list.add(exchangeRate.get(i));
						}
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
	/**
	 * Sent as the BuyFlag and Currency query values. Each update method overwrites them before it
	 * starts a fetch.
	 */
	private String BuyFlag = "1";
	private String Currency = "RUB";
	/**
	 * Null means no amount was entered, so rows show the plain rate. Only EditUpDate sets it.
	 */
	private Float editnum;

	public ToolduihuanListAdapter(Context context) {
		this.context = context;
		am = context.getResources().getAssets();
		networkUtils = new NetworkUtils(context);
		df = new DecimalFormat("0.0000");

		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ToolduihuanListAdapter(Context context, String BuyFlag,
			String Currency) {
		this.context = context;

		this.BuyFlag = BuyFlag;
		this.Currency = Currency;
		am = context.getResources().getAssets();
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
			TaskExecutor.Execute(new doExchangeTask());

		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG)
					.show();
		}
	}

	public void EditUpDate(String BuyFlag, String Currency, String editnum) {
		this.BuyFlag = BuyFlag;
		this.Currency = Currency;
		// editnum must be "" (no amount) or parse as a float, or this throws before any fetch starts. Once set, it
		// stays in effect for later BrushUpDate calls.
		this.editnum = editnum.length() == 0 ? null : Float.parseFloat(editnum);
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doExchangeTask());

		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public int getCount() {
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

	class doExchangeTask implements Runnable {

		@Override
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;

			// BuyFlag and Currency are read here on the worker thread, so the request carries the
			// values current when the task runs, not when it was queued.
			successMsg
					.obj = doExchange(
					new String[] { "EquipmentID", "BuyFlag", "Currency" },
					mFX168Application
							.getDeviceId_2(), BuyFlag, Currency);
			handler.sendMessage(successMsg);
		}
	}
	DecimalFormat df ;
	public class ViewHolder {
		public ImageView tool_left_btn;

		public TextView tool_leftbank;

		public TextView tool_bankname;
		public ImageView tool_price;
		

	}

	private AssetManager am;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder item;
		if (convertView == null) {
			// 加载布局
			convertView = mInflater.inflate(R.layout.tool_duihuanitem, null);

			item = new ViewHolder();
			// 获取视图
			item.tool_left_btn = (ImageView) convertView
					.findViewById(R.id.tool_left_btn);
			item.tool_leftbank = (TextView) convertView
					.findViewById(R.id.tool_leftbank);
			item.tool_bankname = (TextView) convertView
					.findViewById(R.id.tool_bankname);
			item.tool_price = (ImageView) convertView
					.findViewById(R.id.tool_price);
		

			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}

		// The logo is looked up by the quote's bank name. It may be null when no logo number is
		// known, which also clears a recycled view's old image.
		if (getItem(position) != null) {

			// 机构logo采用本地化读取
			item.tool_left_btn.setImageBitmap(getImageFromAssetsFile(
					getItem(position).getBank(), am));

			item.tool_leftbank.setText(getItem(position).getBank());
			// With an amount entered, the shown value is price times amount divided by 100. For
			// example, price 85.5 and amount 200 give 171.0000.
			if (!"".equals(editnum) && editnum != null) {

				if ("".equals(getItem(position).getPrice())
						) {
					item.tool_bankname.setText(getItem(position).getPrice()
							.toString());
				} else {
					Float price = Float.parseFloat(getItem(position).getPrice()
							.toString());
					item.tool_bankname.setText(df.format(price * (editnum) / 100)+"");
				}
			} else if ("".equals(getItem(position).getPrice())
					) {
				item.tool_bankname.setText(getItem(position).getPrice()
						.toString());
			} else {
				// Without an amount, the rate itself is shown to four decimals, so 6.8 becomes
				// 6.8000.
				Float price = Float.parseFloat(getItem(position).getPrice()
						.toString());
				
			String aa=df.format(price);
			
				item.tool_bankname.setText(aa);
			}
			
		}

		return convertView;
	}

	FX168Type doExchange(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		// Builds EquipmentID=<id>&BuyFlag=<flag>&Currency=<code>& from each key and the param at
		// the same index, with the trailing & kept.
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		// A caught failure is printed and returns null. The handler reports that with a toast and
		// leaves the current list in place.
		try {
			FX168Type explires = mFX168Application.getFx168().doExchange(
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

	/** 从Asset中读取图片 */
	private Bitmap getImageFromAssetsFile(String InstitutionName,
			AssetManager am) {
		Bitmap image = null;
		try {

			// An empty number from getInstitutionsNO skips the asset and returns null. Otherwise
			// logo/<number>.png is decoded, and a missing file also ends in null through the
			// IOException catch.
			if (!mFX168Application.getInstitutionsNO(InstitutionName).equals(
					"")) {

				String InstitutionsNO = "logo/"
						+ mFX168Application.getInstitutionsNO(InstitutionName)
						+ ".png";
				InputStream is = am.open(InstitutionsNO,
						AssetManager.ACCESS_RANDOM);
				image = BitmapFactory.decodeStream(is);
				is.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
}
