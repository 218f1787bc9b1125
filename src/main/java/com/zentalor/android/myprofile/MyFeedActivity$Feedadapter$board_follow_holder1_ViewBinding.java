/*
 * Wires the view fields of a board_follow_holder1 to views found by id under a given root view,
 * and later drops those references. The constructor fills all ten fields in one pass, and unbind
 * clears the same ten. A binding object is therefore used once: construct it, then unbind it at
 * most once.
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

public class MyFeedActivity$Feedadapter$board_follow_holder1_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind call is detected.
   */
  private MyFeedActivity.Feedadapter.board_follow_holder1 target;

  @UiThread
  public MyFeedActivity$Feedadapter$board_follow_holder1_ViewBinding(MyFeedActivity.Feedadapter.board_follow_holder1 target,
      View source) {
    this.target = target;

    // Each lookup searches source's subtree for the id and casts the result to the given class. A
    // missing view, or a view of another class, throws IllegalStateException with the quoted field
    // name in the message, so the layout must contain every one of these ids.
    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(source, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(source, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(source, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(source, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.txt_commentCount = Utils.findRequiredViewAsType(source, R.id.txt_commentCount, "field 'txt_commentCount'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", ImageView.class);
    target.imgV_playlistLogo = Utils.findRequiredViewAsType(source, R.id.imgV_playlistLogo, "field 'imgV_playlistLogo'", CardView.class);
  }

  @Override
  public void unbind() {
    MyFeedActivity.Feedadapter.board_follow_holder1 target = this.target;
    // Guards against a second call, which would otherwise null fields that are already null.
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
