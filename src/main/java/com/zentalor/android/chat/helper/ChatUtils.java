package com.zentalor.android.chat.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sendbird.android.c_2;
import com.sendbird.android.d_2;
import com.sendbird.android.j;
import com.sendbird.android.k;
import com.sendbird.android.l;
import com.sendbird.android.t;
import com.sendbird.android.y;
import com.sendbird.syncmanager.a.b_2;
import com.sendbird.syncmanager.x;

import java.util.List;

public class ChatUtils {

    public static void startSyncManager(Context context, String userId, b_2 syncCallback) {
        x.b_2 config = new x.b_2.a_2()
                .a(x.a_2.AUTOMATIC)
                .a(5)
                .a();
        x.a(context, userId, config, syncCallback);
    }

    /**
     * channels must already be sorted by order. An empty list gives 0, an entry with equal f()
     * gives its index, and otherwise the result is the first entry that channel sorts before, or
     * size to append. Example: chronological g() values 30, 20, 10 with a new value of 25 give 1.
     */
    public static int indexOfChannelSorted(@NonNull List<k> channels, @NonNull k channel,
                                           @NonNull l.e order) {
        if (channels.size() == 0) {
            return 0;
        }

        int insertPosition = channels.size();

        for (int i = 0; i < channels.size(); i++) {
            k myChannel = channels.get(i);

            // If channel already exists in array, return original position.
            if (myChannel.f().equals(channel.f())) {
                return i;
            }

            // The loop stops here, so an entry with equal f() that comes later is never reached.
            if (compareChannels(channel, myChannel, order) < 0) {
                insertPosition = i;
                break;
            }
        }

        return insertPosition;
    }

    public static int indexOfChannel(@NonNull List<k> channels, @NonNull k channel) {
        for (int i = 0; i < channels.size(); i++) {
            k myChannel = channels.get(i);

            // If channel already exists in array, return original position.
            if (myChannel.f().equals(channel.f())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Both timestamp orders sort newest first: a larger value returns -1. LATEST_LAST_MESSAGE
     * falls back to g() when n() is null. Unknown orders compare as equal.
     */
    public static int compareChannels(k a, k b, l.e order) {
        switch (order) {
            case CHRONOLOGICAL:
                if (a.g() > b.g()) {
                    return -1;
                } else if (a.g() < b.g()) {
                    return 1;
                } else {
                    return 0;
                }

            case LATEST_LAST_MESSAGE:
                d_2 thisLastMessage = a.n();
                d_2 anotherLastMessage = b.n();
                long thisLastMessageTs = (thisLastMessage != null) ? thisLastMessage.f() : a.g();
                long anotherLastMessageTs = (anotherLastMessage != null) ? anotherLastMessage.f() : b.g();

                if (thisLastMessageTs > anotherLastMessageTs) {
                    return -1;
                } else if (thisLastMessageTs < anotherLastMessageTs) {
                    return 1;
                } else {
                    return 0;
                }

            case CHANNEL_NAME_ALPHABETICAL:
                return a.h().compareTo(b.h());

            default:
                return 0;
        }
    }

    /**
     * messages is kept with f() descending, so index 0 holds the largest. A value strictly between
     * two neighbours goes between them. Example: 50, 40, 30 with a new value of 35 gives 2. A
     * value equal to one already in the list matches no gap and goes to the end.
     */
    public static int findMessageInsertIndex(@NonNull List<d_2> messages, @NonNull d_2 message) {
        if (messages.size() == 0) {
            return 0;
        }

        if (message.e() == 0) {
            return 0;
        }

        if (messages.get(0).f() < message.f()) {
            return 0;
        }

        for (int i = 0; i < messages.size() - 1; i++) {
            d_2 current = messages.get(i);
            d_2 next = messages.get(i + 1);

            // Primary key. Timestamp.
            if (current.f() > message.f()
                    && message.f() > next.f()) {
                return i + 1;
            }

        }

        return messages.size();
    }

    /**
     * Matches on e(). When both e() values are 0, messageKey must also match, and messageKey is ""
     * for c_2 and for unlisted types.
     */
    public static int indexOfMessage(@NonNull List<d_2> messages, @NonNull d_2 message) {
        for (int i = 0; i < messages.size(); i++) {
            d_2 msg = messages.get(i);
            long channelUrlHash = msg.e();

            if (channelUrlHash == message.e()) {
                if (channelUrlHash != 0 || messageKey(messages.get(i)).equals(messageKey(message))) {
                    return i;
                }
            }
        }

        return -1;
    }

    private static String messageKey(d_2 message) {
        if (message instanceof c_2) {
            return "";
        } else if (message instanceof y) {
            return ((y) message).q();
        } else if (message instanceof j) {
            return ((j) message).q();
        } else {
            return "";
        }
    }

    /**
     * Falls back to the stored id when t.m() is null, which gives "" if none was ever saved.
     */
    public static String getCurrentUserId() {
        if (t.m() == null) {
            return SendBirdPrefs.getUserId();
        } else {
            return t.m().e();
        }
    }
}
