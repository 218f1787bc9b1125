/*
 * Holds one user-activity feed entry that Gson fills from JSON, covering who acted, the episode
 * and show involved, and playback data such as audio and duration. The constructor copies twenty
 * arguments positionally, and there are no setters, so values stay as built or parsed. The getters
 * each return one field directly.
 */
package com.zentalor.android.feeditems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserActivityModel {

    @SerializedName("time_posted")
    @Expose
    private String timePosted;
    @SerializedName("user_pic")
    @Expose
    private String userPic;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("episode_desc")
    @Expose
    private String episodeDesc;
    @SerializedName("user_act_message")
    @Expose
    private String userActMessage;
    @SerializedName("episode_name")
    @Expose
    private String episodeName;
    @SerializedName("episode_id")
    @Expose
    private String episodeId;
    @SerializedName("show_name")
    @Expose
    private String showName;
    @SerializedName("listen_count")
    @Expose
    private String listenCount;
    @SerializedName("comment_count")
    @Expose
    private String commentCount;
    @SerializedName("show_id")
    @Expose
    private String showId;
    @SerializedName("audio_url")
    @Expose
    private String audioUrl;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("episode_image")
    @Expose
    private String episodeImage;
    /**
     * type and explicit are ints, so when their keys are absent they read as 0 after parsing.
     */
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("explicit")
    @Expose
    private int explicit;
    @SerializedName("share_url")
    @Expose
    private String shareUrl;
    @SerializedName("audio")
    @Expose
    private String audio;
    @SerializedName("audio_duration")
    @Expose
    private String audioDuration;

    /**
     * Assigns every field from its matching argument in declaration order; parsed instances skip
     * this, because Gson fills fields directly when no no-argument constructor exists.
     */
    public UserActivityModel(String timePosted, String userPic, String userName, String name, String episodeDesc, String userActMessage, String episodeName, String episodeId, String showName, String listenCount, String commentCount, String showId, String audioUrl, String duration, String episodeImage, int type, int explicit, String shareUrl, String audio, String audioDuration) {
        this.timePosted = timePosted;
        this.userPic = userPic;
        this.userName = userName;
        this.name = name;
        this.episodeDesc = episodeDesc;
        this.userActMessage = userActMessage;
        this.episodeName = episodeName;
        this.episodeId = episodeId;
        this.showName = showName;
        this.listenCount = listenCount;
        this.commentCount = commentCount;
        this.showId = showId;
        this.audioUrl = audioUrl;
        this.duration = duration;
        this.episodeImage = episodeImage;
        this.type = type;
        this.explicit = explicit;
        this.shareUrl = shareUrl;
        this.audio = audio;
        this.audioDuration = audioDuration;
    }

    public String getTimePosted() {
        return timePosted;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the name field, which is separate from user_name (getUserName), episode_name and
     * show_name.
     */
    public String getName() {
        return name;
    }

    public String getEpisodeDesc() {
        return episodeDesc;
    }

    /**
     * Returns episode_desc, the same value as getEpisodeDesc.
     */
    public String getDescription() {
        return episodeDesc;
    }

    public String getUserActMessage() {
        return userActMessage;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getShowName() {
        return showName;
    }

    public String getListenCount() {
        return listenCount;
    }

    public String getShowId() {
        return showId;
    }

    public String getDuration() {
        return duration;
    }

    public String getEpisodeImage() {
        return episodeImage;
    }

    /**
     * Returns the explicit flag as an int with no interpretation here.
     */
    public int getExplicit() {
        return explicit;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Returns the audio field, which is distinct from audio_url and audio_duration.
     */
    public String getAudio() {
        return audio;
    }
}
