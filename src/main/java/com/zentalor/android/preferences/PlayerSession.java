/*
 * Keeps playback options (trim silence, volume boost, playback speed, sleep timer) in the private
 * "playerSession" preferences file. Each setter writes one value through the shared editor and
 * commits at once. The getters read straight from the preferences, with defaults of false, false
 * and a speed of 1.0.
 */
package com.zentalor.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayerSession {

    private final SharedPreferences.Editor editor;
    private final SharedPreferences preferences;
    public PlayerSession(Context context) {
        preferences = context.getSharedPreferences("playerSession", Context.MODE_PRIVATE);

        editor = preferences.edit();
        editor.apply();

    }

    /**
     * Writes all four settings in one commit; sleep_timer is set only here, to "OFF".
     */
    public void resetPlayerSettings() {
        // set all settings to default values
        editor.putBoolean("trim_silence", false);
        editor.putString("sleep_timer", "OFF");
        editor.putBoolean("volume_boost", false);
        editor.putFloat("playback_speed", 1f);
        editor.commit();
    }

    public void setTrimSilence(boolean trimSilence) {
        editor.putBoolean("trim_silence", trimSilence);
        editor.commit();
    }

    public void setVolumeBoost(boolean volumeBoost) {
        editor.putBoolean("volume_boost", volumeBoost);
        editor.commit();
    }

    public void setPlaybackSpeed(float playbackSpeed) {
        editor.putFloat("playback_speed", playbackSpeed);
        editor.commit();
    }

    public float getPlaybackSpeed() {
        return preferences.getFloat("playback_speed", 1f);
    }

    public boolean isTrimSilence() {
        return preferences.getBoolean("trim_silence", false);
    }

    public boolean isVolumeBoost() {
        return preferences.getBoolean("volume_boost", false);
    }

    public String getSleepTimer() {
        // Until resetPlayerSettings runs, this returns the four-letter string "null", not a null
        // reference.
        return preferences.getString("sleep_timer", "null");
    }

    // clear session details
    public void clear(){
        editor.clear();
        editor.commit();
    }

}
