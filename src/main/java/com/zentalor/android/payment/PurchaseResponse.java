package com.zentalor.android.payment;

import com.google.c.a.c_2;

public class PurchaseResponse {

    @c_2(a = "data")
    private PurchaseDetails data;

    @c_2(a = "status")
    private Boolean status;

    @c_2(a = "message")
    private String message;

    @c_2(a = "purchase")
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

    public class PurchaseDetails {
        @c_2(a = "order_id")
        private String orderId;

        @c_2(a = "currency")
        private String currency;

        @c_2(a = "amount")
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
}
