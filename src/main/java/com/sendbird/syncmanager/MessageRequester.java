/*
 * Wraps the sync database helper in calls that first need an app ID from SyncManager2. Without one
 * they report error 810100 through the given callback and leave the database alone. Two read
 * methods load stored messages and then narrow them in memory: they keep those before or after a
 * timestamp that also pass a chunk or a message filter, up to a count. The other methods each pass
 * their arguments to one database helper operation, sometimes under a different name, and results
 * reach callers only through the nested callback interfaces.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.handler.SyncCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class MessageRequester {
    private static final String TAG = "s";

    /**
     * Calls the callback synchronously with no error and does nothing else; SyncManager.startSync
     * runs it as the first step before syncing chunks.
     */
    void completeWithoutResult(SyncCallback callback) {
        if (callback != null) callback.onCompleted(null);
    }

    /**
     * Reads every stored message of the chunk and keeps the ones the chunk accepts. With isNext
     * false it keeps those older than timestamp, with isNext true those newer, and with including
     * set also those exactly at timestamp. The stop check runs after each add, so the message that
     * reaches count is kept, and messages at timestamp never stop the scan. Example: count 2,
     * timestamp 100, including, times 90, 95, 100, 100 scanned backwards adds 100, 100, then 95,
     * which makes three and breaks, giving 95, 100, 100.
     */
    void getMessagesInChunk2(MessageChunk messageChunk, long timestamp, boolean isNext, int count, boolean including, MessagesCallback callback) {
        Logger.debug(TAG, "getMessagesInChunk(). chunkId = " + messageChunk.getChunkId() + ", ts = " + timestamp + ", isNext = " + isNext);

        final String appId = SyncManager2.getInstance().getAppId();
        if (appId == null) {
            if (callback != null) callback.onMessagesFetched(null, SyncErrors.createError(810100));
        }
        else {
            SyncDatabaseHelper.getInstance().getMessagesByChunk(appId, messageChunk, new MessagesCallback() {
                @Override
                public void onMessagesFetched(List<BaseMessage> messages, SendBirdException exception) {
                    // On a database error the raw result and the exception go back unchanged, with
                    // no filtering.
                    if (exception != null) {
                        if (callback != null) callback.onMessagesFetched(messages, exception);
                        return;
                    }

                    List<BaseMessage> messagesMatched = new ArrayList<>();

                    // Scanning from the end collects the messages nearest the timestamp first;
                    // reversing afterwards restores the database list's order in the result.
                    if (!isNext) {
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            BaseMessage message = messages.get(i);
                            if (message.getCreatedAt() < timestamp || (including && message.getCreatedAt() == timestamp)) {
                                if (messageChunk.accepts(message)) {
                                    messagesMatched.add(message);
                                    if (messagesMatched.size() >= count) {
                                        if (message.getCreatedAt() != timestamp) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        Collections.reverse(messagesMatched);
                    }
                    else {
                        for (int i = 0; i < messages.size(); i++) {
                            BaseMessage message = messages.get(i);
                            if (message.getCreatedAt() > timestamp || (including && message.getCreatedAt() == timestamp)) {
                                if (messageChunk.accepts(message)) {
                                    messagesMatched.add(message);
                                    if (messagesMatched.size() >= count) {
                                        if (message.getCreatedAt() != timestamp) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (callback != null) callback.onMessagesFetched(messagesMatched, null);
                }
            });
        }
    }

    /**
     * Applies the same timestamp selection to a channel's succeeded messages, filtered by
     * messageFilter. Here the count check runs before the add, so the message that would pass
     * count is dropped. Example: count 2, timestamp 100, including, times 90, 95, 100, 100 scanned
     * backwards adds both 100s, then 95 finds two kept and breaks, giving 100, 100. Messages
     * exactly at timestamp still go past count: three at 100 with count 2 yields three.
     */
    void getSucceededMessagesByTimestamp2(String channelUrl, long timestamp, final MessageFilter messageFilter, int count, boolean isNext, boolean including, MessagesCallback callback) {
        Logger.debug(TAG, "getSucceededMessagesByTimestamp(). ts = " + timestamp + ", isNext = " + isNext);

        final String appId = SyncManager2.getInstance().getAppId();
        if (appId == null) {
            if (callback != null) callback.onMessagesFetched(null, SyncErrors.createError(810100));
        }
        else {
            SyncDatabaseHelper.getInstance().getSucceededMessagesByTimestamp(appId, channelUrl, timestamp, isNext, new MessagesCallback() {
                @Override
                public void onMessagesFetched(List<BaseMessage> messages, SendBirdException exception) {
                    if (exception != null) {
                        if (callback != null) callback.onMessagesFetched(messages, exception);
                        return;
                    }

                    List<BaseMessage> messagesMatched = new ArrayList<>();

                    if (!isNext) {
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            BaseMessage message = messages.get(i);
                            if (message.getCreatedAt() < timestamp || (including && message.getCreatedAt() == timestamp)) {
                                if (messageFilter.accepts(message)) {
                                    if (messagesMatched.size() >= count) {
                                        if (message.getCreatedAt() != timestamp) {
                                            break;
                                        }
                                    }

                                    messagesMatched.add(message);
                                }
                            }
                        }

                        Collections.reverse(messagesMatched);
                    }
                    else {
                        for (int i = 0; i < messages.size(); i++) {
                            BaseMessage message = messages.get(i);
                            if (message.getCreatedAt() > timestamp || (including && message.getCreatedAt() == timestamp)) {
                                if (messageFilter.accepts(message)) {
                                    if (messagesMatched.size() >= count) {
                                        if (message.getCreatedAt() != timestamp) {
                                            break;
                                        }
                                    }

                                    messagesMatched.add(message);
                                }
                            }
                        }
                    }

                    if (callback != null) callback.onMessagesFetched(messagesMatched, null);
                }
            });
        }
    }

    /**
     * Passes the caller's callback straight to the helper, so failed messages arrive with no
     * filtering or reordering here.
     */
    void loadFailedMessages(String channelUrl, MessagesCallback callback) {
        Logger.debug(TAG, "loadFailedMessages(). channelUrl = " + channelUrl);

        final String appId = SyncManager2.getInstance().getAppId();
        if (appId == null) {
            if (callback != null) callback.onMessagesFetched(null, SyncErrors.createError(810100));
        }
        else {
            SyncDatabaseHelper.getInstance().getFailedMessages(appId, channelUrl, callback);
        }
    }

    /**
     * upsert goes through to upsertSucceededMessages; the change callback reports succeeded and
     * failed lists separately.
     */
    void updateMessages(List<BaseMessage> messages, boolean upsert, MessagesChangeCallback callback) {
        final String appId = SyncManager2.getInstance().getAppId();
        if (appId == null) {
            if (callback != null) callback.onMessagesChanged(null, null, SyncErrors.createError(810100));
        }
        else {
            SyncDatabaseHelper.getInstance().upsertSucceededMessages(appId, messages, upsert, callback);
        }
    }

    /**
     * Hands the IDs to the helper's removeSucceededMessages and reports its result through
     * onMessagesLoaded. SyncManager.deleteMessagesByIds uses the returned messages to find the
     * chunks that held them.
     */
    void loadMessagesByIds(final List<Long> messageIds, MessageListCallback callback) {
        final String appId = SyncManager2.getInstance().getAppId();
        if (appId == null) {
            if (callback != null) callback.onMessagesLoaded(null, SyncErrors.createError(810100));
        }
        else {
            SyncDatabaseHelper.getInstance().removeSucceededMessages(appId, messageIds, callback);
        }
    }

    /**
     * Removes every stored message of the channel through removeAllMessagesInChannel.
     */
    void clearChannelMessages(String channelUrl, SyncCallback callback) {
        final String appId = SyncManager2.getInstance().getAppId();
        if (appId == null) {
            if (callback != null) callback.onCompleted(SyncErrors.createError(810100));
        }
        else {
            SyncDatabaseHelper.getInstance().removeAllMessagesInChannel(appId, channelUrl, callback);
        }
    }

    /**
     * Delegates to removeMessagesBeforeMessageOffset; SyncManager adjusts chunks only from this
     * callback.
     */
    void deleteMessagesBeforeOffset(String channelUrl, long offset, SyncCallback callback) {
        final String appId = SyncManager2.getInstance().getAppId();
        if (appId == null) {
            if (callback != null) callback.onCompleted(SyncErrors.createError(810100));
        }
        else {
            SyncDatabaseHelper.getInstance().removeMessagesBeforeMessageOffset(appId, channelUrl, offset, callback);
        }
    }

    /**
     * Stores the messages through upsertFailedMessages, which takes the channel URL before the app
     * ID, unlike the other helper calls here.
     */
    void updateChannelMessages(final String channelUrl, List<BaseMessage> messages, MessagesChangeCallback callback) {
        final String appId = SyncManager2.getInstance().getAppId();
        if (appId == null) {
            if (callback != null) callback.onMessagesChanged(null, null, SyncErrors.createError(810100));
        }
        else {
            SyncDatabaseHelper.getInstance().upsertFailedMessages(channelUrl, appId, messages, callback);
        }
    }

    /**
     * Passes the whole channel URL list to removeFailedMessages in one call.
     */
    void clearChannels(List<String> channelUrls, SyncCallback callback) {
        final String appId = SyncManager2.getInstance().getAppId();
        if (appId == null) {
            if (callback != null) callback.onCompleted(SyncErrors.createError(810100));
        }
        else {
            SyncDatabaseHelper.getInstance().removeFailedMessages(appId, channelUrls, callback);
        }
    }

    /**
     * Goes through removeExpiredFailedMessages, whose result is a map from channel URL to string
     * lists plus a timestamp.
     */
    void loadPendingMessages(PendingMessagesCallback callback) {
        final String appId = SyncManager2.getInstance().getAppId();
        if (appId == null) {
            if (callback != null) callback.onPendingLoaded(null, null, SyncErrors.createError(810100));
        }
        else {
            SyncDatabaseHelper.getInstance().removeExpiredFailedMessages(appId, callback);
        }
    }

    /**
     * Goes through removeExceedingMaxCountFailedMessages for one channel and reports a list of
     * strings.
     */
    void loadMessageIds(String channelUrl, StringListCallback callback) {
        final String appId = SyncManager2.getInstance().getAppId();
        if (appId == null) {
            if (callback != null) callback.onStringsLoaded(null, SyncErrors.createError(810100));
        }
        else {
            SyncDatabaseHelper.getInstance().removeExceedingMaxCountFailedMessages(appId, channelUrl, callback);
        }
    }

    /**
     * Each callback delivers a result or a SendBirdException. When no app ID is set, the result is
     * null and the exception is error 810100.
     */
    interface MessagesCallback {
        void onMessagesFetched(List<BaseMessage> messages, SendBirdException exception);
    }

    interface MessageListCallback {
        void onMessagesLoaded(List<BaseMessage> messages, SendBirdException exception);
    }

    /**
     * Single-message result; SyncManager receives it from ChunkStore.fetchMessage while repairing
     * chunks.
     */
    interface MessageCallback {
        void onSingleMessageLoaded(BaseMessage message, SendBirdException exception);
    }

    interface PendingMessagesCallback {
        void onPendingLoaded(Map<String, List<String>> channelUrlMap, Long timestamp, SendBirdException exception);
    }

    interface StringListCallback {
        void onStringsLoaded(List<String> strings, SendBirdException exception);
    }

    /**
     * Succeeded and failed messages arrive as separate lists; SyncManager's handlers look only at
     * the exception.
     */
    interface MessagesChangeCallback {
        void onMessagesChanged(List<BaseMessage> succeededMessages, List<BaseMessage> failedMessages, SendBirdException exception);
    }
}
