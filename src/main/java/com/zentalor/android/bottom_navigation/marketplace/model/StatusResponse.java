/*
 * Maps a generic reply whose "data" is a single string, with a "mesage" text and a boolean
 * "status"; getUrl returns data, and isSuccess and isStatus both return status.
 */
package com.zentalor.android.bottom_navigation.marketplace.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @Expose
    @SerializedName("data")
    private String data;

    @Expose
    @SerializedName("mesage")
    private String message;

    /**
     * Primitive, so a missing key means false.
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean getStatus() {
        return status;
    }

    public String getUrl() {
        return getData();
    }

    public boolean isSuccess() {
        return getStatus();
    }

    public boolean isStatus() {
        return getStatus();
    }
}
