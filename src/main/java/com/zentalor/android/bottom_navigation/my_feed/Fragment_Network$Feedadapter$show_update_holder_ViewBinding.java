/*
 * Binds a show-update row to its holder by finding five text labels by id in the row view and
 * assigning each to the field of the same name. unbind() clears the target and all five fields.
 * This layout has no images or nested lists, so only TextView casts are involved.
 */
package com.zentalor.android.bottom_navigation.my_feed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalor.android.R;

/**
 * Unbinder for the show-update holder; unbind() releases the holder's five label references.
 */
public class Fragment_Network$Feedadapter$show_update_holder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(); a null value marks the binding as
     * already released.
     */
    private Fragment_Network.Feedadapter.show_update_holder target;

    /**
     * Runs on the UI thread. Each id must exist in the passed view as a TextView, or the lookup
     * throws with the quoted field name, leaving any earlier labels already assigned.
     */
    @UiThread
    public Fragment_Network$Feedadapter$show_update_holder_ViewBinding(Fragment_Network.Feedadapter.show_update_holder show_update_holder, View view) {
        this.target = show_update_holder;
        show_update_holder.txt_timePosted = Utils.findRequiredViewAsType(view, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
        show_update_holder.txt_showName = Utils.findRequiredViewAsType(view, R.id.txt_showName, "field 'txt_showName'", TextView.class);
        show_update_holder.txt_showMessage = Utils.findRequiredViewAsType(view, R.id.txt_showMessage, "field 'txt_showMessage'", TextView.class);
        show_update_holder.txt_showEpisode = Utils.findRequiredViewAsType(view, R.id.txt_showEpisode, "field 'txt_showEpisode'", TextView.class);
        show_update_holder.txt_showUpdate = Utils.findRequiredViewAsType(view, R.id.txt_showUpdate, "field 'txt_showUpdate'", TextView.class);
    }

    /**
     * Nulls the target first, so a second call fails the null check, then clears each of the five
     * label fields.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        Fragment_Network.Feedadapter.show_update_holder show_update_holder = this.target;
        if (show_update_holder != null) {
            this.target = null;
            show_update_holder.txt_timePosted = null;
            show_update_holder.txt_showName = null;
            show_update_holder.txt_showMessage = null;
            show_update_holder.txt_showEpisode = null;
            show_update_holder.txt_showUpdate = null;
            return;
        }
        // Reached only after a previous unbind() has cleared the target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
