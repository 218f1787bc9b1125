/*
 * Holds one feed post about a playlist: the poster, activity line, playlist id, name and image,
 * post body, date, counts, description, liked marker, owner name and a follow state. Gson or the
 * constructor fills it. Getters expose the same field under several names, and some names differ
 * from their field. The liked marker, like count and follow state can each change later through
 * their own setter, independently of one another.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewPlaylistPostItem {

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
    @SerializedName("playlist_id")
    @Expose
    private int playlistId;
    @SerializedName("playlist_name")
    @Expose
    private String playlistName;
    @SerializedName("playlist_image")
    @Expose
    private String playlistImage;
    @SerializedName("post")
    @Expose
    private String post;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Counts, liked marker and follow state are all strings; callers parse them as needed.
     */
    @SerializedName("like_count")
    @Expose
    private String likeCount;
    @SerializedName("comment_count")
    @Expose
    private String commentCount;
    @SerializedName("follower_count")
    @Expose
    private String followerCount;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("is_liked")
    @Expose
    private String isLiked;
    @SerializedName("owner_name")
    @Expose
    private String ownerName;
    @SerializedName("follow_state")
    @Expose
    private String followState;

    public NewPlaylistPostItem(String type, int contentId, String name, String username, String userImage, String activityText, int playlistId, String playlistName, String playlistImage, String post, String date, String likeCount, String commentCount, String followerCount, String description, String isLiked, String ownerName) {
        this.type = type;
        this.contentId = contentId;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.activityText = activityText;
        this.playlistId = playlistId;
        this.playlistName = playlistName;
        this.playlistImage = playlistImage;
        this.post = post;
        this.date = date;
        this.likeCount = likeCount;
        this.followState = likeCount;
        this.commentCount = commentCount;
        this.followerCount = followerCount;
        this.description = description;
        this.isLiked = isLiked;
        this.ownerName = ownerName;
    }

    public String getActivityText() {
        return activityText;
    }

    /**
     * Returns date, as getDate and getCreatedAt also do.
     */
    public String getHeading() {
        return date;
    }

    /**
     * Returns activityText, the same as getActivityText.
     */
    public String getSubtitle() {
        return activityText;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    /**
     * getTitle and getDisplayName return the poster's name, not playlistName.
     */
    public String getTitle() {
        return name;
    }

    public String getPlaylistImage() {
        return playlistImage;
    }

    /**
     * getImageLink returns the same playlistImage as getPlaylistImage.
     */
    public String getImageLink() {
        return playlistImage;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public int getContentId() {
        return contentId;
    }

    public String getDate() {
        return date;
    }

    public String getCreatedAt() {
        return date;
    }

    /**
     * Returns the post body; the description field comes from getDefaultText.
     */
    public String getDescription() {
        return post;
    }

    public String getDefaultText() {
        return description;
    }

    public String getDisplayName() {
        return name;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public String getLikeCount() {
        return likeCount;
    }

    /**
     * getLikedByText and getPostText also return the post body.
     */
    public String getLikedByText() {
        return post;
    }

    public String getPostText() {
        return post;
    }

    /**
     * getCount and getItemCount return followerCount, not a number of playlist items.
     */
    public String getCount() {
        return followerCount;
    }

    public String getItemCount() {
        return followerCount;
    }

    public String getOwnerName() {
        return ownerName;
    }

    /**
     * getAuthor returns ownerName, the same as getOwnerName.
     */
    public String getAuthor() {
        return ownerName;
    }

    public String getFollowState() {
        return followState;
    }

    public String getUserImage() {
        return userImage;
    }

    /**
     * getUserName and getUsername return the same username.
     */
    public String getUserName() {
        return username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Changes only the liked marker; call setLikeCount as well to keep the count in step.
     */
    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Replaces followState outright, so getFollowState returns this value from then on.
     */
    public void setFollowState(String followState) {
        this.followState = followState;
    }
}
