/*
 * Shows a sample title and image for one of four strategies, picked by the "index" extra, with a
 * close button that finishes the activity.
 */
package com.fx168.options.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx168.anxin.R;

public class HelpActivity extends Activity {
	private ImageView help_image;
	private TextView help_title;
	private ImageButton help_close;
	int index=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, while Android still accepts window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
		// The field's own 0 is the default, so a missing extra shows the first sample. An index
		// outside 0 to 3 leaves the layout's title and image unchanged.
		index=getIntent().getIntExtra("index",index);
		help_image=(ImageView)findViewById(R.id.help_image);
		help_title=(TextView)findViewById(R.id.help_title);
		help_close=(ImageButton)findViewById(R.id.help_close);
		
		if (index==0) {
			help_title.setText("策略1示例");
			help_image.setBackgroundResource(R.drawable.help_1);
		}else if (index==1) {
			help_title.setText("策略2示例");
			help_image.setBackgroundResource(R.drawable.help_2);
		}else if (index==2) {
			help_title.setText("策略3示例");
			help_image.setBackgroundResource(R.drawable.help_3);
		}else if (index==3) {
			help_title.setText("策略4示例");
			help_image.setBackgroundResource(R.drawable.help_4);
		}
		
		help_close.setOnClickListener(new View.OnClickListener() {
			
			/**点击返回*/
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	

}
