/*
 * Owns all the on-screen buttons of the game view in one fixed array; each button is built with
 * its index and this object as its listener. The constructor sets their text, icons and tags.
 * layoutButtons computes every position from the view size, and onTouch offers each touch to the
 * buttons in order. Clicks go first to the active Screen, and only keys it leaves unhandled reach
 * the switch here, whose numbers match the array indices, e.g. 0 is the preview button.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;
import android.content.Intent;

public class ScreenButtons implements ButtonListener
{
	
	/**
	 * This static can be changed, but it is read only when the array below is created. Indices 0
	 * to 38 are all used, with 17 to 24 as the eight grid buttons.
	 */
	public static int buttonCount = 39;
	GameView gameView;
	protected Button2[] buttons = new Button2[buttonCount];
	
	public ScreenButtons(GameView gameView)
	{
		this.gameView = gameView;
		
		for(int i = 0; i < buttons.length; i++)
			buttons[i] = new Button2(gameView, i, this);
		
		buttons[5].setText(gameView.getContext().getString(R.string.next_level));
		buttons[6].setText(gameView.getContext().getResources().getString(R.string.start_game));
		buttons[7].setText(gameView.getContext().getResources().getString(R.string.continue_game));
		// Menu icons use the two-argument setDrawable and the arrow icons use the one-argument
		// form; buttons 35 and 36 get both an icon and a text.
		buttons[16].setDrawable(gameView.getResources().getDrawable(R.drawable.ic_menu_googleplay), true);
		buttons[8].setDrawable(gameView.getResources().getDrawable(R.drawable.ic_menu_preferences), true);
		buttons[9].setDrawable(gameView.getResources().getDrawable(R.drawable.ic_menu_info), true);		
		buttons[15].setDrawable(gameView.getResources().getDrawable(R.drawable.ic_menu_movie), true);
		buttons[34].setDrawable(gameView.getResources().getDrawable(R.drawable.ic_menu_facebook), true);
		buttons[36].setDrawable(gameView.getResources().getDrawable(R.drawable.ic_menu_facebook), true);
		buttons[35].setDrawable(gameView.getResources().getDrawable(R.drawable.ic_menu_googleplay), true);
		
		buttons[10].setText(gameView.getContext().getResources().getString(R.string.difficulty3_1));
		buttons[11].setText(gameView.getContext().getResources().getString(R.string.difficulty3_2));
		buttons[12].setText(gameView.getContext().getResources().getString(R.string.difficulty3_3));
		
		buttons[26].setDrawable(gameView.getContext().getResources().getDrawable(R.drawable.ic_menu_left));
		buttons[25].setDrawable(gameView.getContext().getResources().getDrawable(R.drawable.ic_menu_right));
		
		buttons[27].setText(gameView.getContext().getResources().getString(R.string.add_free_coins));
		
		buttons[33].setText(gameView.getContext().getResources().getString(R.string.ok));

		buttons[38].setText(gameView.getContext().getResources().getString(R.string.promo_done));
		buttons[37].setText(gameView.getContext().getResources().getString(R.string.promo_later));
		buttons[36].setText(gameView.getContext().getResources().getString(R.string.promo_facebook));
		buttons[35].setText(gameView.getContext().getResources().getString(R.string.promo_play));
		
		// Buttons 3, 4, 25, 26 and 33 get a null tag, and buttons 17 to 24 get no tag here.
		buttons[0].setTag("btn_preview");
		buttons[1].setTag("btn_lock");
		buttons[2].setTag("btn_unlock");
		buttons[3].setTag(null);
		buttons[4].setTag(null);
		buttons[5].setTag("btn_next_level");
		buttons[6].setTag("btn_start_new_game");
		buttons[7].setTag("btn_continue_game");
		buttons[8].setTag("btn_settings");
		buttons[9].setTag("btn_about");
		buttons[10].setTag("btn_difficulty_1of3");
		buttons[11].setTag("btn_difficulty_2of3");
		buttons[12].setTag("btn_difficulty_3of3");
		buttons[13].setTag("btn_difficulty_4of3");
		buttons[14].setTag("btn_difficulty_5of3");
		buttons[15].setTag("btn_demo");
		buttons[16].setTag("btn_more_games");
		buttons[25].setTag(null);
		buttons[26].setTag(null);
		buttons[27].setTag("btn_add_coins");
		buttons[28].setTag("btn_settings_background");
		buttons[29].setTag("btn_settings_sound");
		buttons[30].setTag("btn_settings_rotbttns");
		buttons[31].setTag("btn_settings_rotgesture");
		buttons[32].setTag("btn_rotmulti");
		buttons[33].setTag(null);
		buttons[34].setTag("btn_facebook");
		buttons[35].setTag("btn_promo_play");
		buttons[36].setTag("btn_promo_facebook");
		buttons[37].setTag("btn_promo_later");
		buttons[38].setTag("btn_promo_done");
		
	}

	/**
	 * Does nothing unless the puzzle is complete. On the last level, a mode below 2 starts level 1
	 * of the next mode and stores that mode as the difficulty, while mode 2 opens the
	 * Congratulations activity. Otherwise the next level of the same mode starts, e.g. level 5 of
	 * 10 in mode 0 goes on to level 6 in mode 0.
	 */
	void advanceLevel()
	{
		PuzzleState state = PuzzleState.getInstance(gameView.getContext());
		GameSettings settings = GameSettings.getInstance(gameView.getContext());

		if(state.checkComplete())
		{
			if(state.level >= LevelProgressManager.peekInstance().getMaxLevel())
			{
				if(state.mode < 2)
				{
					settings.difficulty = state.mode+1;
					gameView.startLevel(1, state.mode+1);
				}
				else
				{
					Intent intent = new Intent(gameView.getContext(), Congratulations.class);					
					gameView.getContext().startActivity(intent);
				}
			}
			else
			{
				gameView.startLevel(state.getLevel() + 1, state.mode);
			}
		}
	}

	
	@Override
	public void onClick(int key)
	{	
		// The active screen gets the first chance; if it handles the key, the switch below is
		// skipped.
		Screen screen = gameView.getActiveGameScreen();
		if(screen != null)
		{
			if(screen.handleKey(key))
				return;
		}
		GameSettings settings = GameSettings.getInstance(gameView.getContext());
				
		// Keys that are not listed do nothing.
		switch(key)
		{
			case 0: //preview
				if(gameView.isPreviewShown())
					gameView.hidePreview();
				else
					gameView.showPreview();
				
				break;
				
			case 1: //lock
				gameView.unlockInput();
				
				break;
				
			case 2: //unlock
				gameView.lockInput();
				
				break;
				
			case 3: //rot -90
				gameView.rotateLeft();
				break;
				
			case 4: //rot +90
				gameView.rotateRight();
				break;
				
			case 5: //next level
				// promo counts down on every next-level press and is saved right away. Once it
				// goes below 0, title screen 5 opens instead of the next level, e.g. promo 0
				// becomes -1 and shows it.
				settings.promo--;
				settings.save(gameView.getContext());
				if(settings.promo < 0)
				{
					gameView.showTitle();
					gameView.setTitleScreen(5);
				}
				else
					advanceLevel();
				
				break;
			
			
		}
	}
	
	/**
	 * First gives every button a layout for the view size, then sets each button's bounds or cell,
	 * the direction it slides and its icon; updateLayout runs on every button only after all
	 * placement is done.
	 */
	public void layoutButtons(int width, int height)
	{
		for(int i = 0; i < buttons.length; i++)
			buttons[i].setScreenLayout(width, height, 0);
		
		Context context = gameView.getContext();
		
		// The small buttons are sized from the intrinsic width of the lock icon, 48 px in the
		// examples below.
		int bstSize = context.getResources().
				getDrawable(R.drawable.ic_menu_locked).getIntrinsicWidth();
	
		
		//small corner buttons
		
		int remaining = height - 5;
		
		// Lock and unlock share the same bottom-left square, 5 px in from the left and bottom
		// edges; with height 480 and size 48 it spans y 427 to 475.
		buttons[1].setBounds(5, remaining - bstSize, bstSize + 5, remaining);
		buttons[1].restOffBottom();
		buttons[1].targetOffBottom();
		buttons[1].setDrawable(context.getResources().getDrawable(R.drawable.ic_menu_locked));
		buttons[1].releaseTexture();		
		
		buttons[2].setBounds(5, remaining - bstSize, bstSize + 5, remaining);
		buttons[2].restOffBottom();
		buttons[2].targetOffBottom();
		buttons[2].setDrawable(context.getResources().getDrawable(R.drawable.ic_menu_unlocked));
		buttons[2].releaseTexture();
		
		buttons[0].setBounds(width - 5 - bstSize, remaining - bstSize, width - 5, remaining);
		buttons[0].restOffBottom();
		buttons[0].targetOffBottom();
		buttons[0].setDrawable(context.getResources().getDrawable(R.drawable.ic_menu_view));
		buttons[0].releaseTexture();
		
		
		//rotation buttons
		remaining = height - 10 - bstSize * 2;
		
		// The rotation row ends one icon height plus 5 px above the corner row: with height 480
		// and size 48 it spans y 326 to 374.
		buttons[3].setBounds(5, remaining - bstSize, bstSize + 5, remaining);
		buttons[3].restOffLeft();
		buttons[3].targetOffLeft();
		buttons[3].setDrawable(context.getResources().getDrawable(R.drawable.ic_menu_rotate_left));
		buttons[3].releaseTexture();
		
		buttons[4].setBounds(width - 5 - bstSize, remaining - bstSize, width - 5, remaining);
		buttons[4].restOffRight();
		buttons[4].targetOffRight();
		buttons[4].setDrawable(context.getResources().getDrawable(R.drawable.ic_menu_rotate_right));
		buttons[4].releaseTexture();
		
		//next level bottom
		buttons[5].placeCell(8,7,0);
		buttons[5].restOffRight();
		buttons[5].targetOffRight();
		
		
		//setup view
		
		int align = Math.min(width, height);
		// Menu cells are sized from a quarter of the shorter side, e.g. 120 for an 800x480 view.
		int bSize = align / 4;
		
		buttons[7].setScreenLayout(width, height, bSize);
		buttons[7].placeCell(5,0,0);
		buttons[6].setScreenLayout(width, height, bSize);
		buttons[6].placeCell(5,1,0);	
		
		buttons[8].setScreenLayout(width, height, bSize);
		buttons[8].placeCell(8,6,11);
		
		buttons[9].setScreenLayout(width, height, bSize);
		buttons[9].placeCell(8,6,10);

		buttons[15].setScreenLayout(width, height, bSize);
		buttons[15].placeCell(8,7,-11);
		
		buttons[34].setScreenLayout(width, height, bSize);
		buttons[34].placeCell(8,7,10);
		
		buttons[16].setScreenLayout(width, height, bSize);
		buttons[16].placeCell(8,7,11);
		
		buttons[10].setScreenLayout(width, height, bSize);
		buttons[10].placeCell(5,0,0);
		
		buttons[11].setScreenLayout(width, height, bSize);
		buttons[11].placeCell(5,1,0);
		
		buttons[12].setScreenLayout(width, height, bSize);
		buttons[12].placeCell(5,2,0);
		
		buttons[13].setScreenLayout(width, height, bSize);
		buttons[13].placeCell(6,4,0);
		
		buttons[14].setScreenLayout(width, height, bSize);
		buttons[14].placeCell(6,5,0);

		//---------------------------

		buttons[28].setScreenLayout(width, height, bSize);
		buttons[28].placeCell(8,0,0);
		
		buttons[29].setScreenLayout(width, height, bSize);
		buttons[29].placeCell(8,1,0);
		
		buttons[30].setScreenLayout(width, height, bSize);
		buttons[30].placeCell(8,4,0);
		
		buttons[31].setScreenLayout(width, height, bSize);
		buttons[31].placeCell(8,5,0);
		
		buttons[32].setScreenLayout(width, height, bSize);
		buttons[32].placeCell(8,6,0);
		
		
		buttons[33].setScreenLayout(width, height, bSize);
		buttons[33].placeCell(8,7,1);
	
		int displaySize = Math.max(width, height);
		
		// Grid spacing comes from the longer side, with integer division at each step: for 800 px,
		// stride is 800/6/9 = 14 and sqSize is (800*5/6)/5 = 133.
		int stride = displaySize / 6 / 9;
		int sqSize = (displaySize * 5 / 6) / 5;	
		
		
		//coliseum arrows
		buttons[26].setScreenLayout(width, height, 0);
		// The left arrow is a square of side sqSize/2, one stride in from the left edge and
		// centred 2*stride below the vertical middle; button 25 mirrors it at the right edge.
		buttons[26].setBounds(
			stride,
			height / 2 - sqSize / 4 + stride * 2,
			stride + sqSize /2,
			height / 2 + sqSize / 4 + stride * 2);
		buttons[26].restOffRight();
		buttons[26].targetOffRight();
		
		
		
		buttons[25].setScreenLayout(width, height, 0);
		buttons[25].setBounds(
			width - stride - sqSize / 2,
			height / 2 - sqSize / 4 + stride * 2,
			width - stride,
			height / 2 + sqSize / 4 + stride * 2);
		buttons[25].restOffRight();
		buttons[25].targetOffRight();
		
		buttons[27].setScreenLayout(width, height, 0);
		// Spans x from 2*stride+sqSize to 2*(sqSize+stride) and sits one stride below the top: for
		// 800x480 that is x 161 to 294 and y 14 to 80.
		buttons[27].setBounds(
			stride*2 + sqSize,
			stride,
			(sqSize + stride)*2,
			stride + sqSize/2);
		buttons[27].restOffTop();
		buttons[27].targetOffTop();
		

		//coliseum buttons start

		for(int i = 0; i < 8; i++)
		{
			
			buttons[17+i].setScreenLayout(width, height, 0);
			// Landscape places the eight buttons in 4 columns by 2 rows and portrait in 2 by 4,
			// each sqSize square with stride gaps, centred horizontally and 2*stride below the
			// vertical middle. For 800x480, button 17 spans x 113 to 246 and y 128 to 261, and
			// button 22 (i=5) starts at x 260, y 275.
			if(width >= height)
			{
				buttons[17+i].setBounds(
					width/2 - sqSize*2 - stride - stride/2 + (i%4) * (sqSize + stride),
					height/2 - stride/2 - sqSize + (i/4) * (sqSize + stride) + stride * 2,
					width/2 - sqSize*2 - stride - stride/2 + (i%4) * (sqSize + stride) + sqSize,
					height/2 - stride/2 - sqSize + (i/4) * (sqSize + stride) + sqSize + stride * 2);
			}
			else
			{
				buttons[17+i].setBounds(
					width/2 - sqSize - stride/2 + (i%2) * (sqSize + stride),
					height/2 - stride/2 - stride - sqSize*2 + (i/2) * (sqSize + stride) + stride * 2,
					width/2 - sqSize - stride/2 + (i%2) * (sqSize + stride) + sqSize,
					height/2 - stride/2 - stride - sqSize*2 + (i/2) * (sqSize + stride) + sqSize + stride * 2);
			}
			buttons[17+i].restOffRight();
			buttons[17+i].targetOffRight();
		}
		
		//end of coliseum

		//promo buttons

		buttons[35].setScreenLayout(width, height, bSize);
		buttons[35].placeCell(8,4,0);
		
		buttons[36].setScreenLayout(width, height, bSize);
		buttons[36].placeCell(8,5,0);
		
		buttons[38].setScreenLayout(width, height, bSize);
		buttons[38].placeCell(8,7,-1);
		buttons[37].setScreenLayout(width, height, bSize);
		buttons[37].placeCell(8,7,1);
		
		for(int i = 0; i < buttons.length; i++)
			buttons[i].updateLayout();
	}
	
	/**
	 * Buttons are tried in index order and the first one that takes the touch ends the loop, so
	 * where bounds overlap, as with buttons 1 and 2, the lower index is asked first.
	 */
	public boolean onTouch(TouchPoints points)
	{
		boolean consumed = false;
		for(int i = 0; i < buttons.length; i++)
		{
			if(buttons[i].onTouchEvent(points))
			{
				consumed = true;
				break;
			}
		}
		
		
		return consumed;
	}


	@Override
	public void onLongClick(int key)
	{
		// A long press on key 4 toggles penaltiesEnabled. While it is set, long presses on keys 3
		// and 0 add penalties. Every other case falls back to a normal click.
		GameSettings settings = GameSettings.getInstance(gameView.getContext());
		if(key == 4) //rot+90
		{
			settings.penaltiesEnabled = !settings.penaltiesEnabled;
		}
		else if(key == 3 && settings.penaltiesEnabled)
		{
			PuzzleState state = PuzzleState.getInstance(gameView.getContext());
			if(state != null)
				state.addHourPenalty();
		}
		else if(key == 0 && settings.penaltiesEnabled)
		{
			PuzzleState state = PuzzleState.getInstance(gameView.getContext());
			if(state != null)
				state.addLongPenalty();
		}
		else
			onClick(key);
	}
	
	/**
	 * Releases every button's pressed state, so a touch in progress does not fire its button.
	 */
	public void reset()
	{
		for(int i = 0; i < buttons.length; i++)
			buttons[i].pressed = false;
	}

	/**
	 * There is no range check: btnID must be 0 to 38, or the array access throws.
	 */
	public Button2 getButton(int btnID)
	{
		return buttons[btnID];
	}
	

}
