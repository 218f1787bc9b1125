/*
 * Immutable event that carries whether a connect attempt succeeded. SendBirdConnector posts it on
 * EventBus.
 */
package com.zentalor.android.chat.helper;

public class ConnectionEvent {
    private final boolean connected;

    public ConnectionEvent(boolean connected) {
        this.connected = connected;
    }


    public boolean isConnected() {
        return connected;
    }
}
