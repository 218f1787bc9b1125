/*
 * Gson model of a verification reply: a status flag plus a "data" object with the order id,
 * currency and amount being verified.
 */
package com.zentalor.android.payment;

import com.google.gson.annotations.SerializedName;

public class VerifyResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("data")
    private VerifyDetails data;

    public VerifyDetails getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    /**
     * Has the same three fields as PurchaseResponse's data object. Absent fields stay null,
     * because amount is a boxed Long.
     */
    public class VerifyDetails {
        @SerializedName("order_id")
        private String orderId;

        @SerializedName("currency")
        private String currency;

        @SerializedName("amount")
        private Long amount;

        public String getOrderId() {
            return orderId;
        }

        public String getCurrency() {
            return currency;
        }

        public Long getAmount() {
            return amount;
        }
    }
}
