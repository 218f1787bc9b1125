/*
 * Lists boards held as MyBoardsHolder items in a RecyclerView, using the same share-content row
 * layout with a title and a Glide-loaded image. setItems stores the list and redraws every row,
 * and setListener stores a BoardClickListener. onBindViewHolder passes the context, the board at
 * the position and that listener to BoardViewHolder.bind, which fills the row and reports taps.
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
import com.zentalor.android.holders.MyBoardsHolder;

import java.util.ArrayList;
import java.util.List;

public class SmartPlaylistAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * After setItems this holds the caller's list by reference, so clearItems clears that list for
     * the caller as well.
     */
    List<MyBoardsHolder> items;
    /**
     * Looked up on each bind, so changing it affects only rows bound from then on.
     */
    public BoardClickListener listener;

    public void setListener(BoardClickListener listener) {
        this.listener = listener;
    }

    public SmartPlaylistAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @NonNull
    @Override
    public com.zentalor.android.chat.adapter.SmartPlaylistAdapter.BoardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_share_content, parent, false);
        return new com.zentalor.android.chat.adapter.SmartPlaylistAdapter.BoardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((com.zentalor.android.chat.adapter.SmartPlaylistAdapter.BoardViewHolder) holder).bind(context,
                items.get(position),
                listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<MyBoardsHolder> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Also redraws, leaving getItemCount at zero until setItems is called again.
     */
    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public class BoardViewHolder extends RecyclerView.ViewHolder {

        ImageView contentImage, overlayImage;
        TextView titleText;

        public BoardViewHolder(@NonNull View itemView) {
            super(itemView);

            contentImage = itemView.findViewById(R.id.content_image);
            overlayImage = itemView.findViewById(R.id.content_image_overlay_iv);
            titleText = itemView.findViewById(R.id.text_share_title);
        }

        public void bind(Context context,
                         MyBoardsHolder item,
                         BoardClickListener listener) {
            // The overlay image is hidden on every board row.
            overlayImage.setVisibility(View.GONE);
            titleText.setText(item.getTitle());
            // default_boards1 serves as both the loading placeholder and the error image, with
            // centre-crop scaling.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.default_boards1)
                    .error(R.drawable.default_boards1);
            // The image source is the board's getDescription value, which Glide takes as its load
            // model.
            com.bumptech.glide.Glide.with(context)
                    .load(item.getDescription())
                    .apply(options)
                    .into(contentImage);

            // The click handler is attached only when a listener exists, and it returns the exact
            // board bound to this holder.
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onBoardSelected(item);
                    }
                });
            }
        }
    }

    public interface BoardClickListener {
        void onBoardSelected(MyBoardsHolder board);
    }
}
