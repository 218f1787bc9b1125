/*
 * Empty type accepted by one CartManager constructor; it declares no callbacks.
 */
package com.zentalor.android.api;

public interface CartObserver {

}
