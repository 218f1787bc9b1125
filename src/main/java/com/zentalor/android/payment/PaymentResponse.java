package com.zentalor.android.payment;

import com.google.c.a.c_2;

public class PaymentResponse {

    @c_2(a = "status")
    private Boolean status;

    @c_2(a = "message")
    private String message;

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }
}
