/*
 * Holds a suggested account with a follower count, an int follow status, name, username, image and
 * a boolean following flag, all bound to JSON keys by Gson.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuggestedUser {

    @SerializedName("follower_count")
    @Expose
    private int followerCount;
    /**
     * An int code kept apart from the boolean following; setting one does not update the other.
     */
    @SerializedName("follow_status")
    @Expose
    private int followStatus;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("following")
    @Expose
    private boolean following;

    /**
     * Leaves following false, whatever followStatus is passed.
     */
    public SuggestedUser(int followerCount, int followStatus, String name, String username, String image) {
        this.followerCount = followerCount;
        this.followStatus = followStatus;
        this.name = name;
        this.username = username;
        this.image = image;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getImage() {
        return image;
    }

    public boolean isFollowing() {
        return following;
    }

    /**
     * Only followStatus and following can change after construction; the count and identity fields
     * have no setters.
     */
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }
}
