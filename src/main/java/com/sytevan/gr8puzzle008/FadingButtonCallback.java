/*
 * Tween listener that detaches the given FadingButton from onUpdate.
 */
package com.sytevan.gr8puzzle008;

class FadingButtonCallback implements Listener
{
    final FadingButton button;
    
    FadingButtonCallback(FadingButton button)
    {
        this.button = button;
    }
    
    @Override
    public void onUpdate(Tween tween)
    {
        button.detach();
    }
}
