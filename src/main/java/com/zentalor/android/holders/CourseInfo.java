/*
 * Carries one audio entry: its list position, episode and show ids, names, image, audio file,
 * duration and share link. Gson fills the fields from the JSON keys named in the annotations, or
 * the constructor sets them. Callers read the values back through getters, several of which return
 * the same field under another name. Only the audio file can change after construction, through
 * either of two setters.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CourseInfo {

    @SerializedName("position")
    @Expose
    private int position;
    @SerializedName("episode_id")
    @Expose
    private int episodeId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("show_name")
    @Expose
    private String showName;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("audio_file")
    @Expose
    private String audioFile;
    @SerializedName("show_id")
    @Expose
    private int showId;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("share_link")
    @Expose
    private String shareLink;

    /**
     * Copies nine of its arguments into the fields of the same name; the other arguments are not
     * kept by this object.
     */
    public CourseInfo(int position, int episodeId, String audioUrl, String name, String showName, String author, int type, String image,
                      String audioFile, int showId, String duration, int likeCount, int commentCount, int listenCount, String shareLink) {
        this.position = position;
        this.episodeId = episodeId;
        this.name = name;
        this.showName = showName;
        this.image = image;
        this.audioFile = audioFile;
        this.showId = showId;
        this.duration = duration;
        this.shareLink = shareLink;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the same position value as getPosition.
     */
    public int getLevel() {
        return position;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    /**
     * Returns episodeId, the same value as getEpisodeId.
     */
    public int getSequence() {
        return episodeId;
    }

    public String getName() {
        return name;
    }

    public String getShowName() {
        return showName;
    }

    public String getImage() {
        return image;
    }

    public String getAudioFile() {
        return audioFile;
    }

    /**
     * setAudioFile and setAudioUrl both overwrite audioFile, so whichever runs last decides what
     * getAudioFile returns.
     */
    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public void setAudioUrl(String audioFile) {
        this.audioFile = audioFile;
    }

    public int getShowId() {
        return showId;
    }

    /**
     * The duration is kept as the raw string from the JSON or constructor, with no parsing into a
     * number.
     */
    public String getDuration() {
        return duration;
    }

    public String getShareLink() {
        return shareLink;
    }
}
