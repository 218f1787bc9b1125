/*
 * Maps an import reply as status, message and a Data object whose shows list holds one Show per
 * entry, each with id, title, picture, subscription state and episode count. Gson fills the
 * private fields from the @SerializedName keys.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the reply to an OPML upload: the shows found in the file.
 */
public class OpmlImportResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * The only accessor for status, named isSuccess; it returns null when status is absent, and
     * unboxing that throws NullPointerException.
     */
    public Boolean isSuccess() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the reply has no data key; check it before calling getShows().
     */
    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("shows")
        @Expose
        private List<Show> shows;

        public List<Show> getShows() {
            return shows;
        }
    }

    public static class Show {

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("image")
        @Expose
        private String image;

        /**
         * Kept as a String, so a numeric or boolean JSON value arrives as its text, e.g. true
         * becomes "true".
         */
        @SerializedName("subscribed")
        @Expose
        private String subscribed;

        @SerializedName("episode_count")
        @Expose
        private Integer episodeCount;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getSubscribed() {
            return subscribed;
        }

        public Integer getEpisodeCount() {
            return episodeCount;
        }
    }
}
