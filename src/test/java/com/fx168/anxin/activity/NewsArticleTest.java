/*
 * Robolectric tests of the article reader NewsActivity. read() builds the activity from an intent
 * and waits until the headline has text, which the other tests treat as loaded. text() and image()
 * then read the views and the body's first ImageSpan. The tests cover opening from a list row and
 * from the home carousel, image download count and scaling, the cache when SERVER_URL points at an
 * unreachable port, and the share panel. Polling uses NewsListTest.waitFor.
 */
package com.fx168.anxin.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.fx168.anxin.FX168Application;
import com.fx168.anxin.FX168Setting;
import com.fx168.anxin.R;
import com.fx168.anxin.StandIn;
import com.fx168.anxin.widget.ViewFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.fx168.anxin.activity.NewsListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article reader: page title, headline, time, HTML body with its images; sharing. */
@RunWith(RobolectricTestRunner.class)
public class NewsArticleTest {

	@Before
	public void setUp() {
		StandIn.use();
	}

	static NewsActivity read(Intent intent) throws Exception {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		// The headline stays empty until the article arrives, so a non-empty headline means it has
		// loaded.
		waitFor(() -> text(news, R.id.newstitle).length() > 0);
		return news;
	}

	static NewsActivity read(String id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class);
		// Opens an article by id with type 0 and Datatype 0.
		return read(intent.putExtra("NewsId", id).putExtra("type", 0).putExtra("Datatype", 0));
	}

	static String text(NewsActivity news, int id) {
		return ((TextView) news.findViewById(id)).getText().toString();
	}

	static ImageSpan image(NewsActivity news) {
		Spanned body = (Spanned) ((TextView) news.findViewById(R.id.counttext)).getText();
		// Takes the first image span; for an article without an image the array is empty and [0]
		// throws.
		return body.getSpans(0, body.length(), ImageSpan.class)[0];
	}

	@Test
	public void articleShowsPageTitleHeadlineBodyAndItsImage() throws Exception {
		// Menu 2, page 1; the first row's intent opens the article.
		BaseActivity base = NewsListTest.open(2).get();
		ListView list = NewsListTest.list(base, 1);
		NewsActivity news = read(NewsListTest.tap(base, list, 0));
		assertEquals("金融期货", text(news, R.id.title));
		assertEquals("股指期货尾盘拉升 IF1406收复2150点", text(news, R.id.newstitle));
		assertEquals("2014-05-16 14:52:00", text(news, R.id.titletime));
		assertTrue(text(news, R.id.counttext).contains("午后权重股集体走强，IF1406合约尾盘拉升，收复2150点整数关口。"));
		// the image is fetched, cached, and the body drawn again with it, centred within the text width
		File cached = new File(((FX168Application) news.getApplication()).getCacheNCIMGDir(), "NCIMG1048_n1048.png");
		// The wait passes at two or more downloads; the pause and idle below then check that no
		// third one follows.
		waitFor(() -> news.imgcount >= 2);
		assertTrue(cached.length() > 0);
		// one download per image: the content message does not count as one
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, news.imgcount);
		TextView body = (TextView) news.findViewById(R.id.counttext);
		// Text width inside the padding, the space the image must fit.
		int width = body.getWidth() - body.getPaddingLeft() - body.getPaddingRight();
		Rect bounds = image(news).getDrawable().getBounds();
		// Width is capped at 300 and the image is centred; e.g. a width of 400 gives bounds 50 to
		// 350, and a width of 240 gives 240 by 160 (200 * 240 / 300), with 1 px allowed for
		// rounding.
		assertEquals(Math.min(300, width), bounds.width());
		assertEquals(width - bounds.right, bounds.left);
		assertEquals(300 <= width ? 200 : 200 * width / 300, bounds.height(), 1);
	}

	@Test
	public void articleWordsAndImageAddressesKeepTheirLetters() throws Exception {
		// The paragraph and the image path contain the words salt, width, src and height; the
		// returned HTML must still hold them unchanged.
		String html = read("1048").getnewsimg("<p>Walter: salt, width</p><p><img src=\"http://h/srcs/a_height.png\" width=\"300\"></p>");
		assertTrue(html.contains("<p>Walter: salt, width</p>"));
		assertTrue(html.contains("\"http://h/srcs/a_height.png\""));
	}

	@Test
	public void homeCarouselOpensTheHotArticle() throws Exception {
		BaseActivity base = NewsListTest.open(2).get();
		base.initHome();
		ViewFlow flow = (ViewFlow) base.findViewById(R.id.viewflow);
		// The carousel adapter fills after the load, so the wait is for it to have at least one
		// page.
		waitFor(() -> flow.getAdapter() != null && flow.getAdapter().getCount() > 0);
		flow.getAdapter().getView(0, null, flow).performClick();
		NewsActivity news = read(shadowOf(base).getNextStartedActivity());
		assertEquals("股指期货尾盘拉升 IF1406收复2150点", text(news, R.id.newstitle));
	}

	@Test
	public void readArticleComesFromTheCacheWhenTheServerFails() throws Exception {
		// The first read, with the server up, leaves article 1047 and its image in the cache.
		read("1047");
		// Port 1 on loopback refuses connections; SERVER_URL is a static field, so every later
		// request in this test fails.
		FX168Setting.SERVER_URL = "http://127.0.0.1:1/";
		NewsActivity news = read("1047");
		assertEquals("沪铜库存连续三周下降 铜价获支撑", text(news, R.id.newstitle));
		assertTrue(image(news).getDrawable() instanceof BitmapDrawable);

		// Article 1046 was never read, so there is nothing cached and the network toast is shown.
		Intent intent = new Intent(news, NewsActivity.class).putExtra("NewsId", "1046");
		Robolectric.buildActivity(NewsActivity.class, intent).setup();
		waitFor(() -> "您的网络不给力呀，稍候再试吧！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareOpensThePanelWithTheArticleAndItsAddress() throws Exception {
		NewsActivity news = read("1048");
		news.findViewById(R.id.newtitle_right_btn).performClick();
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(panel.isShowing());
		String shared = ((TextView) shadowOf(panel).getView()).getText().toString();
		// Shared text is the app name, then the time and headline (two spaces between) in quotes,
		// then the address under SERVER_URL, ending in a space.
		assertEquals(news.getString(R.string.app_name) + "\"2014-05-16 14:52:00  股指期货尾盘拉升 IF1406收复2150点\"这篇文章值得一看地址:"
				+ FX168Setting.SERVER_URL + "news/1048.html ", shared);
		String items = "";
		// Items are joined with a trailing comma, so both the order and the count are checked.
		for (CharSequence item : shadowOf(panel).getItems()) {
			items += item + ",";
		}
		assertEquals("新浪微博,腾讯微博,豆瓣,人人网,邮件,短信,微信,微信朋友圈,", items);
	}
}
