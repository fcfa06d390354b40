/*
 * Decides which on-screen buttons to show from four inputs: the active game screen, the menu flag,
 * puzzle completion and the rotation settings. It packs these into a bit mask and animates buttons
 * in or out only when the mask changes.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;

public class ButtonVisibilityController
{
	ScreenButtons buttons;
	GameView gameView;
	Context context;
	private int lastState = -1;
	boolean menuHidden = false;

	public ButtonVisibilityController(GameView view, ScreenButtons buttons)
	{
		this.buttons = buttons;
		gameView = view;
		context = gameView.getContext();
	}

	public void resetState()
	{
		lastState = -1;
	}

	public void setMenuHidden(boolean hidden)
	{
		menuHidden = hidden;
		updateButtons();
	}

	public void updateButtons() {
		PuzzleState state = PuzzleState.getInstance(context);
		GameSettings settings = GameSettings.getInstance(context);
		// Bit 1 means the puzzle is unfinished, 2 shows the rotation controls, 4 means the menu is
		// hidden and 8 means it is shown. While a game screen is active the mask stays 0 and every
		// button goes out. Example: menu shown, puzzle unfinished and rotation on give 8|1|2 = 11.
		int buttonState = 0;
		if (gameView.getActiveGameScreen() == null) {
			if (menuHidden) {
				buttonState = 4;
			} else {
				buttonState = 8;
			}
			if (state.checkComplete() == false) {
				buttonState |= 1;
				if (settings.rotationEnabled[0] && state.hasRotation())
					buttonState |= 2;
			}
		}
		// An unchanged mask skips the animations. resetState stores -1, which no mask equals, so
		// the next call replays them.
		if (buttonState != lastState) {
			lastState = buttonState;
			if ((buttonState & 1) != 0) {
				buttons.getButton(0).animateIn();
			} else {
				buttons.getButton(0).animateSilently();
			}
			if ((buttonState & 8) != 0) {
				buttons.getButton(2).animateIn();
			} else {
				buttons.getButton(2).animateSilently();
			}
			if ((buttonState & 4) != 0) {
				buttons.getButton(1).animateIn();
			} else {
				buttons.getButton(1).animateSilently();
			}
			if ((buttonState & 2) != 0) {
				buttons.getButton(3).animateIn();
				buttons.getButton(4).animateIn();
			} else {
				buttons.getButton(3).animateSilently();
				buttons.getButton(4).animateSilently();
			}
		}
	}
}
