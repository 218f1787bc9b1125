/*
 * Holds one board owned or followed by the user, read from JSON by Gson or built by the
 * constructor. It is Serializable so Java serialization can pass it whole. Several getters return
 * a field other than the one their name suggests, so check the field behind each getter before
 * relying on it. Only followStatus, selected and publicBoard can change after construction, so a
 * list UI can toggle selection and visibility in place.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyBoardsHolder implements Serializable {

    @SerializedName("board_id")
    @Expose
    private int boardId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Ownership and follow state are strings, not booleans, so callers must compare the text
     * values.
     */
    @SerializedName("is_mine")
    @Expose
    private String isMine;
    @SerializedName("follow_status")
    @Expose
    private String followStatus;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("user_photo")
    @Expose
    private String userPhoto;
    @SerializedName("episode_count")
    @Expose
    private int episodeCount;
    @SerializedName("followers")
    @Expose
    private String followers;
    @SerializedName("last_updated")
    @Expose
    private String lastUpdated;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("selected")
    @Expose
    private boolean selected;
    @SerializedName("public_board")
    @Expose
    private boolean publicBoard;
    @SerializedName("description")
    @Expose
    private String description;

    public MyBoardsHolder(int boardId, String title, String image, String isMine, String followStatus, String username, String userPhoto, int episodeCount, String followers, String lastUpdated, String name, boolean selected, boolean publicBoard, String description) {
        this.boardId = boardId;
        this.title = title;
        this.image = image;
        this.isMine = isMine;
        this.followStatus = followStatus;
        this.username = username;
        this.userPhoto = userPhoto;
        this.episodeCount = episodeCount;
        this.followers = followers;
        this.lastUpdated = lastUpdated;
        this.name = name;
        this.selected = selected;
        this.publicBoard = publicBoard;
        this.description = description;
    }

    public int getBoardId() {
        return boardId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the image field, not description; the description text comes from getSubtitle.
     */
    public String getDescription() {
        return image;
    }

    /**
     * Returns the isMine field.
     */
    public String getImageUrl() {
        return isMine;
    }

    /**
     * Returns the userPhoto field.
     */
    public String getUrl() {
        return userPhoto;
    }

    public int getCount() {
        return episodeCount;
    }

    /**
     * Returns the followers string, not a user name.
     */
    public String getAuthor() {
        return followers;
    }

    public String getDate() {
        return lastUpdated;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the description field.
     */
    public String getSubtitle() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * isSelected and isChecked read the same flag, which setSelected changes.
     */
    public boolean isChecked() {
        return selected;
    }

    public boolean isPublic() {
        return publicBoard;
    }

    /**
     * Writes followStatus, which no getter here reads back.
     */
    public void setThumbnail(String followStatus) {
        this.followStatus = followStatus;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPublic(boolean publicBoard) {
        this.publicBoard = publicBoard;
    }
}
