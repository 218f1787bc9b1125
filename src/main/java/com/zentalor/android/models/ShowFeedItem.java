package com.zentalor.android.models;

public class ShowFeedItem {
}
