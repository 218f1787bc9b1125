package com.zentalor.android.model;

public class NetworkFeedItem {
}
