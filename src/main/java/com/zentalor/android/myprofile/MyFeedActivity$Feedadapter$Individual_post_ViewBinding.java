/*
 * Fills twelve view fields of an Individual_post holder from one source view: four
 * ConstraintLayouts, one CircleImageView, five TextViews and two ImageViews. Binding happens
 * eagerly in the constructor. unbind first drops the stored holder reference and then nulls the
 * same twelve fields, so after that the holder's fields no longer point at the views.
 */
package com.zentalor.android.myprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalor.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFeedActivity$Feedadapter$Individual_post_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and nulled by unbind, so an instance can be unbound a single time.
   */
  private MyFeedActivity.Feedadapter.Individual_post target;

  /**
   * Lookups run top to bottom against source. A missing id or wrong view class makes
   * findRequiredViewAsType throw IllegalStateException naming the field. For example, a layout
   * lacking like_count_tv fails on the twelfth lookup after the first eleven fields were already
   * assigned on the holder.
   */
  @UiThread
  public MyFeedActivity$Feedadapter$Individual_post_ViewBinding(
      MyFeedActivity.Feedadapter.Individual_post target, View source) {
    this.target = target;

    target.constraintLayout_indi = Utils.findRequiredViewAsType(source, R.id.constraintLayout_indi, "field 'constraintLayout_indi'", ConstraintLayout.class);
    target.user_card_indi = Utils.findRequiredViewAsType(source, R.id.user_card_indi, "field 'user_card_indi'", ConstraintLayout.class);
    target.imgV_userPic_indi = Utils.findRequiredViewAsType(source, R.id.imgV_userPic_indi, "field 'imgV_userPic_indi'", CircleImageView.class);
    target.txt_userName_indi = Utils.findRequiredViewAsType(source, R.id.txt_userName_indi, "field 'txt_userName_indi'", TextView.class);
    target.post_date_tv_indi = Utils.findRequiredViewAsType(source, R.id.post_date_tv_indi, "field 'post_date_tv_indi'", TextView.class);
    target.content_detail_cl = Utils.findRequiredViewAsType(source, R.id.content_detail_cl, "field 'content_detail_cl'", ConstraintLayout.class);
    target.share_post_desc_tv = Utils.findRequiredViewAsType(source, R.id.share_post_desc_tv, "field 'share_post_desc_tv'", TextView.class);
    target.bottom_action_menu_cl = Utils.findRequiredViewAsType(source, R.id.bottom_action_menu_cl, "field 'bottom_action_menu_cl'", ConstraintLayout.class);
    target.comment_iv = Utils.findRequiredViewAsType(source, R.id.comment_iv, "field 'comment_iv'", ImageView.class);
    target.comment_count_tv = Utils.findRequiredViewAsType(source, R.id.comment_count_tv, "field 'comment_count_tv'", TextView.class);
    target.like_iv = Utils.findRequiredViewAsType(source, R.id.like_iv, "field 'like_iv'", ImageView.class);
    target.like_count_tv = Utils.findRequiredViewAsType(source, R.id.like_count_tv, "field 'like_count_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFeedActivity.Feedadapter.Individual_post target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field writes, so the null check above rejects every later call on this
    // instance.
    this.target = null;

    target.constraintLayout_indi = null;
    target.user_card_indi = null;
    target.imgV_userPic_indi = null;
    target.txt_userName_indi = null;
    target.post_date_tv_indi = null;
    target.content_detail_cl = null;
    target.share_post_desc_tv = null;
    target.bottom_action_menu_cl = null;
    target.comment_iv = null;
    target.comment_count_tv = null;
    target.like_iv = null;
    target.like_count_tv = null;
  }
}
