/*
 * Maps a page of Story records. A status flag sits on the outer object, and a nested StoryPage
 * holds total, pages, page and the item list, with alias getters over the same fields.
 */
package com.zentalor.android.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoryPageResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    public StoryPage data;

    /**
     * Unboxes status, throwing NullPointerException if the key is absent or null.
     */
    public boolean getStatus() {
        return status;
    }

    public StoryPage getData() {
        return data;
    }

    public class StoryPage {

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


        public List<Story> getPlaylists() {

            return getItems();

        }


        public int getTotalPages() {

            return getPages();

        }


        /**
         * Returns total, the overall item count, which can differ from the size of items on this
         * page. With "total": 45 and 20 items, this returns 45.
         */
        public int getCount() {

            return getTotal();

        }


        @SerializedName("page")

        @Expose

        private int page;


        public int getPage() {

            return page;

        }
    }
}
