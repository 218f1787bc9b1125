/*
 * Holds an episode as it appears in a board's list, with Gson binding each field to its
 * SerializedName key. The ten-argument constructor covers the episode, show, audio, liked and
 * count fields. It leaves boardListId, downloadPath, isPlaying and explicit at null or 0 until
 * their setters or Gson set them. Several getters are second names over one field, so each setter
 * changes every alias that reads it.
 */
package com.zentalor.android.database;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EpisodeEntity {

    /**
     * Set through setBoardListId or Gson.
     */
    @SerializedName("board_list_id")
    @Expose
    private int boardListId;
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
    /**
     * Not a constructor argument, so getDownloadPath and getSummary both return null until
     * setDownloadPath runs or Gson fills it.
     */
    @SerializedName("download_path")
    @Expose
    private String downloadPath;
    /**
     * Int flag that the constructor leaves at 0, so only setIsPlaying or Gson changes it.
     */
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

    /**
     * Empty form for building through Gson or the setters, with text fields starting null and ints
     * at 0.
     */
    public EpisodeEntity() {
    }

    /**
     * Neighbouring String arguments such as episodeImage, episodeDuration and audioFile, and the
     * three trailing ints, can be swapped without a compile error, so callers must keep this
     * order.
     */
    public EpisodeEntity(int episodeId, String episodeTitle, int showId, String showName, String episodeImage, String episodeDuration, String audioFile, int isLiked, int likeCount, int commentCount) {
        this.episodeId = episodeId;
        this.episodeTitle = episodeTitle;
        this.showId = showId;
        this.showName = showName;
        this.episodeImage = episodeImage;
        this.episodeDuration = episodeDuration;
        this.audioFile = audioFile;
        this.isLiked = isLiked;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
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

    /**
     * Reads the same field as getEpisodeImage.
     */
    public String getImageUrl() {
        return episodeImage;
    }

    public String getEpisodeDuration() {
        return episodeDuration;
    }

    /**
     * Returns the duration as stored text, the same value as getEpisodeDuration.
     */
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
     * Returns showId as an int.
     */
    public int getTag() {
        return showId;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getSummary() {
        return downloadPath;
    }

    /**
     * Reads isLiked, so it follows setIsLiked and matches getIsLiked.
     */
    public int getState() {
        return isLiked;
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
     * getFlag and getPosition, like getExplicit, return explicit. The constructor never sets that
     * field, so they give 0 unless setExplicit or Gson has run.
     */
    public int getFlag() {
        return explicit;
    }

    public int getPosition() {
        return explicit;
    }

    public void setBoardListId(int boardListId) {
        this.boardListId = boardListId;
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

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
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
