/*
 * Keeps one in-memory list of message chunks and mirrors each change to SyncDatabaseHelper under
 * the app id from SyncManager2. syncAll replaces the list with the stored rows. getChunk,
 * getNearestChunk, findChunks and getChunksBeforeOffset only read the list. updateChunk,
 * removeChunks and mergeIntersectedChunks change the list at once, then write to the database and
 * report through the SyncCallback when that write ends. Lookups match a chunk by channel URL, and
 * all of them except findChunks and getChunksBeforeOffset also match it by MessageFilter.isSameAs.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.handler.SyncCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The message chunks of the signed-in user, held in memory and written through to the database.
 * syncAll loads them at setup.
 */
class ChunkStore {
    private static final String TAG = "e";

    /**
     * Read and written from database callbacks as well as from callers, so every access holds this
     * list's lock.
     */
    private final List<MessageChunk> chunks = new ArrayList<>();

    void syncAll(final SyncCallback callback) {
        SyncDatabaseHelper.getInstance().getAllMessageChunks(SyncManager2.getInstance().getAppId(), new ChunkCallbacks.ChunkListCallback() {
            @Override
            public void onResult(List<MessageChunk> loaded, SendBirdException e) {
                // After a failed load the list keeps what it held before, and the callback still
                // gets the error.
                if (e == null) {
                    synchronized (chunks) {
                        chunks.clear();
                        chunks.addAll(loaded);
                    }
                }
                Logger.debug(TAG, "syncAll. chunks = " + (loaded == null ? "null" : loaded.size()) + ", e = " + e);
                if (callback != null) {
                    callback.onCompleted(e);
                }
            }
        });
    }

    /**
     * The chunk of the channel and filter that covers timestamp. With includeLatest, a chunk that
     * reached the newest message also covers any later time.
     */
    MessageChunk getChunk(String channelUrl, MessageFilter filter, long timestamp, boolean includeLatest) {
        synchronized (chunks) {
            for (MessageChunk chunk : chunks) {
                if (!isOf(chunk, channelUrl, filter)) {
                    continue;
                }
                // Chunks are tried in list order and the first match wins. Example: a chunk
                // covering 100..200 matches 150 and 200; with includeLatest and endSynced it also
                // matches 250.
                if (timestamp >= chunk.getStartAt() && timestamp <= chunk.getEndAt()
                        || includeLatest && chunk.isEndSynced() && timestamp > chunk.getEndAt()) {
                    return chunk;
                }
            }
        }
        return null;
    }

    MessageChunk getNearestChunk(String channelUrl, MessageFilter filter, long timestamp) {
        MessageChunk nearest = null;
        long nearestDistance = Long.MAX_VALUE;
        synchronized (chunks) {
            for (MessageChunk chunk : chunks) {
                if (!isOf(chunk, channelUrl, filter)) {
                    continue;
                }
                // The distance is zero inside the range, else the gap to the nearer edge: for
                // 100..200, timestamp 40 gives 60 and 230 gives 30. On a tie the chunk found first
                // is kept.
                long distance = timestamp < chunk.getStartAt() ? chunk.getStartAt() - timestamp
                        : timestamp > chunk.getEndAt() ? timestamp - chunk.getEndAt() : 0;
                if (nearest == null || distance < nearestDistance) {
                    nearest = chunk;
                    nearestDistance = distance;
                }
            }
        }
        return nearest;
    }

    /**
     * Every chunk of the message's channel that covers the message, whatever its filter.
     */
    List<MessageChunk> findChunks(BaseMessage message) {
        List<MessageChunk> found = new ArrayList<>();
        synchronized (chunks) {
            for (MessageChunk chunk : chunks) {
                // Uses MessageChunk.contains, so an end-synced chunk also takes messages newer
                // than its endAt; filters are not compared.
                if (chunk.getChannelUrl().equals(message.getChannelUrl()) && chunk.contains(message)) {
                    found.add(chunk);
                }
            }
        }
        return found;
    }

    List<MessageChunk> getChunksBeforeOffset(String channelUrl, long offset) {
        List<MessageChunk> found = new ArrayList<>();
        synchronized (chunks) {
            for (MessageChunk chunk : chunks) {
                // Takes any chunk that starts at or before offset, whatever its end or filter.
                if (chunk.getChannelUrl().equals(channelUrl) && chunk.getStartAt() <= offset) {
                    found.add(chunk);
                }
            }
        }
        return found;
    }

    /**
     * The oldest stored message the chunk still holds, or null when it holds none.
     */
    void fetchMessage(final MessageChunk chunk, final MessageRequester.MessageCallback callback) {
        SyncDatabaseHelper.getInstance().getMessagesByChunk(SyncManager2.getInstance().getAppId(), chunk, new MessageRequester.MessagesCallback() {
            @Override
            public void onMessagesFetched(List<BaseMessage> messages, SendBirdException e) {
                BaseMessage oldest = null;
                if (e == null) {
                    // Takes the first message, in the order the database returns them, that the
                    // chunk's filter accepts; on an error, or when none is accepted, the callback
                    // gets null.
                    for (BaseMessage message : messages) {
                        if (chunk.accepts(message)) {
                            oldest = message;
                            break;
                        }
                    }
                }
                callback.onSingleMessageLoaded(oldest, e);
            }
        });
    }

    void updateChunk(MessageChunk chunk, SyncCallback callback) {
        synchronized (chunks) {
            // MessageChunk defines no equals, so this checks for the same object; a separate chunk
            // with the same range would be added again.
            if (!chunks.contains(chunk)) {
                chunks.add(chunk);
            }
        }
        SyncDatabaseHelper.getInstance().upsertChunk(SyncManager2.getInstance().getAppId(), chunk, callback);
    }

    void removeChunks(List<MessageChunk> removed, SyncCallback callback) {
        synchronized (chunks) {
            // The list changes at once; the database delete follows and reports its own result.
            chunks.removeAll(removed);
        }
        SyncDatabaseHelper.getInstance().deleteChunks(SyncManager2.getInstance().getAppId(), removed, callback);
    }

    /**
     * Widens chunk over every stored chunk of its channel and filter that it overlaps or touches,
     * drops those, and stores chunk.
     */
    void mergeIntersectedChunks(final MessageChunk chunk, final SyncCallback callback) {
        final List<MessageChunk> merged = new ArrayList<>();
        synchronized (chunks) {
            for (MessageChunk other : chunks) {
                // The overlap test uses closed ranges, so touching edges merge: chunk 100..200
                // takes in another chunk at 200..300. The bounds compared are the chunk's current
                // ones, already widened by earlier matches in this loop.
                if (other == chunk || !isOf(other, chunk.getChannelUrl(), chunk.getFilter())
                        || other.getEndAt() < chunk.getStartAt() || other.getStartAt() > chunk.getEndAt()) {
                    continue;
                }
                // Each widened edge takes the synced flag of the chunk it came from. Example:
                // chunk 100..200 and a start-synced chunk 50..120 give 50..200 with startSynced
                // true.
                if (other.getStartAt() < chunk.getStartAt()) {
                    chunk.setStartTimestamp(other.getStartAt());
                    chunk.setPrevDone(other.isStartSynced());
                }
                if (other.getEndAt() > chunk.getEndAt()) {
                    chunk.setEndTimestamp(other.getEndAt());
                    chunk.setNextDone(other.isEndSynced());
                }
                merged.add(other);
            }
            chunks.removeAll(merged);
            if (!chunks.contains(chunk)) {
                chunks.add(chunk);
            }
        }
        Logger.debug(TAG, "mergeIntersectedChunks. merged = " + merged.size());

        // The widened chunk is stored only after the merged rows are deleted; if the delete fails,
        // the caller gets that error and the chunk is not written, though the in-memory list has
        // already changed.
        final SyncCallback store = new SyncCallback() {
            @Override
            public void onCompleted(SendBirdException e) {
                if (e != null) {
                    if (callback != null) {
                        callback.onCompleted(e);
                    }
                    return;
                }
                updateChunk(chunk, callback);
            }
        };
        // With nothing merged there is nothing to delete, so the chunk is stored directly.
        if (merged.isEmpty()) {
            store.onCompleted(null);
        } else {
            SyncDatabaseHelper.getInstance().deleteChunks(SyncManager2.getInstance().getAppId(), merged, store);
        }
    }

    private static boolean isOf(MessageChunk chunk, String channelUrl, MessageFilter filter) {
        return chunk.getChannelUrl().equals(channelUrl) && chunk.getFilter().isSameAs(filter);
    }
}
