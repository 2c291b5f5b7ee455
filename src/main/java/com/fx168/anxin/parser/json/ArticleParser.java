/*
 * Builds an Article from one quote object, copying each known key only when it is present; absent
 * keys leave the matching field unset.
 */
package com.fx168.anxin.parser.json;

import com.fx168.anxin.types.Article;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleParser extends AbstractParser<Article> {

	@Override
	public Article parse(JSONObject jsonArticle) throws JSONException {
		Article article = new Article();
		// getString also accepts numeric JSON values and returns their text, so prices arrive as
		// strings either way.
		if (jsonArticle.has("CurrentPrices")) {
			article.setCurrentPrices(jsonArticle.getString("CurrentPrices"));
		}
		if (jsonArticle.has("LastPrices")) {
			article.setLastPrices(jsonArticle.getString("LastPrices"));
		}
		if (jsonArticle.has("OpenQuotation")) {
			article.setOpenQuotation(jsonArticle.getString("OpenQuotation"));
		}
		if (jsonArticle.has("High")) {
			article.setHigh(jsonArticle.getString("High"));
		}
		if (jsonArticle.has("Low")) {
			article.setLow(jsonArticle.getString("Low"));
		}
		if (jsonArticle.has("SaveFlag")) {
			article.setSaveFlag(jsonArticle.getString("SaveFlag"));
		}
		if (jsonArticle.has("Time")) {
			article.setTime(jsonArticle.getString("Time"));
		}
		if (jsonArticle.has("TradeCode")) {
			article.setTradeCode(jsonArticle.getString("TradeCode"));
		}
		// Amount feeds setVolume and must be an integer or numeric string, such as 1500 or "1500";
		// otherwise getInt throws and the whole parse fails.
		if (jsonArticle.has("Amount")) {
			article.setVolume(jsonArticle.getInt("Amount"));
		}
		return article;
	}

}
