/*
 * Animates a float from its current value to a target over a time window, either linearly or along
 * a square root. animateWithDelay registers it with its manager through onStart, and update
 * recomputes the value from the clock. Reaching the end unregisters it through onEnd and then
 * notifies the listener once.
 */
package com.sytevan.gr8puzzle008;

public class Tween {
	public static final int TWEEN_LINEAR = 0;
	public static final int TWEEN_SQRT = 1;

	private float value;
	private float startValue;
	private float targetValue;

	private long startMillis;
	private long nowMillis;
	private long motionStart;
	private long motionEnd;

	private Listener listener;

	private int easing;
	private TwoPhaseListener manager;
	private TwoPhaseListener attachedManager;

	Tween(TwoPhaseListener manager, float initValue, int easing_) {
		this.manager = manager;
		reset(initValue);
		easing = easing_;
	}

	public void update() {
		nowMillis = System.currentTimeMillis();
		if (nowMillis < motionStart)
			return;
		if (nowMillis >= motionEnd) {
			nowMillis = motionEnd;
			value = targetValue;
			detach();

			// The listener runs after detach, so it may call animateTo to start a new motion and
			// attach again.
			if (listener != null)
				listener.onUpdate(this);
		} else {
			float r = (nowMillis - motionStart);
			float range = (motionEnd - motionStart);
			switch (easing) {
			case TWEEN_SQRT:
				// Example: from 0 to 200 over 1000 ms, at 250 ms linear gives 50 and square root
				// gives 100.
				value = startValue + ((targetValue - startValue) * (float) Math.sqrt(r / range));
				break;
			default:
				value = startValue + (targetValue - startValue) * r / range;
			}
		}
	}

	public void reset(float initValue) {
		startValue = value = targetValue = initValue;
		startMillis = 0;
		nowMillis = 0;
		motionEnd = 0;
		detach();
	}

	public void animateTo(float target, long duration) {
		animateWithDelay(target, 0, duration);
	}

	public void animateWithDelay(float target, long delay, long duration) {
		startValue = value;
		targetValue = target;
		startMillis = System.currentTimeMillis();
		nowMillis = startMillis;
		motionStart = startMillis + delay;
		motionEnd = motionStart + duration;
		attach();
	}

	public void setListener(Listener listener_) {
		listener = listener_;
	}

	public float getValue() {
		return value;
	}

	public float getTarget() {
		return targetValue;
	}

	public void attach() {
		if (attachedManager == null) {
			attachedManager = manager;
			attachedManager.onStart(this);
		}
	}

	public void detach() {
		if (attachedManager != null) {
			attachedManager.onEnd(this);
			attachedManager = null;
		}
	}
}
