package com.sytevan.gr8puzzle008;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: with the stand-in score server up, launches GameActivity under Robolectric, the app's
 * host here, drives its frames until the title menu has settled and prints what a player would see.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		StandInScoreServer scores = new StandInScoreServer();
		Frames frames = new Frames();
		// Three seconds of frames on the real clock let the title menu settle before it is
		// described.
		frames.run(3000);
		System.out.print(frames.describe());
		// The score server stops only after the output is printed.
		scores.stop();
	}
}
