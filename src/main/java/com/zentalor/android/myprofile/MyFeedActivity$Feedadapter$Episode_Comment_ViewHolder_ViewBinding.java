/*
 * Finds the views of one Episode_Comment_ViewHolder inside a source view by resource id and stores
 * them in the holder's fields. There are ten: seven TextViews, one CircleImageView, one ImageView
 * and one CardView. The constructor does every lookup at once, so the holder can use its fields as
 * soon as construction returns. unbind drops the holder reference and nulls those same ten fields,
 * and it may succeed only once per instance.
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

public class MyFeedActivity$Feedadapter$Episode_Comment_ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private MyFeedActivity.Feedadapter.Episode_Comment_ViewHolder target;

  /**
   * Must run on the UI thread. Each findRequiredViewAsType call throws IllegalStateException when
   * the id is absent from source or the view is not of the requested class, and the quoted field
   * text appears in that message. Lookups run in order, so a failure partway leaves earlier fields
   * assigned and later ones untouched.
   */
  @UiThread
  public MyFeedActivity$Feedadapter$Episode_Comment_ViewHolder_ViewBinding(
      MyFeedActivity.Feedadapter.Episode_Comment_ViewHolder target, View source) {
    this.target = target;

    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(source, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(source, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(source, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_showName = Utils.findRequiredViewAsType(source, R.id.txt_showName, "field 'txt_showName'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(source, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.linear_mainContainer = Utils.findRequiredViewAsType(source, R.id.linear_mainContainer, "field 'linear_mainContainer'", ImageView.class);
    target.imgV_showLogo = Utils.findRequiredViewAsType(source, R.id.imgV_showLogo, "field 'imgV_showLogo'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFeedActivity.Feedadapter.Episode_Comment_ViewHolder target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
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
    target.linear_mainContainer = null;
    target.imgV_showLogo = null;
  }
}
