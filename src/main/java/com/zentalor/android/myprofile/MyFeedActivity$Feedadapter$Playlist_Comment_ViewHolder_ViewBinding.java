/*
 * Finds nine views of a Playlist_Comment_ViewHolder in a source view and stores them on the
 * holder: six TextViews, one CircleImageView, appbar as an ImageView and imgV_playlistLogo as a
 * CardView. All lookups happen in the constructor. unbind releases the holder reference and clears
 * the same nine fields, and it succeeds only once.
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

public class MyFeedActivity$Feedadapter$Playlist_Comment_ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; becomes null after unbind and stays so.
   */
  private MyFeedActivity.Feedadapter.Playlist_Comment_ViewHolder target;

  /**
   * Call on the UI thread. Each id must resolve under source to a view of the stated class, or
   * IllegalStateException is thrown quoting the field. Fields assigned before the failure remain
   * set.
   */
  @UiThread
  public MyFeedActivity$Feedadapter$Playlist_Comment_ViewHolder_ViewBinding(
      MyFeedActivity.Feedadapter.Playlist_Comment_ViewHolder target, View source) {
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
    MyFeedActivity.Feedadapter.Playlist_Comment_ViewHolder target = this.target;
    // target is null only after an earlier unbind, so a repeat call is rejected here.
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
