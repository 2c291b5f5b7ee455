/*
 * Holds one calendar event: its text, plus its date and time kept as two separate strings exactly
 * as set. Being Serializable, it can be stored inside the Calendars lists.
 */
package com.fx168.anxin.types;

import java.io.Serializable;

public class EconomicEvent implements Serializable,FX168Type {

	private static final long serialVersionUID = 1L;
	private String Content;//内容
	private String FinancialDate;//日期
	private String FinancialTime;//时间
	
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getFinancialDate() {
		return FinancialDate;
	}
	public void setFinancialDate(String financialDate) {
		FinancialDate = financialDate;
	}
	public String getFinancialTime() {
		return FinancialTime;
	}
	public void setFinancialTime(String financialTime) {
		FinancialTime = financialTime;
	}
	
}
