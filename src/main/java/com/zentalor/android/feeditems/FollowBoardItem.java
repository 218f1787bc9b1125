/*
 * Holds one follow-board feed entry that Gson fills from JSON, binding each field to the
 * snake_case key in its @SerializedName. @Expose keeps a field only when Gson is built to skip
 * unexposed fields. Beyond a plain constructor there are getters, and several of them return the
 * same field under listing-style names (getListingTitle, getListingId) and plain names (getTitle,
 * getBoardId). A reader can use whichever name fits. The only state that changes after
 * construction is followStatus, through setListingIsBookmarked.
 */
package com.zentalor.android.feeditems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowBoardItem {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    @SerializedName("display_text")
    @Expose
    private String displayText;
    /**
     * Kept as an int, so when board_id is missing from the JSON this stays 0 rather than null.
     */
    @SerializedName("board_id")
    @Expose
    private int boardId;
    @SerializedName("privacy")
    @Expose
    private String privacy;
    @SerializedName("board_name")
    @Expose
    private String boardName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("board_image")
    @Expose
    private String boardImage;
    @SerializedName("board_owner")
    @Expose
    private int boardOwner;
    @SerializedName("last_update")
    @Expose
    private String lastUpdate;
    @SerializedName("follow_status")
    @Expose
    private String followStatus;
    @SerializedName("follower_count")
    @Expose
    private String followerCount;
    @SerializedName("owner_name")
    @Expose
    private String ownerName;

    /**
     * Takes every field in declaration order and stores each argument as given. Gson does not call
     * this constructor, because the class has no no-argument constructor, so parsed items are
     * filled field by field instead.
     */
    public FollowBoardItem(String type, String name, String username, String userImage, String displayText, int boardId, String privacy, String boardName, String description, String boardImage, int boardOwner, String lastUpdate, String followStatus, String followerCount, String ownerName) {
        this.type = type;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.displayText = displayText;
        this.boardId = boardId;
        this.privacy = privacy;
        this.boardName = boardName;
        this.description = description;
        this.boardImage = boardImage;
        this.boardOwner = boardOwner;
        this.lastUpdate = lastUpdate;
        this.followStatus = followStatus;
        this.followerCount = followerCount;
        this.ownerName = ownerName;
    }

    /**
     * Returns board_image, the same value getImageUrl gives.
     */
    public String getListingImagethumbUrl() {
        return boardImage;
    }

    /**
     * Returns user_image, as getUserImageUrl and getUserImage also do.
     */
    public String getAuthorImageThumbNail() {
        return userImage;
    }

    public String getListingSubtitle() {
        return displayText;
    }

    public String getSubtitle() {
        return displayText;
    }

    public String getListingDate() {
        return lastUpdate;
    }

    public String getCreatedAt() {
        return lastUpdate;
    }

    /**
     * Returns board_name, the same as getBoardName and getName, not a duration.
     */
    public String getListingDuration() {
        return boardName;
    }

    public String getBoardName() {
        return boardName;
    }

    /**
     * Returns board_name, not the name field; name is reached through getTitle or getListingTitle.
     */
    public String getName() {
        return boardName;
    }

    public String getListingAuthor() {
        return ownerName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getAuthor() {
        return ownerName;
    }

    public String getListingTag() {
        return description;
    }

    public String getDescription() {
        return description;
    }

    public String getListingFollowCount() {
        return followerCount;
    }

    public String getCount() {
        return followerCount;
    }

    public String getListingTitle() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    /**
     * Returns last_update, the same value as getListingDate and getCreatedAt.
     */
    public String getLabel() {
        return lastUpdate;
    }

    public String getAuthorUsername() {
        return username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Returns the privacy string; getOwnerId and getBoardLink return this same field.
     */
    public String getListingType() {
        return privacy;
    }

    public String getOwnerId() {
        return privacy;
    }

    public String getBoardLink() {
        return privacy;
    }

    public int getListingId() {
        return boardId;
    }

    public int getBoardId() {
        return boardId;
    }

    /**
     * Returns follow_status as a raw string; its value is whatever the server sent or
     * setListingIsBookmarked last stored.
     */
    public String getListingIsBookmarked() {
        return followStatus;
    }

    public String getImageUrl() {
        return boardImage;
    }

    public String getUserImageUrl() {
        return userImage;
    }

    public String getUserImage() {
        return userImage;
    }

    /**
     * This is the one setter: it replaces followStatus in place and leaves every other field
     * untouched, so later getListingIsBookmarked calls see the new value.
     */
    public void setListingIsBookmarked(String followStatus) {
        this.followStatus = followStatus;
    }
}
