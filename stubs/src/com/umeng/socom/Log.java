// Stand-in for Umeng's logger com.umeng.socom.Log: hands its calls to android.util.Log.
package com.umeng.socom;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
