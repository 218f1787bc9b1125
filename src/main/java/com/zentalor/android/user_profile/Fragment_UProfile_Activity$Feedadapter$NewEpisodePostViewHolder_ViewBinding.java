/*
 * Binds a NewEpisodePostViewHolder to ten views found in its item layout and releases them on
 * unbind(). The constructor performs one required, type-checked lookup per field under the root
 * view and writes the result into the holder. unbind() nulls the binding's own reference, then
 * every field it set. A binding is built once and unbound at most once.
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

public class Fragment_UProfile_Activity$Feedadapter$NewEpisodePostViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being populated. unbind() uses its null state as the sign that clearing has already
   * happened.
   */
  private Fragment_UProfile_Activity.Feedadapter.NewEpisodePostViewHolder target;

  @UiThread
  public Fragment_UProfile_Activity$Feedadapter$NewEpisodePostViewHolder_ViewBinding(
      Fragment_UProfile_Activity.Feedadapter.NewEpisodePostViewHolder target, View view) {
    this.target = target;

    // Each call finds the id among the given view and its children and casts it to the named
    // class. A missing view or wrong type makes ButterKnife throw, citing the quoted field text.
    // The holder's fields are complete only if the constructor returns.
    target.txt_timePosted = Utils.findRequiredViewAsType(view, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(view, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(view, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(view, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(view, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(view, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_showName = Utils.findRequiredViewAsType(view, R.id.txt_showName, "field 'txt_showName'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(view, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.linear_mainContainer = Utils.findRequiredViewAsType(view, R.id.linear_mainContainer, "field 'linear_mainContainer'", ImageView.class);
    target.imgV_showLogo = Utils.findRequiredViewAsType(view, R.id.imgV_showLogo, "field 'imgV_showLogo'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_UProfile_Activity.Feedadapter.NewEpisodePostViewHolder target = this.target;
    // unbind() on an already-unbound binding ends here, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These views are unusable from the holder after this; reads return null.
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
