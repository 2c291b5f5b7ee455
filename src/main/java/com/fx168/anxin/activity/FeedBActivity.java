/*
 * Sends a feedback message and a contact field to the server and reports the result. The right
 * title button queues PostAdviceTask through TaskExecutor. The task reads both fields, builds a
 * key=value query, calls fx168 and hands the ManLogin result to handler. Only when the login
 * status is 1 does handler show thanks and clear the form.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fx168.anxin.FX168;
import com.fx168.anxin.FX168Application;
import com.fx168.anxin.R;
import com.fx168.anxin.error.FX168Error;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.interpolator.NetworkUtils;
import com.fx168.anxin.sys.TaskExecutor;
import com.fx168.anxin.types.ManLogin;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URLEncoder;

@SuppressLint("HandlerLeak") 
public class FeedBActivity extends Activity implements View.OnClickListener {
	private FX168 fx168;
	private FX168Application mFX168Application;
	private EditText messages;
	private EditText mobilenumer;
	private NetworkUtils networkUtils;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				// A null obj means doPostAdvice caught an exception, so it gets the same failure
				// toast as any status other than 1.
				if (msg.obj != null) {
					ManLogin man = (ManLogin) msg.obj;
					if (man.getLoginStatus() == 1) {
						Toast.makeText(FeedBActivity.this, "非常感谢您的配合，您的意见我们会尽快给您回复",
								Toast.LENGTH_SHORT).show();
						messages.setText("");
						mobilenumer.setText("");
					} else {
						Toast.makeText(FeedBActivity.this, "提交意见失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(FeedBActivity.this, "提交意见失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				Toast.makeText(FeedBActivity.this, "提交意见失败", Toast.LENGTH_SHORT).show();
				break;
			}

		};
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		mFX168Application = (FX168Application) getApplication();
		fx168 = mFX168Application.getFx168();
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		findViewById(R.id.title_right_btn).setOnClickListener(this);
		mobilenumer=(EditText) findViewById(R.id.mobilenumer);
		messages=(EditText) findViewById(R.id.messages);
		networkUtils=new NetworkUtils(this);
		
		
		
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_btn:
			// The length checked here is untrimmed, so text made only of spaces passes this test.
			if(messages.getText().length()!=0){
				if (networkUtils.isConnectInternet()) {
					TaskExecutor.Execute(new PostAdviceTask());
				}else {
					Toast.makeText(FeedBActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(FeedBActivity.this, "意见内容不能为空", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Joins keys and params into "k=v&" pairs with a trailing ampersand; params must be at least
	 * as long as pairKeys. Checked failures are printed and turned into null.
	 */
	ManLogin doPostAdvice(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i]).append("=").append(params[i]).append("&");
		}
		try {
			return fx168.doPostAdvice(sb.toString());
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	//友盟统计分析
			public void onResume() {
				// MobclickAgent page start and end calls bracket the time between resume and pause
				// under one page name, alongside session tracking.
				super.onResume();
				MobclickAgent.onPageStart("意见反馈");
				MobclickAgent.onResume(this);
			}

			public void onPause() {
				super.onPause();
				MobclickAgent.onPageEnd("意见反馈");
				MobclickAgent.onPause(this);
			}
	class PostAdviceTask implements Runnable {

		@Override
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			// The field text is read when the task runs, not at click time. The contact field
			// fills the "UserName" key. Both user values are URL-encoded; the device id is not.
			successMsg.obj = doPostAdvice(
					new String[] { "EquipmentID", "UserName", "Countent" },
					mFX168Application.getDeviceId_2(),URLEncoder.encode(mobilenumer.getText().toString().trim()), URLEncoder.encode(messages.getText().toString().trim()));
			handler.sendMessage(successMsg);
		}
	}
}
