/*
 * Binds a recommended-show row to its holder, resolving a nested RecyclerView, a title label and a
 * more label by id inside the row view. unbind() clears the target and those three fields, and a
 * second call throws.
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
 * Unbinder for the recommended-show holder; unbind() on it is how the holder drops its three view
 * references.
 */
public class Fragment_Network$Feedadapter$recom_show_holder_ViewBinding implements Unbinder {
    private Fragment_Network.Feedadapter.recom_show_holder target;

    /**
     * Must run on the UI thread. Each lookup throws with the quoted field name if its id is
     * missing from the passed view or its class does not match.
     */
    @UiThread
    public Fragment_Network$Feedadapter$recom_show_holder_ViewBinding(Fragment_Network.Feedadapter.recom_show_holder recom_show_holder, View view) {
        this.target = recom_show_holder;
        recom_show_holder.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        recom_show_holder.titleTV = Utils.findRequiredViewAsType(view, R.id.titleTV, "field 'titleTV'", TextView.class);
        recom_show_holder.moreTV = Utils.findRequiredViewAsType(view, R.id.moreTV, "field 'moreTV'", TextView.class);
    }

    /**
     * Nulls the target before the three fields, so any later call reaches the exception instead.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        Fragment_Network.Feedadapter.recom_show_holder recom_show_holder = this.target;
        if (recom_show_holder != null) {
            this.target = null;
            recom_show_holder.recyclerView = null;
            recom_show_holder.titleTV = null;
            recom_show_holder.moreTV = null;
            return;
        }
        // Reached once the target has already been cleared by an earlier unbind().
        throw new IllegalStateException("Bindings already cleared.");
    }
}
