/*
 * Connects the views of one new-episode row to its view holder's fields, and releases them again
 * on request. The constructor records the holder and resolves eleven ids inside the given row
 * view, assigning each result to the holder field of the same name. Among these are a duration
 * label and a listen-count label. unbind() nulls the target first and then every one of those
 * fields. The order of use is fixed: construct once, then call unbind() at most once successfully.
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
 * Serves as the Unbinder for an episode-post holder; the holder's view fields stay set only while
 * this object has not been unbound.
 */
public class Fragment_Network$Feedadapter$NewEpisodePostViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind() clears it; null here marks the binding as already
     * released.
     */
    private Fragment_Network.Feedadapter.NewEpisodePostViewHolder target;

    /**
     * Each lookup searches the row view for an id, casts the result to the class given, and throws
     * if the view is missing or the cast fails. The thrown message carries the quoted field name,
     * which points at the holder field the layout could not satisfy.
     */
    @UiThread
    public Fragment_Network$Feedadapter$NewEpisodePostViewHolder_ViewBinding(Fragment_Network.Feedadapter.NewEpisodePostViewHolder newEpisodePostViewHolder, View view) {
        this.target = newEpisodePostViewHolder;
        // Assignments run top to bottom, so if, for example, the duration lookup fails, the seven
        // fields above it remain assigned while the rest stay untouched.
        newEpisodePostViewHolder.txt_timePosted = Utils.findRequiredViewAsType(view, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
        newEpisodePostViewHolder.imgV_userPic = Utils.findRequiredViewAsType(view, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
        newEpisodePostViewHolder.txt_userName = Utils.findRequiredViewAsType(view, R.id.txt_userName, "field 'txt_userName'", TextView.class);
        newEpisodePostViewHolder.txt_userActMessage = Utils.findRequiredViewAsType(view, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
        newEpisodePostViewHolder.txt_episodeName = Utils.findRequiredViewAsType(view, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
        newEpisodePostViewHolder.txt_episode_desc_user = Utils.findRequiredViewAsType(view, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
        newEpisodePostViewHolder.txt_showName = Utils.findRequiredViewAsType(view, R.id.txt_showName, "field 'txt_showName'", TextView.class);
        newEpisodePostViewHolder.txt_episode_duration = Utils.findRequiredViewAsType(view, R.id.txt_episode_duration, "field 'txt_episode_duration'", TextView.class);
        newEpisodePostViewHolder.txt_listen_count = Utils.findRequiredViewAsType(view, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
        newEpisodePostViewHolder.linear_mainContainer = Utils.findRequiredViewAsType(view, R.id.linear_mainContainer, "field 'linear_mainContainer'", ImageView.class);
        newEpisodePostViewHolder.imgV_showLogo = Utils.findRequiredViewAsType(view, R.id.imgV_showLogo, "field 'imgV_showLogo'", CardView.class);
    }

    /**
     * Nulls every field the constructor assigned, so the holder no longer refers to the row's
     * views.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        Fragment_Network.Feedadapter.NewEpisodePostViewHolder newEpisodePostViewHolder = this.target;
        if (newEpisodePostViewHolder != null) {
            // Clearing the target before the fields means a second call sees null even if this
            // call is interrupted.
            this.target = null;
            newEpisodePostViewHolder.txt_timePosted = null;
            newEpisodePostViewHolder.imgV_userPic = null;
            newEpisodePostViewHolder.txt_userName = null;
            newEpisodePostViewHolder.txt_userActMessage = null;
            newEpisodePostViewHolder.txt_episodeName = null;
            newEpisodePostViewHolder.txt_episode_desc_user = null;
            newEpisodePostViewHolder.txt_showName = null;
            newEpisodePostViewHolder.txt_episode_duration = null;
            newEpisodePostViewHolder.txt_listen_count = null;
            newEpisodePostViewHolder.linear_mainContainer = null;
            newEpisodePostViewHolder.imgV_showLogo = null;
            return;
        }
        // Thrown on a repeated unbind(), once the target was cleared by an earlier call.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
