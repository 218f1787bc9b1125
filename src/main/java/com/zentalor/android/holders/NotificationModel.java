/*
 * Carries one notification for display. Gson maps it from JSON, and setters can also fill it,
 * since only the implicit no-argument constructor exists. It holds two text lines, a read status,
 * a time status and the acting user. It also holds optional post, board, show, episode, comment
 * and content references, plus flags for headers, a divider and a footer. Boxed Integer ids and
 * the Boolean show_divider stay null when absent, so callers that unbox them must check first.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationModel {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Two separate text lines; displayText is read by both getDisplayText and getUpdateText.
     */
    @SerializedName("display_text")
    @Expose
    private String displayText;
    @SerializedName("display_text2")
    @Expose
    private String displayText2;
    @SerializedName("last_update")
    @Expose
    private String lastUpdate;
    /**
     * Boxed, so it is null when read_status is absent.
     */
    @SerializedName("read_status")
    @Expose
    private Integer readStatus;
    /**
     * Written by setTimeStatus and read back through getCategory.
     */
    @SerializedName("time_status")
    @Expose
    private Integer timeStatus;
    /**
     * Written by both setName and setShowName.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("user_photo")
    @Expose
    private String userPhoto;
    @SerializedName("post_id")
    @Expose
    private Integer postId;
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
    @SerializedName("show_id")
    @Expose
    private Integer showId;
    @SerializedName("show_image")
    @Expose
    private String showImage;
    @SerializedName("episode_id")
    @Expose
    private Integer episodeId;
    @SerializedName("episode_name")
    @Expose
    private String episodeName;
    @SerializedName("episode_audio")
    @Expose
    private String episodeAudio;
    @SerializedName("episode_count")
    @Expose
    private Integer episodeCount;
    @SerializedName("explicit")
    @Expose
    private Integer explicit;
    @SerializedName("comment_id")
    @Expose
    private Integer commentId;
    @SerializedName("content_id")
    @Expose
    private Integer contentId;
    @SerializedName("content_type")
    @Expose
    private String contentType;
    /**
     * The three header flags are primitive booleans, so each defaults to false, and setting one
     * does not change the other two.
     */
    @SerializedName("header_first")
    @Expose
    private boolean headerFirst;
    @SerializedName("header_second")
    @Expose
    private boolean headerSecond;
    @SerializedName("header_third")
    @Expose
    private boolean headerThird;
    /**
     * Unlike the other flags, this one is a boxed Boolean. It stays null until Gson reads
     * show_divider or setShowDivider runs.
     */
    @SerializedName("show_divider")
    @Expose
    private Boolean showDivider;
    @SerializedName("show_footer")
    @Expose
    private boolean showFooter;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDisplayText() {
        return displayText;
    }

    /**
     * Returns displayText, the same value as getDisplayText.
     */
    public String getUpdateText() {
        return displayText;
    }

    public String getDisplayText2() {
        return displayText2;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public Integer getReadStatus() {
        return readStatus;
    }

    public Integer getCategory() {
        return timeStatus;
    }

    public String getCount() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public Integer getPostId() {
        return postId;
    }

    public Integer getBoardId() {
        return boardId;
    }

    public String getBoardName() {
        return boardName;
    }

    /**
     * Returns boardTitle, whereas getBoardName returns boardName.
     */
    public String getBoardName2() {
        return boardTitle;
    }

    public String getBoardImage() {
        return boardImage;
    }

    public Integer getShowId() {
        return showId;
    }

    public String getShowImage() {
        return showImage;
    }

    public Integer getEpisodeId() {
        return episodeId;
    }

    /**
     * Returns episodeName, the episode_name JSON value set by setEpisodeName.
     */
    public String getEpisodeTitle() {
        return episodeName;
    }

    public Integer getCommentId() {
        return commentId;
    }

    /**
     * getGiftId and getGiftType return contentId and contentType, the content_id and content_type
     * values.
     */
    public Integer getGiftId() {
        return contentId;
    }

    public String getGiftType() {
        return contentType;
    }

    /**
     * Returns showDivider, which can be null. Assigning the result to a primitive boolean throws
     * NullPointerException in that case.
     */
    public Boolean isHeaderVisible() {
        return showDivider;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setDisplayText2(String displayText2) {
        this.displayText2 = displayText2;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * Stores the value read back by getCategory.
     */
    public void setTimeStatus(Integer timeStatus) {
        this.timeStatus = timeStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes the same name field as setName, so whichever call runs last decides the stored value.
     */
    public void setShowName(String name) {
        this.name = name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setPostId(Integer postId) {
        this.postId = postId;
    }

    public void setBoardId(Integer boardId) {
        this.boardId = boardId;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public void setBoardTitle(String boardTitle) {
        this.boardTitle = boardTitle;
    }

    public void setBoardImage(String boardImage) {
        this.boardImage = boardImage;
    }

    public void setShowId(Integer showId) {
        this.showId = showId;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public void setEpisodeId(Integer episodeId) {
        this.episodeId = episodeId;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public void setEpisodeAudio(String episodeAudio) {
        this.episodeAudio = episodeAudio;
    }

    public void setEpisodeCount(Integer episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setExplicit(Integer explicit) {
        this.explicit = explicit;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setHeaderFirst(boolean headerFirst) {
        this.headerFirst = headerFirst;
    }

    public void setHeaderSecond(boolean headerSecond) {
        this.headerSecond = headerSecond;
    }

    public void setHeaderThird(boolean headerThird) {
        this.headerThird = headerThird;
    }

    /**
     * The primitive argument is boxed into showDivider, so after this call isHeaderVisible no
     * longer returns null.
     */
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
}
