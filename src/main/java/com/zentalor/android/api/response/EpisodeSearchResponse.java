/*
 * Holds the Gson-mapped reply for an episode search: a status flag and a flat "data" list of
 * EpisodeSearchResult rows, with no paging fields. The null initializer on data matches the
 * default, so a reply without "data" leaves getData returning null rather than an empty list.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EpisodeSearchResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<EpisodeSearchResult> data = null;

    public Boolean getStatus() {
        return status;
    }

    public List<EpisodeSearchResult> getData() {
        return data;
    }

    public class EpisodeSearchResult {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("show_id")
        @Expose
        private Integer showId;
        @SerializedName("show_name")
        @Expose
        private String showName;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * duration is a String, so a numeric JSON duration is kept as its text.
         */
        @SerializedName("duration")
        @Expose
        private String duration;
        @SerializedName("audio_file")
        @Expose
        private String audioFile;
        /**
         * commentCount, explicit and type are primitive ints, so a missing or null key reads as 0;
         * the other fields are boxed or String and stay null instead.
         */
        @SerializedName("comment_count")
        @Expose
        private int commentCount;

        public int getCommentCount() {
            return commentCount;
        }
        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public Integer getShowId() {
            return showId;
        }

        public String getShowName() {
            return showName;
        }

        public String getImage() {
            return image;
        }

        public String getDuration() {
            return duration;
        }

        public String getAudioFile() {
            return audioFile;
        }

        public int getExplicit() {
            return explicit;
        }

        public int getType() {
            return type;
        }

        @SerializedName("explicit")
        @Expose
        private int explicit;
        @SerializedName("type")
        @Expose
        private int type;
    }
}
