/*
 * Runs when the overlay has faded for a replay. It sets the banner to full alpha and animates it
 * toward 0, using 500 on first show and 2000 afterwards, then chains ReplayCompleteCallback.
 */
package com.sytevan.gr8puzzle008;

class ReplayOverlayCallback implements Listener {
	final SolvedOverlay owner;

	ReplayOverlayCallback(SolvedOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void onUpdate(Tween t) {
		owner.overlayAlpha.setListener(null);
		owner.bannerAlpha.reset(1);
		if (owner.firstShow) {
			owner.bannerAlpha.animateWithDelay(0, 500, 10);
		} else {
			owner.bannerAlpha.animateWithDelay(0, 2000, 10);
		}
		owner.firstShow = false;

		owner.bannerAlpha.setListener(new ReplayCompleteCallback(this));
	}
}
