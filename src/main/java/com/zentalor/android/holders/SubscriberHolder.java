/*
 * Holds a name, username and image bound to JSON keys of those names, set once by the constructor
 * with no setters.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriberHolder {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("image")
    @Expose
    private String image;

    /**
     * Stores the arguments as given, without checking for null.
     */
    public SubscriberHolder(String name, String username, String image) {
        this.name = name;
        this.username = username;
        this.image = image;
    }

    public String getUsername() {
        return username;
    }

    public String getImage() {
        return image;
    }
}
