/*
 * Serves as a base for chat screens that, while resumed, follow SendBird reconnection and
 * ConnectionEvent posts on EventBus. onResume registers a connection handler under
 * getConnectionKey and subscribes this activity to EventBus. onPause removes both, keeping
 * registration paired with each resume.
 */
package com.zentalor.android.chat.view;

import androidx.appcompat.app.AppCompatActivity;

import com.sendbird.android.SendBird;
import com.sendbird.syncmanager.SyncManager2;
import com.zentalor.android.chat.helper.ConnectionEvent;
import com.zentalor.android.chat.helper.RetryDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseChatActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();

        connectSendBird();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Private, so a subclass method with the same name does not replace it, and onResume always
     * calls this version. Sync is paused while reconnecting and resumed once reconnection
     * succeeds; a failed reconnect leaves it paused.
     */
    private void connectSendBird() {
        SendBird.addConnectionHandler(getConnectionKey(), new SendBird.ConnectionHandler() {
            @Override
            public void onReconnectStarted() {
                SyncManager2.getInstance().pauseSync();
            }

            @Override
            public void onReconnectSucceeded() {
                SyncManager2.getInstance().resumeSync();
            }

            @Override
            public void onReconnectFailed() {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        SendBird.removeConnectionHandler(getConnectionKey());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent e) {
        // Runs on the main thread so the dialog can be shown. Events reporting a connection are
        // ignored.
        if(!e.isConnected()) RetryDialog.showConnectFailedDialog(this);
    }

    /**
     * A key of the registration of the connection handler. Override this to change the key.
     * @return The ID of the connection handler.
     */
    protected String getConnectionKey() {
        return "CONNECTION_HANDLER_MAIN_ACTIVITY";
    }
}
