/*
 * Callback for CustomEditText naming which compound drawable was touched.
 */
package com.zentalor.android.adapters;

public interface DrawableClickListener {

    void onDrawableClick(DrawablePosition drawablePosition);

    enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}
}
