/*
 * Maps a paged search result: the envelope holds the status flag, a message from the "mesage" key
 * and a ResultPage, and that page holds the counts and a list of SearchResult entries. Several
 * page accessors are aliases of the same two fields, so callers can use whichever name fits.
 */
package com.zentalor.android.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultsResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("mesage")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public ResultPage data;

    /**
     * Unboxes the Boolean status, so a response without "status" throws NullPointerException here
     * and in isSuccess.
     */
    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ResultPage getData() {
        return data;
    }


    public class ResultPage {
        @SerializedName("total")
        @Expose
        int total;
        @SerializedName("pages")
        @Expose
        int pages;
        @SerializedName("items")
        @Expose
        List<SearchResult> items;

        public int getTotal() {
            return total;
        }

        public int getPages() {
            return pages;
        }

        public List<SearchResult> getItems() {
            return items;
        }

        /**
         * This method and getTotalPages both return pages unchanged. With "pages": 3 each returns
         * 3, while getPage reports the current page from "page".
         */
        public int getLastPage() {
            return getPages();
        }

        public int getTotalPages() {
            return getPages();
        }

        /**
         * Returns the same list as getItems; it is null when "items" is absent from the JSON.
         */
        public List<SearchResult> getResults() {
            return getItems();
        }

        @SerializedName("page")
        @Expose
        private int page;

        public int getPage() {
            return page;
        }
    }

    /**
     * Static, unlike ResultPage, so a SearchResult can be built on its own through the
     * constructor. Its fields are package-private and read through the getters.
     */
    public static class SearchResult {
        @SerializedName("id")
        @Expose
        int id;

        @SerializedName("title")
        @Expose
        String title;

        @SerializedName("image")
        @Expose
        String image;

        @SerializedName("description")
        @Expose
        String description;

        @SerializedName("url_slug")
        @Expose
        String urlSlug;

        public SearchResult(int id, String title, String image, String description, String urlSlug) {
            this.id = id;
            this.title = title;
            this.image = image;
            this.description = description;
            this.urlSlug = urlSlug;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }

        public String getUrlSlug() {
            return urlSlug;
        }
    }


    public boolean isSuccess() {

        return getStatus();

    }
}
