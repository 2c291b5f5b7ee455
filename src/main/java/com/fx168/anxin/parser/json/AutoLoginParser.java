/*
 * Reads an auto-login reply into an AutoLogin: LoginStatus as an int, and Version, DbVersion and
 * Gcode as strings, each only when its key exists.
 */
package com.fx168.anxin.parser.json;

import com.fx168.anxin.types.AutoLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginParser extends AbstractParser<AutoLogin> {

	@Override
	public AutoLogin parse(JSONObject jsonObject) throws JSONException {
		AutoLogin autoLogin = new AutoLogin();
		if (jsonObject.has("LoginStatus")) {
			// A LoginStatus that is not numeric makes getInt throw JSONException.
			autoLogin.setLoginStatus(jsonObject.getInt("LoginStatus"));
		}
		if (jsonObject.has("Version")) {
			autoLogin.setVersion(jsonObject.getString("Version"));
		}
		if (jsonObject.has("DbVersion")) {
			autoLogin.setDbVersion(jsonObject.getString("DbVersion"));
		}
		if (jsonObject.has("Gcode")) {
			autoLogin.setGcode(jsonObject.getString("Gcode"));
		}
		return autoLogin;
	}

}
