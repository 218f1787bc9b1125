/*
 * Decodes a show list reply with Gson into a status flag and a list of ShowSummary entries. Each
 * entry has an id, title, image, episode and subscriber counts, a subscribe value and a creation
 * time, read through plain getters.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShowListResponse {
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Null when the data key is absent.
     */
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
         * id and both counts are primitive ints, so missing keys read as 0 instead of null.
         */
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("no_of_episodes")
        @Expose
        private int noOfEpisodes;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("no_of_subscribers")
        @Expose
        private int noOfSubscribers;
        /**
         * subscribe is a String, not a boolean, and this class does not interpret its values.
         */
        @SerializedName("subscribe")
        @Expose
        private String subscribe;
        @SerializedName("created_at")
        @Expose
        private String createdAt;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getNoOfEpisodes() {
            return noOfEpisodes;
        }

        public String getImage() {
            return image;
        }

        public int getNoOfSubscribers() {
            return noOfSubscribers;
        }

        public String getSubscribe() {
            return subscribe;
        }

        public String getCreatedAt() {
            return createdAt;
        }

    }
}
