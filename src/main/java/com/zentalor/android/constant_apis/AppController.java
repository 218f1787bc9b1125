package com.zentalor.android.constant_apis;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.zentalor.android.chat.helper.SendBirdPrefs;

import io.branch.referral.Branch;

/**
 * The Application class named in the manifest. It keeps the one instance for code that needs a
 * Context outside an activity (AnalyticsTracker), initialises Firebase (where no FirebaseInitProvider
 * ran first) before Activity_Splash asks FirebaseInstanceId for its token, sets up Branch before Activity_Splash reads
 * Branch.getInstance(), gives SendBirdPrefs its context before any screen reads it, and hands
 * connectivity changes to the screen that asked for them.
 */
public class AppController extends Application {
    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        Branch.getAutoInstance(this);
        SendBirdPrefs.init(this);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * Only one listener is kept; the screen that calls this last receives the changes.
     */
    public void setConnectivityListener(ConnectionReceiver.ConnectivityListener listener) {
        ConnectionReceiver.connectivityListener = listener;
    }
}
