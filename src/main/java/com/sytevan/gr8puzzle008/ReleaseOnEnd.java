/*
 * A tween listener that, when called, removes its label from rendering and frees its texture.
 */
package com.sytevan.gr8puzzle008;

class ReleaseOnEnd implements Listener {
	ReleaseOnEnd(AnimatedLabel p) {
		owner = p;
	}
	@Override
	public void onUpdate(Tween views) {
		owner.releaseTexture();
	}

	final AnimatedLabel owner;
}
