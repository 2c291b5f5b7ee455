/*
 * Shows a list of gold, silver and platinum quotes driven by three values: BuyFlag ("1" buy, "2"
 * sell), Currency (a product key) and the amount typed in the edit box. The buy/sell button, the
 * kind dialog and the amount field each change one value and then pass the current set to the
 * adapter. BrushUpDate(BuyFlag, Currency) follows a side or kind change, and EditUpDate(BuyFlag,
 * Currency, text) follows a text change. Because the instance is retained, onCreateView rebuilds
 * the views from these fields, so the button labels match what the adapter was last given.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fx168.anxin.R;
import com.fx168.anxin.adapter.ToolgoldListAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * 金银
 */
@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class ToolGoldFragment extends Fragment implements View.OnClickListener {
	private ListView list;
	ToolgoldListAdapter toolgoldListAdapter;
	/** 金银编辑款 */
	private EditText tool_goldedit;
	/** 金银买入/卖出按钮 */
	private Button toolgold_buybtn;
	/** 金银种类选择按钮 */
	private Button toolgold_qianbtn;

	// Tap counter for the buy/sell button; only its parity matters, with even meaning buy ("1")
	// and odd meaning sell ("2").
	private int btnindex = 0;
	/** 买入:“1”,卖出"2"' */
	private String BuyFlag = "1";
	/** 金银种类 */
	private String Currency = "QZJ";
	// Display names shown in the kind dialog; areaskey is parallel, so the same index gives the
	// key sent to the adapter.
	private String[] areas = new String[] { "金条", "银条", "千足金", "足金", "Pt950铂金","Pt990铂金", "Pt999铂金" };
	private String[] areaskey  = new String[] { "JT", "YT", "QZJ", "ZJ", "Pt950","Pt990", "Pt999" };
	// Starts at index 2, which is "千足金" in areas and "QZJ" in areaskey, matching the initial
	// Currency; keep the index and Currency in step if either list is reordered.
	private RadioOnClick OnClick = new RadioOnClick(2);
	private int ToolID;
	private String tag;

	// Retaining the instance keeps BuyFlag, Currency, btnindex and the selected index across
	// activity recreation; only the views are rebuilt.
	public ToolGoldFragment() {
		setRetainInstance(true);
	}

	public ToolGoldFragment(String tag, int ToolID) {
		this.ToolID = ToolID;
		this.tag = tag;
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout toolgold = (LinearLayout) inflater.inflate(R.layout.tool_goldsilver, null);
		// Gives the root a fixed id computed from the string's hashCode, so it is the same on
		// every rebuild.
		toolgold.setId("toolgold".hashCode());
		toolgoldListAdapter = new ToolgoldListAdapter(getActivity());
		toolgold_buybtn = (Button) toolgold.findViewById(R.id.toolgold_buybtn);
		toolgold_buybtn.setOnClickListener(this);
		toolgold_buybtn.setText(btnindex % 2 == 0 ? "买入" : "卖出"); // the retained BuyFlag's label
		toolgold_qianbtn = (Button) toolgold.findViewById(R.id.toolgold_qianbtn);
		toolgold_qianbtn.setOnClickListener(this);
		toolgold_qianbtn.setText(areas[OnClick.getIndex()]); // the retained kind, also after a turn
		tool_goldedit = (EditText) toolgold.findViewById(R.id.tool_goldedit);
		tool_goldedit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// 每次编辑是都会调用
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// 编辑后调用
			public void afterTextChanged(Editable edt) {
				// A leading "." is removed, so ".5" becomes "5"; the deletion triggers this
				// watcher again with the shortened text before the adapter is called.
				int posDot = edt.toString().indexOf(".");
				if (posDot == 0)
					edt.delete(0, 1);
				// An empty box still calls EditUpDate, passing "" so the adapter gets the cleared
				// amount.
				if (("".equals(tool_goldedit.getText().toString()))) {
					toolgoldListAdapter.EditUpDate(BuyFlag,Currency, "");
				} else {
					toolgoldListAdapter.EditUpDate(BuyFlag,Currency, tool_goldedit.getText().toString());
				}
			}

		});
		list = (ListView) toolgold.findViewById(R.id.toolgold_list);
		list.setAdapter(toolgoldListAdapter);
		// Initial load with the retained side and kind, before any user input.
		toolgoldListAdapter.BrushUpDate(BuyFlag,Currency);
		return toolgold;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolgold_buybtn:
			btnindex++;
			Log.i("ToolduihuanFragment", "" + btnindex);
			// Example: the first tap makes btnindex 1, which is odd, so the side becomes sell
			// ("2"); a second tap makes it 2 and switches back to buy.
			if (btnindex % 2 == 0) {
				BuyFlag = "1";
				toolgold_buybtn.setText("买入");
				toolgoldListAdapter.BrushUpDate(BuyFlag,Currency);
			} else {
				BuyFlag = "2";
				toolgold_buybtn.setText("卖出");
				toolgoldListAdapter.BrushUpDate(BuyFlag,Currency);
			}
			break;
		case R.id.toolgold_qianbtn:
			// The checked row is the retained index; tapping a row runs RadioOnClick at once, and
			// both dialog buttons have no listener, so they only close the dialog.
			new AlertDialog.Builder(getActivity()).setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(areas, OnClick.getIndex(), OnClick).setPositiveButton("确定", null).setNegativeButton("取消", null).show();
			break;
		}
	}

	/**
	 * 设置我们单选按钮响应事件
	 */

	class RadioOnClick implements DialogInterface.OnClickListener {
		/**
		 * Last picked row; it is read back as the checked row when the dialog reopens and as the
		 * button label after a rebuild.
		 */
		private int index;

		public RadioOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		// 参数dialog代表是哪个对话框，which代表是哪个按钮被点击
		public void onClick(DialogInterface dialog, int whichButton) {
			// whichButton is the tapped row's position, so it indexes both areas and areaskey.
			setIndex(whichButton);
			Currency = areaskey[index];
			Toast.makeText(getActivity(), "您已经选择了 :" + areas[index], Toast.LENGTH_LONG).show();
			toolgold_qianbtn.setText(areas[index]);
			toolgoldListAdapter.BrushUpDate(BuyFlag,Currency);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Opened here and closed under the same name in onPause, so each visible period is
		// reported as one page view.
		MobclickAgent.onPageStart("金银报价");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("金银报价");
	}
	
}
