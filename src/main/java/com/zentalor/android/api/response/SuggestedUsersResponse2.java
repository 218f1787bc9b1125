/*
 * Decodes a list of suggested users. "status" is a Boolean flag and "data" is a list of
 * SuggestedUser entries. Each entry holds a name, username, image, an also_intrested value, a
 * follower count and a follow status, and every one of these fields is a String, the count
 * included.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SuggestedUsersResponse2 {

    @SerializedName(value = "status")
    @Expose
    private Boolean status;

    @SerializedName(value = "data")
    @Expose
    private List<SuggestedUser> data;

    public class SuggestedUser {

        @SerializedName(value = "name")
        @Expose
        private String name;

        @SerializedName(value = "username")
        @Expose
        private String username;

        @SerializedName(value = "image")
        @Expose
        private String image;

        /**
         * Decoded only from the exact key "also_intrested".
         */
        @SerializedName(value = "also_intrested")
        @Expose
        private String alsoInterested;

        /**
         * follower_count is held as a String here, unlike the Integer used in the search results.
         * A caller that compares or sums counts has to parse it and cope with null.
         */
        @SerializedName(value = "follower_count")
        @Expose
        private String followerCount;

        @SerializedName(value = "follow_status")
        @Expose
        private String followStatus;

        public String getName() { return name; }

        public String getUsername() { return username; }

        public String getImage() { return image; }

        public String getAlsoInterested() { return alsoInterested; }

        public String getFollowerCount() { return followerCount; }

        /**
         * Follow status stays a String and is not converted to a boolean.
         */
        public String getFollowStatus() { return followStatus; }
    }

    public Boolean getStatus() {
        return status;
    }

    public List<SuggestedUser> getData() { return data; }

}
