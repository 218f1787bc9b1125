/*
 * Holds one story entry that Gson maps from JSON: episode and follower counts, display text, an
 * image, and the name, username and author strings kept as three separate fields, plus a url_slug
 * and a last_updated string. The constructor fills all ten fields, so code can build the same
 * record without JSON.
 */
package com.zentalor.android.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Story {

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("episode_count")
    @Expose
    public int episodeCount;
    @SerializedName("follower_count")
    @Expose
    public int followerCount;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("username")
    @Expose
    public String username;

    @SerializedName("author")
    @Expose
    public String author;
    @SerializedName("url_slug")
    @Expose
    public String urlSlug;
    /**
     * Kept as the raw string from the payload; this class never parses it into a date.
     */
    @SerializedName("last_updated")
    @Expose
    public String lastUpdated;

    public Story(int id, int episodeCount, int followerCount, String title, String image, String name,String username,String author, String urlSlug, String lastUpdated) {
        this.id = id;
        this.episodeCount = episodeCount;
        this.followerCount = followerCount;
        this.title = title;
        this.image = image;
        this.name = name;
        this.username=username;
        this.author=author;
        // urlSlug is stored here but has no getter, so callers read the public field directly.
        this.urlSlug = urlSlug;
        this.lastUpdated = lastUpdated;
    }

    public int getId() {
        return id;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
    public String getAuthor(){return author;}
    public String getLastUpdated() {
        return lastUpdated;
    }
    public String getUsername(){return username;}

}
