// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (the share platforms); toString
// gives the name the stand-in share panel shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA("新浪微博"), TENCENT("腾讯微博"), DOUBAN("豆瓣"), RENREN("人人网"), EMAIL("邮件"), SMS("短信"),
	WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ");

	private final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
