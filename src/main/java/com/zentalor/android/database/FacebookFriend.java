/*
 * Maps a friend's name and Facebook id to JSON through Gson, with plain getters and setters over
 * the three private fields.
 */
package com.zentalor.android.database;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookFriend {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("facebook_id")
    @Expose
    private String facebookId;

    /**
     * Leaves all fields at their defaults for Gson or the setters to fill.
     */
    public FacebookFriend() {
    }

    /**
     * Does not set id, which stays 0 until setId or Gson gives it a value.
     */
    public FacebookFriend(String userName, String facebookId) {
        this.userName = userName;
        this.facebookId = facebookId;
    }

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }
}
