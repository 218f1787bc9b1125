/*
 * Caches the four text views of a board update row so a RecyclerView adapter can fill them;
 * ButterKnife.bind in the constructor sets each field from itemView by its id.
 */
package com.zentalor.android.network_update_holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentalor.android.R;

class board_update_holder extends RecyclerView.ViewHolder {

    /**
     * Fields are not private because ButterKnife's binding class assigns them directly.
     */
    @BindView(R.id.txt_timePosted)
    public TextView txt_timePosted;

    @BindView(R.id.txt_boardName)
    public TextView txt_boardName;

    @BindView(R.id.txt_boardEpisode)
    public TextView txt_boardEpisode;

    @BindView(R.id.txt_boardNetwork)
    public TextView txt_boardNetwork;

    protected board_update_holder(View itemView){
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
