/*
 * Maps a paged JSON list of connection entries through Gson, using the top-level status, total and
 * pages keys and an items array of ShowEpisode records. Each Java field is bound to a fixed JSON
 * key by @SerializedName, so renaming a field does not change the JSON it reads. Numeric and
 * boolean fields are boxed types, so a key missing from the response leaves null rather than zero
 * or false. The class only reads data; nothing in it builds or changes a list.
 */
package com.zentalor.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConnectionList {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("pages")
    @Expose
    private Integer pages;
    /**
     * Starts as null, and Gson fills it only when the response has an "items" key, so getItems can
     * return null and callers must check before iterating.
     */
    @SerializedName("items")
    @Expose
    private List<ShowEpisode> items = null;

    public Boolean getStatus() {
        return status;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getPages() {
        return pages;
    }

    public List<ShowEpisode> getItems() {
        return items;
    }

    /**
     * Each entry pairs a show with one episode, and every value, including duration and
     * invoice_date, is kept as the raw JSON string.
     */
    public class ShowEpisode {

        @SerializedName("show_id")
        @Expose
        private String showId;
        @SerializedName("show_title")
        @Expose
        private String showTitle;
        @SerializedName("show_image")
        @Expose
        private String showImage;
        @SerializedName("episode_id")
        @Expose
        private String episodeId;
        @SerializedName("episode_title")
        @Expose
        private String episodeTitle;
        @SerializedName("episode_image")
        @Expose
        private String episodeImage;
        @SerializedName("duration")
        @Expose
        private String duration;
        @SerializedName("content_type")
        @Expose
        private String contentType;
        @SerializedName("invoice_date")
        @Expose
        private String invoiceDate;
        /**
         * This key is matched exactly as written, in camelCase, unlike the snake_case keys above;
         * changing its case would leave the field null.
         */
        @SerializedName("giftedBy")
        @Expose
        private String giftedBy;

        public String getShowId() {
            return showId;
        }

        public String getShowTitle() {
            return showTitle;
        }

        public String getShowImage() {
            return showImage;
        }

        public String getEpisodeId() {
            return episodeId;
        }

        public String getEpisodeTitle() {
            return episodeTitle;
        }

        public String getEpisodeImage() {
            return episodeImage;
        }

        public String getDuration() {
            return duration;
        }

        public String getContentType() {
            return contentType;
        }

        public String getInvoiceDate() {
            return invoiceDate;
        }

        public String getGiftedBy() {
            return giftedBy;
        }
    }

}
