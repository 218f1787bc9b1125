/*
 * Gson model of a paged user-list response: a status flag plus a UserPage holding the total, the
 * page count and the SendBirdUser items. getTotalCount, getTotalPages and getUsers return the same
 * fields as getTotal, getPages and getItems.
 */
package com.zentalor.android.chat.Pojo;

import java.util.ArrayList;

public class UsersResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("status")
    private Boolean status;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("data")
    private UserPage data = null;

    public Boolean getStatus() {
        return status;
    }

    public UserPage getData() {
        return data;
    }

    /**
     * This is a non-static inner class, so each UserPage belongs to an enclosing UsersResponse
     * instance.
     */
    public class UserPage {

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("total")
        private Integer total;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("pages")
        private Integer pages;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("items")
        private ArrayList<SendBirdUser> items;

        public Integer getTotal() {
            return total;
        }

        public Integer getPages() {
            return pages;
        }

        public ArrayList<SendBirdUser> getItems() {
            return items;
        }


        /**
         * This only delegates to getTotal(), so both methods always agree.
         */
        public Integer getTotalCount() {
            return getTotal();
        }

        public Integer getTotalPages() {
            return getPages();
        }

        public ArrayList<SendBirdUser> getUsers() {
            return getItems();
        }
    }

}
