package com.sytevan.gr8puzzle008;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown after the last level of the hardest difficulty.
 */
public class Congratulations extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This activity only shows its layout and adds no handling of its own.
		setContentView(R.layout.congratulations);
	}
}
