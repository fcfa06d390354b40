/*
 * Handles the dialog's earn-more button: logs the click to analytics, opens the offers wall, then
 * closes the unlock dialog.
 */
package com.sytevan.gr8puzzle008;

import android.view.View;

class EarnMoreClickListener implements View.OnClickListener {
	final UnlockLevelDialog dialog;

	EarnMoreClickListener(UnlockLevelDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Analytics.logEventDetailed("button", "clicked", "dlgbtn_add_coins");

		UnlockLevelDialog.showOffers();
		dialog.cancel();
	}
}
