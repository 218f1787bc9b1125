/*
 * Maps a page of featured Collection2 records, with the total item count, page count and current
 * page number inside the nested "data" object.
 */
package com.zentalor.android.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeaturedResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    public FeaturedPage data;

    /**
     * Throws NullPointerException on unboxing if "status" is absent or null.
     */
    public boolean getStatus() {
        return status;
    }

    public FeaturedPage getData() {
        return data;
    }

    public class FeaturedPage {
        @SerializedName("total")
        @Expose
        public int total;
        @SerializedName("pages")
        @Expose
        public int pages;
        @SerializedName("items")
        @Expose
        List<Collection2> items;

        public int getTotal() {
            return total;
        }

        public int getPages() {
            return pages;
        }

        public List<Collection2> getItems() {
            return items;
        }


        /**
         * Returns the page count, so the last page number equals pages; an absent "pages" key
         * yields 0.
         */
        public int getLastPage() {

            return getPages();

        }


        @SerializedName("page")

        @Expose

        private int page;


        public int getPage() {

            return page;

        }
    }
}
