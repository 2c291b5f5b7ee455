/*
 * Collects items produced by a sub-parser into a Group. For an object input it walks every key.
 * Each array value is parsed item by item into the same group. A LoginStatus key makes the whole
 * object one item. Count and GetTime fill the group's own fields. With a null sub-parser, no items
 * are added.
 */
package com.fx168.anxin.parser.json;

import com.fx168.anxin.types.FX168Type;
import com.fx168.anxin.types.Group;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupParser extends AbstractParser<com.fx168.anxin.types.Group> {
	private Parser<? extends FX168Type> mSubParser;

	/**
	 * Create a GroupParser that is able to consume a FX168 Group.
	 * 
	 * @param subParser
	 *            the parser that should be used to parse the children of this
	 *            Group
	 */
	public GroupParser(Parser<? extends FX168Type> subParser) {
		mSubParser = subParser;
	}

	@Override
	public Group<FX168Type> parse(JSONObject jsonObject) throws JSONException {
		Group<FX168Type> group = new Group<FX168Type>();
		Iterator<String> iter = jsonObject.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			Object obj = jsonObject.get(key);
			if (obj instanceof JSONArray) {
				parse(group, (JSONArray) obj);
			} else {
				// These are things we know to be items of a Group.
				if (key.equals("LoginStatus")) {
					parse(group, jsonObject);
				}

				if (key.equals("Count")) {
					// Count is read through its text, so 5 or "5" give 5, while 5.0 or a
					// non-numeric value throws NumberFormatException.
					group.setCount(Integer.parseInt(obj.toString()));
				}

				if (key.equals("GetTime")) {
					group.setGetTime(obj.toString());
				}
			}
		}
		return group;
	}

	@Override
	public Group parse(JSONArray jsonArray) throws JSONException {
		Group<FX168Type> group = new Group<FX168Type>();
		parse(group, jsonArray);
		return group;
	}

	private void parse(Group group, JSONObject jsonObject) throws JSONException {
		if (mSubParser != null) {
			FX168Type obj = mSubParser.parse(jsonObject);
			group.add(obj);
		}
	}

	private void parse(Group group, JSONArray jsonArray) throws JSONException {
		FX168Type obj;
		for (int i = 0, m = jsonArray.length(); i < m; i++) {
			Object eventObj = jsonArray.get(i);
			if (mSubParser == null)
				break;
			// Nested arrays go to the sub-parser's array overload, which throws JSONException
			// unless the sub-parser overrides it, as GroupParser does; any other element must be
			// an object, or the cast fails.
			if (eventObj instanceof JSONArray) {
				obj = mSubParser.parse((JSONArray) eventObj);
			} else {
				obj = mSubParser.parse((JSONObject) eventObj);
			}
			group.add(obj);
		}
	}

}
