/*
 * Decodes a paged user list with Gson into a status flag and a PagedUsers object. PagedUsers holds
 * the total, page count, current page and the list of UserSummary entries. getLastPage and
 * getTotalPages both return pages, getTotalItems returns total and getUsers returns items, each
 * delegating to the plain getter.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Null when the data key is absent; getData() returns it unchecked.
     */
    @SerializedName("data")
    @Expose
    private PagedUsers data;

    public Boolean getStatus() {
        return status;
    }

    public PagedUsers getData() {
        return data;
    }


    public class PagedUsers {
        @SerializedName("total")
        @Expose
        private Integer total;
        @SerializedName("pages")
        @Expose
        private Integer pages;
        @SerializedName("items")
        @Expose
        private List<UserSummary> items;

        public Integer getTotal() {
            return total;
        }

        public Integer getPages() {
            return pages;
        }

        public List<UserSummary> getItems() {
            return items;
        }

        public Integer getLastPage() {
            return getPages();
        }

        public Integer getTotalPages() {
            return getPages();
        }

        public Integer getTotalItems() {
            return getTotal();
        }

        public List<UserSummary> getUsers() {
            return getItems();
        }

        /**
         * current_page is boxed like total and pages, so each is null if the reply omits it.
         */
        @SerializedName("current_page")
        @Expose
        private Integer currentPage;

        public Integer getCurrentPage() {
            return currentPage;
        }
    }

    public class UserSummary {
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
         * also_interested_category is read as one String, not a list.
         */
        @SerializedName("also_interested_category")
        @Expose
        private String alsoInterestedCategory;
        /**
         * follow_status and follower_status are separate boxed flags; unboxing either one when it
         * is missing throws NullPointerException.
         */
        @SerializedName("follow_status")
        @Expose
        private Integer followStatus;
        @SerializedName("follower_status")
        @Expose
        private Integer followerStatus;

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

        public Integer getFollowStatus() {
            return followStatus;
        }

        public Integer getFollowerStatus() {
            return followerStatus;
        }
    }

    /**
     * Delegates to getStatus() and returns null rather than false when status is absent.
     */
    public Boolean isSuccess() {
        return getStatus();
    }
}
