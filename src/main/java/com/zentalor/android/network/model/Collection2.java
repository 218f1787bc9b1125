/*
 * Holds one collection record that Gson fills from JSON, binding each field to the snake_case key
 * in its @SerializedName and returning it through getters. It also implements Serializable, so a
 * record can go through Java serialization.
 */
package com.zentalor.android.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Collection2 implements Serializable{

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("categories_count")
    @Expose
    int categoriesCount;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("url_slug")
    @Expose
    public String urlSlug;
    @SerializedName("date")
    @Expose
    public String date;

    @SerializedName("subscribe")
    @Expose
    public String subscribe;

    /**
     * Has no JSON key annotation and starts false. Only setSelected changes it, so it is local
     * state kept beside the server data.
     */
    private boolean selected = false;

    /**
     * Sets every mapped field except showUrl, so a record built here returns null from getShowUrl
     * until deserialization fills it.
     */
    public Collection2(int id, int categoriesCount, String title, String image, String description, String urlSlug, String date,String subscribe) {
        this.id = id;
        this.categoriesCount = categoriesCount;
        this.title = title;
        this.image = image;
        this.description = description;
        this.urlSlug = urlSlug;
        this.date = date;
        this.subscribe=subscribe;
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

    public String getDescription() {
        return description;
    }

    public String getUrlSlug() {
        return urlSlug;
    }

    public String getDate() {
        return date;
    }

    public String getSubscribe() {
        return subscribe;
    }
    public void setSubscribe(String subscribe) {
        this.subscribe=subscribe;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Alias of getDate that returns the raw "date" string without parsing it.
     */
    public String getCreatedAt() {
        return getDate();
    }

    @SerializedName("show_url")
    @Expose
    private String showUrl;

    public String getShowUrl() {
        return showUrl;
    }
}
