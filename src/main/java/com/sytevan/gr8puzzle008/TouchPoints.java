/*
 * Copies a MotionEvent's action and first pointer position into plain arrays.
 */
package com.sytevan.gr8puzzle008;

import android.view.MotionEvent;

public class TouchPoints  {
	float[] xs, ys;
	int action;

	/**
	 * Leaves xs and ys null, so they must be assigned before any getter is called.
	 */
	public TouchPoints() {}

	public TouchPoints(MotionEvent src) {
		this.action = src.getAction();
		//on android only one finger at a time for now
		xs = new float[1];
		ys = new float[1];
		xs[0] = src.getX();
		ys[0] = src.getY();
	}

	public float getX() {
		return xs[0];
	}

	public float getXAt(int n) {
		return xs[n];
	}

	public float getY() {
		return ys[0];
	}

	public float getYAt(int n) {
		return ys[n];
	}

	public int getAction() {
		return action;
	}

	public int getPointerCount() {
		return xs.length;
	}

};
