/*
 * Binds ten view fields of a NewCollectionsPostViewHolder from a source view by resource id: seven
 * TextViews, one CircleImageView, collection_small_logo as an ImageView and cardView as a
 * CardView. The constructor performs all lookups immediately. unbind nulls exactly the fields the
 * constructor set, after marking the binding as spent by clearing its holder reference.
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

public class MyFeedActivity$Feedadapter$NewCollectionsPostViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, then null for good.
   */
  private MyFeedActivity.Feedadapter.NewCollectionsPostViewHolder target;

  /**
   * UI-thread only. Every field must resolve to a view of the listed class in source, otherwise
   * findRequiredViewAsType throws IllegalStateException carrying the quoted field text. A failed
   * lookup leaves the fields before it set on the holder.
   */
  @UiThread
  public MyFeedActivity$Feedadapter$NewCollectionsPostViewHolder_ViewBinding(
      MyFeedActivity.Feedadapter.NewCollectionsPostViewHolder target, View source) {
    this.target = target;

    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.imgV_userPic = Utils.findRequiredViewAsType(source, R.id.imgV_userPic, "field 'imgV_userPic'", CircleImageView.class);
    target.txt_userName = Utils.findRequiredViewAsType(source, R.id.txt_userName, "field 'txt_userName'", TextView.class);
    target.txt_userActMessage = Utils.findRequiredViewAsType(source, R.id.txt_userActMessage, "field 'txt_userActMessage'", TextView.class);
    target.txt_episodeName = Utils.findRequiredViewAsType(source, R.id.txt_episodeName, "field 'txt_episodeName'", TextView.class);
    target.txt_episode_desc_user = Utils.findRequiredViewAsType(source, R.id.txt_episode_desc_user, "field 'txt_episode_desc_user'", TextView.class);
    target.txt_showName = Utils.findRequiredViewAsType(source, R.id.txt_showName, "field 'txt_showName'", TextView.class);
    target.txt_listen_count = Utils.findRequiredViewAsType(source, R.id.txt_listen_count, "field 'txt_listen_count'", TextView.class);
    target.collection_small_logo = Utils.findRequiredViewAsType(source, R.id.collection_small_logo, "field 'collection_small_logo'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFeedActivity.Feedadapter.NewCollectionsPostViewHolder target = this.target;
    // Guards against double unbinding: the first call nulls target, so a repeat lands here.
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
    target.collection_small_logo = null;
    target.cardView = null;
  }
}
