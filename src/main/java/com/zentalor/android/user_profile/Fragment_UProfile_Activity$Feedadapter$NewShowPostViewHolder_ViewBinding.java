/*
 * Gives a NewShowPostViewHolder its ten views from the item layout and takes them back on
 * unbind(). The constructor issues one required lookup per field under the supplied root view,
 * casts each result and assigns it. unbind() detaches its own holder reference, then nulls those
 * fields. A second unbind() call is refused, so each binding covers one lifecycle.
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

public class Fragment_UProfile_Activity$Feedadapter$NewShowPostViewHolder_ViewBinding implements Unbinder {
  /**
   * Populated holder, kept until unbind(). Its null state is how a second unbind() is detected.
   */
  private Fragment_UProfile_Activity.Feedadapter.NewShowPostViewHolder target;

  @UiThread
  public Fragment_UProfile_Activity$Feedadapter$NewShowPostViewHolder_ViewBinding(
      Fragment_UProfile_Activity.Feedadapter.NewShowPostViewHolder target, View view) {
    this.target = target;

    // A missing id, or a view that is not of the named class, makes ButterKnife throw with the
    // quoted field text in the message. The layout must therefore provide all ten ids with
    // matching view types, or the constructor stops partway.
    target.txt_timePosted = Utils.findRequiredViewAsType(view, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(view, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(view, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(view, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(view, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(view, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_showName = Utils.findRequiredViewAsType(view, R.id.txt_showName, "field 'txt_showName'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(view, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.appbar_feed = Utils.findRequiredViewAsType(view, R.id.appbar_feed, "field 'appbar_feed'", ImageView.class);
    target.imgV_showLogo = Utils.findRequiredViewAsType(view, R.id.imgV_showLogo, "field 'imgV_showLogo'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_UProfile_Activity.Feedadapter.NewShowPostViewHolder target = this.target;
    // Entered on any call after the first, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Holder reads of these ten fields return null after this.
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
