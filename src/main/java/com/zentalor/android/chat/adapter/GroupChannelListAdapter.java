/*
 * Drives the chat channel list. It keeps an ordered list of Sendbird GroupChannel objects that
 * callers insert, update, move and remove, and binds each one to a row showing title, avatar,
 * last-message preview, relative date, unread count and typing indicator. Rows are
 * SwipeRevealLayouts whose open state ViewBinderHelper tracks by bind-time position. Opening a row
 * shows a confirm dialog that can reset the user's history in that channel and then reports
 * through OnDataChangedListener. In selection mode, rows hide their details and toggle channel
 * URLs in a static list, reporting each change to OnSelectionChangedListener.
 */
package com.zentalor.android.chat.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.AdminMessage;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.UserMessage;
import com.stfalcon.multiimageview.MultiImageView;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.callbacks.ItemTouchListener;
import com.zentalor.android.chat.helper.AvatarLoader;
import com.zentalor.android.chat.helper.ChannelDisplay;
import com.zentalor.android.chat.helper.ChatUtils;
import com.zentalor.android.chat.helper.PulseAnimator;
import com.zentalor.android.chat.helper.TimeFormatter;
import com.zentalor.android.constant_apis.AppHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GroupChannelListAdapter extends RecyclerView.Adapter<GroupChannelListAdapter.GroupChannelViewHolder> implements ItemTouchListener {
    private Context context;
    private FontHelper fontHelper;
    /**
     * Used to capitalize every word of a channel title in bind.
     */
    AppHelper titleFormatter;

    private List<GroupChannel> channels;
    private ConcurrentHashMap<com.bumptech.glide.request.target.SimpleTarget<Bitmap>, Integer> glideTargetPositions;
    private ConcurrentHashMap<com.bumptech.glide.request.target.SimpleTarget<Bitmap>, GroupChannel> glideTargetChannels;
    private ConcurrentHashMap<String, Integer> channelPositions;
    private ConcurrentHashMap<String, ImageView> coverViews;
    private ConcurrentHashMap<String, SparseArray<Bitmap>> coverBitmaps;

    public OnChannelClickListener clickListener;
    public OnChannelLongClickListener longClickListener;
    private OnDataChangedListener dataListener;
    private OnSelectionChangedListener selectionListener;
    /**
     * When true, bind shows check icons instead of message details. It is switched by
     * setSelectionMode, which rebinds every row.
     */
    private boolean selectionMode = false;
    // URLs of the channels picked while in selection mode
    private static List<String> selectedChannelUrls;
    /**
     * Tracks which SwipeRevealLayout is open, keyed by the row position as a string.
     */
    private ViewBinderHelper viewBinder;
    /**
     * The bind-time position of the row whose swipe opened the delete dialog, used by closeSwipe
     * as the ViewBinderHelper key. A single value is shared by all rows.
     */
    private int pendingPosition;

    /**
     * A single Dialog is created on first use and reused for every delete prompt.
     */
    private Dialog dialog;

    public GroupChannelListAdapter(Context context, OnDataChangedListener listener) {
        this.context = context;
        this.dataListener = listener;

        glideTargetPositions = new ConcurrentHashMap<>();
        glideTargetChannels = new ConcurrentHashMap<>();
        channelPositions = new ConcurrentHashMap<>();
        coverViews = new ConcurrentHashMap<>();
        coverBitmaps = new ConcurrentHashMap<>();

        viewBinder = new ViewBinderHelper();
        // Both helpers cast context to Activity, so the adapter must be built with an Activity
        // context or construction throws ClassCastException.
        fontHelper = new FontHelper((Activity) context);
        titleFormatter = new AppHelper((Activity) context);
        channels = new ArrayList<>();
        // Assigning a fresh list to the static field drops any selection made through an earlier
        // adapter instance.
        selectedChannelUrls = new ArrayList<>();
    }

    /**
     * Sets the callback for channel clicks.
     */
    public void setClickListener(OnChannelClickListener listener) {
        clickListener = listener;
    }

    public void setLongClickListener(OnChannelLongClickListener listener) {
        longClickListener = listener;
    }

    public void setSelectionListener(OnSelectionChangedListener listener) {
        selectionListener = listener;
    }

    /**
     * Empties the lookup maps only; the channel list and the selection are left as they are.
     */
    public void clearCaches() {
        glideTargetPositions.clear();
        glideTargetChannels.clear();
        channelPositions.clear();
        coverViews.clear();
        coverBitmaps.clear();
    }

    public void clearChannels() {
        channels.clear();
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean enable) {
        selectionMode = enable;
        // Every row is rebound so each switches between the normal and the selection layout.
        notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void insertChannels(List<GroupChannel> channels, GroupChannelListQuery.Order order) {
        for (GroupChannel channel : channels) {
            // indexOfChannelSorted finds the insertion point for the given order against the list
            // built so far, so each channel lands in sorted place. Each channel is added without
            // checking whether it is already listed.
            int position = ChatUtils.indexOfChannelSorted(this.channels, channel, order);
            this.channels.add(position, channel);
        }

        // A single full refresh runs after all inserts, instead of one notification per insert.
        notifyDataSetChanged();
    }

    public void updateChannels(List<GroupChannel> channels) {
        for (GroupChannel channel : channels) {
            int position = ChatUtils.indexOfChannel(this.channels, channel);
            // Channels not in the list are ignored. A found channel replaces the stored object in
            // place, so the order is unchanged.
            if (position != -1) {
                this.channels.set(position, channel);
                notifyItemChanged(position);
            }
        }
    }

    public int channelCount() {
        return channels.size();
    }

    public void moveChannels(List<GroupChannel> channels, GroupChannelListQuery.Order order) {
        for (GroupChannel channel : channels) {
            final int originalPosition = ChatUtils.indexOfChannel(this.channels, channel);
            // The target index is computed before the removal, against the list that still holds
            // the channel.
            int newPosition = ChatUtils.indexOfChannelSorted(this.channels, channel, order);

            // Channels not already listed are skipped, so this method never adds new entries.
            if (originalPosition != -1) {
                this.channels.remove(originalPosition);
                this.channels.add(newPosition, channel);

                notifyItemMoved(originalPosition, newPosition);
                // notifyItemMoved only animates the move. notifyItemChanged also rebinds the row
                // so its preview, date and unread count refresh.
                notifyItemChanged(newPosition);
            }
        }
    }

    public void removeChannels(List<GroupChannel> channels) {
        for (GroupChannel channel : channels) {
            int position = ChatUtils.indexOfChannel(this.channels, channel);
            // Each removal is notified at once, so the indexes looked up for later channels
            // already reflect earlier removals.
            if (position != -1) {
                this.channels.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Inflate channel item layout xml
     */
    @NonNull
    @Override
    public GroupChannelListAdapter.GroupChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_channel, parent, false);

        return new GroupChannelViewHolder(view);
    }

    /**
     * Describe channel item's (contents up on data) here
     */
    @Override
    public void onBindViewHolder(@NonNull final GroupChannelViewHolder holder, final int position) {
        if (position >= 0 && position < channels.size()) {
            // The swipe state is bound under the position string, the same key closeSwipe uses to
            // shut the row.
            viewBinder.bind(holder.swipeLayout, String.valueOf(position));
            // With openOnlyOne set, opening one row's swipe closes any other open row.
            viewBinder.setOpenOnlyOne(true);
        }
        // Selection state and mode are read at bind time, and the adapter's current listeners are
        // passed in.
        holder.bind(context, position,channels.get(position), isSelected(channels.get(position)), isSelectionMode(),clickListener, longClickListener,selectionListener);
    }

    /**
     * Returns the number of channels.
     */
    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * Selection is keyed by channel.getUrl() in the static list, so it is shared by every adapter
     * instance.
     */
    public boolean isSelected(final GroupChannel channel){
        return selectedChannelUrls.contains(channel.getUrl());
    }

    /**
     * initialize view object from list_item_group_channel.xml
     */
    public class GroupChannelViewHolder extends RecyclerView.ViewHolder {
        TextView topicView;
        TextView messageView;
        TextView unreadCountView;
        TextView dateView;
        TextView memberCountView;
        MultiImageView coverView;
        CircleImageView avatarView;
        private SwipeRevealLayout swipeLayout;
        LinearLayout typingIndicatorView;
        ImageView selectImageView;
        ConstraintLayout layoutRoot;

        GroupChannelViewHolder(View itemView) {
            super(itemView);

            topicView = itemView.findViewById(R.id.text_group_channel_list_topic);
            messageView = itemView.findViewById(R.id.text_group_channel_list_message);
            unreadCountView = itemView.findViewById(R.id.text_group_channel_list_unread_count);
            dateView = itemView.findViewById(R.id.text_group_channel_list_date);
            memberCountView = itemView.findViewById(R.id.text_group_channel_list_member_count);
            coverView = itemView.findViewById(R.id.image_group_channel_list_cover);
            avatarView = itemView.findViewById(R.id.image_chat_list);
            coverView.setShape(MultiImageView.Shape.CIRCLE);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);

            selectImageView = itemView.findViewById(R.id.img_select_chat_list);
            layoutRoot = itemView.findViewById(R.id.chat_list_layout);

            typingIndicatorView =
                    itemView.findViewById(R.id.container_group_channel_list_typing_indicator);
        }


        public void bind(final Context context, final int position, final GroupChannel channel, boolean isSelected, boolean isSelectedMode, @Nullable final OnChannelClickListener clickListener, @Nullable final OnChannelLongClickListener longClickListener, @Nullable final OnSelectionChangedListener selectionListener) {
            for (int i = 0; i < channel.getMembers().size(); i++) {
                // Logs each member's user id every time the row binds.
                Log.d("Channel","nickname   "+channel.getMembers().get(i).getUserId());
            }
            topicView.setText(titleFormatter.capitalizeWords(ChannelDisplay.channelTitle(channel)));
            // The count text is set, but the view is hidden just below in both modes.
            memberCountView.setText(String.valueOf(channel.getMemberCount()));

            memberCountView.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
            // The avatar is always shown and the multi-image cover always hidden. The avatar is
            // loaded from the other member's name as given by ChannelDisplay.
            coverView.setVisibility(View.GONE);

            AvatarLoader.loadCircleImage(context, ChannelDisplay.getOtherMemberName(channel), avatarView);

            if (!isSelectedMode) {
                selectImageView.setVisibility(View.GONE);


                // A zero count hides the badge, so a recycled row never shows a stale number.
                if (channel.getUnreadMessageCount() == 0) {
                    unreadCountView.setVisibility(View.GONE);
                } else {
                    unreadCountView.setVisibility(View.VISIBLE);
                    unreadCountView.setText(String.valueOf(channel.getUnreadMessageCount()));
                }

                BaseMessage lastMessage = channel.getLastMessage();
                // Without a last message, both the date and the preview are hidden.
                if (lastMessage != null) {
                    dateView.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.VISIBLE);
                    // The message's creation timestamp is turned into relative text by
                    // TimeFormatter.
                    dateView.setText(TimeFormatter.formatRelativeTime(lastMessage.getCreatedAt()));

                    String messageString = "";
                    // Any subtype that is neither UserMessage nor AdminMessage is cast to FileMessage, so another
                    // subtype here would throw ClassCastException.
                    if (lastMessage instanceof UserMessage) {
                        messageString = ((UserMessage) lastMessage).getMessage();
                        messageView.setText(messageString);
                    } else if (lastMessage instanceof AdminMessage) {
                        messageString = ((AdminMessage) lastMessage).getMessage();
                        messageView.setText(messageString);
                    } else {
                        // For a file message, the preview is the chat_list_file_message_text
                        // format string filled with the sender's nickname.
                        messageString = String.format(context.getString(R.string.chat_list_file_message_text), ((FileMessage) lastMessage).getSender().getNickname());
                        messageView.setText(messageString);
                    }
                } else {
                    dateView.setVisibility(View.GONE);
                    messageView.setVisibility(View.GONE);
                }

                ArrayList<ImageView> dots = new ArrayList<>();
                dots.add(typingIndicatorView.findViewById(R.id.typing_indicator_dot_1));
                dots.add(typingIndicatorView.findViewById(R.id.typing_indicator_dot_2));
                dots.add(typingIndicatorView.findViewById(R.id.typing_indicator_dot_3));

                // A new PulseAnimator starts on the three dots on each bind, whether or not the
                // indicator is then shown.
                PulseAnimator pulseAnimator = new PulseAnimator(dots, 600);
                pulseAnimator.startPulse();

                // While someone is typing, typing text replaces the preview set above. SINGLE_USER
                // channels (case-insensitive) use user_typing_status, and all others use
                // typing_status.
                if (channel.isTyping()) {
                    if (channel.getCustomType().equalsIgnoreCase("SINGLE_USER")) {
                        typingIndicatorView.setVisibility(View.VISIBLE);
                        messageView.setText(R.string.user_typing_status);
                    } else {
                        typingIndicatorView.setVisibility(View.VISIBLE);
                        messageView.setText(context.getString(R.string.typing_status));
                    }
                } else {
                    typingIndicatorView.setVisibility(View.GONE);
                }

                // A recycled row may come back open, so its swipe is closed with animation before
                // the new listener is set.
                swipeLayout.close(true);
                // Swiping a row fully open is the delete gesture, and onOpened starts the confirm
                // dialog.
                swipeLayout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {

                    @Override
                    public void onClosed(SwipeRevealLayout view) {

                    }

                    @Override
                    public void onOpened(SwipeRevealLayout view) {
                        // The row's current adapter position is checked, since earlier removals
                        // shift rows without rebinding them. The bind-time position is the swipe
                        // key, so it is saved in pendingPosition so closeSwipe can close the same
                        // row after the dialog.
                        int currentPosition = getAdapterPosition();
                        if (currentPosition != RecyclerView.NO_POSITION && currentPosition < channels.size()) {
                            pendingPosition = position;
                            showDeleteDialog(context.getResources().getString(R.string.dialogOkCancelOkButtonText), context.getResources().getString(R.string.dialogOkCancelCancelButtonText), channel, context);
                        }

                    }

                    @Override
                    public void onSlide(SwipeRevealLayout view, float slideOffset) {

                    }
                });
                // Tap and long-press go on layoutRoot in normal mode. Long-press returns true, so
                // the tap is not also delivered.
                if (clickListener != null) {
                    layoutRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickListener.onChannelClick(channel);
                        }
                    });
                }

                if (longClickListener != null) {
                    layoutRoot.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            longClickListener.onChannelLongClick(channel);
                            return true;
                        }
                    });
                }
            } else {
                // Selection mode hides every detail view and shows the check icon instead.
                selectImageView.setVisibility(View.VISIBLE);
                memberCountView.setVisibility(View.GONE);
                unreadCountView.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                dateView.setVisibility(View.GONE);
                typingIndicatorView.setVisibility(View.GONE);

                // right_48 marks a selected channel and ic_uncheck an unselected one.
                selectImageView.setImageDrawable(isSelected ? context.getResources().getDrawable(R.drawable.right_48) : context.getResources().getDrawable(R.drawable.ic_uncheck));
                // Both the row and the icon toggle the channel's URL in the static list, then
                // report the new state and redraw the icon. selectionListener is called with no
                // null check, so it must be set before selection mode is turned on.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isSelected(channel)) {
                            selectedChannelUrls.remove(channel.getUrl());
                        } else {
                            selectedChannelUrls.add(channel.getUrl());
                        }
                        selectionListener.onSelectionChanged(channel, isSelected(channel));
                        selectImageView.setImageDrawable(isSelected(channel) ? context.getResources().getDrawable(R.drawable.right_48) : context.getResources().getDrawable(R.drawable.ic_uncheck));
                    }
                });

                // This is the same toggle as the row's, so a tap that lands on the icon itself
                // also counts.
                selectImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (isSelected(channel)) {
                            selectedChannelUrls.remove(channel.getUrl());
                        } else {
                            selectedChannelUrls.add(channel.getUrl());
                        }
                        selectionListener.onSelectionChanged(channel, isSelected(channel));
                        selectImageView.setImageDrawable(isSelected(channel) ? context.getResources().getDrawable(R.drawable.right_48) : context.getResources().getDrawable(R.drawable.ic_uncheck));
                    }
                });
            }
        }

        private void showDeleteDialog(String ok, String cancel,GroupChannel channel,Context context) {
            if (dialog == null)
                dialog = new Dialog(context);
            // Back press and outside taps can dismiss the dialog only while AppState.isOfflineMode
            // is true.
            dialog.setCancelable(AppState.isOfflineMode);
            // The content view is set again on every call, so the views looked up below are fresh
            // for this prompt and the old button listeners go with the old views.
            dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);


            ImageView icon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
            TextView heading = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
            TextView text = dialog.findViewById(R.id.tvDialogOkCancelDataText);
            EditText etData = dialog.findViewById(R.id.etAddNewBoard);
            TextView txtData = dialog.findViewById(R.id.txt_content);


            TextView tvOk = dialog.findViewById(R.id.tvDialogOkCancelOk);
            TextView tvCancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);


            // Resource id 0 clears the icon.
            icon.setImageResource(0);

            heading.setText("Delete chat with " + ChannelDisplay.channelTitle(channel) + "?");
            tvOk.setText(ok);
            tvCancel.setText(cancel);
            fontHelper.applySemiBoldFont(heading);
            fontHelper.applySansRegularFont(text);
            fontHelper.applySansRegularFont(etData);
            fontHelper.applySemiBoldFont(tvOk);
            fontHelper.applySemiBoldFont(tvCancel);
            // Only the heading and the two buttons stay visible; the edit field and extra text
            // views of the shared layout are hidden.
            etData.setVisibility(View.GONE);
            txtData.setVisibility(View.GONE);
            text.setVisibility(View.GONE);


            txtData.setMovementMethod(new ScrollingMovementMethod());

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The history reset runs only when a network is connected. In either case the
                    // dialog closes and the swipe is shut.
                    if (AppHelper.isNetworkConnected(context)) {
                        deleteChannel(channel);
                    }
                    dialog.dismiss();
                    closeSwipe();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    closeSwipe();
                }
            });

            dialog.show();

        }

        /**
         * Closes the row keyed by pendingPosition, matching the string key onBindViewHolder gave
         * viewBinder.
         */
        private void closeSwipe() {
            if (viewBinder != null) {
                viewBinder.closeLayout(String.valueOf(pendingPosition));
            }
        }

        /**
         * resetMyHistory clears the current user's message history in this channel on the Sendbird
         * side. The row itself is not removed here.
         */
        public void deleteChannel(GroupChannel channel) {
            channel.resetMyHistory(new GroupChannel.GroupChannelResetMyHistoryHandler() {
                @Override
                public void onResult(SendBirdException e) {
                    // The data listener is called before the error check, so it fires after both
                    // success and failure.
                    dataListener.onDataChanged();
                    if (e != null) { // Error.
                        return;
                    }

                }
            });
        }
    }

    /**
     * The ItemTouchListener hooks do nothing, and both move hooks below return false.
     */
    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return false;
    }

    @Override
    public boolean onItemDrop(RecyclerView.ViewHolder source, int targetPosition) {
        return false;
    }

    public interface OnChannelClickListener {
        void onChannelClick(GroupChannel channel);
    }

    public interface OnChannelLongClickListener {
        void onChannelLongClick(GroupChannel channel);
    }

    /**
     * Called from deleteChannel once the history reset finishes.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }


    public interface OnSelectionChangedListener {
        /**
         * select is the channel's selection state after the toggle.
         */
        void onSelectionChanged(GroupChannel channel,boolean select);
    }


}
