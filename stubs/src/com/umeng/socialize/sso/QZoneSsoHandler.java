// Stand-in for Umeng share's com.umeng.socialize.sso.QZoneSsoHandler (QQ Zone sign-on).
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.controller.UMSsoHandler;

public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Activity activity) {
		super(5652);
	}
}
