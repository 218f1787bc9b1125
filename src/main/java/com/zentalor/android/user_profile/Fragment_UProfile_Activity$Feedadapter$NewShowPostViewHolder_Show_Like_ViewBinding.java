/*
 * Attaches a NewShowPostViewHolder_Show_Like to ten views of its item layout and detaches it
 * later. For each field, the constructor resolves one resource id within the root view, checks its
 * type and stores the view in the holder. unbind() first drops the holder reference and then nulls
 * those ten fields. One construction followed by at most one unbind() is the supported order.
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

public class Fragment_UProfile_Activity$Feedadapter$NewShowPostViewHolder_Show_Like_ViewBinding implements Unbinder {
  /**
   * Set only by the constructor and nulled by unbind(). A null value signals that unbinding has
   * already run.
   */
  private Fragment_UProfile_Activity.Feedadapter.NewShowPostViewHolder_Show_Like target;

  @UiThread
  public Fragment_UProfile_Activity$Feedadapter$NewShowPostViewHolder_Show_Like_ViewBinding(
      Fragment_UProfile_Activity.Feedadapter.NewShowPostViewHolder_Show_Like target, View view) {
    this.target = target;

    // The search covers the given view and its descendants. ButterKnife throws, using the quoted
    // description in its message, if the id is missing or the view is not of the class given. A
    // finished constructor therefore means all ten fields hold views.
    target.txt_timePosted = Utils.findRequiredViewAsType(view, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(view, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(view, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(view, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(view, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(view, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_showName = Utils.findRequiredViewAsType(view, R.id.txt_showName, "field 'txt_showName'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(view, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.appbar_feed = Utils.findRequiredViewAsType(view, R.id.appbar_feed, "field 'appbar_feed'", ImageView.class);
    target.imgV_showLogo = Utils.findRequiredViewAsType(view, R.id.imgV_showLogo, "field 'imgV_showLogo'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_UProfile_Activity.Feedadapter.NewShowPostViewHolder_Show_Like target = this.target;
    // Repeated unbinding is rejected here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the holder must not use these views; each field reads null.
    target.txt_timePosted = null;
    target.imgV_userPic = null;
    target.txt_userName = null;
    target.txt_userActMessage = null;
    target.txt_episodeName = null;
    target.txt_episode_desc_user = null;
    target.txt_showName = null;
    target.txt_listen_count = null;
    target.appbar_feed = null;
    target.imgV_showLogo = null;
  }
}
