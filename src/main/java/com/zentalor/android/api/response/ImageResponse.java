/*
 * Decodes an image reply whose "data" object holds one image string next to a status flag.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageResponse {

    @SerializedName(value = "status")
    @Expose
    private Boolean status;

    @SerializedName(value = "data")
    @Expose
    private ImageData data;

    public class ImageData {

        @SerializedName(value = "image")
        @Expose
        private String image;

        public String getImage() {
            return image;
        }

        /**
         * Reads the same image field as getImage.
         */
        public String getImageUrl() {
            return image;
        }
    }

    public Boolean getStatus() {
        return status;
    }

    public ImageData getData() {
        return data;
    }



    /**
     * Returns the boxed status, so it is null when "status" is missing, and using it directly in
     * an if would then throw.
     */
    public Boolean isStatus() {

        return status;

    }
}
