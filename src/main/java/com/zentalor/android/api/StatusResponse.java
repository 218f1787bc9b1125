/*
 * Gson model of a status-and-message reply. The boxed status reads as null when the field is
 * absent.
 */
package com.zentalor.android.api;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName("status")
    private Boolean status;
    @SerializedName("message")
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
