/*
 * Decodes a plain status and message reply with Gson; status is a boxed Boolean, so a reply
 * without it yields null.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusMessageResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }



    public String getMessage() {
        return message;
    }


}
