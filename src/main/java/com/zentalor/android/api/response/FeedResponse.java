/*
 * Decodes a feed reply with Gson into a status flag, a message and a FeedData wrapper whose item
 * key holds the list of entries.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedResponse {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private FeedData data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public FeedData getData() {
        return data;
    }

    public class FeedData {
        /**
         * The element type is FeedListResponse.FeedItem, so these entries parse with the same
         * field mapping as that type.
         */
        @SerializedName("item")
        @Expose
        private List<FeedListResponse.FeedItem> item;

        public List<FeedListResponse.FeedItem> getItem() {
            return item;
        }
    }
}
