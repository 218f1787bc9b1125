/*
 * Shows a list of shows in a RecyclerView, one row per item, with a title and an image loaded
 * through Glide. Callers fill the list with setItems, which redraws every row, and register a
 * ShowClickListener with setListener. onBindViewHolder hands the adapter's context, the item at
 * the position and the current listener to ShowViewHolder.bind, which draws the row and forwards
 * taps to the listener.
 */
package com.zentalor.android.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.R;

import java.util.ArrayList;
import java.util.List;

public class ShowAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Starts as an empty list. setItems swaps in the caller's own list rather than a copy, so
     * clearItems empties that same caller list.
     */
    List<com.zentalor.android.holders.ShowItem2> items;
    /**
     * Read at bind time, so a listener set after rows are drawn only reaches rows bound
     * afterwards.
     */
    public ShowClickListener listener;

    public void setListener(ShowClickListener listener) {
        this.listener = listener;
    }

    public ShowAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @NonNull
    @Override
    public com.zentalor.android.chat.adapter.ShowAdapter.ShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_share_content, parent, false);
        return new com.zentalor.android.chat.adapter.ShowAdapter.ShowViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((com.zentalor.android.chat.adapter.ShowAdapter.ShowViewHolder) holder).bind(context, items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<com.zentalor.android.holders.ShowItem2> items) {
        this.items = items;
        // notifyDataSetChanged rebinds every visible row, since no per-item change is tracked
        // here.
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public class ShowViewHolder extends RecyclerView.ViewHolder {

        ImageView contentImage, overlayImage;
        TextView titleText;

        public ShowViewHolder(@NonNull View itemView) {
            super(itemView);

            contentImage = itemView.findViewById(R.id.content_image);
            overlayImage = itemView.findViewById(R.id.content_image_overlay_iv);
            titleText = itemView.findViewById(R.id.text_share_title);
        }

        public void bind(Context context,
                         com.zentalor.android.holders.ShowItem2 item,
                         ShowClickListener listener) {
            // The overlay view from the shared share-content layout is hidden on every show row.
            overlayImage.setVisibility(View.GONE);
            titleText.setText(item.getTitle());
            // Centre-crops the image and shows the show drawable both while loading and when the
            // load fails.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.show)
                    .error(R.drawable.show);
            com.bumptech.glide.Glide.with(context)
                    .load(item.getImageUrl())
                    .apply(options)
                    .into(contentImage);

            // Only a non-null listener gets wired, and the click hands back the same item object
            // bound to this row.
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onShowSelected(item);
                    }
                });
            }
        }
    }

    public interface ShowClickListener {
        void onShowSelected(com.zentalor.android.holders.ShowItem2 show);
    }
}
