/*
 * Holds one media record: a string id, description, title, image, URL, type and thumbnail. Gson
 * fills it from JSON, or one of two constructors sets it. The no-argument constructor leaves every
 * field null until Gson or the setters fill it. The four-argument constructor sets id,
 * description, title and image, leaving url, type and thumbnail null until their setters run.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaInfo2 {

    /**
     * The id is a string, so JSON numbers and text ids both fit, but callers must compare ids with
     * equals.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    public MediaInfo2() {
    }

    public MediaInfo2(String id, String description, String title, String image) {
        this.id = id;
        this.description = description;
        this.title = title;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the same title as getTitle.
     */
    public String getName() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
