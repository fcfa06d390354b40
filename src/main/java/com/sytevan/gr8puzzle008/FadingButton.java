/*
 * A label that draws a button_off backdrop behind its text. showBriefly animates it in and
 * attaches a FadingButtonCallback to a 5-second tween that runs from 0 to 1.
 */
package com.sytevan.gr8puzzle008;

import android.graphics.Canvas;
import android.graphics.Rect;

public class FadingButton extends AnimatedLabel
{

    public FadingButton (GameView parent)
    {
        super (parent);
        backdrop = AppContext.getResources().getDrawable (R.drawable.button_off);
    }

    Tween timer = new Tween (GameView.updateManager,0.0f,Tween.TWEEN_LINEAR);
    
    /**
     * Shows the button and schedules it to detach after 5 seconds.
     */
    public void showBriefly()
    {
        animateIn();
        timer.setListener(new FadingButtonCallback(this));
        timer.animateTo (1.0f,5000);
    }

    @Override
    protected void drawContent (Canvas canvas,Rect textArea)
    {
        // The backdrop takes the label's alpha on every draw, so it fades along with the text.
        backdrop.setAlpha (alpha);
        backdrop.setBounds (textArea);
        backdrop.draw (canvas);
        super.drawContent (canvas,textArea);
    }
}
