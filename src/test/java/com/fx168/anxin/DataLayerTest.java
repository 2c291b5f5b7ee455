/*
 * Drives each request of the application's fx object end to end against the local server that
 * StandIn starts, then checks what the parsed types hold. Every request body is a query string
 * built by q, with values passed through enc wherever callers encode them. Several tests chain
 * calls so that one answer feeds the next request: a page's last time, a posted comment, a
 * watch-list add. setUp must run before any call, since it points FX168Setting.SERVER_URL at the
 * server. The failure test changes SERVER_URL on purpose, and the next setUp sets it back.
 */
package com.fx168.anxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.fx168.anxin.charts.entity.OHLCEntity;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.http.AbstractHttpApi;
import com.fx168.anxin.http.HttpApiWithNoAuth;
import com.fx168.anxin.types.Article;
import com.fx168.anxin.types.AutoLogin;
import com.fx168.anxin.types.Calendars;
import com.fx168.anxin.types.ChartCenter;
import com.fx168.anxin.types.ExchangeRate;
import com.fx168.anxin.types.Group;
import com.fx168.anxin.types.IBranchData;
import com.fx168.anxin.types.ManLogin;
import com.fx168.anxin.types.MarketContent;
import com.fx168.anxin.types.MarketList;
import com.fx168.anxin.types.NewsContent;
import com.fx168.anxin.types.NewsList;
import com.fx168.anxin.types.NewsListContent;
import com.fx168.anxin.types.NewsReviewList;
import com.fx168.anxin.types.Quotation;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Each data-layer job through the app's own FX168, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	private FX168Application app;
	private FX168 fx;
	/**
	 * The application's own version string, sent as Version or version in most queries.
	 */
	private String v;

	@Before
	public void setUp() {
		// Must come before fx is used, because the requests read SERVER_URL when they are made.
		StandIn.use();
		app = (FX168Application) RuntimeEnvironment.getApplication();
		fx = app.getFx168();
		v = app.getmVersion();
	}

	/** Builds the "k=v&...&" string the way every caller does. */
	private static String q(String... kv) {
		StringBuffer sb = new StringBuffer();
		// Takes the arguments two at a time, so an odd count throws
		// ArrayIndexOutOfBoundsException. Every pair ends with '&' and values go in unencoded:
		// q("a", "1", "b", "") gives "a=1&b=&".
		for (int i = 0; i < kv.length; i += 2) {
			sb.append(kv[i] + "=" + kv[i + 1] + "&");
		}
		return sb.toString();
	}

	private static String enc(String s) throws Exception {
		// Standard form encoding: a space becomes '+' and ':' becomes %3A, so a time such as
		// 2014-05-16 14:52:00 is sent as 2014-05-16+14%3A52%3A00.
		return URLEncoder.encode(s, "utf-8");
	}

	@Test
	public void newsListAndItsOlderPage() throws Exception {
		NewsList first = (NewsList) fx.doGetNewsList(q("Code", "jrqh", "Direction", "", "Time", "", "Count", "2", "Version", v,
				"succ_callback", ""));
		assertEquals(2, first.getCount());
		String last = first.getNewsListContents().get(1).getNewsTime();
		// Direction "2" together with the oldest time of the first page asks for the page before
		// it. The time is encoded because it travels inside the query string.
		NewsList older = (NewsList) fx.doGetNewsList(q("Code", "jrqh", "Direction", "2", "Time", enc(last), "Count", "20",
				"Version", v, "succ_callback", ""));
		assertTrue(older.getCount() > 0);
		for (NewsListContent item : older.getNewsListContents()) {
			// Times are compared as text, which matches time order only while they share one
			// fixed-width format; each must be strictly older than the given one.
			assertTrue(item.getNewsTime(), item.getNewsTime().compareTo(last) < 0);
		}
	}

	@Test
	public void newsSearchSendsTheRawKeyword() throws Exception {
		// The keyword passes through q unencoded, the raw form the callers send.
		NewsList found = (NewsList) fx.doGetNewsList(q("Code", "all", "Direction", "", "Time", "", "Count", "20", "Version", v,
				"succ_callback", "", "keyword", "黄金期货"));
		assertEquals("1043", found.getNewsListContents().get(0).getNewsId());
	}

	@Test
	public void topNewsAreHot() throws Exception {
		// The column list is encoded once, so its '|' separators reach the server as %7C.
		NewsList hot = (NewsList) fx.doGetTopNewsList(q("column", enc("jrqh|jsqh|gypqh"), "version", v, "succ_callback", ""));
		assertTrue(hot.getCount() > 0);
		for (NewsListContent item : hot.getNewsListContents()) {
			assertEquals(1, item.getIsHot());
		}
	}

	@Test
	public void newsContentPointsAtServedPictures() throws Exception {
		NewsContent content = fx.doGetNewsContent(q("Id", "1048", "Version", v, "type", "0", "succ_callback", ""));
		assertTrue(content.getNewsTitle().startsWith("股指期货尾盘拉升"));
		// Picture links must start with SERVER_URL, so they follow whatever address setUp chose.
		assertTrue(content.getNewsContent().contains("<img src=\"" + FX168Setting.SERVER_URL + "img/"));
	}

	@Test
	public void commentPostedIsReadBack() throws Exception {
		// nanoTime makes the text unique, so reading it back at index 0 proves that this post came
		// back first, not an older run's.
		String text = "分析很到位 " + System.nanoTime();
		ManLogin posted = (ManLogin) fx.doPostNewsReview(q("EquipmentID", app.getDeviceId_2(), "EquipmentType", "2", "NewsId",
				"1047", "ReviewsContent", enc(text), "ReviewUser", "[游客]", "ReviewFrom", "0", "Datatype", "0"));
		assertEquals(1, posted.getLoginStatus());
		NewsReviewList list = (NewsReviewList) fx.doGetNewsReviewList(q("EquipmentID", app.getDeviceId_2(), "EquipmentType",
				"2", "NewsId", "1047", "Page", "1"));
		assertEquals(text, list.getReviewList().get(0));
	}

	@Test
	public void adviceIsAccepted() throws Exception {
		ManLogin result = fx.doPostAdvice(q("EquipmentID", app.getDeviceId_2(), "UserName", enc("13800000000"), "Countent",
				enc("希望增加夜盘行情 & 提醒")));
		assertEquals(1, result.getLoginStatus());
	}

	@Test
	public void quoteListsByCodeAndBySearch() throws Exception {
		// Both codes go in one comma-separated value and come back in the requested order.
		MarketList list = (MarketList) fx.doQuoteList(q("Code", "CU1407,AU1406", "Version", v, "succ_callback", ""));
		assertEquals(2, list.getCount());
		assertEquals(2, list.getMarketcontents().size());
		assertEquals("CU1407", list.getMarketcontents().get(0).getForeignID());
		// A search by name must find the item whose trade code is CU1407.
		MarketList found = (MarketList) fx.doForeignSearchList(q("Code", "沪铜", "Version", v, "succ_callback", ""));
		assertEquals("CU1407", found.getMarketcontents().get(0).getTradeCode());
	}

	@Test
	public void watchListAddIsSeenInTheNextArticle() throws Exception {
		String device = app.getDeviceId_2();
		String article = q("EquipmentID", device, "bCode", "AG1406", "Version", v, "succ_callback", "");
		// SaveFlag is "0" before the type "1" call and "1" after it. This only holds if the
		// device's watch list does not already contain AG1406 when the test starts.
		assertEquals("0", ((Article) fx.doForeignExchangeArticle(article)).getSaveFlag());
		fx.doUserQuote(q("EquipmentID", device, "bCode", "AG1406", "type", "1", "Version", v, "succ_callback", ""));
		assertEquals("1", ((Article) fx.doForeignExchangeArticle(article)).getSaveFlag());
		// The key is spelled EquipmentId here, unlike the EquipmentID used by the other calls.
		MarketList mine = (MarketList) fx.doUserQuoteList(q("EquipmentId", device, "Version", v, "succ_callback", ""));
		assertEquals(1, mine.getCount());
		MarketContent only = mine.getMarketcontents().get(0);
		assertEquals("AG1406", only.getTradeCode());
	}

	@Test
	public void quotationIsNewestFirstAndGrowsFromADate() throws Exception {
		Quotation all = (Quotation) fx.dogetQuotationData(q("code", "IF1406", "dataType", "Min05", "date", "", "count", "240",
				"Version", v, "succ_callback", ""));
		List<OHLCEntity> candles = all.getListOHLCEntity();
		// Candles arrive newest first, so each date must be strictly greater than the one after
		// it.
		for (int i = 1; i < candles.size(); i++) {
			assertTrue(candles.get(i - 1).getDate().compareTo(candles.get(i).getDate()) > 0);
		}
		String since = candles.get(2).getDate();
		// Given the third-newest date, the answer holds only the candles from that date on, that
		// date included. That is indexes 0 to 2, so 3 candles, with that date last and the newest
		// close unchanged.
		Quotation newer = (Quotation) fx.dogetQuotationData(q("code", "IF1406", "dataType", "Min05", "date", enc(since), "count",
				"240", "Version", v, "succ_callback", ""));
		assertEquals(3, newer.getListOHLCEntity().size());
		assertEquals(since, newer.getListOHLCEntity().get(2).getDate());
		assertEquals(candles.get(0).getClose(), newer.getListOHLCEntity().get(0).getClose(), 0f);
	}

	@Test
	public void calendarOfADay() throws Exception {
		Calendars day = (Calendars) fx.doGetCalendarList(q("EquipmentID", app.getDeviceId_2(), "Type", "1", "DayType",
				FX168Setting.Calendars[0] + "", "Date", "20140516"));
		assertEquals(3, day.getJJZBCount());
		assertEquals(3, day.getJJZBs().size());
		assertEquals("美联储主席发表讲话", day.getCJDSYGs().get(0).getContent());
		assertEquals(day.getYHDTCount(), day.getYHDTs().size());
	}

	@Test
	public void exchangeRatesMatchTheCurrencyAndBankLists() throws Exception {
		// getCityShortName turns the currency's Chinese name into the short code sent as Currency.
		// Each returned rate must map back to number "4", and its bank must be found in the bank
		// table.
		Group<?> rates = (Group<?>) fx.doExchange(q("EquipmentID", app.getDeviceId_2(), "BuyFlag", "1", "Currency",
				app.getCityShortName("美元")));
		assertEquals(6, rates.size());
		for (Object o : rates) {
			ExchangeRate rate = (ExchangeRate) o;
			assertEquals("4", app.getCityNO(rate.getCurrency()));
			assertFalse(rate.getBank(), app.getInstitutionsNO(rate.getBank()).equals(""));
			// Throws NumberFormatException, and so fails the test, if a price is not a number.
			Float.parseFloat(rate.getPrice());
		}
		Group<?> all = (Group<?>) fx.doExchangeRate(q("EquipmentID", app.getDeviceId_2()));
		// The count reported in the answer; the loop then checks that every currency is known to
		// the currency table.
		assertEquals(14, all.getCount());
		for (Object o : all) {
			assertFalse(app.getCityNO(((ExchangeRate) o).getCurrency()).equals(""));
		}
	}

	@Test
	public void goldPricesPerKindAndSide() throws Exception {
		Group<?> sell = (Group<?>) fx.doGoldSilver(q("EquipmentID", app.getDeviceId_2(), "BuyFlag", "2", "KindId", "QZJ"));
		// BuyFlag "2" with KindId "QZJ" must give four quotes. The price is kept as text, so
		// "291.00" is compared with its two decimals.
		assertEquals(4, sell.size());
		assertEquals("中国黄金", ((ExchangeRate) sell.get(0)).getOrgan());
		assertEquals("291.00", ((ExchangeRate) sell.get(0)).getPrice());
	}

	@Test
	public void branchesComeWithTheirChildren() throws Exception {
		Group<?> groups = (Group<?>) fx.doGetIBranchData(q("Version", v, "succ_callback", ""));
		IBranchData first = (IBranchData) groups.get(0);
		assertEquals("上海", first.getName());
		// Each branch carries its own child branches; the second child of the first group is
		// checked by name.
		assertEquals("上海徐汇营业部", first.getChildBranchs().get(1).getName());
	}

	@Test
	public void chartCenterAndAutoLogin() throws Exception {
		ChartCenter chart = (ChartCenter) fx.doChartCenter(q("EquipmentID", app.getDeviceId_2(), "Target", "4403"));
		// The chart address is built from SERVER_URL and the target number.
		assertEquals(FX168Setting.SERVER_URL + "chart/4403.html", chart.getChartUrl());
		AutoLogin login = (AutoLogin) fx.doAutoLogin(q("EquipmentID", app.getDeviceId_2(), "EquipmentType", "2", "token", "",
				"Version", v, "ClientType", "6", "Aurora", ""));
		// Once the auto-login answer's version is stored as the server version, CompareVersions
		// must report nothing newer.
		app.setServicesVersion(login.getVersion());
		assertFalse(app.CompareVersions());
	}

	@Test
	public void homeServiceBroadcastsTheLatestNews() throws Exception {
		MarketServices service = Robolectric.setupService(MarketServices.class);
		// onStart is called directly with a "Home" extra. The service should then broadcast an
		// intent whose "Home" extra is "Remind" and whose "Remind" extra is the NewsList.
		service.onStart(new Intent().putExtra("Home", ""), 1);
		NewsList remind = null;
		// Polls up to 100 times every 50 ms, about five seconds in all, because the service
		// answers from its own threads.
		for (int i = 0; i < 100 && remind == null; i++) {
			Thread.sleep(50);
			// a copy: the service's threads add to the list meanwhile
			for (Intent sent : new ArrayList<Intent>(Shadows.shadowOf(app).getBroadcastIntents())) {
				if ("Remind".equals(sent.getStringExtra("Home"))) {
					remind = (NewsList) sent.getSerializableExtra("Remind");
				}
			}
		}
		// Stopped before the assertion, so the service's threads end even when remind is still
		// null and the assertion throws.
		service.onDestroy();
		assertEquals("1048", remind.getNewsListContents().get(0).getNewsId());
	}

	@Test
	public void failuresEndInTheCheckedExceptionsCallersCatch() throws Exception {
		// Keeps the working address so the later cases can build from it.
		String base = FX168Setting.SERVER_URL;
		// an HTML page where JSON was expected
		FX168Setting.SERVER_URL = base + "chart/";
		try {
			fx.doGetTopNewsList(q("column", "axcb", "version", v, "succ_callback", ""));
			fail();
		} catch (FX168Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Error parsing JSON response"));
		}
		// a status other than 200
		try {
			// A separate HttpApiWithNoAuth calls the path directly, so a 404 comes from the HTTP
			// layer alone, without any parser.
			new HttpApiWithNoAuth(app, AbstractHttpApi.createHttpClient(), v).doHttpGet(base + "doNothing");
			fail();
		} catch (FX168Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("404"));
		}
		// no server at all
		ServerSocket socket = new ServerSocket(0);
		FX168Setting.SERVER_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
		socket.close();
		try {
			// With no server at all, the failure arrives as IOException rather than
			// FX168Exception.
			fx.doGetNewsList(q("code", "axcb", "direction", "1", "time", "", "count", "1", "version", v, "succ_callback", ""));
			fail();
		} catch (IOException e) {
			// the page shows its network toast
		}
	}
}
