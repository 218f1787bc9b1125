package com.zentalor.android.models;

public class FeedModel {
}
