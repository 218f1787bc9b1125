package com.sendbird.syncmanager.handler;

import com.sendbird.android.SendBirdException;

/**
 * Completion of a sync manager operation; the error is null on success.
 */
public interface SyncCallback {
    void onCompleted(SendBirdException e);
}
