package com.zentalor.android.feeditems;

public class NotificationItem {
}
