package com.zentalor.android.chat.helper;

import android.content.Context;
import android.widget.Toast;

import com.sendbird.android.t;
import com.sendbird.android.u;
import com.sendbird.android.w;
import com.sendbird.syncmanager.a.b_2;
import com.sendbird.syncmanager.x;
import com.zentalor.android.R;

import org.greenrobot.eventbus.EventBus;

public class SendBirdConnector {
    /**
     * handler may be null. When it is set, it is called once with the callback's own arguments on
     * both paths. nickname must be non-null because it is lowercased.
     */
    public static void connect(Context context, String userId, String nickname, String profile_url,
                               t.d_2 handler) {
        // call into SendBird
        t.a(userId, new t.d_2() {
            @Override
            public void a(w user, u e) {
                // On the failure path only the toast, the handler and a disconnected event run.
                // Sync, push token and profile steps are skipped.
                if (e != null) {
                    // Error.
                    Toast.makeText(
                            context, context.getString(R.string.sendbird_error_with_code, e.a(), e.getMessage()),
                            Toast.LENGTH_SHORT
                    ).show();
                    if (handler != null) {
                        handler.a(user, e);
                    }
                    EventBus.getDefault().post(new ConnectionEvent(false));
                    return;
                }

                // Starts only after a successful connect. The completion callback runs x.a().b()
                // whatever its argument is.
                ChatUtils.startSyncManager(context, userId, new b_2() {
                    @Override
                    public void a(u sendBirdException) {
                        x.a().b();
                    }
                });
                PushTokenRegistrar.registerPushToken();

                t.a(nickname.toLowerCase(), profile_url, new t.s() {
                    @Override
                    public void a(final u e) {
                        if (e != null) {
                            // Error!
                            Toast.makeText(
                                    context, context.getString(R.string.sendbird_error_with_code, e.a(), e.getMessage()),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }

                        // Saved even after the error toast, so stored values can differ from what
                        // the update reported.
                        SendBirdPrefs.setNickname(nickname.toLowerCase());
                        SendBirdPrefs.setProfilePic(profile_url);
                    }
                });

                // Fires without waiting for the profile update above to finish.
                if (handler != null) {
                    handler.a(user, e);
                }
                EventBus.getDefault().post(new ConnectionEvent(true));
            }
        });
    }
}
