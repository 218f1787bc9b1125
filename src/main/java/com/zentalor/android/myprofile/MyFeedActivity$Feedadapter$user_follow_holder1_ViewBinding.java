/*
 * Binds three TextViews of a user_follow_holder1 by id under a root view, and nulls them in
 * unbind, which throws if called a second time.
 */
package com.zentalor.android.myprofile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zentalor.android.R;
import butterknife.internal.Utils;

public class MyFeedActivity$Feedadapter$user_follow_holder1_ViewBinding implements Unbinder {
  private MyFeedActivity.Feedadapter.user_follow_holder1 target;

  @UiThread
  public MyFeedActivity$Feedadapter$user_follow_holder1_ViewBinding(MyFeedActivity.Feedadapter.user_follow_holder1 target,
      View source) {
    this.target = target;

    // If any of the three ids is missing under source, or its view is not a TextView, construction
    // throws IllegalStateException.
    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFeedActivity.Feedadapter.user_follow_holder1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes the guard above reject later calls.
    this.target = null;

    target.txt_timePosted = null;
    target.txt_userName = null;
    target.txt_userActMessage = null;
  }
}
