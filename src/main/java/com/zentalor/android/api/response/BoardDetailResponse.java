/*
 * Holds the Gson-mapped reply for one board: a top-level status flag and message wrap a
 * BoardDetail object, which carries the board's metadata, its owner fields, paging counters and
 * the BoardEpisode rows in "items". Gson fills each field from the JSON key named in its
 * @SerializedName, so field and getter names need not match the wire keys. Boxed fields (Boolean,
 * Integer) stay null when a key is missing or null. Several BoardDetail getters are second names
 * that return the same field reference as another getter.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoardDetailResponse {
    @SerializedName("message")
    @Expose
    private String message;
   /**
    * status is a Boolean rather than boolean, so an absent "status" key leaves it null and a
    * direct if (getStatus()) test would throw NullPointerException.
    */
   @SerializedName("status")
    @Expose
    private Boolean status;
   @SerializedName("data")
    @Expose
    private BoardDetail data;

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public BoardDetail getData() {
        return data;
    }

    /**
     * Board record filled from the "data" object; Gson matches each field by its key, so the
     * interleaving of fields and getters below has no effect on mapping.
     */
    public class BoardDetail {
        @SerializedName("total")
        @Expose
        private Integer total;
        @SerializedName("pages")
        @Expose
        private Integer pages;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("board_name")
        @Expose
        private String boardName;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * The "private" key is kept as a String; Gson's string adapter also accepts a JSON number
         * or true/false here and stores its text, so callers compare against the textual value.
         */
        @SerializedName("private")
        @Expose
        private String privateStatus;
        /**
         * boardOwner is an Integer read from "board_owner"; getIsOwner returns this same value.
         */
        @SerializedName("board_owner")
        @Expose
        private Integer boardOwner;
        @SerializedName("image")
        @Expose
        private String image;

        public String getDescription() {
            return description;
        }

        /**
         * shareUrl is declared further down; this returns whatever Gson stored from "share_url",
         * or null when the key is absent.
         */
        public String getShareUrl() {
            return shareUrl;
        }

        @SerializedName("user_image")
        @Expose
        private String userImage;
        @SerializedName("followers_count")
        @Expose
        private Integer followersCount;
        @SerializedName("follow_status")
        @Expose
        private Integer followStatus;
        @SerializedName("user_follow_status")
        @Expose
        private Integer userFollowStatus;
        @SerializedName("no_of_episodes")
        @Expose
        private Integer episodeCount;
        @SerializedName("last_updated")
        @Expose
        private String lastUpdated;


        @SerializedName("items")
        @Expose
        private List<BoardEpisode> items;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getBoardName() {
            return boardName;
        }

        public String getPrivateStatus() {
            return privateStatus;
        }

        public Integer getBoardOwner() {
            return boardOwner;
        }

        public String getImage() {
            return image;
        }

        public String getUserImage() {
            return userImage;
        }

        public Integer getFollowersCount() {
            return followersCount;
        }

        public Integer getFollowStatus() {
            return followStatus;
        }

        public Integer getUserFollowStatus() {
            return userFollowStatus;
        }

        public Integer getEpisodeCount() {
            return episodeCount;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }

        public List<BoardEpisode> getItems() {
            return items;
        }

        public Integer getTotal() {
            return total;
        }

        public Integer getPages() {
            return pages;
        }

        @SerializedName("share_url")
        @Expose
        private String shareUrl;

        /**
         * getEpisodes returns the very list held in items, so a change made through this list
         * shows through getItems too.
         */
        public List<BoardEpisode> getEpisodes() {
            return items;
        }

        public Integer getFollowerCount() {
            return followersCount;
        }

        /**
         * The alias getters from here down map onto earlier fields: getIsOwner to board_owner,
         * getOwnerImage to user_image, getOwnerName to name, getPrivateFlag to private,
         * getTotalEpisodes to total and getTotalPages to pages.
         */
        public Integer getIsOwner() {
            return boardOwner;
        }

        public String getOwnerImage() {
            return userImage;
        }

        public String getOwnerName() {
            return name;
        }

        public String getPrivateFlag() {
            return privateStatus;
        }

        public Integer getTotalEpisodes() {
            return total;
        }

        public Integer getTotalPages() {
            return pages;
        }

        /**
         * ownerId is a String while boardOwner is an Integer; a numeric "owner_id" is still
         * accepted and kept as its text, so 42 becomes "42".
         */
        @SerializedName("owner_id")
        @Expose
        private String ownerId;

        public String getOwnerId() {
            return ownerId;
        }
    }

    /**
     * One row of the board's "items" list; duration and audioFile are Strings, so a numeric
     * duration arrives as its text.
     */
    public class BoardEpisode {
        public Integer getExplicit() {
            return explicit;
        }

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("explicit")
        @Expose
        private Integer explicit;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("duration")
        @Expose
        private String duration;
        @SerializedName("audio_file")
        @Expose
        private String audioFile;
        @SerializedName("show_id")
        @Expose
        private Integer showId;
        @SerializedName("show_title")
        @Expose
        private String showTitle;
        @SerializedName("episode_image")
        @Expose
        private String episodeImage;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDuration() {
            return duration;
        }

        public String getAudioFile() {
            return audioFile;
        }

        public Integer getShowId() {
            return showId;
        }

        public String getShowTitle() {
            return showTitle;
        }

        public String getEpisodeImage() {
            return episodeImage;
        }

    }
}
