/*
 * Links ten child views of a new-show row to the fields of its view holder and unlinks them on
 * request. Construction records the holder, then resolves each id against the supplied row view
 * and stores the result in the field of the same name. unbind() clears the target and those ten
 * fields. Binding happens once per object, and unbind() works only once; repeating it throws an
 * IllegalStateException.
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
 * The Unbinder returned for a show-post holder; calling unbind() on it is the only shown way to
 * clear the holder's view fields.
 */
public class Fragment_Network$Feedadapter$NewShowPostViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by the first unbind(); its null state is the guard
     * against a second release.
     */
    private Fragment_Network.Feedadapter.NewShowPostViewHolder target;

    /**
     * Runs on the UI thread. Each lookup finds the id inside the passed view and casts it to the
     * stated class, throwing with the quoted field name in the message if the view is missing or
     * of another type.
     */
    @UiThread
    public Fragment_Network$Feedadapter$NewShowPostViewHolder_ViewBinding(Fragment_Network.Feedadapter.NewShowPostViewHolder newShowPostViewHolder, View view) {
        this.target = newShowPostViewHolder;
        // Lookups run in order, so if a later id is missing, the fields set before it remain
        // filled on the holder.
        newShowPostViewHolder.txt_timePosted = Utils.findRequiredViewAsType(view, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
        newShowPostViewHolder.imgV_userPic = Utils.findRequiredViewAsType(view, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
        newShowPostViewHolder.txt_userName = Utils.findRequiredViewAsType(view, R.id.txt_userName, "field 'txt_userName'", TextView.class);
        newShowPostViewHolder.txt_userActMessage = Utils.findRequiredViewAsType(view, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
        newShowPostViewHolder.txt_episodeName = Utils.findRequiredViewAsType(view, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
        newShowPostViewHolder.txt_episode_desc_user = Utils.findRequiredViewAsType(view, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
        newShowPostViewHolder.txt_showName = Utils.findRequiredViewAsType(view, R.id.txt_showName, "field 'txt_showName'", TextView.class);
        newShowPostViewHolder.txt_listen_count = Utils.findRequiredViewAsType(view, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
        newShowPostViewHolder.appbar_feed = Utils.findRequiredViewAsType(view, R.id.appbar_feed, "field 'appbar_feed'", ImageView.class);
        newShowPostViewHolder.imgV_showLogo = Utils.findRequiredViewAsType(view, R.id.imgV_showLogo, "field 'imgV_showLogo'", CardView.class);
    }

    /**
     * Undoes the constructor by nulling the target and each holder field it filled.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        Fragment_Network.Feedadapter.NewShowPostViewHolder newShowPostViewHolder = this.target;
        if (newShowPostViewHolder != null) {
            // Nulling the target before the fields is what makes any later call fail the check
            // above.
            this.target = null;
            newShowPostViewHolder.txt_timePosted = null;
            newShowPostViewHolder.imgV_userPic = null;
            newShowPostViewHolder.txt_userName = null;
            newShowPostViewHolder.txt_userActMessage = null;
            newShowPostViewHolder.txt_episodeName = null;
            newShowPostViewHolder.txt_episode_desc_user = null;
            newShowPostViewHolder.txt_showName = null;
            newShowPostViewHolder.txt_listen_count = null;
            newShowPostViewHolder.appbar_feed = null;
            newShowPostViewHolder.imgV_showLogo = null;
            return;
        }
        // Signals a repeated unbind(): the target was already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
