/*
 * Maps a shots reply through Gson: a status flag, a message, a top-level total and a ShotsData
 * whose items are ShotItem entries with id, image and title.
 */
package com.zentalor.android.bottom_navigation.marketplace.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShotsResponse {

    @SerializedName("data")
    private ShotsData data;
    /**
     * Boxed Boolean: null when the status key is absent.
     */
    @SerializedName("status")
    private Boolean status;
    @SerializedName("message")
    private String message;
    /**
     * total sits at the top level, beside data rather than inside it; as an int it reads 0 when
     * absent, and it is printed only by toString.
     */
    @SerializedName("total")
    private int total;

    public ShotsData getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "DashboardShotsPOJO{" +
                "mData=" + data +
                ", mMessage='" + message + '\'' +
                ", mStatus=" + status +
                ", total=" + total +
                '}';
    }

    public class ShotItem {

        /**
         * Boxed Integer, so a missing id gives null from getId.
         */
        @SerializedName("id")
        private Integer id;
        @SerializedName("image")
        private String image;
        @SerializedName("title")
        private String title;

        public Integer getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        @Override
        public String toString() {
            return "ShotsItem{" +
                    "mId=" + id +
                    ", mImage='" + image + '\'' +
                    ", mTitle='" + title + '\'' +
                    '}';
        }
    }

    public class ShotsData {

        @SerializedName("items")
        private List<ShotItem> items;

        public List<ShotItem> getItems() {
            return items;
        }

        @Override
        public String toString() {
            // The printed label for items is mBannerItems, not items, so log lines show that name.
            return "Data{" +
                    "mBannerItems=" + items +
                    '}';
        }
    }
}
