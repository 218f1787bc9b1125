/*
 * Holds a board as received from JSON or built by one of four constructors, each of which fills a
 * different subset of fields. Fields a constructor does not set stay at the Java defaults of null,
 * 0 or false. Most getters are aliases for a handful of fields. getPrivacyStatus is the only one
 * that derives a value, turning the is_private string into 1 or 0. Follow state lives in two
 * independent fields, the int followStatus and the boolean followed, and each setter writes only
 * one of them.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Board {

    @SerializedName("board_id")
    @Expose
    private int boardId;
    @SerializedName("board_owner")
    @Expose
    private int boardOwner;
    @SerializedName("board_name")
    @Expose
    private String boardName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("episode_count")
    @Expose
    private String episodeCount;
    @SerializedName("follow_count")
    @Expose
    private String followCount;
    /**
     * Timestamp string as sent, returned by getLastUpdated, getDateElapsed and getDateUpdated
     * without any formatting.
     */
    @SerializedName("last_updated")
    @Expose
    private String lastUpdated;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * user_name and username are separate keys held in separate fields; getUserName and
     * getUsername return different values.
     */
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * Int follow state, set by some constructors and setFollowStatus. It is never synced with
     * followed below.
     */
    @SerializedName("follow_status")
    @Expose
    private int followStatus;
    @SerializedName("is_private")
    @Expose
    private String isPrivate;
    @SerializedName("is_shared")
    @Expose
    private String isShared;
    /**
     * Boolean follow state, written only by Gson, setFollowed and setFollowing; no constructor
     * sets it, so hand-built boards start false.
     */
    @SerializedName("followed")
    @Expose
    private boolean followed;

    /**
     * Sets nine fields; description, followStatus, isPrivate, isShared and followed keep their
     * defaults.
     */
    public Board(int boardId, int boardOwner, String boardName, String episodeCount, String followCount, String lastUpdated, String image, String userName, String username) {
        this.boardId = boardId;
        this.boardOwner = boardOwner;
        this.boardName = boardName;
        this.episodeCount = episodeCount;
        this.followCount = followCount;
        this.lastUpdated = lastUpdated;
        this.image = image;
        this.userName = userName;
        this.username = username;
    }

    /**
     * Same as the nine-argument constructor plus followStatus.
     */
    public Board(int boardId, int boardOwner, String boardName, String episodeCount, String followCount, String lastUpdated, String image, String userName, String username, int followStatus) {
        this.boardId = boardId;
        this.boardOwner = boardOwner;
        this.boardName = boardName;
        this.episodeCount = episodeCount;
        this.followCount = followCount;
        this.lastUpdated = lastUpdated;
        this.image = image;
        this.userName = userName;
        this.username = username;
        this.followStatus = followStatus;
    }

    /**
     * Argument order differs from the other constructors: username comes fourth, before
     * episodeCount. Passing strings in another constructor's order would silently swap the fields.
     * It leaves description and isShared null.
     */
    public Board(int boardId, int boardOwner, String boardName, String username, String episodeCount, String image, String userName, String followCount, String lastUpdated, int followStatus, String isPrivate) {
        this.boardId = boardId;
        this.boardOwner = boardOwner;
        this.boardName = boardName;
        this.username = username;
        this.episodeCount = episodeCount;
        this.image = image;
        this.userName = userName;
        this.followCount = followCount;
        this.lastUpdated = lastUpdated;
        this.followStatus = followStatus;
        this.isPrivate = isPrivate;
    }

    /**
     * Here username precedes userName, the reverse of the first two constructors, and followStatus
     * is left at 0.
     */
    public Board(int boardId, int boardOwner, String boardName, String description, String episodeCount, String followCount, String lastUpdated, String image, String username, String userName, String isPrivate, String isShared) {
        this.boardId = boardId;
        this.boardOwner = boardOwner;
        this.boardName = boardName;
        this.description = description;
        this.episodeCount = episodeCount;
        this.followCount = followCount;
        this.lastUpdated = lastUpdated;
        this.image = image;
        this.username = username;
        this.userName = userName;
        this.isPrivate = isPrivate;
        this.isShared = isShared;
    }

    public int getBoardId() {
        return boardId;
    }

    public int getId() {
        return boardId;
    }

    public int getBoardOwner() {
        return boardOwner;
    }

    /**
     * Returns boardOwner, as do getBoardOwner, getOwner and getContributor.
     */
    public int getOwnBoardFlag() {
        return boardOwner;
    }

    public int getOwner() {
        return boardOwner;
    }

    /**
     * Returns 1 only when isPrivate is exactly "Y". Because the comparison is case-sensitive and
     * "Y".equals(null) is false, an isPrivate of "y", "N" or null all give 0.
     */
    public int getPrivacyStatus() {
        return "Y".equals(isPrivate) ? 1 : 0;
    }

    public int getContributor() {
        return boardOwner;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getName() {
        return boardName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns description, the same as getDescription.
     */
    public String getBoardDescription() {
        return description;
    }

    public String getEpisodeCount() {
        return episodeCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    /**
     * getFollowCount, getFollowersCount and getFollowerCount all return followCount.
     */
    public String getFollowersCount() {
        return followCount;
    }

    public String getFollowerCount() {
        return followCount;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getDateElapsed() {
        return lastUpdated;
    }

    public String getDateUpdated() {
        return lastUpdated;
    }

    public String getImage() {
        return image;
    }

    /**
     * getImage, getLogoUrl, getImagePath, getImageUrl and getLogo all return the image field.
     */
    public String getLogoUrl() {
        return image;
    }

    public String getImagePath() {
        return image;
    }

    public String getImageUrl() {
        return image;
    }

    public String getLogo() {
        return image;
    }

    public String getUserName() {
        return userName;
    }

    public String getUsername() {
        return username;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public String getIsShared() {
        return isShared;
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * Returns followed, the same as isFollowed.
     */
    public boolean isFollowing() {
        return followed;
    }

    /**
     * Updates only the int followStatus; isFollowed is unaffected.
     */
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * Writes the same followed field as setFollowed.
     */
    public void setFollowing(boolean followed) {
        this.followed = followed;
    }
}
