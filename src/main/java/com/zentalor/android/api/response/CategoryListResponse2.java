/*
 * Holds a decoded category list. Gson fills the status flag from "status" and the list from
 * "data", and turns each element into a Category with id, title and short_code. Values are only
 * read through getters.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CategoryListResponse2 {

    @SerializedName(value = "status")
    @Expose
    private Boolean status;

    @SerializedName(value = "data")
    @Expose
    private List<Category> data = null;

    public class Category {

        @SerializedName(value = "id")
        @Expose
        private Integer id;

        @SerializedName(value = "title")
        @Expose
        private String title;

        @SerializedName(value = "short_code")
        @Expose
        private String shortCode;

        public Integer getId() {
            return this.id;
        }

        public String getTitle() {
            return this.title;
        }

        public String getShortCode() { return this.shortCode; }
    }

    public Boolean getStatus() {
        return status;
    }

    public List<Category> getData() {
        return data;
    }

}
