/*
 * Shows a list of exchange rates that are fetched in the background. BrushUpDate checks the
 * connection and hands doExchangeRateTask to TaskExecutor. The task calls doExchangeRate with the
 * device id and posts the result, or null after a caught failure, to handler as message 4369. The
 * handler replaces exchangeRate and refreshes the list, or shows a toast on null. getView then
 * formats each row's price and loads its flag from assets.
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

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class ToolListAdapter extends BaseAdapter {
	private Context context;
	private FX168Application mFX168Application;
	private LayoutInflater mInflater;
	/**
	 * Stays null until the first successful fetch, so getCount returns 0 and no rows are drawn.
	 */
	private Group<ExchangeRate> exchangeRate = null;
	DecimalFormat df;
	/**
	 * Created without a Looper argument, so it delivers on the thread that constructed the adapter
	 * rather than on the worker thread that sends the result.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				if (msg.obj != null) {
					exchangeRate = (Group<ExchangeRate>) msg.obj;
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

	public ToolListAdapter(Context context) {
		this.context = context;

		// The pattern 0.0000 always prints four decimals and at least one integer digit, so 1.5
		// becomes 1.5000 and 7 becomes 7.0000.
		df = new DecimalFormat("0.0000");
		am = context.getResources().getAssets();
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doExchangeRateTask());

		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public int getCount() {
		return exchangeRate != null ? exchangeRate.size() : 0;
	}

	@Override
	public ExchangeRate getItem(int position) {
		return position < getCount() ? exchangeRate.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class doExchangeRateTask implements Runnable {

		@Override
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;

			// This runs on the executor's thread. A null result from a caught failure is still
			// sent, and the handler turns it into a toast.
			successMsg
					.obj = doExchangeRate(
					new String[] { "EquipmentID" },
					mFX168Application
							.getDeviceId_2());
			handler.sendMessage(successMsg);
		}
	}
	public class ViewHolder {
		public ImageView tool_left_btn;

		public TextView tool_leftbank;

		public TextView tool_bankname;
		public TextView tool_price;
		

	}

	private AssetManager am;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder item;
		if (convertView == null) {
			// 加载布局
			convertView = mInflater.inflate(R.layout.tool_item, null);

			item = new ViewHolder();
			// 获取视图
			item.tool_left_btn = (ImageView) convertView.findViewById(R.id.tool_left_btn);
			item.tool_leftbank = (TextView) convertView.findViewById(R.id.tool_leftbank);
			item.tool_bankname = (TextView) convertView.findViewById(R.id.tool_bankname);
			item.tool_price = (TextView) convertView.findViewById(R.id.tool_price);
		

			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}

		if (getItem(position) != null) {

			// The price string must parse as a number, or this throws. A parsed value of 0 counts
			// as no price.
			Float price = Float.parseFloat(getItem(position).getPrice()
					.toString());
			if (price != 0) {
				// 货币图标从本地资源读取
				item.tool_left_btn.setImageBitmap(getImageFromAssetsFile(
						getItem(position).getCurrency(), am));

				item.tool_leftbank.setText(mFX168Application
						.getCityShortName(getItem(position)
								.getCurrency()));

				item.tool_bankname.setText(getItem(position).getCurrency());
				item.tool_price
						.setText(df.format(price));
			} else {
				// a row without a price stays blank, also when its view was another row's
				item.tool_left_btn.setImageBitmap(null);
				item.tool_leftbank.setText("");
				item.tool_bankname.setText("");
				item.tool_price.setText("");
			}

		}

		return convertView;
	}

	FX168Type doExchangeRate(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			// Each key pairs with the param at the same index, and every pair ends in &, so
			// {EquipmentID} with device id abc gives EquipmentID=abc&. params must be at least as
			// long as pairKeys.
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		// The four checked failure types are printed and become a null return. Other exceptions
		// reach the caller.
		try {
			FX168Type explires = mFX168Application.getFx168().doExchangeRate(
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

			// An empty number from getCityNO means the row gets a null bitmap. Otherwise
			// Flag/<number>.png is decoded, and a missing file also ends in null through the
			// IOException catch.
			if (!mFX168Application.getCityNO(InstitutionName).equals("")) {

				String CityNO = "Flag/"
						+ mFX168Application.getCityNO(InstitutionName) + ".png";
				InputStream is = am.open(CityNO, AssetManager.ACCESS_RANDOM);
				image = BitmapFactory.decodeStream(is);
				is.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
}
