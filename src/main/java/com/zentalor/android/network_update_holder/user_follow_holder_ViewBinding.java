/*
 * Binds views for user_follow_holder: the constructor looks up the three text views in source by
 * id and assigns them to the holder, and a missing id or a view that is not a TextView makes the
 * lookup throw; unbind only clears the stored holder.
 */
package com.zentalor.android.network_update_holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalor.android.R;

public class user_follow_holder_ViewBinding implements Unbinder {
  private user_follow_holder target;

  @UiThread
  public user_follow_holder_ViewBinding(user_follow_holder target, View source) {
    this.target = target;

    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }

}
