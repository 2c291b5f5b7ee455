/*
 * Serializable record of one choice made in DemoAdapter. It holds the chosen DemoBean, its row
 * position, a column code in iscomfig ("1" for rose, "2" for fall) and a button code in ischeck
 * ("1" or "2"). lvListAdapter displays its title and treats two records with equal codes and
 * position as the same entry.
 */
package com.fx168.options.adapter;

import java.io.Serializable;

public class DemoBeanInfo implements Serializable {
	private DemoBean demoBean;
	private String ischeck;
	private String title;
	private String title2;
	private int position;
	private String iscomfig;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public DemoBeanInfo(String title) {
		super();
		this.title = title;
	}

	public String getIscomfig() {
		return iscomfig;
	}

	public void setIscomfig(String iscomfig) {
		this.iscomfig = iscomfig;
	}

	public DemoBean getDemoBean() {
		return demoBean;
	}

	public void setDemoBean(DemoBean demoBean) {
		this.demoBean = demoBean;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getIscheck() {
		return ischeck;
	}

	public void setIscheck(String ischeck) {
		this.ischeck = ischeck;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public DemoBeanInfo() {
		super();
	}

}
