/*
 * Gson model of an order reply: a status flag, a message, and an OrderData with amount, currency
 * and order id. All fields use object types, so any missing from the JSON stay null.
 * getOrderNumber and getOrderId both return the same orderId value.
 */
package com.zentalor.android.api;

import com.google.gson.annotations.SerializedName;

public class OrderResponse {

    @SerializedName("data")
    private OrderData data;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private Boolean status;

    public OrderData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }


    public class OrderData {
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

        @Override
        public String toString() {
            return "data{" +
                    "order_id="+orderId+
                    "currency="+currency+
                    "amount="+amount+"}";
        }



        public String getOrderNumber() {


            return orderId;


        }
    }
}
