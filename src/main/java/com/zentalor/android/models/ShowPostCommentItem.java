/*
 * Gson model of one feed entry in which a user commented on a show post. Gson fills the private
 * fields from the JSON keys named in @SerializedName, and the getters only read them back, many of
 * them in pairs that return the same field under two names. Nothing is validated or converted, so
 * counts arrive and stay as strings.
 */
package com.zentalor.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShowPostCommentItem {

    /**
     * feed_id is an int, like contentId, showId and explicit, so a key missing from the JSON
     * leaves 0 here rather than null.
     */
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
     * This count and the other counts below are kept as the strings sent; a caller that needs a
     * number must parse them and cope with null or non-numeric text.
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
    @SerializedName("show_post")
    @Expose
    private String showPost;
    @SerializedName("show_id")
    @Expose
    private int showId;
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
    @SerializedName("subscriber_count")
    @Expose
    private String subscriberCount;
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
     * Assigns each argument unchanged, with no checks; Gson builds parsed instances without
     * calling this constructor, so their values come from the JSON keys alone.
     */
    public ShowPostCommentItem(int feedId, String name, String username, String userImage, String activityText, String commentCount, int contentId, String post, String showPost, int showId, String showName, String description, String categories, String showImage, String timePosted, String subscriberCount, String likeCount, String commentLikeCount, int explicit, String shareUrl, String type) {
        this.feedId = feedId;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.activityText = activityText;
        this.commentCount = commentCount;
        this.contentId = contentId;
        this.post = post;
        this.showPost = showPost;
        this.showId = showId;
        this.showName = showName;
        this.description = description;
        this.categories = categories;
        this.showImage = showImage;
        this.timePosted = timePosted;
        this.subscriberCount = subscriberCount;
        this.likeCount = likeCount;
        this.commentLikeCount = commentLikeCount;
        this.explicit = explicit;
        this.shareUrl = shareUrl;
        this.type = type;
    }

    /**
     * getActionText and getActivityMessage both return activityText, read from activity_text.
     */
    public String getActionText() {
        return activityText;
    }

    public String getActivityMessage() {
        return activityText;
    }

    public int getContentId() {
        return contentId;
    }

    /**
     * getDisplayName and getFullName are two names for the same name field; the handle comes from
     * getUsername.
     */
    public String getDisplayName() {
        return name;
    }

    public String getFullName() {
        return name;
    }

    /**
     * Both description getters return the one description value; there is no separate episode
     * text.
     */
    public String getEpisodeDescription() {
        return description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * getEpisodeTitle and getEpisodeName both return showName, the show_name value.
     */
    public String getEpisodeTitle() {
        return showName;
    }

    public String getEpisodeName() {
        return showName;
    }

    /**
     * getPostType and getType both return the raw type string unparsed.
     */
    public String getPostType() {
        return type;
    }

    public String getType() {
        return type;
    }

    public int getShowId() {
        return showId;
    }

    /**
     * Image getters come in pairs: both show image getters return showImage, and both user image
     * getters return userImage.
     */
    public String getShowImageUrl() {
        return showImage;
    }

    public String getShowImageLink() {
        return showImage;
    }

    public String getSubscriberCount() {
        return subscriberCount;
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
