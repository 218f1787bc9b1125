/*
 * Binds three TextViews of a user-follow feed row into a user_follow_holder1 holder and clears
 * them again in unbind. The holder is kept in target between the two calls, and unbind throws if
 * target is already null.
 */
package com.zentalor.android.user_profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalor.android.R;

public class Fragment_UProfile_Activity$Feedadapter$user_follow_holder1_ViewBinding implements Unbinder {
  private Fragment_UProfile_Activity.Feedadapter.user_follow_holder1 target;

  /**
   * UI-thread only. Each lookup throws IllegalStateException when the id is missing from source or
   * its view is not a TextView.
   */
  @UiThread
  public Fragment_UProfile_Activity$Feedadapter$user_follow_holder1_ViewBinding(
      Fragment_UProfile_Activity.Feedadapter.user_follow_holder1 target, View source) {
    this.target = target;

    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes only the first unbind succeed; later calls throw at the null
    // check.
    Fragment_UProfile_Activity.Feedadapter.user_follow_holder1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_timePosted = null;
    target.txt_userName = null;
    target.txt_userActMessage = null;
  }
}
