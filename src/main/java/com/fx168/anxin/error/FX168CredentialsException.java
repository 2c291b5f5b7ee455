/*
 * Checked FX168Exception subtype that is built from a detail message alone, so its extra value
 * stays null.
 */
package com.fx168.anxin.error;

/**
 * 返回的信息验证失败
 *
 */
public class FX168CredentialsException extends FX168Exception {

	private static final long serialVersionUID = 1L;

	public FX168CredentialsException(String detailMessage) {
		super(detailMessage);
	}

}
