/*
 * Fills twelve view fields of a board_update_holder1 from views found by id under a root view, and
 * nulls the same twelve in unbind. The fields mix text views, image buttons, an image view and a
 * card view. Every lookup is required, so construction must happen only after the row layout has
 * been inflated into source.
 */
package com.zentalor.android.myprofile;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.zentalor.android.R;
import butterknife.internal.Utils;

public class MyFeedActivity$Feedadapter$board_update_holder1_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind knows which holder to clear; null means the holder is already unbound.
   */
  private MyFeedActivity.Feedadapter.board_update_holder1 target;

  @UiThread
  public MyFeedActivity$Feedadapter$board_update_holder1_ViewBinding(MyFeedActivity.Feedadapter.board_update_holder1 target,
      View source) {
    this.target = target;

    // A failed lookup throws IllegalStateException during construction. Any fields assigned before
    // it stay set on the holder.
    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.txt_boardName = Utils.findRequiredViewAsType(source, R.id.txt_boardName, "field 'txt_boardName'", TextView.class);
    target.txt_boardEpisode = Utils.findRequiredViewAsType(source, R.id.txt_boardEpisode, "field 'txt_boardEpisode'", TextView.class);
    target.txt_boardNetwork = Utils.findRequiredViewAsType(source, R.id.txt_boardNetwork, "field 'txt_boardNetwork'", TextView.class);
    target.txt_episode_desc = Utils.findRequiredViewAsType(source, R.id.txt_episode_desc, "field 'txt_episode_desc'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(source, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.txt_commentCount = Utils.findRequiredViewAsType(source, R.id.txt_commentCount, "field 'txt_commentCount'", TextView.class);
    target.txt_like_count = Utils.findRequiredViewAsType(source, R.id.txt_like_count, "field 'txt_like_count'", TextView.class);
    // The view with id linear_mainContainer is fetched as an ImageView, so the layout must hold an
    // ImageView under that id or the cast check throws.
    target.linear_mainContainer = Utils.findRequiredViewAsType(source, R.id.linear_mainContainer, "field 'linear_mainContainer'", ImageView.class);
    // Both buttons are bound as ImageButton; no click handling is attached here.
    target.imgB_comment = Utils.findRequiredViewAsType(source, R.id.imgB_comment, "field 'imgB_comment'", ImageButton.class);
    target.imgB_speed_skip_silence = Utils.findRequiredViewAsType(source, R.id.imgB_speed_skip_silence, "field 'imgB_speed_skip_silence'", ImageButton.class);
    target.imgV_showLogo = Utils.findRequiredViewAsType(source, R.id.imgV_showLogo, "field 'imgV_showLogo'", CardView.class);
  }

  @Override
  public void unbind() {
    MyFeedActivity.Feedadapter.board_update_holder1 target = this.target;
    // unbind is one-shot; a repeat call throws rather than clearing the fields twice.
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
