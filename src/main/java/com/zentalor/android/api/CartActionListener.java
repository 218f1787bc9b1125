package com.zentalor.android.api;

/**
 * Receives results of CartManager.addToCart and moveWishlistToCart; cartCount may be empty.
 */
public interface CartActionListener {
    void onItemAdded(String message, boolean success, String cartCount, int id, String type);
    void onError(String message);
}
