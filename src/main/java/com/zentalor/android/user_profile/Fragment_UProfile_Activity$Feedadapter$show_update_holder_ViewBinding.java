/*
 * Binds five TextViews of a show-update feed row into a show_update_holder and releases them
 * again. The constructor looks each view up by id under the row's root view and keeps the holder
 * in target. unbind nulls the five fields and target, and a second call throws because target is
 * already null.
 */
package com.zentalor.android.user_profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalor.android.R;

public class Fragment_UProfile_Activity$Feedadapter$show_update_holder_ViewBinding implements Unbinder {
  private Fragment_UProfile_Activity.Feedadapter.show_update_holder target;

  /**
   * UI-thread only. Each lookup throws IllegalStateException if the id is absent from source or
   * its view is not a TextView.
   */
  @UiThread
  public Fragment_UProfile_Activity$Feedadapter$show_update_holder_ViewBinding(
      Fragment_UProfile_Activity.Feedadapter.show_update_holder target, View source) {
    this.target = target;

    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.txt_showName = Utils.findRequiredViewAsType(source, R.id.txt_showName, "field 'txt_showName'", TextView.class);
    target.txt_showMessage = Utils.findRequiredViewAsType(source, R.id.txt_showMessage, "field 'txt_showMessage'", TextView.class);
    target.txt_showEpisode = Utils.findRequiredViewAsType(source, R.id.txt_showEpisode, "field 'txt_showEpisode'", TextView.class);
    target.txt_showUpdate = Utils.findRequiredViewAsType(source, R.id.txt_showUpdate, "field 'txt_showUpdate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the fields, so only the first unbind gets past the null check.
    Fragment_UProfile_Activity.Feedadapter.show_update_holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_timePosted = null;
    target.txt_showName = null;
    target.txt_showMessage = null;
    target.txt_showEpisode = null;
    target.txt_showUpdate = null;
  }
}
