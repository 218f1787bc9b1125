/*
 * Binds a recommended-board row to its holder: one nested RecyclerView plus a title label and a
 * more label, all looked up by id in the row view. unbind() nulls the target and these three
 * fields, and only its first call succeeds.
 */
package com.zentalor.android.bottom_navigation.my_feed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalor.android.R;

/**
 * Unbinder for the recommended-board holder; it releases the holder's three view fields through
 * unbind().
 */
public class Fragment_Network$Feedadapter$recom_board_holder_ViewBinding implements Unbinder {
    private Fragment_Network.Feedadapter.recom_board_holder target;

    /**
     * Runs on the UI thread. A missing id or an uncastable view throws with the quoted field name,
     * so a layout without the nested list fails at construction.
     */
    @UiThread
    public Fragment_Network$Feedadapter$recom_board_holder_ViewBinding(Fragment_Network.Feedadapter.recom_board_holder recom_board_holder, View view) {
        this.target = recom_board_holder;
        recom_board_holder.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        recom_board_holder.titleTV = Utils.findRequiredViewAsType(view, R.id.titleTV, "field 'titleTV'", TextView.class);
        recom_board_holder.moreTV = Utils.findRequiredViewAsType(view, R.id.moreTV, "field 'moreTV'", TextView.class);
    }

    /**
     * Clears the target first, so a repeated call fails the null check, and then clears the three
     * fields.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        Fragment_Network.Feedadapter.recom_board_holder recom_board_holder = this.target;
        if (recom_board_holder != null) {
            this.target = null;
            recom_board_holder.recyclerView = null;
            recom_board_holder.titleTV = null;
            recom_board_holder.moreTV = null;
            return;
        }
        // Only a repeated unbind() gets here.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
