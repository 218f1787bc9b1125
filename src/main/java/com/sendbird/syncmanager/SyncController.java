/*
 * Keeps a local ChannelCache of group channels in step with SendBird channel events and passes
 * changes to registered ChannelSyncManager listeners and to SyncManager. initialize must run
 * before getInstance, which throws until then, and the constructor registers the event handler
 * with SendBird. Most events either re-read one channel through syncChannel (upsert, then
 * checkMessageOffset, then notify) or drop it through deleteChannel (delete, then notify). start
 * and stop tell listeners first, then start or stop ChannelChangeLogSync and the syncs held by
 * SubscriptionHub. sync refetches all channels and resets that background work.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.syncmanager.handler.SyncCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class SyncController {
    private static final String TAG = "g";

    /**
     * Set only by initialize. It stays null, and getInstance throws, until then.
     */
    private static SyncController instance;

    /**
     * Events that carry only a channel re-read it into the cache through syncChannel. Events where
     * the user matches SendBird.getCurrentUser() by getUserId() delete the channel locally
     * instead. Message and typing events are only logged.
     */
    private SendBird.ChannelHandler eventHandler = new SendBird.ChannelHandler() {
        @Override
        public void onMessageReceived(BaseChannel channel, BaseMessage message) {
            Logger.log(TAG, "onMessageReceived, channel url = " + getChannelUrl(channel) + ", messageId = " + getMessageId(message));
        }

        @Override
        public void onReadReceiptUpdated(GroupChannel channel) {
            Logger.log(TAG, "onReadReceiptUpdated, channel url = " + getChannelUrl(channel));
            getInstance().syncChannel(channel);
        }

        @Override
        public void onUserReceivedInvitation(GroupChannel channel, User inviter, List<User> invitedUsers) {
            Logger.log(TAG, "onUserReceivedInvitation, channel = " + getChannelUrl(channel) + ", inviter = " + getUserId(inviter) + ", I am = " + getUserId(SendBird.getCurrentUser()));
            getInstance().syncChannel(channel);
        }

        @Override
        public void onUserDeclinedInvitation(GroupChannel channel, User inviter, User invitee) {
            Logger.log(TAG, "onUserDeclinedInvitation, channel = " + getChannelUrl(channel) + ", inviter = " + getUserId(inviter) + ", invitee = " + getUserId(invitee));
            // The invitee is compared with SendBird.getCurrentUser() by getUserId(). A match deletes
            // the channel from the cache. Otherwise, or when SendBird.getCurrentUser() or the
            // channel is null, the channel is synced instead.
            if (SendBird.getCurrentUser() != null && invitee.getUserId().equals(SendBird.getCurrentUser().getUserId()) && channel != null) {
                getInstance().deleteChannel(channel.getUrl());
            } else {
                getInstance().syncChannel(channel);
            }
        }

        @Override
        public void onUserJoined(GroupChannel channel, User user) {
            Logger.log(TAG, "onUserJoined, channel = " + getChannelUrl(channel) + ", user = " + getUserId(user));
            getInstance().syncChannel(channel);
        }

        @Override
        public void onUserLeft(GroupChannel channel, User user) {
            Logger.log(TAG, "onUserLeft, channel = " + getChannelUrl(channel) + ", user = " + getUserId(user));
            // Same rule as for a declined invitation: a user matching SendBird.getCurrentUser() by
            // getUserId() removes the channel locally, and any other user refreshes it.
            if (SendBird.getCurrentUser() != null && user.getUserId().equals(SendBird.getCurrentUser().getUserId()) && channel != null) {
                getInstance().deleteChannel(channel.getUrl());
            } else {
                getInstance().syncChannel(channel);
            }
        }

        @Override
        public void onUserMuted(BaseChannel channel, User mutedMember) {
            Logger.log(TAG, "onUserMuted, channel = " + getChannelUrl(channel) + ", user = " + getUserId(mutedMember));
            if (channel != null) {
                // Only channels for which isGroupChannel() is true are synced, and the GroupChannel
                // cast below relies on that check.
                if (channel.isGroupChannel()) {
                    getInstance().syncChannel((GroupChannel) channel);
                }
            }
        }

        @Override
        public void onUserUnmuted(BaseChannel channel, User unmutedMember) {
            Logger.log(TAG, "onUserUnmuted, channel = " + getChannelUrl(channel) + ", user = " + getUserId(unmutedMember));
            if (channel != null) {
                if (channel.isGroupChannel()) {
                    getInstance().syncChannel((GroupChannel) channel);
                }
            }
        }

        @Override
        public void onUserBanned(BaseChannel channel, User bannedMember) {
            Logger.log(TAG, "onUserBanned, channel = " + getChannelUrl(channel) + ", user = " + getUserId(bannedMember));
            if (channel != null) {
                if (channel.isGroupChannel()) {
                    // A ban of the user matching SendBird.getCurrentUser() drops the channel from
                    // the cache, and any other ban just refreshes it.
                    if (SendBird.getCurrentUser() != null && bannedMember.getUserId().equals(SendBird.getCurrentUser().getUserId())) {
                        getInstance().deleteChannel(channel.getUrl());
                    } else {
                        getInstance().syncChannel((GroupChannel) channel);
                    }
                }
            }
        }

        @Override
        public void onUserUnbanned(BaseChannel channel, User unbannedMember) {
            Logger.log(TAG, "onUserUnbanned, channel = " + getChannelUrl(channel) + ", user = " + getUserId(unbannedMember));
            if (channel != null) {
                if (channel.isGroupChannel()) {
                    getInstance().syncChannel((GroupChannel) channel);
                }
            }
        }

        @Override
        public void onChannelFrozen(BaseChannel channel) {
            Logger.log(TAG, "onChannelFrozen, channel = " + getChannelUrl(channel));
            if (channel != null) {
                if (channel.isGroupChannel()) {
                    getInstance().syncChannel((GroupChannel) channel);
                }
            }
        }

        @Override
        public void onChannelUnfrozen(BaseChannel channel) {
            Logger.log(TAG, "onChannelUnfrozen, channel = " + getChannelUrl(channel));
            if (channel != null) {
                if (channel.isGroupChannel()) {
                    getInstance().syncChannel((GroupChannel) channel);
                }
            }
        }

        @Override
        public void onChannelChanged(BaseChannel channel) {
            Logger.log(TAG, "onChannelChanged, channel = " + getChannelUrl(channel));
            if (channel != null) {
                if (channel.isGroupChannel()) {
                    getInstance().syncChannel((GroupChannel) channel);
                }
            }
        }

        @Override
        public void onChannelDeleted(String channelUrl, BaseChannel.ChannelType channelType) {
            Logger.log(TAG, "onChannelDeleted, channelUrl = " + channelUrl + ", channelType = " + channelType);
            // Deleted channels are removed by URL whatever the channel type, with no
            // isGroupChannel check.
            getInstance().deleteChannel(channelUrl);
        }

        @Override
        public void onMetaDataCreated(BaseChannel channel, Map<String, String> metaData) {
            Logger.log(TAG, "onMetaDataCreated, channelUrl = " + getChannelUrl(channel));
            if (channel != null) {
                if (channel.isGroupChannel()) {
                    getInstance().syncChannel((GroupChannel) channel);
                }
            }
        }

        @Override
        public void onMetaDataUpdated(BaseChannel channel, Map<String, String> metaData) {
            Logger.log(TAG, "onMetaDataUpdated, channelUrl = " + getChannelUrl(channel));
            if (channel != null) {
                if (channel.isGroupChannel()) {
                    getInstance().syncChannel((GroupChannel) channel);
                }
            }
        }

        @Override
        public void onMetaDataDeleted(BaseChannel channel, List<String> keys) {
            Logger.log(TAG, "onMetaDataDeleted, channelUrl = " + getChannelUrl(channel));
            if (channel != null) {
                if (channel.isGroupChannel()) {
                    getInstance().syncChannel((GroupChannel) channel);
                }
            }
        }

        @Override
        public void onMetaCountersCreated(BaseChannel channel, Map<String, Integer> metaCounters) {
            Logger.log(TAG, "onMetaCountersCreated, channelUrl = " + getChannelUrl(channel));
            if (channel != null) {
                if (channel.isGroupChannel()) {
                    getInstance().syncChannel((GroupChannel) channel);
                }
            }
        }

        @Override
        public void onMetaCountersUpdated(BaseChannel channel, Map<String, Integer> metaCounters) {
            Logger.log(TAG, "onMetaCountersUpdated, channelUrl = " + getChannelUrl(channel));
            if (channel != null) {
                if (channel.isGroupChannel()) {
                    getInstance().syncChannel((GroupChannel) channel);
                }
            }
        }

        @Override
        public void onMetaCountersDeleted(BaseChannel channel, List<String> keys) {
            Logger.log(TAG, "onMetaCountersDeleted, channelUrl = " + getChannelUrl(channel));
            if (channel != null) {
                if (channel.isGroupChannel()) {
                    getInstance().syncChannel((GroupChannel) channel);
                }
            }
        }

        @Override
        public void onChannelHidden(GroupChannel channel) {
            Logger.log(TAG, "onChannelHidden, channelUrl = " + getChannelUrl(channel));
            if (channel != null) {
                if (channel.isGroupChannel()) {
                    getInstance().syncChannel(channel);
                }
            }
        }

        @Override
        public void onTypingStatusUpdated(GroupChannel channel) {
            Logger.log(TAG, "onTypingStatusUpdated, channelUrl = " + getChannelUrl(channel));
        }

        // Log helpers print a null argument as "null" instead of dereferencing it.
        private String getChannelUrl(BaseChannel channel) {
            return channel == null ? "null" : channel.getUrl();
        }

        private String getUserId(User user) {
            return user == null ? "null" : user.getUserId();
        }

        private String getMessageId(BaseMessage message) {
            return message == null ? "null" : String.valueOf(message.getMessageId());
        }
    };

    private String uuid;
    /**
     * Listeners in registration order. Duplicates are allowed, and every notify loop iterates a
     * copy.
     */
    private List<ChannelSyncManager> listeners;
    /**
     * Local channel store used by sync, syncChannel and deleteChannel.
     */
    private ChannelCache syncer;
    /**
     * Maps channel URL to the latest message offset timestamp already applied. It is loaded from
     * PreferenceStore at construction and written back after each change in checkMessageOffset.
     */
    private Map<String, Long> savedOffsets;

    // constructor is private for Singleton
    private SyncController() {
        // Random per-instance key under which the event handler is registered with SendBird.addChannelHandler.
        this.uuid = UUID.randomUUID().toString();
        this.listeners = new ArrayList<ChannelSyncManager>();
        this.syncer = new ChannelCache();
        this.savedOffsets = PreferenceStore.getInstance().loadOffsetMap();
        // The handler is registered here, in the constructor, which only initialize calls and only
        // while instance is null.
        SendBird.addChannelHandler(uuid, eventHandler);
    }

    /**
     * fetchAll gets the callback, while the SubscriptionHub reset and the ChannelChangeLogSync
     * stop run right after fetchAll returns rather than from its callback. The reset releases and
     * forgets every subscription sync and pending subscriber.
     */
    void sync(SyncCallback callback) {
        syncer.fetchAll(callback);

        // reset background sync
        SubscriptionHub.getInstance().reset();
        ChannelChangeLogSync.getInstance().stop();
    }

    /**
     * get singleton instance.
     *
     * @return singleton instance.
     */
    static SyncController getInstance() {
        if (instance == null) {
            // Calling getInstance before initialize throws a RuntimeException built by SyncErrors.
            throw new RuntimeException(SyncErrors.createError(810100));
        }
        return instance;
    }

    /**
     * initialize singleton instance.
     */
    static void initialize() {
        // Repeated calls keep the first instance, so the channel handler is not registered a
        // second time.
        if (instance == null) {
            instance = new SyncController();
        }
    }

    void addListener(ChannelSyncManager listener) {
        // Goes through getInstance, which is this same singleton. Adding a listener twice makes it
        // receive each notification twice, and removeListener drops only one occurrence.
        SyncController.getInstance().listeners.add(listener);
    }

    void removeListener(ChannelSyncManager listener) {
        SyncController.getInstance().listeners.remove(listener);
    }

    void start() {
        // Listeners hear onStart before any background sync starts. SubscriptionHub.startAll does
        // nothing while SyncManager2 is paused.
        this.notifyStart();

        // start background syncing
        ChannelChangeLogSync.getInstance().start(true);
        SubscriptionHub.getInstance().startAll();
    }

    void stop() {
        // Listeners hear onStop first. The change-log thread is then stopped and each subscription
        // sync released, but the syncs stay registered so start can acquire them again.
        this.notifyStop();

        // stop background syncing
        ChannelChangeLogSync.getInstance().stopThread();
        SubscriptionHub.getInstance().stopAll();
    }

    ChannelCache getSyncer() {
        return syncer;
    }

    /**
     * Only the given channel is reported to listeners, not the inserted or updated lists from
     * upsertAll. An upsert error prints the stack trace and ends there, with no offset check and
     * no notification. Otherwise listeners are notified from the offset callback, whatever error
     * it reports.
     */
    private void syncChannel(GroupChannel channel) {
        final List<GroupChannel> channelList = new ArrayList<GroupChannel>();
        channelList.add(channel);

        SyncController.getInstance().getSyncer().upsertAll(channelList, new ChannelCache.ChannelDiffCallback() {
            @Override
            public void onComplete(List<GroupChannel> inserted, List<GroupChannel> updated, SendBirdException error) {
                if (error != null) {
                    error.printStackTrace();
                    return;
                }

                SyncController.getInstance().checkMessageOffset(channel, new SyncCallback() {
                    @Override
                    public void onCompleted(SendBirdException error) {
                        SyncController.getInstance().onChannelsChanged(channelList);
                    }
                });
            }
        });
    }

    /**
     * If the channel's message offset is newer than the saved one, deletes the channel's messages
     * before that offset and saves the new offset. The callback is always invoked without an error.
     *
     * @param channel channel to sync.
     */
    void checkMessageOffset(GroupChannel channel, SyncCallback callback) {
        try {
            // A getMessageOffsetTimestamp() of 0 skips the offset logic entirely, and nothing is
            // saved for the channel.
            if (channel.getMessageOffsetTimestamp() == 0) {
                if (callback != null) {
                    callback.onCompleted(null);
                }
                return;
            }

            Long savedOffset = savedOffsets.get(channel.getUrl());
            Logger.log(TAG, "checkMessageOffset: savedOffset : " + savedOffset + ", channelOffset : " + channel.getMessageOffsetTimestamp());
            // Example: with a saved offset of 1000 and a channel offset of 1500, the channel is
            // dirty, so messages before 1500 are deleted and 1500 is saved. A channel offset of
            // 1000 or less leaves the saved value and completes at once. A channel with no saved
            // entry is always dirty.
            boolean isDirty = savedOffset == null || channel.getMessageOffsetTimestamp() > savedOffset;
            if (isDirty) {
                // The callback is handed to deleteMessagesBeforeOffset instead of being called
                // here, so completion waits on that deletion.
                SyncManager.getInstance().deleteMessagesBeforeOffset(channel.getUrl(), channel.getMessageOffsetTimestamp(), callback);
                // The new offset is stored and persisted right after the deletion is started, not
                // when it finishes.
                savedOffsets.put(channel.getUrl(), channel.getMessageOffsetTimestamp());
                PreferenceStore.getInstance().saveOffsetMap(savedOffsets);
            } else {
                if (callback != null) {
                    callback.onCompleted(null);
                }
            }
        } catch (Throwable t) {
            // Any Throwable, such as a NullPointerException from a null channel, still completes
            // the callback with no error, so syncChannel goes on to notify listeners.
            if (callback != null) {
                callback.onCompleted(null);
            }
        }
    }

    /**
     * A cache delete error prints the stack trace and stops, so neither SyncManager nor listeners
     * learn of the removal.
     */
    private void deleteChannel(final String channelUrl) {
        SyncController.getInstance().getSyncer().deleteChannel(channelUrl, new SyncCallback() {
            @Override
            public void onCompleted(SendBirdException e) {
                if (e != null) {
                    e.printStackTrace();
                    return;
                }

                List<String> channelUrlList = new ArrayList<String>();
                channelUrlList.add(channelUrl);
                SyncController.this.onChannelsDeleted(channelUrlList);
            }
        });
    }

    /**
     * A snapshot lets listeners add or remove themselves from inside a callback without a
     * ConcurrentModificationException in the loop.
     */
    private List<ChannelSyncManager> copyListeners() {
        return new ArrayList<ChannelSyncManager>(listeners);
    }

    private void notifyStart() {
        for (ChannelSyncManager listener : copyListeners()) {
            listener.onStart();
        }
    }

    private void notifyStop() {
        for (ChannelSyncManager listener : copyListeners()) {
            listener.onStop();
        }
    }

    void onChannelsChanged(List<GroupChannel> channels) {
        // Null or empty input returns before any notification.
        if (channels == null || channels.isEmpty()) {
            return;
        }

        // SyncManager gets the whole list once. Then every listener gets upsertChannel for each
        // channel, channel by channel, skipping null listeners and taking a fresh snapshot per
        // channel.
        SyncManager.getInstance().notifyChannelsUpdated(channels);

        for (GroupChannel channel : channels) {
            for (ChannelSyncManager listener : copyListeners()) {
                if (listener == null) {
                    continue;
                }

                listener.upsertChannel(channel);
            }
        }
    }

    void onChannelsDeleted(List<String> channelUrls) {
        if (channelUrls == null || channelUrls.isEmpty()) {
            return;
        }

        // Mirrors onChannelsChanged, but each listener receives the whole URL list in one
        // removeChannelUrls call.
        SyncManager.getInstance().notifyChannelsRemoved(channelUrls);

        for (ChannelSyncManager listener : copyListeners()) {
            listener.removeChannelUrls(channelUrls);
        }
    }
}
