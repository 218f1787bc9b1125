/*
 * Binds a liked-activity feed row's views into a user_activity_holder_like holder and releases
 * them in unbind. The constructor looks up eleven views by resource id under the row's root view,
 * checks each one's class and assigns it to the holder, which it keeps in target. unbind nulls the
 * same eleven fields and then target is null. It works only after construction and only once,
 * since it throws on finding target already null.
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

public class Fragment_UProfile_Activity$Feedadapter$user_activity_holder_like_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; that null state is the guard against
   * unbinding twice.
   */
  private Fragment_UProfile_Activity.Feedadapter.user_activity_holder_like target;

  /**
   * UI-thread only. Any id absent from source, or a view not of the requested class, makes its
   * lookup throw IllegalStateException naming the quoted field. Earlier assignments stay in place
   * when that happens.
   */
  @UiThread
  public Fragment_UProfile_Activity$Feedadapter$user_activity_holder_like_ViewBinding(
      Fragment_UProfile_Activity.Feedadapter.user_activity_holder_like target, View source) {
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
    target.linear_mainContainer = Utils.findRequiredViewAsType(source, R.id.linear_mainContainer, "field 'linear_mainContainer'", ImageView.class);
    // imgV_showLogo is requested as a CardView, so the view under this id must be a CardView for
    // the lookup to pass.
    target.imgV_showLogo = Utils.findRequiredViewAsType(source, R.id.imgV_showLogo, "field 'imgV_showLogo'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before the fields means a repeated unbind stops at the null check. The fields
    // are then cleared so the holder drops its view references. @CallSuper requires overrides to
    // call this.
    Fragment_UProfile_Activity.Feedadapter.user_activity_holder_like target = this.target;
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
