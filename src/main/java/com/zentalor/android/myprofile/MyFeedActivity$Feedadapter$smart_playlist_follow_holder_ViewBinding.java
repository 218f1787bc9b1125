/*
 * Finds ten views by id under a root view, assigns them to the fields of a
 * smart_playlist_follow_holder, then clears those fields in unbind. Its ids and view types match
 * the board_follow_holder1 binding. Construction and unbind act on the same target, and unbind may
 * run only once.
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

public class MyFeedActivity$Feedadapter$smart_playlist_follow_holder_ViewBinding implements Unbinder {
  private MyFeedActivity.Feedadapter.smart_playlist_follow_holder target;

  @UiThread
  public MyFeedActivity$Feedadapter$smart_playlist_follow_holder_ViewBinding(MyFeedActivity.Feedadapter.smart_playlist_follow_holder target,
      View source) {
    this.target = target;

    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    // imgV_userPic is cast to CircleImageView, an ImageView subclass from that library. A plain
    // ImageView under this id would fail the cast.
    target.imgV_userPic = Utils.findRequiredViewAsType(source, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(source, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(source, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(source, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.txt_commentCount = Utils.findRequiredViewAsType(source, R.id.txt_commentCount, "field 'txt_commentCount'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", ImageView.class);
    // Last required lookup; if any earlier one threw, this field stays unassigned.
    target.imgV_playlistLogo = Utils.findRequiredViewAsType(source, R.id.imgV_playlistLogo, "field 'imgV_playlistLogo'", CardView.class);
  }

  @Override
  public void unbind() {
    MyFeedActivity.Feedadapter.smart_playlist_follow_holder target = this.target;
    // Throws when target was already cleared, so calling unbind again is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so the check above fires on any later call.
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
