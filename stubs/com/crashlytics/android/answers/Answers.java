/* Stand-in for Crashlytics Answers (com.crashlytics.sdk.android:answers, not served here): the
   events the app logs are written to the Android log and sent nowhere. */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logLogin(LoginEvent event) {
        Log.d("Answers", "login " + event);
    }
}
