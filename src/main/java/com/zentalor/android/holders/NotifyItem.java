/*
 * Holds one entry with an id, a title, an image, an episode-count text and a notify value, built
 * by Gson or by the constructor. Only notify can change afterwards, through setNotify, which lets
 * a list update that value for an item in place.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotifyItem {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * The episode count is kept as text, exactly as received.
     */
    @SerializedName("no_of_episode")
    @Expose
    private String noOfEpisode;
    /**
     * This is a primitive int, so it is 0 when the notify key is absent.
     */
    @SerializedName("notify")
    @Expose
    private int notify;

    public NotifyItem(int id, String title, String image, String noOfEpisode, int notify) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.noOfEpisode = noOfEpisode;
        this.notify = notify;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getNoOfEpisode() {
        return noOfEpisode;
    }

    public int getNotify() {
        return notify;
    }

    /**
     * Accepts any int, with no range check.
     */
    public void setNotify(int notify) {
        this.notify = notify;
    }
}
