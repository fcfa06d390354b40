/*
 * Checks PointsManager's guards and its queue of unsent coins without starting the activity. Each
 * test resets the singletons, takes a fresh manager for the bare application and sets its fields
 * directly, so no coin service call has to succeed first.
 */
package com.sytevan.gr8puzzle008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PointsManager's rules over the coin service. */
@RunWith(RobolectricTestRunner.class)
public class CoinsRulesTest {
	@Test
	public void aSpendIsRefusedWhileTheBalanceIsUnknownOrTooLow() {
		Frames.resetSingletons();
		PointsManager points = PointsManager.getInstance(RuntimeEnvironment.getApplication());
		// A balance of -1 stands for one not yet known: the text shows question marks and any
		// spend is refused, leaving -1 in place.
		points.points = -1;
		assertEquals("???", points.getPointsText());
		assertFalse(points.spendPoints(1, null));
		assertEquals(-1, points.getPoints());
		points.points = 10;
		assertFalse(points.spendPoints(11, null));
		assertEquals(10, points.getPoints());
		assertEquals("10", points.getPointsText());
	}

	@Test
	public void pendingCoinsStayOnFailureAndClearOnSuccess() {
		Frames.resetSingletons();
		PointsManager points = PointsManager.getInstance(RuntimeEnvironment.getApplication());
		points.pendingPoints = 9;
		// A failed rollback leaves the 9 pending as they were, while a failed award of 4 adds to
		// them, 9 + 4 = 13. Flushing then moves all 13 into the balance and empties the queue.
		new AwardRollbackListener(points, 9).getAwardPointsResponseFailed("coins");
		assertEquals(9, points.pendingPoints);
		new AwardPointsListener(points, 4).getAwardPointsResponseFailed("coins");
		assertEquals(13, points.pendingPoints);
		points.flushPendingPoints();
		assertEquals(0, points.pendingPoints);
		assertEquals(13, points.getPoints());
	}
}
