/*
 * Activity that only displays the R.layout.state screen.
 */
package com.fx168.calculator;

import android.app.Activity;
import android.os.Bundle;

import com.fx168.anxin.R;

public class StateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.state);
	}

}
