/*
 * Tween listener that, once a fade-out finishes, tells the sprite to take itself out of the scene.
 */
package com.sytevan.gr8puzzle008;

class FadeCompleteListener implements Listener {
	final FadingSprite sprite;

	FadeCompleteListener(FadingSprite sprite) {
		this.sprite = sprite;
	}

	@Override
	public void onUpdate(Tween tween) {
		sprite.onFadeDone();
	}
}
