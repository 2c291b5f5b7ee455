/*
 * Shows a themed dialog whose text comes from the constructor and is set once in onCreate. Either
 * button dismisses it. The help button first starts HelpActivity, passing the stored index as the
 * "index" extra.
 */
package com.fx168.options.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fx168.anxin.R;

/**
 * Tells why the chosen legs do not make strategy index, with a button to that strategy's example
 * (HelpActivity) and a close button.
 */
public class SelectDialog extends Dialog implements View.OnClickListener {
	private String text;
	private int index;

	public SelectDialog(Context context, int theme, String text, int index) {
		super(context, theme);
		this.text = text;
		this.index = index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shell_select_dialog);
		((TextView) findViewById(R.id.shell_select_text)).setText(text);
		findViewById(R.id.shell_select_help).setOnClickListener(this);
		findViewById(R.id.shell_select_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other clicked view, the close button included, skips the intent and only dismisses.
		if (v.getId() == R.id.shell_select_help) {
			Intent intent = new Intent(getContext(), HelpActivity.class);
			intent.putExtra("index", index);
			getContext().startActivity(intent);
		}
		dismiss();
	}
}
