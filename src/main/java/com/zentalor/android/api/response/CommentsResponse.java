/*
 * Models a paged comments reply decoded by Gson. The top level holds a status flag, a message and
 * a CommentPage with the page count and the list of CommentItem entries, and each comment carries
 * a list of TaggedUser records for mentioned users. Several getters are alternate names that
 * return the same field as another getter, so either name reads identical data; no getter
 * transforms or checks a value.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommentsResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null if the reply carries no data object, so getData() callers must check it before reading
     * the page.
     */
    @SerializedName("data")
    @Expose
    private CommentPage data = null;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public CommentPage getData() {
        return data;
    }

    /**
     * getComments() and getTotalPages() return the very same items and pages references as
     * getItems() and getPages().
     */
    public class CommentPage {
        @SerializedName("pages")
        @Expose
        private Integer pages;
        /**
         * Declared as ArrayList rather than List, so Gson creates an ArrayList for it; it is null
         * when the key is absent.
         */
        @SerializedName("items")
        @Expose
        private ArrayList<CommentItem> items;

        public Integer getPages() {
            return pages;
        }

        public ArrayList<CommentItem> getItems() {
            return items;
        }


        public ArrayList<CommentItem> getComments() {

            return items;

        }


        public Integer getTotalPages() {

            return pages;

        }
    }

    /**
     * One comment with its author, text, time and mentions; user is the value getUserName()
     * returns, while username is a separate key with its own getter.
     */
    public class CommentItem {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("post_id")
        @Expose
        private String postId;
        @SerializedName("post_type")
        @Expose
        private String postType;
        @SerializedName("user")
        @Expose
        private String user;
        @SerializedName("user_photo")
        @Expose
        private String userPhoto;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("comment")
        @Expose
        private String comment;
        @SerializedName("comment_time")
        @Expose
        private String commentTime;
        /**
         * Integer flag from the owner key, also returned by getIsOwner(); null when absent, so
         * unboxing it to int throws NullPointerException.
         */
        @SerializedName("owner")
        @Expose
        private Integer owner;
        /**
         * Mentioned users for this comment, also returned by getMentions(); null when the key is
         * absent.
         */
        @SerializedName("tagUserData")
        @Expose
        private List<TaggedUser> tagUserData;

        public List<TaggedUser> getTagUserData() {
            return tagUserData;
        }

        public Integer getId() {
            return id;
        }

        public String getPostId() {
            return postId;
        }

        public String getPostType() {
            return postType;
        }

        public String getUser() {
            return user;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getUsername() {
            return username;
        }

        public String getComment() {
            return comment;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public Integer getOwner() {
            return owner;
        }


        public String getUserName() {

            return user;

        }


        public String getUserImage() {

            return userPhoto;

        }


        public String getDate() {

            return commentTime;

        }


        public Integer getIsOwner() {

            return owner;

        }


        public List<TaggedUser> getMentions() {

            return tagUserData;

        }


        public String getRawComment() {

            return comment;

        }


        /**
         * Filled from user_id as an Integer, separate from the user key, which is read as a
         * String.
         */
        @SerializedName("user_id")

        @Expose

        private Integer userId;


        public Integer getUserId() {

            return userId;

        }
    }

    /**
     * Mentioned user; id is a primitive int, so an absent id key reads as 0 rather than null.
     */
    public class TaggedUser {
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


    /**
     * Returns the boxed status as is: null when the reply lacks status, and an if-test on it then
     * throws NullPointerException on unboxing.
     */
    public Boolean isSuccess() {

        return status;

    }
}
