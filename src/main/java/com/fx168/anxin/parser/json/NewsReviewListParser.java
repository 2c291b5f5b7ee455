/*
 * Reduces a review reply to a NewsReviewList holding the Count and the plain ReviewContent text of
 * each review.
 */
package com.fx168.anxin.parser.json;

import com.fx168.anxin.types.NewsReviewList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsReviewListParser extends AbstractParser<NewsReviewList> {

	@Override
	public NewsReviewList parse(JSONObject jsonObject) throws JSONException {
		NewsReviewList newsReviewList = new NewsReviewList();

		if (jsonObject.has("Count")) {
			newsReviewList.setCount(jsonObject.getInt("Count"));
		}

		if (jsonObject.has("ReviewList")) {
			Object obj = jsonObject.get("ReviewList");// 得到某个key对应的json数据(Object类型)
			if (obj instanceof JSONArray) {// 判断是否是JSONArray数组类型
				JSONArray list = (JSONArray) obj;

				ArrayList<String> reviewContent = new ArrayList<String>();
				
				for (int i = 0; i < list.length(); i++) {
					JSONObject mjson = (JSONObject) list.opt(i);

					// ReviewContent is read without a has check, so an element lacking it throws
					// JSONException and the whole parse fails; other keys of each review are
					// dropped.
					reviewContent.add(mjson.getString("ReviewContent"));

				}
				newsReviewList.setReviewList(reviewContent);

			}
		}

		return newsReviewList;
	}
}
