/*
 * Sends each call to android.util.Log under the single "SyncManager" tag and puts the caller's tag
 * before the text. log and info both write at info level, and debug and d both write at debug
 * level.
 */
package com.sendbird.syncmanager;

import android.util.Log;

/**
 * Writes the sync manager's messages to logcat under "SyncManager", each prefixed with its tag.
 */
class Logger {
    private static final String LOG_TAG = "SyncManager";

    static void log(String tag, String message) {
        Log.i(LOG_TAG, tag + ": " + message);
    }

    static void info(String tag, String message) {
        Log.i(LOG_TAG, tag + ": " + message);
    }

    static void debug(String tag, String message) {
        Log.d(LOG_TAG, tag + ": " + message);
    }

    static void d(String tag, String message) {
        Log.d(LOG_TAG, tag + ": " + message);
    }

    static void verbose(String tag, String message) {
        Log.v(LOG_TAG, tag + ": " + message);
    }

    static void warn(String tag, String message) {
        Log.w(LOG_TAG, tag + ": " + message);
    }
}
