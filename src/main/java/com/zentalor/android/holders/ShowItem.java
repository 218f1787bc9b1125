/*
 * Gson target for one show: each field is filled from the JSON key named in its SerializedName,
 * and the setters let code build a show by hand. Of the fields, only id and image have getters.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShowItem {

    /**
     * Stays 0 when the JSON lacks the key, since Gson leaves absent fields at their defaults.
     */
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
     * Held as the raw string the server sends; nothing here converts it.
     */
    @SerializedName("subscribe")
    @Expose
    private String subscribe;
    @SerializedName("episode_count")
    @Expose
    private int episodeCount;
    @SerializedName("subscriber_count")
    @Expose
    private int subscriberCount;
    /**
     * The server's text as received; no date parsing happens in this class.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("categories_count")
    @Expose
    private int categoriesCount;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setSubscriberCount(int subscriberCount) {
        this.subscriberCount = subscriberCount;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCategoriesCount(int categoriesCount) {
        this.categoriesCount = categoriesCount;
    }
}
