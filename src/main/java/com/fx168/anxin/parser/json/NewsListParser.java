/*
 * Parses a news page reply into a NewsList: the Count, an optional NewsList array of entries, and
 * the MaxID and MinID values as strings.
 */
package com.fx168.anxin.parser.json;

import com.fx168.anxin.types.NewsList;
import com.fx168.anxin.types.NewsListContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListParser extends AbstractParser<NewsList> {

	@Override
	public NewsList parse(JSONObject jsonObject) throws JSONException {
		NewsList newsList = new NewsList();

		// The list is created up front but attached only when the NewsList key holds an array;
		// otherwise the result gets no list at all, not an empty one.
		ArrayList<NewsListContent> newsListContents = new ArrayList<NewsListContent>();

		if (jsonObject.has("Count")) {
			newsList.setCount(jsonObject.getInt("Count"));
		}

		if (jsonObject.has("NewsList")) {
			Object obj = jsonObject.get("NewsList");// 得到某个key对应的json数据(Object类型)
			if (obj instanceof JSONArray) {// 判断是否是JSONArray数组类型
				JSONArray list = (JSONArray) obj;

				for (int i = 0; i < list.length(); i++) {
					NewsListContent newsListContent = new NewsListContent();
					JSONObject mjson = (JSONObject) list.opt(i);

					if (mjson.has("NewsId")) {
						newsListContent.setNewsId(mjson.getString("NewsId"));
					}
					if (mjson.has("NewsTitle")) {
						newsListContent.setNewsTitle(mjson
								.getString("NewsTitle"));
					}
					if (mjson.has("NewsTime")) {
						newsListContent.setNewsTime(mjson.getString("NewsTime"));
					}
					if (mjson.has("NewsContent")) {
						newsListContent.setNewsContent(mjson
								.getString("NewsContent"));
					}
					// IsHot is read as an int, while IsRecommend stays a string.
					if (mjson.has("IsHot")) {
						newsListContent.setIsHot(mjson.getInt("IsHot"));
					}
					if (mjson.has("IsRecommend")) {
						newsListContent.setIsRecommend(mjson
								.getString("IsRecommend"));
					}
					// An empty ClickNum string is skipped and leaves the field unset; any other
					// value goes to getInt, so "12" gives 12 and "n/a" throws JSONException.
					if (mjson.has("ClickNum") && !mjson.getString("ClickNum").equals("")) {
						newsListContent.setClickNum(mjson.getInt("ClickNum"));
					}
					newsListContents.add(newsListContent);

				}
				newsList.setNewsListContents(newsListContents);

			}
		}

		// MaxID and MinID are read after the list and kept as strings.
		if (jsonObject.has("MaxID")) {
			newsList.setMaxID(jsonObject.getString("MaxID"));
		}

		if (jsonObject.has("MinID")) {
			newsList.setMinID(jsonObject.getString("MinID"));
		}

		return newsList;
	}
}
