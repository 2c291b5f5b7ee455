/*
 * Holds one quote row entirely as strings: trade code, current and last prices, high, low, open, a
 * save flag and time. Only volume is kept as a number, and its getter changes how it is shown.
 */
package com.fx168.anxin.types;

import java.io.Serializable;

public class Article implements Serializable,FX168Type {

	private static final long serialVersionUID = 1L;
	private String TradeCode;
	private String CurrentPrices;
	private String LastPrices;
	private String High;
	private String Low;
	private String OpenQuotation;
	private String SaveFlag;
	/**
	 * Zero means no volume, which getVolume shows as "--".
	 */
	private int Volume = 0;
	/**
	 * Reads as "--" until a time is set.
	 */
	private String Time = "--";
	public String getTradeCode() {
		return TradeCode;
	}
	public void setTradeCode(String tradeCode) {
		TradeCode = tradeCode;
	}
	public String getCurrentPrices() {
		return CurrentPrices;
	}
	public void setCurrentPrices(String currentPrices) {
		CurrentPrices = currentPrices;
	}
	public String getLastPrices() {
		return LastPrices;
	}
	public void setLastPrices(String lastPrices) {
		LastPrices = lastPrices;
	}
	public String getOpenQuotation() {
		return OpenQuotation;
	}
	public void setOpenQuotation(String openQuotation) {
		OpenQuotation = openQuotation;
	}
	public String getHigh() {
		return High;
	}
	public void setHigh(String high) {
		High = high;
	}
	public String getLow() {
		return Low;
	}
	public void setLow(String low) {
		Low = low;
	}
	public String getSaveFlag() {
		return SaveFlag;
	}
	public void setSaveFlag(String saveFlag) {
		SaveFlag = saveFlag;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getVolume() {
		// Returns "--" for 0 and the decimal digits otherwise, so 1500 gives "1500"; callers get
		// text, not a number.
		return Volume==0?"--":""+Volume;
	}
	
	public void setVolume(int volume) {
		Volume = volume;
	}
	
}
