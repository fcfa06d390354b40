/*
 * Turns touch events into a state machine held in state. The states are 0 idle, 2 one finger down,
 * 1 two fingers placed over 10 pixels apart, 3 pinch scaling and 4 rotating. A second pointer
 * going down records the start positions, distance, view scale and angle. Later moves promote
 * state 1 to scaling or rotating and apply the gesture to the GameView. handleTouch returns true
 * on ACTION_UP and on moves it applied as a scale or rotation.
 */
package com.sytevan.gr8puzzle008;

import android.util.FloatMath;
import android.view.MotionEvent;

public class TouchHandler {
	float startX;
	float startY;
	int state;
	float prevY;

	float prevX;

	private float startDistance;

	private float startScale;
	private float startAngle;

	public TouchHandler(GameView v) {
		this.view = v;
	}

	/**
	 * atan2 takes x before y here, so angles are measured from the y axis and the difference is
	 * not normalised. For example, angleBetween(0,1,1,0) gives 90.
	 */
	public float angleBetween(float x1, float y1, float x2, float y2) {
		return (float) (Math.atan2(x2, y2) - Math.atan2(x1, y1)) * 180f / (float) Math.PI;
	}

	public boolean isScaling() {
		return state == 3;
	}

	public boolean isValidAction(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {			
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:

			return true;
		default:
			return false;
		}
	}

	GameView view;

	public boolean handleTouch(TouchPoints event, GameSettings s) {

		float x;
		float y;
		boolean skipCall = false;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			state = 2;
			break;

		case MotionEvent.ACTION_UP:
			// Lifting a finger after a rotation asks the view to snap its angle; any lift returns
			// to idle.
			if (state == 4) {

				view.snapRotation();
			}

			state = 0;
			return true;

		case MotionEvent.ACTION_POINTER_DOWN:

			x = event.getXAt(0);
			y = event.getYAt(0);
			float x1 = event.getXAt(1);
			float y1 = event.getYAt(1);

			startX = x;
			startY = y;
			// prevX and prevY hold the second finger's start, so later moves compare against the
			// finger vector at pointer-down.
			prevX = x1;
			prevY = y1;
			startDistance = FloatMath.sqrt((x - x1) * (x - x1) + (y - y1)
					* (y - y1));

			// Fingers 10 pixels apart or less start no gesture. Only state 2 advances to 1, but
			// the start scale and angle are refreshed either way.
			if (startDistance > 10) {
				if (state == 2)
					state = 1;
				startScale = view.getScale();

				startAngle = view.getCurrentAngle();
			}

			break;

		case MotionEvent.ACTION_MOVE:

			if (event.getPointerCount() >= 2) {
				x = event.getXAt(0);
				y = event.getYAt(0);
				x1 = event.getXAt(1);
				y1 = event.getYAt(1);

				if (state == 1) {

					float delta = FloatMath.sqrt((x - x1) * (x - x1) + (y - y1)
							* (y - y1));
					// Pinching starts once the spread changes by more than 20 pixels while input
					// is unlocked. The rotation test below runs afterwards, so it wins when both
					// hold.
					if (Math.abs(delta - startDistance) > 20 && !view.isInputLocked()) {
						state = 3;
					}

					delta = angleBetween(x1 - x, y1 - y, prevX - startX, prevY
							- startY);

					if (s.rotationEnabled[1] && Math.abs(delta) > 5
							&& PuzzleState.getInstance(view.getContext())
									.hasRotation())
						state = 4;

				}
				if (state == 4) {

					float delta = angleBetween(x1 - x, y1 - y, prevX - startX,
							prevY - startY);

					float angle = startAngle + delta;

					// Wraps the angle into 0 to 360; for example, a start of 350 plus 20 gives 10.
					while (angle < 0)
						angle += 360;

					while (angle > 360)
						angle -= 360;

					view.setAngleInCurrent(angle);
					skipCall = true;
				} else if (state == 3) {
					float delta = FloatMath.sqrt((x - x1) * (x - x1) + (y - y1)
							* (y - y1));
					if (delta > 10) {
						// Scale follows the spread: starting at scale 1 with 200 pixels, a
						// 300-pixel spread gives 1.5, clamped to the range 0.3 to 3.
						float scale = delta * startScale / startDistance;

						if (scale > 3)
							scale = 3;

						if (scale < 0.3f)
							scale = 0.3f;

						view.setScaleFast(scale);
					}

					skipCall = true;
				}

			}

			break;
		}		
		return skipCall;
	}

	TouchPoints toTouchEvent(MotionEvent e) {
		TouchPoints p = new TouchPoints();
		p.xs = new float[e.getPointerCount()];
		p.ys = new float[e.getPointerCount()];
		p.action = e.getAction();

		for (int i = 0; i < e.getPointerCount(); i++) {
			p.xs[i] = e.getX(i);
			p.ys[i] = e.getY(i);
		}

		return p;
	}

	public boolean isRotating() {
		return state==4;
	}

}
