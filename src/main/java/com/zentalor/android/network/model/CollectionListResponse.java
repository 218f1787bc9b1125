/*
 * Maps a response whose "data" is a JSON array of short collection entries. Gson fills the status
 * flag and builds one CollectionSummary per array element, each with an id, title, image and
 * url_slug.
 */
package com.zentalor.android.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionListResponse {

    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("data")
    @Expose
    public List<CollectionSummary> data;

    /**
     * Unboxes the Boolean field, so a response with no "status" key or a null status throws
     * NullPointerException here.
     */
    public boolean getStatus() {
        return status;
    }

    public List<CollectionSummary> getData() {
        return data;
    }

    /**
     * Static, so it can be built directly through its constructor without an outer response
     * instance.
     */
    public static class CollectionSummary {
        @SerializedName("id")
        @Expose
        public int id;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("image")
        @Expose
        public String image;
        @SerializedName("url_slug")
        @Expose
        public String urlSlug;

        public CollectionSummary(int id, String title, String image, String urlSlug) {
            this.id = id;
            this.title = title;
            this.image = image;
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

        public String getUrlSlug() {
            return urlSlug;
        }
    }
}
