/*
 * Shows branch information for four cities, one tab each, plus a button that opens a map search
 * for the selected branch. Tapping a tab highlights it, resets the other three to black, loads
 * that city's text from a string resource and stores city and address. The button sends those two
 * stored values to PoiSearchDemo, so it always searches for the tab picked last. The instance is
 * retained across activity recreation.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fx168.anxin.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class WangdianFragment extends Fragment implements View.OnClickListener {
	private TextView text_sz;
	private TextView text_sh;
	private TextView text_km;
	private TextView text_gz;
	// 声明ArrayAdapter适配器
	ArrayAdapter adapter;
	Spinner spinner;
	private TextView wangdian_content;
	private Button wangdian_btn;
	private static String types[] = { "typeOne", "typeTwo", "typeThree" };
	private ArrayAdapter<String> typeAdapter;
	private int ToolID;
	private String tag;
	// Default city and address are the same as those the first tab sets, so the button works
	// before any tab has been tapped.
	private String city = "深圳";
	private String address="样板区演示路1号演示中心";

	// Retained across recreation; the text views are rebuilt in onCreateView, but city and address
	// keep their last values.
	public WangdianFragment() {
		setRetainInstance(true);
	}

	public WangdianFragment(String tag, int ToolID) {
		this.ToolID = ToolID;
		this.tag = tag;
		setRetainInstance(true);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout wangdian = (LinearLayout) inflater.inflate(R.layout.wangdian, null);
		wangdian.setId("Wangdian".hashCode());
		text_sz = (TextView) wangdian.findViewById(R.id.wangdian_sz);
		text_sh = (TextView) wangdian.findViewById(R.id.wangdian_sh);
		text_km = (TextView) wangdian.findViewById(R.id.wangdian_km);
		text_gz = (TextView) wangdian.findViewById(R.id.wangdian_gz);
		wangdian_content = (TextView) wangdian.findViewById(R.id.wangdian_content);
		wangdian_btn = (Button) wangdian.findViewById(R.id.wangdian_btn);
		// Makes the branch description scroll inside its TextView when the text is longer than the
		// view.
		wangdian_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		text_sz.setOnClickListener(this);
		text_sh.setOnClickListener(this);
		text_km.setOnClickListener(this);
		text_gz.setOnClickListener(this);
		wangdian_btn.setOnClickListener(this);
		return wangdian;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Begins the analytics page, which ends in onPause under the same name.
		MobclickAgent.onPageStart("网点介绍");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("网点介绍");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {
		// Each tab case sets all four backgrounds, so exactly one tab is highlighted with
		// 0xFF00487A after any tap.
		switch (v.getId()) {
		case R.id.wangdian_sz:
			text_sz.setBackgroundColor(0xFF00487A);
			text_sh.setBackgroundColor(Color.BLACK);
			text_gz.setBackgroundColor(Color.BLACK);
			text_km.setBackgroundColor(Color.BLACK);
			city="深圳";
			address = "样板区演示路1号演示中心";
			// The text comes from a per-city string resource, while city and address are the
			// literals above; keep them in agreement when adding a tab.
			wangdian_content.setText(getResources().getString(R.string.wangdian_sz));
			break;
		case R.id.wangdian_sh:
			text_sz.setBackgroundColor(Color.BLACK);
			text_sh.setBackgroundColor(0xFF00487A);
			text_gz.setBackgroundColor(Color.BLACK);
			text_km.setBackgroundColor(Color.BLACK);
			city="上海";
			address = "演示广场A座";
			wangdian_content.setText(getResources().getString(R.string.wangdian_sh));
			break;
		case R.id.wangdian_gz:
			text_sz.setBackgroundColor(Color.BLACK);
			text_sh.setBackgroundColor(Color.BLACK);
			text_gz.setBackgroundColor(0xFF00487A);
			text_km.setBackgroundColor(Color.BLACK);
			city="广州";
			address = "样板市演示区示例街演示中心";
			wangdian_content.setText(getResources().getString(R.string.wangdian_gz));
			break;
		case R.id.wangdian_km:
			text_sz.setBackgroundColor(Color.BLACK);
			text_sh.setBackgroundColor(Color.BLACK);
			text_gz.setBackgroundColor(Color.BLACK);
			text_km.setBackgroundColor(0xFF00487A);
			city="昆明";
			address = "样板市示例区演示街2号演示楼";
			wangdian_content.setText(getResources().getString(R.string.wangdian_km));
			break;
		case R.id.wangdian_btn:
			// Extras "address" and "city" carry the last selected tab's values, or the defaults if
			// no tab was tapped.
			Intent intent = new Intent(getActivity(), PoiSearchDemo.class);
			intent.putExtra("address", address);
			intent.putExtra("city", city);
			startActivity(intent);
			break;

		}
	}

	// Both selection callbacks have empty bodies, so a selection has no effect.
	class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

}
