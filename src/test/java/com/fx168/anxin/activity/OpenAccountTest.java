/*
 * Checks the open-account screen (menu 7), whose view pager holds one web page for each title in
 * openaccount_item. page() selects a pager item, drains the looper and takes that fragment's
 * WebView. The tests compare the loaded URL with FX168Setting.SERVER_URL and also fetch it over
 * the network. They call the page's WebViewClient by hand to check the JavaScript bridge, the
 * error toast and link handling, and send back keys to check the page history.
 */
package com.fx168.anxin.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fx168.anxin.FX168Setting;
import com.fx168.anxin.R;
import com.fx168.anxin.StandIn;
import com.fx168.anxin.adapter.OpenAccountAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open account: each title's web page, from the server setting. */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {

	@Before
	public void setUp() {
		StandIn.use();
	}

	/**
	 * The WebView is reached through the adapter's fragment, so getItem(index) must return the
	 * fragment the pager is showing. Idling first lets that fragment's view be created.
	 */
	private static WebView page(BaseActivity a, int index) {
		ViewPager pager = (ViewPager) a.findViewById("VP".hashCode());
		pager.setCurrentItem(index);
		shadowOf(Looper.getMainLooper()).idle();
		return (WebView) ((OpenAccountAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.wv1);
	}

	@Test
	public void eachTitleLoadsItsPageFromTheServer() throws Exception {
		BaseActivity a = NewsListTest.open(7).get();
		String[] titles = a.getResources().getStringArray(R.array.openaccount_item);
		String[] pages = { "open/WapMakeOpen.aspx", "open/WapSimulationOne.aspx" };
		// The pages array has exactly two entries, so the number of titles is pinned to two before
		// the loop uses both arrays.
		assertEquals(2, titles.length);
		for (int i = 0; i < 2; i++) {
			WebView web = page(a, i);
			assertTrue(web.getSettings().getJavaScriptEnabled());
			assertEquals(FX168Setting.SERVER_URL + pages[i], web.getOriginalUrl());
			// Opens the real URL, so this test needs the server at SERVER_URL to answer. The
			// heading in the returned page must match the title at the same index.
			InputStream in = new URL(web.getOriginalUrl()).openStream();
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			in.close();
			assertTrue(html.contains("<h3>" + titles[i] + "</h3>"));
		}
	}

	@Test
	public void theBridgeIsCalledOnceLoadedAndErrorsToasted() throws Exception {
		WebView web = page(NewsListTest.open(7).get(), 0);
		Object stub = shadowOf(web).getJavascriptInterface("stub");
		assertTrue(stub.getClass().getMethod("jsMethod", String.class).isAnnotationPresent(JavascriptInterface.class));
		// Robolectric loads no real page, so the client's callbacks are called directly to act out
		// the page finishing and then failing.
		shadowOf(web).getWebViewClient().onPageFinished(web, web.getOriginalUrl());
		assertEquals("javascript:window.stub.jsMethod('param')", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", "x");
		assertEquals("Oh no! net::ERR_CONNECTION_REFUSED", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backWalksThePageHistoryBeforeLeaving() throws Exception {
		BaseActivity a = NewsListTest.open(7).get();
		WebView web = page(a, 1);
		String first = web.getOriginalUrl(), link = FX168Setting.SERVER_URL + "open/WapMakeOpen.aspx";
		shadowOf(web).pushEntryToHistory(first); // Robolectric's WebView records no history itself
		// A link on the server is loaded in the same WebView rather than being handed to another
		// app.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(link);
		// The first back key steps to the earlier page and keeps the activity open. The second,
		// with no history left, finishes it.
		back(a);
		assertEquals(first, web.getUrl());
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void linksOffTheServerOpenInTheBrowser() throws Exception {
		BaseActivity a = NewsListTest.open(7).get();
		WebView web = page(a, 0);
		String first = shadowOf(web).getLastLoadedUrl(), outside = "https://www.example.com/rates.html";
		// A link off the server is consumed (returns true) and never loaded. The WebView's last
		// URL stays the first page, and a VIEW intent carries the link instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, outside));
		assertEquals(first, shadowOf(web).getLastLoadedUrl());
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(outside, browser.getDataString());
	}

	/**
	 * Sends a full down-then-up pair, so back handling is exercised whichever of the two events it
	 * acts on.
	 */
	private static void back(BaseActivity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
