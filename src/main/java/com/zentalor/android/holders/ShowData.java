/*
 * Holds one show entry: an int id, title, image, subscriber and episode counts kept as strings,
 * and a selected flag, all bound to JSON keys by Gson. Many accessors are aliases over one field;
 * isSelected, isFollowed and isSubscribed all read the flag that setSelected, setFollowed and
 * setSubscribed all write, so these names cannot hold separate states.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShowData {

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
     * Kept as text, so callers display it as given and must parse it themselves to compare counts.
     */
    @SerializedName("subscriber_count")
    @Expose
    private String subscriberCount;
    @SerializedName("episode_count")
    @Expose
    private String episodeCount;
    /**
     * Serialized under the key selected, whichever of the three setters wrote it.
     */
    @SerializedName("selected")
    @Expose
    private boolean selected;

    /**
     * Leaves selected false.
     */
    public ShowData(int id, String title, String image, String subscriberCount, String episodeCount) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.subscriberCount = subscriberCount;
        this.episodeCount = episodeCount;
    }

    public ShowData(int id, String title, String image, String subscriberCount, String episodeCount, boolean selected) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.subscriberCount = subscriberCount;
        this.episodeCount = episodeCount;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    /**
     * Alias of getId.
     */
    public int getShowId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getImageLink() {
        return image;
    }

    public String getImageUrl() {
        return image;
    }

    public String getSubscriberCount() {
        return subscriberCount;
    }

    public String getSubscribers() {
        return subscriberCount;
    }

    public String getEpisodeCount() {
        return episodeCount;
    }

    public String getEpisodes() {
        return episodeCount;
    }

    /**
     * Returns the raw episodeCount string, with no wording added.
     */
    public String getEpisodeText() {
        return episodeCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isFollowed() {
        return selected;
    }

    public boolean isSubscribed() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFollowed(boolean selected) {
        this.selected = selected;
    }

    public void setSubscribed(boolean selected) {
        this.selected = selected;
    }
}
