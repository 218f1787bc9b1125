/*
 * Gson model that reads only the "message" string from a response.
 */
package com.zentalor.android.models;

import com.google.gson.annotations.SerializedName;

public class MessageResponse {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }


}
