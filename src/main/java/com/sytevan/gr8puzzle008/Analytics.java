/*
 * Sends analytics hits through one static tracker that init creates once; every other method does
 * nothing until init has run, because each one checks the tracker itself or goes through
 * logEventDetailed, which does. All methods are static and synchronized on the class, so calls
 * from different threads run one at a time. The level helpers build event labels from the mode and
 * a two-digit level.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {
    private static Tracker tracker;
    private static String clientId;
    static String lastError = "";

    public static synchronized void logAdClick() {
        logEventDetailed("Ad", "add_clicked", "add_clicked");
    }

    public static synchronized void logLevelStarted(int mode, int level) {
        // Label example: mode 2 and level 7 give start_d3#2_l07; %02d pads levels below 10 with a
        // zero, and levels of 100 or more keep all their digits.
        logEventDetailed("Game", "start_level", "start_d3#" + mode + "_l" + String.format("%02d", level));
    }

    /**
     * Later calls keep the first tracker; the first call also stores the app version name and
     * sends one start screen view.
     */
    public static synchronized void init(Context context) {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker("UA-00000000-0");
            clientId = PackageInfoHelper.getVersionName(context);
            tracker.setScreenName("gr8puzzle008_started");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static synchronized void logEvent(String action) {
        if (tracker != null) {
            tracker.setScreenName(action);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static synchronized void logEventDetailed(String category, String action, String label) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    public static synchronized void logError(Throwable error, String location) {
        if (tracker != null) {
            String tag = "";
            // With an error, the message is its toString, then a colon, then the location.
            String message = (error != null ? error.toString() + ":" : tag) + location;
            if (error != null) {
                Log.e("Gr8Puzzle", "Exception:", error);
                error.printStackTrace();
            } else {
                Log.e("Gr8Puzzle", "Error: " + location);
            }
            // Only a message that differs from the last one sent becomes an exception hit, so an
            // error repeated back to back is reported once, though Logcat still gets each one.
            if (message.compareTo(lastError) != 0) {
                tracker.send(new HitBuilders.ExceptionBuilder().setDescription(message).build());
                lastError = message;
            }
        }
    }

    public static synchronized void logLevelSolved(int mode, int level) {
        logEventDetailed("Game", "level_solved", "solved_d3#" + mode + "_l" + String.format("%02d", level));
    }

    /**
     * Unlike logEvent, this only sets the screen name that the tracker attaches to later hits;
     * nothing is sent here.
     */
    public static synchronized void sendScreen(String screenName) {
        if (tracker != null) {
            tracker.setScreenName(screenName);
        }
    }

    public static synchronized void logLevelUnlocked(int mode, int level) {
        logEventDetailed("Coins", "level_unlocked", "unlocked_d3#" + mode + "_l" + String.format("%02d", level));
    }
}
