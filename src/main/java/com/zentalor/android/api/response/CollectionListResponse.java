/*
 * Maps a list of collections: the top level has a status and the collections, and each Collection
 * carries its id, title, total count and the items the reply includes. Gson fills the private
 * fields from the keys in @SerializedName, and absent keys stay null.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the new collections: each collection with the first of its items.
 */
public class CollectionListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("data")
    @Expose
    private List<Collection> data;

    public Boolean getStatus() {
        return status;
    }

    public List<Collection> getData() {
        return data;
    }

    public static class Collection {

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("title")
        @Expose
        private String title;

        /**
         * total_count arrives from the server apart from items, so it need not equal items.size()
         * and is not computed from it.
         */
        @SerializedName("total_count")
        @Expose
        private Integer totalCount;

        @SerializedName("items")
        @Expose
        private List<Item> items;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public List<Item> getItems() {
            return items;
        }
    }

    /**
     * Item is a sibling of Collection, not nested inside it, so other code names it
     * CollectionListResponse.Item.
     */
    public static class Item {

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("image")
        @Expose
        private String image;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }
    }
}
