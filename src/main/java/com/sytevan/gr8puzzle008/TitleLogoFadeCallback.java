/*
 * Tween listener that frees the title logo's texture and detaches the logo.
 */
package com.sytevan.gr8puzzle008;

class TitleLogoFadeCallback implements Listener
{
    final TitleLogo logo;
    
    TitleLogoFadeCallback(TitleLogo logo)
    {
        this.logo=logo;
    }
    
    @Override
    public void onUpdate(Tween tween) {
        logo.releaseTexture();
    }
    
}
