/*
 * Holds one social feed entry: author name, username and image, activity text, post body, date,
 * like and comment counts, a liked flag and a list of tagged users. Gson fills it from JSON, or
 * the constructor does. Many getters are second or third names for one field. Only the like count
 * and liked flag can change afterwards, so a like toggle must update both through the setters to
 * stay consistent.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedItemHolder16 {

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
    @SerializedName("post")
    @Expose
    private String post;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Counts and the liked flag are strings, not numbers or booleans, so callers must parse them
     * before doing arithmetic or tests.
     */
    @SerializedName("like_count")
    @Expose
    private String likeCount;
    @SerializedName("comment_count")
    @Expose
    private String commentCount;
    @SerializedName("liked")
    @Expose
    private String liked;
    /**
     * Declared with a wildcard, so Gson picks the element types itself; callers must check and
     * cast each element before use.
     */
    @SerializedName("tag_users")
    @Expose
    private List<?> tagUsers;

    public FeedItemHolder16(String type, int contentId, String name, String username, String userImage, String activityText, String post, String date, String likeCount, String commentCount, String liked, List<?> tagUsers) {
        this.type = type;
        this.contentId = contentId;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.activityText = activityText;
        this.post = post;
        this.date = date;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.liked = liked;
        this.tagUsers = tagUsers;
    }

    public int getContentId() {
        return contentId;
    }

    public int getId() {
        return contentId;
    }

    public String getDisplayName() {
        return name;
    }

    /**
     * Returns the date field, the same value as getCaption and getPostDate, not a name.
     */
    public String getCommentAuthor() {
        return date;
    }

    /**
     * getHeadline, getDisplayName and getCommentTitle all return the name field.
     */
    public String getHeadline() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getAuthorUsername() {
        return username;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getAvatarUrl() {
        return userImage;
    }

    public String getAuthorImage() {
        return userImage;
    }

    public String getCommentTitle() {
        return name;
    }

    public String getCaption() {
        return date;
    }

    /**
     * getContent, getCommentText and getText all return the post body.
     */
    public String getContent() {
        return post;
    }

    public String getCommentText() {
        return post;
    }

    public String getText() {
        return post;
    }

    public String getPostDate() {
        return date;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getLiked() {
        return liked;
    }

    public String getLikedStatus() {
        return liked;
    }

    /**
     * Despite the "is" prefix, returns the liked string, not a boolean; it is the same value as
     * getLiked and getLikedStatus.
     */
    public String isLiked() {
        return liked;
    }

    /**
     * getMentions, getMentionedUsers and getTaggedUsers return the same list object, so a change
     * made through one is seen through the others.
     */
    public List<?> getMentions() {
        return tagUsers;
    }

    public List<?> getMentionedUsers() {
        return tagUsers;
    }

    public List<?> getTaggedUsers() {
        return tagUsers;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * setLiked and setLikedStatus both write the same field; the value read back by getLiked,
     * getLikedStatus and isLiked is whichever was set last.
     */
    public void setLiked(String liked) {
        this.liked = liked;
    }

    public void setLikedStatus(String liked) {
        this.liked = liked;
    }
}
