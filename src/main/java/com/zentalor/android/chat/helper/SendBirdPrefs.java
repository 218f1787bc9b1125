/*
 * Static wrapper over a private SharedPreferences file named "sendbird". It stores the chat user
 * id, nickname, profile picture, a connection flag and a last-read time for each channel. init
 * must be called with a Context before any other method, because getPrefs dereferences the stored
 * context. Writes use apply, so they reach memory at once and are saved to disk asynchronously.
 */
package com.zentalor.android.chat.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SendBirdPrefs {
    private static Context context;

    public static void init(Context context) {
        SendBirdPrefs.context = context;
    }

    private static SharedPreferences getPrefs() {
        return context.getSharedPreferences("sendbird", Context.MODE_PRIVATE);
    }

    public static void setUserId(String id) {
        getPrefs().edit().putString("userId", id).apply();
    }

    public static String getUserId() {
        // Returns "" when no id was ever saved, which is what ChatUtils.getCurrentUserId() falls
        // back to.
        return getPrefs().getString("userId", "");
    }

    public static void setNickname(String name) {
        getPrefs().edit().putString("nickname", name).apply();
    }

    public static String getNickname() {
        return getPrefs().getString("nickname", "");
    }

    public static void setLastRead(String channelUrl, long lastRead) {
        // The key is "last_read" followed directly by the channel URL, giving one entry per
        // channel.
        getPrefs().edit().putLong("last_read" + channelUrl, lastRead).apply();
    }

    public static long getLastRead(String channelUrl) {
        // A channel never recorded defaults to Long.MAX_VALUE, which is later than any real
        // timestamp.
        return getPrefs().getLong("last_read" + channelUrl, Long.MAX_VALUE);
    }

    public static void setConnected(boolean connected) {
        getPrefs().edit().putBoolean("connected", connected).apply();
    }

    public static boolean isConnected() {
        return getPrefs().getBoolean("connected", false);
    }

    public static void setProfilePic(String pic_url) {
        getPrefs().edit().putString("profilePic", pic_url).apply();
    }

    public static String getProfilePic() {
        return getPrefs().getString("profilePic", "");
    }
}
