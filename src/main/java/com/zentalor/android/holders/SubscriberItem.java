/*
 * Holds a name, username and image link, set once by the constructor with no setters.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriberItem {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * Bound to the JSON key image_link; SubscriberHolder uses image instead, so the two do not
     * read the same JSON into this field.
     */
    @SerializedName("image_link")
    @Expose
    private String imageLink;

    public SubscriberItem(String name, String username, String imageLink) {
        this.name = name;
        this.username = username;
        this.imageLink = imageLink;
    }

    public String getUsername() {
        return username;
    }

    public String getImageLink() {
        return imageLink;
    }
}
