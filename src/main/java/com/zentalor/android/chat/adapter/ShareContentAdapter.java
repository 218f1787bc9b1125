/*
 * Shows Collection2 entries as rows in a share picker. Each row has the item's title and a Glide
 * image from getImage(), and a tap passes the item to OnShareItemClickListener. RecyclerView's
 * create and bind callbacks forward to inflateViewHolder and bindItem. bindItem supplies the
 * adapter's context and whatever listener is set at that moment.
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
import com.zentalor.android.network.model.Collection2;

import java.util.ArrayList;
import java.util.List;

public class ShareContentAdapter extends RecyclerView.Adapter<ShareContentAdapter.ShareContentViewHolder> {
    /**
     * Starts empty. setItems stores the caller's list by reference, so clear() afterwards empties
     * that caller-owned list.
     */
    List<Collection2> items;
    Context context;
    public OnShareItemClickListener adapterListener;

    @Override
    public void onBindViewHolder(@NonNull ShareContentAdapter.ShareContentViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    @NonNull
    public ShareContentAdapter.ShareContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }


    public interface OnShareItemClickListener {
        void onItemClick(Collection2 obj);
    }

    public void setItemClickListener(OnShareItemClickListener listener) {
        this.adapterListener = listener;
    }

    /**
     * The context is kept for the Glide requests each row makes in bind.
     */
    public ShareContentAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    public ShareContentViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_share_content, parent, false);

        return new ShareContentViewHolder(view);
    }

    public void bindItem(@NonNull ShareContentAdapter.ShareContentViewHolder holder, int position) {
        // position must lie within the current list; the listener passed is whichever one is set
        // at bind time.
        holder.bind(context, items.get(position),adapterListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<Collection2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class ShareContentViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView overlayImage;
        TextView titleView;

        public ShareContentViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.content_image);
            overlayImage = itemView.findViewById(R.id.content_image_overlay_iv);
            titleView = itemView.findViewById(R.id.text_share_title);
        }

        public void bind(final Context context, final Collection2 item, final OnShareItemClickListener listener) {
            // The overlay image of the shared layout is hidden on every bind.
            overlayImage.setVisibility(View.GONE);
            titleView.setText(item.getTitle());
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.default_boards1)
                    .error(R.drawable.default_boards1);

            // getImage() is the load source. default_boards1 is shown while loading and if the
            // load fails, and centerCrop fills the view.
            com.bumptech.glide.Glide.with(context)
                    .load(item.getImage())
                    .apply(options)
                    .into(image);

            // No click handler is attached in this bind when the listener is null.
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(item);
                    }
                });
            }
        }
    }
}
