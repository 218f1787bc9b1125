/*
 * Holds one episode or post record: ids, rank, titles, audio URL and local path, image and
 * thumbnail, counts, date, body and owner text, and download progress and state. It implements
 * Serializable so a whole instance can go through Java serialization, and Gson also maps it from
 * JSON. Besides the empty constructor there are eleven more, each filling a different subset of
 * fields; any field a constructor skips keeps its default of 0, false or null. Many getters and
 * setters are aliases for one field, so changing that field changes what several accessors return.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostDetails implements Serializable {

    /**
     * Every constructor with arguments takes episodeId as its first parameter.
     */
    @SerializedName("episode_id")
    @Expose
    private int episodeId;
    @SerializedName("show_id")
    @Expose
    private int showId;
    /**
     * rank is set only by the constructors that take a rank parameter, and by Gson; it is read
     * through getRank and getLevel.
     */
    @SerializedName("rank")
    @Expose
    private int rank;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Read by getAudioUrl, getAudioPath and getEpisodeUrl, and written by both setAudioUrl and
     * setEpisodeUrl.
     */
    @SerializedName("audio_url")
    @Expose
    private String audioUrl;
    @SerializedName("show_name")
    @Expose
    private String showName;
    /**
     * Read by getImage, getImageUrl, getImageLink, getArtworkLink and getShowLogoLink.
     */
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("duration")
    @Expose
    private String duration;
    /**
     * The liked state is text, unlike the int likeCount. setLiked replaces it and leaves likeCount
     * unchanged.
     */
    @SerializedName("like")
    @Expose
    private String like;
    @SerializedName("index")
    @Expose
    private int index;
    /**
     * likeCount and commentCount are primitive ints, so a missing JSON key or a constructor that
     * skips them leaves 0.
     */
    @SerializedName("like_count")
    @Expose
    private int likeCount;
    @SerializedName("comment_count")
    @Expose
    private int commentCount;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Among the constructors, only the two that take a localPath parameter set it; otherwise it
     * stays null unless Gson fills it.
     */
    @SerializedName("local_path")
    @Expose
    private String localPath;
    /**
     * Among the constructors, only the one whose last parameter is shareUrl sets it.
     */
    @SerializedName("share_url")
    @Expose
    private String shareUrl;
    /**
     * False unless Gson, the constructor ending in a boolean, or setExplicit sets it.
     */
    @SerializedName("explicit")
    @Expose
    private boolean explicit;
    /**
     * body, owner and ownerUsername are set by only one constructor, the one that ends with them.
     */
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("owner")
    @Expose
    private String owner;
    @SerializedName("owner_username")
    @Expose
    private String ownerUsername;
    /**
     * thumbnail, votes, type and premium are set by only one constructor, the one whose last
     * parameter is premium.
     */
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("votes")
    @Expose
    private int votes;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("premium")
    @Expose
    private String premium;
    @SerializedName("slug")
    @Expose
    private String slug;
    /**
     * No constructor sets order, so it stays 0 until setOrder or Gson sets it.
     */
    @SerializedName("order")
    @Expose
    private int order;
    /**
     * The download progress and state are set only through their setters or Gson, and stay 0
     * otherwise.
     */
    @SerializedName("download_progress")
    @Expose
    private int downloadProgress;
    @SerializedName("download_state")
    @Expose
    private int downloadState;

    /**
     * Leaves every field at its default. Gson uses a no-argument constructor like this one when
     * one exists, so parsed objects start from these defaults.
     */
    public PostDetails() {
    }

    /**
     * Fills the ids, title, audio URL, show name, image, duration, like, index and both counts.
     * rank, date and every later field keep their defaults.
     */
    public PostDetails(int episodeId, int showId, String title, String audioUrl, String showName, String image, String duration, String like, int index, int likeCount, int commentCount) {
        this.episodeId = episodeId;
        this.showId = showId;
        this.title = title;
        this.audioUrl = audioUrl;
        this.showName = showName;
        this.image = image;
        this.duration = duration;
        this.like = like;
        this.index = index;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
    }

    /**
     * Same as the previous constructor, plus date.
     */
    public PostDetails(int episodeId, int showId, String title, String audioUrl, String showName, String image, String duration, String like, int index, int likeCount, int commentCount, String date) {
        this.episodeId = episodeId;
        this.showId = showId;
        this.title = title;
        this.audioUrl = audioUrl;
        this.showName = showName;
        this.image = image;
        this.duration = duration;
        this.like = like;
        this.index = index;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.date = date;
    }

    /**
     * rank comes second and showId comes eighth, after audioUrl. Both are int, so swapping them
     * compiles silently: for example, PostDetails(5, 2, ...) stores rank 2, not showId 2. index
     * stays 0.
     */
    public PostDetails(int episodeId, int rank, String title, String showName, String duration, String image, String audioUrl, int showId, String like, int likeCount, int commentCount, String date) {
        this.episodeId = episodeId;
        this.rank = rank;
        this.title = title;
        this.showName = showName;
        this.duration = duration;
        this.image = image;
        this.audioUrl = audioUrl;
        this.showId = showId;
        this.like = like;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.date = date;
    }

    /**
     * Differs from the next overload only in the last argument. Passing true or false picks this
     * one; a string, or a literal null, picks the shareUrl version, since a primitive boolean
     * cannot take null.
     */
    public PostDetails(int episodeId, int showId, String title, String audioUrl, String showName, String image, String duration, String like, int index, int likeCount, int commentCount, String date, boolean explicit) {
        this.episodeId = episodeId;
        this.showId = showId;
        this.title = title;
        this.audioUrl = audioUrl;
        this.showName = showName;
        this.image = image;
        this.duration = duration;
        this.like = like;
        this.index = index;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.date = date;
        this.explicit = explicit;
    }

    /**
     * Same fields as the date constructor, plus shareUrl; explicit stays false.
     */
    public PostDetails(int episodeId, int showId, String title, String audioUrl, String showName, String image, String duration, String like, int index, int likeCount, int commentCount, String date, String shareUrl) {
        this.episodeId = episodeId;
        this.showId = showId;
        this.title = title;
        this.audioUrl = audioUrl;
        this.showName = showName;
        this.image = image;
        this.duration = duration;
        this.like = like;
        this.index = index;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.date = date;
        this.shareUrl = shareUrl;
    }

    /**
     * rank and showId are the second and third int arguments. For example, a call of (9, 3, 7,
     * ...) stores rank 3 and showId 7.
     */
    public PostDetails(int episodeId, int rank, int showId, String title, String audioUrl, String showName, String image, String duration, String like, int index, int likeCount, int commentCount, String date) {
        this.episodeId = episodeId;
        this.rank = rank;
        this.showId = showId;
        this.title = title;
        this.audioUrl = audioUrl;
        this.showName = showName;
        this.image = image;
        this.duration = duration;
        this.like = like;
        this.index = index;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.date = date;
    }

    /**
     * localPath follows audioUrl and rank comes last; index stays 0. Its sequence of parameter
     * types differs from the next constructor's, so calls never resolve ambiguously between the
     * two.
     */
    public PostDetails(int episodeId, String title, String showName, String duration, String image, String audioUrl, String localPath, int showId, String like, int likeCount, int commentCount, String date, int rank) {
        this.episodeId = episodeId;
        this.title = title;
        this.showName = showName;
        this.duration = duration;
        this.image = image;
        this.audioUrl = audioUrl;
        this.localPath = localPath;
        this.showId = showId;
        this.like = like;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.date = date;
        this.rank = rank;
    }

    /**
     * Sets the same fields as the previous constructor, but takes rank second instead of last.
     */
    public PostDetails(int episodeId, int rank, String title, String showName, String duration, String image, String audioUrl, String localPath, int showId, String like, int likeCount, int commentCount, String date) {
        this.episodeId = episodeId;
        this.rank = rank;
        this.title = title;
        this.showName = showName;
        this.duration = duration;
        this.image = image;
        this.audioUrl = audioUrl;
        this.localPath = localPath;
        this.showId = showId;
        this.like = like;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.date = date;
    }

    /**
     * The only constructor that sets body, owner and ownerUsername. All its other fields match the
     * constructor that takes rank, showId and then the date.
     */
    public PostDetails(int episodeId, int rank, int showId, String title, String audioUrl, String showName, String image, String duration, String like, int index, int likeCount, int commentCount, String date, String body, String owner, String ownerUsername) {
        this.episodeId = episodeId;
        this.rank = rank;
        this.showId = showId;
        this.title = title;
        this.audioUrl = audioUrl;
        this.showName = showName;
        this.image = image;
        this.duration = duration;
        this.like = like;
        this.index = index;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.date = date;
        this.body = body;
        this.owner = owner;
        this.ownerUsername = ownerUsername;
    }

    /**
     * Sets thumbnail, votes, type and premium, which no other constructor sets. commentCount, rank
     * and index stay 0.
     */
    public PostDetails(int episodeId, String title, int showId, String audioUrl, String image, String showName, String duration, String episodeImage, String thumbnail, String like, int likeCount, String date, int votes, int type, String premium) {
        this.episodeId = episodeId;
        this.title = title;
        this.showId = showId;
        this.audioUrl = audioUrl;
        this.image = image;
        this.showName = showName;
        this.duration = duration;
        this.thumbnail = thumbnail;
        this.like = like;
        this.likeCount = likeCount;
        this.date = date;
        this.votes = votes;
        this.type = type;
        this.premium = premium;
    }

    /**
     * Sets slug and index. showId and commentCount stay 0 and like stays null.
     */
    public PostDetails(int episodeId, int rank, String showName, String title, String image, String duration, String distance, String audioUrl, String slug, int index, int likeCount, String date) {
        this.episodeId = episodeId;
        this.rank = rank;
        this.showName = showName;
        this.title = title;
        this.image = image;
        this.duration = duration;
        this.audioUrl = audioUrl;
        this.slug = slug;
        this.index = index;
        this.likeCount = likeCount;
        this.date = date;
    }

    public int getPosition() {
        return episodeId;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public int getIndex() {
        return showId;
    }

    public int getShowId() {
        return showId;
    }

    public int getExplicitState() {
        return rank;
    }

    public int getRank() {
        return rank;
    }

    public int getLevel() {
        return rank;
    }

    public String getName() {
        return title;
    }

    /**
     * getName, getEpisodeName and getEpisodeTitle all return title, which setName writes.
     */
    public String getEpisodeName() {
        return title;
    }

    public String getEpisodeTitle() {
        return title;
    }

    public String getDate() {
        return audioUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAudioPath() {
        return audioUrl;
    }

    public String getEpisodeUrl() {
        return audioUrl;
    }

    public String getSlug() {
        return showName;
    }

    /**
     * getShowName, getSeriesName and getShowTitle all return showName.
     */
    public String getShowName() {
        return showName;
    }

    public String getSeriesName() {
        return showName;
    }

    public String getShowTitle() {
        return showName;
    }

    public String getDescription() {
        return image;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return image;
    }

    public String getImageLink() {
        return image;
    }

    public String getArtworkLink() {
        return image;
    }

    public String getShowLogoLink() {
        return image;
    }

    public String getTitle() {
        return duration;
    }

    public String getDuration() {
        return duration;
    }

    public String getCountry() {
        return duration;
    }

    public String getAuthor() {
        return like;
    }

    public String getLike() {
        return like;
    }

    public int getEpisodeCount() {
        return index;
    }

    public int getCount() {
        return likeCount;
    }

    /**
     * getLikeCount and getCount both return likeCount.
     */
    public int getLikeCount() {
        return likeCount;
    }

    public int getTotal() {
        return commentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getTag() {
        return date;
    }

    public String getSummary() {
        return date;
    }

    /**
     * getCreatedAt and getPublishDate both return date.
     */
    public String getCreatedAt() {
        return date;
    }

    public String getPublishDate() {
        return date;
    }

    public String getUrl() {
        return localPath;
    }

    public String getBody() {
        return body;
    }

    public String getNote() {
        return owner;
    }

    public boolean isMenuHidden() {
        return explicit;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getVotes() {
        return votes;
    }

    /**
     * 0 unless setOrder or Gson set it.
     */
    public int getOrder() {
        return order;
    }

    /**
     * Null unless the slug constructor or Gson filled it.
     */
    public String getShowSlug() {
        return slug;
    }

    public void setPosition(int episodeId) {
        this.episodeId = episodeId;
    }

    public void setName(String title) {
        this.title = title;
    }

    public void setDate(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Writes the same field as setEpisodeUrl, so either call changes all three audio getters.
     */
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setEpisodeUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setSlug(String showName) {
        this.showName = showName;
    }

    public void setDescription(String image) {
        this.image = image;
    }

    public void setTitle(String duration) {
        this.duration = duration;
    }

    public void setAuthor(String like) {
        this.like = like;
    }

    /**
     * Writes the same field as setAuthor. likeCount is not adjusted here, so a caller that toggles
     * a like must handle the count separately.
     */
    public void setLiked(String like) {
        this.like = like;
    }

    public void setExplicit(boolean explicit) {
        this.explicit = explicit;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Stores the value as given, with no clamping to any range.
     */
    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     * Stores any int as given; the class attaches no meaning to particular values.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
