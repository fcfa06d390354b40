package com.sytevan.gr8puzzle008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void startsOnTheTitleMenuWithABoardLoaded() {
		Frames frames = new Frames();
		assertTrue(frames.view.getActiveGameScreen() instanceof MenuScreen);
		assertTrue(PuzzleState.getInstance(frames.activity).getBoard().getTileCount() > 0);
	}
}
