/*
 * Maps a paged list of short episodes through Gson: status, message and a ShortsEpisodesData with
 * total, pages, per_page and ShortsEpisodeItem entries. Each item holds the reply's episode, show,
 * price and cart fields as parsed, plus a client-held selected flag, and purchase can be
 * overwritten after parsing. ShortsEpisodesData adds getTotalItems and getTotalPages as second
 * names for total and pages.
 */
package com.zentalor.android.bottom_navigation.marketplace.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShortsEpisodesResponse {

    /**
     * Filled only from the key spelled mesage; a reply using message leaves it null. It has no
     * getter and is shown only by toString.
     */
    @SerializedName("mesage")
    @Expose
    private String message;

    /**
     * Primitive boolean, so a missing status key reads as false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("data")
    @Expose
    private ShortsEpisodesData data;

    public boolean getStatus() {
        return status;
    }

    public ShortsEpisodesData getData() {
        return data;
    }

    /**
     * The printed label is DashboardShortsEpisodesPOJO, not the class name; data prints through
     * ShortsEpisodesData.toString and then each item.
     */
    @Override
    public String toString() {
        return "DashboardShortsEpisodesPOJO{" +
                "mMesage='" + message + '\'' +
                ", mStatus=" + status +
                ", mData=" + data +
                '}';
    }

    public class ShortsEpisodeItem {

        /**
         * Read from the key shots and kept as text; it has no getter and appears only in toString.
         */
        @SerializedName("shots")
        @Expose
        private String shots;
        /**
         * id, explicit and show_id are int, so a missing key gives 0; the other reply fields stay
         * as strings.
         */
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("last_updated")
        @Expose
        private String lastUpdated;
        @SerializedName("explicit")
        @Expose
        private int explicit;
        @SerializedName("purchase")
        @Expose
        private String purchase;
        @SerializedName("created_date")
        @Expose
        private String createdDate;
        @SerializedName("duration")
        @Expose
        private String duration;
        /**
         * The price stays a string, with the currency in selling_currency; neither
         * selling_currency nor audio_file has a getter here, unlike in
         * EpisodeListResponse.EpisodeItem.
         */
        @SerializedName("selling_price")
        @Expose
        private String sellingPrice;
        @SerializedName("standalone")
        @Expose
        private String standalone;
        @SerializedName("premium")
        @Expose
        private String premium;
        @SerializedName("owner")
        @Expose
        private String owner;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("show_image")
        @Expose
        private String showImage;
        @SerializedName("show_title")
        @Expose
        private String showTitle;
        @SerializedName("audio_file")
        @Expose
        private String audioFile;
        @SerializedName("selling_currency")
        @Expose
        private String sellingCurrency;
        @SerializedName("show_id")
        @Expose
        private int showId;
        /**
         * doesExistInCarts is matched by its exact camelCase key, unlike the snake_case keys
         * around it.
         */
        @SerializedName("doesExistInCarts")
        @Expose
        private String doesExistInCarts;

        // Client-side selection state, not part of the response
        private boolean selected;

        public String getDoesExistInCarts() {
            return doesExistInCarts;
        }

        public boolean getSelected() {
            return selected;
        }

        /**
         * Sets only the local flag; nothing here sends it back or stores it beyond this object.
         */
        public void setSelected(boolean val) {
            selected = val;
        }

        public int getId() {
            return id;
        }

        public int getShowId() {
            return showId;
        }

        public String getShowTitle() {
            return showTitle;
        }

        public String getShowImage() {
            return showImage;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getPremium() {
            return premium;
        }

        public String getSellingPrice() {
            return sellingPrice;
        }

        public String getDuration() {
            return duration;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getPurchase() {
            return purchase;
        }

        /**
         * Overwrites the parsed purchase value in place; getPurchase returns the new value from
         * then on.
         */
        public void setPurchase(String purchase) {
            this.purchase = purchase;
        }

        /**
         * Prints all nineteen reply fields under the label PremiumShotsEpisodeItem, including
         * those without getters such as shots, last_updated, standalone and owner; selected is
         * left out.
         */
        @Override
        public String toString() {
            return "PremiumShotsEpisodeItem{" +
                    "shots='" + shots + '\'' +
                    ", id=" + id +
                    ", mdoesExistInCarts='" + doesExistInCarts + '\'' +
                    ", mLast_updated='" + lastUpdated + '\'' +
                    ", mExplicit=" + explicit +
                    ", mPurchase='" + purchase + '\'' +
                    ", mCreated_date='" + createdDate + '\'' +
                    ", mDuration='" + duration + '\'' +
                    ", mSelling_price='" + sellingPrice + '\'' +
                    ", mStandalone='" + standalone + '\'' +
                    ", mPremium='" + premium + '\'' +
                    ", mOwner='" + owner + '\'' +
                    ", mImage='" + image + '\'' +
                    ", mTitle='" + title + '\'' +
                    ", mShow_image='" + showImage + '\'' +
                    ", mShow_title='" + showTitle + '\'' +
                    ", mAudio_file='" + audioFile + '\'' +
                    ", currency='" + sellingCurrency + '\'' +
                    ", show_id=" + showId +
                    '}';
        }
    }

    public class ShortsEpisodesData {

        @SerializedName("total")
        @Expose
        private int total;
        @SerializedName("pages")
        @Expose
        private int pages;
        /**
         * Text field with no getter; Gson's string reader also accepts a JSON number here, so 10
         * becomes "10".
         */
        @SerializedName("per_page")
        @Expose
        private String perPage;

        /**
         * Null when the items key is absent; getItems returns the list Gson built.
         */
        @SerializedName("items")
        @Expose
        private List<ShortsEpisodeItem> items;

        public int getTotal() {
            return total;
        }

        public int getPages() {
            return pages;
        }

        public List<ShortsEpisodeItem> getItems() {
            return items;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "mTotal=" + total +
                    ", mPages=" + pages +
                    ", mPer_page='" + perPage + '\'' +
                    ", mItems=" + items +
                    '}';
        }


        /**
         * Forward to getTotal and getPages, so total 30 and pages 3 give 30 and 3; nothing is
         * derived from per_page.
         */
        public int getTotalItems() {

            return getTotal();

        }


        public int getTotalPages() {

            return getPages();

        }
    }
}
