/*
 * Holds one board as read from or written to JSON with Gson, each field bound to the key in its
 * SerializedName annotation. Every field is a public String, so counts, dates and the private flag
 * arrive as text that callers must parse. The constructor fills every field except the private
 * flag, which the accessor pairs below share.
 */
package com.zentalor.android.database;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoardRecord {

    @SerializedName("id")
    @Expose
    public String boardId;
    @SerializedName("board_name")
    @Expose
    public String boardName;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("no_of_episodes")
    @Expose
    public String episodeCount;
    @SerializedName("followers")
    @Expose
    public String followers;
    @SerializedName("last_updated")
    @Expose
    public String updatedDate;
    @SerializedName("timestamp")
    @Expose
    public String timestamp;
    /**
     * The constructor leaves this null, so only Gson or one of the three setters gives it a value,
     * and both getters read this same field.
     */
    @SerializedName("private")
    @Expose
    public String isPrivate;

    public BoardRecord(String boardId, String boardName, String image, String episodeCount, String followers, String updatedDate, String timestamp) {
        this.boardId = boardId;
        this.boardName = boardName;
        this.image = image;
        this.episodeCount = episodeCount;
        this.followers = followers;
        this.updatedDate = updatedDate;
        this.timestamp = timestamp;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public String getPrivateFlag() {
        return isPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setPrivateFlag(String isPrivate) {
        this.isPrivate = isPrivate;
    }
}
