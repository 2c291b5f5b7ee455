/*
 * Base checked exception for the FX168 error types, holding a detail message plus an optional
 * extra string.
 */
package com.fx168.anxin.error;

/**
 * 所有错误的父类
 * 
 */
public class FX168Exception extends Exception {

	private static final long serialVersionUID = 1L;
	/**
	 * Null unless the two-argument constructor set it; getExtra returns it as stored.
	 */
	private String mExtra;

	public FX168Exception(String detailMessage) {
		super(detailMessage);
	}

	public FX168Exception(String detailMessage, String extra) {
		super(detailMessage);
		mExtra = extra;
	}

	public String getExtra() {
		return mExtra;
	}

}
