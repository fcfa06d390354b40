/*
 * Starts GameActivity through Frames and checks two things. The title menu's buttons settle on
 * screen, and the start tap swaps them for the difficulty buttons. An activity built in the middle
 * of a level intro shows that intro again.
 */
package com.sytevan.gr8puzzle008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void titleMenuSettlesOnScreenAndStartOpensTheDifficultyChoice() {
		Frames frames = new Frames();
		assertTrue(frames.view.getActiveGameScreen() instanceof MenuScreen);
		assertTrue(PuzzleState.getInstance(frames.activity).getBoard().getTileCount() > 0);

		// 2.5 s of real-clock frames lets the menu's tweens finish before the on-screen checks.
		frames.run(2500);
		for (int button : new int[] { 6, 7, 8, 9, 15, 16, 34 }) {
			assertTrue("button " + button, frames.onScreen(button));
		}
		assertFalse(frames.onScreen(10));

		frames.tap(6);
		frames.run(2000);
		MenuScreen menu = (MenuScreen) frames.view.getActiveGameScreen();
		assertEquals(2, menu.state);
		for (int button : new int[] { 10, 11, 12 }) {
			assertTrue("button " + button, frames.onScreen(button));
		}
		assertFalse(frames.onScreen(6));
	}

	@Test
	public void anActivityStartedDuringALevelIntroReopensIt() {
		Frames frames = new Frames();
		frames.tap(6);
		frames.tap(10);
		frames.tap(17);
		// The second activity finds the singletons the first left behind, so it opens on the
		// intro, mode 2, with the puzzle at difficulty 0.
		GameActivity again = Robolectric.buildActivity(GameActivity.class).setup().get();
		LevelScreen intro = (LevelScreen) again.gameView.getActiveGameScreen();
		assertEquals(2, intro.mode);
		assertEquals(0, PuzzleState.getInstance(again).mode);
	}
}
