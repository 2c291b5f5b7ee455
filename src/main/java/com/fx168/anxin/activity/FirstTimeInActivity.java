/*
 * Shows the first-run layout without a title bar and closes it on any tap on its root view.
 */
package com.fx168.anxin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.fx168.anxin.R;

/**
 * The first-run guide, shown once by HomeGongGeActivity; a tap anywhere closes it.
 */
public class FirstTimeInActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which is when Android starts refusing window feature
		// requests.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shell_first_time);
		findViewById(R.id.shell_first_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
