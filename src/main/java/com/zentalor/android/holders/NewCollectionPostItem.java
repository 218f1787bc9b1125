/*
 * Holds one feed post about a collection: who posted it, the activity line, the collection id,
 * name and image, the post body and date, counts, a description and a liked marker. Gson or the
 * constructor fills it. Many getters return the same field under different names, and some names
 * do not match their field, so check the mapping before you display a value. Only the liked marker
 * and like count change later, so a like toggle should call both setters to keep them in step.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewCollectionPostItem {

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
    @SerializedName("collection_id")
    @Expose
    private int collectionId;
    @SerializedName("collection_name")
    @Expose
    private String collectionName;
    @SerializedName("collection_image")
    @Expose
    private String collectionImage;
    @SerializedName("post")
    @Expose
    private String post;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Counts and the liked marker are strings; callers parse them to count or test.
     */
    @SerializedName("like_count")
    @Expose
    private String likeCount;
    @SerializedName("comment_count")
    @Expose
    private String commentCount;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("is_liked")
    @Expose
    private String isLiked;

    public NewCollectionPostItem(String type, int contentId, String name, String username, String userImage, String activityText, int collectionId, String collectionName, String collectionImage, String post, String date, String likeCount, String commentCount, String description, String isLiked) {
        this.type = type;
        this.contentId = contentId;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.activityText = activityText;
        this.collectionId = collectionId;
        this.collectionName = collectionName;
        this.collectionImage = collectionImage;
        this.post = post;
        this.date = date;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.description = description;
        this.isLiked = isLiked;
    }

    public String getActivityText() {
        return activityText;
    }

    /**
     * Returns the date field, as getDate and getCreatedAt do.
     */
    public String getHeading() {
        return date;
    }

    /**
     * Returns activityText, the same value as getActivityText.
     */
    public String getSubtitle() {
        return activityText;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public String getCollectionName() {
        return collectionName;
    }

    /**
     * getTitle and getDisplayName return the poster's name, not collectionName.
     */
    public String getTitle() {
        return name;
    }

    public String getCollectionImage() {
        return collectionImage;
    }

    /**
     * getImageLink returns the same collectionImage as getCollectionImage.
     */
    public String getImageLink() {
        return collectionImage;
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
     * Returns the post body, not the description field; getDefaultText returns that.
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
     * Changes only the liked marker; the like count must be updated separately through
     * setLikeCount.
     */
    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
