package com.zentalor.android.models;

/**
 * WIll define the orientation of the content which we require
 */

public enum Orientation {
    /**
     * Declaration order fixes ordinal(), so add new constants after these two.
     */
    VERTICAL,
    HORIZONTAL
}
