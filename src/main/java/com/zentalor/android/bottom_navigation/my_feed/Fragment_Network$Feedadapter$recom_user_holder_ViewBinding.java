/*
 * Binds a recommended-user row to its holder, looking up four views by id in the row view: a
 * nested RecyclerView, title and more labels, and a fourth view stored in
 * linear_layout_recommended_user. unbind() nulls the target and all four fields, and only its
 * first call succeeds.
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
 * Unbinder for the recommended-user holder; the holder keeps its four view fields until unbind()
 * is called.
 */
public class Fragment_Network$Feedadapter$recom_user_holder_ViewBinding implements Unbinder {
    private Fragment_Network.Feedadapter.recom_user_holder target;

    /**
     * Runs on the UI thread. Each id must be present under the passed view and castable to the
     * given class, or the lookup throws naming the quoted field. Earlier assignments stay set if a
     * later lookup fails.
     */
    @UiThread
    public Fragment_Network$Feedadapter$recom_user_holder_ViewBinding(Fragment_Network.Feedadapter.recom_user_holder recom_user_holder, View view) {
        this.target = recom_user_holder;
        recom_user_holder.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        recom_user_holder.titleTV = Utils.findRequiredViewAsType(view, R.id.titleTV, "field 'titleTV'", TextView.class);
        recom_user_holder.moreTV = Utils.findRequiredViewAsType(view, R.id.moreTV, "field 'moreTV'", TextView.class);
        recom_user_holder.linear_layout_recommended_user = Utils.findRequiredViewAsType(view, R.id.linear_layout_recommended_user, "field 'linear_layout_recommended_user'", TextView.class);
    }

    /**
     * Clears the target first so any repeat call is rejected, then nulls all four fields including
     * linear_layout_recommended_user.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        Fragment_Network.Feedadapter.recom_user_holder recom_user_holder = this.target;
        if (recom_user_holder != null) {
            this.target = null;
            recom_user_holder.recyclerView = null;
            recom_user_holder.titleTV = null;
            recom_user_holder.moreTV = null;
            recom_user_holder.linear_layout_recommended_user = null;
            return;
        }
        // Thrown on a repeated unbind() call.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
