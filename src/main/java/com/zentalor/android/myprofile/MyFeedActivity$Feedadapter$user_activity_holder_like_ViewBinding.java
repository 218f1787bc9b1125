/*
 * Populates eleven view fields of a user_activity_holder_like from views found by id under a root
 * view, and unbind nulls them again. The constructor and unbind cover the same fields in the same
 * order. Adding a view therefore means changing both the constructor and unbind.
 */
package com.zentalor.android.myprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.zentalor.android.R;

import de.hdodenhof.circleimageview.CircleImageView;
import butterknife.internal.Utils;

public class MyFeedActivity$Feedadapter$user_activity_holder_like_ViewBinding implements Unbinder {
  /**
   * Null only after unbind; until then it is the holder passed to the constructor.
   */
  private MyFeedActivity.Feedadapter.user_activity_holder_like target;

  @UiThread
  public MyFeedActivity$Feedadapter$user_activity_holder_like_ViewBinding(MyFeedActivity.Feedadapter.user_activity_holder_like target,
      View source) {
    this.target = target;

    // findRequiredViewAsType searches source and its descendants for the id and checks the view's
    // class. Either failure throws IllegalStateException naming the field.
    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(source, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(source, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(source, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    // txt_showName is a required lookup here, unlike in the user_follow_holder1 binding, so this
    // layout must include it.
    target.txt_showName = Utils.findRequiredViewAsType(source, R.id.txt_showName, "field 'txt_showName'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(source, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.txt_commentCount = Utils.findRequiredViewAsType(source, R.id.txt_commentCount, "field 'txt_commentCount'", TextView.class);
    target.linear_mainContainer = Utils.findRequiredViewAsType(source, R.id.linear_mainContainer, "field 'linear_mainContainer'", ImageView.class);
    // The view is cast to CardView; a different view type under imgV_showLogo throws.
    target.imgV_showLogo = Utils.findRequiredViewAsType(source, R.id.imgV_showLogo, "field 'imgV_showLogo'", CardView.class);
  }

  @Override
  public void unbind() {
    MyFeedActivity.Feedadapter.user_activity_holder_like target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared only after the guard passes, so a rejected second call leaves the holder
    // untouched.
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
