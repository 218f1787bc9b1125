package com.zentalor.android.holders;

public class FeedItemHolder16 {
}
