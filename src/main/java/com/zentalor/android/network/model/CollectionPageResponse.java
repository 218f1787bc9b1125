/*
 * Maps a paged list of Collection2 records plus a message string taken from the payload's "mesage"
 * key. isSuccess and getStatus read the same flag.
 */
package com.zentalor.android.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionPageResponse {

    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("mesage")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public CollectionPage data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public CollectionPage getData() {
        return data;
    }

    /**
     * A non-static inner class, so code outside Gson can create one only through an existing
     * CollectionPageResponse instance.
     */
    public class CollectionPage {

        @SerializedName("pages")
        @Expose
        public int pages;
        @SerializedName("items")
        @Expose
        public List<Collection2> items;

        public int getPages() {
            return pages;
        }

        public List<Collection2> getItems() {
            return items;
        }

        /**
         * Alias of getPages: for a payload with "pages": 5 and "page": 2, this returns 5 and
         * getPage returns 2.
         */
        public int getTotalPages() {
            return getPages();
        }

        @SerializedName("page")
        @Expose
        private int page;

        public int getPage() {
            return page;
        }
    }


    /**
     * Unboxes status like getStatus, so a missing status throws NullPointerException rather than
     * returning false.
     */
    public boolean isSuccess() {

        return getStatus();

    }
}
