/*
 * Maps a user list reply as status and a Data object that holds paging numbers and an items list
 * of User records. The top level exposes status through both getStatus() and isSuccess(), so
 * callers can use either name. Gson fills each private field from its @SerializedName key, leaving
 * absent keys null.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the recommended and invited user lists.
 */
public class UserListResponse3 {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getStatus() {
        return status;
    }

    /**
     * Returns the same field as getStatus(); it is null when status is absent, so an if on it
     * throws NullPointerException in that case.
     */
    public Boolean isSuccess() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * One page of users. getItems() and getUsers() are the same list.
     */
    public static class Data {

        @SerializedName("total")
        @Expose
        private Integer total;

        /**
         * pages and total_pages are separate keys, each filled only from its own, so one may be
         * null while the other holds a count.
         */
        @SerializedName("pages")
        @Expose
        private Integer pages;

        /**
         * last_page is read as sent; nothing here checks it against pages or total_pages.
         */
        @SerializedName("last_page")
        @Expose
        private Integer lastPage;

        @SerializedName("total_pages")
        @Expose
        private Integer totalPages;

        @SerializedName("items")
        @Expose
        private List<User> items;

        public Integer getTotal() {
            return total;
        }

        public Integer getPages() {
            return pages;
        }

        public Integer getLastPage() {
            return lastPage;
        }

        public Integer getTotalPages() {
            return totalPages;
        }

        public List<User> getItems() {
            return items;
        }

        public List<User> getUsers() {
            return items;
        }
    }

    public static class User {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("username")
        @Expose
        private String username;

        /**
         * handle and username are separate keys, both kept as text.
         */
        @SerializedName("handle")
        @Expose
        private String handle;

        @SerializedName("image")
        @Expose
        private String image;

        /**
         * follower_count and followers are both numeric counts read from different keys; either
         * may be null.
         */
        @SerializedName("follower_count")
        @Expose
        private Integer followerCount;

        @SerializedName("followers")
        @Expose
        private Integer followers;

        /**
         * A String, unlike the numeric follower counts, so a numeric follow state arrives as text,
         * e.g. 1 as "1".
         */
        @SerializedName("follow_status")
        @Expose
        private String followStatus;

        @SerializedName("twitter_id")
        @Expose
        private String twitterId;

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getHandle() {
            return handle;
        }

        public String getImage() {
            return image;
        }

        public Integer getFollowerCount() {
            return followerCount;
        }

        public Integer getFollowers() {
            return followers;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public String getTwitterId() {
            return twitterId;
        }
    }
}
