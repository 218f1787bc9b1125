/*
 * Binds twelve child views of a board-update row, including two image buttons, to the fields of
 * its view holder. Unlike the user-post rows, this layout has no user picture or user name; it
 * resolves board name, episode and network labels instead. The constructor records the holder,
 * then finds each id in the given row view and assigns the typed result to the matching field.
 * unbind() clears the target and all twelve fields. Only its first call succeeds.
 */
package com.zentalor.android.bottom_navigation.my_feed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalor.android.R;

/**
 * The Unbinder for a board-update holder; calling unbind() releases the holder's references to the
 * row's views and buttons.
 */
public class Fragment_Network$Feedadapter$board_update_holder1_ViewBinding implements Unbinder {
    /**
     * Set at construction and nulled by the first unbind(); its null state is how a repeated
     * release is rejected.
     */
    private Fragment_Network.Feedadapter.board_update_holder1 target;

    /**
     * Runs on the UI thread. Each lookup requires the id to exist under the passed view with a
     * castable class, such as ImageButton for the two button fields, or it throws naming the
     * quoted field.
     */
    @UiThread
    public Fragment_Network$Feedadapter$board_update_holder1_ViewBinding(Fragment_Network.Feedadapter.board_update_holder1 board_update_holder1, View view) {
        this.target = board_update_holder1;
        // Assignments run top to bottom, so if a later id is absent, the fields set before it stay
        // assigned and this object is never returned.
        board_update_holder1.txt_timePosted = Utils.findRequiredViewAsType(view, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
        board_update_holder1.txt_boardName = Utils.findRequiredViewAsType(view, R.id.txt_boardName, "field 'txt_boardName'", TextView.class);
        board_update_holder1.txt_boardEpisode = Utils.findRequiredViewAsType(view, R.id.txt_boardEpisode, "field 'txt_boardEpisode'", TextView.class);
        board_update_holder1.txt_boardNetwork = Utils.findRequiredViewAsType(view, R.id.txt_boardNetwork, "field 'txt_boardNetwork'", TextView.class);
        board_update_holder1.txt_episode_desc = Utils.findRequiredViewAsType(view, R.id.txt_episode_desc, "field 'txt_episode_desc'", TextView.class);
        board_update_holder1.txt_listen_count = Utils.findRequiredViewAsType(view, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
        board_update_holder1.txt_commentCount = Utils.findRequiredViewAsType(view, R.id.txt_commentCount, "field 'txt_commentCount'", TextView.class);
        board_update_holder1.txt_like_count = Utils.findRequiredViewAsType(view, R.id.txt_like_count, "field 'txt_like_count'", TextView.class);
        board_update_holder1.linear_mainContainer = Utils.findRequiredViewAsType(view, R.id.linear_mainContainer, "field 'linear_mainContainer'", ImageView.class);
        board_update_holder1.imgB_comment = Utils.findRequiredViewAsType(view, R.id.imgB_comment, "field 'imgB_comment'", ImageButton.class);
        board_update_holder1.imgB_speed_skip_silence = Utils.findRequiredViewAsType(view, R.id.imgB_speed_skip_silence, "field 'imgB_speed_skip_silence'", ImageButton.class);
        board_update_holder1.imgV_showLogo = Utils.findRequiredViewAsType(view, R.id.imgV_showLogo, "field 'imgV_showLogo'", CardView.class);
    }

    /**
     * Nulls every field the constructor assigned, including both button fields, so the holder no
     * longer refers to the row's views.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        Fragment_Network.Feedadapter.board_update_holder1 board_update_holder1 = this.target;
        if (board_update_holder1 != null) {
            // The target is cleared before the fields, so the null check turns any later call into
            // the exception below.
            this.target = null;
            board_update_holder1.txt_timePosted = null;
            board_update_holder1.txt_boardName = null;
            board_update_holder1.txt_boardEpisode = null;
            board_update_holder1.txt_boardNetwork = null;
            board_update_holder1.txt_episode_desc = null;
            board_update_holder1.txt_listen_count = null;
            board_update_holder1.txt_commentCount = null;
            board_update_holder1.txt_like_count = null;
            board_update_holder1.linear_mainContainer = null;
            board_update_holder1.imgB_comment = null;
            board_update_holder1.imgB_speed_skip_silence = null;
            board_update_holder1.imgV_showLogo = null;
            return;
        }
        // Reached only on a second or later unbind() call.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
