/*
 * Caches the seven text views and one image view of a user activity row so an adapter can fill
 * them without repeated lookups; ButterKnife.bind in the constructor sets every @BindView field
 * from itemView by id.
 */
package com.zentalor.android.network_update_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentalor.android.R;

class user_activity_holder extends RecyclerView.ViewHolder {

    /**
     * Not private, so the generated binding class can assign it directly.
     */
    @BindView(R.id.txt_timePosted)
    public TextView txt_timePosted;

    @BindView(R.id.imgV_userPic)
    public ImageView imgV_userPic;

    @BindView(R.id.txt_userName)
    public TextView txt_userName;

    @BindView(R.id.txt_userActMessage)
    public TextView txt_userActMessage;

    @BindView(R.id.txt_episodeName)
    public TextView txt_episodeName;

    @BindView(R.id.txt_showName)
    public TextView txt_showName;

    @BindView(R.id.txt_likeCount)
    public TextView txt_likeCount;

    @BindView(R.id.txt_commentCount)
    public TextView txt_commentCount;

    protected user_activity_holder(View itemView){
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
