/*
 * Callbacks CartManager uses to report cart loading, removal, wishlist additions, status and
 * errors; which one fires depends on the request and its outcome.
 */
package com.zentalor.android.api;

import java.util.List;

public interface CartListener {
    void onCartLoaded(CartResponse.CartSummary summary);
    void onItemsLoaded(List<CartResponse.CartItem> items,String message, Boolean status);
    void onError(String message);
    void onItemAdded(String message, boolean success, int id, String type);
    void onCartCountUpdated(String message, int cartId);
    void onStatus(String message, Boolean status);
    void onNotice(String message);
    void onMessage(String message);
}
