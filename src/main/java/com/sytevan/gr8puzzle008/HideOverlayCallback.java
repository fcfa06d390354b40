/*
 * Listener placed on the overlay's fade-out tween; it releases the overlay and its texture.
 */
package com.sytevan.gr8puzzle008;

class HideOverlayCallback implements Listener {
	final SolvedOverlay owner;

	HideOverlayCallback(SolvedOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void onUpdate(Tween t) {
		owner.release();
	}
}
