/*
 * Holds the Gson-mapped reply for a list of show summaries: a status flag and a "data" array of
 * ShowSummary rows with id, title, subscribe text, image and two counts.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShowListResponse2 {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<ShowSummary> data = null;

    public Boolean getStatus() {
        return status;
    }

    public List<ShowSummary> getData() {
        return data;
    }

    public class ShowSummary {
        /**
         * id and both counts are primitive ints, so a missing or null key leaves 0 rather than
         * null, and a summary with id 0 cannot be told apart from one whose "id" was absent.
         */
        @SerializedName("id")
        @Expose
        private int id;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubscribe() {
            return subscribe;
        }

        public String getImage() {
            return image;
        }


        public int getEpisodeCount() {
            return episodeCount;
        }

        public int getSubscriberCount() {
            return subscriberCount;
        }

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("subscribe")
        @Expose
        private String subscribe;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("no_of_episodes")
        @Expose
        private int episodeCount;
        @SerializedName("no_of_subscribers")
        @Expose
        private int subscriberCount;


    }
}
