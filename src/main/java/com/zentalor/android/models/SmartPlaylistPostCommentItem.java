/*
 * Gson model of a feed entry in which a user commented on a playlist post. The JSON calls the
 * playlist a board, so the board_id, board_name, board_image and board_description keys back the
 * playlist getters. Gson fills the fields by key and the getters only read them, several in pairs
 * over one field, and not every getter name matches its field.
 */
package com.zentalor.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmartPlaylistPostCommentItem {

    @SerializedName("feed_id")
    @Expose
    private int feedId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    @SerializedName("activity_text")
    @Expose
    private String activityText;
    @SerializedName("comment_count")
    @Expose
    private String commentCount;
    @SerializedName("content_id")
    @Expose
    private int contentId;
    @SerializedName("post")
    @Expose
    private String post;
    @SerializedName("playlist_post")
    @Expose
    private String playlistPost;
    /**
     * An int, so a missing board_id reads as 0 through getPlaylistId and getBoardId.
     */
    @SerializedName("board_id")
    @Expose
    private int boardId;
    @SerializedName("board_name")
    @Expose
    private String boardName;
    @SerializedName("board_image")
    @Expose
    private String boardImage;
    /**
     * owner_name and board_user_name are separate keys; getOwnerName returns only the first.
     */
    @SerializedName("owner_name")
    @Expose
    private String ownerName;
    @SerializedName("board_user_name")
    @Expose
    private String boardUserName;
    @SerializedName("board_description")
    @Expose
    private String boardDescription;
    @SerializedName("time_posted")
    @Expose
    private String timePosted;
    @SerializedName("like_count")
    @Expose
    private String likeCount;
    @SerializedName("comment_like_count")
    @Expose
    private String commentLikeCount;
    /**
     * Like the other counts, follower_count stays a string, so any arithmetic needs parsing that
     * handles null.
     */
    @SerializedName("follower_count")
    @Expose
    private String followerCount;
    @SerializedName("explicit")
    @Expose
    private int explicit;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Assigns every argument unchanged; Gson does not call it when parsing, so parsed objects get
     * their values only from their JSON keys.
     */
    public SmartPlaylistPostCommentItem(int feedId, String name, String username, String userImage, String activityText, String commentCount, int contentId, String post, String playlistPost, int boardId, String boardName, String boardImage, String ownerName, String boardUserName, String boardDescription, String timePosted, String likeCount, String commentLikeCount, String followerCount, int explicit, String type) {
        this.feedId = feedId;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.activityText = activityText;
        this.commentCount = commentCount;
        this.contentId = contentId;
        this.post = post;
        this.playlistPost = playlistPost;
        this.boardId = boardId;
        this.boardName = boardName;
        this.boardImage = boardImage;
        this.ownerName = ownerName;
        this.boardUserName = boardUserName;
        this.boardDescription = boardDescription;
        this.timePosted = timePosted;
        this.likeCount = likeCount;
        this.commentLikeCount = commentLikeCount;
        this.followerCount = followerCount;
        this.explicit = explicit;
        this.type = type;
    }

    public String getActivityText() {
        return activityText;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public int getContentId() {
        return contentId;
    }

    /**
     * Returns playlistPost, the post text, not boardDescription; the board description comes from
     * getPlaylistDetail or getBoardDescription.
     */
    public String getDescription() {
        return playlistPost;
    }

    public String getDisplayName() {
        return name;
    }

    public String getFollowerCount() {
        return followerCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getOwnerName() {
        return ownerName;
    }

    /**
     * getPlaylistId and getBoardId are two names for boardId.
     */
    public int getPlaylistId() {
        return boardId;
    }

    public int getBoardId() {
        return boardId;
    }

    /**
     * getPlaylistImage and getImageUrl both return board_image, not the user's image.
     */
    public String getPlaylistImage() {
        return boardImage;
    }

    public String getImageUrl() {
        return boardImage;
    }

    public String getTimePosted() {
        return timePosted;
    }

    /**
     * The title is boardName, not the post or the commenter's name.
     */
    public String getTitle() {
        return boardName;
    }

    public String getUserImage() {
        return userImage;
    }

    /**
     * getUserName and getUsername differ only in letter case and return the same username field.
     */
    public String getUserName() {
        return username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * getPlaylistDetail and getBoardDescription both return board_description.
     */
    public String getPlaylistDetail() {
        return boardDescription;
    }

    public String getBoardDescription() {
        return boardDescription;
    }
}
