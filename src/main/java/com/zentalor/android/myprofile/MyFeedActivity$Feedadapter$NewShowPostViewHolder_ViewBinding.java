/*
 * Assigns ten views of a NewShowPostViewHolder, found in a source view by resource id, to the
 * holder's fields: seven TextViews, one CircleImageView, appbar_feed as an ImageView and
 * imgV_showLogo as a CardView. Binding is eager in the constructor. unbind drops the holder
 * reference before nulling the same ten fields, so a second call is detected and refused.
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

public class MyFeedActivity$Feedadapter$NewShowPostViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it.
   */
  private MyFeedActivity.Feedadapter.NewShowPostViewHolder target;

  /**
   * Must run on the UI thread. Each findRequiredViewAsType call throws IllegalStateException with
   * the quoted field name if the id is missing under source or the view has another class. Fields
   * set before such a failure are kept.
   */
  @UiThread
  public MyFeedActivity$Feedadapter$NewShowPostViewHolder_ViewBinding(
      MyFeedActivity.Feedadapter.NewShowPostViewHolder target, View source) {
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
    MyFeedActivity.Feedadapter.NewShowPostViewHolder target = this.target;
    // A repeat unbind finds target null and throws rather than clearing fields again.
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
