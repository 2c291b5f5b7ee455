// Stand-in for Umeng share's config object (UMSocialService.getConfig()): keeps the platforms, the
// mail subject and the SSO handlers; the WeChat and QQ calls add their platforms to the panel.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

	final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
	String mailSubject;
	private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.requestCode, handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	public void setPlatforms(SHARE_MEDIA... media) {
		platforms.clear();
		platforms.addAll(Arrays.asList(media));
	}

	public void setMailSubject(String subject) {
		mailSubject = subject;
	}

	/**
	 * The app id and URL are ignored; the SDK uses them to set up WeChat sharing.
	 */
	public void supportWXPlatform(Context context, String appId, String contentUrl) {
		add(SHARE_MEDIA.WEIXIN);
	}

	public void supportWXCirclePlatform(Context context, String appId, String contentUrl) {
		add(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	public void supportQQPlatform(Activity activity, boolean toCircle, String url) {
		add(SHARE_MEDIA.QQ);
	}

	private void add(SHARE_MEDIA media) {
		if (!platforms.contains(media)) {
			platforms.add(media);
		}
	}
}
