/*
 * Binds nine views of a NewPlaylistPostViewHolder from a source view: six TextViews, one
 * CircleImageView, appbar as an ImageView and imgV_playlistLogo as a CardView. All are resolved in
 * the constructor. unbind empties the same nine fields once the holder reference has been dropped,
 * and it works only once per instance.
 */
package com.zentalor.android.myprofile;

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

public class MyFeedActivity$Feedadapter$NewPlaylistPostViewHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; its null state marks the binding as already released.
   */
  private MyFeedActivity.Feedadapter.NewPlaylistPostViewHolder target;

  /**
   * Runs on the UI thread. Any id missing from source, or bound to a view of another class, makes
   * findRequiredViewAsType throw IllegalStateException quoting the field. Earlier assignments stay
   * in place when that happens.
   */
  @UiThread
  public MyFeedActivity$Feedadapter$NewPlaylistPostViewHolder_ViewBinding(
      MyFeedActivity.Feedadapter.NewPlaylistPostViewHolder target, View source) {
    this.target = target;

    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(source, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(source, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(source, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(source, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", ImageView.class);
    target.imgV_playlistLogo = Utils.findRequiredViewAsType(source, R.id.imgV_playlistLogo, "field 'imgV_playlistLogo'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFeedActivity.Feedadapter.NewPlaylistPostViewHolder target = this.target;
    // Rejects a repeated unbind, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
