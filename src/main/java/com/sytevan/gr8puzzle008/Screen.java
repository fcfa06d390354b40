/*
 * Base for one game screen: it keeps the owning GameView and declares the per-frame update, GL
 * drawing, resize, touch and key hooks each screen implements.
 */
package com.sytevan.gr8puzzle008;

import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

abstract public class Screen {

	protected GameView gameView;

	public Screen(GameView gameView) {
		this.gameView = gameView;
	}

	abstract public void update();

	abstract public void onSurfaceChanged(int w, int h);

	abstract public void draw(GL10 gl, PointF viewSize);

	abstract public boolean onTouch(MotionEvent event);
	
	abstract public boolean handleKey(int keyCode);

	abstract public boolean onKeyDown(int keyCode, KeyEvent event);
	
}
