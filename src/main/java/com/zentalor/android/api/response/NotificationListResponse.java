/*
 * Models a paged notification reply decoded by Gson. The top level has a status flag and a
 * NotificationPage with totals, page count, a message, two int flags and the item list. Each
 * NotificationItem carries the actor, show, episode, board and read fields a notification may use,
 * plus an optional list of NotificationEpisode entries. Many getters are second names for a field
 * already exposed, such as getFullName for name or getMessage for display_text, so both names read
 * the same value. getTotalCount is the only getter that changes what it returns, turning a missing
 * total into 0.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Null when the reply has no data object; getData() callers must check it before calling into
     * the page.
     */
    @SerializedName("data")
    @Expose
    private NotificationPage data;

    public Boolean getStatus() {
        return status;
    }

    public NotificationPage getData() {
        return data;
    }


    public class NotificationPage {
        /**
         * Boxed, so an absent total is null; getTotal() passes that through, while getTotalCount()
         * maps it to 0.
         */
        @SerializedName("total")
        @Expose
        private Integer total;
        @SerializedName("pages")
        @Expose
        private Integer pages;
        @SerializedName("items")
        @Expose
        private List<NotificationItem> items;
        @SerializedName("message")
        @Expose
        private String message;
        /**
         * Primitive int, so an absent oauth_enabled key reads as 0 and cannot be told apart from
         * an explicit 0.
         */
        @SerializedName("oauth_enabled")
        @Expose
        private int oauthEnabled;

        public Integer getTotal() {
            return total;
        }

        public Integer getPages() {
            return pages;
        }

        public List<NotificationItem> getItems() {
            return items;
        }

        public String getMessage() {
            return message;
        }

        public int getOauthEnabled() {
            return oauthEnabled;
        }

        /**
         * getNotifications() and getTotalPages() delegate to getItems() and getPages(), returning
         * the same list reference and page count.
         */
        public List<NotificationItem> getNotifications() {
            return getItems();
        }

        public Integer getTotalPages() {
            return getPages();
        }

        /**
         * Like oauthEnabled, a primitive int that defaults to 0 when security_status is missing.
         */
        @SerializedName("security_status")
        @Expose
        private int securityStatus;

        public int getSecurityStatus() {
            return securityStatus;
        }

        /**
         * Unboxes total with a null guard: total 37 gives 37, and a missing total gives 0 instead
         * of a NullPointerException.
         */
        public int getTotalCount() {
            return total != null ? total : 0;
        }
    }

    /**
     * One notification row. Every field is a boxed number, String or List, so any key absent from
     * the JSON leaves null, and the getters return it unchecked.
     */
    public class NotificationItem {
        @SerializedName("explicit")
        @Expose
        private Integer explicit;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("user_photo")
        @Expose
        private String userPhoto;
        @SerializedName("comment_id")
        @Expose
        private Integer commentId;
        @SerializedName("display_text")
        @Expose
        private String displayText;
        @SerializedName("display_text2")
        @Expose
        private String displayText2;
        @SerializedName("episode_audio")
        @Expose
        private String episodeAudio;
        @SerializedName("show_id")
        @Expose
        private Integer showId;
        @SerializedName("show_name")
        @Expose
        private String showName;
        @SerializedName("post_id")
        @Expose
        private Integer postId;
        @SerializedName("episode_id")
        @Expose
        private Integer episodeId;
        @SerializedName("last_update")
        @Expose
        private String lastUpdate;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("show_image")
        @Expose
        private String showImage;
        @SerializedName("episode_name")
        @Expose
        private String episodeName;
        /**
         * Read status as a boxed Integer; unboxing a missing value throws NullPointerException.
         */
        @SerializedName("read_status")
        @Expose
        private Integer readStatus;
        @SerializedName("board_id")
        @Expose
        private Integer boardId;
        @SerializedName("board_name")
        @Expose
        private String boardName;
        @SerializedName("board_title")
        @Expose
        private String boardTitle;
        @SerializedName("board_image")
        @Expose
        private String boardImage;
        /**
         * time_status, also returned by getSection().
         */
        @SerializedName("time_status")
        @Expose
        private Integer timeStatus;
        @SerializedName("episode_count")
        @Expose
        private Integer episodeCount;
        @SerializedName("content_type")
        @Expose
        private String contentType;
        @SerializedName("content_id")
        @Expose
        private Integer contentId;
        /**
         * Optional list of nested episodes; getEpisodeData(), getEpisodes() and getItems() all
         * return this same list, which is null when episode_data is absent.
         */
        @SerializedName("episode_data")
        @Expose
        private List<NotificationEpisode> episodeData;

        public Integer getExplicit() {
            return explicit;
        }

        public Integer getPostId() {
            return postId;
        }

        public Integer getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public Integer getCommentId() {
            return commentId;
        }

        public String getDisplayText() {
            return displayText;
        }

        public String getDisplayText2() {
            return displayText2;
        }

        public Integer getShowId() {
            return showId;
        }

        public String getShowName() {
            return showName;
        }

        public String getShowImage() {
            return showImage;
        }

        public Integer getEpisodeId() {
            return episodeId;
        }

        public String getEpisodeName() {
            return episodeName;
        }

        public String getEpisodeAudio() {
            return episodeAudio;
        }

        public Integer getBoardId() {
            return boardId;
        }

        public String getBoardName() {
            return boardName;
        }

        public String getBoardTitle() {
            return boardTitle;
        }

        public String getBoardImage() {
            return boardImage;
        }

        public String getLastUpdate() {
            return lastUpdate;
        }

        public Integer getReadStatus() {
            return readStatus;
        }

        public Integer getTimeStatus() {
            return timeStatus;
        }

        public Integer getEpisodeCount() {
            return episodeCount;
        }

        public List<NotificationEpisode> getEpisodeData() {
            return episodeData;
        }

        public Integer getContentId() {
            return contentId;
        }

        public String getContentType() {
            return contentType;
        }

        /**
         * Episode entry nested under a notification. getAudioUrl, getId, getTitle and
         * getDescription return episode_audio, episode_id, episode_name and display_text, and
         * getImage and getShowTitle return episode_image and show_name.
         */
        public class NotificationEpisode {
            @SerializedName("episode_id")
            @Expose
            private Integer episodeId;
            @SerializedName("episode_name")
            @Expose
            private String episodeName;
            @SerializedName("episode_audio")
            @Expose
            private String episodeAudio;
            @SerializedName("display_text")
            @Expose
            private String displayText;
            @SerializedName("last_update")
            @Expose
            private String lastUpdate;
            @SerializedName("duration")
            @Expose
            private String duration;
            /**
             * The count is kept as a String, so Gson accepts a quoted or bare number and callers
             * parse it.
             */
            @SerializedName("comment_count")
            @Expose
            private String commentCount;

            public Integer getEpisodeId() {
                return episodeId;
            }

            public String getEpisodeName() {
                return episodeName;
            }

            public String getEpisodeAudio() {
                return episodeAudio;
            }

            public String getDisplayText() {
                return displayText;
            }

            public String getLastUpdate() {
                return lastUpdate;
            }

            public String getDuration() {
                return duration;
            }

            public String getCommentCount() {
                return commentCount;
            }


            public String getAudioUrl() {
                return episodeAudio;
            }

            public Integer getId() {
                return episodeId;
            }

            public String getTitle() {
                return episodeName;
            }

            public String getDescription() {
                return displayText;
            }

            @SerializedName("episode_image")
            @Expose
            private String episodeImage;
            @SerializedName("show_id")
            @Expose
            private Integer showId;
            @SerializedName("show_name")
            @Expose
            private String showName;

            public String getImage() {
                return episodeImage;
            }

            public String getShowTitle() {
                return showName;
            }

            public Integer getShowId() {
                return showId;
            }
        }

        /**
         * Returns the episode_audio of the notification itself, not of an entry in episodeData.
         */
        public String getAudioUrl() {
            return episodeAudio;
        }

        public List<NotificationEpisode> getEpisodes() {
            return episodeData;
        }

        /**
         * Same list as getEpisodeData(). This getItems() belongs to NotificationItem and differs
         * from NotificationPage.getItems(), which returns notifications.
         */
        public List<NotificationEpisode> getItems() {
            return episodeData;
        }

        /**
         * Returns episode_name, and getImage below returns show_image, not an episode image.
         */
        public String getTitle() {
            return episodeName;
        }

        public String getImage() {
            return showImage;
        }

        public String getFullName() {
            return name;
        }

        /**
         * getMessage returns display_text, getPlaylistImage returns board_image and getUserImage
         * returns user_photo.
         */
        public String getMessage() {
            return displayText;
        }

        public String getPlaylistImage() {
            return boardImage;
        }

        public Integer getSection() {
            return timeStatus;
        }

        public String getUserImage() {
            return userPhoto;
        }

        @SerializedName("board_owner")
        @Expose
        private String boardOwner;

        public String getBoardOwner() {
            return boardOwner;
        }
    }

    /**
     * Delegates to getStatus(), returning the boxed flag unchanged; null when status is absent.
     */
    public Boolean isSuccess() {
        return getStatus();
    }
}
