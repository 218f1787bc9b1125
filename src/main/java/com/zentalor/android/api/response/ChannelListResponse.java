/*
 * Carries a decoded channel list. Gson maps "status" to a Boolean flag and "data" to a list of
 * Channel entries. Each entry holds an id, text fields, an image link, a subscribe value kept as a
 * String and a category count.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ChannelListResponse {

    @SerializedName(value = "status")
    @Expose
    private Boolean status;

    @SerializedName(value = "data")
    @Expose
    private List<Channel> data = null;

    public class Channel {

        @SerializedName(value = "id")
        @Expose
        private int id;

        @SerializedName(value = "title")
        @Expose
        private String title;

        @SerializedName(value = "description")
        @Expose
        private String description;

        @SerializedName(value = "image")
        @Expose
        private String image;

        @SerializedName(value = "subscribe")
        @Expose
        private String subscribe;

        /**
         * This is a primitive int, so a missing or null "categories_count" reads as 0 rather than
         * null.
         */
        @SerializedName(value = "categories_count")
        @Expose
        private int categoriesCount;

        public int getId() {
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

        public String getSubscribe() {
            return subscribe;
        }

        public int getCategoriesCount() {
            return categoriesCount;
        }


        /**
         * Returns the same categoriesCount field as getCategoriesCount, so the two always agree;
         * for "categories_count": 7 both return 7.
         */
        public int getCount() {

            return categoriesCount;

        }
    }

    public Boolean getStatus() {
        return status;
    }

    public List<Channel> getData() {
        return data;
    }

}
