/*
 * User record that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. Writing and reading use one fixed field order: name, username, sendbirdId, image,
 * then followStatus. CREATOR connects the framework to the Parcel constructor.
 */
package com.zentalor.android.chat.Pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class SendBirdUser implements Parcelable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name")
    private String name;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("username")
    private String username;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("sendbird_id")
    private String sendbirdId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("image")
    private String image;

    /**
     * This is a primitive int, so unlike the String fields it can never be null.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("follow_status")
    private int followStatus;

    public SendBirdUser(String name, String username, String sendbirdId, String image, int followStatus) {
        this.name = name;
        this.username = username;
        this.sendbirdId = sendbirdId;
        this.image = image;
        this.followStatus = followStatus;
    }

    /**
     * The reads must follow the write order in writeToParcel exactly. If either side is reordered,
     * every later value lands in the wrong field.
     */
    protected SendBirdUser(Parcel in) {
        name = in.readString();
        username = in.readString();
        sendbirdId = in.readString();
        image = in.readString();
        followStatus = in.readInt();
    }

    /**
     * This uses the raw Creator type. The framework calls createFromParcel to rebuild an instance
     * and newArray to allocate typed arrays.
     */
    public static final Creator<SendBirdUser> CREATOR = new Creator() {
        public SendBirdUser createFromParcel(Parcel in) {
            return new SendBirdUser(in);
        }

        public SendBirdUser[] newArray(int size) {
            return new SendBirdUser[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getImage() {
        return image;
    }

    public String getSendbirdId() {
        return sendbirdId;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    /**
     * Returns 0 because nothing written into the parcel needs special handling, such as a file
     * descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(username);
        dest.writeString(sendbirdId);
        dest.writeString(image);
        dest.writeInt(followStatus);
    }

}
