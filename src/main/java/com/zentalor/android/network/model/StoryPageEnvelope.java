/*
 * Maps one page of Story records. The status flag sits on the envelope, and the nested data object
 * carries total, pages, page and items.
 */
package com.zentalor.android.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoryPageEnvelope {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    public StoryPageData data;

    /**
     * Unboxing the Boolean throws NullPointerException when "status" is absent or null.
     */
    public boolean getStatus() {
        return status;
    }

    public StoryPageData getData() {
        return data;
    }

    public class StoryPageData {
        @SerializedName("total")
        @Expose
        public int total;
        @SerializedName("pages")
        @Expose
        public int pages;
        @SerializedName("items")
        @Expose
        public List<Story> items;

        public int getTotal() {
            return total;
        }

        public int getPages() {
            return pages;
        }

        public List<Story> getItems() {
            return items;
        }


        /**
         * Returns the same list as getItems under another name, so both see the same elements.
         */
        public List<Story> getBoards() {

            return getItems();

        }


        /**
         * getLastPage and getTotalPages both return pages; for "pages": 4 each returns 4.
         */
        public int getLastPage() {

            return getPages();

        }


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
}
