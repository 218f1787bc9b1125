package com.zentalor.android.chat.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;
import com.sendbird.syncmanager.SyncManager2;
import com.sendbird.syncmanager.handler.SyncCallback;

import java.util.List;

public class ChatUtils {

    public static void startSyncManager(Context context, String userId, SyncCallback syncCallback) {
        SyncManager2.Config config = new SyncManager2.Config.Builder()
                .setResumeMode(SyncManager2.StartMode.AUTOMATIC)
                .setAutomaticMessageResendRetryCount(5)
                .build();
        SyncManager2.setup(context, userId, config, syncCallback);
    }

    /**
     * channels must already be sorted by order. An empty list gives 0, an entry with equal getUrl()
     * gives its index, and otherwise the result is the first entry that channel sorts before, or
     * size to append. Example: chronological getCreatedAt() values 30, 20, 10 with a new value of
     * 25 give 1.
     */
    public static int indexOfChannelSorted(@NonNull List<GroupChannel> channels, @NonNull GroupChannel channel,
                                           @NonNull GroupChannelListQuery.Order order) {
        if (channels.size() == 0) {
            return 0;
        }

        int insertPosition = channels.size();

        for (int i = 0; i < channels.size(); i++) {
            GroupChannel myChannel = channels.get(i);

            // If channel already exists in array, return original position.
            if (myChannel.getUrl().equals(channel.getUrl())) {
                return i;
            }

            // The loop stops here, so an entry with equal getUrl() that comes later is never reached.
            if (compareChannels(channel, myChannel, order) < 0) {
                insertPosition = i;
                break;
            }
        }

        return insertPosition;
    }

    public static int indexOfChannel(@NonNull List<GroupChannel> channels, @NonNull GroupChannel channel) {
        for (int i = 0; i < channels.size(); i++) {
            GroupChannel myChannel = channels.get(i);

            // If channel already exists in array, return original position.
            if (myChannel.getUrl().equals(channel.getUrl())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Both timestamp orders sort newest first: a larger value returns -1. LATEST_LAST_MESSAGE
     * falls back to getCreatedAt() when getLastMessage() is null. Unknown orders compare as equal.
     */
    public static int compareChannels(GroupChannel a, GroupChannel b, GroupChannelListQuery.Order order) {
        switch (order) {
            case CHRONOLOGICAL:
                if (a.getCreatedAt() > b.getCreatedAt()) {
                    return -1;
                } else if (a.getCreatedAt() < b.getCreatedAt()) {
                    return 1;
                } else {
                    return 0;
                }

            case LATEST_LAST_MESSAGE:
                BaseMessage thisLastMessage = a.getLastMessage();
                BaseMessage anotherLastMessage = b.getLastMessage();
                long thisLastMessageTs = (thisLastMessage != null) ? thisLastMessage.getCreatedAt() : a.getCreatedAt();
                long anotherLastMessageTs = (anotherLastMessage != null) ? anotherLastMessage.getCreatedAt() : b.getCreatedAt();

                if (thisLastMessageTs > anotherLastMessageTs) {
                    return -1;
                } else if (thisLastMessageTs < anotherLastMessageTs) {
                    return 1;
                } else {
                    return 0;
                }

            case CHANNEL_NAME_ALPHABETICAL:
                return a.getName().compareTo(b.getName());

            default:
                return 0;
        }
    }

    /**
     * messages is kept with getCreatedAt() descending, so index 0 holds the largest. A value strictly between
     * two neighbours goes between them. Example: 50, 40, 30 with a new value of 35 gives 2. A
     * value equal to one already in the list matches no gap and goes to the end.
     */
    public static int findMessageInsertIndex(@NonNull List<BaseMessage> messages, @NonNull BaseMessage message) {
        if (messages.size() == 0) {
            return 0;
        }

        if (message.getMessageId() == 0) {
            return 0;
        }

        if (messages.get(0).getCreatedAt() < message.getCreatedAt()) {
            return 0;
        }

        for (int i = 0; i < messages.size() - 1; i++) {
            BaseMessage current = messages.get(i);
            BaseMessage next = messages.get(i + 1);

            // Primary key. Timestamp.
            if (current.getCreatedAt() > message.getCreatedAt()
                    && message.getCreatedAt() > next.getCreatedAt()) {
                return i + 1;
            }

        }

        return messages.size();
    }

    /**
     * Matches on getMessageId(). When both getMessageId() values are 0, messageKey must also
     * match, and messageKey is "" for AdminMessage and for unlisted types.
     */
    public static int indexOfMessage(@NonNull List<BaseMessage> messages, @NonNull BaseMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            BaseMessage msg = messages.get(i);
            long channelUrlHash = msg.getMessageId();

            if (channelUrlHash == message.getMessageId()) {
                if (channelUrlHash != 0 || messageKey(messages.get(i)).equals(messageKey(message))) {
                    return i;
                }
            }
        }

        return -1;
    }

    private static String messageKey(BaseMessage message) {
        if (message instanceof AdminMessage) {
            return "";
        } else if (message instanceof UserMessage) {
            return ((UserMessage) message).getRequestId();
        } else if (message instanceof FileMessage) {
            return ((FileMessage) message).getRequestId();
        } else {
            return "";
        }
    }

    /**
     * Falls back to the stored id when SendBird.getCurrentUser() is null, which gives "" if none
     * was ever saved.
     */
    public static String getCurrentUserId() {
        if (SendBird.getCurrentUser() == null) {
            return SendBirdPrefs.getUserId();
        } else {
            return SendBird.getCurrentUser().getUserId();
        }
    }
}
