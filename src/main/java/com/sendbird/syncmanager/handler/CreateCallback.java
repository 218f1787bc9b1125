package com.sendbird.syncmanager.handler;

import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.MessageSyncCollection;

/**
 * Result of MessageSyncCollection.create: the collection, or null with the error.
 */
public interface CreateCallback {
    void onResult(MessageSyncCollection collection, SendBirdException e);
}
