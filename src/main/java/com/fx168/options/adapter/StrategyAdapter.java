/*
 * Keeps GongGeAdapter's cell rendering and only points it at the shell_strategy_items array
 * instead of the default one.
 */
package com.fx168.options.adapter;

import android.content.Context;

import com.fx168.anxin.R;

/**
 * One cell per option strategy, labelled from shell_strategy_items; the position is the
 * ExplainActivity key.
 */
public class StrategyAdapter extends GongGeAdapter {

	public StrategyAdapter(Context context) {
		super(context, R.array.shell_strategy_items);
	}
}
