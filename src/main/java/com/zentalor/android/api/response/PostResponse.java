/*
 * Decodes a single post reply with Gson. An items object of PostDetails holds content, counts,
 * audio, author and share data, with a message and a primitive status flag beside it, plus
 * SimpleUser records for users tagged in the post. Many PostDetails getters are second names for
 * one field: for example, getComment and getPost both return post, and getImage and getThumbnail
 * both return content_image. getData() on the outer class returns the same PostDetails as
 * getItems().
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostResponse {

    /**
     * The post body sits under the key items, not data; getData() below is only another way to
     * read it.
     */
    @SerializedName("items")
    @Expose
    private PostDetails items;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Primitive boolean, so a reply without status reads as false and isSuccess() never returns
     * null.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    public PostDetails getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public boolean getStatus() {
        return status;
    }

    /**
     * Static nested class, so a PostDetails can exist without an enclosing PostResponse, unlike
     * SimpleUser, which is an inner class.
     */
    public static class PostDetails {
        @SerializedName("last_update")
        @Expose
        private String lastUpdate;
        /**
         * Counts such as listen_count, no_of_comments and no_of_likes are Strings; Gson takes a
         * quoted or bare number and callers parse them.
         */
        @SerializedName("listen_count")
        @Expose
        private String listenCount;
        @SerializedName("duration")
        @Expose
        private String duration;
        @SerializedName("share_url")
        @Expose
        private String shareUrl;
        @SerializedName("follow_status")
        @Expose
        private String followStatus;
        /**
         * Primitive int, also returned by getIsSubscribed(), that defaults to 0 when the key is
         * absent; follow_status, by contrast, is a String returned by getIsFollowing().
         */
        @SerializedName("user_follow_status")
        @Expose
        private int userFollowStatus;
        @SerializedName("like")
        @Expose
        private String like;
        @SerializedName("no_of_comments")
        @Expose
        private String noOfComments;
        @SerializedName("no_of_likes")
        @Expose
        private String noOfLikes;
        @SerializedName("content_image")
        @Expose
        private String contentImage;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("content_name")
        @Expose
        private String contentName;
        /**
         * content_id and post_id are primitive ints and read as 0 when missing.
         */
        @SerializedName("content_id")
        @Expose
        private int contentId;
        @SerializedName("post")
        @Expose
        private String post;
        @SerializedName("episode_audio")
        private String episodeAudio;
        @SerializedName("post_id")
        @Expose
        private int postId;
        @SerializedName("tagUserData")
        @Expose
        private List<SimpleUser> tagUserData;

        public List<SimpleUser> getTagUserData() {
            return tagUserData;
        }

        public String getListenCount() {
            return listenCount;
        }

        public String getDuration() {
            return duration;
        }

        public String getEpisodeAudio() {
            return episodeAudio;
        }

        public String getFollowStatus() {
            return followStatus;
        }

        public String getLastUpdate() {
            return lastUpdate;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public int getUserFollowStatus() {
            return userFollowStatus;
        }

        public String getLike() {
            return like;
        }

        public String getNoOfComments() {
            return noOfComments;
        }

        public String getNoOfLikes() {
            return noOfLikes;
        }

        public String getContentImage() {
            return contentImage;
        }

        public String getDescription() {
            return description;
        }

        public String getContentName() {
            return contentName;
        }

        public int getContentId() {
            return contentId;
        }

        public String getPost() {
            return post;
        }

        public int getPostId() {
            return postId;
        }

        public String getAudioFile() {
            return episodeAudio;
        }

        public String getComment() {
            return post;
        }

        public String getCommentCount() {
            return noOfComments;
        }

        public String getLikeCount() {
            return noOfLikes;
        }

        public String getContentDescription() {
            return description;
        }

        public String getImage() {
            return contentImage;
        }

        public String getThumbnail() {
            return contentImage;
        }

        public String getTitle() {
            return contentName;
        }

        public String getIsLiked() {
            return like;
        }

        public String getIsFollowing() {
            return followStatus;
        }

        public int getIsSubscribed() {
            return userFollowStatus;
        }

        /**
         * item_id is separate from post_id and content_id, and reads as 0 when absent.
         */
        @SerializedName("item_id")
        @Expose
        private int itemId;

        public int getItemId() {
            return itemId;
        }

        public List<SimpleUser> getMentions() {
            return tagUserData;
        }

        public String getPostDate() {
            return lastUpdate;
        }

        public String getShareLink() {
            return shareUrl;
        }

        public String getSourceUrl() {
            return duration;
        }

        public String getMediaInfo() {
            return shareUrl;
        }

        @SerializedName("author_name")
        @Expose
        private String authorName;

        public String getAuthorName() {
            return authorName;
        }

        @SerializedName("author_image")
        @Expose
        private String authorImage;

        public String getAuthorImage() {
            return authorImage;
        }

        @SerializedName("tag_line")
        @Expose
        private String tagLine;

        public String getTagLine() {
            return tagLine;
        }

        /**
         * Primitive int share count, 0 when share_count is missing, unlike the String like and
         * comment counts.
         */
        @SerializedName("share_count")
        @Expose
        private int shareCount;

        public int getShareCount() {
            return shareCount;
        }
    }

    /**
     * Tagged user in a post; getUserId() and getId() return the same id, which is 0 when absent.
     */
    public class SimpleUser {
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;

        public int getId() {
            return id;
        }

        public int getUserId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }


    public boolean isSuccess() {

        return status;

    }


    /**
     * Returns items, the same PostDetails as getItems(); null when the reply has no items key.
     */
    public PostDetails getData() {

        return items;

    }
}
