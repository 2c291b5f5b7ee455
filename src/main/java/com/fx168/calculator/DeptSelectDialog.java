/*
 * A bare Dialog subclass: its constructor only hands the context to Dialog and adds no content or
 * behaviour.
 */
package com.fx168.calculator;

import android.app.Dialog;
import android.content.Context;

/**
 * Broker picker of the calculator page; CalaulatorFragment only declares a field of this type.
 */
public class DeptSelectDialog extends Dialog {
	public DeptSelectDialog(Context context) {
		super(context);
	}
}
