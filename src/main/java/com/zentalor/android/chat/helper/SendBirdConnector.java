/*
 * Connects a user to SendBird. On success it starts the sync manager, registers the push token and
 * updates the user's nickname and profile picture on the server. Callers learn the result two
 * ways: through the optional ConnectHandler and through a ConnectionEvent posted on EventBus,
 * false on failure and true on success. Errors from the connect and from the profile update are
 * shown as short toasts.
 */
package com.zentalor.android.chat.helper;

import android.content.Context;
import android.widget.Toast;

import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.syncmanager.SyncManager2;
import com.sendbird.syncmanager.handler.SyncCallback;
import com.zentalor.android.R;

import org.greenrobot.eventbus.EventBus;

public class SendBirdConnector {
    public static void connect(Context context, String userId, String nickname, String profile_url,
                               SendBird.ConnectHandler handler) {
        // call into SendBird
        SendBird.connect(userId, new SendBird.ConnectHandler() {
            @Override
            public void onConnected(User user, SendBirdException e) {
                // On failure nothing else runs: no sync, no token registration and no profile
                // update.
                if (e != null) {
                    // Error.
                    Toast.makeText(
                            context, context.getString(R.string.sendbird_error_with_code, e.getCode(), e.getMessage()),
                            Toast.LENGTH_SHORT
                    ).show();
                    if (handler != null) {
                        handler.onConnected(user, e);
                    }
                    EventBus.getDefault().post(new ConnectionEvent(false));
                    return;
                }

                // Starts only after a successful connect. The completion callback runs
                // SyncManager2.getInstance().resumeSync() whatever its argument is.
                ChatUtils.startSyncManager(context, userId, new SyncCallback() {
                    @Override
                    public void onCompleted(SendBirdException sendBirdException) {
                        SyncManager2.getInstance().resumeSync();
                    }
                });
                // Registration happens asynchronously, with no status handler.
                PushTokenRegistrar.registerPushToken();

                // The nickname is lowercased before it is sent, so a null nickname throws here.
                // The update is asynchronous, so the handler and the success event below can fire
                // before it finishes.
                SendBird.updateCurrentUserInfo(nickname.toLowerCase(), profile_url, new SendBird.UserInfoUpdateHandler() {
                    @Override
                    public void onUpdated(final SendBirdException e) {
                        if (e != null) {
                            // Error!
                            Toast.makeText(
                                    context, context.getString(R.string.sendbird_error_with_code, e.getCode(), e.getMessage()),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }

                        // The prefs are written even when the update reported an error. The stored
                        // nickname and picture then reflect what was requested, not what the
                        // server confirmed.
                        SendBirdPrefs.setNickname(nickname.toLowerCase());
                        SendBirdPrefs.setProfilePic(profile_url);
                    }
                });

                // e is null on this path, so the handler always sees a success here.
                if (handler != null) {
                    handler.onConnected(user, e);
                }
                EventBus.getDefault().post(new ConnectionEvent(true));
            }
        });
    }
}
