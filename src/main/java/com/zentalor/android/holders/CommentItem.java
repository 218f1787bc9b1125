/*
 * Holds one comment with its author, text, date, ownership flag and tagged mentions, parsed by
 * Gson or built through the full constructor. Fields are set once and exposed through getters
 * only. isOwner, userId and id are boxed Integers, so they can be null when their keys are absent.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zentalor.android.api.response.CommentsResponse;

import java.util.List;

public class CommentItem {

    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_image")
    @Expose
    private String userImage;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * An Integer, so it is null when is_owner is missing; unboxing getIsOwner() into an int would
     * then throw NullPointerException.
     */
    @SerializedName("is_owner")
    @Expose
    private Integer isOwner;
    /**
     * List of tagged users parsed from the mentions array, or null when the key is absent.
     */
    @SerializedName("mentions")
    @Expose
    private List<CommentsResponse.TaggedUser> mentions;
    /**
     * raw_comment is kept separately from comment; only comment has a getter.
     */
    @SerializedName("raw_comment")
    @Expose
    private String rawComment;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("post_id")
    @Expose
    private String postId;
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * Stores every argument as given. The mentions list is kept by reference, so later changes the
     * caller makes to that list show through getMentions.
     */
    public CommentItem(String userName, String userImage, String comment, String date, Integer isOwner, List<CommentsResponse.TaggedUser> mentions, String rawComment, Integer userId, String postId, Integer id) {
        this.userName = userName;
        this.userImage = userImage;
        this.comment = comment;
        this.date = date;
        this.isOwner = isOwner;
        this.mentions = mentions;
        this.rawComment = rawComment;
        this.userId = userId;
        this.postId = postId;
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    public Integer getIsOwner() {
        return isOwner;
    }

    /**
     * Returns the stored list itself, not a copy, so edits to it change this comment's mentions.
     */
    public List<CommentsResponse.TaggedUser> getMentions() {
        return mentions;
    }

    /**
     * Returns the id field, which can be null because it is a boxed Integer.
     */
    public Integer getCommentId() {
        return id;
    }
}
