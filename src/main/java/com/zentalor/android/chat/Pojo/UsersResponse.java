package com.zentalor.android.chat.Pojo;

import java.util.ArrayList;

/**
 * Response wrapper with no setters. data starts null and every getter can return null.
 */
public class UsersResponse {

    @com.google.c.a.a_2
    @com.google.c.a.c_2(a = "status")
    private Boolean status;

    @com.google.c.a.a_2
    @com.google.c.a.c_2(a = "data")
    private UserPage data = null;

    public Boolean getStatus() {
        return status;
    }

    public UserPage getData() {
        return data;
    }

    /**
     * Non-static inner class, so each UserPage holds a reference to its enclosing UsersResponse.
     */
    public class UserPage {

        @com.google.c.a.a_2
        @com.google.c.a.c_2(a = "total")
        private Integer total;

        @com.google.c.a.a_2
        @com.google.c.a.c_2(a = "pages")
        private Integer pages;

        @com.google.c.a.a_2
        @com.google.c.a.c_2(a = "items")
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

    }

}
