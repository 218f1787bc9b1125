/*
 * Decodes a user search reply with Gson into a status flag and a list of UserBrief entries, each
 * holding a name, image and username as Strings.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserSearchResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Null when the reply has no data key, so callers check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<UserBrief> data = null;

    public Boolean getStatus() {
        return status;
    }

    public List<UserBrief> getData() {
        return data;
    }

    public class UserBrief {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("username")
        @Expose
        private String username;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getUsername() {
            return username;
        }
    }
}
