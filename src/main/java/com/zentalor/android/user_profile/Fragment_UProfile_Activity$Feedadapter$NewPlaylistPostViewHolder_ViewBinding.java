/*
 * Connects a NewPlaylistPostViewHolder to nine views of its item layout and later clears them.
 * Unlike the show-based holders, it has no show-name text view, and it binds appbar as an
 * ImageView and imgV_playlistLogo as a CardView. The constructor looks up each id under the
 * supplied root view and assigns it to the holder. unbind() nulls the same nine fields after
 * dropping the holder reference, and it accepts only one call.
 */
package com.zentalor.android.user_profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalor.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Fragment_UProfile_Activity$Feedadapter$NewPlaylistPostViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the populated holder until unbind(), which sets it to null and uses that state to detect
   * a repeat call.
   */
  private Fragment_UProfile_Activity.Feedadapter.NewPlaylistPostViewHolder target;

  @UiThread
  public Fragment_UProfile_Activity$Feedadapter$NewPlaylistPostViewHolder_ViewBinding(
      Fragment_UProfile_Activity.Feedadapter.NewPlaylistPostViewHolder target, View view) {
    this.target = target;

    // A required lookup: if the id is not under view, or the view there cannot be cast to the
    // given class, ButterKnife throws and names the field from the quoted text. The layout used
    // with this holder must carry all nine ids.
    target.txt_timePosted = Utils.findRequiredViewAsType(view, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(view, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(view, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(view, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(view, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(view, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(view, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(view, R.id.appbar, "field 'appbar'", ImageView.class);
    target.imgV_playlistLogo = Utils.findRequiredViewAsType(view, R.id.imgV_playlistLogo, "field 'imgV_playlistLogo'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_UProfile_Activity.Feedadapter.NewPlaylistPostViewHolder target = this.target;
    // A second unbind() throws here, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the holder's nine bound fields read as null.
    target.txt_timePosted = null;
    target.imgV_userPic = null;
    target.txt_userName = null;
    target.txt_userActMessage = null;
    target.txt_episodeName = null;
    target.txt_episode_desc_user = null;
    target.txt_listen_count = null;
    target.appbar = null;
    target.imgV_playlistLogo = null;
  }
}
