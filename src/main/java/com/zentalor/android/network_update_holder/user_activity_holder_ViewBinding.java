/*
 * Binds views for user_activity_holder: the constructor resolves all eight views from source by
 * id, casts each to TextView or ImageView, and writes them onto the holder; unbind only clears the
 * held reference and leaves the holder's fields set.
 */
package com.zentalor.android.network_update_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalor.android.R;

public class user_activity_holder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind.
   */
  private user_activity_holder target;

  @UiThread
  public user_activity_holder_ViewBinding(user_activity_holder target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field description if the id is absent from source or its
    // view has another type, so the row layout must contain all eight ids.
    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(source, R.id.imgV_userPic, "field 'imgV_userPic'", ImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(source, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_showName = Utils.findRequiredViewAsType(source, R.id.txt_showName, "field 'txt_showName'", TextView.class);
    target.txt_likeCount = Utils.findRequiredViewAsType(source, R.id.txt_likeCount, "field 'txt_likeCount'", TextView.class);
    target.txt_commentCount = Utils.findRequiredViewAsType(source, R.id.txt_commentCount, "field 'txt_commentCount'", TextView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }

}
