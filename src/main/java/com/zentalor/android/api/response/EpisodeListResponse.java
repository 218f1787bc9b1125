/*
 * Holds the Gson-mapped reply for a page of episodes: status and message at the top level and an
 * EpisodeListData under "data", which carries paging counters (total, per_page, pages, next_page)
 * and the EpisodeItem rows in "items". EpisodeItem maps many keys; any key absent from a reply
 * leaves a boxed field null and a primitive int field 0. Many getters are second names that return
 * an earlier field unchanged, and isStatus and isSuccess both return status. The toString methods
 * chain inward: the response prints data, data prints items, and each item prints its own fields.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EpisodeListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private EpisodeListData data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public EpisodeListData getData() {
        return data;
    }

    /**
     * Concatenating data calls EpisodeListData.toString, which in turn prints each EpisodeItem, so
     * the string grows with the page size; a null data prints as "null".
     */
    @Override
    public String toString() {
        return "AllEpisodesList{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public class EpisodeListData {

        @SerializedName("total")
        @Expose
        private Integer total;

        public Integer getTotal() {
            return total;
        }

        public Integer getPages() {
            return pages;
        }

        public List<EpisodeItem> getItems() {
            return items;
        }

        /**
         * perPage is read only by toString and getPageSize.
         */
        @SerializedName("per_page")
        @Expose
        private Integer perPage;

        @SerializedName("pages")
        @Expose
        private Integer pages;

        @SerializedName("items")
        @Expose
        private List<EpisodeItem> items;
        /**
         * A second "message" key inside "data", separate from the top-level message; only toString
         * reads it, as no getter returns it.
         */
        @SerializedName("message")
        @Expose
        private String message;


        @Override
        public String toString() {
            return "Data{" +
                    "total=" + total +
                    ", perPage=" + perPage +
                    ", pages=" + pages +
                    ", items=" + items +
                    ", message='" + message + '\'' +
                    '}';
        }


        /**
         * getEpisodeCount and getTotalCount both return total, the same field as getTotal.
         */
        public Integer getEpisodeCount() {

            return total;

        }


        public Integer getTotalCount() {

            return total;

        }


        public List<EpisodeItem> getEpisodes() {

            return items;

        }


        /**
         * getLastPage and getTotalPages both return pages, the same field as getPages; with
         * "pages": 5 all three return 5.
         */
        public Integer getLastPage() {

            return pages;

        }


        public Integer getTotalPages() {

            return pages;

        }


        public Integer getPageSize() {

            return perPage;

        }


        /**
         * nextPage is null when the reply has no "next_page" key or sends null, so callers
         * checking for a further page must test for null before unboxing.
         */
        @SerializedName("next_page")

        @Expose

        private Integer nextPage;


        public Integer getNextPage() {

            return nextPage;

        }
    }

    /**
     * One row of "items". likeCount, commentCount and type are primitive ints, so a missing or
     * null key leaves 0, which cannot be told apart from a real zero; the Integer fields stay null
     * instead.
     */
    public class EpisodeItem {

        @SerializedName("explicit")
        @Expose
        private Integer explicit;

        public Integer getExplicit() {
            return explicit;
        }

        @SerializedName("id")
        @Expose
        private Integer id;

        public Integer getId() {
            return id;
        }

        public Integer getShowId() {
            return showId;
        }

        public String getEpisodeTitle() {
            return episodeTitle;
        }

        public String getTitle() {
            return title;
        }

        @SerializedName("show_id")
        @Expose
        private Integer showId;

        @SerializedName("episode_title")
        @Expose
        private String episodeTitle;

        @SerializedName("title")
        @Expose
        private String title;

        public Object getAudioFile() {
            return audioFile;
        }

        /**
         * Declared as Object, so Gson picks the Java type from the JSON value: a string becomes
         * String, a number becomes Double, an object becomes a map, and null stays null.
         */
        @SerializedName("audio_file")
        @Expose
        private Object audioFile;

        public String getShowTitle() {
            return showTitle;
        }

        @SerializedName("show_title")
        @Expose
        private String showTitle;

        public String getEpisodeImage() {
            return episodeImage;
        }

        @SerializedName("episode_image")
        @Expose
        private String episodeImage;

        public String getImage() {
            return image;
        }

        @SerializedName("image")
        @Expose
        private String image;

        public String getLastUpdated() {
            return lastUpdated;
        }

        @SerializedName("last_updated")
        @Expose
        private String lastUpdated;

        public String getLike() {
            return like;
        }

        @SerializedName("like")
        @Expose
        private String like;

        /**
         * duration is also an Object, so a reply sending 300 yields the Double 300.0 while "05:00"
         * yields a String; callers must check the type before using it.
         */
        public Object getDuration() {
            return duration;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        @SerializedName("duration")
        @Expose
        private Object duration;

        @SerializedName("like_count")
        @Expose
        private int likeCount;

        @SerializedName("comment_count")
        @Expose
        private int commentCount;

        public String getListenTime() {
            return listenTime;
        }

        public String getListenDiscreetStatus() {
            return listenDiscreetStatus;
        }

        public String getShowDeleteButton() {
            return showDeleteButton;
        }

        public String getOwnerUsername() {
            return ownerUsername;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public int getType() {
            return type;
        }

        @SerializedName("listen_time")
        @Expose
        private String listenTime;

        @SerializedName("listen_discreet_status")
        @Expose
        private String listenDiscreetStatus;

        @SerializedName("show_delete_button")
        @Expose
        private String showDeleteButton;

        @SerializedName("owner_username")
        @Expose
        private String ownerUsername;
        @SerializedName("owner_name")
        @Expose
        private String ownerName;
        @SerializedName("type")
        @Expose
        private int type;

        @SerializedName("desc")
        @Expose
        private String description;
        @SerializedName("premium")
        @Expose
        private String premium;

        public String getPremium() {
            return premium;
        }

        /**
         * Fields mapped below this method, from available through votes, are not part of this
         * string.
         */
        @Override
        public String toString() {
            return "Item{" +
                    "explicit=" + explicit +
                    ", id=" + id +
                    ", showId=" + showId +
                    ", episodeTitle='" + episodeTitle + '\'' +
                    ", title='" + title + '\'' +
                    ", audioFile=" + audioFile +
                    ", showTitle='" + showTitle + '\'' +
                    ", episodeImage='" + episodeImage + '\'' +
                    ", image='" + image + '\'' +
                    ", last_updated='" + lastUpdated + '\'' +
                    ", like='" + like + '\'' +
                    ", duration=" + duration +
                    ", like_count=" + likeCount +
                    ", comment_count=" + commentCount +
                    ", listen_time='" + listenTime + '\'' +
                    ", listen_discreet_status='" + listenDiscreetStatus + '\'' +
                    ", show_delete_button='" + showDeleteButton + '\'' +
                    ", owner_username='" + ownerUsername + '\'' +
                    ", owner_name='" + ownerName + '\'' +
                    ", type=" + type +
                    ", description='" + description + '\'' +
                    ", premium='" + premium + '\'' +
                    '}';
        }

        /**
         * Returns the raw Object, the same as getAudioFile, with no cast.
         */
        public Object getAudioUrl() {
            return audioFile;
        }

        /**
         * The cast succeeds when "audio_file" was a JSON string or null; if the reply sent a
         * number, the stored value is a Double and the cast throws ClassCastException.
         */
        public String getAudio() {
            return (String) audioFile;
        }

        public String getDescription() {
            return description;
        }

        public int getEpType() {
            return type;
        }

        public Integer getEpisodeId() {
            return id;
        }

        public String getIsPremium() {
            return premium;
        }

        public String getLiked() {
            return like;
        }

        /**
         * getName returns episodeTitle from "episode_title", not the "title" key read by getTitle;
         * the two can differ, or one can be null.
         */
        public String getName() {
            return episodeTitle;
        }

        public String getShowName() {
            return showTitle;
        }

        /**
         * getThumbnail and getShowImage both return episodeImage, not the separate "image" field
         * read by getImage.
         */
        public String getThumbnail() {
            return episodeImage;
        }

        @SerializedName("available")
        @Expose
        private Integer available;

        public Integer getAvailable() {
            return available;
        }

        @SerializedName("distance")
        @Expose
        private String distance;

        public String getDistance() {
            return distance;
        }

        @SerializedName("slug")
        @Expose
        private String slug;

        public String getSlug() {
            return slug;
        }

        @SerializedName("episode_count")
        @Expose
        private Integer episodeCount;

        public Integer getEpisodeCount() {
            return episodeCount;
        }

        @SerializedName("playback_count")
        @Expose
        private Integer playbackCount;

        public Integer getPlaybackCount() {
            return playbackCount;
        }

        @SerializedName("date")
        @Expose
        private String date;

        public String getDate() {
            return date;
        }

        @SerializedName("date_created")
        @Expose
        private String dateCreated;

        public String getDateCreated() {
            return dateCreated;
        }

        @SerializedName("votes")
        @Expose
        private Integer votes;

        public Integer getVotes() {
            return votes;
        }

        public String getShowImage() {
            return episodeImage;
        }

        public Object getShowDuration() {
            return duration;
        }

        public String getShowLike() {
            return like;
        }

        /**
         * Returns showId, the same value as getShowId.
         */
        public Integer getUserShowId() {
            return showId;
        }
    }

    /**
     * isStatus and isSuccess return the same nullable Boolean as getStatus.
     */
    public Boolean isStatus() {
        return status;
    }

    public Boolean isSuccess() {
        return status;
    }
}
