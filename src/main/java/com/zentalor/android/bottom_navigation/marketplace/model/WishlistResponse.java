/*
 * Maps a paged wishlist JSON reply: a list of WishlistItem records under "items", page and total
 * counts, and a status flag. Gson fills the fields from the @SerializedName keys. getData,
 * getTotalCount and getTotalPages return the same values as getItems, getTotal and getPages. Each
 * WishlistItem holds one entry's show or episode details as strings.
 */
package com.zentalor.android.bottom_navigation.marketplace.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WishlistResponse {
    @SerializedName("items")
    private List<WishlistItem> items;

    @SerializedName("pages")
    private int pages;

    /**
     * A boxed Boolean, so getStatus returns null rather than false when the key is missing;
     * unboxing that null throws NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;

    /**
     * pages and total are primitives and read 0 when their keys are missing.
     */
    @SerializedName("total")
    private int total;

    /**
     * Null when "items" is absent, while an empty JSON array gives an empty list.
     */
    public List<WishlistItem> getItems() {
        return items;
    }

    public int getPages() {
        return pages;
    }

    public Boolean getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public class WishlistItem {
        @SerializedName("content_type")
        private String contentType;

        @SerializedName("duration")
        private String duration;

        @SerializedName("episode_id")
        private String episodeId;

        @SerializedName("episode_image")
        private String episodeImage;

        @SerializedName("episode_title")
        private String episodeTitle;

        @SerializedName("show_id")
        private String showId;

        @SerializedName("show_image")
        private String showImage;

        @SerializedName("show_title")
        private String showTitle;

        @SerializedName("selling_price")
        private String sellingPrice;

        @SerializedName("purchase")
        private String purchase;

        @SerializedName("wishlist_date")
        private String wishlistDate;

        public String getContentType() {
            return contentType;
        }

        public String getDuration() {
            return duration;
        }

        public String getEpisodeId() {
            return episodeId;
        }

        public String getEpisodeImage() {
            return episodeImage;
        }

        public String getEpisodeTitle() {
            return episodeTitle;
        }

        public String getShowId() {
            return showId;
        }

        public String getShowImage() {
            return showImage;
        }

        public String getShowTitle() {
            return showTitle;
        }

        public String getSellingPrice() {
            return sellingPrice;
        }

        public String getPurchase() {
            return purchase;
        }

        /**
         * The only setter in these models: it lets a caller overwrite an item's purchase value in
         * place, and the change lives only in this object.
         */
        public void setPurchase(String purchase) {
            this.purchase = purchase;
        }

        public String getWishlistDate() {
            return wishlistDate;
        }
    }


    public List<WishlistItem> getData() {

        return getItems();

    }


    public int getTotalCount() {

        return getTotal();

    }


    public int getTotalPages() {

        return getPages();

    }
}
