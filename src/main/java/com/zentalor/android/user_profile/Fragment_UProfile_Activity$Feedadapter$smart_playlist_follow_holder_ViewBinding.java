/*
 * Binds a smart-playlist-follow feed row's views into a smart_playlist_follow_holder, and releases
 * them on unbind. The constructor fetches ten views from under the row's root view by resource id:
 * TextViews, a CircleImageView, an ImageView and a CardView. It assigns them to the holder and
 * keeps the holder in target. unbind nulls the same fields and target. Construction has to come
 * first, and only one unbind succeeds, since a null target means the bindings are already cleared.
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

public class Fragment_UProfile_Activity$Feedadapter$smart_playlist_follow_holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this class fills; non-null between construction and the first unbind.
   */
  private Fragment_UProfile_Activity.Feedadapter.smart_playlist_follow_holder target;

  /**
   * Expected on the UI thread. Each lookup throws IllegalStateException when source lacks the id
   * or the view has a different class, and the quoted text names the field in that message.
   */
  @UiThread
  public Fragment_UProfile_Activity$Feedadapter$smart_playlist_follow_holder_ViewBinding(
      Fragment_UProfile_Activity.Feedadapter.smart_playlist_follow_holder target, View source) {
    this.target = target;

    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(source, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(source, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(source, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(source, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.txt_commentCount = Utils.findRequiredViewAsType(source, R.id.txt_commentCount, "field 'txt_commentCount'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", ImageView.class);
    // imgV_playlistLogo is looked up as a CardView, so the layout must use a CardView under that
    // id even though the field name suggests an image.
    target.imgV_playlistLogo = Utils.findRequiredViewAsType(source, R.id.imgV_playlistLogo, "field 'imgV_playlistLogo'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first turns any second unbind into an IllegalStateException at the null
    // check. The holder's fields are then nulled so it no longer refers to the row's views.
    // Overrides must call this because of @CallSuper.
    Fragment_UProfile_Activity.Feedadapter.smart_playlist_follow_holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_timePosted = null;
    target.imgV_userPic = null;
    target.txt_userName = null;
    target.txt_userActMessage = null;
    target.txt_episodeName = null;
    target.txt_episode_desc_user = null;
    target.txt_listen_count = null;
    target.txt_commentCount = null;
    target.appbar = null;
    target.imgV_playlistLogo = null;
  }
}
