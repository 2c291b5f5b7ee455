/*
 * Reads a login reply into a ManLogin, taking ResultContent, Score and a status code.
 */
package com.fx168.anxin.parser.json;

import com.fx168.anxin.types.ManLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class ManLoginParser extends AbstractParser<ManLogin> {

	@Override
	public ManLogin parse(JSONObject jsonObject) throws JSONException {
		ManLogin manLogin = new ManLogin();
		if (jsonObject.has("Result")) {
			manLogin.setLoginStatus(jsonObject.getInt("Result"));
		}
		if (jsonObject.has("ResultContent")) {
			manLogin.setResultContent(jsonObject.getString("ResultContent"));
		}
		if (jsonObject.has("LoginStatus")) {
			manLogin.setLoginStatus(jsonObject.getInt("LoginStatus"));
		}
		if (jsonObject.has("Score")) {
			manLogin.setScore(jsonObject.getInt("Score"));
		}
		// Result, LoginStatus and Status all feed setLoginStatus in that order, so the last key
		// present wins: {"Result":1,"Status":0} leaves status 0.
		if (jsonObject.has("Status")) {
			manLogin.setLoginStatus(jsonObject.getInt("Status"));
		}
		return manLogin;
	}
}
