/*
 * Starts the coin spend and closes the dialog at once; the spend's callback still reads the dialog
 * afterwards.
 */
package com.sytevan.gr8puzzle008;

import android.view.View;

class UnlockClickListener implements View.OnClickListener {
	final UnlockLevelDialog dialog;

	UnlockClickListener(UnlockLevelDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.unlock();
		dialog.cancel();
	}
}
