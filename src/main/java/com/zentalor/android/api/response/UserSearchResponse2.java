/*
 * Gson model of the searchUsers reply in ZentalorApi: a status flag and message wrap a Data page,
 * and Data carries the paging totals and the list of User rows. Gson fills the private fields by
 * their JSON keys, and callers read them only through the getters, since nothing here sets a value
 * after parsing.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the user search.
 */
public class UserSearchResponse2 {

    /**
     * Boxed, so a reply without a status key leaves it null, and unboxing getStatus() straight
     * into an if test would then throw a NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the reply has no data key or sends JSON null, so getData() must be checked before
     * users or page counts are read.
     */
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

        @SerializedName("total_results")
        @Expose
        private Integer totalResults;

        @SerializedName("per_page")
        @Expose
        private Integer perPage;

        @SerializedName("total_pages")
        @Expose
        private Integer totalPages;

        @SerializedName("users")
        @Expose
        private List<User> users;

        public Integer getTotalResults() {
            return totalResults;
        }

        public Integer getPerPage() {
            return perPage;
        }

        public Integer getTotalPages() {
            return totalPages;
        }

        public List<User> getUsers() {
            return users;
        }
    }

    public static class User {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("username")
        @Expose
        private String username;

        @SerializedName("image")
        @Expose
        private String image;

        @SerializedName("follower_count")
        @Expose
        private Integer followerCount;

        /**
         * Primitive, unlike the other numbers here: a missing or null follow_status leaves it at
         * 0, so 0 cannot tell an absent value from a real zero.
         */
        @SerializedName("follow_status")
        @Expose
        private int followStatus;

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getImage() {
            return image;
        }

        public Integer getFollowerCount() {
            return followerCount;
        }

        public int getFollowStatus() {
            return followStatus;
        }
    }
}
