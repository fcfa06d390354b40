/*
 * Runs the game: a full-screen frame layout holds the game view with an optional ad view pinned
 * top-right. onCreate sets up the shared managers, registers the listeners on the puzzle state,
 * and then starts or resumes the puzzle last. Puzzle events come back through GameListener: a
 * loaded level re-applies the screen orientation, and a solved puzzle records times and returns
 * home. Lifecycle calls pause and save the puzzle, then restore its timer and listener.
 */
package com.sytevan.gr8puzzle008;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Random;

public class GameActivity extends Activity implements GameListener {


	/**
	 * Ad overlay from InterstitialManager; null when none was supplied, which every ad helper
	 * below checks for.
	 */
	View adView;
	GameView gameView;
	FrameLayout gameLayout;

    Random random = new Random();

    GameActivity activity = this;

	/**
	 * Removes any attached ad view so at most one is in the layout; the new one is raised above
	 * the game view, which was added first.
	 */
	protected void refreshAdView() {
		if (adView != null) {
			gameLayout.removeView(adView);
		}
		adView = InterstitialManager.getInstance().createView(this, true);
		if (adView != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			adView.setLayoutParams(params);
			gameLayout.addView(adView);
			adView.bringToFront();
		}
	}

	@Override
	public void onLevelLoaded(int level, int tileCount) {
		updateOrientation();
	}

	/**
	 * Orientation follows the current level image: taller than wide (600x800) gives portrait,
	 * otherwise landscape, square (800x800) included. Screens are laid out again only once
	 * gameView exists.
	 */
	public void updateOrientation() {
        // ask whether screen should be rotated, this will also result in resizing.
        Drawable drawable = BitmapCache.getLevelDrawable(this, PuzzleState.getInstance(this).getLevel());
        if (drawable.getIntrinsicHeight() > drawable.getIntrinsicWidth()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (drawable.getIntrinsicHeight() <= drawable.getIntrinsicWidth()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
		if ( gameView != null ) {
			// now re-layout screens
			gameView.layoutScreens();
		}
	}
	
	@Override
	public void onSaveState() {
		PuzzleState.getInstance(this).saveState();
	}

	@Override
	public void onPuzzleSolved() {
		final GameSettings settings = GameSettings.getInstance(this);
        LevelProgressManager progress = LevelProgressManager.peekInstance();
		PuzzleState puzzle = PuzzleState.getInstance(this);
		
		// The timer is paused first so the elapsed time read next stays fixed.
		puzzle.pauseTimer();
		long elapsed = puzzle.getElapsedTime();
		if (adView != null && adView instanceof AdBannerLayout) {
			AdBannerLayout banner = (AdBannerLayout) adView;
			banner.resumeAds();
		}
		// A stored value of 0 means no record, so any time beats it; e.g. elapsed 95000 against 0
		// submits, against 80000 only refreshes the best times.
		long oldbest = progress.progress.getValue(1, puzzle.mode, puzzle.level);
		if (elapsed < oldbest || oldbest == 0) {
			// make database request
			ScoreServer.getInstance(this).submitTime(puzzle.mode, puzzle.level, (int) elapsed);
		} else {
			// simply fetch
			ScoreServer.getInstance(this).fetchBestTimes();
		}
		// Slot 0 holds the local best; it and the settings are saved only when improved.
		oldbest = progress.progress.getValue(0, puzzle.mode, puzzle.level);
		if (elapsed < oldbest || oldbest == 0) {
			progress.progress.setValue(0, puzzle.mode, puzzle.level, elapsed);
			progress.progress.save(this);
			settings.save(this);
		}
		// Switch to victory message screen
		if (gameView != null) {
			gameView.showHome();
		}
	}

	/**
	 * Ad controls act only when the ad view is an AdBannerLayout; any other view is left alone.
	 */
	public void resumeAds() {
		if (adView != null && adView instanceof AdBannerLayout) {
			AdBannerLayout banner = (AdBannerLayout) adView;
			banner.resumeAds();
		}
	}

	public void pauseAds() {
		if (adView != null && adView instanceof AdBannerLayout) {
			AdBannerLayout banner = (AdBannerLayout) adView;
			banner.pauseAds();
		}
	}

	public boolean isAdShowing() {
		if (adView != null && adView instanceof AdBannerLayout) {
			AdBannerLayout banner = (AdBannerLayout) adView;
			return banner.isActive();
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The global context is set before any manager below is created.
		AppContext.context = this;
		// Window features must be requested before setContentView further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LevelProgressManager.getInstance(this);
		ScoreServer.getInstance(this).fetchBestTimes();
		InterstitialManager.getInstance().init(this);
		InterstitialManager.getInstance().resume(this);
		Analytics.init(this);
		
		PointsManager.getInstance(this);

		// create global storage
        GameSettings setting = GameSettings.getInstance(this);
        VibrationManager.getOrCreate(this).setContext(this);
        SoundPlayer.getInstance(this).load(this);

        // get puzzle state
        PuzzleState puzzle = PuzzleState.getInstance(this);
        // PuzzleState ignores a listener that was already added and also attaches it to a live
        // board.
        puzzle.addListener(VibrationManager.getOrCreate(this));
        puzzle.addListener(SoundPlayer.getInstance(this));
        // we are going to handle certain events like rotate, puzzle solved etc
        puzzle.addListener(this);
        // create GUI widgets (no state needs known here)
        gameLayout = new FrameLayout(this);
        gameView = new GameView(this);
        // layout GUI widgets
        gameLayout
                .setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
        gameView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        gameLayout.addView(gameView);
        refreshAdView();
        setContentView(gameLayout);
        // puzzle may be loading and we need screen size, so puzzle needs
        // to be initialized LAST
        if (!puzzle.isPlaying()) {
            // With no game running, a new one starts from the saved level and difficulty;
            // otherwise it reloads only if they differ, keeping the restored board.
            puzzle.setLevelAndMode(this, setting.getCurrentLevel(), setting.difficulty);
        } else {
            puzzle.setLevelIfChanged(this, setting.getCurrentLevel(), setting.difficulty);
        }
        gameView.goBack();

	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys go to gameView first; only unhandled ones reach default Activity handling.
		if (gameView.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
    	// The timer stops before the save so the stored elapsed time is final; board groups are
    	// released only after saveState has written the board.
    	PuzzleState puzzle = PuzzleState.getInstance(this);
    	puzzle.pauseTimer();
    	puzzle.removeListener(this);
    	puzzle.saveState();
    	puzzle.getBoard().releaseGroups();
    	gameView.onPause();
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	// resumeTimer checks completion first, so a solved puzzle's timer stays stopped; re-adding
    	// the listener is ignored if it is already present.
    	PuzzleState puzzle = PuzzleState.getInstance(this);
    	puzzle.resumeTimer();
    	puzzle.addListener(this);
    	updateOrientation();
    	gameView.onResume();
    	super.onResume();
    }
	
    @Override
    protected void onStop() {
    	// Harmless after onPause already removed it, since removing an absent listener changes
    	// nothing.
    	PuzzleState puzzle = PuzzleState.getInstance(this);
    	puzzle.removeListener(this);
    	super.onStop();
    }
    
}
