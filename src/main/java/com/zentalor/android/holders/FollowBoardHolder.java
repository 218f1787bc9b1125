/*
 * Describes a followed board: id, name, image, episode and follower counts, owner name, username,
 * photo and last update. It has no constructor of its own, so Gson or the setters fill it. The
 * episode count is an int, while the follower count and last-update time stay strings.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowBoardHolder {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("board_name")
    @Expose
    private String boardName;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("no_of_episodes")
    @Expose
    private int noOfEpisodes;
    /**
     * Kept as a string, so callers must parse it to compare or add follower numbers.
     */
    @SerializedName("no_of_follower")
    @Expose
    private String noOfFollower;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("user_photo")
    @Expose
    private String userPhoto;
    @SerializedName("last_updated")
    @Expose
    private String lastUpdated;

    public int getId() {
        return id;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getImage() {
        return image;
    }

    public int getNoOfEpisodes() {
        return noOfEpisodes;
    }

    public String getNoOfFollower() {
        return noOfFollower;
    }

    /**
     * Returns the name field, the board owner's display name, not boardName.
     */
    public String getOwnerName() {
        return name;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNoOfEpisodes(int noOfEpisodes) {
        this.noOfEpisodes = noOfEpisodes;
    }

    public void setNoOfFollower(String noOfFollower) {
        this.noOfFollower = noOfFollower;
    }

    /**
     * Writes the field that getOwnerName reads.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
