/*
 * Contract for turning JSON into FX168Type values: an object yields one typed item, and an array
 * yields a Group.
 */
package com.fx168.anxin.parser.json;

import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.types.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface Parser<T extends FX168Type> {

	T parse(JSONObject json) throws JSONException;

	/**
	 * Parse an array.
	 */
	Group<FX168Type> parse(JSONArray jsonArray) throws JSONException;

}
