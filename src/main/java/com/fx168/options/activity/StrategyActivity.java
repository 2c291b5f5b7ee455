/*
 * Shows a title-less screen with a grid filled by StrategyAdapter and a back button that closes
 * the activity. Tapping a grid cell opens ExplainActivity with an int extra "key" that tells it
 * which cell was chosen.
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

import com.fx168.anxin.R;
import com.fx168.options.adapter.StrategyAdapter;

public class StrategyActivity extends Activity {
	private GridView MyGridView;
	private StrategyAdapter adapter;
	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.strategy_interface);
		// Runs before the adapter and listeners are attached, since both view fields stay null
		// until they are looked up.
		initView();

		adapter = new StrategyAdapter(this);
		MyGridView.setAdapter(adapter);

		MyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				Intent intent = new Intent(StrategyActivity.this,
						ExplainActivity.class);
				// Positions 0, 1 and 2 pass their own index; every other position, for example 5,
				// is sent as 3.
				switch (arg2) {
				case 0:
					intent.putExtra("key", 0);
					StrategyActivity.this.startActivity(intent);
					break;
				case 1:
					intent.putExtra("key", 1);
					StrategyActivity.this.startActivity(intent);
					break;
				case 2:
					intent.putExtra("key", 2);
					StrategyActivity.this.startActivity(intent);
					break;
				default:
					intent.putExtra("key", 3);
					StrategyActivity.this.startActivity(intent);
					break;
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StrategyActivity.this.finish();
			}
		});
	}

	private void initView() {
		MyGridView = (GridView) this.findViewById(R.id.MyGridView);
		back = (ImageButton) this.findViewById(R.id.back);
	}
}
