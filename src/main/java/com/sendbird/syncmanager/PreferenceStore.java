/*
 * Keeps sync-manager values in a private SharedPreferences file, through a singleton that init()
 * must create before getInstance() is used. Keys for delimited strings and the change-log token
 * include the app id from SyncManager2, so these need setup to have stored it. The offset map uses
 * one fixed key. Each write uses apply(), which updates memory at once and writes to disk in the
 * background.
 */
package com.sendbird.syncmanager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PreferenceStore {
    private static PreferenceStore pm;
    private SharedPreferences prefs;

    private PreferenceStore(Context context) {
        this.prefs = context.getSharedPreferences("sendbird_syncmanager", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the store; later calls, with any context, are ignored.
     */
    public static void init(Context context) {
        if (pm == null) {
            pm = new PreferenceStore(context);
        }
    }

    static PreferenceStore getInstance() {
        if (pm == null) {
            throw new RuntimeException("SharedPreferencesManager hans't been initialized. Try SharedPreferencesManager.init first");
        }

        return pm;
    }

    void setDelimitedString(String key, String value) {
        this.prefs.edit().putString(SyncManager2.getInstance().getAppId() + "_delimiter_" + key, value).apply();
    }

    String getDelimitedString(String key) {
        return this.prefs.getString(SyncManager2.getInstance().getAppId() + "_delimiter_" + key, null);
    }

    void setChangeLogToken(String token) {
        this.prefs.edit().putString("channel_change_log_token_" + SyncManager2.getInstance().getAppId(), token).apply();
    }

    String getChangeLogToken() {
        return this.prefs.getString("channel_change_log_token_" + SyncManager2.getInstance().getAppId(), null);
    }

    void saveOffsetMap(Map<String, Long> offsetMap) {
        JSONObject json = new JSONObject(offsetMap);
        this.prefs.edit().putString("message_offset_map", json.toString()).apply();
    }

    Map<String, Long> loadOffsetMap() {
        // An absent entry yields a default that JSONObject cannot parse. The exception is
        // swallowed, json stays null, and an empty map is returned.
        String jsonString = this.prefs.getString("message_offset_map", "");
        JSONObject json = null;

        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {

        }

        Map<String, Long> offsetMap = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A value that is not a number is read as 0; a stored {"a":5} gives a map with a
                // mapped to 5.
                offsetMap.put(key, json.optLong(key, 0));
            }
        }
        return offsetMap;
    }
}
