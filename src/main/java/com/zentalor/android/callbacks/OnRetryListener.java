package com.zentalor.android.callbacks;

/**
 * Asked to run a load again; the board lists call it for the next page when the list nears its
 * end.
 */
public interface OnRetryListener {
    void onRetry();
}
