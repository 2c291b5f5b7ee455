// Stand-in for Umeng share's com.umeng.socialize.controller.UMSocialService. openShare shows the
// configured platforms and the share text in a plain dialog; nothing is sent anywhere.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private String shareContent = "";

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void openShare(Activity activity, boolean forceAllPlatform) {
		String[] names = new String[config.platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = config.platforms.get(i).toString();
		}
		TextView text = new TextView(activity);
		text.setPadding(24, 16, 24, 16);
		text.setText(shareContent);
		// Picking a platform only closes the dialog, where the SDK would start sharing to it.
		new AlertDialog.Builder(activity).setTitle("分享到").setView(text)
				.setItems(names, null).setNegativeButton("取消", null).show();
	}
}
