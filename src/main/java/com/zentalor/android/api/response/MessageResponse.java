/*
 * Decodes a message reply holding text, a recipient id and a status flag. Gson matches each field
 * by its @SerializedName key, and no field carries @Expose.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.SerializedName;

public class MessageResponse {

    @SerializedName(value = "message")
    private String message;

    /**
     * This is a primitive int, so a reply without "recipientId" reads as 0.
     */
    @SerializedName(value = "recipientId")
    private int recipientId;

    @SerializedName(value = "status")
    private Boolean status;

    public String getMessage() { return message; }

    public int getRecipientId() { return recipientId; }

    public Boolean getStatus() { return status; }
}
