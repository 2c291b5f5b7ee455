/*
 * IOException subtype that can only be built with a message.
 */
package com.fx168.anxin.util;

import java.io.IOException;

public class CEFormatException extends  IOException{

	private static final long serialVersionUID = 1L;

	public CEFormatException(String msg){
		super(msg);
	}
}
