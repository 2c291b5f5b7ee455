/*
 * String list type carrying the FX168Type marker, adding no behavior.
 */
package com.fx168.anxin.types;

import java.util.ArrayList;

/**
 * 字符串ArrayList
 * 
 */
public class Types extends ArrayList<String> implements FX168Type {

	private static final long serialVersionUID = 1L;

}
