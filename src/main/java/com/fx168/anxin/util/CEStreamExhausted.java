package com.fx168.anxin.util;

import java.io.IOException;

/**
 * thrown when there is no more data in an input stream
 */
public class CEStreamExhausted extends IOException{

	/**
	 * Only the default constructor exists, so it carries no message.
	 */
	private static final long serialVersionUID = 1L;

}
