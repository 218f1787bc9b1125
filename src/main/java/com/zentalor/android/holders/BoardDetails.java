/*
 * Holds board details for Gson to fill from JSON keys such as id, name, image_url and count. The
 * class declares no constructor, so the implicit no-argument one is used and fields start at null
 * or 0. Every field has a setter, so an instance can also be built empty and populated step by
 * step. Getters return fields directly.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoardDetails {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("user_id")
    @Expose
    private int userId;
    /**
     * description and board_description are separate keys held in separate fields, read through
     * getDescription and getBoardDescription.
     */
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("board_description")
    @Expose
    private String boardDescription;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("author")
    @Expose
    private String author;
    /**
     * An int, so a missing count key reads as 0.
     */
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getBoardDescription() {
        return boardDescription;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public int getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Setters only assign; none validates input or touches another field.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBoardDescription(String boardDescription) {
        this.boardDescription = boardDescription;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
