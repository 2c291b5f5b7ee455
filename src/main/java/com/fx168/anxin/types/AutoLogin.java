/*
 * Carries an automatic login reply: a code, an integer status, an app version and a database
 * version.
 */
package com.fx168.anxin.types;

public class AutoLogin implements FX168Type {

	private String Gcode;
	private int LoginStatus;
	/**
	 * Starts as "0.0.0", so the version is not null before a reply sets it.
	 */
	private String Version="0.0.0";
	private String DbVersion;
	
	public String getGcode() {
		return Gcode;
	}
	public void setGcode(String gcode) {
		Gcode = gcode;
	}
	public int getLoginStatus() {
		return LoginStatus;
	}
	public void setLoginStatus(int loginStatus) {
		LoginStatus = loginStatus;
	}
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		Version = version;
	}
	public String getDbVersion() {
		return DbVersion;
	}
	public void setDbVersion(String dbVersion) {
		DbVersion = dbVersion;
	}
	
}
