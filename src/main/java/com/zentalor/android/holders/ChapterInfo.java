/*
 * Holds one chapter's index, title, thumbnail, link, description, total and read flag, filled by
 * Gson or by the setters. With no declared constructor, a new instance starts with index and total
 * at 0, strings null and read false until set.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChapterInfo {

    @SerializedName("index")
    @Expose
    private int index;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("total")
    @Expose
    private int total;
    /**
     * Primitive boolean, so a missing read key parses as false rather than null.
     */
    @SerializedName("read")
    @Expose
    private boolean read;

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public int getTotal() {
        return total;
    }

    public boolean isRead() {
        return read;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Only changes the read flag; no other field follows from it.
     */
    public void setRead(boolean read) {
        this.read = read;
    }
}
