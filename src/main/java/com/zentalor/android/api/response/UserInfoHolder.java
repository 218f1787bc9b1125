/*
 * Groups a small user profile. The static nested UserInfo holds a name, image and username, which
 * Gson can decode from the matching keys and setters can later replace.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoHolder {

    /**
     * Because the class is static, it can be created without an enclosing UserInfoHolder, as new
     * UserInfoHolder.UserInfo().
     */
    public static class UserInfo {

        @SerializedName(value = "name")
        @Expose
        private String name;

        @SerializedName(value = "image")
        @Expose
        private String image;

        @SerializedName(value = "username")
        @Expose
        private String username;

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
