/*
 * Holds one feed entry about a comment on a collection post, filled by Gson from the
 * @SerializedName keys or built by one constructor that takes every field in declaration order.
 * Values are read back only through getters, and several getters return the same field under
 * different names. The episode-named getters return collection fields: getEpisodeTitle gives
 * collectionName and getImageUrl gives collectionImage. Counts are kept as Strings and ids as
 * ints, and nothing here converts between the two.
 */
package com.zentalor.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectionPostCommentItem {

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
    /**
     * Kept as a String, unlike the int ids, so any arithmetic on it must parse it first.
     */
    @SerializedName("comment_count")
    @Expose
    private String commentCount;
    @SerializedName("content_id")
    @Expose
    private int contentId;
    @SerializedName("post")
    @Expose
    private String post;
    @SerializedName("collection_post")
    @Expose
    private String collectionPost;
    @SerializedName("collection_id")
    @Expose
    private int collectionId;
    @SerializedName("collection_image")
    @Expose
    private String collectionImage;
    @SerializedName("collection_name")
    @Expose
    private String collectionName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("time_posted")
    @Expose
    private String timePosted;
    @SerializedName("like_count")
    @Expose
    private String likeCount;
    @SerializedName("comment_like_count")
    @Expose
    private String commentLikeCount;
    @SerializedName("explicit")
    @Expose
    private int explicit;
    @SerializedName("share_url")
    @Expose
    private String shareUrl;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Takes nineteen values in declaration order. Swapping two adjacent String arguments, such as
     * likeCount and commentLikeCount, still compiles and silently puts each value in the other's
     * field.
     */
    public CollectionPostCommentItem(int feedId, String name, String username, String userImage, String activityText, String commentCount, int contentId, String post, String collectionPost, int collectionId, String collectionImage, String collectionName, String description, String timePosted, String likeCount, String commentLikeCount, int explicit, String shareUrl, String type) {
        this.feedId = feedId;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.activityText = activityText;
        this.commentCount = commentCount;
        this.contentId = contentId;
        this.post = post;
        this.collectionPost = collectionPost;
        this.collectionId = collectionId;
        this.collectionImage = collectionImage;
        this.collectionName = collectionName;
        this.description = description;
        this.timePosted = timePosted;
        this.likeCount = likeCount;
        this.commentLikeCount = commentLikeCount;
        this.explicit = explicit;
        this.shareUrl = shareUrl;
        this.type = type;
    }

    /**
     * getActionText and getActivityMessage both return activityText, read from the key
     * activity_text.
     */
    public String getActionText() {
        return activityText;
    }

    public String getActivityMessage() {
        return activityText;
    }

    /**
     * An int here, while the collection like item keeps collection_id as a String.
     */
    public int getCollectionId() {
        return collectionId;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public int getContentId() {
        return contentId;
    }

    /**
     * getDisplayName and getFullName both return name.
     */
    public String getDisplayName() {
        return name;
    }

    public String getFullName() {
        return name;
    }

    /**
     * Despite the episode prefix, this returns the same description field as getDescription.
     */
    public String getEpisodeDescription() {
        return description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns collectionName, as getEpisodeName does.
     */
    public String getEpisodeTitle() {
        return collectionName;
    }

    public String getEpisodeName() {
        return collectionName;
    }

    /**
     * getImageUrl and getShowImageLink return the collection's image, not the poster's. For
     * userImage, call getUserImageUrl or getUserImageLink.
     */
    public String getImageUrl() {
        return collectionImage;
    }

    public String getShowImageLink() {
        return collectionImage;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getTimePosted() {
        return timePosted;
    }

    public String getUserImageUrl() {
        return userImage;
    }

    public String getUserImageLink() {
        return userImage;
    }

    public String getUsername() {
        return username;
    }
}
