/*
 * Wraps a paged item listing. "status" and "message" sit at the top level, and "data" holds an
 * ItemPage with the page count and the list of ItemSummary entries.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ItemListResponse {

    @SerializedName(value = "status")
    @Expose
    private Boolean status;

    @SerializedName(value = "message")
    @Expose
    private String message;

    @SerializedName(value = "data")
    @Expose
    private ItemPage data;

    public class ItemPage {

        /**
         * This is a package-private primitive, so a missing "pages" leaves 0. getPages boxes it,
         * so that getter never returns null.
         */
        @SerializedName(value = "pages")
        @Expose
        int pages;

        @SerializedName(value = "items")
        @Expose
        private List<ItemSummary> items;

        public List<ItemSummary> getItems() { return this.items; }

        public Integer getPages() { return this.pages; }



        /**
         * Delegates to getPages, so both report the same count, for example 3 for "pages": 3.
         */
        public Integer getTotalPages() {

            return getPages();

        }
    }

    public class ItemSummary {

        @SerializedName(value = "id")
        @Expose
        private Integer id;

        @SerializedName(value = "title")
        @Expose
        private String title;

        @SerializedName(value = "image")
        @Expose
        private String image;

        public Integer getId() {
            return this.id;
        }

        public String getTitle() {
            return this.title;
        }

        public String getImage() {
            return this.image;
        }

    }

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() { return message; }

    public ItemPage getData() {
        return data;
    }



    /**
     * Returns getStatus unchanged, including null when "status" is missing.
     */
    public Boolean isSuccess() {

        return getStatus();

    }
}
