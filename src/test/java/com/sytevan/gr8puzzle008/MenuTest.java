/*
 * Drives the title menu and its panels through taps and back-key events under Frames, then checks
 * what those actions leave behind. It looks at the menu state numbers, the button texts and tags,
 * the singletons' fields, and the intents the activity started. Settings and promo changes are
 * checked again from a second Frames, which resets the singletons so the values must come back
 * from storage. The last test follows the ad banner from the menus into play, through an ad click
 * and to the activity's end.
 */
package com.sytevan.gr8puzzle008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The title menu and its panels, the level select, the back key and the ads. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * getNextStartedActivity takes the oldest intent not yet taken, so each call checks the next
	 * link opened after the one before.
	 */
	static void assertOpened(Frames frames, String address) {
		Intent intent = shadowOf(frames.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(address, intent.getDataString());
	}

	static MenuScreen menu(Frames frames) {
		return (MenuScreen) frames.view.getActiveGameScreen();
	}

	@Test
	public void titleMenuContinuesThePuzzleAndOpensTheLinks() {
		Frames frames = new Frames();
		frames.tap(15);
		assertOpened(frames, "http://www.youtube.com/watch?v=ekYouLOddeU");
		frames.tap(16);
		assertOpened(frames, "market://search?q=pub:ExampleGames");
		frames.tap(34);
		assertOpened(frames, "https://www.facebook.com/examplegames");
		// without an app-store app the store link opens nothing and the menu goes on
		shadowOf(frames.activity.getApplication()).checkActivities(true);
		frames.tap(16);
		assertNull(shadowOf(frames.activity).getNextStartedActivity());

		// Tap 7 continues the puzzle and back returns to the title. While the title shows, the
		// elapsed time stands still, and continuing again lets it run with no screen over the
		// game.
		frames.tap(7);
		MenuTest.back(frames);
		frames.until(() -> frames.onScreen(7));
		PuzzleState puzzle = PuzzleState.getInstance(frames.activity);
		long paused = puzzle.getElapsedTime();
		frames.run(100);
		assertEquals(paused, puzzle.getElapsedTime());
		frames.tap(7);
		frames.run(100);
		assertNull(frames.view.getActiveGameScreen());
		assertTrue(puzzle.getElapsedTime() > paused);
	}

	@Test
	public void levelSelectPagesThroughTheLevelsAndStartsOrOffersThem() {
		Frames frames = new Frames();
		frames.tap(6);
		frames.tap(10);
		// Waiting for the buttons to settle before checking that each level button is on screen
		// and has a drawable.
		frames.until(frames::settled);
		LevelSelectScreen select = (LevelSelectScreen) frames.view.getActiveGameScreen();
		assertEquals(0, GameSettings.getInstance(frames.activity).difficulty);
		assertNotNull(select.coinCounter);
		for (int button = 17; button <= 25; button++) {
			assertTrue("button " + button, frames.onScreen(button));
			assertNotNull(frames.view.getPanel(button).drawable);
		}
		assertTrue(frames.onScreen(27));
		// Button 26 goes back a page and 25 forward, so only the forward one shows on the first
		// page.
		assertFalse(frames.onScreen(26));
		assertEquals("select_level_1", frames.view.getPanel(17).tag);
		// Level 2 starts locked: its tag reads unlock_level_2, and a tap opens the unlock dialog
		// instead of a level.
		assertEquals("unlock_level_2", frames.view.getPanel(18).tag);

		frames.tap(18);
		assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockLevelDialog);
		ShadowDialog.getLatestDialog().cancel();

		frames.tap(25);
		frames.until(() -> select.pageIndex == 1);
		frames.tap(25);
		frames.until(() -> select.pageIndex == 2 && frames.settled());
		// Button 17 holds level 17 on page 2, so each page holds eight levels, 17 to 24. Only 17
		// to 20 exist here, which is why 21 and the forward button 25 are hidden.
		assertEquals("unlock_level_17", frames.view.getPanel(17).tag);
		assertTrue(frames.onScreen(20));
		assertFalse(frames.onScreen(21));
		assertFalse(frames.onScreen(25));
		assertTrue(frames.onScreen(26));
		frames.tap(26);
		frames.until(() -> select.pageIndex == 1);
		frames.tap(26);
		frames.until(() -> select.pageIndex == 0);

		frames.tap(17);
		PuzzleState puzzle = PuzzleState.getInstance(frames.activity);
		assertTrue(frames.view.getActiveGameScreen() instanceof LevelScreen);
		// Level 1 of difficulty 0 loads 16 pieces, the count interpolateSize(1, 0) gives in
		// PlayRulesTest.
		frames.until(() -> puzzle.getBoard().getTileCount() == 16);
		assertEquals(1, puzzle.getLevel());
		assertEquals(0, puzzle.mode);
	}

	@Test
	public void settingsChangeSaveAndLoadOnTheNextStart() {
		Frames frames = new Frames();
		frames.tap(8);
		assertEquals(3, menu(frames).state);
		GameSettings settings = GameSettings.getInstance(frames.activity);
		GlTexture background = frames.view.renderer.background;
		// Each of buttons 28 to 31 flips one setting. Waiting for button 32's new label lets the
		// panel relabel before the checks.
		frames.tap(28);
		frames.tap(29);
		frames.tap(30);
		frames.tap(31);
		frames.until(() -> frames.onScreen(32) && "Multitap rotation on".equals(frames.view.getPanel(32).text));
		assertEquals(1, settings.background);
		assertNotSame(background, frames.view.renderer.background);
		assertFalse(settings.soundEnabled);
		// turning the last rotation off turns the others back on
		assertTrue(settings.rotationEnabled[0]);
		assertFalse(settings.rotationEnabled[1]);
		assertTrue(settings.rotationEnabled[2]);
		assertEquals("Background 2", frames.view.getPanel(28).text);
		assertEquals("Sound off", frames.view.getPanel(29).text);
		assertSame(menu(frames).noIcon, frames.view.getPanel(29).drawable);
		assertEquals("Rotation buttons on", frames.view.getPanel(30).text);
		assertEquals("Rotation gesture off", frames.view.getPanel(31).text);
		assertEquals("Multitap rotation on", frames.view.getPanel(32).text);
		frames.tap(33);
		assertEquals(1, menu(frames).state);

		// The new Frames resets the singletons, so this GameSettings is read back from storage,
		// which proves the changes were saved.
		GameSettings loaded = GameSettings.getInstance(new Frames().activity);
		assertNotSame(settings, loaded);
		assertEquals(1, loaded.background);
		assertFalse(loaded.soundEnabled);
		assertTrue(loaded.rotationEnabled[0]);
		assertFalse(loaded.rotationEnabled[1]);
		assertTrue(loaded.rotationEnabled[2]);
	}

	@Test
	public void aboutShowsTheVersionAndCredits() {
		Frames frames = new Frames();
		frames.tap(9);
		MenuScreen menu = menu(frames);
		assertEquals(4, menu.state);
		// State 4 is the about panel. Its labels are built on entry and set to null when button 33
		// returns to state 1.
		assertEquals("1.0", menu.aboutLabels[0].text);
		assertTrue(menu.aboutLabels[1].text.startsWith("Based on"));
		frames.tap(33);
		assertEquals(1, menu.state);
		assertNull(menu.aboutLabels);
	}

	@Test
	public void promoShowsInsteadOfTheNextLevelAndKeepsTheAnswer() {
		Frames frames = new Frames();
		frames.tap(7);
		GameSettings settings = GameSettings.getInstance(frames.activity);
		// With promo at 0, the next-level tap shows the promo panel, state 5, and sets promo to
		// -1. The store link then sets it to 10, and button 38 sets it to Integer.MAX_VALUE and
		// returns to the level. That last value is read back by a fresh start.
		settings.promo = 0;
		frames.solve();
		frames.tap(5);
		assertEquals(-1, settings.promo);
		assertEquals(5, menu(frames).state);
		frames.tap(35);
		assertOpened(frames, "market://details?id=com.sytevan.gr8puzzle008");
		assertEquals(10, settings.promo);
		frames.tap(36);
		assertOpened(frames, "https://www.facebook.com/examplegames");
		frames.tap(38);
		assertEquals(Integer.MAX_VALUE, settings.promo);
		assertTrue(frames.view.getActiveGameScreen() instanceof LevelScreen);
		assertEquals(Integer.MAX_VALUE, GameSettings.getInstance(new Frames().activity).promo);
	}

	/**
	 * A full down-up pair of the back key, dispatched through the activity as the system would
	 * send it.
	 */
	static void back(Frames frames) {
		frames.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backKeyClosesThePreviewThenReturnsToTheTitle() {
		Frames frames = new Frames();
		frames.tap(7);
		// The first back closes the preview and stays in the game; only a second back brings the
		// title menu.
		frames.view.showPreview();
		back(frames);
		assertFalse(frames.view.isPreviewShown());
		assertNull(frames.view.getActiveGameScreen());
		back(frames);
		assertTrue(frames.view.getActiveGameScreen() instanceof MenuScreen);

		// From the settings panel back returns to state 1, and from the level select to the title
		// menu. At the top, back finishes the activity.
		frames.tap(8);
		back(frames);
		assertEquals(1, menu(frames).state);

		frames.tap(6);
		frames.tap(10);
		back(frames);
		assertTrue(frames.view.getActiveGameScreen() instanceof MenuScreen);

		assertFalse(frames.activity.isFinishing());
		back(frames);
		assertTrue(frames.activity.isFinishing());
	}

	@Test
	public void bannerPausesInMenusResumesOnSolveAndAClickRemovesAds() {
		Frames frames = new Frames();
		// The banner is the game layout's last child, so it is drawn over the game, placed top
		// right and inactive on the title.
		AdBannerLayout banner = (AdBannerLayout) frames.activity.adView;
		assertSame(banner, frames.activity.gameLayout.getChildAt(frames.activity.gameLayout.getChildCount() - 1));
		assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertFalse(banner.isActive());

		// The start tap queues one interstitial skip; starting a level later uses it up.
		InterstitialManager interstitials = InterstitialManager.getInstance();
		frames.tap(6);
		assertEquals(1, interstitials.pendingSkips);
		frames.tap(10);
		assertFalse(banner.isActive());
		frames.tap(17);
		frames.until(() -> interstitials.pendingSkips == 0);
		frames.tap(frames.view.getWidth() / 2, frames.view.getHeight() / 2);
		// pauseAds stops the banner during play, and solving the level makes it active again.
		frames.activity.pauseAds();
		assertFalse(banner.isActive());
		frames.solve();
		assertTrue(banner.isActive());

		GameSettings settings = GameSettings.getInstance(frames.activity);
		// Opening an ad resets adMeter from 7 to 0 and empties the banner. A later createAdView
		// adds no view, so ads stay removed.
		settings.adMeter = 7;
		((ViewAdListener) Frames.get(banner, "adListener")).onAdOpened();
		assertEquals(0, settings.adMeter);
		assertEquals(0, banner.getChildCount());
		banner.createAdView();
		assertEquals(0, banner.getChildCount());
		// the banner's reload timer ends with the activity
		assertNotNull(Frames.get(banner, "timer"));
		// Pausing, stopping and destroying the activity sets the banner's timer field back to
		// null.
		frames.controller.pause().stop().destroy();
		assertNull(Frames.get(banner, "timer"));
	}
}
