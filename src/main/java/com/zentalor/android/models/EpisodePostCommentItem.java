/*
 * Holds one feed entry about a comment on an episode post, filled by Gson from the @SerializedName
 * keys or built by a constructor that takes all twenty-three fields in declaration order. It
 * carries the commenter, the episode with its audio URL and duration, the episode's show, and
 * counts and posting time as Strings. Several getters are aliases that read one field under two
 * names. Two comment counts are kept apart: commentCount from comment_count and rawCommentCount
 * from raw_comment_count.
 */
package com.zentalor.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EpisodePostCommentItem {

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
     * Separate from rawCommentCount; only getCommentCount returns this one.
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
    @SerializedName("episode_post")
    @Expose
    private String episodePost;
    @SerializedName("episode_id")
    @Expose
    private int episodeId;
    @SerializedName("episode_name")
    @Expose
    private String episodeName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("show_id")
    @Expose
    private int showId;
    @SerializedName("show_name")
    @Expose
    private String showName;
    @SerializedName("show_image")
    @Expose
    private String showImage;
    @SerializedName("time_posted")
    @Expose
    private String timePosted;
    @SerializedName("like_count")
    @Expose
    private String likeCount;
    /**
     * Stored beside commentCount under its own key and never reconciled with it here. Both
     * getRawCommentCount and getTotalComments return this field.
     */
    @SerializedName("raw_comment_count")
    @Expose
    private String rawCommentCount;
    @SerializedName("listen_count")
    @Expose
    private String listenCount;
    /**
     * An int read from explicit_type. The other feed items read their explicit value from the key
     * explicit.
     */
    @SerializedName("explicit_type")
    @Expose
    private int explicitType;
    @SerializedName("audio_url")
    @Expose
    private String audioUrl;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("share_url")
    @Expose
    private String shareUrl;

    /**
     * Adjacent Strings such as likeCount, rawCommentCount and listenCount share a type, so swapped
     * arguments compile without error.
     */
    public EpisodePostCommentItem(int feedId, String name, String username, String userImage, String activityText, String commentCount, int contentId, String post, String episodePost, int episodeId, String episodeName, String description, int showId, String showName, String showImage, String timePosted, String likeCount, String rawCommentCount, String listenCount, int explicitType, String audioUrl, String duration, String shareUrl) {
        this.feedId = feedId;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.activityText = activityText;
        this.commentCount = commentCount;
        this.contentId = contentId;
        this.post = post;
        this.episodePost = episodePost;
        this.episodeId = episodeId;
        this.episodeName = episodeName;
        this.description = description;
        this.showId = showId;
        this.showName = showName;
        this.showImage = showImage;
        this.timePosted = timePosted;
        this.likeCount = likeCount;
        this.rawCommentCount = rawCommentCount;
        this.listenCount = listenCount;
        this.explicitType = explicitType;
        this.audioUrl = audioUrl;
        this.duration = duration;
        this.shareUrl = shareUrl;
    }

    public String getActivityText() {
        return activityText;
    }

    public String getActivityMessage() {
        return activityText;
    }

    /**
     * getActorName and getDisplayName both return name.
     */
    public String getActorName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public int getContentId() {
        return contentId;
    }

    public String getDuration() {
        return duration;
    }

    public String getEpisodeDescription() {
        return description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * An int here. The episode like item keeps episode_id as a String.
     */
    public int getEpisodeId() {
        return episodeId;
    }

    /**
     * Returns showImage, the show's image, as getImageLink does. No episode image field is
     * declared.
     */
    public String getEpisodeImage() {
        return showImage;
    }

    public String getImageLink() {
        return showImage;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public int getExplicitType() {
        return explicitType;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getRawCommentCount() {
        return rawCommentCount;
    }

    /**
     * Returns rawCommentCount, not commentCount.
     */
    public String getTotalComments() {
        return rawCommentCount;
    }

    public int getShowId() {
        return showId;
    }

    public String getShowName() {
        return showName;
    }

    public String getTimePosted() {
        return timePosted;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserImageLink() {
        return userImage;
    }

    public String getUsername() {
        return username;
    }

    public String getUserName() {
        return username;
    }
}
