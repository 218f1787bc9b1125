package com.zentalor.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Onboarding flags are kept in "welcomeSession".
 */
public class WelcomeSession {

    private final SharedPreferences.Editor editor;
    private final SharedPreferences preferences;
    public WelcomeSession(Context context) {
        preferences = context.getSharedPreferences("welcomeSession", Context.MODE_PRIVATE);

        editor = preferences.edit();
        // There are no pending edits here, so this commit writes nothing.
        editor.commit();
    }

    // Used for saving welcome screen status
    public void setWelcomeScreen(Boolean welcome_screen){

        editor.putBoolean("welcome_screen",welcome_screen);

        editor.commit();
    }

    // defaults to true until set
    public Boolean getWelcomeScreen() {
        return preferences.getBoolean("welcome_screen", true);
    }

    // Used for saving welcome screen status on app install
    public void setWelcomeScreenAppInstall(Boolean welcome_screen){

        // After false is stored, getWelcomeScreenAppInstall keeps returning false. This class
        // offers no way to remove the key again.
        editor.putBoolean("welcome_screen_app_install",welcome_screen);

        editor.commit();
    }

    // defaults to true until set
    public Boolean getWelcomeScreenAppInstall(){
        return preferences.getBoolean("welcome_screen_app_install", true);
    }

    // Used for saving landing screen event status
    public void setLandingScreenEvent(Boolean landing_screen){

        // The Boolean is unboxed, so passing null throws NullPointerException.
        editor.putBoolean("landing_screen_event",landing_screen);

        editor.commit();
    }

    // defaults to false until set
    public Boolean getLandingScreenEvent(){
        return preferences.getBoolean("landing_screen_event", false);
    }

}
