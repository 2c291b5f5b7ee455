/*
 * FX168Exception subtype built from a message alone, so getExtra stays null.
 */
package com.fx168.anxin.error;

/**
 *
 * ParseException的实现类
 *
 */
public class FX168ParseException extends FX168Exception {

	private static final long serialVersionUID = 1L;

	public FX168ParseException(String message) {
		super(message);
	}

}
