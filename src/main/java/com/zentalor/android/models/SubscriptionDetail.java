/*
 * Holds one subscription item's details, set once through a 17-argument constructor and read
 * through getters for a subset of the fields. There are no setters or validation.
 */
package com.zentalor.android.models;

public class SubscriptionDetail  {

    private int id;
    private String title;
    private String slug;
    private String description;
    private String imageUrl;
    private int position;
    private String author;
    private String published;
    private String duration;
    private String genre;
    private String language;
    private String subtitle;
    private String summary;
    private String url;
    private String sourceName;
    private String rating;
    private int rank;


    /**
     * Argument order is not field order: summary comes 10th, before genre, and sourceName comes
     * before rating, which is the reverse of ContentDetail. With so many adjacent Strings, a
     * swapped pair compiles and stores values in the wrong fields.
     */
    public SubscriptionDetail(
            int id,
            String title,
            String slug,
            String description,
            String imageUrl,
            int position,
            String author,
            String published,
            String duration,
            String summary,
            String genre,
            String language,
            String subtitle,
            String url,
            String sourceName,
            String rating,
            int rank){
        this.id = id;
        this.title = title;
        this.slug = slug;
        this.description = description;
        this.imageUrl = imageUrl;
        this.position = position;
        this.author = author;
        this.published = published;
        this.duration = duration;
        this.genre = genre;
        this.language = language;
        this.subtitle = subtitle;
        this.summary = summary;
        this.url = url;
        this.sourceName = sourceName;
        this.rating = rating;
        this.rank = rank;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getGenre() {
        return genre;
    }

    public String getDuration() {
        return duration;
    }

    public String getPublished() {
        return published;
    }

    public String getLanguage() {
        return language;
    }
}
