package com.sytevan.gr8puzzle008;

import android.content.Context;
import android.util.Log;

public class Analytics {
    private static com.google.android.gms.a.h tracker;
    private static String clientId;
    static String lastError = "";

    /**
     * Every method is synchronized and does nothing until init has created the tracker.
     */
    public static synchronized void logAdClick() {
        logEventDetailed("Ad", "add_clicked", "add_clicked");
    }

    public static synchronized void logLevelStarted(int mode, int level) {
        // The label embeds the mode and the level, zero-padded to two digits; for example mode 1,
        // level 5 gives "start_d3#1_l05".
        logEventDetailed("Game", "start_level", "start_d3#" + mode + "_l" + String.format("%02d", level));
    }

    /**
     * Only the first call creates the tracker and sends the start screen; later calls are ignored.
     */
    public static synchronized void init(Context context) {
        if (tracker == null) {
            tracker = com.google.android.gms.a.a.a(context).a("UA-00000000-0");
            clientId = PackageInfoHelper.getVersionName(context);
            tracker.a("gr8puzzle008_started");
            tracker.a(new com.google.android.gms.a.c().a());
        }
    }

    public static synchronized void logEvent(String action) {
        if (tracker != null) {
            tracker.a(action);
            tracker.a(new com.google.android.gms.a.c().a());
        }
    }

    public static synchronized void logEventDetailed(String category, String action, String label) {
        if (tracker != null) {
            tracker.a(new com.google.android.gms.a.d().a(category).b(action).c(label).a());
        }
    }

    /**
     * Logging happens only when a tracker exists; the same message twice in a row is reported only
     * once, though it is logged locally each time.
     */
    public static synchronized void logError(Throwable error, String location) {
        if (tracker != null) {
            String tag = "";
            String message = (error != null ? error.toString() + ":" : tag) + location;
            if (error != null) {
                Log.e("Gr8Puzzle", "Exception:", error);
                error.printStackTrace();
            } else {
                Log.e("Gr8Puzzle", "Error: " + location);
            }
            if (message.compareTo(lastError) != 0) {
                tracker.a(new com.google.android.gms.a.e().a(message).a());
                lastError = message;
            }
        }
    }

    public static synchronized void logLevelSolved(int mode, int level) {
        logEventDetailed("Game", "level_solved", "solved_d3#" + mode + "_l" + String.format("%02d", level));
    }

    public static synchronized void sendScreen(String screenName) {
        if (tracker != null) {
            tracker.a(screenName);
        }
    }

    public static synchronized void logLevelUnlocked(int mode, int level) {
        logEventDetailed("Coins", "level_unlocked", "unlocked_d3#" + mode + "_l" + String.format("%02d", level));
    }
}
