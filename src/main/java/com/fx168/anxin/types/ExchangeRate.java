/*
 * Holds one exchange rate entry as four strings: organ, bank, currency and price.
 */
package com.fx168.anxin.types;

import java.io.Serializable;

public class ExchangeRate implements Serializable,FX168Type {

	private static final long serialVersionUID = 1L;
	private String Organ;//Organ国际外汇，Bank中国银行
	private String Bank;//外汇名称
	private String Currency; //相对于美元的外汇比价，及外汇投资者投资该外汇品种时，应该向对手交纳保证金的比例
	/**
	 * Starts as "0", so getPrice has a value before any setter call.
	 */
	private String Price="0";
	
	public String getOrgan() {
		return Organ;
	}
	public void setOrgan(String organ) {
		Organ = organ;
	}
	public String getBank() {
		return Bank;
	}
	public void setBank(String bank) {
		Bank = bank;
	}
	public String getCurrency() {
		return Currency;
	}
	public void setCurrency(String currency) {
		Currency = currency;
	}
	public String getPrice() {
		// Maps the "--" placeholder to "0"; any other text, such as "6.83", is returned unchanged.
		return Price.equals("--")?"0":Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	
	
}
