/*
 * Checks the rules of the board, the saves and the level scaling on objects built directly,
 * without the activity or its frames. setUp resets the singletons, creates LevelProgressManager
 * for the application context, and sets up a small board whose private grid the tests reach by
 * reflection. The tests then move pieces with setTranslation and call the board's joining,
 * snapping and solving methods. Saves are written raw through the file classes to check how other
 * formats load.
 */
package com.sytevan.gr8puzzle008;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that playing rests on. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {
	Context context;
	PuzzleBoard board;
	PuzzlePiece[] grid;

	@Before
	public void setUp() {
		Frames.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		LevelProgressManager.getInstance(context);
		board = new PuzzleBoard();
		board.setupGrid(context, 1, 2, 2, 300, 300, false);
		grid = (PuzzlePiece[]) Frames.get(board, "gridTiles");
		for (PuzzlePiece piece : grid) {
			// Tripling each home offset triples the gaps between neighbours, so no two pieces
			// start where they would join.
			piece.setTranslation(piece.posX * 3, piece.posY * 3);
		}
	}

	@Test
	public void neighboursJoinOnlyInPlaceAtTheSameTurnAndOneGroupSolves() {
		PuzzlePiece a = grid[0];
		PuzzlePiece b = grid[1];
		float dx = b.posX - a.posX;
		// dx/4 + 2 past its place is beyond the joining reach, while dx/5 is within it. Even at
		// that spot, a piece turned to 90 does not join.
		b.setTranslation(a.getTranslationX() + dx + dx / 4 + 2, a.getTranslationY());
		assertFalse(a.tryConnect());
		b.setTranslation(a.getTranslationX() + dx + dx / 5, a.getTranslationY());
		b.rotation.reset(90);
		assertFalse(a.tryConnect());
		b.rotation.reset(0);
		// While a is being dragged tryConnect refuses; the join happens when endDrag runs.
		assertTrue(board.startDrag(a.getTranslationX(), a.getTranslationY()));
		assertFalse(a.tryConnect());
		board.endDrag();
		assertSame(a.getGroup(), b.getGroup());
		// The join sets an edge flag on each piece, index 3 on a and index 2 on b. Two pieces out
		// of four still make more than one group, so the puzzle is not solved.
		assertTrue(a.connected[3] && b.connected[2]);
		assertFalse(board.updateSolved());

		PieceGroup merged = a.getGroup();
		// Merging a group with itself keeps its two pieces, with no duplicates added.
		merged.merge(merged);
		assertEquals(2, merged.pieces.length);

		for (PuzzlePiece piece : grid) {
			piece.setTranslation(piece.posX, piece.posY);
		}
		// With every piece at home, resetTiles regroups them into one group, which is what makes
		// updateSolved return true.
		board.resetTiles();
		assertTrue(board.updateSolved());
		assertTrue(board.isSolved());
		assertSame(grid[0].getGroup(), grid[3].getGroup());
	}

	@Test
	public void snappedTurnsAreQuartersWithinAFullCircleAndTurnTheGroup() {
		PuzzlePiece a = grid[0];
		PuzzlePiece b = grid[1];
		a.getGroup().merge(b.getGroup());
		// 450 snaps to 90 once reduced within a full circle. The whole merged group turns with a.
		a.rotation.reset(450);
		board.snapRotation(a);
		assertEquals(90, a.rotation.getValue(), 0);
		assertEquals(90, b.rotation.getValue(), 0);
		// Turning a quarter about a swaps the axes of b's offset from a: the horizontal distance
		// between their homes becomes a vertical one, and their x values become equal.
		assertEquals(a.getTranslationX(), b.getTranslationX(), 0.01);
		assertEquals(a.getTranslationY() + (b.posX - a.posX), b.getTranslationY(), 0.01);
		// -100 lies nearest the quarter at -90, which maps into the circle as 270.
		a.rotation.reset(-100);
		board.snapRotation(a);
		assertEquals(270, a.rotation.getValue(), 0);
	}

	@Test
	public void progressSurvivesMaskedAndOlderFilesKeepOnlyRealTimes() {
		SaveData data = new SaveData();
		// Values set for different index triples come back after save and load, and a triple never
		// set reads 0.
		data.flags[1] = 7;
		data.setValue(0, 1, 5, 1234);
		data.setValue(1, 2, 20, 98765);
		data.save(context);
		SaveData loaded = new SaveData();
		assertTrue(loaded.load(context));
		assertEquals(7, loaded.flags[1]);
		assertEquals(1234, loaded.getValue(0, 1, 5));
		assertEquals(98765, loaded.getValue(1, 2, 20));
		assertEquals(0, loaded.getValue(1, 2, 19));

		ProgressFileStorage old = new ProgressFileStorage();
		assertTrue(old.openProgressForWriting(context));
		// A file written raw in an older layout still loads. flags[0] reads 3 and the first time
		// 4000, while the second written time reads back as 0.
		for (int value : new int[] { 4, 1, 3, 1, 1, 2, 4000, 2999 }) {
			old.writeInt(value);
		}
		loaded = new SaveData();
		assertTrue(loaded.load(context));
		assertEquals(3, loaded.flags[0]);
		assertEquals(4000, loaded.getValue(0, 0, 0));
		assertEquals(0, loaded.getValue(0, 0, 1));

		ProgressFileStorage newer = new ProgressFileStorage();
		assertTrue(newer.openProgressForWriting(context));
		// A progress file whose first int is 6 makes load return false.
		newer.writeInt(6);
		assertFalse(new SaveData().load(context));
	}

	@Test
	public void aSavedGameOfAnUnknownFormatIsNotRestored() {
		StoredGameFile file = new StoredGameFile();
		assertTrue(file.openStoredGameForWriting(context));
		// A stored game whose first int is 6 is not restored, and the state is left without a
		// board.
		file.writeInt(6);
		PuzzleState state = new PuzzleState();
		state.attachContext(context);
		assertFalse(state.restoreState());
		assertNull(state.getBoard());
	}

	@Test
	public void progressIsCappedAtTheLastLevelAndNeverLowered() {
		LevelProgressManager progress = LevelProgressManager.peekInstance();
		// Asking for 25 on difficulty 1 caps at 20 and also raises difficulty 0 to 20, leaving the
		// other four at 1. A lower request then returns false.
		assertTrue(progress.setProgressUpTo(25, 1, context));
		assertArrayEquals(new int[] { 20, 20, 1, 1, 1, 1 }, progress.progress.flags);
		assertFalse(progress.setProgressUpTo(5, 1, context));
		// raiseLevelProgress likewise caps 30 at 20, and refuses 3 because that would lower the
		// value.
		assertTrue(progress.raiseLevelProgress(2, 30, context));
		assertEquals(20, progress.getProgress(2));
		assertFalse(progress.raiseLevelProgress(2, 3, context));
		assertEquals(20, progress.getProgress(2));
	}

	@Test
	public void pieceCountsRiseOverTheFirstHalfAndCoinsFollowThem() {
		// Piece counts rise from 16 at level 1 to 100 at level 11 and stay there. Level 6 lies
		// halfway: 16 + (100 - 16) / 2 = 58. Difficulty 2 at level 6 gives 125.
		assertEquals(16, BitmapCache.interpolateSize(1, 0));
		assertEquals(58, BitmapCache.interpolateSize(6, 0));
		assertEquals(100, BitmapCache.interpolateSize(11, 0));
		assertEquals(100, BitmapCache.interpolateSize(20, 0));
		assertEquals(125, BitmapCache.interpolateSize(6, 2));
		// Level 1 of difficulty 0 pays 5 with the flag true and 4 without it.
		assertEquals(5, BitmapCache.getSolveReward(1, 0, true));
		assertEquals(4, BitmapCache.getSolveReward(1, 0, false));
		// 3723456 ms is 1 h, 2 min and 3.456 s, shown to tenths as 01:02:03.4.
		assertEquals("01:02:03.4", Stopwatch.formatTime(3723456));
		// a small count on a tall picture gets the 3 by 3 minimum
		PuzzleBoard tall = new PuzzleBoard();
		tall.setupByTileCount(context, 3, 5, 300, 300, false);
		assertEquals(9, tall.getTileCount());
	}
}
