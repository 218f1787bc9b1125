/*
 * Keeps app settings (download type, seek time, new episode options, download size and auto
 * cleanup) as strings in the private "settingsSession" preferences file. resetDefaults writes the
 * full set of defaults, and the setters change single values and commit at once. getSettings reads
 * all six back as a map.
 */
package com.zentalor.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SettingsSession {

    private final SharedPreferences.Editor editor;

    private final SharedPreferences preferences;

    public SettingsSession(Context context) {
        preferences = context.getSharedPreferences("settingsSession", Context.MODE_PRIVATE);


        editor = preferences.edit();
        editor.apply();
    }

    // set defaults
    public void resetDefaults() {
        // Defaults are stored as strings, e.g. seek_time "7" and size_download "0 MB";
        // download_type and new_episodes are written only here.
        editor.putString("download_type", "0");
        editor.putString("seek_time", "7");
        editor.putString("new_episodes", "0");
        editor.putString("new_episodes_cat", "1");
        editor.putString("size_download", "0 MB");
        editor.putString("auto_cleanup", "0");

        // commit changes
        editor.commit();
    }

    public void setSeekTime(String seekTime) {
        editor.putString("seek_time", seekTime);
        editor.commit();
    }

    public void setNewEpisodesCat(String newEpisodesCat) {
        editor.putString("new_episodes_cat", newEpisodesCat);
        editor.commit();
    }

    public void setSizeDownload(String sizeDownload) {
        editor.putString("size_download", sizeDownload);
        editor.commit();
    }

    public void setAutoCleanup(String autoCleanup) {
        editor.putString("auto_cleanup", autoCleanup);
        editor.commit();
    }

    // get settings
    public HashMap<String, String> getSettings(){
        // Keys never stored map to null, except auto_cleanup, which falls back to "0". So before
        // resetDefaults runs, or after clear(), seek_time comes back null.
        HashMap<String, String> settings = new HashMap<>();

        // download type
        settings.put("download_type", preferences.getString("download_type", null));

        // seek time
        settings.put("seek_time", preferences.getString("seek_time", null));

        // new episodes
        settings.put("new_episodes", preferences.getString("new_episodes", null));

        // new episodes category
        settings.put("new_episodes_cat", preferences.getString("new_episodes_cat", null));

        // size of download
        settings.put("size_download", preferences.getString("size_download", null));

        // auto cleanup
        settings.put("auto_cleanup", preferences.getString("auto_cleanup", "0"));

        return settings;
    }

    // clear session details
    public void clear(){
        // Removes every setting, including the defaults written by resetDefaults, until they are
        // written again.
        editor.clear();
        editor.commit();
    }

}
