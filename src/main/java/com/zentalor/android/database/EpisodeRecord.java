/*
 * Holds an episode with its playback state, mapped to JSON keys by Gson: how far it has played is
 * kept as text in currentDuration, and type is a number. Two constructors fill overlapping sets of
 * fields in different orders. Many getters and two setters are extra names over one field, so one
 * write shows through every alias. Fields that a constructor skips keep their defaults, null for
 * text and 0 for ints.
 */
package com.zentalor.android.database;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EpisodeRecord {

    /**
     * Written by setId or Gson.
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
    @SerializedName("episode_duration")
    @Expose
    private String episodeDuration;
    @SerializedName("audio_file")
    @Expose
    private String audioFile;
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
    /**
     * Text rather than a number, so getCurrentDuration, getLabel, getTag and getPlayState all hand
     * back the same string for the caller to parse.
     */
    @SerializedName("current_duration")
    @Expose
    private String currentDuration;
    @SerializedName("explicit")
    @Expose
    private int explicit;
    /**
     * Set by the fifteen-argument constructor, setType or setOfflineSequence, while the
     * thirteen-argument constructor leaves it 0.
     */
    @SerializedName("type")
    @Expose
    private int type;

    /**
     * Empty form used by Gson and by building through the setters.
     */
    public EpisodeRecord() {
    }

    /**
     * Leaves isPlaying and type at 0, and takes commentCount after likeCount, unlike the other
     * constructor.
     */
    public EpisodeRecord(int episodeId, String episodeTitle, int showId, String showName, String episodeImage, String episodeDuration, String audioFile, String downloadLocation, int isLiked, int likeCount, int commentCount, String currentDuration, int explicit) {
        this.episodeId = episodeId;
        this.episodeTitle = episodeTitle;
        this.showId = showId;
        this.showName = showName;
        this.episodeImage = episodeImage;
        this.episodeDuration = episodeDuration;
        this.audioFile = audioFile;
        this.downloadLocation = downloadLocation;
        this.isLiked = isLiked;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.currentDuration = currentDuration;
        this.explicit = explicit;
    }

    /**
     * Takes commentCount second, right after episodeId, and adds isPlaying and type. In new
     * EpisodeRecord(5, 12, "Title", ...) the 12 becomes commentCount, whereas the
     * thirteen-argument form takes the title second and commentCount eleventh.
     */
    public EpisodeRecord(int episodeId, int commentCount, String episodeTitle, int showId, String showName, String episodeImage, String episodeDuration, String audioFile, String downloadLocation, int isPlaying, int isLiked, int likeCount, String currentDuration, int explicit, int type) {
        this.episodeId = episodeId;
        this.commentCount = commentCount;
        this.episodeTitle = episodeTitle;
        this.showId = showId;
        this.showName = showName;
        this.episodeImage = episodeImage;
        this.episodeDuration = episodeDuration;
        this.audioFile = audioFile;
        this.downloadLocation = downloadLocation;
        this.isPlaying = isPlaying;
        this.isLiked = isLiked;
        this.likeCount = likeCount;
        this.currentDuration = currentDuration;
        this.explicit = explicit;
        this.type = type;
    }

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
     * getTitle and getEpisodeName both return episodeTitle, as getEpisodeTitle does.
     */
    public String getTitle() {
        return episodeTitle;
    }

    /**
     * Reads the same field as getEpisodeImage and getImageUrl.
     */
    public String getImage() {
        return episodeImage;
    }

    /**
     * getSlug, getIconName and getImageName return showId as an int.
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

    public String getDownloadLocation() {
        return downloadLocation;
    }

    /**
     * Returns downloadLocation, the same value as getDownloadLocation.
     */
    public String getSummary() {
        return downloadLocation;
    }

    public int getIsPlaying() {
        return isPlaying;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getExplicit() {
        return explicit;
    }

    /**
     * getFlag, getPosition and getPlayCount all return explicit, so they report the explicit
     * argument given to either constructor.
     */
    public int getFlag() {
        return explicit;
    }

    public int getPosition() {
        return explicit;
    }

    public int getPlayCount() {
        return explicit;
    }

    /**
     * Returns the raw string stored by a constructor or by setCurrentDuration, which is null after
     * the empty constructor until that setter or Gson runs.
     */
    public String getCurrentDuration() {
        return currentDuration;
    }

    public String getLabel() {
        return currentDuration;
    }

    public String getTag() {
        return currentDuration;
    }

    public String getPlayState() {
        return currentDuration;
    }

    public int getType() {
        return type;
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

    public void setCurrentDuration(String currentDuration) {
        this.currentDuration = currentDuration;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Writes the same type field as setType, so getType returns whichever of the two ran last.
     */
    public void setOfflineSequence(int type) {
        this.type = type;
    }
}
