/*
 * Receives a MessageSyncCollection's events. Subclasses must implement the five message callbacks,
 * each of which gets the collection and the messages, and all but onNewMessage also get a
 * SyncAction; the failed-message callback also gets a FailedMessageAction. The two channel
 * callbacks default to doing nothing.
 */
package com.sendbird.syncmanager.handler;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.syncmanager.FailedMessageAction;
import com.sendbird.syncmanager.MessageSyncCollection;
import com.sendbird.syncmanager.SyncAction;

import java.util.List;

/**
 * Hears the changes of a MessageSyncCollection. The channel events are optional.
 */
public abstract class MessageEventHandler {
    public abstract void onMessageEvent(MessageSyncCollection collection, List<BaseMessage> messages, SyncAction action);

    public abstract void onSucceededMessageEvent(MessageSyncCollection collection, List<BaseMessage> messages, SyncAction action);

    public abstract void onPendingMessageEvent(MessageSyncCollection collection, List<BaseMessage> messages, SyncAction action);

    public abstract void onFailedMessageEvent(MessageSyncCollection collection, List<BaseMessage> messages, SyncAction action, FailedMessageAction failedAction);

    public abstract void onNewMessage(MessageSyncCollection collection, BaseMessage message);

    /**
     * Empty by default, so a handler overrides only the channel events it needs.
     */
    public void onChannelChanged(MessageSyncCollection collection, GroupChannel channel) {
    }

    public void onChannelCleared(MessageSyncCollection collection, GroupChannel channel) {
    }
}
