/*
 * Fills ten view fields of a follow-post holder from its row view and clears them on request. The
 * constructor remembers the holder, looks up each id in the passed row view, and assigns the
 * result to the field of the same name. Among these are a listen-count label and a comment-count
 * label. unbind() sets the target and those ten fields back to null. Only the first unbind()
 * succeeds; later calls throw.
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
 * Unbinder for a follow-post holder; the holder's view fields stay set until unbind() is called on
 * this object.
 */
public class Fragment_Network$Feedadapter$board_follow_holder1_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(); that null check is what stops a double
     * release.
     */
    private Fragment_Network.Feedadapter.board_follow_holder1 target;

    /**
     * Runs on the UI thread. Every id has to be present in the given view with a matching class,
     * or the lookup throws with the quoted field name in its message.
     */
    @UiThread
    public Fragment_Network$Feedadapter$board_follow_holder1_ViewBinding(Fragment_Network.Feedadapter.board_follow_holder1 board_follow_holder1, View view) {
        this.target = board_follow_holder1;
        // Assignments happen one by one, so a failure at, say, the comment-count id leaves the
        // seven fields above it already set.
        board_follow_holder1.txt_timePosted = Utils.findRequiredViewAsType(view, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
        board_follow_holder1.imgV_userPic = Utils.findRequiredViewAsType(view, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
        board_follow_holder1.txt_userName = Utils.findRequiredViewAsType(view, R.id.txt_userName, "field 'txt_userName'", TextView.class);
        board_follow_holder1.txt_userActMessage = Utils.findRequiredViewAsType(view, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
        board_follow_holder1.txt_episodeName = Utils.findRequiredViewAsType(view, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
        board_follow_holder1.txt_episode_desc_user = Utils.findRequiredViewAsType(view, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
        board_follow_holder1.txt_listen_count = Utils.findRequiredViewAsType(view, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
        board_follow_holder1.txt_commentCount = Utils.findRequiredViewAsType(view, R.id.txt_commentCount, "field 'txt_commentCount'", TextView.class);
        board_follow_holder1.appbar = Utils.findRequiredViewAsType(view, R.id.appbar, "field 'appbar'", ImageView.class);
        board_follow_holder1.imgV_playlistLogo = Utils.findRequiredViewAsType(view, R.id.imgV_playlistLogo, "field 'imgV_playlistLogo'", CardView.class);
    }

    /**
     * Reverses the constructor by nulling the target and each of the ten holder fields.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        Fragment_Network.Feedadapter.board_follow_holder1 board_follow_holder1 = this.target;
        if (board_follow_holder1 != null) {
            // Clearing the target first means any later call sees null and goes to the exception
            // below.
            this.target = null;
            board_follow_holder1.txt_timePosted = null;
            board_follow_holder1.imgV_userPic = null;
            board_follow_holder1.txt_userName = null;
            board_follow_holder1.txt_userActMessage = null;
            board_follow_holder1.txt_episodeName = null;
            board_follow_holder1.txt_episode_desc_user = null;
            board_follow_holder1.txt_listen_count = null;
            board_follow_holder1.txt_commentCount = null;
            board_follow_holder1.appbar = null;
            board_follow_holder1.imgV_playlistLogo = null;
            return;
        }
        // Only a repeated unbind() reaches this line.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
