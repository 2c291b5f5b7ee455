/*
 * Wraps a chart reply in a ChartCenter, copying ChartUrl as a string when the key exists and
 * otherwise leaving it unset.
 */
package com.fx168.anxin.parser.json;

import com.fx168.anxin.types.ChartCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartCenterParser extends AbstractParser<ChartCenter> {

	@Override
	public ChartCenter parse(JSONObject jsonObject) throws JSONException {
		ChartCenter chartCenter = new ChartCenter();
		if (jsonObject.has("ChartUrl")) {
			chartCenter.setChartUrl(jsonObject.getString("ChartUrl"));
		}
		return chartCenter;
	}

}
