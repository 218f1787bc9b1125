package com.zentalor.android.api2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the check of a gift's recipient email; amount is the price to pay.
 */
public class GiftEmailResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("amount")
    @Expose
    private Integer amount;

    public Boolean isSuccess() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Integer getAmount() {
        return amount;
    }
}
