/*
 * Lists PostDetails entries as episode rows in a share picker. Each row shows getName() as its
 * title and a Glide image from getDescription(), and a tap hands the item to the
 * OnEpisodeClickListener. The RecyclerView callbacks only forward to inflateViewHolder and
 * bindItem. bindItem reads the adapter's listener at bind time, so setting it later affects only
 * rows bound afterwards.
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
import com.zentalor.android.holders.PostDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Share picker rows for PostDetails items. It uses the same list_item_share_content layout as
 * the other share adapters, with the overlay always hidden.
 */
public class EpisodeShareAdapter extends RecyclerView.Adapter<EpisodeShareAdapter.EpisodeShareViewHolder> {
    /**
     * Begins empty. setItems replaces it with the caller's list without copying, so a later
     * clear() empties that same list.
     */
    List<PostDetails> items;
    Context context;
    public OnEpisodeClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull EpisodeShareAdapter.EpisodeShareViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    @NonNull
    public EpisodeShareAdapter.EpisodeShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    public interface OnEpisodeClickListener {
        void onEpisodeClick(PostDetails obj);
    }

    public void setItemClickListener(OnEpisodeClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The context is held for the Glide loads in bind rather than taken from the row view.
     */
    public EpisodeShareAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @NonNull
    public EpisodeShareViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_share_content, parent, false);

        return new EpisodeShareViewHolder(view);
    }

    public void bindItem(@NonNull EpisodeShareViewHolder holder, int position) {
        // The index must be inside the current list, and bind receives the adapter's stored
        // context.
        holder.bind(context, items.get(position), itemClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<PostDetails> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public class EpisodeShareViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView overlayImage;
        TextView titleView;

        public EpisodeShareViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.content_image);
            overlayImage = itemView.findViewById(R.id.content_image_overlay_iv);
            titleView = itemView.findViewById(R.id.text_share_title);
        }

        public void bind(final Context context, final PostDetails item, final OnEpisodeClickListener listener) {
            overlayImage.setVisibility(View.GONE);
            // The title comes from getName(), while the board and collection rows use getTitle().
            titleView.setText(item.getName());
            // default_episode serves both as the loading placeholder and as the fallback when the
            // load fails, with centerCrop filling the view.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.default_episode)
                    .error(R.drawable.default_episode);

            // getDescription() is passed to Glide as the image source for the row.
            com.bumptech.glide.Glide.with(context)
                    .load(item.getDescription())
                    .apply(options)
                    .into(image);

            // Click handling is attached only when a listener is passed to bind.
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onEpisodeClick(item);
                    }
                });
            }
        }
    }
}
