/*
 * Holds a user entry bound to JSON by Gson, with name, username, image, follower count and follow
 * status kept as strings, and flags for app user, following and selected. A short constructor
 * fills the basic fields and a longer one adds app user, screen name, follow status and twitter
 * id; neither sets following or selected.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserItem {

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
    private String followerCount;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Boolean key app_user; a missing key gives false.
     */
    @SerializedName("app_user")
    @Expose
    private boolean appUser;
    @SerializedName("screen_name")
    @Expose
    private String screenName;
    @SerializedName("follow_status")
    @Expose
    private String followStatus;
    @SerializedName("twitter_id")
    @Expose
    private String twitterId;
    @SerializedName("following")
    @Expose
    private boolean following;
    @SerializedName("selected")
    @Expose
    private boolean selected;

    public UserItem(String name, String username, String image, String followerCount, String description) {
        this.name = name;
        this.username = username;
        this.image = image;
        this.followerCount = followerCount;
        this.description = description;
    }

    public UserItem(String name, String username, String image, String followerCount, String description, boolean appUser, String screenName, String followStatus, String twitterId) {
        this.name = name;
        this.username = username;
        this.image = image;
        this.followerCount = followerCount;
        this.description = description;
        this.appUser = appUser;
        this.screenName = screenName;
        this.followStatus = followStatus;
        this.twitterId = twitterId;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Alias of getUsername, differing only in the capital N.
     */
    public String getUserName() {
        return username;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return image;
    }

    public String getFollowerCount() {
        return followerCount;
    }

    /**
     * Alias of getFollowerCount; both return the string as given.
     */
    public String getFollowers() {
        return followerCount;
    }

    /**
     * Returns the description field; there is no separate source field.
     */
    public String getSource() {
        return description;
    }

    public boolean isAppUser() {
        return appUser;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * Returns twitterId, which only the nine-argument constructor or JSON sets, so it is null
     * after the short constructor.
     */
    public String getId() {
        return twitterId;
    }

    public boolean isFollowing() {
        return following;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    /**
     * Also serialized under the key selected, so the flag travels with the other fields in JSON
     * output.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
