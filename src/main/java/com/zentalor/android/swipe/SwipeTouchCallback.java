/*
 * Connects RecyclerView drag gestures to an ItemTouchListener. A long press starts a vertical
 * drag, and each move reports the source and target adapter positions. Releasing the item reports
 * its final position through onItemDrop. isItemViewSwipeEnabled returns false, so user swipes
 * never start and never reach onSwiped, even though START and END swipe flags are declared.
 */
package com.zentalor.android.swipe;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.callbacks.ItemTouchListener;

public class SwipeTouchCallback extends ItemTouchHelper.Callback {

    private final ItemTouchListener listener;

    public SwipeTouchCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        listener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Dragging is limited to UP and DOWN, which suits a vertical list.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was accepted, so it keeps tracking further
        // moves from the new position.
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super resets the dragged view's drawing state before the listener is told about the
        // drop.
        super.clearView(recyclerView, viewHolder);
        listener.onItemDrop(viewHolder, viewHolder.getAdapterPosition());
    }


}
