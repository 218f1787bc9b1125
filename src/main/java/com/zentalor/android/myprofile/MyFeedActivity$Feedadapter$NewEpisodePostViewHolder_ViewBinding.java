/*
 * Looks up ten views for a NewEpisodePostViewHolder in a source view and assigns them to the
 * holder: seven TextViews, one CircleImageView, linear_mainContainer as an ImageView and
 * imgV_showLogo as a CardView. The constructor binds everything up front. unbind releases the
 * holder reference, then clears the same ten fields, and a second unbind is refused.
 */
package com.zentalor.android.myprofile;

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

public class MyFeedActivity$Feedadapter$NewEpisodePostViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder receiving the views; null once unbind has run.
   */
  private MyFeedActivity.Feedadapter.NewEpisodePostViewHolder target;

  /**
   * Call on the UI thread. Each lookup requires the id to exist under source with a view of the
   * given class, or IllegalStateException is thrown naming the field. Fields assigned before a
   * failing lookup stay set.
   */
  @UiThread
  public MyFeedActivity$Feedadapter$NewEpisodePostViewHolder_ViewBinding(
      MyFeedActivity.Feedadapter.NewEpisodePostViewHolder target, View source) {
    this.target = target;

    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(source, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(source, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(source, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_showName = Utils.findRequiredViewAsType(source, R.id.txt_showName, "field 'txt_showName'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(source, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.linear_mainContainer = Utils.findRequiredViewAsType(source, R.id.linear_mainContainer, "field 'linear_mainContainer'", ImageView.class);
    target.imgV_showLogo = Utils.findRequiredViewAsType(source, R.id.imgV_showLogo, "field 'imgV_showLogo'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFeedActivity.Feedadapter.NewEpisodePostViewHolder target = this.target;
    // Reached only when unbind is called again after a successful unbind.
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
    target.linear_mainContainer = null;
    target.imgV_showLogo = null;
  }
}
