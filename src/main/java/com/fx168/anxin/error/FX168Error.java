/*
 * Further FX168Exception subtype that passes its message up and leaves the extra value null.
 */
package com.fx168.anxin.error;

public class FX168Error extends FX168Exception {

	private static final long serialVersionUID = 1L;

	public FX168Error(String message) {
		super(message);
	}

}
