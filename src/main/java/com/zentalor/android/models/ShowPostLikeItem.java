/*
 * Gson model of one feed entry in which a user liked a show post. Its keys mostly match
 * ShowPostCommentItem, but the text comes from activity_message instead of activity_text, and
 * there is an episode_image key. Gson fills the fields by key and the getters only read them, most
 * of them in pairs over one field.
 */
package com.zentalor.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShowPostLikeItem {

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
     * show_id is text here, unlike the int in ShowPostCommentItem, so an id taken from one type
     * needs converting before it is compared with the other; a missing key gives null, not 0.
     */
    @SerializedName("show_id")
    @Expose
    private String showId;
    @SerializedName("show_name")
    @Expose
    private String showName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("categories")
    @Expose
    private String categories;
    @SerializedName("show_image")
    @Expose
    private String showImage;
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
    @SerializedName("episode_image")
    @Expose
    private String episodeImage;
    @SerializedName("subscriber_count")
    @Expose
    private String subscriberCount;

    /**
     * Stores each argument as given; Gson creates parsed instances without calling it.
     */
    public ShowPostLikeItem(int feedId, String name, String username, String userImage, String activityMessage, int contentId, String post, String showId, String showName, String description, String categories, String showImage, String timePosted, String likeCount, String commentCount, int explicit, String episodeImage, String subscriberCount) {
        this.feedId = feedId;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.activityMessage = activityMessage;
        this.contentId = contentId;
        this.post = post;
        this.showId = showId;
        this.showName = showName;
        this.description = description;
        this.categories = categories;
        this.showImage = showImage;
        this.timePosted = timePosted;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.explicit = explicit;
        this.episodeImage = episodeImage;
        this.subscriberCount = subscriberCount;
    }

    /**
     * getShowImageUrl and getShowImage return the same show_image value.
     */
    public String getShowImageUrl() {
        return showImage;
    }

    public String getShowImage() {
        return showImage;
    }

    public String getLikeCount() {
        return likeCount;
    }

    /**
     * getPostedTime and getTimePosted both return time_posted as the raw, unparsed string.
     */
    public String getPostedTime() {
        return timePosted;
    }

    public String getTimePosted() {
        return timePosted;
    }

    /**
     * Both user image getters return userImage.
     */
    public String getUserImageUrl() {
        return userImage;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUsername() {
        return username;
    }

    /**
     * getUserFullName and getDisplayName both return name; the handle comes from getUsername.
     */
    public String getUserFullName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    /**
     * Both message getters return activityMessage from the activity_message key.
     */
    public String getActivityMessage() {
        return activityMessage;
    }

    public String getActionMessage() {
        return activityMessage;
    }

    /**
     * getEpisodeName and getTitle both return showName, the show_name value.
     */
    public String getEpisodeName() {
        return showName;
    }

    public String getTitle() {
        return showName;
    }

    /**
     * Both description getters return the same description field.
     */
    public String getEpisodeDescription() {
        return description;
    }

    public String getDescription() {
        return description;
    }

    public String getSubscriberCount() {
        return subscriberCount;
    }

    public int getContentId() {
        return contentId;
    }

    /**
     * Returns the show id, not feedId or contentId, and gives the same value as getShowId.
     */
    public String getId() {
        return showId;
    }

    public String getShowId() {
        return showId;
    }
}
