/*
 * Holds the Gson-mapped reply listing followed users: status at the top and, under "data", a
 * FollowingData whose "following_user" array becomes FollowingUser rows of id, name, username and
 * image.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowingResponse {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private FollowingData data;

    public Boolean getStatus() {
        return status;
    }

    public FollowingData getData() {
        return data;
    }


    public class FollowingData {

        public List<FollowingUser> getFollowingUser() {
            return followingUser;
        }

        @SerializedName("following_user")
        @Expose
        private List<FollowingUser> followingUser;

        /**
         * Second name for getFollowingUser; returns the same list instance.
         */
        public List<FollowingUser> getUsers() {
            return followingUser;
        }
    }

    public class FollowingUser {

        public Integer getId() {
            return id;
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

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("image")
        @Expose
        private String image;

    }



    /**
     * Returns the nullable status unchanged, the same value as getStatus.
     */
    public Boolean isSuccess() {

        return status;

    }
}
