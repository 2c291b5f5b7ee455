/*
 * Maps one article detail reply onto a NewsContent, copying ADUrl, NewsTitle, NewsTime,
 * NewsContent, CommentNum and ShareUrl as strings, each only when present.
 */
package com.fx168.anxin.parser.json;

import com.fx168.anxin.types.NewsContent;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsContentParser extends AbstractParser<NewsContent> {

	@Override
	public NewsContent parse(JSONObject jsonObject) throws JSONException {
		NewsContent newsContent = new NewsContent();
		if (jsonObject.has("ADUrl")) {
			newsContent.setADUrl(jsonObject.getString("ADUrl"));
		}
		if (jsonObject.has("NewsTitle")) {
			newsContent.setNewsTitle(jsonObject.getString("NewsTitle"));
		}
		if (jsonObject.has("NewsTime")) {
			newsContent.setNewsTime(jsonObject.getString("NewsTime"));
		}
		if (jsonObject.has("NewsContent")) {
			newsContent.setNewsContent(jsonObject.getString("NewsContent"));
		}
		if (jsonObject.has("CommentNum")) {
			// CommentNum is kept as text: getString turns a numeric 12 into "12", so callers must
			// parse it before doing arithmetic.
			newsContent.setCommentNum(jsonObject.getString("CommentNum"));
		}
		if (jsonObject.has("ShareUrl")) {
			newsContent.setShareUrl(jsonObject.getString("ShareUrl"));
		}
		return newsContent;
	}

}
