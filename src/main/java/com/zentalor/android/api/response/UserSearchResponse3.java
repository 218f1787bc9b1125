/*
 * Decodes a paged user search. The top object has a status flag and a UserPage under "data", which
 * carries total, pages, current_page, per_page and the list of UserItem results. Many getters are
 * second names over the same fields, so getLastPage and getPages, for example, return the same
 * value. Every number is a boxed Integer, so any missing key reads as null rather than 0.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class UserSearchResponse3 {

    @SerializedName(value = "status")
    @Expose
    private Boolean status;

    @SerializedName(value = "data")
    @Expose
    private UserPage data;

    public class UserPage {

        @SerializedName(value = "total")
        @Expose
        private Integer total;

        @SerializedName(value = "pages")
        @Expose
        private Integer pages;

        @SerializedName(value = "items")
        @Expose
        private List<UserItem> items;

        public Integer getTotal() { return this.total; }

        public Integer getPages() {
            return this.pages;
        }

        public List<UserItem> getItems() {
            return items;
        }

        /**
         * Delegates to getPages, so with "pages": 4 both return 4, and both return null when
         * "pages" is absent.
         */
        public Integer getLastPage() {
            return getPages();
        }

        /**
         * Delegates to getItems and returns the same list object.
         */
        public List<UserItem> getUsers() {
            return getItems();
        }

        /**
         * current_page and per_page are matched by annotation even though they are declared after
         * the getters. getPageLimit is the only getter that reads perPage.
         */
        @SerializedName("current_page")
        @Expose
        private Integer currentPage;

        public Integer getCurrentPage() {
            return currentPage;
        }

        @SerializedName("per_page")
        @Expose
        private Integer perPage;

        public Integer getPageLimit() {
            return perPage;
        }
    }

    /**
     * One search result. Its getters come in groups of second names over six fields.
     */
    public class UserItem {

        @SerializedName(value = "name")
        @Expose
        private String name;

        @SerializedName(value = "username")
        @Expose
        private String username;

        @SerializedName(value = "country")
        @Expose
        private String country;

        @SerializedName(value = "image")
        @Expose
        private String image;

        @SerializedName(value = "follower_count")
        @Expose
        private Integer followerCount;

        @SerializedName(value = "follow_status")
        @Expose
        private String followStatus;

        public String getName() {
            return this.name;
        }

        public String getUsername() {
            return this.username;
        }

        public String getCountry() {
            return this.country;
        }

        public String getImage() {
            return this.image;
        }

        public Integer getFollowerCount() {
            return this.followerCount;
        }

        public String getFollowStatus() {
            return this.followStatus;
        }


        /**
         * Returns the same name as getName.
         */
        public String getDisplayName() {

            return name;

        }


        /**
         * getFollowCount, getFollowers and getFollowerCount all return followerCount. It is a
         * boxed Integer that is null when follower_count is absent.
         */
        public Integer getFollowCount() {

            return followerCount;

        }


        public Integer getFollowers() {

            return followerCount;

        }


        /**
         * getFollowing and getIsFollowing return followStatus as a String, just as getFollowStatus
         * does; it is not converted to a boolean.
         */
        public String getFollowing() {

            return followStatus;

        }


        public String getIsFollowing() {

            return followStatus;

        }


        /**
         * getUserImage, getUserName and getUserRegion return image, username and country
         * unchanged.
         */
        public String getUserImage() {

            return image;

        }


        public String getUserName() {

            return username;

        }


        public String getUserRegion() {

            return country;

        }
    }

    public Boolean getStatus() {
        return this.status;
    }

    public UserPage getData() {
        return this.data;
    }


    /**
     * Returns getStatus unchanged, so it is null when "status" is missing, and using it directly
     * in an if would then throw.
     */
    public Boolean isSuccess() {
        return getStatus();
    }
}
