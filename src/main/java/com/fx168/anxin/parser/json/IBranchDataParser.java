/*
 * Builds an IBranchData from one branch object: id as an int, Name and ChildCount as strings, plus
 * an optional ChildBranch array turned into ChildIBranch entries.
 */
package com.fx168.anxin.parser.json;

import com.fx168.anxin.types.ChildIBranch;
import com.fx168.anxin.types.IBranchData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IBranchDataParser extends AbstractParser<IBranchData> {

	@Override
	public IBranchData parse(JSONObject jsonArticle) throws JSONException {
		IBranchData iBranchData = new IBranchData();
		if (jsonArticle.has("id")) {
			iBranchData.setId(jsonArticle.getInt("id"));
		}
		if (jsonArticle.has("Name")) {
			iBranchData.setName(jsonArticle.getString("Name"));
		}
		if (jsonArticle.has("ChildCount")) {
			// ChildCount is kept as text and is not checked against the number of ChildBranch
			// entries.
			iBranchData.setChildCount(jsonArticle.getString("ChildCount"));
		}
		if (jsonArticle.has("ChildBranch")) {
			Object obj = jsonArticle.get("ChildBranch");// 得到某个key对应的json数据(Object类型)
			if (obj instanceof JSONArray) {// 判断是否是JSONArray数组类型
				JSONArray list = (JSONArray) obj;

				ArrayList<ChildIBranch> childIBranchs = new ArrayList<ChildIBranch>();

				for (int i = 0; i < list.length(); i++) {

					ChildIBranch childIBranch = new ChildIBranch();
					// Each child must be a JSON object; only its Name and integer id are read, and
					// other keys are ignored.
					JSONObject mjson = (JSONObject) list.opt(i);

					if (mjson.has("Name")) {
						childIBranch.setName(mjson.getString("Name"));
					}

					if (mjson.has("id")) {
						childIBranch.setId(mjson.getInt("id"));
					}

					childIBranchs.add(childIBranch);

				}
				// Only an actual array sets the child list; a missing or non-array ChildBranch
				// leaves it unset.
				iBranchData.setChildBranchs(childIBranchs);
			}
		}
		return iBranchData;
	}

}
