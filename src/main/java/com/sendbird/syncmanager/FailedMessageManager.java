/*
 * Keeps per-channel caches of failed messages in step with the copy stored by SyncManager's
 * message requester, and reports changes through SyncManager, with a FailedMessageAction giving
 * the reason for removals. Each load, upsert and removal goes to the requester first. Only in its
 * success callback is the channel's ChannelFailedMessages entry updated and, for upserts and
 * removals, SyncManager notified; any caller callback follows whether or not an error occurred.
 * Channels enter and leave the map through updateChannel and removeChannel. syncAll runs one
 * retention cleanup, then starts a repeating Timer whose ticks call cleanExpiredMessages again
 * while lastCleanupTime lags the retention cutoff.
 */
package com.sendbird.syncmanager;

import android.util.Log;

import androidx.annotation.NonNull;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.handler.SyncCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

class FailedMessageManager {
    /**
     * Created by the first getInstance call, then returned on every later call.
     */
    private static FailedMessageManager instance;
    private static final String TAG = ChannelFailedMessages.class.getSimpleName();

    private Timer timer;
    /**
     * Cleanup timestamp last reported by loadPendingMessages. Because it starts at 0, the first
     * timer tick triggers a cleanup whenever the computed retention cutoff is above 0.
     */
    private long lastCleanupTime = 0L;
    /**
     * Failed-message caches keyed by channel URL. ConcurrentHashMap lets requester callbacks and
     * updateChannel/removeChannel read and change it without a shared lock.
     */
    private Map<String, ChannelFailedMessages> channels = new ConcurrentHashMap<>();

    private FailedMessageManager() {
    }

    static FailedMessageManager getInstance() {
        if (instance == null) {
            instance = new FailedMessageManager();
        }

        return instance;
    }

    /**
     * scheduleCleanup runs in the completion callback of this first cleanup, error or not, and
     * before the caller's callback, which receives that cleanup's error.
     */
    void syncAll(final SyncCallback callback) {
        cleanExpiredMessages(new SyncCallback() {
            @Override
            public void onCompleted(SendBirdException e) {
                scheduleCleanup();

                if (callback != null) {
                    callback.onCompleted(e);
                }
            }
        });
    }

    void loadFailedMessages(final String channelUrl, final MessageFilter filter, final MessageRequester.MessagesCallback callback) {
        SyncManager.getInstance().getMessageRequester().loadFailedMessages(channelUrl, new MessageRequester.MessagesCallback() {
            @Override
            public void onMessagesFetched(List<BaseMessage> messages, SendBirdException e) {
                if (e != null) {
                    Log.e(TAG, "loadFailedMessages. " + e.getMessage());
                } else {
                    // The whole fetched list goes into the channel's cache before filtering, so
                    // the cache also holds messages the filter rejects. Only channels registered
                    // through updateChannel have a cache to update.
                    ChannelFailedMessages ch = channels.get(channelUrl);
                    if (ch != null) {
                        ch.upsertMessages(messages);
                    }

                    // Filtering removes entries from the requester's list in place with
                    // Iterator.remove, and that trimmed list is what the callback receives. On
                    // error the list is passed on untouched.
                    Iterator<BaseMessage> iterator = messages.iterator();
                    while (iterator.hasNext()) {
                        BaseMessage message = iterator.next();
                        if (filter.accepts(message) == false) {
                            iterator.remove();
                        }
                    }
                }

                if (callback != null) {
                    callback.onMessagesFetched(messages, e);
                }
            }
        });
    }

    void upsertFailedMessages(final String channelUrl, List<BaseMessage> messages, final MessageRequester.MessagesChangeCallback callback) {
        SyncManager.getInstance().getMessageRequester().updateChannelMessages(channelUrl, messages, new MessageRequester.MessagesChangeCallback() {
            @Override
            public void onMessagesChanged(List<BaseMessage> inserted, List<BaseMessage> removed, SendBirdException e) {
                if (e != null) {
                    Log.e(TAG, "upsertFailedMessages. " + e.getMessage());
                } else {
                    ChannelFailedMessages ch = channels.get(channelUrl);
                    if (ch != null) {
                        ch.upsertMessages(inserted);
                    }

                    // Inserted messages are reported as received and removed ones as loaded with
                    // FailedMessageAction.NONE. Then trimExceededMessages drops whatever ids
                    // loadMessageIds returns for this channel.
                    SyncManager.getInstance().notifyMessagesReceived(channelUrl, inserted);
                    SyncManager.getInstance().notifyMessagesLoaded(channelUrl, removed, FailedMessageAction.NONE);

                    FailedMessageManager.this.trimExceededMessages(channelUrl);
                }

                if (callback != null) {
                    callback.onMessagesChanged(inserted, removed, e);
                }
            }
        });
    }

    void removeFailedMessages(final String channelUrl, List<BaseMessage> messages, final FailedMessageAction action, final SyncCallback callback) {
        // Ids come from SyncUtils.getMessageText for each message, and messages for which it is
        // empty are skipped. An input made only of such messages therefore sends an empty list to
        // clearChannels.
        final List<String> ids = new ArrayList<>();
        for (BaseMessage message : messages) {
            if (SyncUtils.getMessageText(message).isEmpty()) {
                continue;
            }

            String messageId = SyncUtils.getMessageText(message);
            if (messageId != null && messageId.isEmpty() == false) {
                ids.add(messageId);
            }
        }

        SyncManager.getInstance().getMessageRequester().clearChannels(ids, new SyncCallback() {
            @Override
            public void onCompleted(SendBirdException e) {
                if (e != null) {
                    Log.e(TAG, "removeFailedMessages. " + e.getMessage());
                } else {
                    // Only after clearChannels succeeds are the ids dropped from the cache and
                    // reported with the caller's action. On failure the cache stays as it was and
                    // only the callback hears of the error.
                    ChannelFailedMessages ch = channels.get(channelUrl);
                    if (ch != null) {
                        ch.removeMessageIds(ids);
                    }

                    SyncManager.getInstance().notifyMessageIdsRemoved(channelUrl, ids, action);
                }

                if (callback != null) {
                    callback.onCompleted(e);
                }
            }
        });
    }

    void cleanExpiredMessages(final SyncCallback callback) {
        SyncManager.getInstance().getMessageRequester().loadPendingMessages(new MessageRequester.PendingMessagesCallback() {
            @Override
            public void onPendingLoaded(Map<String, List<String>> removingMessageIds, Long cleanupTimestamp, SendBirdException e) {
                // A failed load is only logged and leaves lastCleanupTime unchanged, so later
                // ticks keep calling this method as long as the cutoff exceeds it.
                if (e != null) {
                    Logger.log(TAG, Log.getStackTraceString(e));
                } else {
                    // A null cleanupTimestamp keeps the previous value.
                    if (cleanupTimestamp != null) {
                        lastCleanupTime = cleanupTimestamp;
                    }

                    if (removingMessageIds != null) {
                        for (Map.Entry<String, List<String>> pair : removingMessageIds.entrySet()) {
                            String channelUrl = pair.getKey();
                            List<String> messages = pair.getValue();

                            // Every channel in the result is notified with
                            // REMOVE_RETENTION_EXPIRED, even when it has no cache entry here.
                            ChannelFailedMessages ch = channels.get(channelUrl);
                            if (ch != null) {
                                ch.removeMessageIds(messages);
                            }

                            SyncManager.getInstance().notifyMessageIdsRemoved(channelUrl, messages, FailedMessageAction.REMOVE_RETENTION_EXPIRED);
                        }
                    }
                }

                if (callback != null) {
                    callback.onCompleted(e);
                }
            }
        });
    }

    /**
     * Takes no callback. On error nothing is logged or notified; on success the returned ids are
     * dropped from the cache and reported with REMOVE_EXCEEDED_MAX_COUNT.
     */
    void trimExceededMessages(final String channelUrl) {
        SyncManager.getInstance().getMessageRequester().loadMessageIds(channelUrl, new MessageRequester.StringListCallback() {
            @Override
            public void onStringsLoaded(List<String> messages, SendBirdException e) {
                if (e == null) {
                    ChannelFailedMessages ch = channels.get(channelUrl);
                    if (ch != null) {
                        ch.removeMessageIds(messages);
                    }

                    SyncManager.getInstance().notifyMessageIdsRemoved(channelUrl, messages, FailedMessageAction.REMOVE_EXCEEDED_MAX_COUNT);
                }
            }
        });
    }

    /**
     * An unknown URL gets a new ChannelFailedMessages built from the channel, while a known one
     * has retain() called on its existing entry.
     */
    void updateChannel(@NonNull GroupChannel channel) {
        ChannelFailedMessages ch = channels.get(channel.getUrl());
        if (ch != null) {
            ch.retain();
        } else {
            channels.put(channel.getUrl(), new ChannelFailedMessages(channel));
        }
    }

    /**
     * Calls release() on the entry and removes it from channels only when getRefCount() then
     * reports 0. An unknown URL is ignored.
     */
    void removeChannel(String channelUrl) {
        ChannelFailedMessages ch = channels.get(channelUrl);
        if (ch != null) {
            ch.release();
            if (ch.getRefCount() == 0) {
                channels.remove(channelUrl);
            }
        }
    }

    /**
     * Synchronized with shutdown so that replacing and cancelling the timer cannot interleave. Any
     * earlier timer is cancelled first, which leaves at most one running.
     */
    synchronized void scheduleCleanup() {
        // Repeat period in milliseconds: 5000 (5 seconds) with SyncManager2.debug, else 43200000
        // (12 hours). The initial delay of 0 makes the first tick run at once.
        long PERIOD_INTERVAL = SyncManager2.debug ? 5000L : 43200000L;

        cancelTimer();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                int maxRetentionDays = SyncManager2.getInstance().getConfig().getHistoryLimit();
                // one day in milliseconds
                long timestamp = System.currentTimeMillis() - 86400000L * maxRetentionDays;

                // Cutoff is now minus the history limit in days. For example, a limit of 7 gives
                // now - 604800000 ms, and cleanup runs only if that is later than lastCleanupTime.
                if (timestamp > lastCleanupTime) {
                    FailedMessageManager.getInstance().cleanExpiredMessages(null);
                }
            }
        }, 0, PERIOD_INTERVAL);
    }

    /**
     * Setting timer to null after cancel lets scheduleCleanup and shutdown be called repeatedly
     * without touching a stale timer.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    void startAllChannels() {
        for (ChannelFailedMessages ch : channels.values()) {
            if (ch != null) {
                ch.start();
            }
        }
    }

    private void shutdownChannels() {
        for (ChannelFailedMessages ch : channels.values()) {
            if (ch != null) {
                ch.stop();
            }
        }
    }

    /**
     * Stops the periodic cleanup, then calls stop() on each channel cache. Channels stay in the
     * map, so startAllChannels can start them again.
     */
    synchronized void shutdown() {
        cancelTimer();
        shutdownChannels();
    }
}
