package com.sytevan.gr8puzzle008;

/**
 * Callback pair that receives the Tween, once at start and once at end.
 */
public interface TwoPhaseListener{
	void onStart(Tween caller);
	void onEnd(Tween caller);
	
}
