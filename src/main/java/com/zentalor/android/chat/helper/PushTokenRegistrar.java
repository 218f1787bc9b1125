package com.zentalor.android.chat.helper;

import android.util.Log;

import com.sendbird.android.t;
import com.zentalor.android.notification.MyFirebaseMessagingService;

public class PushTokenRegistrar {
    public static void registerPushToken() {
        registerPushTokenThen(null);
    }

    /**
     * handler may be null. The token is logged at debug level, then passed on from inside
     * fetchPushToken's callback.
     */
    public static void registerPushTokenThen(final t.n handler) {
        MyFirebaseMessagingService.fetchPushToken(token -> sendPushToken(handler, token));
    }

    private static void sendPushToken(t.n handler, String token) {
        Log.d("Token", "++ pushToken : " + token);
        t.a(token, handler);
    }
}
