/*
 * Gson model of a purchase reply. It holds a status flag, a message, a "purchase" string and a
 * nested "data" object with the order id, currency and amount.
 */
package com.zentalor.android.payment;

import com.google.gson.annotations.SerializedName;

public class PurchaseResponse {

    @SerializedName("data")
    private PurchaseDetails data;

    @SerializedName("status")
    private Boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("purchase")
    private String purchase;

    public PurchaseDetails getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getPurchase() {
        return purchase;
    }

    public Boolean getStatus() {
        return status;
    }

    /**
     * Mapped from the "data" object of the reply. Its amount is a boxed Long, so a missing amount
     * stays null rather than zero.
     */
    public class PurchaseDetails {
        @SerializedName("order_id")
        private String orderId;

        @SerializedName("currency")
        private String currency;

        @SerializedName("amount")
        private Long amount;

        public Long getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getOrderId() {
            return orderId;
        }
    }


    /**
     * Alias of getStatus; it returns null when the JSON has no status.
     */
    public Boolean isSuccess() {

        return getStatus();

    }


    /**
     * Alias of getPurchase that returns the raw "purchase" string unchanged.
     */
    public String getAlreadyPurchased() {

        return getPurchase();

    }
}
