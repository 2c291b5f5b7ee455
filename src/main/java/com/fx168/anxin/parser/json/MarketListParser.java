/*
 * Parses a quote list reply into a MarketList. It holds the sent Count and, when List is an array,
 * one MarketContent per element with its fields copied one by one.
 */
package com.fx168.anxin.parser.json;

import com.fx168.anxin.types.MarketContent;
import com.fx168.anxin.types.MarketList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketListParser extends AbstractParser<MarketList> {

	@Override
	public MarketList parse(JSONObject jsonObject) throws JSONException {
		MarketList marketList = new MarketList();
		if (jsonObject.has("Count")) {
			// Count is stored as sent and can differ from the number of parsed entries.
			marketList.setCount(jsonObject.getInt("Count"));
		}
		if (jsonObject.has("List")) {
			Object obj = jsonObject.get("List");// 得到某个key对应的json数据(Object类型)
			if (obj instanceof JSONArray) {// 判断是否是JSONArray数组类型
				JSONArray list = (JSONArray) obj;

				ArrayList<MarketContent> MarketContents = new ArrayList<MarketContent>();

				for (int i = 0; i < list.length(); i++) {

					MarketContent marketContent = new MarketContent();
					// Every element must be a JSON object; otherwise the cast throws
					// ClassCastException and the whole parse fails.
					JSONObject mjson = (JSONObject) list.opt(i);

					if (mjson.has("Name")) {
						marketContent.setName(mjson.getString("Name"));
					}
					if (mjson.has("Prices")) {
						marketContent.setPrices(mjson.getString("Prices"));
					}
					if (mjson.has("LastPrices")) {
						marketContent.setLastPrices(mjson
								.getString("LastPrices"));
					}
					if (mjson.has("ForeignID")) {
						marketContent.setForeignID(mjson.getString("ForeignID"));
					}
					if (mjson.has("TradeCode")) {
						marketContent.setTradeCode(mjson.getString("TradeCode"));
					}
					// IsClick and Isvol are the only integer fields: getInt accepts 1 or "1", but
					// any other value throws JSONException.
					if (mjson.has("IsClick")) {
						marketContent.setIsClick(mjson.getInt("IsClick"));
					}
					if (mjson.has("Isvol")) {
						marketContent.setIsvol(mjson.getInt("Isvol"));
					}
					if (mjson.has("BidPrice1")) {
						marketContent.setBidPrice1(mjson
								.getString("BidPrice1"));
					}
					if (mjson.has("AskPrice1")) {
						marketContent.setAskPrice1(mjson
								.getString("AskPrice1"));
					}
					if (mjson.has("TotalAmount")) {
						// TotalAmount stays a string, so a numeric value such as 12000 is kept as
						// its text.
						marketContent.setTotalAmount(mjson
								.getString("TotalAmount"));
					}

					MarketContents.add(marketContent);

				}
				marketList.setMarketcontents(MarketContents);
			}
		}
		return marketList;
	}
}
