/*
 * Decodes a paged podcast feed. The top object carries a status flag and a PodcastPage under
 * "data", which holds page numbers, an id, a firebase value and the list of PodcastItem entries.
 * Each PodcastItem has fields for boards, shows, episodes, collections and posts, and may nest
 * lists of EpisodeInfo, UserBrief and TagUser. Many getters are second names that return a field
 * another getter already exposes, so either name reads the same value. When the JSON omits a key,
 * int fields fall back to 0 and all other fields to null.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PodcastResponse {



    @SerializedName(value = "status")
    @Expose
    private Boolean status;

    @SerializedName(value = "data")
    @Expose
    private PodcastPage data;


    /**
     * Small profile entry used as the element type of the PodcastItem list decoded from "follwed".
     * getAvatar and getUserPhoto both return userPhoto.
     */
    public  class UserBrief{
        @SerializedName(value = "name")
        @Expose
        private String name;

        @SerializedName(value = "username")
        @Expose
        private String username;

        @SerializedName(value = "user_photo")
        @Expose
        private String userPhoto;

        public String getName() { return name; }

        public String getUsername() {
            return username;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getAvatar() {
            return userPhoto;
        }
    }

    /**
     * Element type of the PodcastItem list decoded from "tagUserData". Its id is a primitive, so
     * an entry without "id" reads as 0.
     */
    public  class TagUser{

        @SerializedName(value = "id")
        @Expose
        private int id;

        @SerializedName(value = "username")
        @Expose
        private String username;

        @SerializedName(value = "name")
        @Expose
        private String name;

        @SerializedName(value = "image")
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
     * Element type of the PodcastItem list decoded from "episode_data". The last getters are
     * second names: getAudioUrl, getCoverImage, getDateTime and getDescription return
     * episodeAudio, episodeImage, lastUpdate and displayText.
     */
    public  class EpisodeInfo{

        /**
         * Keys such as episode_id, episode_name, episode_audio, display_text, last_update,
         * listen_count, episode_image, duration, key and date_format also appear on PodcastItem.
         * The same getter names therefore read the same kind of value on either type.
         */
        @SerializedName(value = "episode_id")
        @Expose
        private Integer episodeId;

        @SerializedName(value = "episode_name")
        @Expose
        private String episodeName;

        @SerializedName(value = "episode_audio")
        @Expose
        private String episodeAudio;

        @SerializedName(value = "display_text")
        @Expose
        private String displayText;

        @SerializedName(value = "last_update")
        @Expose
        private String lastUpdate;

        /**
         * listen_count is decoded as a String, not a number, so code that needs arithmetic has to
         * parse it and cope with null.
         */
        @SerializedName(value = "listen_count")
        @Expose
        private String listenCount;

        @SerializedName(value = "episode_image")
        @Expose
        private String episodeImage;

        @SerializedName(value = "duration")
        @Expose
        private String duration;


        public String getListenCount() {
            return listenCount;
        }

        public String getEpisodeImage() {
            return episodeImage;
        }

        public String getDuration() {
            return duration;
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

        public String getDisplayText() {
            return displayText;
        }

        public String getLastUpdate() {
            return lastUpdate;
        }

        /**
         * Fields declared after the getters are still decoded, because Gson matches fields by
         * annotation and not by their position in the class.
         */
        @SerializedName(value = "key")
        @Expose
        private String key;

        @SerializedName(value = "date_format")
        @Expose
        private String dateFormat;

        public String getAudioUrl() { return episodeAudio; }

        public String getCoverImage() { return episodeImage; }

        public String getDateFormat() { return dateFormat; }

        public String getDateTime() { return lastUpdate; }

        public String getDescription() { return displayText; }

        public String getKey() { return key; }
    }

    /**
     * Flat holder for one feed entry. Only fields whose keys appear in the entry are set; the rest
     * stay null for object types or 0 for int types.
     */
    public class PodcastItem {

        @SerializedName(value = "board_title")
        @Expose
        private String boardTitle;

        @SerializedName(value = "playlist_post")
        @Expose
        private String playlistPost;

        @SerializedName(value = "collection_post")
        @Expose
        private String collectionPost;

        @SerializedName(value = "show_post")
        @Expose
        private String showPost;

        @SerializedName(value = "board_user_name")
        @Expose
        private String boardUserName;

        /**
         * feedId, explicit and the other int fields are primitives, so a missing key and a literal
         * 0 read the same.
         */
        @SerializedName(value = "feed_id")
        @Expose
        private int feedId;

        @SerializedName(value = "explicit")
        @Expose
        private int explicit;

        public String getPlaylistPost() { return playlistPost; }

        public String getCollectionPost() { return collectionPost; }

        public String getShowPost() { return showPost; }

        public String getBoardUserName() {
            return boardUserName;
        }

        public int getFeedId () { return feedId; }

        public int getExplicit () { return explicit; }

        @SerializedName(value = "board_owner_name")
        @Expose
        private String boardOwnerName;

        @SerializedName(value = "no_of_subscribers")
        @Expose
        private String noOfSubscribers;

        @SerializedName(value = "no_of_follower")
        @Expose
        private String noOfFollower;

        @SerializedName(value = "display_text")
        @Expose
        private String displayText;

        @SerializedName(value = "episode_id")
        @Expose
        private Integer episodeId;

        @SerializedName(value = "episode_name")
        @Expose
        private String episodeName;

        @SerializedName(value = "episode_desc")
        @Expose
        private String episodeDesc;

        @SerializedName(value = "episode_audio")
        @Expose
        private String episodeAudio;

        @SerializedName(value = "last_update")
        @Expose
        private String lastUpdate;

        @SerializedName(value = "name")
        @Expose
        private String name;

        @SerializedName(value = "username")
        @Expose
        private String username;

        @SerializedName(value = "user_photo")
        @Expose
        private String userPhoto;

        /**
         * Decoded only from the key "follwed". getFollowed and getProfiles both return this same
         * list.
         */
        @SerializedName(value = "follwed")
        @Expose
        private List<UserBrief> followed;

        @SerializedName(value = "listen_count")
        @Expose
        private String listenCount;

        @SerializedName(value = "episode_comment")
        @Expose
        private String episodeComment;

        @SerializedName(value = "board_image")
        @Expose
        private String boardImage;

        @SerializedName(value = "user_follow_status")
        @Expose
        private int userFollowStatus;

        /**
         * The JSON key "private" is a Java keyword, so the field is named privacy and mapped by
         * annotation. getPrivacy and getBoardPrivate both return it.
         */
        @SerializedName(value = "private")
        @Expose
        private String privacy;

        @SerializedName(value = "content_id")
        @Expose
        private int contentId;

        @SerializedName(value = "collection_id")
        @Expose
        private int collectionId;

        @SerializedName(value = "collection_name")
        @Expose
        private String collectionName;

        @SerializedName(value = "collection_image")
        @Expose
        private String collectionImage;

        @SerializedName(value = "post")
        @Expose
        private String post;

        /**
         * Counts such as no_of_likes, no_of_comments, no_of_followers and no_of_subscribers arrive
         * as Strings, while follower_count further down is an int. Parsing is left to callers.
         */
        @SerializedName(value = "no_of_likes")
        @Expose
        private String likeCount;

        @SerializedName(value = "no_of_comments")
        @Expose
        private String commentCount;

        @SerializedName(value = "no_of_followers")
        @Expose
        private String followersCount;

        @SerializedName(value = "description")
        @Expose
        private String description;

        /**
         * like is a String; getLike and getPostLink both return it.
         */
        @SerializedName(value = "like")
        @Expose
        private String like;

        @SerializedName(value = "episode_post")
        @Expose
        private String episodePost;

        /**
         * getPostId, getRank, getPostUserId and getUserId all return this same value, so an entry
         * with "post_id": 42 gives 42 from each of them.
         */
        @SerializedName(value = "post_id")
        @Expose
        private int postId;

        /**
         * "tagUserData" is the only camel-case key in this class. The list stays null when that
         * key is absent.
         */
        @SerializedName(value = "tagUserData")
        @Expose
        private List<TagUser> tagUsers;

        @SerializedName(value = "board_name")
        @Expose
        private String boardName;

        @SerializedName(value = "board_description")
        @Expose
        private String boardDescription;

        /**
         * getBoardOwner and getBoardUserId both return this int.
         */
        @SerializedName(value = "board_owner")
        @Expose
        private int boardOwner;

        @SerializedName(value = "follow_status")
        @Expose
        private String followStatus;

        @SerializedName(value = "type")
        @Expose
        private String type;

        /**
         * showId, boardId and episodeId are boxed Integers, unlike int ids such as contentId and
         * collectionId. So only these three ids can come back null.
         */
        @SerializedName(value = "show_id")
        @Expose
        private Integer showId;

        @SerializedName(value = "show_name")
        @Expose
        private String showName;

        @SerializedName(value = "show_image")
        @Expose
        private String showImage;

        @SerializedName(value = "episode_image")
        @Expose
        private String episodeImage;

        @SerializedName(value = "share_url")
        @Expose
        private String shareUrl;

        /**
         * duration is kept as a String, and no unit or format is applied to it here.
         */
        @SerializedName(value = "duration")
        @Expose
        private String duration;

        /**
         * followerCount (key follower_count, an int) is a separate field from followersCount (key
         * no_of_followers) and noOfFollower (key no_of_follower). Each getter reads only its own
         * field.
         */
        @SerializedName(value = "follower_count")
        @Expose
        private int followerCount;

        @SerializedName(value = "show_description")
        @Expose
        private String showDescription;

        /**
         * Each element of "episode_data" becomes one EpisodeInfo. getEpisodeData and getEpisodes
         * both return this list.
         */
        @SerializedName(value = "episode_data")
        @Expose
        private List<EpisodeInfo> episodeData;

        @SerializedName(value = "board_id")
        @Expose
        private Integer boardId;

        public String getListenCount() {
            return listenCount;
        }

        public String getEpisodeImage() {
            return episodeImage;
        }

        public String getBoardOwnerName() {
            return boardOwnerName;
        }

        public String getNoOfFollower() {
            return noOfFollower;
        }

        public String getEpisodePost() {
            return episodePost;
        }

        public int getPostId() {
            return postId;
        }

        public String getNoOfSubscribers() {
            return noOfSubscribers;
        }

        public String getDuration() {
            return duration;
        }

        public int getFollowerCount() {
            return followerCount;
        }

        public String getShowDescription() {
            return showDescription;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getType() {
            return this.type;
        }

        public Integer getShowId() {
            return this.showId;
        }

        public String getShowName() {
            return this.showName;
        }

        public String getShowImage() {
            return this.showImage;
        }

        public List<EpisodeInfo> getEpisodeData() { return episodeData; }

        public Integer getBoardId() {
            return this.boardId;
        }

        public String getBoardTitle() {
            return boardTitle;
        }

        public String getDisplayText() {
            return displayText;
        }

        public Integer getEpisodeId() {
            return episodeId;
        }

        public String getEpisodeName() {
            return episodeName;
        }

        public String getEpisodeDesc() {
            return episodeDesc;
        }

        public String getEpisodeAudio() {
            return episodeAudio;
        }

        public String getLastUpdate() {
            return lastUpdate;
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

        public List<UserBrief> getFollowed() { return followed; }

        public String getEpisodeComment() {
            return episodeComment;
        }

        public String getBoardImage() {
            return boardImage;
        }

        public int getUserFollowStatus() { return userFollowStatus; }

        public String getBoardName() { return boardName; }

        public String getBoardDescription() { return boardDescription; }

        public int getBoardOwner() { return boardOwner; }

        public String getFollowStatus() { return followStatus; }

        public String getPrivacy() { return privacy; }

        /**
         * Reads showCategories, which is declared further down. Java lets a method use a field
         * declared later in the class.
         */
        public String getShowCategories () { return showCategories; }

        public int getContentId() { return contentId; }

        public int getCollectionId() { return collectionId; }

        public String getCollectionName() { return collectionName; }

        public String getCollectionImage() {
            return collectionImage;
        }

        public String getPost () { return post; }

        public String getLikeCount() { return likeCount; }

        public String getCommentCount() {
            return commentCount;
        }

        public String getFollowersCount() {
            return followersCount;
        }

        public String getDescription () { return description; }

        public String getLike() { return like; }

        public List<TagUser> getTagUsers() { return tagUsers; }

        @SerializedName(value = "show_categories")
        @Expose
        private String showCategories;

        @SerializedName(value = "key")
        @Expose
        private String key;

        @SerializedName(value = "date_format")
        @Expose
        private String dateFormat;

        /**
         * The getters from here on are second names for fields already exposed above. For example,
         * getSubscriberCount and getPostSubscriberCount both return noOfSubscribers, and
         * getBoardSubscriberCount returns noOfFollower just as getFollowerTotal and
         * getNoOfFollower do.
         */
        public String getSubscriberCount() { return noOfSubscribers; }

        public String getFollowerTotal() { return noOfFollower; }

        public int getRank() { return postId; }

        /**
         * getUpdateTitle and getTitle both return boardTitle, the same value as getBoardTitle.
         */
        public String getUpdateTitle() { return boardTitle; }

        public String getActionStatus() { return followStatus; }

        public String getActivityText() { return displayText; }

        public String getAudioUrl() { return episodeAudio; }

        public String getBoardCoverImage() { return boardImage; }

        public String getBoardPrivate() { return privacy; }

        public String getBoardSubscriberCount() { return noOfFollower; }

        public int getBoardUserId() { return boardOwner; }

        public String getBoardUsername() { return boardUserName; }

        /**
         * getPost, getCollectionComment, getPlaylistComment and getShowComment all return post,
         * whatever kind of entry this is.
         */
        public String getCollectionComment() { return post; }

        public String getCollectionCoverImage() { return collectionImage; }

        public String getCoverImage() { return episodeImage; }

        public String getDateFormat() { return dateFormat; }

        public String getDateTime() { return lastUpdate; }

        /**
         * Returns the same list object as getEpisodeData, so a change made through one is seen
         * through the other.
         */
        public List<EpisodeInfo> getEpisodes() { return episodeData; }

        public int getFollowCount() { return followerCount; }

        public String getItemDescription() { return description; }

        public String getKey() { return key; }

        public String getPlaylistComment() { return post; }

        public String getPostCommentCount() { return commentCount; }

        public String getPostLikeCount() { return likeCount; }

        public String getPostLink() { return like; }

        public String getPostSubscriberCount() { return noOfSubscribers; }

        public int getPostUserId() { return postId; }

        public String getProfilePhoto() { return userPhoto; }

        public List<UserBrief> getProfiles() { return followed; }

        public String getShareLink() { return shareUrl; }

        public String getShowComment() { return post; }

        public String getShowCoverImage() { return showImage; }

        public String getShowSummary() { return showDescription; }

        /**
         * Returns userFollowStatus, the int from "user_follow_status". This is not the String
         * followStatus that getFollowStatus and getActionStatus return.
         */
        public int getSubscribeStatus() { return userFollowStatus; }

        public String getTitle() { return boardTitle; }

        public int getUserId() { return postId; }

        /**
         * Returns the same username as getUsername.
         */
        public String getUserUsername() { return username; }
    }

    /**
     * Paging wrapper under "data". getUserId returns id, and getItems and getFeeds return the same
     * items list.
     */
    public class PodcastPage {

        @SerializedName(value = "id")
        @Expose
        private int id;

        /**
         * firebase is a plain int, and getFirebase and getStatusCode both return it. It is 0 when
         * the key is missing.
         */
        @SerializedName(value = "firebase")
        @Expose
        private int firebase;

        @SerializedName(value = "pages")
        @Expose
        private int pages;

        public int getId() {
            return id;
        }

        public int getFirebase() {
            return firebase;
        }

        public int getPages() {
            return pages;
        }

        /**
         * The list is null when "items" is absent, so check it before iterating.
         */
        public List<PodcastItem> getItems() {
            return items;
        }

        @SerializedName(value = "items")
        @Expose
        private List<PodcastItem> items;


        public List<PodcastItem> getFeeds() {
            return items;
        }

        /**
         * getLastPage and getCurrentPage both return pages. With "pages": 5, getPages, getLastPage
         * and getCurrentPage all return 5, and all return 0 when the key is missing.
         */
        public int getLastPage() {
            return pages;
        }

        public int getStatusCode() {
            return firebase;
        }

        public int getUserId() {
            return id;
        }

        public int getCurrentPage() {
            return pages;
        }
    }

    public Boolean getStatus() {
        return status;
    }

    public PodcastPage getData() {
        return data;
    }


    /**
     * Returns the same boxed status as getStatus. It is null when the key is missing, so unboxing
     * it in a condition would throw.
     */
    public Boolean isSuccess() {
        return status;
    }
}
