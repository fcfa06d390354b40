/*
 * Handles the result of spending coins on a level unlock. On success it raises the level progress,
 * logs it, reloads the level list if one is set and closes the dialog. On failure it shows a brief
 * error message over the game view and closes the dialog.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;

class UnlockCallback extends PointsHandler {
	final UnlockLevelDialog dialog;

	UnlockCallback(UnlockLevelDialog dialog, Context context, boolean skipTaskStarts) {
		super(context, skipTaskStarts);
		this.dialog = dialog;
	}

	@Override
	public void onPointsRefreshed() {
		LevelProgressManager.peekInstance().raiseLevelProgress(dialog.difficulty, dialog.level, dialog.getContext());
		Analytics.logLevelUnlocked(dialog.difficulty, dialog.level);

		if (dialog.unlockListener != null) {
			dialog.unlockListener.reload();
		}

		dialog.cancel();
	}

	@Override
	public void onPointsChanged(int newPoints) {
	}

	@Override
	public void onPointsFailed() {
		FadingButton button = new FadingButton(dialog.parentView);
		button.setScreenLayout(dialog.parentView.getWidth(), dialog.parentView.getHeight(), 0);
		button.placeInGrid(5, 2, 0, true);
		button.restOffLeft();
		button.targetOffLeft();
		button.setText(dialog.parentView.getResources().getString(R.string.an_error_occured_during_unlocking_), true);
		button.showBriefly();
		dialog.cancel();
	}
}
