/*
 * Binds a playlist-like feed row's views into a board_follow_holder_playlist_like holder, then
 * releases them on request. The constructor resolves ten views under the row's root view by id,
 * assigns them to the holder's fields and stores the holder in target. unbind reverses this by
 * nulling those ten fields and target. Calls must go constructor first, then at most one
 * successful unbind, since target set to null is the only record that the bindings are gone.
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

public class Fragment_UProfile_Activity$Feedadapter$board_follow_holder_playlist_like_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set once by the constructor and cleared by unbind, and unbind treats null
   * as already unbound.
   */
  private Fragment_UProfile_Activity.Feedadapter.board_follow_holder_playlist_like target;

  /**
   * Must run on the UI thread. Any id missing from source, or a view of the wrong class, makes its
   * lookup throw IllegalStateException, so every view below must exist in the row layout.
   */
  @UiThread
  public Fragment_UProfile_Activity$Feedadapter$board_follow_holder_playlist_like_ViewBinding(
      Fragment_UProfile_Activity.Feedadapter.board_follow_holder_playlist_like target,
      View source) {
    this.target = target;

    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    // The view with id imgV_userPic must be a CircleImageView; a plain ImageView under that id
    // would fail the type check here.
    target.imgV_userPic = Utils.findRequiredViewAsType(source, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(source, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(source, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(source, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.txt_commentCount = Utils.findRequiredViewAsType(source, R.id.txt_commentCount, "field 'txt_commentCount'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", ImageView.class);
    target.imgV_playlistLogo = Utils.findRequiredViewAsType(source, R.id.imgV_playlistLogo, "field 'imgV_playlistLogo'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields means any later call finds null and throws, so the holder
    // is never released twice. Classes overriding this method must call it, as @CallSuper
    // requires.
    Fragment_UProfile_Activity.Feedadapter.board_follow_holder_playlist_like target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_timePosted = null;
    target.imgV_userPic = null;
    target.txt_userName = null;
    target.txt_userActMessage = null;
    target.txt_episodeName = null;
    target.txt_episode_desc_user = null;
    target.txt_listen_count = null;
    target.txt_commentCount = null;
    target.appbar = null;
    target.imgV_playlistLogo = null;
  }
}
