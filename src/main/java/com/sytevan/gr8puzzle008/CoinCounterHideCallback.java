/*
 * Listener placed on the counter's fade-out tween; it releases the counter's scene slot and
 * texture.
 */
package com.sytevan.gr8puzzle008;

class CoinCounterHideCallback implements Listener {
	final CoinCounter owner;

	CoinCounterHideCallback(CoinCounter owner) {
		this.owner = owner;
	}

	@Override
	public void onUpdate(Tween t) {
		owner.release();
	}
}
