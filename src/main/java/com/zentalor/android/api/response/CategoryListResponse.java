/*
 * Holds a Gson-parsed category list reply: a status flag plus a list of Category entries, each
 * with id, title, description, image and content id. Gson fills the fields from the JSON keys
 * named in @SerializedName, and the classes expose them only through getters, with no setters or
 * constructors.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Null when the reply has no data key, so callers must check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Category> data = null;

    public Boolean getStatus() {
        return status;
    }

    public List<Category> getData() {
        return data;
    }

    public class Category {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("image")
        @Expose
        private String image;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        /**
         * Returns title, the same value as getTitle().
         */
        public String getName() {
            return title;
        }

        @SerializedName("content_id")
        @Expose
        private String contentId;

        public String getContentId() {
            return contentId;
        }
    }
}
