package com.sytevan.gr8puzzle008;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

/**
 * Singleton for global puzzle state, including timer etc.
 */
public class PuzzleState {
	
	// singleton
	private static PuzzleState instance;

	/**
	 * First call keeps the given context and restores the saved game, so the first caller's
	 * context is used for storage.
	 */
	public static synchronized PuzzleState getInstance(Context context) {
		if (instance == null) {
			instance = new PuzzleState();
			instance.attachContext(context);
			// recover state
			instance.restoreState();
		}
		return instance;
	}

	private PuzzleBoard board;

	Context context;
	
	// current level
	int level = 1;
    int mode = 0;

    GameSettings storage;
    
    boolean resultSaved;
	boolean inProgress;
	
	// create the timer, but don't start yet
	private Stopwatch timer = new Stopwatch();

	List<GameListener> listeners = new LinkedList<GameListener>();

	public synchronized PuzzleBoard getBoard() {
		return board;
	}

	void notifyListeners(int level, int tileCount) {
		for (GameListener listener : listeners) {
			listener.onLevelLoaded(level, tileCount);
		}
	}

	void attachContext(Context context) {
		this.context = context;
		this.storage = GameSettings.getInstance(context);
	}
	

	/**
	 * Levels below 1 are clamped to 1; the board is rebuilt immediately.
	 */
	public synchronized void setLevelAndMode(Context context, int level, int mode) {
		if (level < 1) {
			level = 1;
		}
		this.level = level;
		this.mode = mode;
		Analytics.logLevelStarted(mode, level);
		// make sure that settings are updated
		loadLevel(context);
	}
	
	/**
	 * Any old board releases its groups first; existing listeners are re-added to the new board,
	 * and the timer restarts from zero.
	 */
	public synchronized void startGame(Context context, int level, int tilecount, boolean rotate) {
		this.context = context;
		if (board != null) {
			board.releaseGroups();
			board = null;
		}
		// create the board
		board = new PuzzleBoard();
		// remember to listen
		for (GameListener listener : listeners) {
			board.addListener(listener);
		}
		Point size = ScreenSize.getSize(context);
		int width = size.x;
		int height = size.y;
		board.setupByTileCount(context, level, tilecount, width, height, rotate);
		this.inProgress = true;
		// notify about state change
		notifyListeners(this.level, board.getTileCount());
		// start timer and wait for puzzle assembly
		timer.reset();
		timer.start();
		resultSaved = false;
	}
	
	/**
	 * Adding the same listener twice has no effect.
	 */
	public synchronized void addListener(GameListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
			// also, board should listen too
			if (board != null) {
				board.addListener(listener);
			}
		}
	}
	
	public boolean hasRecord(int type) {
		SaveData progress = LevelProgressManager.peekInstance().progress;
		return progress.getValue(type, this.mode, this.level) > 0;
	}
	
	public synchronized int getLevel() {
		return level;
	}
	
	public String formatRecord(int type) {
		SaveData progress = LevelProgressManager.peekInstance().progress;
		long time = progress.getValue(type, this.mode, this.level);
		return Stopwatch.formatTime(time);
	}
	
	public synchronized void setLevelIfChanged(Context context, int level, int mode) {
		if ((this.level != level) || (this.mode != mode)) {
			setLevelAndMode(context, level, mode);
		}
	}

	public synchronized void removeListener(GameListener listener) {
		listeners.remove(listener);
		if (board != null) {
			board.removeListener(listener);
		}
	}

	public synchronized void loadLevel(Context context) {
		int tilecount = BitmapCache.interpolateSize(level, mode);
		boolean rotate = DifficultyConfig.ROTATION[mode];
		startGame(context, level, tilecount, rotate);
	}

	/**
	 * On a solved board the timer stops; points and the solved event are recorded only once per
	 * game via resultSaved.
	 */
	public synchronized boolean checkComplete() {
		boolean complete = board.isSolved();
		if (complete) {
			timer.stop();
			boolean awardExtra = true;
			// awardExtra is true only when progress actually rose past this level; it rises once per
			// game, since the level number moves on before the next board is loaded.
			if (!resultSaved && LevelProgressManager.peekInstance().raiseLevelProgress(this.mode, level + 1, this.context)) {
				storage.save(context);
			} else {
				awardExtra = false;
			}
			// award the points even when the level doesn't advance
			if (!resultSaved) {
				// award points and update information
				PointsManager.getInstance(context).awardPoints(BitmapCache.getSolveReward(level, mode, awardExtra));
				Analytics.logLevelSolved(this.mode, this.level);
				resultSaved = true;
			}
		}
		return complete;
	}
	
	public boolean isPlaying() {
		return inProgress && board != null && board.hasTiles();
	}

	public void markStopped() {
		inProgress = false;
	}

	public synchronized void pauseTimer() {
		timer.stop();
	}

	public synchronized void resumeTimer() {
		if (!checkComplete()) {
			timer.start();
		}
	}

	public String getElapsedText() {
		return timer.getTimeText();
	}

	public long getElapsedTime() {
		return timer.getElapsed();
	}

	/**
	 * Write order is format 5, level, mode, inProgress, resultSaved, elapsed, board, points;
	 * restoreState reads in the same order. Any failure is swallowed and reported as not saved.
	 */
	public synchronized boolean saveState() {
		boolean saved = false;
		StoredGameFile file = null;
		try {
			if (context == null) {
				Log.v("Puzzle", "No context given, store state not possible.");
			} else {
				file = new StoredGameFile();
				if (file.openStoredGameForWriting(context)) {
					// save format version, then current level & mode
					file.writeInt(5);
					file.writeInt(level);
					file.writeInt(mode);
					// save current status
					file.writeBoolean(inProgress);
					file.writeBoolean(resultSaved);
					// save timer
					file.writeInt((int)(timer.getElapsed()));
					// save board itself
					board.writeState(file);
					// save points
					PointsManager.getInstance(this.context).transferPoints(file);
				}
				// True even if the file could not be opened for writing.
				saved = true;
			}
		} catch(Throwable ex) {
		}
		return saved;
	}

	public synchronized boolean restoreState() {
		boolean restored = false;
		StoredGameFile store = null;
		try {
			if (context == null) {
				Log.v("Puzzle", "No context given, restore state not possible.");
			} else {
				store = new StoredGameFile();
				if (store.openStoredGameForReading(context)) {
					// Only format versions 2 to 5 are read; resultSaved and points exist only from
					// version 5.
					if (store.getFormatVersion() < 2 || store.getFormatVersion() > 5) {
						// unsupported save format version
						return false;
					}
					level = store.readInt();
					mode = store.readInt();
					// Rebuilding the level resets the timer, so the saved elapsed time is applied
					// afterwards.
					loadLevel(store.getStoredContext());
					inProgress = store.readBoolean();
					if (store.getFormatVersion() >= 5) {
						resultSaved = store.readBoolean();
					}
					int elapsed = store.readInt();
					timer.stop();
					timer.resumeFrom(elapsed);
					if (!board.readState(store, level, mode)) {
						// bail out
						return false;
					}
					// pieces are not rotated in this difficulty, so their rotations are cleared
					if (!DifficultyConfig.ROTATION[mode]) {
						board.resetRotations();
					}
					if (store.getFormatVersion() >= 5) {
						// load the points into points manager
						PointsManager.getInstance(this.context).loadPoints(store);
					}
				}
				restored = true;
			}
		} catch(Throwable ex) {
		}
		return restored;
	}
	public boolean hasRotation() {
		return DifficultyConfig.ROTATION[mode];
	}
	/**
	 * Add hour to time, shuffle board.
	 */
	public synchronized void addHourPenalty() {
		PuzzleBoard board = getBoard();
		if (board != null) {
			board.scrambleSome();
		}
		// One hour in milliseconds: 1*60*60*1000 = 3,600,000.
		timer.elapsedMillis += 1*60*60*1000;
	}
	/**
	 * Add 10 hours to time
	 */
	public synchronized void addLongPenalty() {
		PuzzleBoard board = getBoard();
		if (board != null) {
			// bring everything home
			board.placeAllHome();
		}
		// Ten hours: 36,000,000 ms, still within int range.
		timer.elapsedMillis += 10*60*60*1000;
	}
}
