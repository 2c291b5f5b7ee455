/*
 * Wraps each server call in one method that picks the path and the parser for its answer, then
 * hands both to the shared HttpApi. get builds a GET URL with the escaped parameters as the query,
 * and post sends the same escaped text as a UTF-8 form body. Both pass false as the last argument
 * of doHttpRequest and return whatever the parser builds. That is why the two typed methods can
 * cast the result to their parser's type.
 */
package com.fx168.anxin;

import com.fx168.anxin.error.FX168CredentialsException;
import com.fx168.anxin.error.FX168Error;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.http.HttpApi;
import com.fx168.anxin.parser.json.ArticleParser;
import com.fx168.anxin.parser.json.AutoLoginParser;
import com.fx168.anxin.parser.json.CalendarParser;
import com.fx168.anxin.parser.json.ChartCenterParser;
import com.fx168.anxin.parser.json.ExchangeRateParser;
import com.fx168.anxin.parser.json.GroupParser;
import com.fx168.anxin.parser.json.IBranchDataParser;
import com.fx168.anxin.parser.json.ManLoginParser;
import com.fx168.anxin.parser.json.MarketListParser;
import com.fx168.anxin.parser.json.NewsContentParser;
import com.fx168.anxin.parser.json.NewsListParser;
import com.fx168.anxin.parser.json.NewsReviewListParser;
import com.fx168.anxin.parser.json.Parser;
import com.fx168.anxin.parser.json.QuotationParser;
import com.fx168.anxin.parser.json.UserQuoteParser;
import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.types.ManLogin;
import com.fx168.anxin.types.NewsContent;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * 服务器接口. Each method takes the caller's "k=v&...&" string and requests
 * FX168Setting.SERVER_URL + its own name: as the query (GET), or as a form body for the two
 * doPost methods. The answer is plain JSON (isdecryptDES is false for every call).
 */
public class FX168 {

	/**
	 * Upper-case digits for percent escapes, indexed by a 4-bit nibble.
	 */
	private static final String HEX = "0123456789ABCDEF";
	/** Characters a URL query holds as they are; '%' is kept only before two hex digits. */
	private static final String SAFE = "-_.~!*'(),;:@/$&=+";

	/**
	 * Shared by every call; the object holds no other state.
	 */
	private final HttpApi mHttpApi;

	public FX168(HttpApi httpApi) {
		mHttpApi = httpApi;
	}

	public FX168Type doAutoLogin(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return get("doAutoLogin", params, new AutoLoginParser());
	}

	public FX168Type doChartCenter(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return get("doChartCenter", params, new ChartCenterParser());
	}

	public FX168Type doExchangeRate(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		// doExchangeRate, doExchange and doGoldSilver use the same parser setup, so their answers
		// have the same shape.
		return get("doExchangeRate", params, new GroupParser(new ExchangeRateParser()));
	}

	public FX168Type doExchange(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return get("doExchange", params, new GroupParser(new ExchangeRateParser()));
	}

	public FX168Type doGoldSilver(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return get("doGoldSilver", params, new GroupParser(new ExchangeRateParser()));
	}

	public FX168Type doForeignExchangeArticle(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return get("doForeignExchangeArticle", params, new ArticleParser());
	}

	public FX168Type doForeignExchangeList(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return get("doForeignExchangeList", params, new MarketListParser());
	}

	public FX168Type doQuoteList(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return get("doQuoteList", params, new MarketListParser());
	}

	public FX168Type doForeignSearchList(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return get("doForeignSearchList", params, new MarketListParser());
	}

	public FX168Type doUserQuoteList(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return get("doUserQuoteList", params, new MarketListParser());
	}

	public FX168Type doUserQuote(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return get("doUserQuote", params, new UserQuoteParser());
	}

	public FX168Type dogetQuotationData(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return get("dogetQuotationData", params, new QuotationParser());
	}

	public FX168Type doGetNewsList(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return get("doGetNewsList", params, new NewsListParser());
	}

	public FX168Type doGetTopNewsList(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return get("doGetTopNewsList", params, new NewsListParser());
	}

	public FX168Type doGetCalendarList(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return get("doGetCalendarList", params, new CalendarParser());
	}

	public FX168Type doGetIBranchData(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return get("doGetIBranchData", params, new GroupParser(new IBranchDataParser()));
	}

	public NewsContent doGetNewsContent(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		// The cast holds only while NewsContentParser builds a NewsContent; any other parser here
		// would fail with ClassCastException at runtime.
		return (NewsContent) get("doGetNewsContent", params, new NewsContentParser());
	}

	public FX168Type doGetNewsReviewList(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return get("doGetNewsReviewList", params, new NewsReviewListParser());
	}

	public FX168Type doPostNewsReview(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		// Both form posts use ManLoginParser, so a review post and an advice post return the same
		// kind of object; only doPostAdvice casts it.
		return post("doPostNewsReview", params, new ManLoginParser());
	}

	public ManLogin doPostAdvice(String params) throws FX168CredentialsException, FX168Error, FX168Exception, IOException {
		return (ManLogin) post("doPostAdvice", params, new ManLoginParser());
	}

	private FX168Type get(String method, String params, Parser<? extends FX168Type> parser)
			throws FX168Exception, IOException {
		// The method name goes on the path and the escaped params after '?'; params is used as
		// given, so a caller's trailing '&' stays in the URL.
		return mHttpApi.doHttpRequest(
				mHttpApi.createHttpGet(FX168Setting.SERVER_URL + method + "?" + escape(params)), parser, false);
	}

	private FX168Type post(String method, String params, Parser<? extends FX168Type> parser)
			throws FX168Exception, IOException {
		HttpPost httpPost = mHttpApi.createHttpPost(FX168Setting.SERVER_URL + method);
		// The body is declared as a UTF-8 form so the server reads it as key=value pairs, just
		// like a GET query.
		httpPost.setEntity(new StringEntity(escape(params), ContentType.create(
				"application/x-www-form-urlencoded", "UTF-8")));
		return mHttpApi.doHttpRequest(httpPost, parser, false);
	}

	/**
	 * The callers' values come partly URL-encoded (column, date, Time, ReviewsContent, ...) and
	 * partly raw (search text, ReviewUser=[游客]). This escapes, as UTF-8, only what a URL can't
	 * hold as it is, so the server decodes every value once.
	 */
	static String escape(String params) {
		// Works on UTF-8 bytes rather than chars, so one Chinese character becomes three escapes;
		// for example, 游 becomes %E6%B8%B8.
		byte[] bytes = params.getBytes(Charset.forName("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masks to 0..255 because Java bytes are signed; without it, 0xE6 would be negative
			// and b >> 4 would index outside HEX.
			int b = bytes[i] & 0xff;
			// A '%' followed by two hex digits is an escape the caller already made, so it passes
			// untouched and is not encoded twice: "a%20b" stays as it is, while a trailing "50%"
			// becomes "50%25".
			boolean escaped = b == '%' && i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2]);
			// Letters, digits and SAFE pass through, which keeps '&' and '=' as separators. The b
			// < 128 test stops Character.isLetterOrDigit from accepting a Latin-1 letter byte such
			// as 0xE9, which would otherwise be appended as a lone char.
			if (escaped || (b < 128 && (Character.isLetterOrDigit(b) || SAFE.indexOf(b) >= 0))) {
				sb.append((char) b);
			} else {
				// High nibble then low nibble: a space (0x20) becomes %20, and 0xE6 becomes %E6.
				sb.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 15));
			}
		}
		return sb.toString();
	}

	/**
	 * Accepts both letter cases, since a caller's existing escapes may use either.
	 */
	private static boolean isHex(byte b) {
		return (b >= '0' && b <= '9') || (b >= 'a' && b <= 'f') || (b >= 'A' && b <= 'F');
	}
}
