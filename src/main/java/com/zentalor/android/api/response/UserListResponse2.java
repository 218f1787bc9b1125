/*
 * Holds the Gson-mapped reply for a list of users: a primitive boolean status and a "data" array
 * of UserSummary rows with name, username, image, follower_count and flag.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserListResponse2 {

    @SerializedName("status")
    private boolean status;

    public List<UserSummary> getData() {
        return data;
    }

    public boolean getStatus() {
        return status;
    }

    @SerializedName("data")
    private List<UserSummary> data;

    public class UserSummary {
        public String getFlag() {
            return flag;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getImage() {
            return image;
        }

        public String getFollowerCount() {
            return followerCount;
        }

        @SerializedName("name")
        String name;
        @SerializedName("username")
        String username;
        @SerializedName("image")
        String image;
        @SerializedName("follower_count")
        String followerCount;
        @SerializedName("flag")
        String flag;


        /**
         * The getters below return other fields under new names: getUserId gives name,
         * getUserImageId username, getUserImageUrl image, getUserDescription follower_count and
         * getUserName flag.
         */
        public String getUserId() {

            return getName();

        }


        public String getUserImageId() {

            return getUsername();

        }


        public String getUserImageUrl() {

            return getImage();

        }


        public String getUserDescription() {

            return getFollowerCount();

        }


        public String getUserName() {

            return getFlag();

        }
    }
}
