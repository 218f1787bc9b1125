/*
 * Maps a status and a list of Item pairs, each an id and a title, filled by Gson from the
 * @SerializedName keys.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for a plain list of ids and titles (the discover categories).
 */
public class IdTitleListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("data")
    @Expose
    private List<Item> data;

    public Boolean getStatus() {
        return status;
    }

    public List<Item> getData() {
        return data;
    }

    public static class Item {

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("title")
        @Expose
        private String title;

        /**
         * Boxed Integer, null when an entry lacks id, so unboxing it into an int throws
         * NullPointerException.
         */
        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
