/*
 * Stateless helpers shared by the sync code. They build a stable key for a set of custom types and
 * give an index and a paging token for a channel-list order. They also sort messages
 * chronologically and read a message's request id or send state according to its type.
 */
package com.sendbird.syncmanager;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class SyncUtils {
    /**
     * Sorts the caller's list in place, so the same types in any order give the same key. For
     * example, [b, a] becomes "a_CT_DELIMITER_b", and both null and an empty list give "".
     */
    static String joinKeys(List<String> keys) {
        if (keys == null) {
            return "";
        }

        Collections.sort(keys);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            sb.append(keys.get(i));

            if (i != keys.size() - 1) {
                sb.append("_CT_DELIMITER_");
            }
        }

        return sb.toString();
    }

    /**
     * Fixed numbering of the sort orders. Any order not listed, such as LATEST_LAST_MESSAGE, maps
     * to 3, and a null order throws NullPointerException from the switch.
     */
    static int getOrderIndex(com.sendbird.android.GroupChannelListQuery.Order order) {
        switch (order) {
            case CHRONOLOGICAL: return 0;
            case CHANNEL_NAME_ALPHABETICAL: return 1;
            case METADATA_VALUE_ALPHABETICAL: return 2;
            default: return 3;
        }
    }

    /**
     * Orders other than these three yield "". For the third order, getLastMessage() is used when
     * present and getCreatedAt() otherwise.
     */
    static String getSortValue(@NonNull com.sendbird.android.GroupChannel channel, com.sendbird.android.GroupChannelListQuery query) {
        if (query.getOrder() == com.sendbird.android.GroupChannelListQuery.Order.CHANNEL_NAME_ALPHABETICAL) {
            return channel.getName();
        } else if (query.getOrder() == com.sendbird.android.GroupChannelListQuery.Order.CHRONOLOGICAL) {
            return String.valueOf(channel.getCreatedAt());
        } else if (query.getOrder() == com.sendbird.android.GroupChannelListQuery.Order.LATEST_LAST_MESSAGE) {
            return String.valueOf(channel.getLastMessage() == null ? channel.getCreatedAt() : channel.getLastMessage().getCreatedAt());
        }

        return "";
    }

    /**
     * Sorts in place, ascending by getCreatedAt(). Collections.sort is stable, so equal values keep their
     * order.
     */
    static void sortByCreatedAt(List<com.sendbird.android.BaseMessage> messages) {
        Collections.sort(messages, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareCreatedAt((com.sendbird.android.BaseMessage) o1, (com.sendbird.android.BaseMessage) o2);
            }

            public int compareCreatedAt(com.sendbird.android.BaseMessage m1, com.sendbird.android.BaseMessage m2) {
                long createdAt1 = m1.getCreatedAt();
                long createdAt2 = m2.getCreatedAt();

                // Uses an explicit three-way comparison because the difference of two longs cannot
                // be returned as an int without overflow.
                return createdAt1 < createdAt2 ? -1 : (createdAt1 == createdAt2 ? 0 : 1);
            }
        });
    }

    /**
     * AdminMessage and unrecognised message types give "".
     */
    static String getMessageText(com.sendbird.android.BaseMessage message) {
        // User and file messages yield their request id, not their text.
        if (message instanceof com.sendbird.android.AdminMessage) {
            return "";
        } else if (message instanceof com.sendbird.android.UserMessage) {
            return ((com.sendbird.android.UserMessage) message).getRequestId();
        } else if (message instanceof com.sendbird.android.FileMessage) {
            return ((com.sendbird.android.FileMessage) message).getRequestId();
        }

        return "";
    }

    /**
     * Only UserMessage carries a status of its own. Every other type reports NONE.
     */
    static com.sendbird.android.UserMessage.RequestState getMessageStatus(com.sendbird.android.BaseMessage message) {
        if (message instanceof com.sendbird.android.AdminMessage) {
            return com.sendbird.android.UserMessage.RequestState.NONE;
        }
        else if (message instanceof com.sendbird.android.UserMessage) {
            return ((com.sendbird.android.UserMessage) message).getRequestState();
        }
        else if (message instanceof com.sendbird.android.FileMessage) {
            return com.sendbird.android.UserMessage.RequestState.NONE;
        }

        return com.sendbird.android.UserMessage.RequestState.NONE;
    }
}
