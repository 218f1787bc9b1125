package com.zentalor.android.api.response;

/**
 * Holds the element type of FeedResponse's "item" list. No caller reads an element's fields.
 */
public class FeedListResponse {

    public class FeedItem {
    }
}
