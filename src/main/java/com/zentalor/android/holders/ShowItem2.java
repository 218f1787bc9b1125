/*
 * Holds one show as Gson-mapped JSON, with counts and subscription status kept as strings beside
 * boolean subscribed and premium flags. It implements Serializable, and every field is a String,
 * int or boolean, so a whole instance can go into an Android Bundle or Intent as a Serializable
 * extra. Many accessors are aliases: getId and getShowId share id, three title getters share
 * title, three image getters share image, and four getters and four setters share subscribeStatus.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM computes one from the class structure, so adding or
 * removing members changes it and previously serialized copies will not deserialize.
 */
public class ShowItem2 implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("episode_count")
    @Expose
    private String episodeCount;
    @SerializedName("subscriber_count")
    @Expose
    private String subscriberCount;
    @SerializedName("subscribe_status")
    @Expose
    private String subscribeStatus;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("subscribed")
    @Expose
    private boolean subscribed;
    /**
     * No constructor sets premium; it comes from JSON or setPremium.
     */
    @SerializedName("premium")
    @Expose
    private boolean premium;

    /**
     * Leaves every field at its default (0, null or false), for filling through setters or Gson.
     */
    public ShowItem2() {
    }

    /**
     * Sets description but leaves subscribed and premium false.
     */
    public ShowItem2(int id, String title, String image, String episodeCount, String subscriberCount, String subscribeStatus, String description) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.episodeCount = episodeCount;
        this.subscriberCount = subscriberCount;
        this.subscribeStatus = subscribeStatus;
        this.description = description;
    }

    /**
     * Sets the subscribed flag instead of description, which stays null; premium stays false.
     */
    public ShowItem2(int id, String title, String image, String episodeCount, String subscriberCount, String subscribeStatus, boolean subscribed) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.episodeCount = episodeCount;
        this.subscriberCount = subscriberCount;
        this.subscribeStatus = subscribeStatus;
        this.subscribed = subscribed;
    }

    public int getId() {
        return id;
    }

    public int getShowId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getShowName() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return image;
    }

    public String getShowImage() {
        return image;
    }

    public String getEpisodeCount() {
        return episodeCount;
    }

    public String getSubscriberCount() {
        return subscriberCount;
    }

    /**
     * subscribeStatus is a string separate from the boolean subscribed; setting one does not
     * change the other.
     */
    public String getSubscribeStatus() {
        return subscribeStatus;
    }

    public String getSubscribedStatus() {
        return subscribeStatus;
    }

    public String getIsSubscribed() {
        return subscribeStatus;
    }

    public String getSubscribe() {
        return subscribeStatus;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setEpisodeCount(String episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setSubscribe(String subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    public void setSubscribeStatus(String subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    public void setSubscribedStatus(String subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    public void setIsSubscribed(String subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    /**
     * Changes only the boolean; getSubscribeStatus and its aliases still return the old string.
     */
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }
}
