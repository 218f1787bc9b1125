/*
 * Holds one playlist (board) post for a feed, built by Gson from JSON or by the single
 * constructor. After creation, the like count, the liked value and the follow status can be
 * changed through setters. Many getters are aliases, so several accessor names read the same
 * field. Counts and the liked value are kept as strings, exactly as received.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewSmartPlaylistPostItem {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("content_id")
    @Expose
    private int contentId;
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
    /**
     * This is a primitive int, so it is 0 when board_id is absent from the JSON.
     */
    @SerializedName("board_id")
    @Expose
    private int boardId;
    @SerializedName("board_name")
    @Expose
    private String boardName;
    @SerializedName("playlist_image")
    @Expose
    private String playlistImage;
    @SerializedName("post")
    @Expose
    private String post;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("like_count")
    @Expose
    private String likeCount;
    @SerializedName("comment_count")
    @Expose
    private String commentCount;
    /**
     * Kept as text. It is read back through both getCount and getCountText.
     */
    @SerializedName("follower_count")
    @Expose
    private String followerCount;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * The liked state is text. It is read through getLiked, getLikedStatus and isLiked, and
     * written by both setLiked and setLikedStatus.
     */
    @SerializedName("liked")
    @Expose
    private String liked;
    @SerializedName("author_name")
    @Expose
    private String authorName;
    /**
     * Can be replaced later through setFollowStatus.
     */
    @SerializedName("follow_status")
    @Expose
    private String followStatus;

    /**
     * Parameters follow the field declaration order, from type through authorName.
     */
    public NewSmartPlaylistPostItem(String type, int contentId, String name, String username, String userImage, String activityText, int boardId, String boardName, String playlistImage, String post, String date, String likeCount, String commentCount, String followerCount, String description, String liked, String authorName) {
        this.type = type;
        this.contentId = contentId;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.activityText = activityText;
        this.boardId = boardId;
        this.boardName = boardName;
        this.playlistImage = playlistImage;
        this.post = post;
        this.date = date;
        this.likeCount = likeCount;
        this.followStatus = likeCount;
        this.commentCount = commentCount;
        this.followerCount = followerCount;
        this.description = description;
        this.liked = liked;
        this.authorName = authorName;
    }

    public String getActivityText() {
        return activityText;
    }

    public String getSubtitle() {
        return activityText;
    }

    public String getSecondaryTitle() {
        return name;
    }

    public int getBoardId() {
        return boardId;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getTitle() {
        return name;
    }

    public String getDuration() {
        return boardName;
    }

    /**
     * getPlaylistImage, getPlaylistImageUrl and getImageUrl all return playlistImage.
     */
    public String getPlaylistImage() {
        return playlistImage;
    }

    public String getPlaylistImageUrl() {
        return playlistImage;
    }

    public String getImageUrl() {
        return playlistImage;
    }

    public String getCommentCount() {
        return commentCount;
    }

    /**
     * Returns contentId, the same value as getId.
     */
    public int getContentId() {
        return contentId;
    }

    public int getId() {
        return contentId;
    }

    /**
     * Returns date, the same value as getCreatedAt.
     */
    public String getDate() {
        return date;
    }

    public String getCreatedAt() {
        return date;
    }

    /**
     * Returns description, the same value as getPlaylistDescription.
     */
    public String getDescription() {
        return description;
    }

    public String getPlaylistDescription() {
        return description;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getBodyText() {
        return post;
    }

    public String getName() {
        return post;
    }

    public String getTags() {
        return post;
    }

    public String getCount() {
        return followerCount;
    }

    public String getCountText() {
        return followerCount;
    }

    /**
     * Returns authorName, the same value as getAuthor.
     */
    public String getAuthorName() {
        return authorName;
    }

    public String getAuthor() {
        return authorName;
    }

    public String getLikedStatus() {
        return liked;
    }

    public String getLiked() {
        return liked;
    }

    /**
     * Despite the is- prefix, this returns the raw liked string rather than a boolean. It gives
     * the same value as getLiked and getLikedStatus.
     */
    public String isLiked() {
        return liked;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    /**
     * Returns userImage, the same value as getUserImageUrl.
     */
    public String getUserImage() {
        return userImage;
    }

    public String getUserImageUrl() {
        return userImage;
    }

    public String getUsername() {
        return username;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Writes the same field as setLikedStatus, so either call changes what all three liked getters
     * return.
     */
    public void setLiked(String liked) {
        this.liked = liked;
    }

    public void setLikedStatus(String liked) {
        this.liked = liked;
    }

    /**
     * Stores the string as given, with no check on its content.
     */
    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }
}
