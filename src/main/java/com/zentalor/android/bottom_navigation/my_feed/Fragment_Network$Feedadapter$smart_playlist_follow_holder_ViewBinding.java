/*
 * Wires ten child views of a smart-playlist follow row into the fields of its view holder and
 * releases them on request. The constructor stores the holder, then resolves each id against the
 * supplied row view and assigns the cast result to the field of the same name. The set includes a
 * user picture, several text labels, a comment-count label, appbar, and imgV_playlistLogo.
 * unbind() nulls the target and those ten fields. Construction binds once, and unbind() succeeds
 * only on its first call.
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
 * Unbinder for the smart-playlist follow holder; keeping it lets a caller clear the holder's view
 * references later.
 */
public class Fragment_Network$Feedadapter$smart_playlist_follow_holder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder from construction until the first unbind(), after which null marks
     * the binding as released.
     */
    private Fragment_Network.Feedadapter.smart_playlist_follow_holder target;

    /**
     * Must run on the UI thread. Every lookup needs its id under the passed view and a view
     * castable to the stated class. Otherwise it throws with the quoted field name, so a layout
     * missing, for example, the comment-count id fails here rather than when data is shown.
     */
    @UiThread
    public Fragment_Network$Feedadapter$smart_playlist_follow_holder_ViewBinding(Fragment_Network.Feedadapter.smart_playlist_follow_holder smart_playlist_follow_holder, View view) {
        this.target = smart_playlist_follow_holder;
        // Lookups and assignments go in order, so a failure partway through leaves the preceding
        // fields set and this object unreturned.
        smart_playlist_follow_holder.txt_timePosted = Utils.findRequiredViewAsType(view, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
        smart_playlist_follow_holder.imgV_userPic = Utils.findRequiredViewAsType(view, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
        smart_playlist_follow_holder.txt_userName = Utils.findRequiredViewAsType(view, R.id.txt_userName, "field 'txt_userName'", TextView.class);
        smart_playlist_follow_holder.txt_userActMessage = Utils.findRequiredViewAsType(view, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
        smart_playlist_follow_holder.txt_episodeName = Utils.findRequiredViewAsType(view, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
        smart_playlist_follow_holder.txt_episode_desc_user = Utils.findRequiredViewAsType(view, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
        smart_playlist_follow_holder.txt_listen_count = Utils.findRequiredViewAsType(view, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
        smart_playlist_follow_holder.txt_commentCount = Utils.findRequiredViewAsType(view, R.id.txt_commentCount, "field 'txt_commentCount'", TextView.class);
        smart_playlist_follow_holder.appbar = Utils.findRequiredViewAsType(view, R.id.appbar, "field 'appbar'", ImageView.class);
        smart_playlist_follow_holder.imgV_playlistLogo = Utils.findRequiredViewAsType(view, R.id.imgV_playlistLogo, "field 'imgV_playlistLogo'", CardView.class);
    }

    /**
     * Nulls the target and each holder field set at construction, so the holder stops referencing
     * the row's views.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        Fragment_Network.Feedadapter.smart_playlist_follow_holder smart_playlist_follow_holder = this.target;
        if (smart_playlist_follow_holder != null) {
            // Clearing the target before the fields makes every later call hit the null check and
            // the exception below.
            this.target = null;
            smart_playlist_follow_holder.txt_timePosted = null;
            smart_playlist_follow_holder.imgV_userPic = null;
            smart_playlist_follow_holder.txt_userName = null;
            smart_playlist_follow_holder.txt_userActMessage = null;
            smart_playlist_follow_holder.txt_episodeName = null;
            smart_playlist_follow_holder.txt_episode_desc_user = null;
            smart_playlist_follow_holder.txt_listen_count = null;
            smart_playlist_follow_holder.txt_commentCount = null;
            smart_playlist_follow_holder.appbar = null;
            smart_playlist_follow_holder.imgV_playlistLogo = null;
            return;
        }
        // Only a second or later unbind() call reaches this point.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
