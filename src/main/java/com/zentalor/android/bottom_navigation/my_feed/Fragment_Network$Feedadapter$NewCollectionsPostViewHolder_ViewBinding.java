/*
 * Connects the views of one collection-post row to the fields of its view holder, and later
 * releases them. The constructor stores the holder as the target. It then looks up ten child views
 * of the given row view by id and assigns each one to the holder field of the same name. unbind()
 * undoes this by clearing the target and every field the constructor set. Binding happens once, at
 * construction; unbind() may then succeed only once, and a second call throws.
 */
package com.zentalor.android.bottom_navigation.my_feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalor.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements Butter Knife's Unbinder, so a caller that keeps this object can later release the
 * holder's view references through unbind().
 */
public class Fragment_Network$Feedadapter$NewCollectionsPostViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this object filled. It is non-null from construction until the first
     * unbind(), and a null value is how unbind() detects a repeated call.
     */
    private Fragment_Network.Feedadapter.NewCollectionsPostViewHolder target;

    /**
     * Runs on the UI thread, as the annotation requires, because it reads the view hierarchy. Each
     * lookup searches the given view for the id and throws if the id is absent or the view is not
     * of the requested class. A row layout missing any of these ten ids therefore fails here,
     * before the holder is ever filled with data.
     */
    @UiThread
    public Fragment_Network$Feedadapter$NewCollectionsPostViewHolder_ViewBinding(Fragment_Network.Feedadapter.NewCollectionsPostViewHolder newCollectionsPostViewHolder, View view) {
        this.target = newCollectionsPostViewHolder;
        // The quoted text is used only in the failure message. If a later lookup throws, the
        // fields assigned above it stay set on the holder, and this binding object is never
        // returned.
        newCollectionsPostViewHolder.txt_timePosted = Utils.findRequiredViewAsType(view, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
        newCollectionsPostViewHolder.imgV_userPic = Utils.findRequiredViewAsType(view, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
        newCollectionsPostViewHolder.txt_userName = Utils.findRequiredViewAsType(view, R.id.txt_userName, "field 'txt_userName'", TextView.class);
        newCollectionsPostViewHolder.txt_userActMessage = Utils.findRequiredViewAsType(view, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
        newCollectionsPostViewHolder.txt_episodeName = Utils.findRequiredViewAsType(view, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
        newCollectionsPostViewHolder.txt_episode_desc_user = Utils.findRequiredViewAsType(view, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
        newCollectionsPostViewHolder.txt_showName = Utils.findRequiredViewAsType(view, R.id.txt_showName, "field 'txt_showName'", TextView.class);
        newCollectionsPostViewHolder.txt_listen_count = Utils.findRequiredViewAsType(view, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
        newCollectionsPostViewHolder.collection_small_logo = Utils.findRequiredViewAsType(view, R.id.collection_small_logo, "field 'collection_small_logo'", ImageView.class);
        newCollectionsPostViewHolder.cardView = Utils.findRequiredViewAsType(view, R.id.cardView, "field 'cardView'", CardView.class);
    }

    /**
     * Drops the holder's references to the row's views so the holder no longer keeps them
     * reachable through these fields.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        Fragment_Network.Feedadapter.NewCollectionsPostViewHolder newCollectionsPostViewHolder = this.target;
        if (newCollectionsPostViewHolder != null) {
            // The target is cleared before the fields, so any later call finds null and reaches
            // the exception below.
            this.target = null;
            newCollectionsPostViewHolder.txt_timePosted = null;
            newCollectionsPostViewHolder.imgV_userPic = null;
            newCollectionsPostViewHolder.txt_userName = null;
            newCollectionsPostViewHolder.txt_userActMessage = null;
            newCollectionsPostViewHolder.txt_episodeName = null;
            newCollectionsPostViewHolder.txt_episode_desc_user = null;
            newCollectionsPostViewHolder.txt_showName = null;
            newCollectionsPostViewHolder.txt_listen_count = null;
            newCollectionsPostViewHolder.collection_small_logo = null;
            newCollectionsPostViewHolder.cardView = null;
            return;
        }
        // Reached only when the target is already null, which means unbind() has already run once
        // on this object.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
