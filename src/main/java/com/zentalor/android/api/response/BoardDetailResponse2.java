/*
 * Maps one board reply into a fixed tree: the outer object carries status, message and a Data
 * object, Data holds the board, its owner and the viewer's flags, and each BoardContributor holds
 * one name and picture. Gson fills every private field by reflection from the key in its
 * @SerializedName, so a Java name may differ from its JSON key. With a Gson built to exclude
 * fields lacking @Expose, those annotations keep each field in. There are no setters, so an
 * instance changes only through parsing, and any key absent from the JSON leaves its field null.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for one playlist (board) with its owner, flags and contributors.
 */
public class BoardDetailResponse2 {

    /**
     * Boxed Boolean, so an absent status stays null; unboxing it in a condition then throws
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the reply has no data object, so callers check it before reading any board field.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static nested so Gson can build it without an outer instance; it holds the board and its
     * owner as one flat object rather than separate sub-objects.
     */
    public static class Data {

        @SerializedName("board_id")
        @Expose
        private Integer boardId;

        @SerializedName("board_name")
        @Expose
        private String boardName;

        @SerializedName("board_image")
        @Expose
        private String boardImage;

        @SerializedName("image")
        @Expose
        private String image;

        @SerializedName("description")
        @Expose
        private String description;

        @SerializedName("type")
        @Expose
        private Integer type;

        @SerializedName("username")
        @Expose
        private String username;

        @SerializedName("full_name")
        @Expose
        private String fullName;

        @SerializedName("user_image")
        @Expose
        private String userImage;

        @SerializedName("owner_board_name")
        @Expose
        private String ownerBoardName;

        @SerializedName("owner_image")
        @Expose
        private String ownerImage;

        @SerializedName("last_updated")
        @Expose
        private String lastUpdated;

        @SerializedName("share_url")
        @Expose
        private String shareUrl;

        /**
         * These flags are read as JSON numbers; a quoted number such as "1" also parses, while
         * non-numeric text makes Gson fail the whole parse.
         */
        @SerializedName("is_following")
        @Expose
        private Integer isFollowing;

        @SerializedName("is_user_following")
        @Expose
        private Integer isUserFollowing;

        @SerializedName("is_my_board")
        @Expose
        private Integer isMyBoard;

        @SerializedName("is_mine")
        @Expose
        private Integer isMine;

        @SerializedName("follow_status")
        @Expose
        private Integer followStatus;

        @SerializedName("subscribe_status")
        @Expose
        private Integer subscribeStatus;

        /**
         * Unlike the numeric flags above, this and the three fields after it are Strings, so a
         * JSON value 1 arrives as the text "1" and must be compared as a string.
         */
        @SerializedName("is_private")
        @Expose
        private String isPrivate;

        @SerializedName("privacy")
        @Expose
        private String privacy;

        @SerializedName("private_flag")
        @Expose
        private String privateFlag;

        @SerializedName("shared_flag")
        @Expose
        private String sharedFlag;

        @SerializedName("contributors_editable")
        @Expose
        private String contributorsEditable;

        /**
         * Holds contributors in JSON order; null when the key is absent and an empty list when the
         * array is empty.
         */
        @SerializedName("contributors")
        @Expose
        private List<BoardContributor> contributors;

        /**
         * Two keys for followers: followers_count is kept as text and follower_count as a number,
         * each filled only from its own key, so either may be null while the other is set.
         */
        @SerializedName("followers_count")
        @Expose
        private String followersCount;

        @SerializedName("follower_count")
        @Expose
        private Integer followerCount;

        @SerializedName("episode_count")
        @Expose
        private Integer episodeCount;

        public Integer getBoardId() {
            return boardId;
        }

        public String getBoardName() {
            return boardName;
        }

        public String getBoardImage() {
            return boardImage;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }

        public Integer getType() {
            return type;
        }

        public String getUsername() {
            return username;
        }

        public String getFullName() {
            return fullName;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getOwnerBoardName() {
            return ownerBoardName;
        }

        public String getOwnerImage() {
            return ownerImage;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public Integer getIsFollowing() {
            return isFollowing;
        }

        public Integer getIsUserFollowing() {
            return isUserFollowing;
        }

        public Integer getIsMyBoard() {
            return isMyBoard;
        }

        public Integer getIsMine() {
            return isMine;
        }

        public Integer getFollowStatus() {
            return followStatus;
        }

        public Integer getSubscribeStatus() {
            return subscribeStatus;
        }

        public String getIsPrivate() {
            return isPrivate;
        }

        public String getPrivacy() {
            return privacy;
        }

        public String getPrivateFlag() {
            return privateFlag;
        }

        public String getSharedFlag() {
            return sharedFlag;
        }

        public String getContributorsEditable() {
            return contributorsEditable;
        }

        /**
         * Returns the list Gson built, not a copy, so changes made by a caller show up in this
         * object.
         */
        public List<BoardContributor> getContributors() {
            return contributors;
        }

        public String getFollowersCount() {
            return followersCount;
        }

        public Integer getFollowerCount() {
            return followerCount;
        }

        public Integer getEpisodeCount() {
            return episodeCount;
        }
    }

    /**
     * One contributor as a name and a picture; both stay null when the entry lacks those keys.
     */
    public static class BoardContributor {

        @SerializedName("username")
        @Expose
        private String username;

        @SerializedName("user_image")
        @Expose
        private String userImage;

        public String getUsername() {
            return username;
        }

        public String getUserImage() {
            return userImage;
        }
    }
}
