package com.sytevan.gr8puzzle008;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * Button drawn from off and on drawables; the cached texture is rebuilt when the pressed state
 * changes.
 */
public class Button2 extends AnimatedLabel {

	Drawable onDrawable;
	int id;
	boolean pressed;
	boolean wasPressed;
	ButtonListener listener;
	String tag;
	long pressTime;

	public Button2(GameView view, int id, ButtonListener listener) {
		super(view);
		Resources res = view.getResources();
		backdrop = res.getDrawable(R.drawable.button_off);
		onDrawable = res.getDrawable(R.drawable.button_on);
		this.id = id;
		this.listener = listener;
		this.tag = "id:" + id;
	}

	public void releaseTexture() {
		backdrop = null;
		onDrawable = null;
	}

	/**
	 * wasPressed records the state last rendered, so draw can tell when the texture is stale.
	 */
	protected void drawContent(Canvas canvas, Rect r) {
		if (onDrawable != null) {
			if (pressed) {
				onDrawable.setAlpha(alpha);
				onDrawable.setBounds(r);
				onDrawable.draw(canvas);
			} else {
				backdrop.setAlpha(alpha);
				backdrop.setBounds(r);
				backdrop.draw(canvas);
			}
		}
		wasPressed = pressed;
		super.drawContent(canvas, r);
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Puts the button back at its rest place; before the first layout it has none yet.
	 */
	public void select() {
		if (restRect != null) {
			snapToRest();
		}
	}

	/**
	 * After a resize, a button on screen moves to its new bounds; a hidden one stays hidden.
	 */
	public void updateLayout() {
		if (isOnScreen()) {
			animateIn();
		}
	}
	
	public void draw(GL10 gl, PointF viewSize) {
		// Dropping the texture forces a redraw of content with the new pressed drawable.
		if (this.pressed != this.wasPressed && this.texture != null) {
			this.texture.enqueueDelete();
			this.texture = null;
		}
		super.draw(gl, viewSize);
	}

	/**
	 * Down inside the rect presses; up anywhere unpresses but fires only inside the rect; moves
	 * while pressed are consumed.
	 */
	public boolean onTouchEvent(TouchPoints tp) {
		boolean used = false;
		if (tp.getAction() == MotionEvent.ACTION_DOWN
				&& getCurrentRect().contains((int) tp.getX(), (int) tp.getY())) {
			pressed = true;
			pressTime = System.currentTimeMillis();
			used = true;
			// vibrate if enabled
			VibrationManager mgr = VibrationManager.getInstance();
			if (mgr != null) {
				mgr.vibrate();
			}
		} else if (tp.getAction() == MotionEvent.ACTION_UP && pressed) {
			// up always unpresses, no matter where it released eventually
			pressed = false;
			used = true;
			// only action up if, on up, it's still on the button
			if (getCurrentRect().contains((int) tp.getX(), (int) tp.getY())) {
				// invoke action at this time
				if ( System.currentTimeMillis() - pressTime > 5000 ) {
					if ( tag != null ) {
						Analytics.logEventDetailed("button", "long-clicked", tag);
					}
					listener.onLongClick(id);
				} else {
					listener.onClick(id);
					// log on action
					if ( tag != null ) {
						Analytics.logEventDetailed("button", "clicked", tag);
					}
				}
			}
		} else if (tp.getAction() == MotionEvent.ACTION_MOVE && pressed) {
			// moves while pressed are consumed
			used = true;
		}
		return used;
	}

}
