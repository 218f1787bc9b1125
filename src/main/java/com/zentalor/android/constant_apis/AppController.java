package com.zentalor.android.constant_apis;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.instabug.library.Instabug;
import com.instabug.library.invocation.InstabugInvocationEvent;
import com.zentalor.android.R;
import com.zentalor.android.chat.helper.SendBirdPrefs;

import io.branch.referral.Branch;

/**
 * The Application class named in the manifest. It keeps the one instance for code that needs a
 * Context outside an activity (AnalyticsTracker), initialises Firebase (where no FirebaseInitProvider
 * ran first) before Activity_Splash asks FirebaseInstanceId for its token, sets up Branch before Activity_Splash reads
 * Branch.getInstance(), builds Instabug
 * (with no invocation event of its own: the shake listeners and My profile's Feedback row call
 * Instabug.show()) before any screen calls it, gives SendBirdPrefs its context before any screen reads it, and hands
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
        new Instabug.Builder(this, getString(R.string.instabug_app_token))
                .setInvocationEvents(InstabugInvocationEvent.NONE).build();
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
