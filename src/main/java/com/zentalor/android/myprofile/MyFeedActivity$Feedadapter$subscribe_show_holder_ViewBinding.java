/*
 * Assigns eleven views looked up by id under a root view to fields of a subscribe_show_holder, and
 * nulls them in unbind. Unlike the follow-holder bindings, it also binds txt_showName. It uses
 * appbar_feed and imgV_showLogo in place of appbar and imgV_playlistLogo.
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

public class MyFeedActivity$Feedadapter$subscribe_show_holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are set and cleared; null marks a completed unbind.
   */
  private MyFeedActivity.Feedadapter.subscribe_show_holder target;

  @UiThread
  public MyFeedActivity$Feedadapter$subscribe_show_holder_ViewBinding(MyFeedActivity.Feedadapter.subscribe_show_holder target,
      View source) {
    this.target = target;

    // Lookups run in order. The first missing or wrongly typed view throws IllegalStateException
    // and stops the rest, leaving later fields unassigned.
    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(source, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(source, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(source, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_showName = Utils.findRequiredViewAsType(source, R.id.txt_showName, "field 'txt_showName'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(source, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.txt_commentCount = Utils.findRequiredViewAsType(source, R.id.txt_commentCount, "field 'txt_commentCount'", TextView.class);
    // appbar_feed must be an ImageView and imgV_showLogo a CardView in the layout for these casts
    // to pass.
    target.appbar_feed = Utils.findRequiredViewAsType(source, R.id.appbar_feed, "field 'appbar_feed'", ImageView.class);
    target.imgV_showLogo = Utils.findRequiredViewAsType(source, R.id.imgV_showLogo, "field 'imgV_showLogo'", CardView.class);
  }

  @Override
  public void unbind() {
    MyFeedActivity.Feedadapter.subscribe_show_holder target = this.target;
    // A second call throws here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, in the same order.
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
