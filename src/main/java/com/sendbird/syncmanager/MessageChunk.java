package com.sendbird.syncmanager;

import com.sendbird.android.BaseMessage;

import java.util.UUID;

/**
 * A range of a channel's messages, from startAt to endAt (both inclusive), that is known to be
 * stored completely for one filter. startSynced / endSynced mean that no older / newer message
 * existed on the server when the range was last extended; messages that arrive later are stored
 * as they come.
 */
class MessageChunk {
    private final String chunkId;
    private final String channelUrl;
    private long startAt;
    private long endAt;
    private final MessageFilter filter;
    private boolean startSynced;
    private boolean endSynced;

    MessageChunk(String channelUrl, long startAt, long endAt, MessageFilter filter) {
        this(UUID.randomUUID().toString(), channelUrl, startAt, endAt, filter, false, false);
    }

    MessageChunk(String chunkId, String channelUrl, long startAt, long endAt, MessageFilter filter, boolean startSynced, boolean endSynced) {
        this.chunkId = chunkId;
        this.channelUrl = channelUrl;
        this.startAt = startAt;
        this.endAt = endAt;
        this.filter = filter;
        this.startSynced = startSynced;
        this.endSynced = endSynced;
    }

    String getChunkId() {
        return chunkId;
    }

    String getChannelUrl() {
        return channelUrl;
    }

    long getStartAt() {
        return startAt;
    }

    long getStartTime() {
        return startAt;
    }

    long getEndAt() {
        return endAt;
    }

    /**
     * The newest time the chunk covers.
     */
    long getTimestamp() {
        return endAt;
    }

    MessageFilter getFilter() {
        return filter;
    }

    boolean isStartSynced() {
        return startSynced;
    }

    boolean isEndSynced() {
        return endSynced;
    }

    /**
     * Cuts the chunk so that it starts at the given time.
     */
    void setTimestamp(long timestamp) {
        setStartTimestamp(timestamp);
    }

    void setStartTimestamp(long timestamp) {
        this.startAt = timestamp;
    }

    void setEndTimestamp(long timestamp) {
        this.endAt = timestamp;
    }

    void setPrevDone(boolean done) {
        this.startSynced = done;
    }

    void setNextDone(boolean done) {
        this.endSynced = done;
    }

    /**
     * A chunk that reached the newest message also holds the messages stored after it: they can
     * only have come in as they were sent.
     */
    boolean contains(BaseMessage message) {
        return message.getCreatedAt() >= startAt && (message.getCreatedAt() <= endAt || endSynced);
    }

    boolean accepts(BaseMessage message) {
        return filter.accepts(message);
    }
}
