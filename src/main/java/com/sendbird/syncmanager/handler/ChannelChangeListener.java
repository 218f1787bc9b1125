/*
 * A callback that is handed the ChannelSyncManager, the affected channels and a ChannelEventAction
 * whenever that manager's channel list changes.
 */
package com.sendbird.syncmanager.handler;

import com.sendbird.android.GroupChannel;
import com.sendbird.syncmanager.ChannelEventAction;
import com.sendbird.syncmanager.ChannelSyncManager;

import java.util.List;

/**
 * Hears the changes of a ChannelSyncManager's channel list.
 */
public interface ChannelChangeListener {
    void onChannelEvent(ChannelSyncManager channelSyncManager, List<GroupChannel> channels, ChannelEventAction action);
}
