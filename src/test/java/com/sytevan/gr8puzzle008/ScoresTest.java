/*
 * Checks that solve times reach the local score server started for each test and come back into
 * the saved progress. Each test starts the server first and resets the singletons. It then takes
 * the progress and the ScoreServer from the fresh LevelProgressManager. Submits and fetches may
 * finish later, so checks on their effects poll through until.
 */
package com.sytevan.gr8puzzle008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** World best times through the stand-in score server. */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
	StandInScoreServer scores;
	SaveData records;
	ScoreServer server;

	@Before
	public void startServer() throws Exception {
		scores = new StandInScoreServer();
		Frames.resetSingletons();
		Context context = RuntimeEnvironment.getApplication();
		records = LevelProgressManager.getInstance(context).progress;
		server = ScoreServer.getInstance(context);
	}

	@After
	public void stopServer() {
		// The third test stops the server itself and clears this field, so the null check keeps
		// stop from running twice.
		if (scores != null) {
			scores.stop();
		}
	}

	/**
	 * Polls up to 500 times, 20 ms apart (about 10 seconds), then fails if the condition still
	 * does not hold.
	 */
	static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void aSolveSubmitsItsTimeAndTheNextFetchShowsItAsTheWorldBest() {
		Frames frames = new Frames();
		frames.tap(7);
		frames.run(1000);
		frames.solve();
		PuzzleState puzzle = PuzzleState.getInstance(frames.activity);
		long time = puzzle.getElapsedTime();
		SaveData progress = LevelProgressManager.peekInstance().progress;
		// Index 1 of the saved values holds the world best times; the server keys this solve as
		// difficulty 2, level 1.
		frames.until(() -> progress.getValue(1, 2, 1) == time);
		assertEquals(time, (long) scores.times.get("gr8puzzle008/2/1"));
		assertTrue(puzzle.hasRecord(1));
		assertEquals(Stopwatch.formatTime(time), puzzle.formatRecord(1));
	}

	@Test
	public void fetchedTimesMergeWithLocalRecordsAndOneLocalRecordIsResubmitted() throws Exception {
		scores.times.put("gr8puzzle008/0/1", 8000);
		scores.times.put("gr8puzzle008/0/2", 3000);
		records.setValue(0, 0, 1, 4000);
		records.setValue(0, 0, 3, 500);
		records.setValue(0, 0, 4, 6000);
		// Expected: level 1 keeps local 4000 over the fetched 8000, level 2 takes the fetched
		// 3000, level 3 reads 0 and level 4 keeps local 6000; only level 1 goes back to the
		// server.
		new TimesFetcher(server).run();
		assertEquals(4000, records.getValue(1, 0, 1));
		assertEquals(3000, records.getValue(1, 0, 2));
		assertEquals(0, records.getValue(1, 0, 3));
		assertEquals(6000, records.getValue(1, 0, 4));
		until(() -> scores.times.get("gr8puzzle008/0/1") == 4000);
		assertNull(scores.times.get("gr8puzzle008/0/3"));
		assertNull(scores.times.get("gr8puzzle008/0/4"));
	}

	@Test
	public void aSubmittedTimeArrivesDecodedAndAFailedFetchKeepsTheRecords() throws Exception {
		server.submitTime(2, 13, 65432);
		until(() -> records.getValue(1, 2, 13) == 65432);
		assertEquals(65432, (int) scores.times.get("gr8puzzle008/2/13"));

		// With the server stopped the fetch cannot connect, and the world best fetched above must
		// survive that failure.
		scores.stop();
		scores = null;
		new TimesFetcher(server).run();
		assertEquals(65432, records.getValue(1, 2, 13));
	}
}
