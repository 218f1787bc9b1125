/*
 * Looks up ten views by id under a root view and stores them in the matching fields of a
 * board_follow_holder_playlist_like, then releases them in unbind. Binding reads and writes only
 * those holder fields, and unbind clears them in the same order the constructor looks them up.
 */
package com.zentalor.android.myprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.zentalor.android.R;

import de.hdodenhof.circleimageview.CircleImageView;
import butterknife.internal.Utils;

public class MyFeedActivity$Feedadapter$board_follow_holder_playlist_like_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null state marks the binding as used up.
   */
  private MyFeedActivity.Feedadapter.board_follow_holder_playlist_like target;

  @UiThread
  public MyFeedActivity$Feedadapter$board_follow_holder_playlist_like_ViewBinding(MyFeedActivity.Feedadapter.board_follow_holder_playlist_like target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent under source or the
    // view cannot be cast to TextView. The quoted text names the field in that message.
    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(source, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(source, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(source, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(source, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.txt_commentCount = Utils.findRequiredViewAsType(source, R.id.txt_commentCount, "field 'txt_commentCount'", TextView.class);
    // appbar must resolve to an ImageView in the inflated layout for the cast to succeed.
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", ImageView.class);
    target.imgV_playlistLogo = Utils.findRequiredViewAsType(source, R.id.imgV_playlistLogo, "field 'imgV_playlistLogo'", CardView.class);
  }

  @Override
  public void unbind() {
    MyFeedActivity.Feedadapter.board_follow_holder_playlist_like target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the check above and throws.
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
