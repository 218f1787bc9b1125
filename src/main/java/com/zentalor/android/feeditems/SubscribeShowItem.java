/*
 * Holds one subscribe-to-show feed entry read by Gson from JSON keys such as show_id, show_name
 * and subscribe_status. Two constructors differ only in whether shareUrl is supplied. The getters
 * return fields under several alias names, and subscribeStatus is the one value that can change
 * after construction, through setSubscribeStatus.
 */
package com.zentalor.android.feeditems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscribeShowItem {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    @SerializedName("display_text")
    @Expose
    private String displayText;
    /**
     * An int, so an absent show_id key leaves 0 after parsing.
     */
    @SerializedName("show_id")
    @Expose
    private int showId;
    @SerializedName("show_name")
    @Expose
    private String showName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("show_image")
    @Expose
    private String showImage;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Integer status as sent by the server; the class itself gives no meaning to particular
     * values.
     */
    @SerializedName("subscribe_status")
    @Expose
    private int subscribeStatus;
    @SerializedName("subscriber_count")
    @Expose
    private String subscriberCount;
    @SerializedName("share_url")
    @Expose
    private String shareUrl;

    /**
     * Full constructor, setting all thirteen fields including shareUrl.
     */
    public SubscribeShowItem(String type, String name, String username, String userImage, String displayText, int showId, String showName, String description, String showImage, String date, int subscribeStatus, String subscriberCount, String shareUrl) {
        this.type = type;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.displayText = displayText;
        this.showId = showId;
        this.showName = showName;
        this.description = description;
        this.showImage = showImage;
        this.date = date;
        this.subscribeStatus = subscribeStatus;
        this.subscriberCount = subscriberCount;
        this.shareUrl = shareUrl;
    }

    /**
     * Same as the constructor above minus shareUrl, so items built this way return null from
     * getShareUrl.
     */
    public SubscribeShowItem(String type, String name, String username, String userImage, String displayText, int showId, String showName, String description, String showImage, String date, int subscribeStatus, String subscriberCount) {
        this.type = type;
        this.name = name;
        this.username = username;
        this.userImage = userImage;
        this.displayText = displayText;
        this.showId = showId;
        this.showName = showName;
        this.description = description;
        this.showImage = showImage;
        this.date = date;
        this.subscribeStatus = subscribeStatus;
        this.subscriberCount = subscriberCount;
    }

    public String getTitle() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserImageUrl() {
        return userImage;
    }

    public String getSubtitle() {
        return displayText;
    }

    /**
     * Returns the name field, the same value as getTitle.
     */
    public String getDisplayName() {
        return name;
    }

    public int getShowId() {
        return showId;
    }

    public String getShowName() {
        return showName;
    }

    /**
     * Returns display_text, the same as getSubtitle, not the description field; description comes
     * back from getCategory and getBody.
     */
    public String getDescription() {
        return displayText;
    }

    /**
     * Returns show_name, the same value getShowName gives.
     */
    public String getAuthor() {
        return showName;
    }

    public String getCategory() {
        return description;
    }

    public String getBody() {
        return description;
    }

    public String getShowImage() {
        return showImage;
    }

    /**
     * Returns show_image, as getShowImage and getShowImageUrl also do.
     */
    public String getImageUrl() {
        return showImage;
    }

    public String getShowImageUrl() {
        return showImage;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns date, the same as getDate.
     */
    public String getCreatedAt() {
        return date;
    }

    public int getSubscribeStatus() {
        return subscribeStatus;
    }

    /**
     * Returns subscriber_count as text, the same as getCount.
     */
    public String getPlayCount() {
        return subscriberCount;
    }

    public String getCount() {
        return subscriberCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Replaces subscribeStatus in place, so getSubscribeStatus reports the new value; no other
     * field changes.
     */
    public void setSubscribeStatus(int subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }
}
