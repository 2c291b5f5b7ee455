// Stand-in for Umeng share's com.umeng.socialize.controller.UMSsoHandler (a platform's single
// sign-on, found again by its request code). No sign-in happens in the stand-in.
package com.umeng.socialize.controller;

import android.content.Intent;

public abstract class UMSsoHandler {

	final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	/**
	 * Empty here, while the SDK completes the sign-on.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
