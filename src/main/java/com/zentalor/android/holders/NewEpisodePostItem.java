/*
 * Holds one feed post about an episode: the poster, action text, episode and show identity, post
 * title and date, counts, a description, liked state, share and audio URLs, duration and an int
 * called explicit. Gson or one of two constructors fills it. Most getters are extra names for one
 * field, and some names differ from the field they return. Only the like count and liked state can
 * change later, so update both when a like is toggled.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewEpisodePostItem {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("post_id")
    @Expose
    private int postId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    @SerializedName("action_text")
    @Expose
    private String actionText;
    @SerializedName("episode_id")
    @Expose
    private int episodeId;
    @SerializedName("episode_title")
    @Expose
    private String episodeTitle;
    @SerializedName("show_id")
    @Expose
    private int showId;
    @SerializedName("show_name")
    @Expose
    private String showName;
    @SerializedName("show_image")
    @Expose
    private String showImage;
    @SerializedName("post_title")
    @Expose
    private String postTitle;
    @SerializedName("post_date")
    @Expose
    private String postDate;
    /**
     * Counts and liked state are strings; parse them before arithmetic or comparison.
     */
    @SerializedName("like_count")
    @Expose
    private String likeCount;
    @SerializedName("comment_count")
    @Expose
    private String commentCount;
    @SerializedName("listen_count")
    @Expose
    private String listenCount;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("liked_status")
    @Expose
    private String likedStatus;
    @SerializedName("share_url")
    @Expose
    private String shareUrl;
    @SerializedName("audio_url")
    @Expose
    private String audioUrl;
    @SerializedName("duration")
    @Expose
    private String duration;
    /**
     * The only int flag here; getActivityType and getContentType both return it.
     */
    @SerializedName("explicit")
    @Expose
    private int explicit;

    /**
     * Full form: sets every field, including shareUrl, audioUrl and duration.
     */
    public NewEpisodePostItem(String type, int postId, String name, String username, String userImage, String actionText, int episodeId, String episodeTitle, int showId, String showName, String showImage, String postTitle, String postDate, String likeCount, String commentCount, String listenCount, String description, String likedStatus, String shareUrl, String audioUrl, String duration, int explicit) {
        this.type = type;
        this.postId = postId;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.actionText = actionText;
        this.episodeId = episodeId;
        this.episodeTitle = episodeTitle;
        this.showId = showId;
        this.showName = showName;
        this.showImage = showImage;
        this.postTitle = postTitle;
        this.postDate = postDate;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.listenCount = listenCount;
        this.description = description;
        this.likedStatus = likedStatus;
        this.shareUrl = shareUrl;
        this.audioUrl = audioUrl;
        this.duration = duration;
        this.explicit = explicit;
    }

    /**
     * Short form: leaves shareUrl, audioUrl and duration null, so getAudioUrl, getAudioFile,
     * getEpisodeDescription, getShowSlug and getDuration return null for such objects.
     */
    public NewEpisodePostItem(String type, int postId, String name, String username, String userImage, String actionText, int episodeId, String episodeTitle, int showId, String showName, String showImage, String postTitle, String postDate, String likeCount, String commentCount, String listenCount, String description, String likedStatus, int explicit) {
        this.type = type;
        this.postId = postId;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.actionText = actionText;
        this.episodeId = episodeId;
        this.episodeTitle = episodeTitle;
        this.showId = showId;
        this.showName = showName;
        this.showImage = showImage;
        this.postTitle = postTitle;
        this.postDate = postDate;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.listenCount = listenCount;
        this.description = description;
        this.likedStatus = likedStatus;
        this.explicit = explicit;
    }

    public String getShowImage() {
        return showImage;
    }

    /**
     * getImageUrl returns showImage, the same as getShowImage.
     */
    public String getImageUrl() {
        return showImage;
    }

    public String getUserImage() {
        return userImage;
    }

    /**
     * getUserPic returns userImage, the same as getUserImage.
     */
    public String getUserPic() {
        return userImage;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getLikedStatus() {
        return likedStatus;
    }

    public int getPostId() {
        return postId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    /**
     * Returns audioUrl, the same value as getAudioUrl.
     */
    public String getAudioFile() {
        return audioUrl;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    /**
     * getEpisodeName returns episodeTitle, the same as getEpisodeTitle.
     */
    public String getEpisodeName() {
        return episodeTitle;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    /**
     * Returns the episode id, not a position within the show.
     */
    public int getEpisodeNumber() {
        return episodeId;
    }

    /**
     * Returns shareUrl, not the description; getShowSlug returns the same URL.
     */
    public String getEpisodeDescription() {
        return shareUrl;
    }

    public String getShowSlug() {
        return shareUrl;
    }

    public int getShowId() {
        return showId;
    }

    public String getShowName() {
        return showName;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * getPostTitle and getSummary return the same postTitle.
     */
    public String getPostTitle() {
        return postTitle;
    }

    public String getSummary() {
        return postTitle;
    }

    /**
     * getActionText and getSubtitle return the same actionText.
     */
    public String getActionText() {
        return actionText;
    }

    public String getSubtitle() {
        return actionText;
    }

    public String getPostDate() {
        return postDate;
    }

    /**
     * Returns postDate exactly as received, with no conversion to a relative time.
     */
    public String getTimeAgo() {
        return postDate;
    }

    /**
     * getListenCount and getListens return the same string.
     */
    public String getListenCount() {
        return listenCount;
    }

    public String getListens() {
        return listenCount;
    }

    /**
     * getTag, getEpisodeDesc and getFallbackText all return description.
     */
    public String getTag() {
        return description;
    }

    public String getEpisodeDesc() {
        return description;
    }

    public String getFallbackText() {
        return description;
    }

    /**
     * Returns explicit as an int; this code gives no meaning to its values.
     */
    public int getActivityType() {
        return explicit;
    }

    public int getContentType() {
        return explicit;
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

    public String getName() {
        return name;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * setLikedStatus and setLiked write the same field; the last call wins.
     */
    public void setLikedStatus(String likedStatus) {
        this.likedStatus = likedStatus;
    }

    public void setLiked(String likedStatus) {
        this.likedStatus = likedStatus;
    }
}
