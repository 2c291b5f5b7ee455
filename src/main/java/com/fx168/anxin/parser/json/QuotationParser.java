/*
 * Turns one JSON object into a Quotation. The Exchange, BreedCode and DataType strings are copied
 * only when their keys exist. The Quotes array becomes a list of OHLCEntity bars, one per element,
 * in array order. Any key that is absent leaves the matching field at its default rather than
 * failing.
 */
package com.fx168.anxin.parser.json;

import com.fx168.anxin.charts.entity.OHLCEntity;
import com.fx168.anxin.types.Quotation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuotationParser extends AbstractParser<Quotation>{

	@Override
	public Quotation parse(JSONObject json) throws JSONException {
		Quotation quotation = new Quotation();
		if (json.has("Exchange")) {
			quotation.setExchange(json.getString("Exchange"));
		}
		if (json.has("BreedCode")) {
			quotation.setBreedCode(json.getString("BreedCode"));
		}
		if (json.has("DataType")) {
			quotation.setDataType(json.getString("DataType"));
		}
		if (json.has("Quotes"))
		{
			Object obj = json.get("Quotes");
			// If Quotes is present but is not an array, the result is returned with its bar list
			// never set, exactly as when Quotes is missing.
			if ((obj  instanceof JSONArray) == false) return quotation;  
			JSONArray array = (JSONArray) obj;
			ArrayList<OHLCEntity> OHLCEntitys = new ArrayList<OHLCEntity>();
			for(int i = 0;i < array.length();++i)
			{
				OHLCEntity oHLCEntity = new OHLCEntity();
				JSONObject mjson = (JSONObject) array.opt(i);
				if(mjson.has("Date")){
					oHLCEntity.setDate(mjson.getString("Date"));
				}
				if(mjson.has("Open")){
					// Prices arrive as doubles and are narrowed to float for the bars.
					oHLCEntity.setOpen((float) mjson.getDouble("Open"));
				}
				if(mjson.has("High")){
					oHLCEntity.setHigh((float) mjson.getDouble("High"));
				}
				if(mjson.has("Low")){
					oHLCEntity.setLow((float) mjson.getDouble("Low"));
				}
				if(mjson.has("Close")){
					oHLCEntity.setClose((float) mjson.getDouble("Close"));
				}
				if(mjson.has("Volume")){
					// The JSON Volume goes into the bar's turnover and is truncated toward zero,
					// so 1234.9 becomes 1234.
					oHLCEntity.setTurnover((long) mjson.getDouble("Volume"));
				}
				OHLCEntitys.add(oHLCEntity);
			}
			// An empty Quotes array still sets a list, just an empty one.
			quotation.setListOHLCEntity(OHLCEntitys);
		}
		return quotation;
	}

}
