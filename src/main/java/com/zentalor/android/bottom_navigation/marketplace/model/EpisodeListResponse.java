/*
 * Maps a paged episode-list reply through Gson: status, message and an EpisodeListData with the
 * total, page count, page size and the EpisodeItem list. Each EpisodeItem carries the reply's
 * episode, show, price and cart fields plus two client-held flags, selected and addedToCart. Many
 * getters are second names forwarding to an original, for example getEpisodeId to getId and
 * getShowWorkId to getShowId.
 */
package com.zentalor.android.bottom_navigation.marketplace.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EpisodeListResponse {

    @SerializedName("data")
    @Expose
    private EpisodeListData data;

    /**
     * Gson fills this only from the key spelled mesage; a reply sending message leaves it null. It
     * has no getter and shows up only in toString.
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

    public EpisodeListData getData() {
        return data;
    }

    public boolean getStatus() {
        return status;
    }

    /**
     * The printed label is DashEpisodePojo, not the class name; data prints through
     * EpisodeListData.toString, which prints each EpisodeItem in turn.
     */
    @Override
    public String toString() {
        return "DashEpisodePojo{" +
                "mData=" + data +
                ", mMesage='" + message + '\'' +
                ", mStatus=" + status +
                '}';
    }

    /**
     * Each field maps one reply key; id, explicit and show_id are int, so a missing key gives 0,
     * while prices, flags and dates stay as text.
     */
    public class EpisodeItem {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("doesExistInCarts")
        @Expose
        private String doesExistInCarts;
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
         * selling_price stays a string such as "9.99" and selling_currency is held separately;
         * getPrice and getCurrency return them untouched, so any formatting or arithmetic happens
         * in the caller.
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

        // Client-side selection state, not part of the response
        private boolean selected;

        /**
         * selected is shared: setSelected and setBookmarked both write it, so a bookmark change
         * also changes what getSelected reports.
         */
        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean val) {
            selected = val;
        }

        public int getId() {
            return id;
        }

        public String getDoesExistInCarts() {
            return doesExistInCarts;
        }

        public String getPurchase() {
            return purchase;
        }

        /**
         * setPurchase and setPurchased both overwrite the parsed purchase value in place;
         * getPurchase and getPurchased then return the new value.
         */
        public void setPurchase(String purchase) {
            this.purchase = purchase;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getDuration() {
            return duration;
        }

        public String getSellingPrice() {
            return sellingPrice;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getShowImage() {
            return showImage;
        }

        public String getShowTitle() {
            return showTitle;
        }

        public int getShowId() {
            return showId;
        }

        public String getAudioFile() {
            return audioFile;
        }

        public String getSellingCurrency() {
            return sellingCurrency;
        }

        /**
         * Prints each reply field, including ones with no getter such as last_updated, explicit,
         * standalone and owner; selected, addedToCart and original_price are left out.
         */
        @Override
        public String toString() {
            return "EpisodeItem{" +
                    "mId=" + id +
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
                    ", mShow_id=" + showId +
                    '}';
        }

        public String getAudioUrl() {
            return getAudioFile();
        }

        public String getCreatedAt() {
            return getCreatedDate();
        }

        public String getCurrency() {
            return getSellingCurrency();
        }

        public int getEpisodeId() {
            return getId();
        }

        /**
         * Writes the same selected flag as setSelected; the Boolean argument is unboxed, so
         * passing null throws a NullPointerException.
         */
        public void setBookmarked(Boolean bookmarked) {
            this.selected = bookmarked;
        }

        public String getInCart() {
            return getDoesExistInCarts();
        }

        public String getPrice() {
            return getSellingPrice();
        }

        public String getPurchased() {
            return getPurchase();
        }

        public String getShowName() {
            return getShowTitle();
        }

        /**
         * Returns the int show_id, which is 0 when the key is missing.
         */
        public int getShowWorkId() {
            return getShowId();
        }

        /**
         * Set by the screen once the episode is put in the cart; not part of the reply.
         */
        private boolean addedToCart;

        public boolean isAddedToCart() {
            return addedToCart;
        }

        public void setAddedToCart(boolean addedToCart) {
            this.addedToCart = addedToCart;
        }

        public void setPurchased(String purchased) {
            this.purchase = purchased;
        }

        /**
         * Kept as a string beside selling_price; the two are returned independently and never
         * compared in this class.
         */
        @SerializedName("original_price")
        @Expose
        private String originalPrice;

        public String getOriginalPrice() {
            return originalPrice;
        }
    }

    /**
     * Paging fields from the reply: total and pages are int, so absent keys give 0, and per_page
     * is text with no getter.
     */
    public class EpisodeListData {

        /**
         * A numeric JSON value still fills this String, since Gson's string reader turns 20 into
         * "20".
         */
        @SerializedName("per_page")
        @Expose
        private String perPage;
        @SerializedName("total")
        @Expose
        private int total;
        @SerializedName("pages")
        @Expose
        private int pages;

        /**
         * Null when the reply has no items key; getItems and getEpisodes hand back the same list
         * Gson built.
         */
        @SerializedName("items")
        @Expose
        private List<EpisodeItem> items;

        public List<EpisodeItem> getItems() {
            return items;
        }

        public int getPages() {
            return pages;
        }

        public int getTotal() {
            return total;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "mPages=" + pages +
                    ", mPer_page='" + perPage + '\'' +
                    ", mTotal=" + total +
                    ", mItems=" + items +
                    '}';
        }



        public List<EpisodeItem> getEpisodes() {

            return getItems();

        }


        /**
         * getTotalItems and getTotalPages forward to getTotal and getPages; for total 45 and pages
         * 3 they return 45 and 3, with nothing computed from per_page.
         */
        public int getTotalItems() {

            return getTotal();

        }


        public int getTotalPages() {

            return getPages();

        }
    }
}
