/*
 * Maps a response whose "data" is a JSON array of highlight entries. Each Highlight holds its own
 * id, a separate content_id, a type string, and text and image fields, all filled by Gson from the
 * matching keys.
 */
package com.zentalor.android.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HighlightsResponse {

    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("data")
    @Expose
    public List<Highlight> data;

    /**
     * Unboxes status, throwing NullPointerException when the key is missing or null.
     */
    public boolean getStatus() {
        return status;
    }

    public List<Highlight> getData() {
        return data;
    }

    /**
     * Declares no constructor or setters, so its fields get values only from deserialization or
     * from direct assignment to the public fields.
     */
    public class Highlight {
        @SerializedName("id")
        @Expose
        public int id;
        @SerializedName("content_id")
        @Expose
        public int contentId;
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("image")
        @Expose
        public String image;
        @SerializedName("description")
        @Expose
        public String description;

        public int getId() {
            return id;
        }

        public int getContentId() {
            return contentId;
        }

        public String getType() {
            return type;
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
    }
}
