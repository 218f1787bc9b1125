/*
 * Connects a board-update feed row to its board_update_holder1 holder by placing twelve views from
 * the row into the holder's fields, and undoes this in unbind. Nine TextViews, one ImageView, two
 * ImageButtons and one CardView are looked up by resource id under the row's root view. The holder
 * is kept in target so unbind can null each of the twelve fields again. unbind may only be called
 * once after construction, because it throws as soon as target is null.
 */
package com.zentalor.android.user_profile;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalor.android.R;

public class Fragment_UProfile_Activity$Feedadapter$board_update_holder1_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; its null value is how a repeated unbind is
   * detected.
   */
  private Fragment_UProfile_Activity.Feedadapter.board_update_holder1 target;

  /**
   * UI-thread only. A missing id or a view of another class makes its lookup throw
   * IllegalStateException naming the quoted field, leaving the fields set before it assigned.
   */
  @UiThread
  public Fragment_UProfile_Activity$Feedadapter$board_update_holder1_ViewBinding(
      Fragment_UProfile_Activity.Feedadapter.board_update_holder1 target, View source) {
    this.target = target;

    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.txt_boardName = Utils.findRequiredViewAsType(source, R.id.txt_boardName, "field 'txt_boardName'", TextView.class);
    target.txt_boardEpisode = Utils.findRequiredViewAsType(source, R.id.txt_boardEpisode, "field 'txt_boardEpisode'", TextView.class);
    target.txt_boardNetwork = Utils.findRequiredViewAsType(source, R.id.txt_boardNetwork, "field 'txt_boardNetwork'", TextView.class);
    target.txt_episode_desc = Utils.findRequiredViewAsType(source, R.id.txt_episode_desc, "field 'txt_episode_desc'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(source, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.txt_commentCount = Utils.findRequiredViewAsType(source, R.id.txt_commentCount, "field 'txt_commentCount'", TextView.class);
    target.txt_like_count = Utils.findRequiredViewAsType(source, R.id.txt_like_count, "field 'txt_like_count'", TextView.class);
    // linear_mainContainer is requested as an ImageView, so the layout view with this id has to be
    // an ImageView or this lookup throws.
    target.linear_mainContainer = Utils.findRequiredViewAsType(source, R.id.linear_mainContainer, "field 'linear_mainContainer'", ImageView.class);
    // Both buttons must be ImageButton views in the layout; the type check fails for other view
    // classes.
    target.imgB_comment = Utils.findRequiredViewAsType(source, R.id.imgB_comment, "field 'imgB_comment'", ImageButton.class);
    target.imgB_speed_skip_silence = Utils.findRequiredViewAsType(source, R.id.imgB_speed_skip_silence, "field 'imgB_speed_skip_silence'", ImageButton.class);
    target.imgV_showLogo = Utils.findRequiredViewAsType(source, R.id.imgV_showLogo, "field 'imgV_showLogo'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field before releasing the views makes a second
    // unbind throw at the null check instead of clearing fields twice. Overrides must call this
    // because of @CallSuper.
    Fragment_UProfile_Activity.Feedadapter.board_update_holder1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_timePosted = null;
    target.txt_boardName = null;
    target.txt_boardEpisode = null;
    target.txt_boardNetwork = null;
    target.txt_episode_desc = null;
    target.txt_listen_count = null;
    target.txt_commentCount = null;
    target.txt_like_count = null;
    target.linear_mainContainer = null;
    target.imgB_comment = null;
    target.imgB_speed_skip_silence = null;
    target.imgV_showLogo = null;
  }
}
