/*
 * A generic list entry with a position, name, image URL, description and enabled flag, each bound
 * to a JSON key by Gson, with a getter and setter for every field.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SimpleItem {

    @SerializedName("position")
    @Expose
    private int position;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Read from the key image_url, not image as in most of the other holders here.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("enabled")
    @Expose
    private boolean enabled;

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Named get rather than is; returns false when the JSON omits enabled.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
