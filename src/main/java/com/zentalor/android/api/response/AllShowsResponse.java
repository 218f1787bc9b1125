/*
 * Gson maps a JSON body onto these classes: a top-level status, a message and a data object, where
 * data carries paging totals and a list of Show items. Fields absent from the JSON stay null,
 * except Show.subscribedFlag, a primitive that stays false. Every field has @Expose, so the same
 * fields are read whether or not Gson is set to require it.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the paged show lists (new, popular, trending, recommended, recent, search,
 * network and playlist shows).
 */
public class AllShowsResponse {

    /**
     * Boxed, so a missing status is null, and unboxing it into a boolean throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getStatus() {
        return status;
    }

    /**
     * Returns the same value as getStatus and isStatus.
     */
    public Boolean isSuccess() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * One page of shows. getShows() and getItems() are the same list.
     */
    public static class Data {

        /**
         * Several total fields are kept side by side, and each reads only its own JSON key, so a
         * response fills only the ones it sends.
         */
        @SerializedName("total")
        @Expose
        private Integer total;

        @SerializedName("total_pages")
        @Expose
        private Integer totalPages;

        @SerializedName("total_results")
        @Expose
        private Integer totalResults;

        @SerializedName("total_count")
        @Expose
        private Integer totalCount;

        @SerializedName("last_page")
        @Expose
        private Integer lastPage;

        @SerializedName("count")
        @Expose
        private Integer count;

        /**
         * Null, not an empty list, when the response has no items key.
         */
        @SerializedName("items")
        @Expose
        private List<Show> items;

        public Integer getTotal() {
            return total;
        }

        public Integer getTotalPages() {
            return totalPages;
        }

        public Integer getTotalResults() {
            return totalResults;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public Integer getLastPage() {
            return lastPage;
        }

        public Integer getCount() {
            return count;
        }

        /**
         * Returns the same list object as getItems, so a change made through one shows in the
         * other.
         */
        public List<Show> getShows() {
            return items;
        }

        public List<Show> getItems() {
            return items;
        }
    }

    /**
     * One show. Many values come under more than one key, such as title, show_title, name and
     * show_name, or image and show_image, or the several subscribe keys. Each key fills only its
     * own field and nothing copies one into another, so a reader has to check each of them.
     */
    public static class Show {

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("show_id")
        @Expose
        private Integer showId;

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("show_title")
        @Expose
        private String showTitle;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("show_name")
        @Expose
        private String showName;

        @SerializedName("image")
        @Expose
        private String image;

        @SerializedName("show_image")
        @Expose
        private String showImage;

        @SerializedName("description")
        @Expose
        private String description;

        @SerializedName("caption")
        @Expose
        private String caption;

        @SerializedName("publisher")
        @Expose
        private String publisher;

        @SerializedName("created_at")
        @Expose
        private String createdAt;

        @SerializedName("premium")
        @Expose
        private String premium;

        @SerializedName("subscribe")
        @Expose
        private String subscribe;

        @SerializedName("is_subscribed")
        @Expose
        private String isSubscribed;

        @SerializedName("subscribe_status")
        @Expose
        private String subscribeStatus;

        @SerializedName("subscribed_status")
        @Expose
        private String subscribedStatus;

        @SerializedName("subscribed")
        @Expose
        private String subscribed;

        /**
         * A primitive boolean, so when the key is absent the value stays false.
         */
        @SerializedName("is_subscribed_flag")
        @Expose
        private boolean subscribedFlag;

        @SerializedName("follow_status")
        @Expose
        private Integer followStatus;

        /**
         * Integer here but String for no_of_episode; with Gson a numeric JSON string still fills
         * an Integer field, while any other text makes the whole parse fail.
         */
        @SerializedName("no_of_episodes")
        @Expose
        private Integer noOfEpisodes;

        @SerializedName("no_of_subscribers")
        @Expose
        private Integer noOfSubscribers;

        /**
         * A String field also takes a JSON number, as its text.
         */
        @SerializedName("no_of_episode")
        @Expose
        private String noOfEpisode;

        @SerializedName("no_of_subscriber")
        @Expose
        private String noOfSubscriber;

        @SerializedName("episode_count")
        @Expose
        private Integer episodeCount;

        @SerializedName("subscriber_count")
        @Expose
        private Integer subscriberCount;

        /**
         * Show's own count key, kept apart from Data.count.
         */
        @SerializedName("count")
        @Expose
        private Integer count;

        public Integer getId() {
            return id;
        }

        public Integer getShowId() {
            return showId;
        }

        public String getTitle() {
            return title;
        }

        public String getShowTitle() {
            return showTitle;
        }

        public String getName() {
            return name;
        }

        public String getShowName() {
            return showName;
        }

        public String getImage() {
            return image;
        }

        public String getShowImage() {
            return showImage;
        }

        public String getDescription() {
            return description;
        }

        public String getCaption() {
            return caption;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getPremium() {
            return premium;
        }

        public String getSubscribe() {
            return subscribe;
        }

        public String getIsSubscribed() {
            return isSubscribed;
        }

        public String getSubscribeStatus() {
            return subscribeStatus;
        }

        public String getSubscribedStatus() {
            return subscribedStatus;
        }

        public String getSubscribed() {
            return subscribed;
        }

        /**
         * Reads is_subscribed_flag, while getIsSubscribed reads the separate is_subscribed key.
         */
        public boolean isSubscribed() {
            return subscribedFlag;
        }

        public Integer getFollowStatus() {
            return followStatus;
        }

        public Integer getNoOfEpisodes() {
            return noOfEpisodes;
        }

        public Integer getNoOfSubscribers() {
            return noOfSubscribers;
        }

        public String getNoOfEpisode() {
            return noOfEpisode;
        }

        public String getNoOfSubscriber() {
            return noOfSubscriber;
        }

        public Integer getEpisodeCount() {
            return episodeCount;
        }

        public Integer getSubscriberCount() {
            return subscriberCount;
        }

        public Integer getCount() {
            return count;
        }
    }

    /**
     * A third accessor for status, alongside getStatus and isSuccess.
     */
    public Boolean isStatus() {
        return status;
    }
}
