/*
 * Maps one rate object to an ExchangeRate, reading Currency, Bank, Organ and Price as strings,
 * each only when present.
 */
package com.fx168.anxin.parser.json;

import com.fx168.anxin.types.ExchangeRate;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRateParser extends AbstractParser<ExchangeRate> {

	@Override
	public ExchangeRate parse(JSONObject jsonArticle) throws JSONException {
		ExchangeRate exchangeRate = new ExchangeRate();
		if (jsonArticle.has("Currency")) {
			exchangeRate.setCurrency(jsonArticle.getString("Currency"));
		}
		if (jsonArticle.has("Bank")) {
			exchangeRate.setBank(jsonArticle.getString("Bank"));
		}
		if (jsonArticle.has("Organ")) {
			exchangeRate.setOrgan(jsonArticle.getString("Organ"));
		}
		if (jsonArticle.has("Price")) {
			// getString turns a numeric Price into its text, so 6.45 becomes "6.45".
			exchangeRate.setPrice(jsonArticle.getString("Price"));
		}
		return exchangeRate;
	}
}
