/*
 * Contract for building Apache HttpClient GET and POST requests from a URL and name-value pairs
 * and running them. doHttpRequest takes a prepared request, a JSON Parser and a DES decryption
 * flag, and returns the parsed FX168Type. doHttpPost and doHttpGet return the response as a
 * String. createHttpURLConnectionPost opens a java.net connection for a post that uses the given
 * boundary string. Failures surface as the FX168 exception types or IOException.
 */
package com.fx168.anxin.http;

import com.fx168.anxin.error.FX168CredentialsException;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.error.FX168ParseException;
import com.fx168.anxin.parser.json.Parser;
import com.fx168.anxin.types.FX168Type;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

public interface HttpApi {
	HttpPost createHttpPost(String url, NameValuePair... nameValuePairs);

	HttpGet createHttpGet(String url, NameValuePair... nameValuePairs);

	HttpURLConnection createHttpURLConnectionPost(URL url, String szBoundary) throws IOException;

	FX168Type doHttpRequest(HttpRequestBase httpRequest, Parser<? extends FX168Type> parser, boolean isdecryptDES)
			throws FX168CredentialsException, FX168ParseException, FX168Exception, IOException;

	String doHttpPost(String url, NameValuePair... nameValuePairs) throws FX168CredentialsException,
			FX168ParseException, FX168Exception, IOException;

	String doHttpGet(String url, NameValuePair... nameValuePairs) throws FX168CredentialsException,
			FX168ParseException, FX168Exception, IOException;

}
