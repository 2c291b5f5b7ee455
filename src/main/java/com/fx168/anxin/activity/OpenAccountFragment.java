/*
 * Shows one of two server account-opening pages in a WebView, chosen by the ID given to the
 * constructor. The WebViewClient keeps server pages in this WebView and sends other links to an
 * outside app. After each page finishes it calls the page-side stub, which on API 17 and up
 * reaches JsToJava and is logged. JavaScript alerts are shown as native dialogs that hold the page
 * until confirmed.
 */
package com.fx168.anxin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.fx168.anxin.FX168Setting;
import com.fx168.anxin.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ValidFragment")
public class OpenAccountFragment<T> extends Fragment implements View.OnClickListener {

	// 构造函数
	public OpenAccountFragment() {
		// Retaining keeps this object across configuration changes; the no-argument constructor
		// leaves OpenID at 0, which selects the first page below.
		setRetainInstance(true);
	}
	
	private int OpenID;
	public OpenAccountFragment(String tag, int ID) {
		this.tag = tag;
		this.OpenID = ID;
		setRetainInstance(true);
	}

	private Button customer_but;
	WebView wView;
	private String tag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ScrollView open = (ScrollView) inflater.inflate(R.layout.openaccount, null);
		// Same fixed root view id as OptionsFragment uses.
		open.setId("Open".hashCode());
		wView = (WebView) open.findViewById(R.id.wv1);
		// JavaScript must be on both for the page scripts and for the stub call made in
		// onPageFinished.
		wView.getSettings().setJavaScriptEnabled(true);
		
		// OpenID 为 0 时打开预约开户页，否则打开模拟开户页
		if(OpenID == 0){
			wView.loadUrl(FX168Setting.SERVER_URL + "open/WapMakeOpen.aspx");
		} else {
			wView.loadUrl(FX168Setting.SERVER_URL + "open/WapSimulationOne.aspx");
		}
		wView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the server's own pages load inside this WebView, where the stub bridge is; other
				// links go to an outside browser.
				if (url.startsWith(FX168Setting.SERVER_URL)) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// Returning true in both branches means the WebView never follows a link on its
				// own; server links are loaded again here through loadUrl.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			// The call reaches JsToJava.jsMethod, which logs 'param'; below API 17 no stub is
			// registered for it to reach.
			@Override
			public void onPageFinished(WebView view, String url) {
				// 调用页面中的 stub.jsMethod (once the page and stub exist)
				view.loadUrl("javascript:window.stub.jsMethod('param')");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error is reported with its description in a short toast.
				Toast.makeText(getActivity(),
						"Oh no! " + description, Toast.LENGTH_SHORT)
						.show();
			}
		});

		/**
		 * 当WebChromeClient被设置时 WebView不处理javascript的对话框， 网站图标，网站title，加载进度等
		 * 而是将这些消息返回给WebChromeClient。
		 */
		wView.setWebChromeClient(new MyWebChromeClient());

		// 注册供 JS 调用的对象 stub（低于 4.2 的系统可经反射调用任意 Java 方法，不注册）
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			wView.addJavascriptInterface(new JsToJava(), "stub");
		return open;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	
	/**
	 * JS给java的方法
	 * 
	 */
	private class JsToJava {
		@JavascriptInterface
		public void jsMethod(String paramFromJS) {
			Log.i("CDH", paramFromJS);
		}
	}

	/**
	 * 处理网页中 JavaScript 的 alert 对话框
	 */
	final class MyWebChromeClient extends WebChromeClient {
		/**
		 * 运行Javascript的alert会回到这个方法
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// The dialog cannot be cancelled, so the page's alert waits until OK confirms the
			// JsResult; returning true tells the WebView the alert is handled here.
			new AlertDialog.Builder(getActivity())
					.setTitle("提示")
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							}).setCancelable(false).create().show();
			return true;
		}
	}
	
	/**
	 * BaseActivity.onKeyDown calls this first: back walks the WebView history, and false leaves
	 * the key to the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wView.canGoBack()) {
			wView.goBack();
			return true;
		}
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Both account pages report under the same page name; onPause ends what this starts.
		MobclickAgent.onPageStart("预约开户"); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("预约开户"); 
	}

}
