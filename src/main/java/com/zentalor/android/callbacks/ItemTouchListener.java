package com.zentalor.android.callbacks;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives the drag and swipe events that SwipeTouchCallback reports, by adapter position.
 */
public interface ItemTouchListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    boolean onItemDrop(RecyclerView.ViewHolder source, int targetPosition);
}
