package com.zentalor.android.payment;

import com.google.c.a.c_2;

public class VerifyResponse {

    @c_2(a = "status")
    private Boolean status;

    @c_2(a = "data")
    private VerifyDetails data;

    public VerifyDetails getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    public class VerifyDetails {
        @c_2(a = "order_id")
        private String orderId;

        @c_2(a = "currency")
        private String currency;

        @c_2(a = "amount")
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
