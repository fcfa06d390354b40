/*
 * Shows a level screen in two modes. Mode 2 starts a new level with a fading intro; when the intro
 * ends, SolutionStarter creates the solved overlay. Any other mode builds and replays the overlay
 * at once. Panel 5 serves as a hint, shown only while the puzzle is complete and the overlay
 * visible in mode 1. update tears down the overlay, intro and hint and then removes the screen.
 */
package com.sytevan.gr8puzzle008;

import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class LevelScreen extends Screen {
	SolvedOverlay solution;
    FadingSprite intro;
	int mode;
	boolean hintShown = false;

        
	LevelScreen(GameView p, int mode, Listener solverListener, Listener fadeListener) {
		super(p);
		this.mode = mode;
		if (this.mode == 2) { // starting a new level
		    intro = new FadingSprite(p, new SolutionStarter(this, solverListener, p), fadeListener, 255);
		    gameView.getPanel(5).animateSilently();
		    Analytics.logEvent("Start_New_Level");
		} else { 
			solution = new SolvedOverlay(this, p);
			solution.replay();			
			Analytics.logEvent("Level_Solved");		
		}
		// Banner ads resume in both modes, after the intro or overlay has been set up.
		gameView.resumeAds();
	}


	@Override
	public void onSurfaceChanged(int width, int height) {
	}

	@Override
	public void update() {
		if(solution != null) { solution.detach(); }
	    if(this.mode == 2) { intro.detach(); }
	    gameView.getPanel(5).animateSilently();
		gameView.removeGameScreen(this);
	}

	@Override
	public boolean handleKey(int keyCode) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		boolean handled = true;
        PuzzleState ps = PuzzleState.getInstance(gameView.getContext());
        PuzzleBoard board = ps.getBoard();

		// In mode 1, touches fall through by returning false, and the overlay replays if the board
		// is solved. In other modes, touching an unsolved board closes this screen.
		if (this.mode == 1) {
	 		if (board != null && board.isSolved()) { solution.replay(); }
	 		handled = false;
		} else if (board != null && !board.isSolved()) {
		    this.update();
		}
		return handled;
	}

	@Override
	public void draw(GL10 gl, PointF viewSize) {
		PuzzleState ps = PuzzleState.getInstance(gameView.getContext());
        if(ps != null) {
	        if (solution != null) {
		        if (ps.checkComplete() && solution.isVisible() && this.mode == 1) {
		    		// hintShown keeps animateIn from restarting every frame and lets the hint hide
		    		// just once when the condition lapses.
		    		if (!hintShown) {
		    		    gameView.getPanel(5).animateIn();
		    		    hintShown = true;
		    		}
		    	} else if (hintShown) {
		    	    gameView.getPanel(5).animateSilently();		    		
		    	    hintShown = false;
		    	}
	        }
        }
	}
}
