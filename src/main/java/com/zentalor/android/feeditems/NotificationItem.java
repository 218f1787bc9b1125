/*
 * Holds one notification entry parsed by Gson from the keys in each @SerializedName. It has no
 * setters, so its values are fixed once built. Each getter returns a single field, but for most of
 * them the getter's name and the field it returns differ, so pair them by the comments below
 * rather than by name.
 */
package com.zentalor.android.feeditems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationItem {

    @SerializedName("last_update")
    @Expose
    private String lastUpdate;
    @SerializedName("show_name")
    @Expose
    private String showName;
    @SerializedName("display_text")
    @Expose
    private String displayText;
    @SerializedName("episode_name")
    @Expose
    private String episodeName;
    /**
     * Parsed as an int, so a missing count key leaves 0.
     */
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("show_id")
    @Expose
    private String showId;
    @SerializedName("show_image")
    @Expose
    private String showImage;
    @SerializedName("listen_count")
    @Expose
    private String listenCount;
    @SerializedName("series_flag")
    @Expose
    private String seriesFlag;
    @SerializedName("episode_image")
    @Expose
    private String episodeImage;
    @SerializedName("audio")
    @Expose
    private String audio;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("episode_id")
    @Expose
    private String episodeId;

    /**
     * Stores all thirteen arguments in order; Gson parsing does not pass through it, as there is
     * no no-argument constructor.
     */
    public NotificationItem(String lastUpdate, String showName, String displayText, String episodeName, int count, String showId, String showImage, String listenCount, String seriesFlag, String episodeImage, String audio, String duration, String episodeId) {
        this.lastUpdate = lastUpdate;
        this.showName = showName;
        this.displayText = displayText;
        this.episodeName = episodeName;
        this.count = count;
        this.showId = showId;
        this.showImage = showImage;
        this.listenCount = listenCount;
        this.seriesFlag = seriesFlag;
        this.episodeImage = episodeImage;
        this.audio = audio;
        this.duration = duration;
        this.episodeId = episodeId;
    }

    /**
     * Returns last_update.
     */
    public String getId() {
        return lastUpdate;
    }

    public String getTitle() {
        return showName;
    }

    /**
     * Returns display_text.
     */
    public String getType() {
        return displayText;
    }

    /**
     * Returns episode_name.
     */
    public String getDescription() {
        return episodeName;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns show_id.
     */
    public String getEpisodeId() {
        return showId;
    }

    /**
     * Returns show_image.
     */
    public String getShowId() {
        return showImage;
    }

    /**
     * Returns listen_count; getAudio returns this same field.
     */
    public String getName() {
        return listenCount;
    }

    public String getAudio() {
        return listenCount;
    }

    /**
     * Returns series_flag.
     */
    public String getEpisodeImage() {
        return seriesFlag;
    }

    /**
     * Returns episode_image.
     */
    public String getPosition() {
        return episodeImage;
    }

    /**
     * Returns audio.
     */
    public String getCommentCount() {
        return audio;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Returns episode_id.
     */
    public String getShowName() {
        return episodeId;
    }
}
