/*
 * Shows one explanation page of a strategy chosen by the integer "key" extra, and forwards that
 * key to ChooseActivity when next is pressed. onCreate inflates the layout and binds the views
 * through initView. It then fills the title, picture, scrolling description and four
 * single-character labels for keys 1 to 3. Any other key leaves the layout's own content. The back
 * button only finishes this screen.
 */
package com.fx168.options.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx168.anxin.R;

public class ExplainActivity extends Activity implements
View.OnClickListener {
	private ImageButton back,next;
	private ImageView img;
	private TextView options_text;
	private  TextView explain_name;
	private TextView tv_one,tv_two,tv_three,tv_four;
    /**
     * Static, so all instances share one value. Each onCreate overwrites it with the incoming
     * extra, and onClick reads whatever the most recently created instance stored.
     */
    static int key=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.strategy_explain);	
	key=getIntent().getIntExtra("key",0);
		// The views must be bound before the listeners and texts below use them; otherwise these
		// calls would hit null fields.
		initView();
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		if(key==1){
			explain_name.setText("2-1");
			img.setBackgroundResource(R.drawable.b2_options);
			options_text.setText(getResources().getString(R.string.options_b));
			tv_one.setText("卖");
			tv_two.setText("出");
			tv_three.setText("看");
			tv_four.setText("涨");
		}else if (key==2) {
			explain_name.setText("3-1");
			img.setBackgroundResource(R.drawable.c_options);
			options_text.setText(getResources().getString(R.string.options_c));
			tv_one.setText("牛");
			tv_two.setText("市");
			tv_three.setText("价");
			tv_four.setText("差");
		}else if (key==3) {
			explain_name.setText("4-1");
			img.setBackgroundResource(R.drawable.d1_options);
			options_text.setText(getResources().getString(R.string.options_d));
			tv_one.setText("跨");
			tv_two.setText("式");
			tv_three.setText("策");
			tv_four.setText("略 ");
		}  
	}

	@SuppressLint("NewApi")
	private void initView() {
		this.back = (ImageButton) findViewById(R.id.back);
		this.next=(ImageButton)findViewById(R.id.next);
		this.img=(ImageView)findViewById(R.id.explain_img);
		this.options_text=(TextView)findViewById(R.id.options_text);
		// Lets the description scroll inside its own bounds when its text is longer than the view.
		options_text.setMovementMethod(ScrollingMovementMethod.getInstance());
		this.explain_name=(TextView)findViewById(R.id.explain_name);
		
		this.tv_one=(TextView)findViewById(R.id.tv_one);
		this.tv_two=(TextView)findViewById(R.id.tv_two);
		this.tv_three=(TextView)findViewById(R.id.tv_three);
		this.tv_four=(TextView)findViewById(R.id.tv_four);
	}

	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
		  intent=new Intent(this,ChooseActivity.class);
		  // Passes the same key on so the next screen can match this strategy; a key of 0 is
		  // forwarded as well.
		  intent.putExtra("key", key);
		  startActivity(intent);
		 break;
		default:
			break;
		}
	}
}
