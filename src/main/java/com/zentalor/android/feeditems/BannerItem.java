/*
 * Carries one banner entry of a feed, covering board, show and episode details, and has getters
 * only. Gson fills it from the SerializedName keys, or the seventeen-argument constructor does.
 * Every field except type is text, so the caller must parse counts and durations.
 */
package com.zentalor.android.feeditems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerItem {

    /**
     * Kept as a String, so any check against a feed type is a text comparison.
     */
    @SerializedName("feed_type")
    @Expose
    private String feedType;
    @SerializedName("last_update")
    @Expose
    private String lastUpdate;
    @SerializedName("board_name")
    @Expose
    private String boardName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("board_id")
    @Expose
    private String boardId;
    @SerializedName("display_text")
    @Expose
    private String displayText;
    @SerializedName("episode_name")
    @Expose
    private String episodeName;
    @SerializedName("show_name")
    @Expose
    private String showName;
    /**
     * The only int field, which Gson leaves at 0 when the key is absent.
     */
    @SerializedName("type")
    @Expose
    private int type;
    /**
     * showId and episodeId are strings here, unlike the int ids in the database classes.
     */
    @SerializedName("show_id")
    @Expose
    private String showId;
    @SerializedName("episode_id")
    @Expose
    private String episodeId;
    @SerializedName("audio")
    @Expose
    private String audio;
    /**
     * listenCount and commentCount are strings, so any arithmetic on them needs parsing first.
     */
    @SerializedName("listen_count")
    @Expose
    private String listenCount;
    @SerializedName("comment_count")
    @Expose
    private String commentCount;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("episode_image")
    @Expose
    private String episodeImage;
    /**
     * Two images are kept under separate keys, one for the board and one for the episode.
     */
    @SerializedName("board_image")
    @Expose
    private String boardImage;

    /**
     * The first two parameters are lastUpdate and then feedType, the reverse of the field order,
     * so a call written against field order swaps those two strings without a compile error. The
     * other fifteen parameters follow field order, with type as the ninth argument.
     */
    public BannerItem(String lastUpdate, String feedType, String boardName, String description, String boardId, String displayText, String episodeName, String showName, int type, String showId, String episodeId, String audio, String listenCount, String commentCount, String duration, String episodeImage, String boardImage) {
        this.lastUpdate = lastUpdate;
        this.feedType = feedType;
        this.boardName = boardName;
        this.description = description;
        this.boardId = boardId;
        this.displayText = displayText;
        this.episodeName = episodeName;
        this.showName = showName;
        this.type = type;
        this.showId = showId;
        this.episodeId = episodeId;
        this.audio = audio;
        this.listenCount = listenCount;
        this.commentCount = commentCount;
        this.duration = duration;
        this.episodeImage = episodeImage;
        this.boardImage = boardImage;
    }

    public String getTimePosted() {
        return lastUpdate;
    }

    public String getUserPic() {
        return boardName;
    }

    public String getUserName() {
        return description;
    }

    public String getName() {
        return boardId;
    }

    public String getEpisodeName() {
        return displayText;
    }

    public String getEpisodeId() {
        return episodeName;
    }

    public String getShowName() {
        return showName;
    }

    public String getListenCount() {
        return showId;
    }

    public String getShowId() {
        return episodeId;
    }

    public String getAudio() {
        return audio;
    }

    public String getCommentCount() {
        return listenCount;
    }

    public String getEpisodeImage() {
        return duration;
    }

    public String getShareUrl() {
        return episodeImage;
    }

    public String getEpisodeDesc() {
        return boardImage;
    }

    public String getDuration() {
        return commentCount;
    }

    public String getUserActMessage() {
        return feedType;
    }
}
