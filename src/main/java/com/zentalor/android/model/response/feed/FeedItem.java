package com.zentalor.android.model.response.feed;

public class FeedItem {
}
