/*
 * Binds views for board_update_holder: the constructor looks up each of the four text views in
 * source by id and stores it on the holder, and unbind only drops the reference to the holder.
 */
package com.zentalor.android.network_update_holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentalor.android.R;

public class board_update_holder_ViewBinding implements Unbinder {
  private board_update_holder target;

  @UiThread
  public board_update_holder_ViewBinding(board_update_holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, quoting this field description, when the id is missing or its
    // view is not a TextView.
    target.txt_timePosted = Utils.findRequiredViewAsType(source, R.id.txt_timePosted, "field 'txt_timePosted'", TextView.class);
    target.txt_boardName = Utils.findRequiredViewAsType(source, R.id.txt_boardName, "field 'txt_boardName'", TextView.class);
    target.txt_boardEpisode = Utils.findRequiredViewAsType(source, R.id.txt_boardEpisode, "field 'txt_boardEpisode'", TextView.class);
    target.txt_boardNetwork = Utils.findRequiredViewAsType(source, R.id.txt_boardNetwork, "field 'txt_boardNetwork'", TextView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }

}
