/*
 * Runs the menu as a state machine over panels that belong to GameView. setState first hides every
 * panel that does not belong to the requested state, then animates in the panels that do and logs
 * an analytics event. handleKey maps panel ids to actions: changing state, opening level
 * selection, opening external links, or toggling and saving GameSettings. Settings buttons are
 * redrawn through refreshButton, whose SettingsButtonUpdater callback writes each button's text
 * and icon. The about and promo states build their own labels, which are released when the state
 * is left. update() tears everything down and removes the screen.
 */
package com.sytevan.gr8puzzle008;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class MenuScreen extends Screen
{
    // panel states
    //------------------------------------------------------------------------
    int state = 0;

    // ui elements
    //------------------------------------------------------------------------
    TitleLogo logo;
    /**
     * Labels of the about state; setState releases them and sets this to null whenever another
     * state is entered.
     */
    AnimatedLabel[] aboutLabels;
    /**
     * Labels of the promo state; setState releases them and sets this to null whenever another
     * state is entered.
     */
    AnimatedLabel[] promoLabels;
    /**
     * A fade layer shared by every state; about and promo call fadeTo(200) on entry and the other
     * states call fadeTo(100).
     */
    FadingSprite transition = new FadingSprite(gameView,null,null,100);


    // init
    //------------------------------------------------------------------------
    public MenuScreen (GameView parent)
    {
        super (parent);
        // Building the logo starts its fade-in and slide-in tweens right away.
        logo = new TitleLogo(this,parent);

        if (yesIcon == null)
        {           
            yesIcon = gameView.getResources ().getDrawable (R.drawable.icon_yes);
            // Sized 50 by 50 once here, then reused by SettingsButtonUpdater as the on or off icon
            // of every settings toggle.
            yesIcon.setBounds (0,0,50,50);
        }

        if (noIcon == null)
        {
            noIcon = gameView.getResources ().getDrawable (R.drawable.icon_no);
            noIcon.setBounds (0,0,50,50);
        }

        // Opens on the title state, which also hides every panel of states 2 to 5.
        setState (1);
        
        // While the menu is up, ads are paused, the puzzle preview is hidden and the puzzle timer
        // stops.
        gameView.pauseAds();
        gameView.hidePreview();

        PuzzleState.getInstance(gameView.getContext()).pauseTimer();
    }


    // settings button appearance
    //------------------------------------------------------------------------
    private void refreshButton (final int buttonId)
    {
        final GameSettings settings = GameSettings.getInstance(gameView.getContext());
        // The new text and icon are not set here; SettingsButtonUpdater applies them when the
        // panel's tween calls back, reading the settings instance captured now.
        gameView.getPanel (buttonId).animate(new SettingsButtonUpdater (this,buttonId,settings));
    }

    /**
     * The delay is set to zero before detaching so the labels leave without waiting on it;
     * the array is cleared so a second release does nothing.
     */
    private void releaseAboutLabels ()
    {
        if (aboutLabels != null)
        {
            for (int i = 0; i < aboutLabels.length; i++)
            {
                aboutLabels[i].setDelay(0);
                aboutLabels[i].detach();
            }
            aboutLabels = null;
        }
    }

    /**
     * Same release steps as releaseAboutLabels, for the promo labels.
     */
    private void releasePromoLabels ()
    {
        if (promoLabels != null)
        {
            for (int i = 0; i < promoLabels.length; i++)
            {
                promoLabels[i].setDelay(0);
                promoLabels[i].detach();
            }
            promoLabels = null;
        }
    }
    
    @Override
    public void update()
    {
        // Labels and scene objects go first. setState(0) matches no case, so it only hides every
        // panel of states 1 to 5, and after that the screen removes itself from the GameView.
        releasePromoLabels();
        releaseAboutLabels();
        transition.detach();
        logo.detach();
        setState(0);
        gameView.removeGameScreen(this);
    }

    @Override
    public void onSurfaceChanged (int width,int height)
    {
        // Replaying the current state re-shows its panels, and in about or promo it rebuilds the
        // labels with the new view width and height.
        setState (state);
    }

    /**
     * Draws nothing itself; the visible parts are the panels, the logo, the labels and the
     * transition.
     */
    @Override
    public void draw (GL10 gl,PointF size)
    {
    }

    @Override
    public boolean handleKey (int key)
    {
        // The key values are panel ids, the same ones setState shows and hides; the result is
        // false only for ids that match no case.
        boolean handled = true;
	String url;
        final GameSettings settings = GameSettings.getInstance(gameView.getContext());

        switch (key)
        {
            case 6: 
		// Difficulty selection switches GameView to title screen 2 and asks the interstitial
		// manager to skip its next show.
		InterstitialManager.getInstance().skipNextShow();
		gameView.setTitleScreen (2);
		break;               // select difficulty
            
            case 7:         // continue
                // Continue resets the level and then tears the menu down through update().
                gameView.resetLevel();
                update();
                break; 
                
            case 8: 
		gameView.setTitleScreen (3);
		break;               // settings
            
            case 9: 
		setState(4);
		break;               // about
            
            // Panels 10 to 14 open level selection with index 0 to 4.
            case 10: gameView.openLevelSelect (0); break;
            case 11: gameView.openLevelSelect (1); break;
            case 12: gameView.openLevelSelect (2); break;
            case 13: gameView.openLevelSelect (3); break;
            case 14: gameView.openLevelSelect (4); break;
            case 15:
		url = "http://www.youtube.com/watch?v=ekYouLOddeU";
		gameView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
		break;
	    case 16:
		url = "market://search?q=pub:ExampleGames";
		// Without an app-store app the link has no handler, and the tap is ignored.
		try { gameView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url))); } catch (ActivityNotFoundException e) { }
		break;
            
            case 28:            // background theme
                // The background index cycles through 0 to 8: from 8, 8 + 1 = 9 and 9 % 9 = 0.
                settings.background++;
                settings.background %= 9;
                refreshButton (28);
                // The background texture is released before saving, so the next frame loads the new
                // one.
                gameView.releaseBackground();
                settings.save (gameView.getContext ());
                break;
            
            case 29:            // sound 
                // Each toggle asks for a button refresh and then saves the settings right away.
                settings.soundEnabled = !settings.soundEnabled;
                refreshButton (29);
                settings.save (gameView.getContext ());
                break;
            
            case 30:            // rotation buttons
                // When keepOneRotationEnabled(0) returns false, buttons 31 and 32 are also redrawn
                // from the current settings, not just button 30.
                settings.rotationEnabled [0] = !settings.rotationEnabled [0];
                refreshButton (30);
                if (!settings.keepOneRotationEnabled (0))
                {
                    refreshButton (31);
                    refreshButton (32);
                }
                settings.save (gameView.getContext ());
                break;
            
            case 31:            // gesture rotation
                // Same pattern as case 30, for flag 1 and with the other two buttons being 30 and
                // 32.
                settings.rotationEnabled [1] = !settings.rotationEnabled [1];
                refreshButton (31);
                if (!settings.keepOneRotationEnabled (1))
                {
                    refreshButton (30);
                    refreshButton (32);
                }
                settings.save (gameView.getContext ());
                break;
            
            case 32:            // multitap rotation
                // Same pattern as case 30, for flag 2 and with the other two buttons being 30 and
                // 31.
                settings.rotationEnabled [2] = !settings.rotationEnabled [2];
                refreshButton (32);
                if (!settings.keepOneRotationEnabled (2))
                {
                    refreshButton (31);
                    refreshButton (30);
                }
                settings.save (gameView.getContext ());
                break;
            
            case 33:            // back
                // Panel 33 is only shown in settings and about, and from both it returns to the
                // title state.
                setState (1);
                break;
            
            case 34:            // facebook
                url = "https://www.facebook.com/examplegames";
                gameView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                break;

            case 35:            // promote
            case 36:
            case 37:
            case 38:
                // Four promo answers share this case: 35 and 36 set promo to 10 and open a page,
                // 37 sets 10 and continues, and 38 sets Integer.MAX_VALUE and continues.
                if (key == 36)
                {
                    settings.promo = 10;
                    settings.save (gameView.getContext ());
                    url = "https://www.facebook.com/examplegames";
                    gameView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                    // This break leaves the whole switch, so the shared break below is not reached
                    // for key 36.
                    break;
                }
                else if (key == 35)
                {
                    settings.promo = 10;
                    settings.save (gameView.getContext ());
                    // The store link is built from this app's own package name.
                    url = "market://details?id=" + PackageInfoHelper.getPackageName (gameView.getContext ());
                    try { gameView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url))); } catch (ActivityNotFoundException e) { }
                }
                else if (key == 37)
                {
                    settings.promo = 10;
                    settings.save (gameView.getContext ());
                    // The recursive handleKey(7) resets the level and removes this screen; the
                    // touch router is reset afterwards.
                    handleKey (7); // continue
                    gameView.touchRouter.reset();
                }
                else
                {
                    settings.promo = Integer.MAX_VALUE;
                    settings.save (gameView.getContext ());
                    handleKey (7); // continue
                    gameView.touchRouter.reset();
                }
                break;

            default: 
		// Unmatched ids return false so the caller can route them elsewhere.
		handled = false;
		break;
        }

        return handled;
    }

    @Override
    public boolean onKeyDown (int keyCode,KeyEvent keyEvent)
    {
        boolean handled = true;

        // Only the back key is consumed, and only outside the title state; on the title panel it
        // returns false so the caller handles it.
        if (keyCode != KeyEvent.KEYCODE_BACK || state == 1)
        {
            handled = false;
        }
        else
        {
            // back returns to the title panel
            setState (1);
        }

        return handled;
    }

    @Override
    public boolean onTouch (MotionEvent event)
    {
        // consume all touch events
        return true;
    }

    /**
     * Builds four new labels laid out against the view size and the logo's text size, fills them
     * in, then starts their entrance; any set already present is released first, so it does not
     * stay attached.
     */
    void buildAboutScreen ()
    {
        if (aboutLabels != null)
        {
            releaseAboutLabels();
        }

        aboutLabels = new AnimatedLabel [4];
        for (int i = 0; i < aboutLabels.length; i++)
        {
            aboutLabels [i] = new AnimatedLabel(gameView);
            aboutLabels[i].setScreenLayout(gameView.getWidth(),gameView.getHeight(),logo.textSize);
            aboutLabels[i].placeInGrid(7,i,0,true);
            aboutLabels[i].setFontStyle(Typeface.BOLD);
            // Rows slide in from alternating sides, and each row's delay is 100 ms longer than the
            // one before: 500, 600, 700, 800.
            if (i % 2 == 1) {
                aboutLabels[i].restOffLeft();
                aboutLabels[i].targetOffRight();
            } else {
                aboutLabels[i].restOffRight();
                aboutLabels[i].targetOffLeft();
            }
            aboutLabels[i].setDelay(500+i*100);
        }

        // Row 0 shows the app version and is placed again with a third argument of 1, which
        // replaces the grid placement made in the loop.
        aboutLabels [0].setText (PackageInfoHelper.getVersionName (gameView.getContext ()));
        aboutLabels[0].placeInGrid(7,0,1,true);
        aboutLabels [1].setText ("Based on Gr8 Puzzle engine developed by Alex Example.",true);
        aboutLabels [2].setText ("Images come from: www.sxc.hu, www.grsites.com, http://awicons.com",true);
        aboutLabels [3].setText ("Made in Poland  2010-2014");

        // animate
        for (int i = 0; i < aboutLabels.length; i++)
        {
            aboutLabels [i].animateIn ();
        }
    }

    // Panel state
    //------------------------------------------------------------------------
    void setState (int nextState)
    {
        // The state is stored first so onSurfaceChanged can replay it. Each block below hides the
        // panels of one state unless that state is the next one. For example, setState(3) hides
        // the title, difficulty and promo panels and the about labels, but keeps the settings
        // panels and panel 33.
        state = nextState;

        // get rid of old stuff
        if (nextState != 1)
        {
            gameView.getPanel (6).animateSilently ();
            gameView.getPanel (7).animateSilently ();
            gameView.getPanel (16).animateSilently ();               
            gameView.getPanel (8).animateSilently ();
            gameView.getPanel (9).animateSilently ();
            gameView.getPanel (15).animateSilently ();
            gameView.getPanel (34).animateSilently ();                
        }

        if (nextState != 2)
        {
            gameView.getPanel (10).animateSilently ();
            gameView.getPanel (11).animateSilently ();
            gameView.getPanel (12).animateSilently ();                
        }

        if (nextState != 3)
        {
            gameView.getPanel (28).animateSilently ();
            gameView.getPanel (30).animateSilently ();
            gameView.getPanel (31).animateSilently ();
            gameView.getPanel (32).animateSilently ();
            gameView.getPanel (29).animateSilently ();                
        }

        if (nextState != 3 && nextState != 4)
        {
            // Panel 33 is the back button for both settings and about, so it stays up in either.
            gameView.getPanel (33).animateSilently ();
        }

        if (nextState != 4)
        {
            // about
            releaseAboutLabels();
        }

        if (nextState != 5)
        {
            // promo
            releasePromoLabels();
            gameView.getPanel (38).animateSilently ();
            gameView.getPanel (36).animateSilently ();
            gameView.getPanel (35).animateSilently ();
            gameView.getPanel (37).animateSilently ();
        }

        // show state panels
        switch (nextState)
        {
            case 1:
		Analytics.logEvent("Title_Screen");
		gameView.getPanel (6).animateIn ();
		// Continue, panel 7, is shown only while a puzzle is being played; otherwise it is hidden.
		if (PuzzleState.getInstance(gameView.getContext()).isPlaying()) {
		    gameView.getPanel(7).animateIn();
		} else {
		    gameView.getPanel(7).animateSilently();
		}
		gameView.getPanel (16).animateIn ();                
		gameView.getPanel (8).animateIn ();
		gameView.getPanel (9).animateIn ();                
		gameView.getPanel (15).animateIn ();
		gameView.getPanel (34).animateIn ();
		transition.fadeTo(100);
		break;

            case 2: 
		Analytics.logEvent("Select_Difficulty");
		gameView.getPanel (10).animateIn ();                
		gameView.getPanel (11).animateIn ();
		gameView.getPanel (12).animateIn ();
		transition.fadeTo(100);
		break;

            case 3: 
		Analytics.logEvent("Settings");
		// Settings panels are not animated in here; the callback behind each refreshButton sets
		// the panel's content and then animates it in.
		refreshButton (28);
		refreshButton (30);
		refreshButton (31);
		refreshButton (32);                              
		refreshButton (29);
		gameView.getPanel (33).animateIn ();

		transition.fadeTo(100);
		break;
                
            case 4: 
		Analytics.logEvent("About");
		gameView.getPanel (33).animateIn ();
		// About reuses back panel 33 and then builds its own labels.
		buildAboutScreen();
		transition.fadeTo(200);
		break;

            case 5: 
		Analytics.logEvent("Promote");
		gameView.getPanel (38).animateIn ();
		gameView.getPanel (36).animateIn ();                
		gameView.getPanel (35).animateIn ();
		gameView.getPanel (37).animateIn ();                
		buildPromoScreen ();
		transition.fadeTo(200);
		break;
        }
    }
    
	
    /**
     * Builds two labels sized against panel 38's top margin rather than the logo's text size. Both
     * rest and target off the left, with delays of 500 and 600 ms.
     */
    void buildPromoScreen ()
    {
        if (promoLabels != null)
        {
            releasePromoLabels();
        }

        promoLabels = new AnimatedLabel [2];
        for (int i = 0; i < promoLabels.length; i++)
        {
            promoLabels [i] = new AnimatedLabel(gameView);
            promoLabels[i].setScreenLayout(gameView.getWidth(),gameView.getHeight(),gameView.getPanel(38).topMargin);
            promoLabels[i].placeInGrid(8,i,0,false);
            promoLabels[i].setFontStyle(Typeface.BOLD);
            promoLabels [i].restOffLeft ();
            promoLabels [i].targetOffLeft ();
            promoLabels[i].setDelay(500+i*100);
        }

        promoLabels [0].setText (gameView.getResources ().getString(R.string.promo_if),true);
        promoLabels [1].setText (gameView.getResources ().getString(R.string.promo_please),true);
        
        // animate
        for (int i = 0; i < promoLabels.length; i++) {
	    promoLabels [i].animateIn ();
	}
    }

    // game assets drawables
    Drawable yesIcon;
    /**
     * Loaded in the constructor before any settings refresh can read them.
     */
    Drawable noIcon;
}
