// Stand-in for Umeng share's com.umeng.socialize.sso.TencentWBSsoHandler (Tencent Weibo sign-on).
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class TencentWBSsoHandler extends UMSsoHandler {
	public TencentWBSsoHandler() {
		super(5651);
	}
}
