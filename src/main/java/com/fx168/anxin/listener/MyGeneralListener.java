/*
 * Receives map SDK network and permission callbacks and shows a long Toast on the stored Context
 * for a few specific error codes; every other code is ignored.
 */
package com.fx168.anxin.listener;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

/**
 * 常用事件监听，用来处理通常的网络错误，授权验证错误等
 * 
 */
public class MyGeneralListener implements MKGeneralListener {

	private Context context;

	public MyGeneralListener(Context context) {
		this.context = context;
	}

	@Override
	public void onGetNetworkState(int iError) {
		if (iError == 2) {
			Toast.makeText(context, "您的网络出错啦！", Toast.LENGTH_LONG).show();
		} else if (iError == 3) {
			Toast.makeText(context, "输入正确的检索条件！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onGetPermissionState(int iError) {
		// Any permission code other than 300 is silently ignored.
		if (iError == 300) {
			Toast.makeText(context, "请在 DemoApplication.java文件输入正确的授权Key！",
					Toast.LENGTH_LONG).show();
		}
	}
}
