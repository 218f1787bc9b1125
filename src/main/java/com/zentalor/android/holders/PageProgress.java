/*
 * Gson-mapped record for one page entry with an index, a title, a URL, a thumbnail, a description
 * and a total. Only the implicit no-argument constructor exists, so fields start at 0 or null
 * until Gson or a setter fills them. Each getter and setter touches just the field of the same
 * name.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageProgress {

    /**
     * index and total are primitive ints, so a missing JSON key leaves them at 0.
     */
    @SerializedName("index")
    @Expose
    private int index;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("total")
    @Expose
    private int total;

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Accepts any int, with no check against index.
     */
    public void setTotal(int total) {
        this.total = total;
    }
}
