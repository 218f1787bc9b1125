/*
 * Holds the Gson-mapped reply for the current user's boards: status and message at the top, and a
 * MyBoardsData under "data" with total, pages and the MyBoard rows in "items". MyBoardsData offers
 * several names for those three fields, each delegating to getItems, getPages or getTotal, so all
 * names read the same values. MyBoard maps many board, owner and contributor keys; counts such as
 * "no_of_episodes" and "no_of_follower" are kept as Strings, while flags such as "board_owner" and
 * "follow_status" are Integers that stay null when absent.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyBoardsResponse {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the MyBoardsData wrapper; the board list itself is one level lower, reached by
     * getData().getData() or getData().getItems().
     */
    public MyBoardsData getData() {
        return data;
    }

    @SerializedName("data")
    @Expose
    private MyBoardsData data;

    public class MyBoardsData {

        public Integer getTotal() {
            return total;
        }

        public Integer getPages() {
            return pages;
        }

        public List<MyBoard> getItems() {
            return items;
        }

        @SerializedName("total")
        @Expose
        private Integer total;
        @SerializedName("pages")
        @Expose
        private Integer pages;
        @SerializedName("items")
        @Expose
        private List<MyBoard> items;


        /**
         * getBoards, getBoardList and getData all return getItems(), the same list instance, or
         * null when "items" is absent.
         */
        public List<MyBoard> getBoards() {

            return getItems();

        }


        public List<MyBoard> getBoardList() {

            return getItems();

        }


        public List<MyBoard> getData() {

            return getItems();

        }


        /**
         * getLastPage, getPageCount and getTotalPages all return pages; getTotalResults and
         * getTotalItems below both return total.
         */
        public Integer getLastPage() {

            return getPages();

        }


        public Integer getPageCount() {

            return getPages();

        }


        public Integer getTotalPages() {

            return getPages();

        }


        public Integer getTotalResults() {

            return getTotal();

        }


        public Integer getTotalItems() {

            return getTotal();

        }
    }

    /**
     * desc and description map two separate keys, "desc" and "description", and followersCount and
     * followerCount map "followers_count" and "no_of_follower"; each getter reads only its own
     * key.
     */
    public class MyBoard {
        public Integer getId() {
            return id;
        }

        public String getBoardName() {
            return boardName;
        }

        public Integer getBoardOwner() {
            return boardOwner;
        }

        public Integer getUserFollowStatus() {
            return userFollowStatus;
        }

        public Integer getFollowStatus() {
            return followStatus;
        }

        public String getFollowerCount() {
            return followerCount;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getShared() {
            return shared;
        }

        @SerializedName("desc")
        @Expose
        private String desc;

        public String getDesc() {
            return desc;
        }

        public String getDescription() {
            return description;
        }

        @SerializedName("description")
        @Expose
        private String description;

        public String getFollowersCount() {
            return followersCount;
        }
        @SerializedName("followers_count")
        @Expose
        private String followersCount;

        public String getPrivateStatus() {
            return privateStatus;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getEpisodeCount() {
            return episodeCount;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }

        @SerializedName("private")
        @Expose
        private String privateStatus;

        @SerializedName("user_photo")
        @Expose
        private String userPhoto;
        @SerializedName("no_of_episodes")
        @Expose
        private String episodeCount;
        @SerializedName("last_updated")
        @Expose
        private String lastUpdated;

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("board_name")
        @Expose
        private String boardName;
        @SerializedName("board_owner")
        @Expose
        private Integer boardOwner;
        @SerializedName("user_follow_status")
        @Expose
        private Integer userFollowStatus;
        @SerializedName("follow_status")
        @Expose
        private Integer followStatus;
        @SerializedName("no_of_follower")
        @Expose
        private String followerCount;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("shared")
        @Expose
        private String shared;


        /**
         * getDateUpdated and getUpdatedOn both return the raw "last_updated" text; no parsing or
         * formatting is done here.
         */
        public String getDateUpdated() {

            return lastUpdated;

        }


        public String getUpdatedOn() {

            return lastUpdated;

        }


        public String getEpisodesCount() {

            return episodeCount;

        }


        /**
         * The "is" getters return stored values unchanged: getIsFollowed gives follow_status,
         * getIsMine board_owner, getIsPrivate the "private" text and getIsShared the "shared"
         * text, so callers decide what counts as true.
         */
        public Integer getIsFollowed() {

            return followStatus;

        }


        public Integer getIsMine() {

            return boardOwner;

        }


        public String getIsPrivate() {

            return privateStatus;

        }


        public String getIsShared() {

            return shared;

        }


        public String getLogo() {

            return image;

        }


        public String getTitle() {

            return boardName;

        }


        /**
         * Returns userPhoto from "user_photo", not the board "image" returned by getImageUrl and
         * getLogo.
         */
        public String getUserImage() {

            return userPhoto;

        }


        public String getUserName() {

            return username;

        }


        @SerializedName("contributor")

        @Expose

        private Integer contributor;


        public Integer getContributor() {

            return contributor;

        }


        @SerializedName("contributor_name")

        @Expose

        private String contributorName;


        public String getContributorName() {

            return contributorName;

        }


        @SerializedName("personal_email")

        @Expose

        private String personalEmail;


        public String getPersonalEmail() {

            return personalEmail;

        }


        public Integer getBoardId() {

            return id;

        }


        /**
         * Returns followerCount from "no_of_follower", the same as getFollowerCount, not
         * followersCount.
         */
        public String getFollowCount() {

            return followerCount;

        }


        public String getImageUrl() {

            return image;

        }


        @SerializedName("user_id")

        @Expose

        private Integer userId;


        public Integer getUserId() {

            return userId;

        }
    }

    /**
     * Delegates to getStatus, so it returns null when "status" is absent.
     */
    public Boolean isSuccess() {
        return getStatus();
    }
}
