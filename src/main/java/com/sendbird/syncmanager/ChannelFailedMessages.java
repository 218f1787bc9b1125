package com.sendbird.syncmanager;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The failed messages of one channel, shared by the collections open on it (counted by retain and
 * release). Messages are keyed by their request id (SyncUtils.getMessageText).
 */
class ChannelFailedMessages {
    private final GroupChannel channel;
    private final List<BaseMessage> messages = new ArrayList<>();
    private int refCount = 1;

    ChannelFailedMessages(GroupChannel channel) {
        this.channel = channel;
    }

    synchronized void upsertMessages(List<BaseMessage> upserted) {
        if (upserted == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (BaseMessage message : upserted) {
            ids.add(SyncUtils.getMessageText(message));
        }
        removeMessageIds(ids);
        messages.addAll(upserted);
    }

    synchronized void removeMessageIds(List<String> requestIds) {
        if (requestIds == null) {
            return;
        }
        for (Iterator<BaseMessage> iterator = messages.iterator(); iterator.hasNext(); ) {
            if (requestIds.contains(SyncUtils.getMessageText(iterator.next()))) {
                iterator.remove();
            }
        }
    }

    synchronized void retain() {
        refCount++;
    }

    synchronized void release() {
        refCount--;
    }

    synchronized int getRefCount() {
        return refCount;
    }

    /**
     * Resending is not done here: the SendBird calls to resend a message are not among those this
     * app ships with, so failed messages stay until they expire or are deleted.
     */
    void start() {
    }

    void stop() {
    }
}
