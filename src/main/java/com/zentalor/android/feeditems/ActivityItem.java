/*
 * Carries one activity feed entry, filled by Gson from the SerializedName keys or by the
 * twelve-argument constructor, and offers getters but no setters. Every field except count is
 * text, including followerCount, so callers must parse any number they need from it.
 */
package com.zentalor.android.feeditems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityItem {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("last_update")
    @Expose
    private String lastUpdate;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("display_text")
    @Expose
    private String displayText;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * These three fields are typed as String, so Gson expects a JSON string under each of the
     * three keys and rejects an array there.
     */
    @SerializedName("followed_names")
    @Expose
    private String followedNames;
    @SerializedName("followed_images")
    @Expose
    private String followedImages;
    @SerializedName("followed_handles")
    @Expose
    private String followedHandles;
    /**
     * Text even though it holds a count, unlike count below, which is an int.
     */
    @SerializedName("follower_count")
    @Expose
    private String followerCount;
    /**
     * An int, so a missing key leaves it at 0 when Gson fills the object.
     */
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("user_photo")
    @Expose
    private String userPhoto;

    /**
     * Argument order follows field order, and ten String parameters come before the int count, so
     * swapped arguments compile but land in the wrong field.
     */
    public ActivityItem(String message, String lastUpdate, String name, String username, String displayText, String title, String followedNames, String followedImages, String followedHandles, String followerCount, int count, String userPhoto) {
        this.message = message;
        this.lastUpdate = lastUpdate;
        this.name = name;
        this.username = username;
        this.displayText = displayText;
        this.title = title;
        this.followedNames = followedNames;
        this.followedImages = followedImages;
        this.followedHandles = followedHandles;
        this.followerCount = followerCount;
        this.count = count;
        this.userPhoto = userPhoto;
    }

    public String getUserName() {
        return lastUpdate;
    }

    public String getName() {
        return name;
    }

    public String getEpisodeDesc() {
        return username;
    }

    public String getEpisodeId() {
        return followedNames;
    }

    public String getEpisodeName() {
        return followedImages;
    }

    public String getShowName() {
        return followedHandles;
    }

    public String getMessage() {
        return followerCount;
    }

    public int getCount() {
        return count;
    }

    public String getShareUrl() {
        return userPhoto;
    }
}
