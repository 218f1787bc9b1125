/*
 * Maps a reply of status, message and a Data object wrapping a list of Item entries, each an id, a
 * title and a label, filled by Gson from the @SerializedName keys.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the search suggestions.
 */
public class PlaylistResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * The list sits one level down under data.items, so reading it takes getData().getItems(),
         * and either step may return null.
         */
        @SerializedName("items")
        @Expose
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item {

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("title")
        @Expose
        private String title;

        /**
         * label is its own key, filled separately from title.
         */
        @SerializedName("label")
        @Expose
        private String label;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLabel() {
            return label;
        }
    }
}
