/*
 * Single callback that receives the Tween reporting an update.
 */
package com.sytevan.gr8puzzle008;

public interface Listener
{
	void onUpdate(Tween caller);
}
