/*
 * Plays coin flows end to end through the activity, and reads the coin-service client's private
 * balance by reflection to compare it with PointsManager's own count. Helpers find a popup among
 * the GL tasks the view has queued, and open the level select of difficulty 0 to tap a level
 * button and return the dialog it opened. The tests cover the award on solving, the unlock dialog
 * when coins are short, a paid unlock and a refused one, and a failed award carried over a
 * restart.
 */
package com.sytevan.gr8puzzle008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Coins: awards, the balance, unlocking a level and earning more, through the coin service. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
	/**
	 * The balance held by the current coin-service client, as against the manager's count, which
	 * can differ from it.
	 */
	static int balance() {
		return (Integer) Frames.get(TapjoyConnect.getTapjoyConnectInstance(), "balance");
	}

	/**
	 * A popup counts as shown while its FadingButton waits in the view's pending GL tasks; null
	 * means none with that text is queued.
	 */
	static FadingButton popup(Frames frames, String text) {
		for (Object task : frames.view.pendingGlTasks) {
			if (task instanceof FadingButton && ((FadingButton) task).text.equals(text)) {
				return (FadingButton) task;
			}
		}
		return null;
	}

	/**
	 * The same taps Frames.startLevel makes for difficulty 0, stopping at the level button; the
	 * dialog comes from Robolectric's record of the latest one shown.
	 */
	static UnlockLevelDialog openLevelSelectAndTap(Frames frames, int button) {
		frames.tap(6);
		frames.tap(10);
		frames.tap(button);
		return (UnlockLevelDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void solvingAwardsTheLevelsCoinsOnceAndShowsThem() {
		Frames frames = new Frames();
		PointsManager points = PointsManager.getInstance(frames.activity);
		assertEquals(0, points.getPoints());
		frames.startLevel(0, 17);
		frames.solve();
		// Reward for level 1 of difficulty 0; the popup's text is exactly this number.
		int award = BitmapCache.getSolveReward(1, 0, true);
		frames.until(() -> popup(frames, "" + award) != null);
		assertEquals(award, balance());
		assertEquals(award, points.getPoints());
		// Leaving and coming back once the popup is gone shows the balance still at one award, so
		// reopening pays nothing more.
		frames.until(() -> popup(frames, "" + award) == null);
		MenuTest.back(frames);
		frames.tap(6);
		frames.tap(10);
		assertEquals(award, balance());
		assertEquals("" + award, points.getPointsText());
		frames.until(() -> ((LevelSelectScreen) frames.view.getActiveGameScreen()).coinCounter.coinTexture != null);
	}

	@Test
	public void theUnlockDialogShowsBalanceAndPriceAndEarningMoreGivesNothing() {
		Frames frames = new Frames();
		// 10 coins are below the level 2 price, so the dialog hides the unlock button and shows
		// the not-enough text.
		PointsManager.getInstance(frames.activity).awardPoints(10);
		UnlockLevelDialog dialog = openLevelSelectAndTap(frames, 18);
		assertEquals("Unlock level 2", shadowOf(dialog).getTitle().toString());
		assertEquals("10", dialog.coinsText.getText().toString());
		assertEquals("" + BitmapCache.getUnlockPrice(2, 0), dialog.priceText.getText().toString());
		assertEquals(View.GONE, dialog.unlockButton.getVisibility());
		assertEquals(View.VISIBLE, dialog.notEnoughText.getVisibility());
		// Earn more closes the dialog. Tapping 27 and running frames afterwards must still leave
		// 10 coins and progress at level 1.
		dialog.earnMoreButton.performClick();
		assertFalse(dialog.isShowing());
		frames.tap(27);
		frames.run(200);
		assertEquals(10, balance());
		assertEquals(1, LevelProgressManager.peekInstance().getProgress(0));
	}

	@Test
	public void unlockingSpendsThePriceAndARefusedSpendUnlocksNothing() throws InterruptedException {
		Frames frames = new Frames();
		PointsManager points = PointsManager.getInstance(frames.activity);
		// 50 covers the level 2 price, as the visible unlock button confirms.
		points.awardPoints(50);
		UnlockLevelDialog dialog = openLevelSelectAndTap(frames, 18);
		int price = BitmapCache.getUnlockPrice(2, 0);
		assertEquals("Unlock for " + price + " coins", dialog.unlockButton.getText().toString());
		assertEquals(View.VISIBLE, dialog.unlockButton.getVisibility());
		dialog.unlockButton.performClick();
		assertFalse(dialog.isShowing());
		assertEquals(50 - price, balance());
		assertEquals(50 - price, points.getPoints());
		assertEquals(2, LevelProgressManager.peekInstance().getProgress(0));
		// leaving before a frame drew the renewed counter: its fade-out ends without an error
		Analytics.lastError = "";
		MenuTest.back(frames);
		Thread.sleep(1100);
		frames.frame();
		assertEquals("", Analytics.lastError);
		frames.tap(6);
		frames.tap(10);
		frames.until(() -> "select_level_2".equals(frames.view.getPanel(18).tag));

		// Only the local count is raised to 1000, while the service still holds 50 - price. The
		// local check passes, but the spend is refused: the balance is unchanged, progress stays
		// at 2 and the error popup is queued.
		points.points = 1000;
		frames.tap(19);
		dialog = (UnlockLevelDialog) ShadowDialog.getLatestDialog();
		dialog.unlockButton.performClick();
		assertFalse(dialog.isShowing());
		assertEquals(50 - price, balance());
		assertEquals(2, LevelProgressManager.peekInstance().getProgress(0));
		assertTrue(popup(frames, frames.activity.getString(R.string.an_error_occured_during_unlocking_)) != null);
	}

	@Test
	public void aFailedAwardIsKeptSavedWithTheGameAndSentAgainAfterTheNextGoodAnswer() {
		Frames frames = new Frames();
		// A failed award leaves its 7 coins pending. Pausing saves them with the game, and the
		// second Frames restores them.
		new AwardPointsListener(PointsManager.getInstance(frames.activity), 7).getAwardPointsResponseFailed("coins");
		assertEquals(7, PointsManager.getInstance(frames.activity).pendingPoints);
		frames.controller.pause();

		Frames again = new Frames();
		PointsManager points = PointsManager.getInstance(again.activity);
		assertEquals(7, points.pendingPoints);
		// After this solve pending drops to 0 and the balance is the reward plus the 7, so the
		// queued coins go out with the next award.
		again.tap(7);
		again.solve();
		again.run(300);
		assertEquals(0, points.pendingPoints);
		assertEquals(BitmapCache.getSolveReward(1, 2, true) + 7, balance());
		assertEquals(balance(), points.getPoints());
	}
}
