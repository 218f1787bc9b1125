/*
 * Connects a subscribe-show feed row to its subscribe_show_holder by assigning eleven views from
 * the row into the holder's fields, and disconnects them in unbind. The lookups use resource ids
 * under the row's root view and check each view's class. The holder is kept in target so unbind
 * can null the same eleven fields. Each instance is built once and unbound at most once, because
 * unbind throws when it finds target already null.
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

public class Fragment_UProfile_Activity$Feedadapter$subscribe_show_holder_ViewBinding implements Unbinder {
  /**
   * Non-null only while bindings are live; unbind sets it to null and relies on that to refuse a
   * repeat call.
   */
  private Fragment_UProfile_Activity.Feedadapter.subscribe_show_holder target;

  /**
   * UI-thread only. A lookup throws IllegalStateException, citing the quoted field, when the id is
   * missing from source or its view is not the requested class. Fields assigned before the failing
   * lookup keep their values.
   */
  @UiThread
  public Fragment_UProfile_Activity$Feedadapter$subscribe_show_holder_ViewBinding(
      Fragment_UProfile_Activity.Feedadapter.subscribe_show_holder target, View source) {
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
    // This row uses the id appbar_feed rather than appbar, so its layout must provide an ImageView
    // under that id.
    target.appbar_feed = Utils.findRequiredViewAsType(source, R.id.appbar_feed, "field 'appbar_feed'", ImageView.class);
    target.imgV_showLogo = Utils.findRequiredViewAsType(source, R.id.imgV_showLogo, "field 'imgV_showLogo'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the holder reachable while target is nulled. Nulling target first makes
    // any later unbind fail at the null check. @CallSuper requires overrides to call this.
    Fragment_UProfile_Activity.Feedadapter.subscribe_show_holder target = this.target;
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
    target.appbar_feed = null;
    target.imgV_showLogo = null;
  }
}
