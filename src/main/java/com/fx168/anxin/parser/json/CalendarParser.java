/*
 * Turns one calendar reply into a Calendars object by reading up to four optional sections: JJZB,
 * CJDSYG, JRYG and YHDT. Each section is a nested object with an optional Count and an optional
 * list array. The count is stored as sent and never compared with the list length, so
 * {"Count":2,"list":[{}]} yields a count of 2 and one item. JJZB items become EconomicIndicator
 * values; the other three sections become EconomicEvent values that keep fewer fields.
 */
package com.fx168.anxin.parser.json;

import com.fx168.anxin.types.Calendars;
import com.fx168.anxin.types.EconomicEvent;
import com.fx168.anxin.types.EconomicIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarParser extends AbstractParser<Calendars> {

	@Override
	public Calendars parse(JSONObject jsonArticle) throws JSONException {
		Calendars alendar = new Calendars();
		if (jsonArticle.has("JJZB")) {

			ArrayList<EconomicIndicator> JJZBs = new ArrayList<EconomicIndicator>();

			// getJSONObject throws JSONException if JJZB is present but is not an object, and that
			// aborts the whole calendar parse.
			JSONObject JJZBobj = jsonArticle.getJSONObject("JJZB");
			if (JJZBobj.has("Count")) {
				alendar.setJJZBCount(JJZBobj.getInt("Count"));
			}
			if (JJZBobj.has("list")) {
				Object obj = JJZBobj.get("list");// 得到某个key对应的json数据(Object类型)
				// If list is not an array, for example null or an object, the section's list
				// setter is never called and only the count, if any, is kept.
				if (obj instanceof JSONArray) {// 判断是否是JSONArray数组类型
					JSONArray list = (JSONArray) obj;// 转化为JSONArray数组

					for (int i = 0; i < list.length(); i++) {

						EconomicIndicator economicIndicator = new EconomicIndicator();
						// Each element must be a JSON object; any other element type fails the
						// cast with ClassCastException rather than JSONException.
						JSONObject mjson = (JSONObject) list.opt(i);

						if (mjson.has("Time")) {
							economicIndicator.setTime(mjson.getString("Time"));
						}
						if (mjson.has("Currency")) {
							economicIndicator.setCurrency(mjson
									.getString("Currency"));
						}
						if (mjson.has("Content")) {
							economicIndicator.setContent(mjson
									.getString("Content"));
						}
						if (mjson.has("BValue")) {
							economicIndicator.setBValue(mjson
									.getString("BValue"));
						}
						if (mjson.has("PValue")) {
							economicIndicator.setPValue(mjson
									.getString("PValue"));
						}
						if (mjson.has("ChangeValue")) {
							economicIndicator.setChangeValue(mjson
									.getString("ChangeValue"));
						}
						if (mjson.has("Level")) {
							// Level is the only indicator field read as an int, so it must be
							// numeric; the other values are kept as strings.
							economicIndicator.setLevel(mjson.getInt("Level"));
						}

						JJZBs.add(economicIndicator);

					}
					// An empty array still sets an empty list, unlike a missing or non-array list.
					alendar.setJJZBs(JJZBs);
				}
			}
		}
		if (jsonArticle.has("CJDSYG")) {

			ArrayList<EconomicEvent> CJDSYGs = new ArrayList<EconomicEvent>();

			JSONObject CJDSYGobj = jsonArticle.getJSONObject("CJDSYG");
			if (CJDSYGobj.has("Count")) {
				alendar.setCJDSYGCount(CJDSYGobj.getInt("Count"));
			}
			if (CJDSYGobj.has("list")) {
				Object obj = CJDSYGobj.get("list");// 得到某个key对应的json数据(Object类型)
				if (obj instanceof JSONArray) {// 判断是否是JSONArray数组类型
					JSONArray list = (JSONArray) obj;// 转化为JSONArray数组

					for (int i = 0; i < list.length(); i++) {

						EconomicEvent EconomicEvent = new EconomicEvent();

						JSONObject mjson = (JSONObject) list.opt(i);

						if (mjson.has("Content")) {
							EconomicEvent
									.setContent(mjson.getString("Content"));
						}
						// Only this section reads FinancialDate and FinancialTime; JRYG and YHDT
						// items keep just Content.
						if (mjson.has("FinancialDate")) {
							EconomicEvent.setFinancialDate(mjson
									.getString("FinancialDate"));
						}
						if (mjson.has("FinancialTime")) {
							EconomicEvent.setFinancialTime(mjson
									.getString("FinancialTime"));
						}

						CJDSYGs.add(EconomicEvent);

					}
					alendar.setCJDSYGs(CJDSYGs);
				}
			}
		}
		if (jsonArticle.has("JRYG")) {

			ArrayList<EconomicEvent> JRYGs = new ArrayList<EconomicEvent>();

			// This section has the same shape as CJDSYG, but each item keeps only its Content, and
			// the count goes to setJRYGCount.
			JSONObject CJDSYGobj = jsonArticle.getJSONObject("JRYG");
			if (CJDSYGobj.has("Count")) {
				alendar.setJRYGCount(CJDSYGobj.getInt("Count"));
			}
			if (CJDSYGobj.has("list")) {
				Object obj = CJDSYGobj.get("list");// 得到某个key对应的json数据(Object类型)
				if (obj instanceof JSONArray) {// 判断是否是JSONArray数组类型
					JSONArray list = (JSONArray) obj;// 转化为JSONArray数组

					for (int i = 0; i < list.length(); i++) {

						EconomicEvent EconomicEvent = new EconomicEvent();

						JSONObject mjson = (JSONObject) list.opt(i);

						if (mjson.has("Content")) {
							EconomicEvent
									.setContent(mjson.getString("Content"));
						}

						JRYGs.add(EconomicEvent);

					}
					alendar.setJRYGs(JRYGs);
				}
			}
		}
		if (jsonArticle.has("YHDT")) {

			ArrayList<EconomicEvent> YHDTs = new ArrayList<EconomicEvent>();

			// YHDT follows the JRYG pattern: an optional Count, then an optional list whose items
			// keep only Content.
			JSONObject CJDSYGobj = jsonArticle.getJSONObject("YHDT");
			if (CJDSYGobj.has("Count")) {
				alendar.setYHDTCount(CJDSYGobj.getInt("Count"));
			}
			if (CJDSYGobj.has("list")) {
				Object obj = CJDSYGobj.get("list");// 得到某个key对应的json数据(Object类型)
				if (obj instanceof JSONArray) {// 判断是否是JSONArray数组类型
					JSONArray list = (JSONArray) obj;// 转化为JSONArray数组

					for (int i = 0; i < list.length(); i++) {

						EconomicEvent EconomicEvent = new EconomicEvent();

						JSONObject mjson = (JSONObject) list.opt(i);

						if (mjson.has("Content")) {
							EconomicEvent
									.setContent(mjson.getString("Content"));
						}

						YHDTs.add(EconomicEvent);

					}
					alendar.setYHDTs(YHDTs);
				}
			}
		}

		// Sections missing from the input leave their counts and lists unset on the returned
		// object.
		return alendar;
	}

}
