/*
 * Maps the reply for one episode's details through Gson. The top level holds a status flag, a
 * message and one EpisodeDetailData, which carries show and episode text, the audio file, price
 * and purchase fields, an EpisodeCategory list and an EpisodeResource list of attached files. Most
 * fields, even flags and counts, arrive as strings and are returned without parsing. The getters
 * from getAttachments downward are second names forwarding to an original getter, so two or more
 * names can read one field, as getPurchased and getPurchaseStatus both return purchase.
 */
package com.zentalor.android.bottom_navigation.marketplace.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EpisodeDetailResponse {

    /**
     * Primitive boolean, so a reply without status reads as false; isSuccess returns this same
     * value.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("data")
    @Expose
    private EpisodeDetailData data;
    @SerializedName("message")
    @Expose
    private String message;

    public EpisodeDetailData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean getStatus() {
        return status;
    }

    /**
     * The printed label is EpisodeDetailComm rather than the class name, so log searches must use
     * that label; data is printed through EpisodeDetailData.toString.
     */
    @Override
    public String toString() {
        return "EpisodeDetailComm{" +
                "data=" + data +
                ", message='" + message + '\'' +
                ", status=" + status +
                '}';
    }

    public class EpisodeDetailData {

        /**
         * Kept as text in the reply's own format; getPurchase, getPurchaseStatus and getPurchased
         * all return it unchanged.
         */
        @SerializedName("purchase")
        @Expose
        private String purchase;

        /**
         * The JSON keys resourcesFlag and doesExistInCarts are camelCase while the rest are
         * snake_case; Gson matches the key text exactly, so these names must stay as written.
         */
        @SerializedName("resourcesFlag")
        @Expose
        private String resourcesFlag;
        @SerializedName("resourcesFiles")
        @Expose
        private List<EpisodeResource> resourcesFiles;

        @SerializedName("doesExistInCarts")
        @Expose
        private String doesExistInCarts;

        @SerializedName("embed_url")
        @Expose
        private String embedUrl;
        /**
         * num_of_listens is held as a string; a JSON number here is still read, since Gson's
         * string adapter turns 1200 into "1200".
         */
        @SerializedName("num_of_listens")
        @Expose
        private String numOfListens;
        @SerializedName("last_updated")
        @Expose
        private String lastUpdated;
        @SerializedName("selling_price")
        @Expose
        private String sellingPrice;
        /**
         * standalone, premium and owner are flags kept as text; their values are passed through
         * without interpretation.
         */
        @SerializedName("standalone")
        @Expose
        private String standalone;
        @SerializedName("premium")
        @Expose
        private String premium;
        @SerializedName("owner")
        @Expose
        private String owner;
        @SerializedName("audio_file")
        @Expose
        private String audioFile;
        @SerializedName("duration")
        @Expose
        private String duration;
        @SerializedName("episode_tags")
        @Expose
        private String episodeTags;
        /**
         * Has no getter of its own name; getCountry reads this field directly.
         */
        @SerializedName("episode_country")
        @Expose
        private String episodeCountry;
        @SerializedName("episode_rating")
        @Expose
        private String episodeRating;
        @SerializedName("episode_language")
        @Expose
        private String episodeLanguage;
        @SerializedName("episode_image")
        @Expose
        private String episodeImage;
        @SerializedName("episode_desc")
        @Expose
        private String episodeDescription;
        @SerializedName("episode_name")
        @Expose
        private String episodeName;
        @SerializedName("show_image")
        @Expose
        private String showImage;
        @SerializedName("show_category")
        @Expose
        private String showCategory;
        @SerializedName("show_slug")
        @Expose
        private String showSlug;
        @SerializedName("share_url")
        @Expose
        private String shareUrl;
        @SerializedName("show_name")
        @Expose
        private String showName;
        @SerializedName("show_id")
        @Expose
        private String showId;
        /**
         * Boxed Integer, unlike the string show_id: a missing id leaves null, so getId and
         * getEpisodeId can return null and unboxing them to int throws.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("wishlist_status")
        @Expose
        private String wishlistStatus;
        /**
         * Null when the reply has no episode_category key; an empty JSON array gives an empty list
         * instead.
         */
        @SerializedName("episode_category")
        @Expose
        private List<EpisodeCategory> episodeCategory;
        public String getResourcesFlag() {
            return resourcesFlag;
        }

        /**
         * Returns the list Gson built from resourcesFiles; getAttachments returns the same list
         * object, so changes made through one are seen through the other.
         */
        public List<EpisodeResource> getResourcesFiles() {
            return resourcesFiles;
        }

        public String getPurchase() {
            return purchase;
        }

        public String getDoesExistInCarts() {
            return doesExistInCarts;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }

        public String getSellingPrice() {
            return sellingPrice;
        }

        public String getStandalone() {
            return standalone;
        }

        public String getPremium() {
            return premium;
        }

        public String getAudioFile() {
            return audioFile;
        }

        public String getDuration() {
            return duration;
        }

        public String getEpisodeTags() {
            return episodeTags;
        }

        public String getEpisodeRating() {
            return episodeRating;
        }

        public String getEpisodeLanguage() {
            return episodeLanguage;
        }

        public String getEpisodeImage() {
            return episodeImage;
        }

        public String getEpisodeName() {
            return episodeName;
        }

        public String getShowImage() {
            return showImage;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShowName() {
            return showName;
        }

        public String getShowId() {
            return showId;
        }

        public Integer getId() {
            return id;
        }

        public String getWishlistStatus() {
            return wishlistStatus;
        }

        public List<EpisodeCategory> getEpisodeCategory() {
            return episodeCategory;
        }

        /**
         * Prints the fields declared above it, including ones with no getter such as embed_url,
         * owner and episode_desc; is_premium_series, payment_enabled and series are not included.
         */
        @Override
        public String toString() {
            return "Data{" +
                    " purchase='" + purchase + '\'' +
                    ", embed_url='" + embedUrl + '\'' +
                    ", num_of_listens='" + numOfListens + '\'' +
                    ", last_updated='" + lastUpdated + '\'' +
                    ", selling_price='" + sellingPrice + '\'' +
                    ", standalone='" + standalone + '\'' +
                    ", premium='" + premium + '\'' +
                    ", owner='" + owner + '\'' +
                    ", audio_file='" + audioFile + '\'' +
                    ", duration='" + duration + '\'' +
                    ", episode_tags='" + episodeTags + '\'' +
                    ", episode_country='" + episodeCountry + '\'' +
                    ", episode_rating='" + episodeRating + '\'' +
                    ", episode_language='" + episodeLanguage + '\'' +
                    ", episode_image='" + episodeImage + '\'' +
                    ", episode_desc='" + episodeDescription + '\'' +
                    ", episode_name='" + episodeName + '\'' +
                    ", show_image='" + showImage + '\'' +
                    ", show_category='" + showCategory + '\'' +
                    ", show_slug='" + showSlug + '\'' +
                    ", share_url='" + shareUrl + '\'' +
                    ", show_name='" + showName + '\'' +
                    ", show_id='" + showId + '\'' +
                    ", id=" + id +
                    ", wishlist_status='" + wishlistStatus + '\'' +
                    ", mEpisodeCategory=" + episodeCategory +
                    ", resourcesFlag='" + resourcesFlag + '\'' +
                    ", resourcesFiles=" + resourcesFiles +
                    ", mdoesExistInCarts='" + doesExistInCarts + '\'' +
                    '}';
        }


        public List<EpisodeResource> getAttachments() {
            return getResourcesFiles();
        }

        /**
         * getAudioUrl and getEpisodeUrl are both names for the audio_file value, so the episode
         * URL here is the audio file value, not share_url or embed_url.
         */
        public String getAudioUrl() {
            return getAudioFile();
        }

        public String getEpisodeUrl() {
            return getAudioFile();
        }

        public List<EpisodeCategory> getCategories() {
            return getEpisodeCategory();
        }

        public String getChannelImage() {
            return getShowImage();
        }

        public String getCountry() {
            return episodeCountry;
        }

        public Integer getEpisodeId() {
            return getId();
        }

        public String getFavourite() {
            return getWishlistStatus();
        }

        public String getHasResources() {
            return getResourcesFlag();
        }

        /**
         * getImage returns episode_image, while getChannelImage returns show_image; pick by which
         * artwork is wanted.
         */
        public String getImage() {
            return getEpisodeImage();
        }

        public String getInCart() {
            return getDoesExistInCarts();
        }

        /**
         * Returns premium, the episode-level flag; the series-level one is is_premium_series, read
         * through getIsPremiumSeries.
         */
        public String getIsPremium() {
            return getPremium();
        }

        public String getLanguage() {
            return getEpisodeLanguage();
        }

        public String getPrice() {
            return getSellingPrice();
        }

        public String getPurchaseStatus() {
            return getPurchase();
        }

        public String getPurchased() {
            return getPurchase();
        }

        public String getRating() {
            return getEpisodeRating();
        }

        public String getSeriesName() {
            return getShowName();
        }

        public String getTags() {
            return getEpisodeTags();
        }

        /**
         * Returns duration as the reply's text, unparsed.
         */
        public String getTime() {
            return getDuration();
        }

        public String getTitle() {
            return getEpisodeName();
        }

        /**
         * These three keys are declared after the forwarding getters but map like the others, and
         * all are kept as strings.
         */
        @SerializedName("is_premium_series")
        @Expose
        private String isPremiumSeries;

        public String getIsPremiumSeries() {
            return isPremiumSeries;
        }

        @SerializedName("payment_enabled")
        @Expose
        private String paymentEnabled;

        public String getPaymentEnabled() {
            return paymentEnabled;
        }

        @SerializedName("series")
        @Expose
        private String series;

        public String getSeries() {
            return series;
        }
    }

    /**
     * Each category has an int id, which reads as 0 when the key is missing, and a title that
     * getName also returns.
     */
    public class EpisodeCategory {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }


        public String getName() {
            return getTitle();
        }
    }

    /**
     * Declared static, unlike EpisodeCategory and EpisodeDetailData, so it can be created without
     * an enclosing EpisodeDetailResponse instance; Gson fills one from each element of
     * resourcesFiles.
     */
    public static class EpisodeResource{

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }


    /**
     * Second name for getStatus; with the primitive field it is never null, and it is false when
     * status is absent.
     */
    public boolean isSuccess() {
        return getStatus();
    }
}
