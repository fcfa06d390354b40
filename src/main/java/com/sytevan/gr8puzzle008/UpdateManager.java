/*
 * Tracks Tweens from their start until they report their end, and updates each of them on every
 * updateAll call unless frozen is set.
 */
package com.sytevan.gr8puzzle008;

import java.util.LinkedList;
import java.util.List;

public class UpdateManager implements TwoPhaseListener {

	private List listeners = new LinkedList();
	boolean frozen = false;
	
	public synchronized void updateAll() {
		if (frozen == false) {
			// Copying to an array lets a tween call onEnd during update without breaking the loop.
			Object[] array = listeners.toArray();
				for (int i = 0; i < array.length; ++i) {
					((Tween)array[i]).update();
			}
		}
	}

	@Override
	public synchronized void onStart(Tween source) {
		// Each tween is added only once, however often it starts.
		if (!listeners.contains(source))
			listeners.add(source);
	}
	
	public synchronized void pause() {
	}

	public synchronized void stop() {
		
	}
	
	@Override
	public synchronized void onEnd(Tween source) {
		listeners.remove(source);
	}
}
