/*
 * Gives every item of a one-column vertical list equal left, right and bottom spacing. Only the
 * first item also gets top spacing, so neighbouring items are separated by a single spacing.
 */
package com.zentalor.android.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds even spacing around the items of a single-column list.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean vertical;
    private final int spanCount = 1;



    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
        this.vertical = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        // spanCount is 1, so column is always 0. With spacing 16, left and right are 16 and bottom
        // is 16.
        int column = position % spanCount;

        if (vertical) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // A NO_POSITION value (-1) for a detached view also passes this test and gets top
            // spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }


}
