/*
 * Holds the Gson-mapped reply for a list of user profiles: a status flag and a "data" array of
 * UserProfile records with identity, location, counters and account fields. Counters such as
 * following_users and my_boards are Integers that stay null when absent, while notification_count
 * is kept as a String. Several getters near the end are second names for the same counters.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileListResponse {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<UserProfile> data = null;

    public Boolean getStatus() {
        return status;
    }

    public List<UserProfile> getData() {
        return data;
    }

    public class UserProfile {
        @SerializedName("provider")
        @Expose
        private String provider;
        @SerializedName("name")
        @Expose
        private String name;

        public String getEmail() {
            return email;
        }

        public String getProvider() {
            return provider;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getCountry() {
            return country;
        }

        public String getState() {
            return state;
        }

        public String getCity() {
            return city;
        }

        /**
         * aboutMe is an Object, so Gson stores a JSON string as String, a number as Double, an
         * object as a map and null as null; callers must check its type before use.
         */
        public Object getAboutMe() {
            return aboutMe;
        }

        public Integer getFollowingUsers() {
            return followingUsers;
        }

        public Integer getFollowerUsers() {
            return followerUsers;
        }

        public Integer getMyInterest() {
            return myInterest;
        }

        public Integer getMyShows() {
            return myShows;
        }

        public Integer getMyBoards() {
            return myBoards;
        }

        /**
         * notificationCount is a String, so a numeric 7 arrives as "7" and must be parsed for
         * arithmetic.
         */
        public String getNotificationCount() {
            return notificationCount;
        }

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("state")
        @Expose
        private String state;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("about_me")
        @Expose
        private Object aboutMe;
        @SerializedName("following_users")
        @Expose
        private Integer followingUsers;
        @SerializedName("follower_users")
        @Expose
        private Integer followerUsers;
        @SerializedName("my_interest")
        @Expose
        private Integer myInterest;

        @SerializedName("notification_count")
        @Expose
        private String notificationCount;

        @SerializedName("my_shows")
        @Expose
        private Integer myShows;
        @SerializedName("my_boards")
        @Expose
        private Integer myBoards;


        /**
         * From here the aliases map onto earlier fields: getFullName to name, getFollowersCount to
         * follower_users, getFollowingCount to following_users, getInterestCount to my_interest,
         * getPlaylistCount to my_boards and getShowsCount to my_shows.
         */
        public String getFullName() {

            return name;

        }


        public Integer getFollowersCount() {

            return followerUsers;

        }


        public Integer getFollowingCount() {

            return followingUsers;

        }


        public Integer getInterestCount() {

            return myInterest;

        }


        public Integer getPlaylistCount() {

            return myBoards;

        }


        public Integer getShowsCount() {

            return myShows;

        }


        /**
         * location comes from its own "location" key and is not built from the country, state and
         * city fields.
         */
        @SerializedName("location")

        @Expose

        private String location;


        public String getLocation() {

            return location;

        }


        @SerializedName("username")

        @Expose

        private String username;


        public String getUserName() {

            return username;

        }


        @SerializedName("device_id")

        @Expose

        private String deviceId;


        public String getDeviceId() {

            return deviceId;

        }


        @SerializedName("refresh_token")

        @Expose

        private String refreshToken;


        public String getRefreshToken() {

            return refreshToken;

        }
    }

    /**
     * Returns the same nullable Boolean as getStatus.
     */
    public Boolean isStatus() {
        return status;
    }
}
