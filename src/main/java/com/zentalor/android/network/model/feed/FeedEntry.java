package com.zentalor.android.network.model.feed;

public class FeedEntry {
}
