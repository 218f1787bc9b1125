/*
 * Holds one user entry, filled by Gson from the JSON keys named in @SerializedName, or built by
 * either constructor, and lets the caller change its follow flags afterwards. Two follow booleans,
 * following and followed, are kept apart. syncFollowState and updateFollowing copy following into
 * followed, while updateFollowState copies the other way, so whichever of these runs last decides
 * the value both end up holding. Many getters and setters are aliases that read or write the same
 * field under another name.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserItem2 {

    /**
     * Set by both constructors and by setFollowing. updateFollowState overwrites it with followed.
     */
    @SerializedName("following")
    @Expose
    private boolean following;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("interest")
    @Expose
    private String interest;
    @SerializedName("follower_count")
    @Expose
    private String followerCount;
    @SerializedName("also_interested")
    @Expose
    private String alsoInterested;
    /**
     * Left at 0 by the seven-argument constructor. It is set by the eight-argument constructor and
     * by three setters that all write this one field.
     */
    @SerializedName("follow_status")
    @Expose
    private int followStatus;
    /**
     * No constructor sets it, so it is false unless JSON or a setter supplies it. syncFollowState
     * and updateFollowing copy following into it.
     */
    @SerializedName("followed")
    @Expose
    private boolean followed;
    /**
     * markFollowedByMe can only raise this flag. Clearing it takes setFollowedByMe(false).
     */
    @SerializedName("followed_by_me")
    @Expose
    private boolean followedByMe;
    @SerializedName("follow_selected")
    @Expose
    private boolean followSelected;
    /**
     * In this class only setChanged and JSON can raise it. resetChanged clears it.
     */
    @SerializedName("changed")
    @Expose
    private boolean changed;

    /**
     * Leaves followStatus at 0 and followed, followedByMe, followSelected and changed at false.
     * Use the eight-argument form when the status is known.
     */
    public UserItem2(boolean following, String name, String username, String image, String interest, String followerCount, String alsoInterested) {
        this.following = following;
        this.name = name;
        this.username = username;
        this.image = image;
        this.interest = interest;
        this.followerCount = followerCount;
        this.alsoInterested = alsoInterested;
    }

    public UserItem2(boolean following, String name, String username, String image, String interest, String followerCount, String alsoInterested, int followStatus) {
        this.following = following;
        this.name = name;
        this.username = username;
        this.image = image;
        this.interest = interest;
        this.followerCount = followerCount;
        this.alsoInterested = alsoInterested;
        this.followStatus = followStatus;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getUserName() {
        return username;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return image;
    }

    public String getImageLink() {
        return image;
    }

    public String getInterest() {
        return interest;
    }

    public String getInterests() {
        return interest;
    }

    public String getFollowersCount() {
        return followerCount;
    }

    public String getFollowers() {
        return followerCount;
    }

    public String getFollowerCount() {
        return followerCount;
    }

    public String getAlsoInterested() {
        return alsoInterested;
    }

    public boolean isFollowing() {
        return following;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isFollowedByMe() {
        return followedByMe;
    }

    public boolean isFollowSelected() {
        return followSelected;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    /**
     * setFollowState and setFollowerStatus below write the same field, so a call to any of the
     * three replaces the value the others set.
     */
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setFollowState(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setFollowerStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setFollowedByMe(boolean followedByMe) {
        this.followedByMe = followedByMe;
    }

    public void setFollowSelected(boolean followSelected) {
        this.followSelected = followSelected;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void markFollowedByMe() {
        this.followedByMe = true;
    }

    /**
     * Copies following into followed. For example, following true and followed false leaves both
     * true. updateFollowing does exactly the same.
     */
    public void syncFollowState() {
        this.followed = following;
    }

    public void updateFollowing() {
        this.followed = following;
    }

    /**
     * Runs opposite to syncFollowState: followed overwrites following. So following true and
     * followed false leaves both false.
     */
    public void updateFollowState() {
        this.following = followed;
    }

    public void resetChanged() {
        this.changed = false;
    }
}
