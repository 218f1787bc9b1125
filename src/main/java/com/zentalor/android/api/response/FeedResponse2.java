/*
 * Models a feed reply nested two levels deep. The top object has a status flag and a FeedData
 * under "data", which in turn holds the FeedItem list under "items". A caller reads
 * getData().getItems(), and either step yields null when its key is absent.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FeedResponse2 {

    @SerializedName(value = "status")
    @Expose private Boolean status;

    @SerializedName(value = "data")
    @Expose private FeedData data;

    public class FeedItem {

        @SerializedName(value = "title")
        @Expose private String title;

        @SerializedName(value = "image")
        @Expose private String image;

        @SerializedName(value = "type")
        @Expose private String type;

        @SerializedName(value = "content_type")
        @Expose private String contentType;

        /**
         * This is a boxed Integer, so an item without "content_id" yields null, and unboxing it
         * into an int would throw.
         */
        @SerializedName(value = "content_id")
        @Expose private Integer contentId;

        @SerializedName(value = "link")
        @Expose private String link;

        /**
         * This is a boxed Boolean, so a condition on it must handle null for items that lack
         * "premium".
         */
        @SerializedName(value = "premium")
        @Expose private Boolean premium;

        public String getTitle() {
            return this.title;
        }

        public String getImage() { return this.image; }

        public String getType() {
            return this.type;
        }

        public String getContentType() {
            return this.contentType;
        }

        public Integer getContentId() { return this.contentId; }

        public String getLink() { return this.link; }

        public Boolean getPremium() {
            return this.premium;
        }
    }

    public class FeedData {

        @SerializedName(value = "items")
        @Expose private List<FeedItem> items;

        public List<FeedItem> getItems() {
            return items;
        }
    }

    public Boolean getStatus() {
        return status;
    }

    public FeedData getData() {
        return data;
    }

}
