/*
 * Caches the three text views of a user follow row; the constructor's ButterKnife.bind fills each
 * field from itemView by id, which is why the fields are not private.
 */
package com.zentalor.android.network_update_holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentalor.android.R;

class user_follow_holder extends RecyclerView.ViewHolder {

    @BindView(R.id.txt_timePosted)
    public TextView txt_timePosted;

    @BindView(R.id.txt_userName)
    public TextView txt_userName;

    @BindView(R.id.txt_userActMessage)
    public TextView txt_userActMessage;

    protected user_follow_holder(View itemView){
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
