/*
 * Builds a UserQuote from a JSON reply, copying the integer Result and the string ResultContent
 * only when their keys exist; a missing key keeps the object's default.
 */
package com.fx168.anxin.parser.json;

import com.fx168.anxin.types.UserQuote;

import org.json.JSONException;
import org.json.JSONObject;

public class UserQuoteParser  extends AbstractParser<UserQuote>{

	@Override
	public UserQuote parse(JSONObject json) throws JSONException {
		UserQuote userQuote = new UserQuote();
		if (json.has("Result")) {
			userQuote.setResult(json.getInt("Result"));
		}
		if (json.has("ResultContent")) {
			userQuote.setResultContent(json.getString("ResultContent"));
		}
		return userQuote;
		
	}

}
