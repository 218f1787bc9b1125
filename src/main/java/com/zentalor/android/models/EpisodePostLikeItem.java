/*
 * Holds one feed entry about a like on an episode post, filled by Gson from the @SerializedName
 * keys or built by a constructor that takes all twenty-two fields in declaration order. It
 * declares no accessors. Its keys differ from the other feed items: the poster's picture is
 * profile_photo rather than user_image, the time is date_time rather than time_posted, and
 * episode_id and show_id are read as Strings.
 */
package com.zentalor.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EpisodePostLikeItem {

    @SerializedName("date_time")
    @Expose
    private String dateTime;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("item_description")
    @Expose
    private String itemDescription;
    @SerializedName("activity_text")
    @Expose
    private String activityText;
    @SerializedName("episode_name")
    @Expose
    private String episodeName;
    /**
     * A String here, while the episode comment item reads episode_id as an int.
     */
    @SerializedName("episode_id")
    @Expose
    private String episodeId;
    @SerializedName("show_name")
    @Expose
    private String showName;
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("duration")
    @Expose
    private String duration;
    /**
     * Also a String, unlike the int showId of the episode comment item.
     */
    @SerializedName("show_id")
    @Expose
    private String showId;
    @SerializedName("audio_url")
    @Expose
    private String audioUrl;
    @SerializedName("date_format")
    @Expose
    private String dateFormat;
    @SerializedName("show_image")
    @Expose
    private String showImage;
    /**
     * An int, whereas the collection comment and playlist items keep type as a String.
     */
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("explicit")
    @Expose
    private int explicit;
    @SerializedName("share_image")
    @Expose
    private String shareImage;
    @SerializedName("cover_image")
    @Expose
    private String coverImage;
    @SerializedName("post_id")
    @Expose
    private int postId;
    @SerializedName("post")
    @Expose
    private String post;
    @SerializedName("episode_comment")
    @Expose
    private String episodeComment;

    /**
     * Of the twenty-two parameters, only type, explicit and postId are ints. The rest are Strings,
     * so argument order must match the field order exactly, because a swap between Strings still
     * compiles.
     */
    public EpisodePostLikeItem(String dateTime, String profilePhoto, String username, String name, String itemDescription, String activityText, String episodeName, String episodeId, String showName, String key, String duration, String showId, String audioUrl, String dateFormat, String showImage, int type, int explicit, String shareImage, String coverImage, int postId, String post, String episodeComment) {
        this.dateTime = dateTime;
        this.profilePhoto = profilePhoto;
        this.username = username;
        this.name = name;
        this.itemDescription = itemDescription;
        this.activityText = activityText;
        this.episodeName = episodeName;
        this.episodeId = episodeId;
        this.showName = showName;
        this.key = key;
        this.duration = duration;
        this.showId = showId;
        this.audioUrl = audioUrl;
        this.dateFormat = dateFormat;
        this.showImage = showImage;
        this.type = type;
        this.explicit = explicit;
        this.shareImage = shareImage;
        this.coverImage = coverImage;
        this.postId = postId;
        this.post = post;
        this.episodeComment = episodeComment;
    }
}
