/*
 * Binds the views of a user-activity feed row into a user_activity_holder1 holder and releases
 * them later. The constructor resolves eleven views under the row's root by id: eight TextViews, a
 * CircleImageView, an ImageView and a CardView. It stores each in the holder's matching field and
 * keeps the holder in target. unbind nulls those eleven fields and target. The order is fixed:
 * construct once, then unbind at most once, because the null target left behind makes any further
 * unbind throw.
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

public class Fragment_UProfile_Activity$Feedadapter$user_activity_holder1_ViewBinding implements Unbinder {
  /**
   * Holder being filled; a null value here tells unbind the bindings were already cleared.
   */
  private Fragment_UProfile_Activity.Feedadapter.user_activity_holder1 target;

  /**
   * Runs on the UI thread. Each lookup throws IllegalStateException if source has no view with the
   * id or the view fails the class check, with the quoted field named in the message.
   */
  @UiThread
  public Fragment_UProfile_Activity$Feedadapter$user_activity_holder1_ViewBinding(
      Fragment_UProfile_Activity.Feedadapter.user_activity_holder1 target, View source) {
    this.target = target;

    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(source, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(source, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(source, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_showName = Utils.findRequiredViewAsType(source, R.id.txt_showName, "field 'txt_showName'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(source, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.txt_commentCount = Utils.findRequiredViewAsType(source, R.id.txt_commentCount, "field 'txt_commentCount'", TextView.class);
    // linear_mainContainer must be an ImageView in this row's layout; any other view class under
    // that id fails here.
    target.linear_mainContainer = Utils.findRequiredViewAsType(source, R.id.linear_mainContainer, "field 'linear_mainContainer'", ImageView.class);
    target.imgV_showLogo = Utils.findRequiredViewAsType(source, R.id.imgV_showLogo, "field 'imgV_showLogo'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind throws at the null check rather than
    // repeating the release. Overrides must call this because of @CallSuper.
    Fragment_UProfile_Activity.Feedadapter.user_activity_holder1 target = this.target;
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
    target.txt_commentCount = null;
    target.linear_mainContainer = null;
    target.imgV_showLogo = null;
  }
}
