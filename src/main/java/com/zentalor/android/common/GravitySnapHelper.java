/*
 * Extends LinearSnapHelper by overriding the two steps RecyclerView snapping uses: findSnapView
 * picks the item to settle on, and calculateDistanceToFinalSnap says how far to scroll to line it
 * up. For START or END gravity on a horizontal list both work from an OrientationHelper cached per
 * layout manager; in every other case both defer to the superclass.
 */
package com.zentalor.android.common;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the items of a horizontal list to its start (Gravity.START) or end (Gravity.END) edge
 * instead of its centre. Any other gravity, or a layout manager that is not linear, snaps to the
 * centre as LinearSnapHelper does.
 */
public class GravitySnapHelper extends LinearSnapHelper {
    private final int gravity;
    private OrientationHelper horizontalHelper;

    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (!isEdgeGravity() || !layoutManager.canScrollHorizontally()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        // out[1] stays 0, because only horizontal scrolling is handled here.
        int[] out = new int[2];
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        if (gravity == Gravity.START) {
            // Distance from the item's decorated start to the list's inner start edge; e.g. an
            // item starting at 40 px with 16 px of padding scrolls 24 px forward, and a negative
            // value scrolls back.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        } else {
            // Mirrors the START case against the end edge inside the padding.
            out[0] = helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!isEdgeGravity() || !(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        if (gravity == Gravity.START) {
            int firstChild = linearLayoutManager.findFirstVisibleItemPosition();
            if (firstChild == RecyclerView.NO_POSITION) {
                return null;
            }
            View child = layoutManager.findViewByPosition(firstChild);
            // At the end of the list the last item is shown whole; no further snap.
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                return null;
            }
            // Keep the first visible item while at least half its width is still on screen; e.g. a
            // 200 px item whose end is at 120 px stays, and one whose end is at 80 px gives way to
            // the next item.
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
                return child;
            }
            return layoutManager.findViewByPosition(firstChild + 1);
        } else {
            int lastChild = linearLayoutManager.findLastVisibleItemPosition();
            if (lastChild == RecyclerView.NO_POSITION) {
                return null;
            }
            View child = layoutManager.findViewByPosition(lastChild);
            // A fully visible first item means the list is at its start, so there is no further
            // snap.
            if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                return null;
            }
            // Keep the last visible item when at least half its width lies inside the total space;
            // otherwise the item before it is chosen.
            if (helper.getTotalSpace() - helper.getDecoratedStart(child) >= helper.getDecoratedMeasurement(child) / 2) {
                return child;
            }
            return layoutManager.findViewByPosition(lastChild - 1);
        }
    }

    private boolean isEdgeGravity() {
        return gravity == Gravity.START || gravity == Gravity.END;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // The helper is rebuilt when a different layout manager arrives, so it never measures with
        // a stale one.
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
