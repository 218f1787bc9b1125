/*
 * Fetches the push token through MyFirebaseMessagingService and then registers it with SendBird
 * for the current user. The optional handler is passed through and receives the registration
 * status.
 */
package com.zentalor.android.chat.helper;

import android.util.Log;

import com.sendbird.android.SendBird;
import com.zentalor.android.notification.MyFirebaseMessagingService;

public class PushTokenRegistrar {
    /**
     * Registers the token with a null status handler.
     */
    public static void registerPushToken() {
        registerPushTokenThen(null);
    }

    public static void registerPushTokenThen(final SendBird.RegisterPushTokenWithStatusHandler handler) {
        MyFirebaseMessagingService.fetchPushToken(token -> sendPushToken(handler, token));
    }

    private static void sendPushToken(SendBird.RegisterPushTokenWithStatusHandler handler, String token) {
        Log.d("Token", "++ pushToken : " + token);
        SendBird.registerPushTokenForCurrentUser(token, handler);
    }
}
