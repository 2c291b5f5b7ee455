/*
 * Lists the child branches of one branch group, chosen by the index key, and fills a Spinner with
 * the group names. BrushUpDate runs doGetIBranchDataTask on TaskExecutor, which fetches a Group of
 * IBranchData through the application's Fx168 client and posts it to the handler as message
 * 0x1111. The handler stores the groups, refills the static listitem with their names, gives the
 * spinner a new ArrayAdapter over that list, and refreshes the rows. Brush changes key and redraws
 * the rows without fetching again.
 */
package com.fx168.anxin.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.R;
import com.fx168.anxin.error.FX168CredentialsException;
import com.fx168.anxin.error.FX168Error;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.interpolator.NetworkUtils;
import com.fx168.anxin.sys.TaskExecutor;
import com.fx168.anxin.types.ChildIBranch;
import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.types.Group;
import com.fx168.anxin.types.IBranchData;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WangdianListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private Context context;

	private FX168Application mFX168Application;

	/**
	 * While null, getCount is zero and getItem returns null; once set, both read the group at
	 * index key.
	 */
	private Group<IBranchData> IBranchDatas = null;

	private NetworkUtils networkUtils;

	// 保存当前适配器中所有的列表项
	public static List<String> listitem;
	/**
	 * Index into IBranchDatas of the group whose children are shown; it starts at 0 unless the
	 * first constructor supplies it.
	 */
	int key = 0;
	/**
	 * Assigned only by the Spinner constructor; the handler reads it and replaces its adapter on
	 * each load.
	 */
	Spinner spinner;
	// 保存所有列表项的Adapter
	private ArrayAdapter<String> typeAdapter;

	/**
	 * Sets the starting group index and rebinds the shared static listitem to a fresh list.
	 */
	public WangdianListAdapter(Context context, int key) {
		super();
		this.context = context;
		this.key = key;

		this.networkUtils = new NetworkUtils(context);
		listitem = new ArrayList<String>();
		this.mFX168Application = (FX168Application) context
				.getApplicationContext();
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * key stays 0 here, so the first group's children show until Brush is called.
	 */
	public WangdianListAdapter(Context context, Spinner spinner) {
		this.context = context;
		this.spinner=spinner;
		this.networkUtils = new NetworkUtils(context);
		listitem = new ArrayList<String>();
		this.mFX168Application = (FX168Application) context
				.getApplicationContext();
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Once data is loaded, key must lie within 0 to size-1, because getCount and getItem call
	 * IBranchDatas.get(key).
	 */
	public void Brush(int key) {
		this.key = key;
		notifyDataSetChanged();
	}

	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetIBranchDataTask());
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * @return the IBranchDatas
	 */
	public Group<IBranchData> getIBranchDatas() {
		return IBranchDatas;
	}

	/**
	 * @param IBranchDatas
	 *            the IBranchDatas to set
	 */
	public void setIBranchDatas(Group<IBranchData> IBranchDatas) {
		this.IBranchDatas = IBranchDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (IBranchDatas != null) {
			Log.i("wangdian", IBranchDatas.size() + "1");
			// The row count is the number of child branches in the selected group, not the number
			// of groups.
			return IBranchDatas.get(key).getChildBranchs().size();
		}
		return 0;
	}

	@Override
	public ChildIBranch getItem(int position) {
		// With no data, getCount is 0, so every non-negative position returns null here.
		if (position < getCount()) {
			Log.i("wangdian", position + "1");
			return IBranchDatas.get(key).getChildBranchs().get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.wangdian_item, null);
			holder = new ViewHolder();
			holder.wangdian_img = (ImageView) convertView
					.findViewById(R.id.wangdian_img);
			holder.wangdian_title = (TextView) convertView
					.findViewById(R.id.wangdian_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the title is filled; the image view is looked up but keeps its layout content.
		if (getItem(position)!=null){
			holder.wangdian_title.setText(getItem(position).getName());}
		return convertView;
	}

	public class ViewHolder {
		public TextView wangdian_range;
		public TextView wangdian_title;
		public ImageView wangdian_img;

	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x1111:// 分支
				if (msg.obj != null) {
					// The task posts the result of doGetIBranchData under this code, so the cast
					// assumes the client returned a Group of IBranchData.
					IBranchDatas = (Group<IBranchData>) msg.obj;
					// Cleared and refilled in group order, so spinner position i names the group
					// at index i, the same index key uses.
					listitem.clear();
					for (int i = 0; i < IBranchDatas.size(); i++) {
						String str=IBranchDatas.get(i).getName();
						System.out.println("add"+IBranchDatas.get(i).getName());
						listitem.add(str);
						System.out.println("list"+spinner.getSelectedItemPosition());
                    }
					typeAdapter = new ArrayAdapter<String>(
							context, android.R.layout.simple_spinner_item,
							listitem);
					spinner.setAdapter(typeAdapter);
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG)
							.show();
				}
				break;

			}
		}
	};

	/**
	 *异步加载 分支
	 */
	class doGetIBranchDataTask implements Runnable {
		@Override
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 0x1111;
			// Builds the query "Version=<version>&succ_callback=&".
			successMsg.obj = doGetIBranchData(
					new String[] { "Version", "succ_callback" },
					mFX168Application.getmVersion(), "");
			handler.sendMessage(successMsg);
		}
	}

	/**
	 * Joins each key with its positional value into "key=value&" pairs; any of the four caught
	 * exceptions is printed and yields null, which the handler reports with a toast.
	 */
	FX168Type doGetIBranchData(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		try {
			return mFX168Application.getFx168()
					.doGetIBranchData(sb.toString());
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
