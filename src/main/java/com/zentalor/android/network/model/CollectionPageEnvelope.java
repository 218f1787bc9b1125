/*
 * Maps one page of full Collection2 records. The status flag sits on the envelope, and the paging
 * numbers and item list sit in the nested "data" object.
 */
package com.zentalor.android.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionPageEnvelope {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    public CollectionPageData data;

    /**
     * Unboxing throws NullPointerException when "status" is absent or null.
     */
    public boolean getStatus() {
        return status;
    }

    public CollectionPageData getData() {
        return data;
    }

    public class CollectionPageData {

        @SerializedName("pages")
        @Expose
        public int pages;
        @SerializedName("items")
        @Expose
        List<Collection2> items;

        public int getPages() {
            return pages;
        }

        public List<Collection2> getItems() {
            return items;
        }


        @SerializedName("page")

        @Expose

        private int page;


        public int getPage() {

            return page;

        }

        /**
         * Returns the same value as getPage; when the "page" key is missing, Gson leaves it at the
         * int default 0.
         */
        public int getCurrentPage() {
            return page;
        }
    }
}
