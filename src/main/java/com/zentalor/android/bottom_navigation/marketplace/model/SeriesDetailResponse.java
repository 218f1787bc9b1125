/*
 * Maps a series detail JSON reply: one SeriesData object under "data", a "message" string and a
 * boolean "status". Gson fills the fields from their @SerializedName keys, and callers read them
 * through getters. Some getters substitute defaults for missing values: getData never returns
 * null, seller name and username fall back to "", purchase falls back to "no" and the subscriber
 * count to 0. The other getters return whatever Gson left, which may be null. SeriesData also
 * carries forwarding getters, such as getTitle and getPrice, that call the field getters and so
 * inherit those defaults.
 */
package com.zentalor.android.bottom_navigation.marketplace.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeriesDetailResponse {

    @Expose
    @SerializedName("data")
    private SeriesData data;

    /**
     * Unlike the seller and status replies, this one reads the key spelled "message".
     */
    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Primitive, so a missing key reads as false.
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    /**
     * When "data" is absent, this builds a fresh, empty SeriesData on each call and does not store
     * it. Two calls therefore give different objects, and nothing set on one survives. The getters
     * of that empty object then give the defaults: getPurchase returns "no", getNoOfSubscribers
     * returns 0 and getTitle returns null.
     */
    public SeriesData getData() {
        if (data == null) {
            return new SeriesData();
        }
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean getStatus() {
        return status;
    }

    /**
     * Prints data through SeriesData.toString, or "null" when absent, since it reads the field
     * rather than calling getData.
     */
    @Override
    public String toString() {
        return "SeriesDetailModel{" +
                "mData=" + data +
                ", mMesage='" + message + '\'' +
                ", mStatus=" + status +
                '}';
    }

    /**
     * A non-static inner class, so each instance belongs to an outer SeriesDetailResponse; getData
     * can create one because it runs on such an instance.
     */
    public class SeriesData {

        @Expose
        @SerializedName("category")
        private String category;

        @Expose
        @SerializedName("show_slug")
        private String showSlug;

        @Expose
        @SerializedName("show_image")
        private String showImage;

        @Expose
        @SerializedName("show_name")
        private String showName;

        @Expose
        @SerializedName("wishlist_status")
        private String wishlistStatus;

        /**
         * Flags such as this one, wishlistStatus, purchase and premium are kept as raw strings; no
         * getter converts them to boolean.
         */
        @Expose
        @SerializedName("doesExistInCarts")
        private String doesExistInCarts;

        /**
         * id, showSlug, moreEpisodeLink, episodes, subscribers, lastUpdated, networkName,
         * artistName, standalone, username, user, owner and explicit have no getter and are
         * reachable only through toString.
         */
        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("btn_label")
        private String btnLabel;

        @Expose
        @SerializedName("seller_username")
        private String sellerUsername;

        @Expose
        @SerializedName("seller_name")
        private String sellerName;

        @Expose
        @SerializedName("purchase")
        private String purchase;

        @Expose
        @SerializedName("more_episode_link")
        private String moreEpisodeLink;

        @Expose
        @SerializedName("episodes")
        private List<String> episodes;

        @Expose
        @SerializedName("subscribers")
        private List<String> subscribers;

        @Expose
        @SerializedName("no_of_subscribers")
        private Integer noOfSubscribers;

        @Expose
        @SerializedName("subscribe")
        private String subscribe;

        @Expose
        @SerializedName("last_updated")
        private String lastUpdated;

        @Expose
        @SerializedName("no_of_episodes")
        private Integer noOfEpisodes;

        @Expose
        @SerializedName("network_name")
        private String networkName;

        @Expose
        @SerializedName("artist_name")
        private String artistName;

        @Expose
        @SerializedName("share_url")
        private String shareUrl;

        @Expose
        @SerializedName("selling_price")
        private String sellingPrice;

        @Expose
        @SerializedName("selling_currency")
        private String sellingCurrency;

        @Expose
        @SerializedName("rating")
        private String rating;

        @Expose
        @SerializedName("standalone")
        private String standalone;

        @Expose
        @SerializedName("premium")
        private String premium;

        @Expose
        @SerializedName("username")
        private String username;

        @Expose
        @SerializedName("user")
        private String user;

        @Expose
        @SerializedName("owner")
        private String owner;

        @Expose
        @SerializedName("explicit")
        private Integer explicit;

        @Expose
        @SerializedName("show_country")
        private String showCountry;

        @Expose
        @SerializedName("show_language")
        private String showLanguage;

        @Expose
        @SerializedName("show_desc")
        private String showDesc;

        public String getBtnLabel() {
            return btnLabel;
        }

        /**
         * Returns "" instead of null so callers can show or compare it without a null check;
         * getOwnerUsername forwards here and gets the same default.
         */
        public String getSellerUsername() {
            if (sellerUsername == null) {
                return "";
            }
            return sellerUsername;
        }

        public String getSellerName() {
            if (sellerName == null) {
                return "";
            }
            return sellerName;
        }

        /**
         * Defaults to "no" when the key is missing, so an absent value reads the same as a reply
         * that sent "no".
         */
        public String getPurchase() {
            if (purchase == null) {
                return "no";
            }
            return purchase;
        }

        /**
         * The return type is boxed, but the value is never null here: a missing count becomes 0.
         */
        public Integer getNoOfSubscribers() {
            if (noOfSubscribers == null) {
                return 0;
            }
            return noOfSubscribers;
        }

        public String getSubscribe() {
            return subscribe;
        }

        /**
         * May return null when the key is missing, unlike getNoOfSubscribers, so unboxing the
         * result to int would throw NullPointerException; getEpisodeCount passes the same null on.
         */
        public Integer getNoOfEpisodes() {
            return noOfEpisodes;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getSellingPrice() {
            return sellingPrice;
        }

        public String getRating() {
            return rating;
        }

        public String getPremium() {
            return premium;
        }

        public String getShowLanguage() {
            return showLanguage;
        }

        public String getShowDesc() {
            return showDesc;
        }

        public String getCategory() {
            return category;
        }

        public String getShowImage() {
            return showImage;
        }

        public String getShowName() {
            return showName;
        }

        public String getWishlistStatus() {
            return wishlistStatus;
        }

        public String getSellingCurrency() {
            return sellingCurrency;
        }

        public String getDoesExistInCarts() {
            return doesExistInCarts;
        }

        /**
         * Reads the fields directly, so missing values print as null even where a getter would
         * give "", "no" or 0. For example, an absent purchase prints mPurchase='null' while
         * getPurchase returns "no". duration and freeContent are not printed.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "mSeller_username='" + sellerUsername + '\'' +
                    ", mSeller_name='" + sellerName + '\'' +
                    ", mPurchase='" + purchase + '\'' +
                    ", mMore_episode_link='" + moreEpisodeLink + '\'' +
                    ", mEpisodes=" + episodes +
                    ", mSubscribers=" + subscribers +
                    ", mNo_of_subscribers=" + noOfSubscribers +
                    ", mSubscribe='" + subscribe + '\'' +
                    ", mLast_updated='" + lastUpdated + '\'' +
                    ", mNo_of_episodes=" + noOfEpisodes +
                    ", mNetwork_name='" + networkName + '\'' +
                    ", mArtist_name='" + artistName + '\'' +
                    ", mShare_url='" + shareUrl + '\'' +
                    ", mSelling_price='" + sellingPrice + '\'' +
                    ", selling_currency='" + sellingCurrency + '\'' +
                    ", mRating='" + rating + '\'' +
                    ", mStandalone='" + standalone + '\'' +
                    ", mPremium='" + premium + '\'' +
                    ", mUsername='" + username + '\'' +
                    ", mUser='" + user + '\'' +
                    ", mOwner='" + owner + '\'' +
                    ", mExplicit=" + explicit +
                    ", mShow_country='" + showCountry + '\'' +
                    ", mShow_language='" + showLanguage + '\'' +
                    ", mShow_desc='" + showDesc + '\'' +
                    ", mCategory='" + category + '\'' +
                    ", mShow_slug='" + showSlug + '\'' +
                    ", mShow_image='" + showImage + '\'' +
                    ", mShow_name='" + showName + '\'' +
                    ", wishlist_status='" + wishlistStatus + '\'' +
                    ", mId=" + id +
                    ", btn_label='" + btnLabel + '\'' +
                    ", mdoesExistInCarts='" + doesExistInCarts + '\'' +
                    '}';
        }

        /**
         * Forwarding getters from here on return the same value as the getter they call, including
         * its default. getCountry is the exception: it reads its field, showCountry, directly.
         */
        public String getContentRating() {
            return getRating();
        }

        public String getCountry() {
            return showCountry;
        }

        public String getCurrency() {
            return getSellingCurrency();
        }

        public String getDescription() {
            return getShowDesc();
        }

        public Integer getEpisodeCount() {
            return getNoOfEpisodes();
        }

        public String getFavourite() {
            return getWishlistStatus();
        }

        public String getImage() {
            return getShowImage();
        }

        public String getInCart() {
            return getDoesExistInCarts();
        }

        public String getLanguage() {
            return getShowLanguage();
        }

        public String getOwnerName() {
            return getSellerName();
        }

        public String getOwnerUsername() {
            return getSellerUsername();
        }

        public String getPrice() {
            return getSellingPrice();
        }

        public String getPurchased() {
            return getPurchase();
        }

        public String getSubscribed() {
            return getSubscribe();
        }

        public Integer getSubscriberCount() {
            return getNoOfSubscribers();
        }

        public String getTitle() {
            return getShowName();
        }

        /**
         * Declared after the methods but mapped by Gson like every other field; getDuration
         * returns null when the key is missing.
         */
        @SerializedName("duration")
        @Expose
        private String duration;

        public String getDuration() {
            return duration;
        }

        @SerializedName("free_content")
        @Expose
        private String freeContent;

        public String getFreeContent() {
            return freeContent;
        }
    }
}
