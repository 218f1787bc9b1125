/*
 * Wires an Individual_post holder to twelve views of its item layout and later detaches them. The
 * constructor looks up each id under the passed root view. Four of the results are
 * ConstraintLayout containers and the rest are image and text views, and each is written into the
 * holder field of the same name. unbind() reverses this by nulling the same twelve fields after
 * dropping its own holder reference, so a binding object serves exactly one bind/unbind cycle.
 */
package com.zentalor.android.user_profile;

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

public class Fragment_UProfile_Activity$Feedadapter$Individual_post_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and cleared at the start of unbind(). Its null state is the only
   * record that unbinding has already happened.
   */
  private Fragment_UProfile_Activity.Feedadapter.Individual_post target;

  /**
   * Annotated for the UI thread, where view lookups on the inflated item are expected to run.
   */
  @UiThread
  public Fragment_UProfile_Activity$Feedadapter$Individual_post_ViewBinding(
      Fragment_UProfile_Activity.Feedadapter.Individual_post target, View view) {
    this.target = target;

    // Every id is required. An absent view or one that cannot be cast to the named class makes
    // ButterKnife throw, with the quoted field text in the message. Fields assigned before the
    // failing line stay set, and later ones are not reached.
    target.constraintLayout_indi = Utils.findRequiredViewAsType(view, R.id.constraintLayout_indi, "field 'constraintLayout_indi'", ConstraintLayout.class);
    target.user_card_indi = Utils.findRequiredViewAsType(view, R.id.user_card_indi, "field 'user_card_indi'", ConstraintLayout.class);
    target.imgV_userPic_indi = Utils.findRequiredViewAsType(view, R.id.imgV_userPic_indi, "field 'imgV_userPic_indi'", CircleImageView.class);
    target.txt_userName_indi = Utils.findRequiredViewAsType(view, R.id.txt_userName_indi, "field 'txt_userName_indi'", TextView.class);
    target.post_date_tv_indi = Utils.findRequiredViewAsType(view, R.id.post_date_tv_indi, "field 'post_date_tv_indi'", TextView.class);
    target.content_detail_cl = Utils.findRequiredViewAsType(view, R.id.content_detail_cl, "field 'content_detail_cl'", ConstraintLayout.class);
    target.share_post_desc_tv = Utils.findRequiredViewAsType(view, R.id.share_post_desc_tv, "field 'share_post_desc_tv'", TextView.class);
    target.bottom_action_menu_cl = Utils.findRequiredViewAsType(view, R.id.bottom_action_menu_cl, "field 'bottom_action_menu_cl'", ConstraintLayout.class);
    target.comment_iv = Utils.findRequiredViewAsType(view, R.id.comment_iv, "field 'comment_iv'", ImageView.class);
    target.comment_count_tv = Utils.findRequiredViewAsType(view, R.id.comment_count_tv, "field 'comment_count_tv'", TextView.class);
    target.like_iv = Utils.findRequiredViewAsType(view, R.id.like_iv, "field 'like_iv'", ImageView.class);
    target.like_count_tv = Utils.findRequiredViewAsType(view, R.id.like_count_tv, "field 'like_count_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_UProfile_Activity.Feedadapter.Individual_post target = this.target;
    // Guards against unbinding twice, since the line below leaves target null for any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the holder must not touch its views until a new binding fills them
    // again.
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
