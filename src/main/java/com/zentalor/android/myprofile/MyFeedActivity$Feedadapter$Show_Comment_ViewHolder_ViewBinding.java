/*
 * Resolves ten views of a Show_Comment_ViewHolder from a source view by id: seven TextViews, one
 * CircleImageView, appbar_feed as an ImageView and imgV_showLogo as a CardView. The constructor
 * assigns them all up front. unbind drops the holder reference first, then nulls the same ten
 * fields, and it rejects any second call.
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

public class MyFeedActivity$Feedadapter$Show_Comment_ViewHolder_ViewBinding implements Unbinder {
  /**
   * Filled at construction, cleared by unbind; null signals the binding is spent.
   */
  private MyFeedActivity.Feedadapter.Show_Comment_ViewHolder target;

  /**
   * UI-thread only. findRequiredViewAsType throws IllegalStateException, with the quoted field
   * text, when an id is absent under source or maps to another view class. Lookups stop at the
   * first failure, and the earlier fields remain assigned.
   */
  @UiThread
  public MyFeedActivity$Feedadapter$Show_Comment_ViewHolder_ViewBinding(
      MyFeedActivity.Feedadapter.Show_Comment_ViewHolder target, View source) {
    this.target = target;

    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(source, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(source, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(source, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_showName = Utils.findRequiredViewAsType(source, R.id.txt_showName, "field 'txt_showName'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(source, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.appbar_feed = Utils.findRequiredViewAsType(source, R.id.appbar_feed, "field 'appbar_feed'", ImageView.class);
    target.imgV_showLogo = Utils.findRequiredViewAsType(source, R.id.imgV_showLogo, "field 'imgV_showLogo'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFeedActivity.Feedadapter.Show_Comment_ViewHolder target = this.target;
    // The first unbind left target null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_timePosted = null;
    target.imgV_userPic = null;
    target.txt_userName = null;
    target.txt_userActMessage = null;
    target.txt_episodeName = null;
    target.txt_episode_desc_user = null;
    target.txt_showName = null;
    target.txt_listen_count = null;
    target.appbar_feed = null;
    target.imgV_showLogo = null;
  }
}
