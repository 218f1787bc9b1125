/*
 * Describes one notification row. Gson maps it from JSON, and setters can also fill it field by
 * field, since the class has no explicit constructor. The content fields cover a show, an episode,
 * a playlist board, a comment and the user involved. The boolean fields for load_more, the
 * today/week/earlier headers and the upper/lower separators describe list layout. Numeric ids are
 * boxed Integer values, so they stay null when the JSON key is absent, and a caller that unboxes
 * one must check for null first.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationItem {

    /**
     * Written by both setId and setNotificationId, and read through getNotificationId.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Boxed, so it is null rather than 0 when read_status is absent. Comparing it with an int
     * through unboxing then throws NullPointerException.
     */
    @SerializedName("read_status")
    @Expose
    private Integer readStatus;
    /**
     * Boxed like the other numbers here; it is null until Gson or setSection sets it.
     */
    @SerializedName("section")
    @Expose
    private Integer section;
    @SerializedName("last_update")
    @Expose
    private String lastUpdate;
    /**
     * Null when the notification carries no show_id.
     */
    @SerializedName("show_id")
    @Expose
    private Integer showId;
    @SerializedName("show_name")
    @Expose
    private String showName;
    @SerializedName("show_title")
    @Expose
    private String showTitle;
    @SerializedName("show_image")
    @Expose
    private String showImage;
    /**
     * Null when the notification carries no episode_id.
     */
    @SerializedName("episode_id")
    @Expose
    private Integer episodeId;
    @SerializedName("episode_title")
    @Expose
    private String episodeTitle;
    @SerializedName("episode_image")
    @Expose
    private String episodeImage;
    @SerializedName("episode_count")
    @Expose
    private Integer episodeCount;
    /**
     * Duration is kept as text, exactly as received.
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("audio_url")
    @Expose
    private String audioUrl;
    /**
     * Null when the notification carries no board_id.
     */
    @SerializedName("board_id")
    @Expose
    private Integer boardId;
    @SerializedName("board_name")
    @Expose
    private String boardName;
    @SerializedName("board_owner")
    @Expose
    private String boardOwner;
    @SerializedName("playlist_image")
    @Expose
    private String playlistImage;
    /**
     * Null when the notification carries no comment_id.
     */
    @SerializedName("comment_id")
    @Expose
    private Integer commentId;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    /**
     * Progress and played time are kept as strings, so callers must parse them before doing
     * arithmetic.
     */
    @SerializedName("progress")
    @Expose
    private String progress;
    @SerializedName("played_time")
    @Expose
    private String playedTime;
    /**
     * The load-more, header and separator flags are primitive booleans, so each is false when its
     * key is absent or its setter was never called.
     */
    @SerializedName("load_more")
    @Expose
    private boolean loadMore;
    @SerializedName("today_header")
    @Expose
    private boolean todayHeader;
    @SerializedName("week_header")
    @Expose
    private boolean weekHeader;
    @SerializedName("earlier_header")
    @Expose
    private boolean earlierHeader;
    @SerializedName("upper_separator")
    @Expose
    private boolean upperSeparator;
    @SerializedName("lower_separator")
    @Expose
    private boolean lowerSeparator;

    /**
     * Can return null when neither Gson nor a setter has set id.
     */
    public Integer getNotificationId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    public Integer getSection() {
        return section;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public Integer getShowId() {
        return showId;
    }

    public String getShowName() {
        return showName;
    }

    /**
     * Returns showImage, the value written by setShowImage.
     */
    public String getImageUrl() {
        return showImage;
    }

    public Integer getEpisodeId() {
        return episodeId;
    }

    public String getTitle() {
        return episodeTitle;
    }

    public String getMessage() {
        return message;
    }

    public Integer getEpisodeCount() {
        return episodeCount;
    }

    public String getDuration() {
        return duration;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public Integer getBoardId() {
        return boardId;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getPlaylistImage() {
        return playlistImage;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUsername() {
        return username;
    }

    public String getUserImage() {
        return userImage;
    }

    /**
     * False unless the JSON had upper_separator true or setUpperSeparator(true) was called.
     */
    public boolean hasUpperSeparator() {
        return upperSeparator;
    }

    /**
     * Writes the same id field as setNotificationId, so the last call of either wins.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setNotificationId(Integer id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

    public void setSection(Integer section) {
        this.section = section;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setShowId(Integer showId) {
        this.showId = showId;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public void setEpisodeId(Integer episodeId) {
        this.episodeId = episodeId;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setEpisodeImage(String episodeImage) {
        this.episodeImage = episodeImage;
    }

    public void setEpisodeCount(Integer episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setBoardId(Integer boardId) {
        this.boardId = boardId;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public void setBoardOwner(String boardOwner) {
        this.boardOwner = boardOwner;
    }

    public void setPlaylistImage(String playlistImage) {
        this.playlistImage = playlistImage;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setPlayedTime(String playedTime) {
        this.playedTime = playedTime;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * The today, week and earlier header flags are independent fields. Setting one does not clear
     * the others, so a caller that moves a row between sections must reset the rest itself.
     */
    public void setTodayHeader(boolean todayHeader) {
        this.todayHeader = todayHeader;
    }

    public void setWeekHeader(boolean weekHeader) {
        this.weekHeader = weekHeader;
    }

    public void setEarlierHeader(boolean earlierHeader) {
        this.earlierHeader = earlierHeader;
    }

    /**
     * The upper and lower separator flags are set independently, and either, both or neither may
     * be true.
     */
    public void setUpperSeparator(boolean upperSeparator) {
        this.upperSeparator = upperSeparator;
    }

    public void setLowerSeparator(boolean lowerSeparator) {
        this.lowerSeparator = lowerSeparator;
    }
}
