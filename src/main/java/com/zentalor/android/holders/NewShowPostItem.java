/*
 * Holds one show-related post for a feed. Gson fills it from JSON whose keys match the
 * @SerializedName values, or one of two constructors builds it. After creation, only the like
 * count, the liked flag and the subscription status can change, through setters. That lets a
 * screen update a post in place after a like or subscribe action without rebuilding it. Several
 * getters are aliases that return the same field under different names.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewShowPostItem {

    @SerializedName("type")
    @Expose
    private String type;
    /**
     * This is a primitive int, so a missing or null content_id key leaves it at 0 rather than
     * null.
     */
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
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("show_id")
    @Expose
    private int showId;
    @SerializedName("show_name")
    @Expose
    private String showName;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("show_image")
    @Expose
    private String showImage;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * The three counts are kept as strings. Any arithmetic on them, such as adding one to the like
     * count, must parse the text and format it back before calling setLikeCount.
     */
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("like_count")
    @Expose
    private String likeCount;
    @SerializedName("comment_count")
    @Expose
    private String commentCount;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * The liked state is text, not a boolean, so callers compare its string value, and setLiked
     * replaces it with whatever string is passed.
     */
    @SerializedName("liked_flag")
    @Expose
    private String likedFlag;
    @SerializedName("share_url")
    @Expose
    private String shareUrl;
    /**
     * Changed after creation through setSubscribed; it stays 0 for posts built with the shorter
     * constructor.
     */
    @SerializedName("subscribed_status")
    @Expose
    private int subscribedStatus;

    /**
     * Parameters follow the field declaration order one for one, so each argument lands in the
     * field of the same name.
     */
    public NewShowPostItem(String type, int contentId, String name, String username, String userImage, String subtitle, int showId, String showName, String category, String showImage, String title, String date, String count, String likeCount, String commentCount, String description, String likedFlag, String shareUrl, int subscribedStatus) {
        this.type = type;
        this.contentId = contentId;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.subtitle = subtitle;
        this.showId = showId;
        this.showName = showName;
        this.category = category;
        this.showImage = showImage;
        this.title = title;
        this.date = date;
        this.count = count;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.description = description;
        this.likedFlag = likedFlag;
        this.shareUrl = shareUrl;
        this.subscribedStatus = subscribedStatus;
    }

    /**
     * Sets the same fields as the full constructor except shareUrl and subscribedStatus. Those
     * keep their defaults, so getShareImage returns null and getSubscribedStatus returns 0 for
     * posts built this way.
     */
    public NewShowPostItem(String type, int contentId, String name, String username, String userImage, String subtitle, int showId, String showName, String category, String showImage, String title, String date, String count, String likeCount, String commentCount, String description, String likedFlag) {
        this.type = type;
        this.contentId = contentId;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.subtitle = subtitle;
        this.showId = showId;
        this.showName = showName;
        this.category = category;
        this.showImage = showImage;
        this.title = title;
        this.date = date;
        this.count = count;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.description = description;
        this.likedFlag = likedFlag;
    }

    /**
     * Returns showImage, the same value as getShowImage.
     */
    public String getShowImageUrl() {
        return showImage;
    }

    public String getShowImage() {
        return showImage;
    }

    /**
     * Returns userImage, the same value as getUserPic.
     */
    public String getUserImageUrl() {
        return userImage;
    }

    public String getUserPic() {
        return userImage;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    /**
     * Returns likedFlag, the same value as getLikedStatus, and reflects the latest setLiked call.
     */
    public String getLikedFlag() {
        return likedFlag;
    }

    public String getLikedStatus() {
        return likedFlag;
    }

    public int getContentId() {
        return contentId;
    }

    public String getShowName() {
        return showName;
    }

    public String getAuthorName() {
        return showName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Returns date, the same value as getPostDate.
     */
    public String getDate() {
        return date;
    }

    public String getPostDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getShowTitle() {
        return title;
    }

    public String getSummary() {
        return title;
    }

    public String getTagLabel() {
        return description;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns count as text, the same value as getEpisodeCount.
     */
    public String getCount() {
        return count;
    }

    public String getEpisodeCount() {
        return count;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public int getShowId() {
        return showId;
    }

    public int getShowSlug() {
        return showId;
    }

    public int getSubscribedStatus() {
        return subscribedStatus;
    }

    public String getShareImage() {
        return shareUrl;
    }

    /**
     * Stores the string as given, with no check that it is numeric.
     */
    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(String likedFlag) {
        this.likedFlag = likedFlag;
    }

    /**
     * Replaces the stored status with any int passed, with no range check.
     */
    public void setSubscribed(int subscribedStatus) {
        this.subscribedStatus = subscribedStatus;
    }
}
