/*
 * Maps a content-list reply through Gson: a status flag and a data object whose items list carries
 * each content entry's id, image and type, read as response, then getData, then getItems.
 */
package com.zentalor.android.bottom_navigation.marketplace.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentListResponse {

    /**
     * Boxed Boolean, so a reply without the status key leaves this null rather than false, and
     * unboxing it in a condition throws a NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;

    @SerializedName("data")
    private ContentListData data;

    public ContentListData getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    public class ContentItem {

        @SerializedName("content_id")
        private Integer contentId;
        @SerializedName("image")
        private String image;
        @SerializedName("type")
        private String type;

        public Integer getContentId() {
            return contentId;
        }

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }
    }
    public class ContentListData {

        @SerializedName("items")
        private List<ContentItem> items;

        public List<ContentItem> getItems() {
            return items;
        }

    }
}
