/*
 * Listener that applies a page change after the slide-out: it shifts pageIndex, refreshes the
 * buttons, then removes itself.
 */
package com.sytevan.gr8puzzle008;

class PageChangeCallback implements Listener {
	final  LevelSelectScreen owner;
	final  int pageDelta;

	PageChangeCallback(LevelSelectScreen owner, int pageDelta) {
		this.owner = owner;
		this.pageDelta = pageDelta;
	}

	@Override
	public void onUpdate(Tween t) {
		owner.pageIndex += pageDelta;

        owner.refreshLevels();

        t.setListener(null);
	}
}
