/*
 * Draws a full-screen black overlay whose opacity follows a tween. It fades in on creation, and
 * detach fades it back to zero before the real removal runs.
 */
package com.sytevan.gr8puzzle008;

import android.graphics.PointF;

import javax.microedition.khronos.opengles.GL10;

class FadingSprite extends SceneObject {
	Tween fade;
	Listener listener;

	public FadingSprite(GameView view, Listener listener, Listener onDetach, int fade_) {
		super(view, false);
		// The onDetach listener is kept here and notified when detach starts, while the listener
		// argument goes to the tween and fires when the first fade ends.
		this.listener = onDetach;
		fade = new Tween(GameView.updateManager, 0, Tween.TWEEN_LINEAR);
		fade.animateTo(fade_, 1000);
		fade.setListener(listener);
	}

	protected void onFadeDone() {
		super.detach();
	}

	@Override
	public void draw(GL10 gl, PointF size) {
		int x = (int) size.x;
		int y = (int) size.y;

		QuadMesh mesh = new QuadMesh(0, 0, x, y, 0, 0, 1, 1);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Tween values are scaled by 1/256, so a value of 128 draws at alpha 0.5.
		mesh.drawColored(gl, 0, 0, 0, fade.getValue() / 256f);
		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	public void fadeTo(int fade_) {
		fade.animateTo(fade_, 1000);
	}

	@Override
	public void detach() {
		if (listener != null) {
			listener.onUpdate(fade);
		}
		fade.animateTo(0, 1000);
		fade.setListener(new FadeCompleteListener(this));
	}

}
