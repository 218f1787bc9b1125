/*
 * Gson wrapper for a payment reply, with a nested PaymentDetails record for amount, currency and
 * order ID. Each field maps to its JSON key through @SerializedName. A missing key leaves the
 * boxed field null. getOrderId and getOrderNumber return the same order_id value.
 */
package com.zentalor.android.models;

import com.google.gson.annotations.SerializedName;

public class PaymentResponse {

    @SerializedName("data")
    private PaymentDetails data;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private Boolean status;

    public PaymentDetails getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing PaymentResponse.
     */
    public class PaymentDetails {

        @SerializedName("amount")
        private Double amount;
        @SerializedName("currency")
        private String currency;
        @SerializedName("order_id")
        private String orderId;

        public Double getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getOrderId() {
            return orderId;
        }



        public String getOrderNumber() {

            return orderId;

        }
    }



    /**
     * Passes the boxed status through, so a missing "status" yields null rather than false.
     */
    public Boolean isSuccess() {
        return getStatus();
    }
}
