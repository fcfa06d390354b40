/*
 * Applies the current GameSettings to one settings panel when a tween calls back. It writes the
 * label and icon for the button id given, then animates the panel back in. It then clears itself
 * as the tween's listener, so later updates of that tween do not rewrite the panel.
 * MenuScreen.refreshButton creates one for each refresh, passing the menu, the id and the
 * settings.
 */
package com.sytevan.gr8puzzle008;

class SettingsButtonUpdater implements Listener
{
    final MenuScreen menu;
    final int buttonId;
    final GameSettings settings;
    
    SettingsButtonUpdater(MenuScreen menu, int buttonId, GameSettings settings) {
        this.menu=menu;
        this.buttonId=buttonId;
        this.settings=settings;
    }

    @Override
    public void onUpdate (Tween tween)
    {
        switch (buttonId)
        {
            case 28:
                // The label counts backgrounds from 1, so index 8 shows as 9.
                menu.gameView.getPanel (buttonId).setText (menu.gameView.getResources ().getString (R.string.background) + " " + (settings.background+1));
                // The drawable is picked by adding the index to the tiles_1 id, so ids tiles_1
                // onward must be consecutive for indexes 0 to 8.
                menu.gameView.getPanel (buttonId).setDrawable (menu.gameView.getResources ().getDrawable (R.drawable.tiles_1+settings.background));
                break;

            case 29:
                menu.gameView.getPanel (buttonId).setText (menu.gameView.getResources ().getString (settings.soundEnabled?R.string.sound_enabled:R.string.sound_disabled));
                // Toggles use the menu's shared 50 by 50 yes and no icons.
                menu.gameView.getPanel (buttonId).setDrawable (settings.soundEnabled?menu.yesIcon:menu.noIcon);
                break;

            case 30:
                menu.gameView.getPanel (buttonId).setText (menu.gameView.getResources ().getString (settings.rotationEnabled [0]?
                    R.string.rotationbuttons_enabled:R.string.rotationbuttons_disabled));
                menu.gameView.getPanel (buttonId).setDrawable (settings.rotationEnabled [0]?menu.yesIcon:menu.noIcon);
                break;

            case 31:
                menu.gameView.getPanel (buttonId).setText (menu.gameView.getResources ().getString (settings.rotationEnabled [1]?
                    R.string.rotationgesture_enabled:R.string.rotationgesture_disabled));
                menu.gameView.getPanel (buttonId).setDrawable (settings.rotationEnabled [1]?menu.yesIcon:menu.noIcon);
                break;

            case 32:
                menu.gameView.getPanel (buttonId).setText (menu.gameView.getResources ().getString (settings.rotationEnabled [2]?
                    R.string.rotationmultitap_enabled:R.string.rotationmultitap_disabled));
                menu.gameView.getPanel (buttonId).setDrawable (settings.rotationEnabled [2]?menu.yesIcon:menu.noIcon);
                break;
        }

        menu.gameView.getPanel(buttonId).animateIn();
        // Removing the listener makes this a one-shot update.
        tween.setListener(null);
    }
}
