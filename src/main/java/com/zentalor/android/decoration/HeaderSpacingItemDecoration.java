/*
 * Gives RecyclerView items spacing but leaves the first adapter position with zero offsets.
 * Positions are shifted by skipCount, so the item after the header is treated as item 0 and gets
 * the top spacing. The only constructor sets spacing to 0 and vertical to true, so every computed
 * offset is 0.
 */
package com.zentalor.android.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing decoration that leaves the leading (header) item without any offsets.
 */
public class HeaderSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean vertical;
    private final int spanCount = 1;
    private final int skipCount = 1;


    public HeaderSpacingItemDecoration() {
        this.spacing = 0;
        this.vertical = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        // For example, adapter position 1 becomes 0 and takes the top spacing, while position 0
        // becomes -1 and gets an all-zero rect. NO_POSITION (-1) for a detached view becomes -2,
        // which also gets zeros.
        position = position - skipCount;
        if(position >= 0) {
            int column = position % spanCount;

            if (vertical) {
                // With spanCount 1 the column is always 0, so left and right both equal spacing.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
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
        }else{
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }


}
