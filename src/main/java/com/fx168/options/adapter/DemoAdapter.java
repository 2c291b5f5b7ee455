/*
 * Binds each DemoBean row to three text views and turns a tap on the rose or fall view into a
 * two-button dialog. Choosing a button packs the row, its index and two codes into a DemoBeanInfo
 * and builds a short description text. It then posts both to ChooseActivity.handler as message 0.
 * The row list is a static field, so every instance shares it and each construction replaces it.
 * One AlertDialog.Builder passed in is reused and reconfigured on every tap.
 */
package com.fx168.options.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fx168.anxin.R;
import com.fx168.options.activity.ChooseActivity;

import java.util.List;

public class DemoAdapter extends BaseAdapter {

	public static List<DemoBean> datas = null;
	private LayoutInflater mInflater;
	Handler handler;
	private AlertDialog.Builder builder;
	private Context context;

	public DemoAdapter(Context context, List<DemoBean> datas, Handler handler,
			AlertDialog.Builder builder) {
		DemoAdapter.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.handler = handler;
		this.builder = builder;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of throwing.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated once per recycled row, and their TextViews are cached in a ViewHolder
		// tag; later binds reuse the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_item_layout, null);
			holder.tv_rose = (TextView) convertView.findViewById(R.id.rose);
			holder.tv_strikePrice = (TextView) convertView
					.findViewById(R.id.strike_price);
			holder.tv_fall = (TextView) convertView.findViewById(R.id.fall);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Text is reset on every bind because a recycled view still shows the row it held before.
		holder.tv_rose.setText(datas.get(position).getRose());
		holder.tv_strikePrice.setText(datas.get(position).getStrike_price());
		holder.tv_fall.setText(datas.get(position).getFall());

		// Listeners are replaced on every bind, so a recycled view acts on its current position
		// and not the one it was created for.
		holder.tv_rose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared builder is reconfigured on each tap, so the dialog carries the
				// buttons for the view tapped last.
				builder.setTitle("提示");
				builder.setMessage("请选择买或者卖？");
				builder.setPositiveButton("卖", new DialogInterface.OnClickListener() {
					// These field initializers run when this listener is created at tap time, so
					// the row is read from the list as it stands then.
					DemoBean demoBean = (DemoBean) getItem(position);
					DemoBeanInfo demoBeanInfo = new DemoBeanInfo();
					String options = "";

					@Override
					public void onClick(DialogInterface dialog, int which) {
						demoBeanInfo.setDemoBean(demoBean);
						// iscomfig "1" marks the rose column and ischeck "2" marks the positive
						// button. lvListAdapter.add compares both codes and the position to spot
						// duplicates.
						demoBeanInfo.setIscomfig("1");
						demoBeanInfo.setPosition(position);
						demoBeanInfo.setIscheck("2");

						// Reset because this field outlives a single call, so a repeated call
						// would otherwise append to the earlier text.
						options = "";

						String rose = demoBean.getRose();
						String strike_price = demoBean.getStrike_price();

						// Example: rose "1.5" and strike "10" give "卖出看涨期权1.5,执行价10".
						options = options + "卖出看涨期权" + rose + "," + "执行价"
								+ strike_price;

						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("info", options);
						// DemoBeanInfo and its DemoBean are Serializable, which lets them travel
						// in the Bundle.
						bundle.putSerializable("demoBeanInfo", demoBeanInfo);
						message.what = 0;
						message.setData(bundle);
						// Goes through ChooseActivity's static handler, so that handler has to be
						// set before a button is pressed.
						ChooseActivity.handler.sendMessage(message);

						dialog.dismiss();
					}
				});
				builder.setNegativeButton("买",
						new DialogInterface.OnClickListener() {
							DemoBean demoBean = (DemoBean) getItem(position);
							DemoBeanInfo demoBeanInfo = new DemoBeanInfo();
							String options = "";

							@Override
							public void onClick(DialogInterface dialog, int which) {
								demoBeanInfo.setDemoBean(demoBean);
								demoBeanInfo.setIscomfig("1");
								demoBeanInfo.setPosition(position);
								// Same as the positive button, except that ischeck is "1".
								demoBeanInfo.setIscheck("1");

								options = "";

								String rose = demoBean.getRose();

								String strike_price = demoBean.getStrike_price();

								options = options + "买入看涨期权" + rose + "," + "执行价"
										+ strike_price;

								Message message = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("info", options);
								bundle.putSerializable("demoBeanInfo", demoBeanInfo);
								message.what = 0;
								message.setData(bundle);
								ChooseActivity.handler.sendMessage(message);

								dialog.dismiss();
							}
						});
				builder.show();
			}
		});

		holder.tv_fall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.setTitle("提示");
				builder.setMessage("请选择买或者卖？");
				builder.setPositiveButton("卖", new DialogInterface.OnClickListener() {
					DemoBean demoBean = (DemoBean) getItem(position);
					DemoBeanInfo demoBeanInfo = new DemoBeanInfo();
					String options = "";

					@Override
					public void onClick(DialogInterface dialog, int which) {
						demoBeanInfo.setDemoBean(demoBean);
						// iscomfig "2" marks the fall column, and the fall value takes the place
						// of rose in the text.
						demoBeanInfo.setIscomfig("2");
						demoBeanInfo.setPosition(position);
						demoBeanInfo.setIscheck("2");

						options = "";

						String fall = demoBean.getFall();
						String strike_price = demoBean.getStrike_price();

						options = options + "卖出看跌期权" + fall + "," + "执行价"
								+ strike_price;

						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("info", options);
						bundle.putSerializable("demoBeanInfo", demoBeanInfo);
						message.what = 0;
						message.setData(bundle);
						ChooseActivity.handler.sendMessage(message);

						dialog.dismiss();
					}
				});
				builder.setNegativeButton("买",
						new DialogInterface.OnClickListener() {
							DemoBean demoBean = (DemoBean) getItem(position);
							DemoBeanInfo demoBeanInfo = new DemoBeanInfo();
							String options = "";

							@Override
							public void onClick(DialogInterface dialog, int which) {
								demoBeanInfo.setDemoBean(demoBean);
								demoBeanInfo.setIscomfig("2");
								demoBeanInfo.setPosition(position);
								demoBeanInfo.setIscheck("1");

								options = "";

								String fall = demoBean.getFall();
								String strike_price = demoBean.getStrike_price();

								options = options + "买入看跌期权" + fall + "," + "执行价"
										+ strike_price;

								Message message = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("info", options);
								bundle.putSerializable("demoBeanInfo", demoBeanInfo);
								message.what = 0;
								message.setData(bundle);
								ChooseActivity.handler.sendMessage(message);

								dialog.dismiss();
							}
						});
				builder.show();
			}
		});

		return convertView;
	}

	public class ViewHolder {
		public TextView tv_rose;
		public TextView tv_strikePrice;
		public TextView tv_fall;
	}
}
