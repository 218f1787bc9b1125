/*
 * Holds a titled item with an id, image, subscription marker, episode count and an enabled flag.
 * Gson or the setters fill it. It implements Serializable, so Java serialization can copy it whole
 * between components. The id and episode count are boxed Integers, so they read as null when the
 * JSON lacks the key, while enabled falls back to false.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemStats implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("subscribed")
    @Expose
    private String subscribed;
    @SerializedName("episode_count")
    @Expose
    private Integer episodeCount;
    @SerializedName("enabled")
    @Expose
    private boolean enabled;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the image field, not a separate subtitle text.
     */
    public String getSubtitle() {
        return image;
    }

    /**
     * Returns the boxed episodeCount; unboxing it into an int throws if the key was absent and the
     * value is null.
     */
    public Integer getCount() {
        return episodeCount;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }

    public void setEpisodeCount(Integer episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
