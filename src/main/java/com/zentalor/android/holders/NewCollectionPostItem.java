package com.zentalor.android.holders;

public class NewCollectionPostItem {
}
