/*
 * Holds the objects the whole app shares for the life of the process. These are the default
 * preferences, the telephony service, the app's version name, the FX168 server client and the
 * currency and bank tables read from assets. onCreate fills them in a fixed order: preferences and
 * their defaults, then the version, then the tables, and last the client, which is built with that
 * version. The other members are lookups over those fields, a comparison against a server version
 * set from outside, cache folders under the app's cache directory, and a slot for the map manager
 * that the map screen creates on first use.
 */
package com.fx168.anxin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.baidu.mapapi.BMapManager;
import com.fx168.anxin.handler.CitySettingSaxHandler;
import com.fx168.anxin.handler.InstitutionSettingSaxHandler;
import com.fx168.anxin.http.AbstractHttpApi;
import com.fx168.anxin.http.HttpApiWithNoAuth;
import com.fx168.anxin.preferences.Preferences;
import com.fx168.anxin.types.Group;
import com.fx168.anxin.types.SettingCityInfo;
import com.fx168.anxin.types.SettingInstitutionInfo;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class FX168Application extends Application {
	private static final Logger LOG = Logger.getLogger("com.fx168.anxin");
	/** Preferences' first-run key, which setupDefaults sets to true once. */
	private static final String PREFERENCE_ISFIRSTRUN = "IsFirstRun";

	private FX168 mFx168;
	private SharedPreferences mPrefs;
	private TelephonyManager mTelephonyManager;
	/**
	 * Kept when the package lookup fails, so CompareVersions still has a dotted version to split.
	 */
	private String mVersion = "0.0.0";
	private String mServicesVersion = "";
	/**
	 * Starts empty rather than null, so lookups find nothing instead of throwing if loadSettings
	 * fails.
	 */
	private Group<SettingCityInfo> mCitys = new Group<SettingCityInfo>();
	private Group<SettingInstitutionInfo> mInstitutions = new Group<SettingInstitutionInfo>();
	private BMapManager mBMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Preferences.setupDefaults(mPrefs, mTelephonyManager);
		try {
			mVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LOG.log(Level.WARNING, "no version name", e);
		}
		loadSettings();
		// Built last because the client receives the value mVersion has at this point.
		mFx168 = new FX168(new HttpApiWithNoAuth(this, AbstractHttpApi.createHttpClient(), mVersion));
	}

	public FX168 getFx168() {
		return mFx168;
	}

	public String getDeviceId_2() {
		return Preferences.getDeviceId(mPrefs, mTelephonyManager);
	}

	public String getmVersion() {
		return mVersion;
	}

	public void setServicesVersion(String servicesVersion) {
		mServicesVersion = servicesVersion;
	}

	/**
	 * 检测更新: true when the server's version is newer than this app's, compared number by
	 * number (1.10.0 is newer than 1.9.9).
	 */
	public boolean CompareVersions() {
		// No server version yet, never set or blank, means no update.
		if (mServicesVersion == null || mServicesVersion.trim().equals("")) {
			return false;
		}
		String[] server = mServicesVersion.trim().split("\\.");
		String[] app = mVersion.split("\\.");
		// Missing parts count as 0, so 1.2 equals 1.2.0. Example: server 1.10.0 against app 1.9.9
		// compares 1 with 1, then 10 with 9, and returns true at the second part.
		for (int i = 0; i < Math.max(server.length, app.length); i++) {
			int s = i < server.length ? versionPart(server[i]) : 0;
			int a = i < app.length ? versionPart(app[i]) : 0;
			if (s != a) {
				return s > a;
			}
		}
		return false;
	}

	/** The leading digits of one part of a version, 0 when there are none. */
	private static int versionPart(String part) {
		int n = 0;
		// Stops at the first non-digit, so "3beta" gives 3. The loop runs only while n <
		// 100000000, so the largest result is 999999999 and n * 10 + 9 never passes
		// Integer.MAX_VALUE.
		for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)) && n < 100000000; i++) {
			n = n * 10 + (part.charAt(i) - '0');
		}
		return n;
	}

	public boolean isServiceRunning(String className) {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for every running service, with Integer.MAX_VALUE as the limit, and matches the
		// full class name.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service != null && className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public boolean IsFirstRun() {
		return mPrefs.getBoolean(PREFERENCE_ISFIRSTRUN, true);
	}

	public void setIsFirstRun(boolean isFirstRun) {
		// commit writes synchronously, so the flag is stored before the call returns.
		mPrefs.edit().putBoolean(PREFERENCE_ISFIRSTRUN, isFirstRun).commit();
	}

	/** 首页缓存 (Remind, Hot, Market, Calendars) */
	public File getCacheHomeDir() {
		return cacheDir("home");
	}

	/** 新闻列表缓存 */
	public File getCacheNLDir() {
		return cacheDir("NL");
	}

	/** 新闻正文缓存; a file here marks the article as read */
	public File getCacheNCDir() {
		return cacheDir("NC");
	}

	/** 新闻图片缓存 */
	public File getCacheNCIMGDir() {
		return cacheDir("NCIMG");
	}

	private File cacheDir(String name) {
		File dir = new File(getCacheDir(), name);
		// Created on first request, so callers need not make the folder themselves.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 货币的国旗编号, for a currency's Chinese name or its code; "" when unknown.
	 */
	public String getCityNO(String name) {
		SettingCityInfo city = findCity(name);
		return city == null ? "" : city.getCityNo();
	}

	/**
	 * 货币代码 (e.g. 美元 → USD), for a currency's Chinese name or its code; "" when unknown.
	 */
	public String getCityShortName(String name) {
		SettingCityInfo city = findCity(name);
		return city == null ? "" : city.getCityShortName();
	}

	private SettingCityInfo findCity(String name) {
		for (SettingCityInfo city : mCitys) {
			// Matches either the Chinese name or the short code. The first match wins when entries
			// repeat, and a null name matches nothing.
			if (name != null && (name.equals(city.getCityName()) || name.equals(city.getCityShortName()))) {
				return city;
			}
		}
		return null;
	}

	/**
	 * 银行的标志编号, by bank name; "" when unknown.
	 */
	public String getInstitutionsNO(String bankName) {
		for (SettingInstitutionInfo institution : mInstitutions) {
			if (bankName != null && bankName.equals(institution.getInstitutionName())) {
				return institution.getInstitutionNo();
			}
		}
		return "";
	}

	public BMapManager getmBMapManager() {
		return mBMapManager;
	}

	public void setmBMapManager(BMapManager bMapManager) {
		mBMapManager = bMapManager;
	}

	/**
	 * Reads the currency and bank lists once, from the assets citys.xml and institutions.xml. The
	 * handlers match on localName, so the parser is namespace aware.
	 */
	private void loadSettings() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			CitySettingSaxHandler cityHandler = new CitySettingSaxHandler();
			parseAsset(factory, "citys.xml", cityHandler);
			mCitys = cityHandler.getCitys();
			InstitutionSettingSaxHandler institutionHandler = new InstitutionSettingSaxHandler();
			parseAsset(factory, "institutions.xml", institutionHandler);
			mInstitutions = institutionHandler.getInstitutions();
		} catch (Exception e) {
			LOG.log(Level.WARNING, "can't read the currency and bank lists", e);
		}
	}

	private void parseAsset(SAXParserFactory factory, String name, DefaultHandler handler) throws Exception {
		InputStream in = getAssets().open(name);
		try {
			factory.newSAXParser().parse(in, handler);
		} finally {
			// Closes the asset stream even when parsing throws.
			in.close();
		}
	}
}
