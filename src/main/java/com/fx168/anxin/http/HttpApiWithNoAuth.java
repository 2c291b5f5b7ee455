/*
 * Concrete subclass of AbstractHttpApi whose doHttpRequest adds no authentication step and runs
 * the request directly through the inherited executeHttpRequest.
 */
package com.fx168.anxin.http;

import android.content.Context;

import com.fx168.anxin.error.FX168CredentialsException;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.error.FX168ParseException;
import com.fx168.anxin.parser.json.Parser;
import com.fx168.anxin.types.FX168Type;

import java.io.IOException;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpApiWithNoAuth extends AbstractHttpApi {

	/**
	 * Context, client and version go to the base constructor unchanged.
	 */
	public HttpApiWithNoAuth(Context context, DefaultHttpClient httpClient, String version) {
		super(context, httpClient, version);
	}

	@Override
	public FX168Type doHttpRequest(HttpRequestBase httpRequest, Parser<? extends FX168Type> parser, boolean isdecryptDES)
			throws FX168CredentialsException, FX168ParseException, FX168Exception, IOException {
		// The parser and DES flag are forwarded as given, so parsing and decryption follow the
		// base class.
		return executeHttpRequest(httpRequest, parser, isdecryptDES);
	}

}
