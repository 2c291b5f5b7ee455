/*
 * Home screen: a grid whose entries each open BaseActivity on a chosen tab, plus a first-run check
 * and an update check. onCreate shows FirstTimeInActivity once, wires up the grid and then calls
 * doAutoLogin(), which queues doAutoLoginTask when online. That task sends device and version
 * details through the client and posts the AutoLogin result to handler. If the result carries a
 * version and CompareVersions() returns true, showNoticeDialog() offers a download.
 */
package com.fx168.anxin.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.R;
import com.fx168.anxin.adapter.GongGeAdapter;
import com.fx168.anxin.error.FX168Error;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.interpolator.NetworkUtils;
import com.fx168.anxin.sys.TaskExecutor;
import com.fx168.anxin.types.AutoLogin;
import com.fx168.anxin.types.FX168Type;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class HomeGongGeActivity extends FragmentActivity {
	GridView HomeGridView;
	ImageButton leftBtn;
	ImageButton rightBtn;
	Button about_but;
	TextView title;
	BaseActivity ra;
	private FX168Application mFX168Application;
	private NetworkUtils networkUtils;
	private SharedPreferences sp; 
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				if (msg.obj != null) {
					AutoLogin  autologin = (AutoLogin) msg.obj;
					// A null result or an empty version skips the check without any message.
					if (autologin.getVersion()!=null&&!autologin.getVersion().equals("")) {
						mFX168Application.setServicesVersion(autologin.getVersion());	
						if (mFX168Application.CompareVersions()) {
							//检测更新
							showNoticeDialog();
						}
					}
				}
				break;
			default:
				
				break;
			}

		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_gongge);
		sp =this.getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// An empty "first" value marks the first run. The value is committed as "yes" before the
		// intro starts, so later launches skip the intro.
		if(sp.getString("first", "").equals("")){
			editor.putString("first", "yes");
			editor.commit();
			startActivity(new Intent(HomeGongGeActivity.this,FirstTimeInActivity.class));
		}
		
		ra= new BaseActivity();
		
		HomeGridView=(GridView) findViewById(R.id.HomeGridView);
		HomeGridView.setAdapter(new GongGeAdapter(this));

		HomeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position,long id) {
				Intent i=new Intent(HomeGongGeActivity.this,BaseActivity.class);
				// Maps grid position to the "pos" extra: positions 0 to 2 give 1 to 3, 3 gives 5,
				// 4 gives 4, 5 gives 0, and 6 to 8 keep their own number. Any other position
				// starts nothing.
				switch (position) {
				case 0:
					i.putExtra("pos", 1);
					startActivity(i);
					break;
				case 1:
					i.putExtra("pos", 2);
					startActivity(i);
					break;
				case 2:
					i.putExtra("pos", 3);
					startActivity(i);
					break;
				case 3:
					i.putExtra("pos", 5);
					startActivity(i);
					break;
				case 4:
					i.putExtra("pos", 4);
					startActivity(i);
					break;
				case 5:
					i.putExtra("pos", 0);
					startActivity(i);
					break;
				case 6:
					i.putExtra("pos", 6);
					startActivity(i);
					break;
				case 7:
					i.putExtra("pos", 7);
					startActivity(i);
				    break;
				case 8:
					i.putExtra("pos", 8);
					startActivity(i);
					break;

				default:
					break;
				}
			}
		});
		// This must be set before doAutoLogin() below, because the task reads the device id, the
		// version and the client from it.
		mFX168Application=(FX168Application) getApplicationContext();
		networkUtils=new NetworkUtils(this);
		//启动检测更新
		doAutoLogin();
	}

	// 友盟统计分析
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关于安信");
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("关于安信");
		MobclickAgent.onResume(this);
	}


		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean flags;
			// Back never reaches super, so the activity is not finished here and the dialog
			// decides. Returning false reports the key as unhandled.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(this)
						.setTitle("您是否要退出安信期货?")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								
							}
						}).setPositiveButton("确定",new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								// Confirming moves the whole task to the background instead of
								// finishing it; System.gc() only requests a collection.
								moveTaskToBack(true);
			                     System.gc();
							}
						});
				dialog.show();
				flags = false;
			}else {
				flags = super.onKeyDown(keyCode, event);
			}
			return flags;
		}

		
		/**
		 * Builds a new dialog on each call. Download dismisses it and opens the APK link with
		 * ACTION_VIEW, leaving the download to whichever app handles that intent.
		 */
		private void showNoticeDialog() {
			String updateMsg = "发现新版本，去升级下吧！";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("软件版本更新");
			builder.setMessage(updateMsg);
			builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Uri uri = Uri.parse("https://ftp.download.example/mobile/Gold.apk");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
			});
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog noticeDialog = builder.create();
			noticeDialog.show();
		}
		
		/**
		 * When offline it does nothing and shows no message, so the update check is skipped for
		 * that launch.
		 */
		void doAutoLogin() {
			if (networkUtils.isConnectInternet()) {
				TaskExecutor.Execute(new doAutoLoginTask());
			}
		}
		/**
		 * Builds the same pairwise "k=v&" query as the other request helpers and returns null when
		 * a checked failure is printed.
		 */
		FX168Type doAutoLogin(String[] pairKeys, String... params) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < pairKeys.length; i++) {
				sb.append(pairKeys[i]).append("=").append(params[i]).append("&");
			}
			try {
				return mFX168Application.getFx168().doAutoLogin(sb.toString());
			} catch (FX168Error e) {
				e.printStackTrace();
			} catch (FX168Exception e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		class doAutoLoginTask implements Runnable {
			public doAutoLoginTask() {
			}
			@Override
			public void run() {
				Message successMsg = handler.obtainMessage();
				successMsg.what = 4369;
				// token and Aurora are sent empty, with equipment type "2" and ClientType "6".
				// Version is this app's own value from getmVersion().
				successMsg.obj = doAutoLogin(new String[] { "EquipmentID",
						"EquipmentType", "token", "Version", "ClientType",
						"Aurora" },
						mFX168Application.getDeviceId_2(), "2", "", mFX168Application.getmVersion(),
						"6", "");
				handler.sendMessage(successMsg);
			}
		}
		
}
