/*
 * Holds one piece of content's details, set once through a 17-argument constructor and read
 * through getters for a subset of the fields. Nothing in the class validates, copies or changes
 * the values after construction.
 */
package com.zentalor.android.models;

public class ContentDetail {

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
    private String rating;
    private String sourceName;
    private int rank;


    /**
     * The parameter order differs from the field order: summary is the 10th argument, before
     * genre, language and subtitle, and rating comes before sourceName. Because these are all
     * Strings, calling this with the field order in mind compiles but stores summary and genre in
     * each other's places. SubscriptionDetail takes sourceName and rating in the opposite order,
     * so code that builds both types must not share one argument list. The ints are id (1st),
     * position (6th) and rank (17th).
     */
    public ContentDetail(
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
            String rating,
            String sourceName,
            int rank) {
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
        this.rating = rating;
        this.sourceName = sourceName;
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
