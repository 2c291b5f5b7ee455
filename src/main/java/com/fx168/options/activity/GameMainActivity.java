/*
 * Hosts a menu grid whose cells come from GongGeAdapter, plus a back button that finishes the
 * activity. A tap on the first cell opens StrategyActivity. Taps on cells 1 through 8 only show
 * the same short toast, and any other position does nothing, since the switch has no default.
 */
package com.fx168.options.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.fx168.anxin.R;
import com.fx168.options.adapter.GongGeAdapter;

public class GameMainActivity extends Activity {
	private GridView MyGridView;
	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, while Android still allows window features to be set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activityoptions_main);

		MyGridView = (GridView) findViewById(R.id.MyGridView);

		back = (ImageButton) findViewById(R.id.back);
		/** 点击返回 **/
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The adapter decides how many cells the grid shows; positions above 8 fall through the
		// switch untouched.
		GongGeAdapter adapter = new GongGeAdapter(GameMainActivity.this);
		MyGridView.setAdapter(adapter);
		MyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the zero-based position of the tapped cell, and it alone selects the
				// case.
				switch (arg2) {
				case 0:
					/** 策略介绍 **/
					Intent intent = new Intent(GameMainActivity.this,
							StrategyActivity.class);
					startActivity(intent);
					break;
				case 1:
					// Shown with the application context; cases 1 to 8 all show this same message.
					Toast.makeText(GameMainActivity.this.getApplication(),
							"该功能即将开放，尽请期待！", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(GameMainActivity.this.getApplication(),
							"该功能即将开放，尽请期待！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(GameMainActivity.this.getApplication(),
							"该功能即将开放，尽请期待！", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(GameMainActivity.this.getApplication(),
							"该功能即将开放，尽请期待！", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(GameMainActivity.this.getApplication(),
							"该功能即将开放，尽请期待！", Toast.LENGTH_SHORT).show();
					break;
				case 6:
					Toast.makeText(GameMainActivity.this.getApplication(),
							"该功能即将开放，尽请期待！", Toast.LENGTH_SHORT).show();
					break;
				case 7:
					Toast.makeText(GameMainActivity.this.getApplication(),
							"该功能即将开放，尽请期待！", Toast.LENGTH_SHORT).show();
					break;
				case 8:
					Toast.makeText(GameMainActivity.this.getApplication(),
							"该功能即将开放，尽请期待！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}

}
