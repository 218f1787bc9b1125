/*
 * Names the kinds of change ChannelSyncManager reports to its change listener.
 */
package com.sendbird.syncmanager;

public enum ChannelEventAction {
    INSERT, UPDATE, REMOVE, MOVE, CLEAR
}
