/*
 * Holds an order id, a product id and a token for one payment; only the order and product ids have
 * getters.
 */
package com.zentalor.android.payment;

public class PaymentRecord {

    private String productId;
    private String token;
    private String orderId;

    /**
     * The arguments come in order id, product id, token order, which differs from the order of the
     * fields.
     */
    public PaymentRecord(String orderId, String productId, String token) {
        this.productId = productId;
        this.token = token;
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }
}
