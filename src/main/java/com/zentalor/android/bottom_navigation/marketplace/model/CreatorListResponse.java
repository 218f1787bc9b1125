/*
 * Maps a creator-list reply through Gson: a status flag and a data object holding CreatorItem
 * entries with username, name, image, follow status and owner flag; getItems, getCreators and
 * getData on CreatorListData all return the same list.
 */
package com.zentalor.android.bottom_navigation.marketplace.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreatorListResponse {

    /**
     * Primitive boolean, so a missing status key reads as false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("data")
    @Expose
    private CreatorListData data;

    public CreatorListData getData() {
        return data;
    }

    public boolean getStatus() {
        return status;
    }

    public class CreatorItem {

        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("follow_status")
        @Expose
        private String followStatus;
        @SerializedName("owner")
        @Expose
        private Boolean owner;

        public String getFollowStatus() {
            return followStatus;
        }

        /**
         * The only setter in this reply, letting the client overwrite followStatus on a parsed
         * item in place; the value stays a string in the reply's own format.
         */
        public void setFollowStatus(String followStatus) {
            this.followStatus = followStatus;
        }

        public String getImage() {
            return image;
        }

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }

        /**
         * Boxed Boolean: null when the owner key is absent.
         */
        public Boolean getOwner() {
            return owner;
        }

    }

    public static class CreatorListData {
        @SerializedName("items")
        @Expose
        private List<CreatorItem> items;

        public List<CreatorItem> getItems() {
            return items;
        }



        public List<CreatorItem> getCreators() {

            return getItems();

        }


        public List<CreatorItem> getData() {

            return getItems();

        }
    }
}
