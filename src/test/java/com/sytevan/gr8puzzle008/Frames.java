package com.sytevan.gr8puzzle008;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.tapjoy.TapjoyConnect;

/**
 * Starts GameActivity under Robolectric and plays the part of the GL thread that Robolectric lacks:
 * the surface calls, then a frame about every 16 ms with the stand-in GL. Touches go to the view as
 * the system sends them.
 */
class Frames {
	static final GL10 GL = NullGL.create();

	final ActivityController<GameActivity> controller;
	final GameActivity activity;
	final GameView view;

	Frames() {
		// Reset runs before the activity is built, so it starts with no singletons left from
		// earlier tests.
		resetSingletons();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		view = activity.gameView;
		// Robolectric makes no surface calls, so they are made here with the view's own size.
		view.renderer.onSurfaceCreated(GL, null);
		view.renderer.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
	}

	/** Singletons outlive a test inside one JVM; each start begins from none. */
	static void resetSingletons() {
		set(PuzzleState.class, "instance", null);
		set(GameSettings.class, "instance", null);
		set(LevelProgressManager.class, "instance", null);
		set(PointsManager.class, "instance", null);
		set(ScoreServer.class, "instance", null);
		set(ScoreServer.class, "recorded", false);
		set(ScoreServer.class, "hostIndex", -1);
		set(SoundPlayer.class, "instance", null);
		set(VibrationManager.class, "instance", null);
		set(InterstitialManager.class, "instance", null);
		set(TapjoyConnect.class, "instance", null);
		set(BitmapCache.class, "cachedIndex", 0);
		set(AdBannerLayout.class, "adsRemoved", false);
		set(GameView.class, "mode", 1);
		// A new manager means nothing queued by an earlier test carries over.
		GameView.updateManager = new UpdateManager();
	}

	static void set(Class<?> type, String name, Object value) {
		try {
			// getDeclaredField finds only fields declared on that class, not inherited ones.
			// Passing null as the owner works only for static fields.
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Object get(Object owner, String name) {
		try {
			// The field must be declared on the owner's runtime class itself, not on a superclass.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void frame() {
		// Work posted to the main thread runs before the frame draws.
		shadowOf(Looper.getMainLooper()).idle();
		view.renderer.onDrawFrame(GL);
	}

	/** Runs frames for the given time on the real clock, which the tweens follow. */
	void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		// The loop is a do-while, so even run(0) draws one frame.
		do {
			frame();
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Runs frames until the condition holds; fails after 15 s. */
	void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached\n" + describe());
			}
			run(16);
		}
	}

	boolean onScreen(int button) {
		Rect r = view.getPanel(button).getCurrentRect();
		// The rect must lie fully inside the view and have positive size. A button partly off
		// screen counts as off screen.
		return r.left >= 0 && r.top >= 0 && r.right <= view.getWidth() && r.bottom <= view.getHeight()
				&& r.width() > 0 && r.height() > 0;
	}

	/** True when every button stands where its last move took it. */
	boolean settled() {
		for (int i = 0; i < ScreenButtons.buttonCount; i++) {
			Button2 b = view.getPanel(i);
			for (Tween t : new Tween[] { b.animLeft, b.animRight, b.animTop, b.animBottom }) {
				// This is an exact float comparison, so a tween counts as settled only once it has
				// hit its target exactly.
				if (t.getValue() != t.getTarget()) {
					return false;
				}
			}
		}
		return true;
	}

	/** Touches a button where it stands on screen, once the buttons have settled. */
	void tap(int button) {
		// The tap waits until every button has settled, not only the one being tapped.
		until(() -> settled() && onScreen(button));
		Rect r = new Rect(view.getPanel(button).getCurrentRect());
		tap(r.centerX(), r.centerY());
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.onTouchEvent(event);
		event.recycle();
		// Each touch waits for the GL queue, so its effect is visible to the next step.
		glSync();
	}

	/** A two-finger touch: the action goes with both pointers. */
	void touch2(int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		// The two pointers get ids 0 and 1.
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x1;
		at[1].y = y1;
		MotionEvent event = MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		view.onTouchEvent(event);
		event.recycle();
		glSync();
	}

	/** Starts a level from the title through the level select, then dismisses its intro. */
	void startLevel(int difficulty, int levelButton) {
		tap(6);
		// Difficulty 0, 1 or 2 selects button 10, 11 or 12.
		tap(10 + difficulty);
		tap(levelButton);
		dismissIntro();
	}

	/** Waits for the intro to load the board, then touches it away. */
	void dismissIntro() {
		// A non-null solution means the intro has loaded the board.
		until(() -> ((LevelScreen) view.getActiveGameScreen()).solution != null);
		tap(view.getWidth() / 2, view.getHeight() / 2);
	}

	/** Waits until the GL thread has run every touch queued before. */
	void glSync() {
		CountDownLatch done = new CountDownLatch(1);
		// The queue runs in order, so this task runs after every touch queued before it. After 5 s
		// the wait ends whether or not it ran.
		view.queueEvent(done::countDown);
		try {
			done.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Screen point of a world point on the board, as handleGameTouch maps it back. */
	float[] toScreen(float x, float y) {
		PuzzleBoard board = PuzzleState.getInstance(activity).getBoard();
		float scale = view.getScale();
		// This is the inverse of the touch mapping. For example, world x 10 with offset 0, scale 2
		// and width 800 gives screen x 420.
		return new float[] { (x + board.offsetAnimatorX.getValue()) * scale + view.getWidth() / 2,
				(y + board.offsetAnimatorY.getValue()) * scale + view.getHeight() / 2 };
	}

	/** Drags by touch from one world point of the board to another. */
	void drag(float fromX, float fromY, float toX, float toY) {
		float[] from = toScreen(fromX, fromY);
		float[] to = toScreen(toX, toY);
		touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
		// The midpoint step gives the drag a real move before the end point.
		touch(MotionEvent.ACTION_MOVE, (from[0] + to[0]) / 2, (from[1] + to[1]) / 2);
		touch(MotionEvent.ACTION_MOVE, to[0], to[1]);
		touch(MotionEvent.ACTION_UP, to[0], to[1]);
	}

	/**
	 * Puts every piece but the top one in its place, unturned, and joins them; then moves the top
	 * one to the middle of the view and drags it home by touch, which solves the puzzle.
	 */
	void solve() {
		PuzzleBoard board = PuzzleState.getInstance(activity).getBoard();
		PuzzlePiece last = board.getTopTile();
		for (PuzzlePiece piece : (PuzzlePiece[]) get(board, "gridTiles")) {
			piece.rotation.reset(0);
			// At minus the offset, the top piece maps to the view's centre: (-off + off) * scale +
			// width / 2.
			piece.setTranslation(piece == last ? -board.offsetAnimatorX.getValue() : piece.posX,
					piece == last ? -board.offsetAnimatorY.getValue() : piece.posY);
		}
		board.resetTiles();
		drag(last.getTranslationX(), last.getTranslationY(), last.posX, last.posY);
	}

	int groupCount() {
		int count = 0;
		for (PieceGroup group : (PieceGroup[]) get(PuzzleState.getInstance(activity).getBoard(), "groups")) {
			// A group counts only if it is present and has pieces.
			if (group != null && group.pieces != null) {
				count++;
			}
		}
		return count;
	}

	/** What a player sees: the active screen, each button on screen, the level and the board. */
	String describe() {
		StringBuilder out = new StringBuilder();
		Screen screen = view.getActiveGameScreen();
		// A null screen is printed as "game".
		out.append("screen: ").append(screen == null ? "game" : screen.getClass().getSimpleName()).append('\n');
		for (int i = 0; i < ScreenButtons.buttonCount; i++) {
			if (onScreen(i)) {
				Button2 b = view.getPanel(i);
				// A button with no text falls back to its tag, and a null tag prints as "null".
				out.append("button ").append(i).append(": ").append(b.text.isEmpty() ? b.tag : b.text).append('\n');
			}
		}
		PuzzleState puzzle = PuzzleState.getInstance(activity);
		out.append("level ").append(puzzle.getLevel()).append(", difficulty ").append(puzzle.mode)
				.append(", pieces ").append(puzzle.getBoard().getTileCount())
				.append(", groups ").append(groupCount()).append('\n');
		return out.toString();
	}
}
