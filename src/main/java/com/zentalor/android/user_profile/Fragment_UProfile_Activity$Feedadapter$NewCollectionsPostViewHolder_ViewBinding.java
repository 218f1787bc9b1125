/*
 * Connects a NewCollectionsPostViewHolder to the ten views of its layout and disconnects it later.
 * The constructor resolves each resource id within the given root view, casts it to the stated
 * type and assigns it to the holder. unbind() first detaches its own holder reference, then nulls
 * all ten holder fields. The expected sequence is one construction followed by at most one
 * unbind().
 */
package com.zentalor.android.user_profile;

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

public class Fragment_UProfile_Activity$Feedadapter$NewCollectionsPostViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind(), and null afterwards. unbind() relies on this to
   * reject a second call.
   */
  private Fragment_UProfile_Activity.Feedadapter.NewCollectionsPostViewHolder target;

  @UiThread
  public Fragment_UProfile_Activity$Feedadapter$NewCollectionsPostViewHolder_ViewBinding(
      Fragment_UProfile_Activity.Feedadapter.NewCollectionsPostViewHolder target, View view) {
    this.target = target;

    // ButterKnife throws when an id is not found under view or the found view is not of the given
    // class, quoting the field description. Code that inflates a layout for this holder must
    // therefore contain all ten ids with compatible view types.
    target.txt_timePosted = Utils.findRequiredViewAsType(view, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(view, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(view, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(view, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(view, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(view, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_showName = Utils.findRequiredViewAsType(view, R.id.txt_showName, "field 'txt_showName'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(view, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.collection_small_logo = Utils.findRequiredViewAsType(view, R.id.collection_small_logo, "field 'collection_small_logo'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(view, R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_UProfile_Activity.Feedadapter.NewCollectionsPostViewHolder target = this.target;
    // Reached on a repeated unbind(), because target was nulled by the earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored reference first means a later call fails at the guard above instead of
    // nulling the fields again.
    this.target = null;

    // Any later read of these fields by the holder yields null.
    target.txt_timePosted = null;
    target.imgV_userPic = null;
    target.txt_userName = null;
    target.txt_userActMessage = null;
    target.txt_episodeName = null;
    target.txt_episode_desc_user = null;
    target.txt_showName = null;
    target.txt_listen_count = null;
    target.collection_small_logo = null;
    target.cardView = null;
  }
}
