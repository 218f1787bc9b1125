/*
 * Binds the nine child views of a new-playlist row to its view holder and later releases them. The
 * constructor saves the holder as the target and fills the holder's fields by finding each id in
 * the supplied row view. unbind() clears the target and all nine fields. This object is only
 * usable after construction, and unbind() succeeds just once; a second call throws.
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
 * The Unbinder for a playlist-post holder; the caller keeps it to release the holder's view
 * references later.
 */
public class Fragment_Network$Feedadapter$NewPlaylistPostViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and the first unbind(); unbind() relies on its null state to
     * reject repeated calls.
     */
    private Fragment_Network.Feedadapter.NewPlaylistPostViewHolder target;

    /**
     * Must be called on the UI thread. Every id must exist in the passed view with a compatible
     * class, or the lookup throws with the quoted field name in its message, leaving the holder
     * only partly filled.
     */
    @UiThread
    public Fragment_Network$Feedadapter$NewPlaylistPostViewHolder_ViewBinding(Fragment_Network.Feedadapter.NewPlaylistPostViewHolder newPlaylistPostViewHolder, View view) {
        this.target = newPlaylistPostViewHolder;
        // Field assignments follow lookup order, so a failure at one id leaves the earlier fields
        // set.
        newPlaylistPostViewHolder.txt_timePosted = Utils.findRequiredViewAsType(view, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
        newPlaylistPostViewHolder.imgV_userPic = Utils.findRequiredViewAsType(view, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
        newPlaylistPostViewHolder.txt_userName = Utils.findRequiredViewAsType(view, R.id.txt_userName, "field 'txt_userName'", TextView.class);
        newPlaylistPostViewHolder.txt_userActMessage = Utils.findRequiredViewAsType(view, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
        newPlaylistPostViewHolder.txt_episodeName = Utils.findRequiredViewAsType(view, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
        newPlaylistPostViewHolder.txt_episode_desc_user = Utils.findRequiredViewAsType(view, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
        newPlaylistPostViewHolder.txt_listen_count = Utils.findRequiredViewAsType(view, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
        newPlaylistPostViewHolder.appbar = Utils.findRequiredViewAsType(view, R.id.appbar, "field 'appbar'", ImageView.class);
        newPlaylistPostViewHolder.imgV_playlistLogo = Utils.findRequiredViewAsType(view, R.id.imgV_playlistLogo, "field 'imgV_playlistLogo'", CardView.class);
    }

    /**
     * Releases the holder's view references by nulling each field the constructor assigned.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        Fragment_Network.Feedadapter.NewPlaylistPostViewHolder newPlaylistPostViewHolder = this.target;
        if (newPlaylistPostViewHolder != null) {
            // The target goes to null first, which makes the null check above reject any later
            // call.
            this.target = null;
            newPlaylistPostViewHolder.txt_timePosted = null;
            newPlaylistPostViewHolder.imgV_userPic = null;
            newPlaylistPostViewHolder.txt_userName = null;
            newPlaylistPostViewHolder.txt_userActMessage = null;
            newPlaylistPostViewHolder.txt_episodeName = null;
            newPlaylistPostViewHolder.txt_episode_desc_user = null;
            newPlaylistPostViewHolder.txt_listen_count = null;
            newPlaylistPostViewHolder.appbar = null;
            newPlaylistPostViewHolder.imgV_playlistLogo = null;
            return;
        }
        // Only a second or later unbind() call arrives here.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
