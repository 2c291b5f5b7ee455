package com.fx168.options.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fx168.anxin.R;

/**
 * One cell per option strategy, labelled from shell_strategy_items; the position is the
 * ExplainActivity key.
 */
public class StrategyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] texts;

	public StrategyAdapter(Context context) {
		texts = context.getResources().getStringArray(R.array.shell_strategy_items);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public String getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.shell_option_cell, parent, false);
		}
		((TextView) view).setText(texts[position]);
		return view;
	}
}
