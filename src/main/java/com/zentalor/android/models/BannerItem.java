/*
 * Holds the display data for one banner, filled once through the constructor and read back through
 * getters. The class has no setters, so every value stays as the constructor received it. The
 * constructor always sets the item state to COMPLETED, whatever the arguments are. The success
 * message is a fixed default that no constructor argument changes.
 */
package com.zentalor.android.models;

public class BannerItem {

    private String bannerId;
    private String bannerTitle;
    private String bannerImage;
    private String linkUrl;
    private String startDate;
    private String endDate;
    private String description;
    private String category;
    private String subtitle;
    private String tagline;
    private String iconUrl;
    private String colour;
    private String position;
    private String label;
    private String action;
    /**
     * Assigned only in the constructor, and always to COMPLETED, so every BannerItem reports that
     * state for its whole life.
     */
    private ItemState state;
    /**
     * A fixed default; the constructor does not take a value for it, so it is the same text for
     * every instance.
     */
    private String successMessage = "BannerItem successfully delivered";
    private int sortOrder;
    private int viewCount;
    private String backgroundImage;
    private String thumbnail;
    private int priority;
    private String provider;
    private String region;

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTagline() {
        return tagline;
    }

    /**
     * The arguments are matched by position, and several neighbours share the String type, so two
     * swapped arguments compile and silently land in the wrong fields. The three int arguments are
     * sortOrder (16th), viewCount (17th) and priority (20th). No argument is checked, so null or
     * empty strings are stored as given.
     */
    public BannerItem(String bannerId, String bannerTitle, String bannerImage, String linkUrl, String startDate, String endDate, String description, String category, String subtitle, String tagline, String iconUrl, String colour, String position, String label, String action, int sortOrder, int viewCount, String backgroundImage, String thumbnail, int priority, String provider, String region){
        this.bannerId = bannerId;
        this.bannerTitle = bannerTitle;
        this.bannerImage = bannerImage;
        this.linkUrl = linkUrl;
        this.startDate = startDate;
        this.endDate = endDate;
        this.description = description;
        this.category = category;
        this.subtitle = subtitle;
        this.tagline = tagline;
        this.iconUrl = iconUrl;
        this.colour = colour;
        this.position = position;
        this.label = label;
        this.action = action;
        // The state is not a constructor parameter; it is forced here rather than copied from any
        // input.
        this.state = ItemState.COMPLETED;
        this.sortOrder = sortOrder;
        this.viewCount = viewCount;
        this.backgroundImage = backgroundImage;
        this.thumbnail = thumbnail;
        this.priority = priority;
        this.provider = provider;
        this.region = region;
    }

    public String getColour() {
        return colour;
    }

    public String getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public String getAction() {
        return action;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
