/*
 * Describes one downloaded episode together with its show, with Gson mapping the fields to JSON
 * keys. The class declares no constructor, so the implicit no-argument one leaves every field at
 * null or 0 for Gson or the setters to fill. The stored download location is read back only
 * through getSummary. Several getters are second names over one field, so changing a field through
 * its setter changes every alias.
 */
package com.zentalor.android.database;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownloadedShow {

    /**
     * Written through setId or Gson.
     */
    @SerializedName("id")
    @Expose
    private int id;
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
    @SerializedName("episode_image")
    @Expose
    private String episodeImage;
    /**
     * Held as text, so any comparison or sum needs parsing first.
     */
    @SerializedName("episode_duration")
    @Expose
    private String episodeDuration;
    @SerializedName("audio_file")
    @Expose
    private String audioFile;
    /**
     * Serialized under the download_location key, which differs from the download_path key that
     * the download episode type uses.
     */
    @SerializedName("download_location")
    @Expose
    private String downloadLocation;
    @SerializedName("is_playing")
    @Expose
    private int isPlaying;
    @SerializedName("is_liked")
    @Expose
    private int isLiked;
    @SerializedName("like_count")
    @Expose
    private int likeCount;
    @SerializedName("comment_count")
    @Expose
    private int commentCount;
    @SerializedName("explicit")
    @Expose
    private int explicit;

    public int getEpisodeId() {
        return episodeId;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getEpisodeName() {
        return episodeTitle;
    }

    public int getShowId() {
        return showId;
    }

    public String getShowName() {
        return showName;
    }

    public String getEpisodeImage() {
        return episodeImage;
    }

    public String getImageUrl() {
        return episodeImage;
    }

    public String getEpisodeDuration() {
        return episodeDuration;
    }

    public String getDuration() {
        return episodeDuration;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public String getAudioUrl() {
        return audioFile;
    }

    /**
     * getSlug, getIconName and getImageName each return showId unchanged.
     */
    public int getSlug() {
        return showId;
    }

    public int getIconName() {
        return showId;
    }

    public int getImageName() {
        return showId;
    }

    /**
     * Returns the downloadLocation text, so it is null until setDownloadLocation or Gson fills it.
     */
    public String getSummary() {
        return downloadLocation;
    }

    /**
     * getFlag and getPosition both return the explicit value set by setExplicit.
     */
    public int getFlag() {
        return explicit;
    }

    public int getPosition() {
        return explicit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setShowId(int showId) {
        this.showId = showId;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setEpisodeImage(String episodeImage) {
        this.episodeImage = episodeImage;
    }

    public void setEpisodeDuration(String episodeDuration) {
        this.episodeDuration = episodeDuration;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public void setDownloadLocation(String downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public void setIsPlaying(int isPlaying) {
        this.isPlaying = isPlaying;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setExplicit(int explicit) {
        this.explicit = explicit;
    }
}
