/*
 * Attaches the nine child views of a new smart-playlist row to its view holder's fields and
 * detaches them later. The constructor stores the holder, then finds each required id inside the
 * given row view and assigns the typed result to the matching field. unbind() nulls the target and
 * all nine fields. Construction must precede unbind(), and only the first unbind() call succeeds.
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
 * Unbinder for a smart-playlist post holder; whoever keeps this object can free the holder's view
 * fields through unbind().
 */
public class Fragment_Network$Feedadapter$NewSmartPlaylistPostViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind(), which is what unbind() checks
     * before clearing anything.
     */
    private Fragment_Network.Feedadapter.NewSmartPlaylistPostViewHolder target;

    /**
     * Called on the UI thread. A lookup throws if its id is not found under the passed view or the
     * found view cannot be cast. The message then includes the quoted field name, so the failing
     * field is identifiable.
     */
    @UiThread
    public Fragment_Network$Feedadapter$NewSmartPlaylistPostViewHolder_ViewBinding(Fragment_Network.Feedadapter.NewSmartPlaylistPostViewHolder newSmartPlaylistPostViewHolder, View view) {
        this.target = newSmartPlaylistPostViewHolder;
        // Because assignments are sequential, a failure partway leaves the fields above it set and
        // the ones below unset.
        newSmartPlaylistPostViewHolder.txt_timePosted = Utils.findRequiredViewAsType(view, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
        newSmartPlaylistPostViewHolder.imgV_userPic = Utils.findRequiredViewAsType(view, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
        newSmartPlaylistPostViewHolder.txt_userName = Utils.findRequiredViewAsType(view, R.id.txt_userName, "field 'txt_userName'", TextView.class);
        newSmartPlaylistPostViewHolder.txt_userActMessage = Utils.findRequiredViewAsType(view, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
        newSmartPlaylistPostViewHolder.txt_episodeName = Utils.findRequiredViewAsType(view, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
        newSmartPlaylistPostViewHolder.txt_episode_desc_user = Utils.findRequiredViewAsType(view, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
        newSmartPlaylistPostViewHolder.txt_listen_count = Utils.findRequiredViewAsType(view, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
        newSmartPlaylistPostViewHolder.appbar = Utils.findRequiredViewAsType(view, R.id.appbar, "field 'appbar'", ImageView.class);
        newSmartPlaylistPostViewHolder.imgV_playlistLogo = Utils.findRequiredViewAsType(view, R.id.imgV_playlistLogo, "field 'imgV_playlistLogo'", CardView.class);
    }

    /**
     * Clears each holder field set by the constructor, so the holder stops referencing the row's
     * views.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        Fragment_Network.Feedadapter.NewSmartPlaylistPostViewHolder newSmartPlaylistPostViewHolder = this.target;
        if (newSmartPlaylistPostViewHolder != null) {
            // The target is cleared first, so a repeat call is caught by the null check rather
            // than silently succeeding.
            this.target = null;
            newSmartPlaylistPostViewHolder.txt_timePosted = null;
            newSmartPlaylistPostViewHolder.imgV_userPic = null;
            newSmartPlaylistPostViewHolder.txt_userName = null;
            newSmartPlaylistPostViewHolder.txt_userActMessage = null;
            newSmartPlaylistPostViewHolder.txt_episodeName = null;
            newSmartPlaylistPostViewHolder.txt_episode_desc_user = null;
            newSmartPlaylistPostViewHolder.txt_listen_count = null;
            newSmartPlaylistPostViewHolder.appbar = null;
            newSmartPlaylistPostViewHolder.imgV_playlistLogo = null;
            return;
        }
        // Reached on any unbind() call after the first.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
