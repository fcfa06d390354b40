/*
 * After the replay banner fades, it fades the overlay back in over 300 ms and the title over 100
 * ms, then removes itself.
 */
package com.sytevan.gr8puzzle008;

class ReplayCompleteCallback implements Listener {
	final ReplayOverlayCallback parent;

	ReplayCompleteCallback(ReplayOverlayCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onUpdate(Tween t) {
		parent.owner.overlayAlpha.animateTo(1, 300);
		parent.owner.titleAlpha.animateTo(1, 100);
		parent.owner.bannerAlpha.setListener(null);
	}
}
