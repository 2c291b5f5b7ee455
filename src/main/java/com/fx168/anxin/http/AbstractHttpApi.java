/*
 * Builds GET and POST requests that carry a client version as User-Agent and runs them on a shared
 * Apache HTTP client. The answer comes back as a string or as a parsed FX168Type. The string path
 * turns the status codes into exceptions, and the parsing path adds the JSON step on top of it. A
 * separate helper prepares an HttpURLConnection for multipart uploads with the same timeout and
 * header.
 */
package com.fx168.anxin.http;

import android.content.Context;

import com.fx168.anxin.error.FX168CredentialsException;
import com.fx168.anxin.error.FX168Error;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.error.FX168ParseException;
import com.fx168.anxin.parser.json.JSONUtils;
import com.fx168.anxin.parser.json.Parser;
import com.fx168.anxin.types.FX168Type;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Requests over one DefaultHttpClient. A 200 answer goes to the parser; any other status, or a
 * body the parser can't read, ends in one of the FX168 exceptions.
 */
public abstract class AbstractHttpApi implements HttpApi {

	private static final String CLIENT_VERSION_HEADER = "User-Agent";
	/**
	 * In seconds; it is multiplied by 1000 for the millisecond timeouts of both kinds of
	 * connection.
	 */
	private static final int TIMEOUT = 30;

	private final DefaultHttpClient mHttpClient;
	private final String mClientVersion;

	public AbstractHttpApi(Context context, DefaultHttpClient httpClient, String version) {
		mHttpClient = httpClient;
		mClientVersion = "FX168-Android/" + version;
	}

	/**
	 * A client that several threads (the service's polls and the pages' tasks) may use at once.
	 */
	public static DefaultHttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		// Both the connect and the read timeout are 30 s, so a stalled server ends in an
		// IOException and does not hang the calling thread.
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT * 1000);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT * 1000);
		PoolingClientConnectionManager cm = new PoolingClientConnectionManager();
		// At most 20 connections in all and 10 to any one host; further requests wait until a
		// connection is free.
		cm.setMaxTotal(20);
		cm.setDefaultMaxPerRoute(10);
		return new DefaultHttpClient(cm, params);
	}

	public FX168Type executeHttpRequest(HttpRequestBase httpRequest, Parser<? extends FX168Type> parser,
			boolean isdecryptDES) throws FX168CredentialsException, FX168ParseException, FX168Exception, IOException {
		// Status errors and I/O failures surface here before any parsing, so the parser only ever
		// sees the body of a 200 answer.
		String content = executeHttpRequest(httpRequest);
		if (isdecryptDES) {
			// No key is known for encrypted answers; the server answers in plain JSON.
			throw new FX168ParseException("Encrypted responses are not supported");
		}
		try {
			return JSONUtils.consume(parser, content);
		} catch (RuntimeException e) {
			// A parser's cast or number error would otherwise end the caller's worker thread,
			// which catches only the FX168 exceptions and IOException.
			throw new FX168ParseException("Error parsing response: " + e);
		}
	}

	/**
	 * Returns the body of a 200 answer.
	 */
	String executeHttpRequest(HttpRequestBase httpRequest) throws FX168Exception, IOException {
		HttpResponse response;
		String body;
		try {
			response = mHttpClient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			// The body is read in full before the status is checked. This consumes the entity, so
			// the pooled connection can be reused even after an error status. A missing entity
			// becomes an empty string.
			body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
		} catch (IOException e) {
			// The abort releases the connection before the error is passed on.
			httpRequest.abort();
			throw e;
		}
		int statusCode = response.getStatusLine().getStatusCode();
		switch (statusCode) {
		case 200:
			return body;
		// 401 and 403 become a credentials exception, 500 becomes an FX168Error, and any other
		// non-200 status becomes an FX168Exception carrying the status line.
		case 401:
		case 403:
			throw new FX168CredentialsException(response.getStatusLine().toString());
		case 500:
			throw new FX168Error("服务器错误: " + response.getStatusLine().toString());
		default:
			throw new FX168Exception("Error connecting to server: " + response.getStatusLine().toString());
		}
	}

	@Override
	public String doHttpGet(String url, NameValuePair... nameValuePairs) throws FX168CredentialsException,
			FX168ParseException, FX168Exception, IOException {
		return executeHttpRequest(createHttpGet(url, nameValuePairs));
	}

	@Override
	public String doHttpPost(String url, NameValuePair... nameValuePairs) throws FX168CredentialsException,
			FX168ParseException, FX168Exception, IOException {
		return executeHttpRequest(createHttpPost(url, nameValuePairs));
	}

	@Override
	public HttpGet createHttpGet(String url, NameValuePair... nameValuePairs) {
		// The pairs are URL-encoded as UTF-8 and joined to the url with '?', or with '&' if it
		// already has a query: "list?p=1" with id=5 becomes "list?p=1&id=5". With no pairs the url
		// is left unchanged.
		String query = URLEncodedUtils.format(Arrays.asList(nameValuePairs), Consts.UTF_8);
		if (query.length() > 0) {
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpGet httpGet = new HttpGet(url);
		httpGet.addHeader(CLIENT_VERSION_HEADER, mClientVersion);
		return httpGet;
	}

	@Override
	public HttpPost createHttpPost(String url, NameValuePair... nameValuePairs) {
		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader(CLIENT_VERSION_HEADER, mClientVersion);
		// With no pairs the POST is sent without a body.
		if (nameValuePairs.length > 0) {
			httpPost.setEntity(new UrlEncodedFormEntity(Arrays.asList(nameValuePairs), Consts.UTF_8));
		}
		return httpPost;
	}

	@Override
	public HttpURLConnection createHttpURLConnectionPost(URL url, String szBoundary) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setConnectTimeout(TIMEOUT * 1000);
		conn.setReadTimeout(TIMEOUT * 1000);
		conn.setRequestMethod("POST");
		conn.setRequestProperty(CLIENT_VERSION_HEADER, mClientVersion);
		// The caller must write the body parts delimited by this same boundary; the connection is
		// configured here but not yet opened.
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + szBoundary);
		return conn;
	}
}
