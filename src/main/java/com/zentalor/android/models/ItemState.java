/*
 * Three states an item can be in; BannerItem always assigns COMPLETED.
 */
package com.zentalor.android.models;

public enum ItemState {
    COMPLETED,
    ACTIVE,
    INACTIVE
}
