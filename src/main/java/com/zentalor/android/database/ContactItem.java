/*
 * Maps one contact from JSON through Gson, keyed by the SerializedName strings. Its getters and
 * setters read and write the same private fields, and some of them do so under two names.
 */
package com.zentalor.android.database;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactItem {

    /**
     * Stays 0 when the object is built with the four-argument constructor, and only setId or Gson
     * sets it.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("twitter_id")
    @Expose
    private String twitterId;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    @SerializedName("screen_name")
    @Expose
    private String screenName;
    /**
     * Set by setStatus or by Gson, and it stays 0 when neither supplies it.
     */
    @SerializedName("status")
    @Expose
    private int status;

    /**
     * Leaves every field at its default, null for text and 0 for id and status, for Gson or the
     * setters to fill.
     */
    public ContactItem() {
    }

    public ContactItem(String userName, String twitterId, String profilePic, String screenName) {
        this.userName = userName;
        this.twitterId = twitterId;
        this.profilePic = profilePic;
        this.screenName = screenName;
    }

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Reads the same field as getUserName, so setName and setUserName are interchangeable.
     */
    public String getName() {
        return userName;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getProfileImageUrl() {
        return profilePic;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setName(String userName) {
        this.userName = userName;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setProfileImageUrl(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
