/*
 * Maps a user list reply: status, message and a list of User records, each with name, username,
 * picture, country, follower count and follow state. Gson fills the private fields from the
 * @SerializedName keys, leaving a field null when its key is missing.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the recent and popular user lists.
 */
public class FollowingListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private List<User> data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when data is absent, which differs from the empty list an empty array gives.
     */
    public List<User> getData() {
        return data;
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

        @SerializedName("country")
        @Expose
        private String country;

        /**
         * Integer here, while follow_status below is a String, so a numeric follow state arrives
         * as text such as "1".
         */
        @SerializedName("follower_count")
        @Expose
        private Integer followerCount;

        @SerializedName("follow_status")
        @Expose
        private String followStatus;

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getImage() {
            return image;
        }

        public String getCountry() {
            return country;
        }

        public Integer getFollowerCount() {
            return followerCount;
        }

        public String getFollowStatus() {
            return followStatus;
        }
    }
}
