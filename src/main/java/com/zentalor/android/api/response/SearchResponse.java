/*
 * Maps a paged reply: status, message and a Data object holding paging numbers plus a shows list
 * and a boards list. Each Show and Board offers several keys for the same kind of value, such as
 * id and show_id or image and show_image. Gson fills each field only from its own key, so any
 * field whose key a reply lacks stays null and a reader needing a value has to check each key of a
 * pair. Counts are numbers on Show but text on Board.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the "more" pages of new and trending shows and boards.
 */
public class SearchResponse {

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

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Paging numbers come straight from the reply with no check between them; e.g. total 45
         * with page_size 20 would imply 3 pages, but nothing here computes or enforces that.
         */
        @SerializedName("total")
        @Expose
        private Integer total;

        @SerializedName("total_pages")
        @Expose
        private Integer totalPages;

        /**
         * last_page and total_pages are separate keys, so one may be null while the other is set.
         */
        @SerializedName("last_page")
        @Expose
        private Integer lastPage;

        @SerializedName("current_page")
        @Expose
        private Integer currentPage;

        @SerializedName("page_size")
        @Expose
        private Integer pageSize;

        /**
         * shows and boards are filled independently; a reply with only one of the keys leaves the
         * other list null.
         */
        @SerializedName("shows")
        @Expose
        private List<Show> shows;

        @SerializedName("boards")
        @Expose
        private List<Board> boards;

        public Integer getTotal() {
            return total;
        }

        public Integer getTotalPages() {
            return totalPages;
        }

        public Integer getLastPage() {
            return lastPage;
        }

        public Integer getCurrentPage() {
            return currentPage;
        }

        public Integer getPageSize() {
            return pageSize;
        }

        public List<Show> getShows() {
            return shows;
        }

        public List<Board> getBoards() {
            return boards;
        }
    }

    /**
     * Show is a sibling of Data, named SearchResponse.Show elsewhere; with both id and show_id it
     * accepts entries keyed either way.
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

        @SerializedName("image")
        @Expose
        private String image;

        @SerializedName("show_image")
        @Expose
        private String showImage;

        /**
         * Two spellings of each count, no_of_episodes against episode_count and no_of_subscribers
         * against subscriber_count, each filled only from its own key.
         */
        @SerializedName("no_of_episodes")
        @Expose
        private Integer noOfEpisodes;

        @SerializedName("no_of_subscribers")
        @Expose
        private Integer noOfSubscribers;

        @SerializedName("episode_count")
        @Expose
        private Integer episodeCount;

        @SerializedName("subscriber_count")
        @Expose
        private Integer subscriberCount;

        /**
         * subscribe and subscribed are both Strings; a JSON boolean or number lands as its text,
         * e.g. true as "true".
         */
        @SerializedName("subscribe")
        @Expose
        private String subscribe;

        @SerializedName("subscribed")
        @Expose
        private String subscribed;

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

        public String getImage() {
            return image;
        }

        public String getShowImage() {
            return showImage;
        }

        public Integer getNoOfEpisodes() {
            return noOfEpisodes;
        }

        public Integer getNoOfSubscribers() {
            return noOfSubscribers;
        }

        public Integer getEpisodeCount() {
            return episodeCount;
        }

        public Integer getSubscriberCount() {
            return subscriberCount;
        }

        public String getSubscribe() {
            return subscribe;
        }

        public String getSubscribed() {
            return subscribed;
        }
    }

    /**
     * Board also carries owner fields; id against board_id and board_name against name are
     * alternative keys, each filled on its own.
     */
    public static class Board {

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("board_id")
        @Expose
        private Integer boardId;

        @SerializedName("user_id")
        @Expose
        private Integer userId;

        @SerializedName("board_owner")
        @Expose
        private Integer boardOwner;

        @SerializedName("board_name")
        @Expose
        private String boardName;

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * Three user-name keys, username, user_name and user_name_by, each a separate field that
         * stays null when its key is absent.
         */
        @SerializedName("username")
        @Expose
        private String username;

        @SerializedName("user_name")
        @Expose
        private String userName;

        @SerializedName("user_name_by")
        @Expose
        private String userNameBy;

        /**
         * image and logo_url are alternative picture keys.
         */
        @SerializedName("image")
        @Expose
        private String image;

        @SerializedName("logo_url")
        @Expose
        private String logoUrl;

        /**
         * Counts here are Strings, unlike the Integer counts on Show, so a number 7 arrives as "7"
         * and must be parsed before any arithmetic.
         */
        @SerializedName("no_of_followers")
        @Expose
        private String noOfFollowers;

        @SerializedName("follow_count")
        @Expose
        private String followCount;

        @SerializedName("no_of_episodes")
        @Expose
        private String noOfEpisodes;

        @SerializedName("episode_count")
        @Expose
        private String episodeCount;

        @SerializedName("last_updated")
        @Expose
        private String lastUpdated;

        /**
         * Both date fields are kept as text exactly as sent; nothing here parses them.
         */
        @SerializedName("date_elapsed")
        @Expose
        private String dateElapsed;

        /**
         * The only numeric flag on Board; a missing key leaves it null.
         */
        @SerializedName("follow_status")
        @Expose
        private Integer followStatus;

        public Integer getId() {
            return id;
        }

        public Integer getBoardId() {
            return boardId;
        }

        public Integer getUserId() {
            return userId;
        }

        public Integer getBoardOwner() {
            return boardOwner;
        }

        public String getBoardName() {
            return boardName;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserNameBy() {
            return userNameBy;
        }

        public String getImage() {
            return image;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getNoOfFollowers() {
            return noOfFollowers;
        }

        public String getFollowCount() {
            return followCount;
        }

        public String getNoOfEpisodes() {
            return noOfEpisodes;
        }

        public String getEpisodeCount() {
            return episodeCount;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }

        public String getDateElapsed() {
            return dateElapsed;
        }

        public Integer getFollowStatus() {
            return followStatus;
        }
    }
}
