/*
 * Holds one feed entry about a like on a collection post, filled by Gson from the @SerializedName
 * keys or built by a constructor that takes all sixteen fields in order. Most getters come in
 * pairs that read one field under two names, such as getShowImageUrl and getCollectionImage.
 * Compared with the collection comment item, collectionId is a String here, and the activity text
 * comes from activity_message rather than activity_text. Code that handles both types must
 * therefore treat those fields separately.
 */
package com.zentalor.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectionPostLikeItem {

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
    /**
     * Read from activity_message, while the comment items use activity_text. JSON that carries
     * only activity_text leaves this field unset.
     */
    @SerializedName("activity_message")
    @Expose
    private String activityMessage;
    @SerializedName("content_id")
    @Expose
    private int contentId;
    @SerializedName("post")
    @Expose
    private String post;
    /**
     * A String here, where the collection comment item keeps an int. getId and getCollectionId
     * both return it unparsed.
     */
    @SerializedName("collection_id")
    @Expose
    private String collectionId;
    @SerializedName("collection_name")
    @Expose
    private String collectionName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("collection_image")
    @Expose
    private String collectionImage;
    @SerializedName("time_posted")
    @Expose
    private String timePosted;
    @SerializedName("like_count")
    @Expose
    private String likeCount;
    @SerializedName("comment_count")
    @Expose
    private String commentCount;
    @SerializedName("explicit")
    @Expose
    private int explicit;
    @SerializedName("share_url")
    @Expose
    private String shareUrl;

    /**
     * collectionName and description come before collectionImage here, unlike the comment item's
     * order. All three are Strings, so a call that mixes up the two orders still compiles.
     */
    public CollectionPostLikeItem(int feedId, String name, String username, String userImage, String activityMessage, int contentId, String post, String collectionId, String collectionName, String description, String collectionImage, String timePosted, String likeCount, String commentCount, int explicit, String shareUrl) {
        this.feedId = feedId;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.activityMessage = activityMessage;
        this.contentId = contentId;
        this.post = post;
        this.collectionId = collectionId;
        this.collectionName = collectionName;
        this.description = description;
        this.collectionImage = collectionImage;
        this.timePosted = timePosted;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.explicit = explicit;
        this.shareUrl = shareUrl;
    }

    /**
     * Returns the collection's image under a show-named getter. getCollectionImage returns the
     * same field.
     */
    public String getShowImageUrl() {
        return collectionImage;
    }

    public String getCollectionImage() {
        return collectionImage;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getUserImageUrl() {
        return userImage;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUsername() {
        return username;
    }

    public String getUserFullName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public String getActivityMessage() {
        return activityMessage;
    }

    public String getActionMessage() {
        return activityMessage;
    }

    /**
     * getEpisodeName and getTitle both return collectionName.
     */
    public String getEpisodeName() {
        return collectionName;
    }

    public String getTitle() {
        return collectionName;
    }

    public String getEpisodeDescription() {
        return description;
    }

    public String getDescription() {
        return description;
    }

    public int getContentId() {
        return contentId;
    }

    /**
     * Returns collectionId as the String it was stored as.
     */
    public String getId() {
        return collectionId;
    }

    public String getCollectionId() {
        return collectionId;
    }
}
