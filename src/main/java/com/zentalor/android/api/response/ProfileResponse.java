/*
 * Decodes a user profile reply with Gson into a status flag, a message and a ProfileDetails
 * object. ProfileDetails holds names, photo, location, bio, follower and following counts and two
 * follow flags. Its second half adds alternate getters that return fields already exposed, such as
 * getFollowersCount for no_of_follower and getUsername for user_name, with no conversion.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no data key; getData() returns it unchecked.
     */
    @SerializedName("data")
    @Expose
    private ProfileDetails data;

    public Boolean getStatus() {
        return status;
    }

    public ProfileDetails getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public class ProfileDetails {
        /**
         * All counts and flags are boxed Integers, so a missing key gives null and unboxing it
         * throws NullPointerException.
         */
        @SerializedName("no_of_following")
        @Expose
        private Integer noOfFollowing;
        @SerializedName("no_of_follower")
        @Expose
        private Integer noOfFollower;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("user_photo")
        @Expose
        private String userPhoto;
        @SerializedName("user_name")
        @Expose
        private String userName;
        @SerializedName("no_of_boards")
        @Expose
        private Integer noOfBoards;
        @SerializedName("location")
        @Expose
        private String location;
        @SerializedName("no_of_playlist_and_smart_playlists")
        @Expose
        private Integer noOfPlaylistAndSmartPlaylists;
        /**
         * Declared as Object, so Gson's default Object handling returns a String for a JSON
         * string, a Double for a number, a map for an object and null for null; callers must check
         * the type before casting.
         */
        @SerializedName("bio")
        @Expose
        private Object bio;
        @SerializedName("follow_status")
        @Expose
        private Integer followStatus;
        /**
         * following_status is separate from follow_status; getFollowsYou() returns this one.
         */
        @SerializedName("following_status")
        @Expose
        private Integer followingStatus;

        public Integer getNoOfPlaylistAndSmartPlaylists() {
            return noOfPlaylistAndSmartPlaylists;
        }

        public Integer getFollowingStatus() {
            return followingStatus;
        }

        public Integer getNoOfFollowing() {
            return noOfFollowing;
        }

        public Integer getNoOfFollower() {
            return noOfFollower;
        }

        public Integer getNoOfBoards() {
            return noOfBoards;
        }

        public Integer getFollowStatus() {
            return followStatus;
        }

        public String getName() {
            return name;
        }

        public String getUserName() {
            return userName;
        }

        public String getLocation() {
            return location;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public Object getBio() {
            return bio;
        }


        public Object getAbout() {

            return bio;

        }


        public Integer getBoardsCount() {

            return noOfBoards;

        }


        public String getDisplayName() {

            return name;

        }


        public Integer getFollowersCount() {

            return noOfFollower;

        }


        public Integer getFollowingCount() {

            return noOfFollowing;

        }


        public Integer getFollowsYou() {

            return followingStatus;

        }


        /**
         * Returns no_of_playlist_and_smart_playlists, the same value as
         * getNoOfPlaylistAndSmartPlaylists().
         */
        public Integer getPodcastCount() {

            return noOfPlaylistAndSmartPlaylists;

        }


        public String getProfileImage() {

            return userPhoto;

        }


        /**
         * getUsername() and getUserName() both return user_name.
         */
        public String getUsername() {

            return userName;

        }
    }
}
