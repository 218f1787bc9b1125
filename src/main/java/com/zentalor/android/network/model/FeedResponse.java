package com.zentalor.android.network.model;

public class FeedResponse {
}
