/*
 * Serves interstitial show requests on the handler's thread, skipping one request after each ad it
 * shows.
 */
package com.sytevan.gr8puzzle008;

import android.os.Handler;
import android.os.Message;

class InterstitialHandler extends Handler {
	final InterstitialManager manager;
	
	InterstitialHandler(InterstitialManager manager) { 
		super(); 
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
         switch (msg.what) {
         case 1:
             {
                 // A pending skip swallows this request; after a show, skipNextShow sets one, so
                 // at most every other request can display an ad.
                 if (manager.pendingSkips > 0) {
                     manager.pendingSkips--;
                 } else if(manager.interstitial != null && manager.interstitial.isLoaded()) {
                     manager.interstitial.show();
                     manager.createInterstitial();
                     manager.skipNextShow();
                 }
                 break;
             }
         default:
             super.handleMessage(msg);
         }
     }
}
