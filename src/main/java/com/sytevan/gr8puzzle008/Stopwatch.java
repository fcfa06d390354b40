/*
 * Accumulating timer: elapsedMillis holds time banked while paused, and while running, getElapsed
 * adds the time since startMillis.
 */
package com.sytevan.gr8puzzle008;

public class Stopwatch {
	boolean paused = true;
	long elapsedMillis = 0;
	long startMillis;

	static String formatTime(long millis) {
		// Example: 3725450 ms formats as 01:02:05.4.
		return String.format("%02d:%02d:%02d.%01d", (int) (millis / (60L * 60L * 1000L)),
				(int) (((millis % (60L * 60L * 1000L)) / 1000L) / 60L), (int) ((millis % (60L * 1000L)) / 1000L),
				(int) ((millis % 1000) / 100));
	}

	public void start() {
		if (paused) {
			startMillis = System.currentTimeMillis();
			paused = false;
		}
	}

	public void resumeFrom(long time) {
		// Does not change paused, so a paused watch reports exactly time until start is called.
		startMillis = System.currentTimeMillis();
		elapsedMillis = time;
	}

	public void stop() {
		elapsedMillis = getElapsed();
		paused = true;
	}

	public void reset() {
		elapsedMillis = 0;
		paused = true;
	}

	public long getElapsed() {
		if (paused)
			return elapsedMillis;
		else
			return elapsedMillis + System.currentTimeMillis() - startMillis;
	}

	public String getTimeText() {
		return formatTime(getElapsed());
	}
}
