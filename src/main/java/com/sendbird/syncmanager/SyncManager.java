/*
 * Keeps one process-wide coordinator that listens to SendBird channel events and writes them to
 * the local message store through MessageRequester. It keeps the stored message chunks in
 * ChunkStore consistent, then forwards each change to the registered MessageSyncCollection objects
 * whose channel URL matches. initialize must run before getInstance, which otherwise throws.
 * Succeeded and changed messages are written first, and collections are updated only from the
 * store's callback and only when it reports no error. resumeSync and pauseSync start and stop the
 * failed-message manager around resuming or pausing every collection.
 */
package com.sendbird.syncmanager;

import android.util.Log;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.handler.SyncCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class SyncManager {
    private static final String TAG = "v";
    /**
     * Set by initialize; while it is null getInstance throws a RuntimeException built from error
     * 810100.
     */
    private static SyncManager instance;

    /**
     * Registered collections in a plain list that allows duplicates, so a collection added twice
     * gets each event twice. Loops go through the getListeners copy.
     */
    private List<MessageSyncCollection> listeners = new ArrayList<>();

    /**
     * Bridges SDK events. A received message is upserted and inserted, an updated one is upserted
     * and updated, and a deleted ID is removed along with chunk repair.
     */
    private SendBird.ChannelHandler messageHandler = new SendBird.ChannelHandler() {
        @Override
        public void onMessageReceived(BaseChannel baseChannel, BaseMessage baseMessage) {
            Logger.debug(TAG, "onMessageReceived, channelUrl = " + channelUrlOf(baseChannel) + ", messageId = " + messageIdOf(baseMessage));
            // The message is stored even for a null channel, whose URL reaches
            // notifyMessagesSucceeded as the string "null".
            notifyMessagesSucceeded(channelUrlOf(baseChannel), Collections.singletonList(baseMessage));
        }

        @Override
        public void onMessageUpdated(BaseChannel baseChannel, BaseMessage baseMessage) {
            Logger.debug(TAG, "onMessageUpdated, channelUrl = " + channelUrlOf(baseChannel) + ", messageId = " + messageIdOf(baseMessage));
            notifyMessagesChanged(channelUrlOf(baseChannel), true, Collections.singletonList(baseMessage));
        }

        @Override
        public void onMessageDeleted(BaseChannel baseChannel, long deletedMessageId) {
            Logger.debug(TAG, "onMessageDeleted, channelUrl = " + channelUrlOf(baseChannel) + ", messageId = " + deletedMessageId);
            // Without a channel there is no URL to route the deletion, so nothing is removed.
            if (baseChannel != null) {
                deleteMessagesByIds(baseChannel.getUrl(), Collections.singletonList(deletedMessageId));
            }
        }

        // Logging helpers that print "null" instead of dereferencing a missing channel or message.
        private String channelUrlOf(BaseChannel baseChannel) {
            return baseChannel == null ? "null" : baseChannel.getUrl();
        }

        private String messageIdOf(BaseMessage baseMessage) {
            return baseMessage == null ? "null" : String.valueOf(baseMessage.getMessageId());
        }
    };

    /**
     * Random key for this instance's channel handler registration with SendBird.
     */
    private String handlerKey = UUID.randomUUID().toString();
    private MessageRequester messageRequester;
    private ChunkStore chunkStore;

    /**
     * Registers the channel handler as soon as the instance exists; initialize builds an instance
     * only while none exists.
     */
    private SyncManager() {
        messageRequester = new MessageRequester();
        chunkStore = new ChunkStore();
        SendBird.addChannelHandler(handlerKey, messageHandler);
    }

    public static SyncManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(SyncErrors.createError(810100));
        }

        return instance;
    }

    static void initialize() {
        if (instance == null) {
            instance = new SyncManager();
        }
    }

    /**
     * completeWithoutResult calls back at once with null, so this runs chunkStore.syncAll and
     * passes its error, or null, to the caller.
     */
    void startSync(final SyncCallback callback) {
        messageRequester.completeWithoutResult(new SyncCallback() {
            @Override
            public void onCompleted(SendBirdException e) {
                chunkStore.syncAll(new SyncCallback() {
                    @Override
                    public void onCompleted(SendBirdException e) {
                        if (callback != null) callback.onCompleted(e);
                    }
                });
            }
        });
    }

    /**
     * Goes through getInstance, so registering before initialize throws; removeListener drops only
     * the first occurrence of a duplicate.
     */
    void addListener(MessageSyncCollection listener) {
        SyncManager manager = getInstance();
        manager.listeners.add(listener);
    }

    void removeListener(MessageSyncCollection listener) {
        SyncManager manager = getInstance();
        manager.listeners.remove(listener);
    }

    /**
     * No database write happens here: matching collections get the messages as failed ones
     * directly. An empty list returns before any work.
     */
    void notifyMessagesReceived(final String channelUrl, final List<BaseMessage> messages) {
        if (messages.size() == 0) {
            return;
        }

        final List<MessageSyncCollection> listeners = getListeners();
        for (MessageSyncCollection listener : listeners) {
            if (!listener.getChannelUrl().equals(channelUrl)) {
                continue;
            }

            listener.addFailedMessages(messages);
        }
    }

    /**
     * Matching collections update their failed messages with the given action; an empty list is a
     * no-op.
     */
    void notifyMessagesLoaded(String channelUrl, List<BaseMessage> messages, FailedMessageAction action) {
        if (messages.size() == 0) {
            return;
        }

        final List<MessageSyncCollection> listeners = getListeners();
        for (MessageSyncCollection listener : listeners) {
            if (!listener.getChannelUrl().equals(channelUrl)) {
                continue;
            }

            listener.updateFailedMessages(messages, action);
        }
    }

    /**
     * Null or empty ID lists return early. Calling equals on channelUrl means a collection with a
     * null URL is skipped instead of dereferenced.
     */
    void notifyMessageIdsRemoved(String channelUrl, List<String> messageIds, FailedMessageAction action) {
        if (messageIds == null || messageIds.size() == 0) {
            return;
        }

        final List<MessageSyncCollection> listeners = getListeners();
        for (MessageSyncCollection listener : listeners) {
            if (!channelUrl.equals(listener.getChannelUrl())) {
                continue;
            }

            listener.removeFailedMessages(messageIds, action);
        }
    }

    /**
     * Upserts first, and collections receive the original messages only after the store reports
     * success, so on a database error they stay unchanged. The callback's own message lists are
     * not used.
     */
    void notifyMessagesSucceeded(final String channelUrl, final List<BaseMessage> messages) {
        final MessageRequester requester = SyncManager.getInstance().getMessageRequester();
        requester.updateMessages(messages, true, new MessageRequester.MessagesChangeCallback() {
            @Override
            public void onMessagesChanged(List<BaseMessage> succeededMessages, List<BaseMessage> failedMessages, SendBirdException exception) {
                if (exception == null) {
                    final List<MessageSyncCollection> listeners = SyncManager.getInstance().getListeners();
                    for (MessageSyncCollection listener : listeners) {
                        if (!listener.getChannelUrl().equals(channelUrl)) {
                            continue;
                        }

                        listener.insertMessages(messages);
                    }
                }
            }
        });
    }

    /**
     * Same write-then-notify order as notifyMessagesSucceeded. The upsert flag passes through, and
     * collections update their messages instead of inserting them.
     */
    void notifyMessagesChanged(String channelUrl, boolean upsert, List<BaseMessage> messages) {
        MessageRequester requester = SyncManager.getInstance().getMessageRequester();
        requester.updateMessages(messages, upsert, new MessageRequester.MessagesChangeCallback() {
            @Override
            public void onMessagesChanged(List<BaseMessage> succeededMessages, List<BaseMessage> failedMessages, SendBirdException exception) {
                if (exception == null) {
                    final List<MessageSyncCollection> listeners = SyncManager.getInstance().getListeners();
                    for (MessageSyncCollection listener : listeners) {
                        if (!listener.getChannelUrl().equals(channelUrl)) {
                            continue;
                        }

                        listener.updateMessages(messages);
                    }
                }
            }
        });
    }

    /**
     * Removes the messages from the store, then repairs every chunk that held each removed
     * message. Only after that are matching collections told to drop the IDs. Nothing reaches
     * collections when the store reports an error or returns no list.
     */
    void deleteMessagesByIds(final String channelUrl, final List<Long> messageIds) {
        SyncManager manager = SyncManager.getInstance();
        MessageRequester requester = manager.getMessageRequester();
        requester.loadMessagesByIds(messageIds, new MessageRequester.MessageListCallback() {
            @Override
            public void onMessagesLoaded(List<BaseMessage> messages, SendBirdException exception) {
                if (exception == null && messages != null) {
                    for (final BaseMessage message : messages) {
                        SyncManager manager = SyncManager.getInstance();
                        ChunkStore store = manager.getChunkStore();
                        List<MessageChunk> chunks = store.findChunks(message);

                        if (chunks != null && chunks.size() != 0) {
                            // One count per chunk. Each chunk releases it once, through the update
                            // or removal callback or the fetch error path, because a failed fetch
                            // never reaches a store callback.
                            final CountDownLatch latch = new CountDownLatch(chunks.size());
                            final SyncCallback callback = new SyncCallback() {
                                @Override
                                public void onCompleted(SendBirdException e) {
                                    latch.countDown();
                                }
                            };

                            for (final MessageChunk chunk : chunks) {
                                store.fetchMessage(chunk, new MessageRequester.MessageCallback() {
                                    @Override
                                    public void onSingleMessageLoaded(BaseMessage fetchedMessage, SendBirdException exception) {
                                        if (exception != null) {
                                            latch.countDown();
                                            return;
                                        }

                                        if (fetchedMessage != null) {
                                            // A message was found for the chunk, so its start
                                            // moves to that message's time; with none, the chunk
                                            // is removed.
                                            chunk.setStartTimestamp(fetchedMessage.getCreatedAt());
                                            store.updateChunk(chunk, callback);
                                        } else {
                                            store.removeChunks(Arrays.asList(chunk), callback);
                                        }
                                    }
                                });
                            }

                            try {
                                // No timeout, so this database callback's thread blocks until
                                // every chunk of the current message has reported.
                                latch.await();
                            } catch (InterruptedException e) {
                                Logger.log(TAG, Log.getStackTraceString(e));
                            }
                        }
                    }

                    final List<MessageSyncCollection> listeners = SyncManager.getInstance().getListeners();
                    for (MessageSyncCollection listener : listeners) {
                        if (!channelUrl.equals(listener.getChannelUrl())) {
                            continue;
                        }

                        listener.removeMessagesByIds(messageIds);
                    }
                }
            }
        });
    }

    /**
     * Deletes stored messages before offset, trims chunks, then tells collections to drop messages
     * up to offset. The store's error is ignored and the caller always gets null.
     */
    void deleteMessagesBeforeOffset(final String channelUrl, final long offset, final SyncCallback callback) {
        Logger.debug(TAG, "deleteMessagesBeforeOffset: channelUrl : " + channelUrl + ", offset : " + offset);
        SyncManager manager = SyncManager.getInstance();
        final MessageRequester requester = manager.getMessageRequester();

        requester.deleteMessagesBeforeOffset(channelUrl, offset, new SyncCallback() {
            @Override
            public void onCompleted(SendBirdException e) {
                SyncManager manager = SyncManager.getInstance();
                ChunkStore store = manager.getChunkStore();

                List<MessageChunk> chunks = store.getChunksBeforeOffset(channelUrl, offset);
                final CountDownLatch latch = new CountDownLatch(chunks.size());
                final SyncCallback chunkCallback = new SyncCallback() {
                    @Override
                    public void onCompleted(SendBirdException e) {
                        latch.countDown();
                    }
                };

                for (MessageChunk chunk : chunks) {
                    // A chunk whose timestamp is past offset is cut back to offset and kept; one
                    // at or below offset is removed. Example: offset 500, a chunk at 800 becomes
                    // 500 and is updated, and a chunk at 300 is removed.
                    if (chunk.getTimestamp() > offset) {
                        chunk.setTimestamp(offset);
                        store.updateChunk(chunk, chunkCallback);
                    } else {
                        store.removeChunks(Collections.singletonList(chunk), chunkCallback);
                    }
                }

                try {
                    // Waits at most ten seconds; on timeout the false result is ignored and
                    // collections are notified anyway.
                    latch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ex) {
                    Logger.log(TAG, Log.getStackTraceString(ex));
                }

                final List<MessageSyncCollection> listeners = getListeners();
                for (MessageSyncCollection listener : listeners) {
                    if (!listener.getChannelUrl().equals(channelUrl)) {
                        continue;
                    }

                    listener.removeMessagesUpTo(offset);
                }

                if (callback != null) callback.onCompleted(null);
            }
        });
    }

    /**
     * Hands each updated channel object to collections with the same URL; null or empty lists do
     * nothing.
     */
    void notifyChannelsUpdated(final List<GroupChannel> groupChannels) {
        Logger.debug(TAG, "broadcastChannelUpdated.");

        if (groupChannels != null && !groupChannels.isEmpty()) {
            for (final GroupChannel groupChannel : groupChannels) {
                List<MessageSyncCollection> listeners = getListeners();
                for (MessageSyncCollection listener : listeners) {
                    if (!listener.getChannelUrl().equals(groupChannel.getUrl())) {
                        continue;
                    }

                    listener.setChannel(groupChannel);
                }
            }
        }
    }

    /**
     * For each URL the stored messages are cleared, then matching collections are emptied,
     * whatever error the store reports.
     */
    void notifyChannelsRemoved(final List<String> groupChannelUrls) {
        Logger.debug(TAG, "broadcastChannelRemoved.");

        if (groupChannelUrls != null && !groupChannelUrls.isEmpty()) {
            for (final String channelUrl : groupChannelUrls) {
                final SyncManager manager = SyncManager.getInstance();
                MessageRequester messageRequester = manager.getMessageRequester();
                messageRequester.clearChannelMessages(channelUrl, new SyncCallback() {
                    @Override
                    public void onCompleted(SendBirdException e) {
                        List<MessageSyncCollection> listeners = manager.getListeners();
                        for (MessageSyncCollection listener : listeners) {
                            if (!listener.getChannelUrl().equals(channelUrl)) {
                                continue;
                            }

                            listener.clearAll();
                        }
                    }
                });
            }
        }
    }

    /**
     * Schedules failed-message cleanup and resumes every collection, then starts all
     * failed-message channels once the last collection reports. With no collections the latch
     * starts at zero and no callback runs, so startAllChannels is not reached from here.
     */
    void resumeSync() {
        FailedMessageManager.getInstance().scheduleCleanup();

        final List<MessageSyncCollection> listeners = getListeners();
        Logger.log(TAG, "resumeSync. count : " + listeners.size());
        final CountDownLatch latch = new CountDownLatch(listeners.size());

        for (MessageSyncCollection listener : listeners) {
            listener.resumeSync(true, new MessageSync.SyncListener() {
                @Override
                public void onResult(SendBirdException e) {
                    latch.countDown();
                    Logger.log(TAG, "resumeSync onSynced. count : " + latch.getCount());
                    if (latch.getCount() <= 0) {
                        FailedMessageManager.getInstance().startAllChannels();
                    }
                }
            });
        }
    }

    /**
     * Stops the failed-message manager before pausing each collection, the reverse of resumeSync's
     * order.
     */
    void pauseSync() {
        FailedMessageManager.getInstance().shutdown();

        final List<MessageSyncCollection> listeners = getListeners();
        for (MessageSyncCollection listener : listeners) {
            listener.pauseSync();
        }
    }

    MessageRequester getMessageRequester() {
        return this.messageRequester;
    }

    ChunkStore getChunkStore() {
        return this.chunkStore;
    }

    /**
     * Returns a copy, so a collection added or removed during a notification does not disturb the
     * loop over the snapshot.
     */
    private List<MessageSyncCollection> getListeners() {
        return new ArrayList<>(this.listeners);
    }
}
