/*
 * Plays levels through the activity under Frames, touching the view as a player would and reading
 * the board, the pieces and the singletons to check the results. Helpers fetch the current board
 * and its private grid, hold a button for 5.1 s, pinch about a point and drag across empty space.
 * Several tests first place pieces with setTranslation, so a touch lands on a known piece at a
 * known spot. The last test pauses one activity and builds another to show that the saved game,
 * progress and pending coins come back.
 */
package com.sytevan.gr8puzzle008;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Playing a level: start, move, join, rotate, zoom, solve, next level, penalties, save and restore. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	static PuzzleBoard board(Frames frames) {
		return PuzzleState.getInstance(frames.activity).getBoard();
	}

	/**
	 * The grid keeps its order across a save and restore; the restore test matches pieces by this
	 * index.
	 */
	static PuzzlePiece[] grid(Frames frames) {
		return (PuzzlePiece[]) Frames.get(board(frames), "gridTiles");
	}

	@Test
	public void levelStartsWithItsIntroLoadsTheBoardAndFitsIt() {
		Frames frames = new Frames();
		frames.tap(6);
		frames.tap(10);
		frames.tap(17);
		LevelScreen intro = (LevelScreen) frames.view.getActiveGameScreen();
		// The intro shows mode 2. The board is loaded once the intro's solution texture exists,
		// and a tap in the middle dismisses it.
		assertEquals(2, intro.mode);
		frames.until(() -> intro.solution != null && intro.solution.texture != null);
		assertEquals(16, board(frames).getTileCount());
		frames.tap(frames.view.getWidth() / 2, frames.view.getHeight() / 2);
		assertNull(frames.view.getActiveGameScreen());
		// autoFitPending clears once the view has fitted the board. The extra 300 ms lets the zoom
		// tweens settle before checking that no piece lies outside the drawn area and that both
		// centres agree within 2 px.
		frames.until(() -> !frames.view.autoFitPending);
		frames.run(300);
		assertFalse(board(frames).hasTileOutside(frames.view.getDrawRect(), frames.view.getScale()));
		// the view centres on the pieces
		Rect tiles = board(frames).computeTileBounds();
		Rect seen = frames.view.getDrawRect();
		assertEquals(tiles.centerX(), seen.centerX(), 2);
		assertEquals(tiles.centerY(), seen.centerY(), 2);
	}

	@Test
	@Config(qualifiers = "land")
	public void theTallPicturesPreviewFitsAWideView() {
		Frames frames = new Frames();
		// Progress at 3 makes button 19, level 3, playable; the landscape qualifier makes the view
		// wider than it is tall.
		LevelProgressManager.peekInstance().setProgressUpTo(3, 0, frames.activity);
		frames.startLevel(0, 19);
		// a new level opens with its preview
		assertTrue(frames.view.isPreviewShown());
		Rect preview = frames.view.getPreviewRect();
		assertTrue(preview.height() > preview.width());
		assertTrue(frames.view.getWidth() > frames.view.getHeight());
		// The tall preview keeps its shape but is limited to 8/10 of the view's height.
		assertTrue(preview.height() <= frames.view.getHeight() * 8 / 10);
	}

	@Test
	public void aDraggedPieceFollowsTheFingerAndJoinsItsNeighbour() {
		Frames frames = new Frames();
		frames.startLevel(0, 17);
		PuzzleBoard board = board(frames);
		PuzzlePiece[] grid = grid(frames);
		PuzzlePiece left = grid[0];
		PuzzlePiece right = grid[1];
		float x = -board.offsetAnimatorX.getValue();
		float y = -board.offsetAnimatorY.getValue();
		// Moving every piece 5000 away leaves only left and right near the centre, so the drag
		// finds right and can join it only to left.
		for (PuzzlePiece piece : grid) {
			piece.setTranslation(piece.posX + 5000, piece.posY + 5000);
		}
		// x, y is minus the board offset, the world point toScreen maps to the view's centre.
		left.setTranslation(x, y);
		right.setTranslation(x, y + 150);
		// A 99 ms vibration first, so the 10 ms read later must come from a new vibration made by
		// the join.
		frames.activity.getSystemService(android.os.Vibrator.class).vibrate(99);

		// Dropping right 4 across and 3 up from its place beside left is within reach. It joins
		// left, 16 groups become 15, the glue sound plays and the game is stored.
		float homeX = x + right.posX - left.posX + 4;
		float homeY = y + right.posY - left.posY - 3;
		frames.drag(x, y + 150, homeX, homeY);
		assertEquals(homeX, right.getTranslationX(), 5);
		assertSame(left.getGroup(), right.getGroup());
		assertEquals(15, frames.groupCount());
		assertTrue(shadowOf(SoundPlayer.getInstance(frames.activity).soundPool).wasResourcePlayed(R.raw.glued));
		assertEquals(10, shadowOf(frames.activity.getSystemService(android.os.Vibrator.class)).getMilliseconds());
		assertTrue(new File(frames.activity.getFilesDir(), "storedgame").exists());

		// Dragging left by (40, -30) carries the joined right with it, keeping the distance
		// between their homes.
		frames.drag(x, y, x + 40, y - 30);
		assertEquals(x + 40, left.getTranslationX(), 2);
		assertEquals(right.posX - left.posX, right.getTranslationX() - left.getTranslationX(), 2);

		float panX = board.offsetAnimatorX.getValue();
		// A drag starting 100 left of and 200 below the centre meets no piece, so it pans the
		// board: the offset falls by more than 20 and left stays put.
		frames.drag(x - 100, y + 200, x - 160, y + 200);
		assertTrue(board.offsetAnimatorX.getValue() < panX - 20);
		assertEquals(x + 40, left.getTranslationX(), 2);
	}

	@Test
	public void buttonsGestureAndMultitapTurnTheTopPieceByQuarters() {
		Frames frames = new Frames();
		// Tap 7 continues the puzzle. Buttons 4 and 3 turn the top piece a quarter forward and
		// back, wrapping through 360.
		frames.tap(7);
		PuzzleBoard board = board(frames);
		frames.run(300);
		PuzzlePiece top = board.getTopTile();
		float start = top.rotation.getValue();
		frames.tap(4);
		frames.until(() -> top.rotation.getValue() == (start + 90) % 360);
		frames.tap(3);
		frames.until(() -> top.rotation.getValue() == start);

		// Moving the top piece under the view's centre puts the first finger on it.
		top.setTranslation(-board.offsetAnimatorX.getValue(), -board.offsetAnimatorY.getValue());
		float[] at = frames.toScreen(top.getTranslationX(), top.getTranslationY());
		frames.touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		// The second finger starts 100 px to the right and moves to (50, 87), still about 100 px
		// away but 60 degrees round. The piece turns more than 30 degrees while held and snaps to
		// a new quarter on release.
		frames.touch2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at[0], at[1], at[0] + 100, at[1]);
		frames.touch2(MotionEvent.ACTION_MOVE, at[0], at[1], at[0] + 50, at[1] + 87);
		assertTrue(Math.abs(top.rotation.getValue() - start) > 30);
		frames.touch2(MotionEvent.ACTION_UP, at[0], at[1], at[0] + 50, at[1] + 87);
		frames.until(() -> top.rotation.getValue() % 90 == 0 && top.rotation.getValue() != start);
		float turned = top.rotation.getValue();

		// With multitap on, after 600 ms of frames, two quick taps on the piece turn it a quarter
		// and leave it the top piece.
		GameSettings.getInstance(frames.activity).rotationEnabled[2] = true;
		frames.run(600);
		frames.tap(at[0], at[1]);
		frames.tap(at[0], at[1]);
		frames.until(() -> top.rotation.getValue() == (turned + 90) % 360);
		assertSame(top, board.getTopTile());
	}

	@Test
	public void pinchZoomsWithinItsLimitsLockStopsItAndPreviewToggles() {
		Frames frames = new Frames();
		frames.tap(7);
		float cx = frames.view.getWidth() / 2;
		float cy = frames.view.getHeight() / 2;
		// Spreading from 50 to 400 px off centre asks for 8 times the zoom, and closing from 200
		// to 6 for far less; the scale stops at its limits, 3 and 0.3.
		pinch(frames, cx, cy, 50, 400);
		frames.until(() -> frames.view.getScale() == 3);
		pinch(frames, cx, cy, 200, 6);
		frames.until(() -> frames.view.getScale() == 0.3f);

		// Button 2 locks input and gives way to button 1. While locked, neither a pinch nor an
		// empty drag changes the view, and tapping 1 unlocks it.
		frames.tap(2);
		assertTrue(frames.view.isInputLocked());
		frames.until(() -> frames.onScreen(1) && !frames.onScreen(2));
		pinch(frames, cx, cy, 50, 200);
		frames.run(100);
		assertEquals(0.3f, frames.view.getScale(), 0);
		PuzzleBoard board = board(frames);
		float panX = board.offsetAnimatorX.getValue();
		emptyDrag(frames, -60);
		assertEquals(panX, board.offsetAnimatorX.getValue(), 0);
		frames.tap(1);
		assertFalse(frames.view.isInputLocked());
		emptyDrag(frames, -60);
		assertNotEquals(panX, board.offsetAnimatorX.getValue(), 0);

		frames.tap(0);
		assertTrue(frames.view.isPreviewShown());
		frames.tap(0);
		assertFalse(frames.view.isPreviewShown());
	}

	@Test
	public void solvingStopsTheTimerRecordsTheBestAwardsCoinsOnceAndOpensTheNextLevel() {
		Frames frames = new Frames();
		frames.startLevel(0, 17);
		PuzzleState puzzle = PuzzleState.getInstance(frames.activity);
		LevelProgressManager progress = LevelProgressManager.peekInstance();
		// Level 1 is the only one open on difficulty 0 before the solve.
		assertEquals(1, progress.getProgress(0));
		frames.solve();
		assertTrue(board(frames).isSolved());
		// The clock stops at the solve: 200 ms later the time is the same, and it is stored as the
		// progress value at (0, 0, 1). Progress rises to 2 and the level's coins are paid.
		long time = puzzle.getElapsedTime();
		frames.run(200);
		assertEquals(time, puzzle.getElapsedTime());
		LevelScreen solved = (LevelScreen) frames.view.getActiveGameScreen();
		assertEquals(1, solved.mode);
		assertEquals(time, progress.progress.getValue(0, 0, 1));
		assertEquals(2, progress.getProgress(0));
		frames.until(() -> solved.solution.texture != null);
		assertTrue(shadowOf(SoundPlayer.getInstance(frames.activity).soundPool).wasResourcePlayed(R.raw.solved));
		assertEquals(BitmapCache.getSolveReward(1, 0, true), PointsManager.getInstance(frames.activity).getPoints());

		// Button 5 goes on to level 2 with 20 pieces. The coins stay at one reward, so the award
		// is not paid again.
		frames.tap(5);
		assertEquals(BitmapCache.getSolveReward(1, 0, true), PointsManager.getInstance(frames.activity).getPoints());
		frames.dismissIntro();
		assertEquals(2, puzzle.getLevel());
		assertEquals(2, progress.getProgress(0));
		assertEquals(20, board(frames).getTileCount());
		assertFalse(board(frames).isSolved());
	}

	@Test
	public void theLastLevelLeadsToTheNextDifficultyAndAfterTheHardestToCongratulations() {
		Frames frames = new Frames();
		PuzzleState puzzle = PuzzleState.getInstance(frames.activity);
		// view.startLevel(20, 0) jumps to level 20 of difficulty 0. Solving it and going on opens
		// level 1 of difficulty 1 and stores that difficulty in the settings.
		frames.view.startLevel(20, 0);
		frames.dismissIntro();
		frames.solve();
		frames.tap(5);
		frames.dismissIntro();
		assertEquals(1, puzzle.mode);
		assertEquals(1, puzzle.getLevel());
		assertEquals(1, GameSettings.getInstance(frames.activity).difficulty);

		// After level 20 of difficulty 2 the next-level tap starts the Congratulations activity,
		// which is then built from that intent.
		frames.view.startLevel(20, 2);
		frames.dismissIntro();
		frames.solve();
		frames.tap(5);
		Intent next = shadowOf(frames.activity).getNextStartedActivity();
		assertEquals(Congratulations.class.getName(), next.getComponent().getClassName());
		Congratulations shown = Robolectric.buildActivity(Congratulations.class, next).setup().get();
		// The layout's root is the first child of the content frame, a TextView holding the
		// congratulations string.
		TextView text = (TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(shown.getString(R.string.congratulations), text.getText().toString());
	}

	/**
	 * Presses the button's centre, runs 5.1 s of frames and then lifts, the long press the penalty
	 * test uses.
	 */
	static void hold(Frames frames, int button) {
		android.graphics.Rect r = new android.graphics.Rect(frames.view.getPanel(button).getCurrentRect());
		frames.touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
		frames.run(5100);
		frames.touch(MotionEvent.ACTION_UP, r.centerX(), r.centerY());
	}

	@Test
	public void longPressesSwitchPenaltiesThatAddTimeAndPlacePieces() {
		Frames frames = new Frames();
		frames.tap(7);
		frames.until(() -> frames.settled() && frames.onScreen(3) && frames.onScreen(4));
		PuzzleState puzzle = PuzzleState.getInstance(frames.activity);
		GameSettings settings = GameSettings.getInstance(frames.activity);
		PuzzlePiece top = board(frames).getTopTile();
		float angle = top.rotation.getValue();
		// Without penalties, a long press on 3 acts as a click. The clock stays under an hour
		// (3600000 ms), and the top piece turns left, to angle + 270.
		hold(frames, 3);
		// without the switch a long press is a click: the top piece turns left
		assertTrue(puzzle.getElapsedTime() < 3600000);
		frames.until(() -> top.rotation.getValue() == (angle + 270) % 360);
		// A long press on 4 turns penalties on and, unlike a click, leaves the piece unturned.
		hold(frames, 4);
		assertTrue(settings.penaltiesEnabled);
		frames.run(400);
		assertEquals((angle + 270) % 360, top.rotation.getValue(), 0);

		// With penalties on, a long press on 3 adds more than an hour and marks the board
		// scrambled; the mark is cleared by the next frame.
		hold(frames, 3);
		assertTrue(puzzle.getElapsedTime() > 3600000);
		assertTrue(board(frames).scrambled);
		frames.frame();
		assertFalse(board(frames).scrambled);
		// A long press on 0 pushes the time past 11 hours (39600000 ms) without showing the
		// preview. After one frame the pieces are placed so that at most two groups remain.
		hold(frames, 0);
		assertTrue(puzzle.getElapsedTime() > 39600000);
		assertFalse(frames.view.isPreviewShown());
		frames.frame();
		assertTrue(frames.groupCount() <= 2);
	}

	@Test
	public void leavingSavesTheGameAndAFreshStartRestoresItWithProgressAndBestTimes() {
		Frames frames = new Frames();
		frames.startLevel(0, 17);
		frames.solve();
		// The best time of level 1, read before going on, to compare after the restart.
		long best = LevelProgressManager.peekInstance().progress.getValue(0, 0, 1);
		frames.tap(5);
		frames.dismissIntro();
		frames.until(() -> !frames.view.autoFitPending);
		frames.run(300);
		PuzzleBoard board = board(frames);
		PuzzlePiece[] grid = grid(frames);
		// An offset of -12 and 3 pending coins are values the restart must bring back; the 300 ms
		// of frames lets the offset stand before pausing saves the game.
		board.offsetAnimatorX.reset(-12);
		PointsManager.getInstance(frames.activity).pendingPoints = 3;
		frames.run(300);
		frames.controller.pause();
		long time = PuzzleState.getInstance(frames.activity).getElapsedTime();

		// The new Frames resets the singletons, so all that follows is read back from storage. The
		// board is a new object, while the level, offset and piece places match, and the elapsed
		// time is within 100 ms.
		Frames again = new Frames();
		PuzzleState puzzle = PuzzleState.getInstance(again.activity);
		assertNotSame(board, puzzle.getBoard());
		assertEquals(2, puzzle.getLevel());
		assertEquals(0, puzzle.mode);
		assertTrue(puzzle.isPlaying());
		assertEquals(time, puzzle.getElapsedTime(), 100);
		assertEquals(-12, puzzle.getBoard().offsetAnimatorX.getValue(), 0.01);
		PuzzlePiece[] restored = grid(again);
		// Pieces are compared by grid index, so the restore must keep the grid's order.
		for (int i = 0; i < grid.length; i++) {
			assertEquals(grid[i].getTranslationX(), restored[i].getTranslationX(), 0.01);
			assertEquals(grid[i].getTranslationY(), restored[i].getTranslationY(), 0.01);
		}
		// The pending coins and the progress, with its best time, survive the restart too.
		assertEquals(3, PointsManager.getInstance(again.activity).pendingPoints);
		LevelProgressManager progress = LevelProgressManager.peekInstance();
		assertEquals(2, progress.getProgress(0));
		assertEquals(best, progress.progress.getValue(0, 0, 1));
	}

	/**
	 * First finger down at from left of the point, second at from right, then both move to to on
	 * each side and lift. The span goes from 2 * from to 2 * to.
	 */
	static void pinch(Frames frames, float cx, float cy, float from, float to) {
		frames.touch(MotionEvent.ACTION_DOWN, cx - from, cy);
		frames.touch2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - from, cy, cx + from, cy);
		frames.touch2(MotionEvent.ACTION_MOVE, cx - to, cy, cx + to, cy);
		frames.touch2(MotionEvent.ACTION_UP, cx - to, cy, cx + to, cy);
	}

	/** Drags across the view where no piece lies (all are moved far away first). */
	static void emptyDrag(Frames frames, float dx) {
		for (PuzzlePiece piece : grid(frames)) {
			piece.setTranslation(piece.posX + 5000, piece.posY + 5000);
		}
		// Refreshes the board's bounds after the move, before the touches go in.
		board(frames).updateBounds();
		float cx = frames.view.getWidth() / 2;
		float cy = frames.view.getHeight() / 2;
		frames.touch(MotionEvent.ACTION_DOWN, cx, cy);
		frames.touch(MotionEvent.ACTION_MOVE, cx + dx, cy);
		frames.touch(MotionEvent.ACTION_UP, cx + dx, cy);
	}
}
