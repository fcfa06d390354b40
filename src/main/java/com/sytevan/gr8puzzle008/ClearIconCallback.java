/*
 * Tween listener that clears one level button's icon when its panel animation reports, then
 * removes itself.
 */
package com.sytevan.gr8puzzle008;

class ClearIconCallback implements Listener {
	final LevelSelectScreen owner;
	final int index;

	ClearIconCallback(LevelSelectScreen owner, int i) {
		this.owner = owner;
		index = i;
	}

	@Override
	public void onUpdate(Tween t) {
		owner.gameView.getPanel(17+index).setDrawable(null);

		t.setListener(null);
	}
}
