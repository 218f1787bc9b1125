/*
 * Maps one page of users with the paging numbers at the top level rather than inside a data
 * object: status, total, pages and an items list of User records. Gson fills the private fields
 * from the @SerializedName keys and leaves absent ones null.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for one page of followers or followings.
 */
public class SuggestedUsersResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("total")
    @Expose
    private Integer total;

    /**
     * pages is taken as sent and is not derived from total.
     */
    @SerializedName("pages")
    @Expose
    private Integer pages;

    @SerializedName("items")
    @Expose
    private List<User> items;

    public Boolean getStatus() {
        return status;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getPages() {
        return pages;
    }

    public List<User> getItems() {
        return items;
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

        /**
         * Kept as one String, however the server formats it.
         */
        @SerializedName("also_interested_category")
        @Expose
        private String alsoInterestedCategory;

        /**
         * Numeric follow flag, while follower_count below is a String, so a count of 12 arrives as
         * "12".
         */
        @SerializedName("follower_status")
        @Expose
        private Integer followerStatus;

        @SerializedName("follower_count")
        @Expose
        private String followerCount;

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getImage() {
            return image;
        }

        public String getAlsoInterestedCategory() {
            return alsoInterestedCategory;
        }

        public Integer getFollowerStatus() {
            return followerStatus;
        }

        public String getFollowerCount() {
            return followerCount;
        }
    }
}
