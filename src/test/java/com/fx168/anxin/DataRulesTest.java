/*
 * Checks, under Robolectric but with no server, the rules the data layer depends on. These cover
 * JSONUtils with its parsers, the application's currency and bank tables, the SAX handlers that
 * fill those tables, FileUtil's cache files and FX168.escape. Each test builds its input inline,
 * so every expected value can be read off the test itself.
 */
package com.fx168.anxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.handler.CitySettingSaxHandler;
import com.fx168.anxin.handler.InstitutionSettingSaxHandler;
import com.fx168.anxin.interpolator.FileUtil;
import com.fx168.anxin.parser.json.ExchangeRateParser;
import com.fx168.anxin.parser.json.GroupParser;
import com.fx168.anxin.parser.json.JSONUtils;
import com.fx168.anxin.parser.json.NewsListParser;
import com.fx168.anxin.types.AbstractFX168Type;
import com.fx168.anxin.types.ExchangeRate;
import com.fx168.anxin.types.Group;
import com.fx168.anxin.types.NewsList;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the data layer rests on, without the server. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

	private FX168Application app() {
		return (FX168Application) RuntimeEnvironment.getApplication();
	}

	@Test
	public void consumeRejectsAnythingButAnObject() throws Exception {
		// A top-level array, an object wrapped in a callback, and an empty body must each fail
		// with the same message prefix.
		for (String body : new String[] { "[{\"Result\":1}]", "cb({\"Result\":1})", "" }) {
			try {
				JSONUtils.consume(new NewsListParser(), body);
				fail(body);
			} catch (FX168Exception e) {
				assertTrue(e.getMessage().startsWith("Error parsing JSON response"));
			}
		}
	}

	@Test
	public void groupParserTakesEveryArrayAndCount() throws Exception {
		// Items from every array in the object are pooled: 1 from A and 2 from B give size 3,
		// while Count and GetTime fill the group's own fields.
		Group<?> g = (Group<?>) JSONUtils.consume(new GroupParser(new ExchangeRateParser()),
				"{\"Count\":\"3\",\"GetTime\":\"t\",\"A\":[{\"Bank\":\"中国银行\",\"Price\":\"6.1\"}],"
						+ "\"B\":[{\"Bank\":\"工商银行\"},{\"Bank\":\"建设银行\"}]}");
		assertEquals(3, g.size());
		assertEquals(3, g.getCount());
		assertEquals("t", g.getGetTime());
		// LoginStatus marks the whole object as one item
		g = (Group<?>) JSONUtils.consume(new GroupParser(new ExchangeRateParser()),
				"{\"LoginStatus\":1,\"Bank\":\"交通银行\"}");
		assertEquals("交通银行", ((ExchangeRate) g.get(0)).getBank());
		// an array inside an array goes to the item parser's array parse, which refuses it
		try {
			JSONUtils.consume(new GroupParser(new ExchangeRateParser()), "{\"A\":[[{\"Bank\":\"x\"}]]}");
			fail();
		} catch (FX168Exception e) {
			assertTrue(e.getMessage().contains("Unexpected JSONArray"));
		}
	}

	@Test
	public void compareVersionsIsTrueOnlyForANewerServer() {
		FX168Application app = app();
		// The application's version, against which every server version below is compared.
		assertEquals("1.0.0", app.getmVersion());
		String[] newer = { "1.0.1", "1.1", "2.0.0", "1.0.0.1", "1.0.10" };
		for (String v : newer) {
			app.setServicesVersion(v);
			assertTrue(v, app.CompareVersions());
		}
		// Equal, shorter-but-equal (1.0), older, empty and non-numeric versions must all give
		// false.
		String[] notNewer = { "1.0.0", "1.0", "0.9.12", "", "abc" };
		for (String v : notNewer) {
			app.setServicesVersion(v);
			assertFalse(v, app.CompareVersions());
		}
	}

	@Test
	public void currencyAndBankLookups() {
		FX168Application app = app();
		// A currency number is found by Chinese name and by short code alike, while unknown names
		// and null give "". The bank table is separate, so a currency code finds no bank.
		assertEquals("4", app.getCityNO("美元"));
		assertEquals("4", app.getCityNO("USD"));
		assertEquals("EUR", app.getCityShortName("欧元"));
		assertEquals("RUB", app.getCityShortName("卢布"));
		assertEquals("KRW", app.getCityShortName("韩国元"));
		assertEquals("", app.getCityNO("比特币"));
		assertEquals("", app.getCityShortName(null));
		assertEquals("6", app.getInstitutionsNO("招商银行"));
		assertEquals("", app.getInstitutionsNO("USD"));
		assertEquals("", app.getInstitutionsNO(null));
	}

	@Test
	public void settingTextsSplitAcrossCallsAreKeptWhole() throws Exception {
		CitySettingSaxHandler cities = new CitySettingSaxHandler();
		// SAX may deliver one text node over several characters calls. Splitting 美元 one character
		// at a time, and 招商银行 two at a time, checks that the handlers join the pieces instead of
		// keeping only the last.
		cities.startDocument();
		cities.startElement("", "City", "City", null);
		cities.startElement("", "CityName", "CityName", null);
		cities.characters("美元".toCharArray(), 0, 1);
		cities.characters("美元".toCharArray(), 1, 1);
		cities.endElement("", "CityName", "CityName");
		cities.endElement("", "City", "City");
		assertEquals("美元", cities.getCitys().get(0).getCityName());
		InstitutionSettingSaxHandler banks = new InstitutionSettingSaxHandler();
		banks.startDocument();
		banks.startElement("", "Institution", "Institution", null);
		banks.startElement("", "InstitutionName", "InstitutionName", null);
		banks.characters("招商银行".toCharArray(), 0, 2);
		banks.characters("招商银行".toCharArray(), 2, 2);
		banks.endElement("", "InstitutionName", "InstitutionName");
		banks.endElement("", "Institution", "Institution");
		assertEquals("招商银行", banks.getInstitutions().get(0).getInstitutionName());
	}

	@Test
	public void typesMadeTogetherGetDifferentIds() {
		// Two objects made one right after the other must not share an id.
		assertTrue(new AbstractFX168Type().getId() != new AbstractFX168Type().getId());
	}

	@Test
	public void deviceIdIsStableWithoutATelephonyId() {
		FX168Application app = app();
		// Without a telephony id the application must still return a non-null id, and the same one
		// on every call.
		String id = app.getDeviceId_2();
		assertNotNull(id);
		assertEquals(id, app.getDeviceId_2());
	}

	@Test
	public void cacheFilesReadBackOrGiveNull() throws Exception {
		NewsList list = (NewsList) JSONUtils.consume(new NewsListParser(),
				"{\"Count\":1,\"NewsList\":[{\"NewsId\":\"7\",\"NewsTitle\":\"标题\",\"ClickNum\":\"\"}],\"MinID\":\"7\"}");
		// Writes a parsed NewsList through FileUtil into the cache directory and reads it back
		// with its fields intact.
		File file = new File(app().getCacheNLDir(), "NL00");
		FileUtil.getInstance().savefile(file, list);
		NewsList back = (NewsList) FileUtil.getInstance().readfile(file);
		assertEquals("标题", back.getNewsListContents().get(0).getNewsTitle());
		assertEquals("7", back.getMinID());
		// The file is then overwritten with bytes that are not a serialized object, and readfile
		// must return null instead of throwing.
		FileOutputStream out = new FileOutputStream(file);
		out.write("not serialized".getBytes());
		out.close();
		assertNull(FileUtil.getInstance().readfile(file));
	}

	@Test
	public void escapeKeepsEscapesAndEncodesTheRest() {
		// Existing %XX escapes stay as they are. Brackets and Chinese become UTF-8 percent codes,
		// a space becomes %20 (not '+'), and a lone '%' becomes %25. The characters '=', '&', '+'
		// and '-' stay literal.
		assertEquals("Time=2014-05-16+14%3A52%3A00&ReviewUser=%5B%E6%B8%B8%E5%AE%A2%5D&keyword=a%20b%25&",
				FX168.escape("Time=2014-05-16+14%3A52%3A00&ReviewUser=[游客]&keyword=a b%&"));
	}
}
