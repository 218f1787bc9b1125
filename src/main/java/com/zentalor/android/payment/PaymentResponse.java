/*
 * Gson model of a payment reply, made of a status flag and a message that PaymentHelper reads
 * after the order call.
 */
package com.zentalor.android.payment;

import com.google.gson.annotations.SerializedName;

public class PaymentResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }


    /**
     * Returns the same boxed value as getStatus, so it is null when the reply has no status field.
     */
    public Boolean isSuccess() {

        return getStatus();

    }
}
