/*
 * Lists four sync change kinds: insert, update, remove and clear.
 */
package com.sendbird.syncmanager;

public enum SyncAction {
    INSERT,
    UPDATE,
    REMOVE,
    CLEAR
}
