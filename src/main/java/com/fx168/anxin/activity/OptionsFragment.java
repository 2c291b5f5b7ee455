/*
 * Fragment that shows the game_main layout and starts GameMainActivity when its start button is
 * pressed. It is kept across configuration changes and reports resume and pause to analytics under
 * the same page name as OpenAccountFragment.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fx168.anxin.R;
import com.fx168.options.activity.GameMainActivity;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public class OptionsFragment extends Fragment implements View.OnClickListener {

	// 构造函数
	public OptionsFragment() {
		setRetainInstance(true);
	}
	
	private int OpenID;
	public OptionsFragment(String tag, int ID) {
		this.tag = tag;
		this.OpenID = ID;
		setRetainInstance(true);
	}

	private String tag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout options = (LinearLayout) inflater.inflate(R.layout.game_main, null);
		// Same fixed root view id as OpenAccountFragment uses.
		options.setId("Open".hashCode());
		
		options.findViewById(R.id.start).setOnClickListener(this);
		
		return options;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			// The game opens as its own activity on top of the host.
			Intent intent = new Intent(getActivity(),GameMainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics page timer that onPause ends.
		MobclickAgent.onPageStart("预约开户"); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("预约开户"); 
	}

}
