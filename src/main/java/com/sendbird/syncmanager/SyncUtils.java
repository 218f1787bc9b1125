package com.sendbird.syncmanager;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class SyncUtils {
    /**
     * Null and empty lists both give "". A single key gets no delimiter.
     */
    static String joinKeys(List<String> keys) {
        if (keys == null) {
            return "";
        }

        // Sorts the caller's list in place, so the result does not depend on input order: ["b",
        // "a"] gives "a_CT_DELIMITER_b".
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
     * Any order without its own case maps to 3. A null order throws NullPointerException at the
     * switch.
     */
    static int getOrderIndex(com.sendbird.android.l.e order) {
        switch (order) {
            case CHRONOLOGICAL: return 0;
            case CHANNEL_NAME_ALPHABETICAL: return 1;
            case METADATA_VALUE_ALPHABETICAL: return 2;
            default: return 3;
        }
    }

    /**
     * Orders other than these three yield "". For the third order, n() is used when present and
     * g() otherwise.
     */
    static String getSortValue(@NonNull com.sendbird.android.k channel, com.sendbird.android.l query) {
        if (query.d() == com.sendbird.android.l.e.CHANNEL_NAME_ALPHABETICAL) {
            return channel.h();
        } else if (query.d() == com.sendbird.android.l.e.CHRONOLOGICAL) {
            return String.valueOf(channel.g());
        } else if (query.d() == com.sendbird.android.l.e.LATEST_LAST_MESSAGE) {
            return String.valueOf(channel.n() == null ? channel.g() : channel.n().f());
        }

        return "";
    }

    /**
     * Sorts in place, ascending by f(). Collections.sort is stable, so equal values keep their
     * order.
     */
    static void sortByCreatedAt(List<com.sendbird.android.d_2> messages) {
        Collections.sort(messages, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareCreatedAt((com.sendbird.android.d_2) o1, (com.sendbird.android.d_2) o2);
            }

            public int compareCreatedAt(com.sendbird.android.d_2 m1, com.sendbird.android.d_2 m2) {
                long createdAt1 = m1.f();
                long createdAt2 = m2.f();

                // Compares explicitly rather than subtracting, which could overflow when the long
                // difference is cast to int.
                return createdAt1 < createdAt2 ? -1 : (createdAt1 == createdAt2 ? 0 : 1);
            }
        });
    }

    /**
     * c_2 and unrecognised message types give "".
     */
    static String getMessageText(com.sendbird.android.d_2 message) {
        if (message instanceof com.sendbird.android.c_2) {
            return "";
        } else if (message instanceof com.sendbird.android.y) {
            return ((com.sendbird.android.y) message).q();
        } else if (message instanceof com.sendbird.android.j) {
            return ((com.sendbird.android.j) message).q();
        }

        return "";
    }

    /**
     * Only y carries a status of its own. Every other type reports NONE.
     */
    static com.sendbird.android.y.a_2 getMessageStatus(com.sendbird.android.d_2 message) {
        if (message instanceof com.sendbird.android.c_2) {
            return com.sendbird.android.y.a_2.NONE;
        }
        else if (message instanceof com.sendbird.android.y) {
            return ((com.sendbird.android.y) message).s();
        }
        else if (message instanceof com.sendbird.android.j) {
            return com.sendbird.android.y.a_2.NONE;
        }

        return com.sendbird.android.y.a_2.NONE;
    }
}
