/*
 * Carries a Gson-decoded counts reply: a status flag and a Counts object with notification,
 * podcast and queue counts. Both classes implement Serializable, so an instance can be put into an
 * Android Intent or Bundle as a whole.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountsResponse implements Serializable {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private Counts data;

    public Boolean getStatus() {
        return status;
    }

    public Counts getData() {
        return data;
    }

    public Boolean isSuccess() {
        return status;
    }

    public class Counts implements Serializable {
        @SerializedName("notification_count")
        @Expose
        private int notificationCount;
        @SerializedName("podcast_count")
        @Expose
        private int podcastCount;
        /**
         * Unlike the two int counts, this is a String, so Gson takes a quoted or bare number and
         * callers parse it; null when absent.
         */
        @SerializedName("queue_count")
        @Expose
        private String queueCount;

        public int getNotificationCount() {
            return notificationCount;
        }

        public int getPodcastCount() {
            return podcastCount;
        }

        public String getQueueCount() {
            return queueCount;
        }

        /**
         * getCurrent, getTotal and getUnread return the same fields as getNotificationCount,
         * getPodcastCount and getQueueCount, in that order.
         */
        public int getCurrent() {
            return notificationCount;
        }

        public int getTotal() {
            return podcastCount;
        }

        public String getUnread() {
            return queueCount;
        }
    }

}
