/*
 * Base for single-object parsers: subclasses implement only the JSONObject overload, while the
 * JSONArray overload always throws JSONException, so they cannot read a bare array.
 */
package com.fx168.anxin.parser.json;

import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.types.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractParser<T extends FX168Type> implements
		Parser<T> {

	@Override
	public Group<FX168Type> parse(JSONArray json) throws JSONException {
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	}

	@Override
	public abstract T parse(JSONObject jsonObject) throws JSONException;

}
