/*
 * Binds five TextView fields of a show_update_holder to views found by id under a root view, and
 * nulls them in unbind.
 */
package com.zentalor.android.myprofile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zentalor.android.R;
import butterknife.internal.Utils;

public class MyFeedActivity$Feedadapter$show_update_holder_ViewBinding implements Unbinder {
  private MyFeedActivity.Feedadapter.show_update_holder target;

  @UiThread
  public MyFeedActivity$Feedadapter$show_update_holder_ViewBinding(MyFeedActivity.Feedadapter.show_update_holder target,
      View source) {
    this.target = target;

    // Each id must exist under source as a TextView, or an IllegalStateException naming the field
    // is thrown.
    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.txt_showName = Utils.findRequiredViewAsType(source, R.id.txt_showName, "field 'txt_showName'", TextView.class);
    target.txt_showMessage = Utils.findRequiredViewAsType(source, R.id.txt_showMessage, "field 'txt_showMessage'", TextView.class);
    target.txt_showEpisode = Utils.findRequiredViewAsType(source, R.id.txt_showEpisode, "field 'txt_showEpisode'", TextView.class);
    target.txt_showUpdate = Utils.findRequiredViewAsType(source, R.id.txt_showUpdate, "field 'txt_showUpdate'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFeedActivity.Feedadapter.show_update_holder target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the holder no longer refers to any of the bound views.
    target.txt_timePosted = null;
    target.txt_showName = null;
    target.txt_showMessage = null;
    target.txt_showEpisode = null;
    target.txt_showUpdate = null;
  }
}
