/*
 * Serializable holder for one row's rose, strike price and fall values plus a title, all kept as
 * strings. DemoAdapter shows the three values and copies them into option descriptions. Being
 * Serializable lets the bean travel inside a DemoBeanInfo in a Bundle.
 */
package com.fx168.options.adapter;

import java.io.Serializable;

public class DemoBean implements Serializable{
	
	private String title;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String iscomfig;
	
	private DemoBean demoBean;

	private String rose;
	
	private String strike_price;
	
	private String fall;

	public String getRose() {
		return rose;
	}

	public void setRose(String rose) {
		this.rose = rose;
	}

	public String getStrike_price() {
		return strike_price;
	}

	public void setStrike_price(String strike_price) {
		this.strike_price = strike_price;
	}

	public String getFall() {
		return fall;
	}

	public void setFall(String fall) {
		this.fall = fall;
	}

	public DemoBean(String rose, String strike_price, String fall) {
		super();
		this.rose = rose;
		this.strike_price = strike_price;
		this.fall = fall;
	}

	public DemoBean() {
		super();
	}
	
}
