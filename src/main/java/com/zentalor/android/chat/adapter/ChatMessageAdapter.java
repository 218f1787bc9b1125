/*
 * Feeds a RecyclerView with the messages of a Sendbird group channel, choosing one of five row
 * layouts per message and binding each row to it. The adapter keeps one list of BaseMessage, which
 * callers change through insertMessages, updateMessages, removeMessages, clear and
 * markMessagesRead; each of these notifies the RecyclerView of the positions it touched.
 * getItemViewType sorts a message by type, sender and getCustomType() into the codes 10, 11, 20,
 * 21 or 30, and onCreateViewHolder inflates the matching layout. onBindViewHolder looks at the
 * neighbour at position + 1 to decide the day header and sender grouping, then hands off to the
 * holder's bind. Content-card rows parse getData() as JSON and send taps to openDetail, which
 * starts a detail screen, or to showCtaMenu, which starts a playlist screen or calls the
 * CtaClickListener.
 */
package com.zentalor.android.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.UserMessage;
import com.sendbird.android.Member;
import com.sendbird.android.User;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.chat.helper.AvatarLoader;
import com.zentalor.android.chat.helper.ChatUtils;
import com.zentalor.android.chat.helper.TimeFormatter;
import com.zentalor.android.chat.helper.UrlPreviewData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays chat messages of different view types.
 * <p>
 * To set message data to the adapter, call {@link ChatMessageAdapter#insertMessages(List)},
 * {@link ChatMessageAdapter#clear()}, {@link ChatMessageAdapter#markMessagesRead(List, boolean)} method.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for drawables, image loading, the popup menu and every startActivity call in openDetail
     * and showCtaMenu.
     */
    private Context context;
    /**
     * List for message data set
     */
    private List<BaseMessage> messages;
    /**
     * Null until setChannel is called. The holders read it for read receipts and getCustomType(),
     * and markMessagesRead uses it for markAsRead; own rows skip the read-receipt check while it
     * is null.
     */
    private GroupChannel channel;
    private HashMap<UserMessage, CircleProgressBar> progressBars;
    /**
     * Grows only through addPendingId; being a list, it keeps the same request id twice if it is
     * added twice.
     */
    private ArrayList<String> pendingIds = new ArrayList<>();
    /**
     * Local Uris for unsent file messages, keyed by getRequestId() and read by getFileUri.
     */
    private Hashtable<String, Uri> uriCache = new Hashtable<>();
    /**
     * Null until setOnMessageClickListener runs; it is passed into each text row's bind, which
     * attaches a tap handler only when it is non-null.
     */
    private MessageClickListener messageClickListener;
    /**
     * Null until setOnMessageLongClickListener runs; text rows attach a long-press handler only
     * when it is non-null.
     */
    private MessageLongClickListener messageLongClickListener;
    /**
     * Set only in the constructor and called from showCtaMenu when the add-to-queue item is
     * picked, with no null check there.
     */
    private CtaClickListener ctaListener;

    /**
     * messages and progressBars start empty and channel starts null, so getItemCount() is 0 until
     * insertMessages adds something.
     */
    public ChatMessageAdapter(Context context, CtaClickListener ctalistener) {
        this.context = context;
        this.ctaListener = ctalistener;
        progressBars = new HashMap<>();
        messages = new ArrayList<>();
    }

    /**
     * Builds the row for a code from getItemViewType. onBindViewHolder casts the holder by the
     * same code, so the codes here, in getItemViewType and in onBindViewHolder must stay in step.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case 10: // MY TEXT MESSAGE
                // attachToRoot is false because RecyclerView adds the row itself; parent is passed
                // so that the layout's own size parameters are honoured.
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_chat_user_me, parent, false);
                return new MyMessageViewHolder(view);

            case 11: // OTHER TEXT MESSAGE
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_chat_user_other, parent, false);
                return new OtherMessageViewHolder(view);

            case 20: // MY File MESSAGE
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_chat_user_me_file, parent, false);
                return new MyFileViewHolder(view);

            case 21: // OTHER File MESSAGE
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_chat_user_other_file, parent, false);
                return new OtherFileViewHolder(view);
            case 30: // Admin Message
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_group_chat_admin, parent, false);
                return new GroupAdminViewHolder(view);
            // Any other code, including the -1 that getItemViewType returns for a message it does
            // not sort, gets no holder.
            default:
                return null;
        }
    }


    @Override
    public long getItemId(int position) {
        // The item id is getMessageId() of the message, so every message that isUnsent treats as unsent
        // reports the same id, 0.
        return messages.get(position).getMessageId();
    }

    /**
     * Required because the holders call Context.getDrawable(int), which exists from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getMessageAt gives null for a position at or beyond size(), so such a call binds
        // nothing.
        BaseMessage message = getMessageAt(position);
        Log.d("SwapChat", "called in bind");
        if (message == null) return;

        // lastMessage: show the date header, i.e. the next message is from another day or there is none
        boolean lastMessage = false;
        boolean nextMessageSameSender = false;
        // lastMessage is true when the item at position + 1 has a getCreatedAt() on another day, or when
        // this is the final item. Sender grouping is only checked within one day, so a day change
        // always shows the padding or name again.
        if (position < messages.size() - 1) {
            // Example: a message at 23:50 followed by one at 00:10 the next day sets lastMessage
            // true, so the header shows and nextMessageSameSender stays false. Two messages a
            // minute apart on the same day from the same user id give lastMessage false and
            // nextMessageSameSender true.
            BaseMessage adjacentMessage = getMessageAt(position + 1);
            lastMessage = !TimeFormatter.isSameDay(message.getCreatedAt(), adjacentMessage.getCreatedAt());
            if (!lastMessage) {
                nextMessageSameSender = isSameSender(message, adjacentMessage);
            }
        } else if (position == messages.size() - 1) {
            // Only the final item lands here, since an out-of-range position has already returned
            // at the null check.
            lastMessage = true;
        }

        // Both values are computed for every row. unsentFlag goes to own text rows and to both
        // kinds of content-card row, and fileUri goes to the content-card rows.
        boolean unsentFlag = isUnsent(message);
        Uri fileUri = getFileUri(message);

        // holder.getItemViewType() returns the code the holder was created for, so each cast below
        // matches the class that onCreateViewHolder built.
        switch (holder.getItemViewType()) {
            // MyMessageViewHolder.bind takes nextMessageSameSender before lastMessage, while
            // OtherMessageViewHolder.bind below takes them the other way round. Swapping the
            // arguments would tie the padding rule to the date header.
            case 10: //MyMessageviewholder
                ((MyMessageViewHolder) holder).bind(context, (UserMessage) message, channel, nextMessageSameSender, lastMessage, unsentFlag, messageClickListener, messageLongClickListener, position);
                break;
            case 11: //OtherMenssageViewholder
                ((OtherMessageViewHolder) holder).bind(context, (UserMessage) message, channel, lastMessage, nextMessageSameSender, messageClickListener, messageLongClickListener, position);
                break;
            case 20:
                ((MyFileViewHolder) holder).bind(context, (UserMessage) message, channel, lastMessage, unsentFlag, fileUri, messageClickListener);
                break;
            case 21:
                ((OtherFileViewHolder) holder).bind(context, (UserMessage) message, channel, lastMessage, unsentFlag, fileUri, nextMessageSameSender, messageClickListener);
                break;
            // Admin rows receive only the date flag; the sender grouping computed above is not
            // passed to them.
            case 30:
                ((GroupAdminViewHolder) holder).bind(context, (AdminMessage) message, channel, lastMessage);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        BaseMessage message = getMessageAt(position);
        // isMine chooses between the own layouts (10, 20) and the other-user layouts (11, 21).
        boolean isMine = false;

        if (message instanceof UserMessage) {
            UserMessage tempMessage = (UserMessage) message;
            UserMessage.RequestState status = tempMessage.getRequestState();
            // A PENDING or FAILED message is always drawn as mine, without looking at the sender
            // from getSender().
            if (status == UserMessage.RequestState.PENDING || status == UserMessage.RequestState.FAILED) {
                isMine = true;
            } else if (tempMessage.getSender().getUserId().equals(ChatUtils.getCurrentUserId())) {
                // For any other request state, the sender decides: getSender() must be non-null,
                // and its user id must equal ChatUtils.getCurrentUserId(). equals is called on the
                // sender's id, so a null id throws here.
                isMine = true;
            }
        } else if (message instanceof FileMessage) {
            FileMessage tempMessage = (FileMessage) message;
            FileMessage.RequestState status = tempMessage.getRequestState();
            if (status == FileMessage.RequestState.PENDING || status == FileMessage.RequestState.FAILED) {
                isMine = true;
            } else if (tempMessage.getSender().getUserId().equals(ChatUtils.getCurrentUserId())) {
                isMine = true;
            }
        }

        if (message instanceof UserMessage) {
            // A UserMessage whose getCustomType() is "text_message" (in any case) or "url_preview" gets a text
            // layout, which shows the link preview. Any other getCustomType() value puts it on the file layouts
            // 20 and 21, whose bind parses getData() as JSON.
            if (message.getCustomType().equalsIgnoreCase("text_message") || message.getCustomType().equals("url_preview")) {
                // Examples: a "TEXT_MESSAGE" from the current user gives 10, and a "url_preview"
                // from someone else gives 11. Any other custom type gives 20 or 21 by the same
                // sender test. A null getCustomType() throws at the comparison above.
                if (isMine) {
                    // My text message
                    return 10;
                } else {
                    // Other text message
                    return 11;
                }
            } else {
                if (isMine) {
                    // My file message
                    return 20;
                } else {
                    // Other file message
                    return 21;
                }
            }
        } else if (message instanceof AdminMessage) {
            // Admin messages always map to 30, whatever their content; isMine plays no part for
            // them.
            return 30;
        }

        // -1 is left for any message that is neither a UserMessage nor an AdminMessage.
        return -1;
    }

    /**
     * Only the upper bound is checked: a negative position still reaches List.get, which throws
     * IndexOutOfBoundsException.
     */
    private BaseMessage getMessageAt(int position) {
        if (position < messages.size())
            return messages.get(position);
        else return null;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Does not notify the RecyclerView, so rows already on screen keep their read icons and name
     * lines until they are rebound; call it before the first bind.
     */
    public void setChannel(GroupChannel channel) {
        this.channel = channel;
    }

    public boolean isUnsent(BaseMessage message) {
        // A message is unsent exactly when getMessageId() is 0. getFileUri and the delivery icons rely on
        // this test.
        return message.getMessageId() == 0;
    }

    public Uri getFileUri(BaseMessage message) {
        if (!isUnsent(message)) {
            return null;
        }

        if (!(message instanceof FileMessage)) {
            return null;
        }

        // uriCache is a Hashtable, which throws NullPointerException on a null key, so getRequestId() of an
        // unsent FileMessage must not be null. Every other message yields null.
        return uriCache.get(((FileMessage) message).getRequestId());
    }

    /**
     * Appends the id, then rebinds every row with notifyDataSetChanged, which also recomputes each
     * row's day header and grouping.
     */
    public void addPendingId(String requestId) {
        pendingIds.add(requestId);
        notifyDataSetChanged();
    }

    /**
     * Each message goes at the index ChatUtils.findMessageInsertIndex picks for the list as it
     * stands, including messages added earlier in the same loop. Each insertion gets its own
     * notifyItemInserted so RecyclerView can animate it. Nothing checks whether a message is
     * already present, so inserting one twice shows it twice. An empty list changes nothing.
     */
    public void insertMessages(List<BaseMessage> list) {
        for (BaseMessage newMessage : list) {
            final int position = ChatUtils.findMessageInsertIndex(messages, newMessage);
            messages.add(position, newMessage);
            notifyItemInserted(position);
        }
        Log.d("ZentalorChat", "bind notifyDataset from insertSucceededMessages");
    }

    /**
     * Replaces a message found by ChatUtils.indexOfMessage at the same position and rebinds only
     * that row. Messages that are not found (-1) are skipped. The position is not recomputed, even
     * when the new copy has a different getCreatedAt().
     */
    public void updateMessages(List<BaseMessage> list) {
        for (BaseMessage updatedMessage : list) {
            final int position = ChatUtils.indexOfMessage(messages, updatedMessage);
            if (position != -1) {
                messages.set(position, updatedMessage);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * The index is looked up afresh for each message, after the previous removal has shifted later
     * items down, so each notifyItemRemoved names the position the item had at that moment.
     * Messages not in the list are ignored.
     */
    public void removeMessages(List<BaseMessage> list) {
        for (BaseMessage deletedMessage : list) {
            final int position = ChatUtils.indexOfMessage(messages, deletedMessage);
            if (position != -1) {
                messages.remove(position);
                notifyItemRemoved(position);
            }
        }
        Log.d("ZentalorChat", "bind notifyDataset from remove succeded message");
    }

    /**
     * Empties the list and redraws everything; the channel, the listeners, pending ids and cached
     * Uris are kept.
     */
    public void clear() {
        messages.clear();
        Log.d("ZentalorChat", "bind notifyDataset from clear");
        notifyDataSetChanged();
    }

    /**
     * Tells the channel, when one is set, that its messages were read, then rebinds rows so that
     * own rows query getReadMembers again. With reset true, only the listed messages that are
     * found are rebound; for example, a list of two where one is absent gives one
     * notifyItemChanged. With reset false, list is ignored and every row is rebound.
     */
    public void markMessagesRead(List<BaseMessage> list, boolean reset) {
        if (channel != null) {
            channel.markAsRead();
        }
        Log.d("ZentalorChat", "bind notifyDataset from markallMessageAsRead");
        if (reset) {
            for (BaseMessage readMessage : list) {
                final int position = ChatUtils.indexOfMessage(messages, readMessage);
                if (position != -1) {
                    notifyItemChanged(position);
                }
            }
        } else {
            notifyDataSetChanged();
        }

    }

    /**
     * Finds the position of the message created at the given time.
     *
     * @param timestamp Time to compare to find message
     * @return int value of message position, 0 if none matches
     */
    public int indexOfMessageId(long timestamp) {

        for (int i = 0; i < messages.size(); i++) {
            BaseMessage message = messages.get(i);

            // Uses exact equality on getCreatedAt(): a timestamp off by 1 finds nothing, and the
            // method then returns 0.
            if (message.getCreatedAt() == timestamp)
                return i;
        }
        // 0 is returned both when nothing matches and for a match at position 0, including on an
        // empty list. When several messages share getCreatedAt(), the earliest position wins.
        return 0;
    }

    /**
     * Only stores the listener; rows already bound keep the one they received until
     * onBindViewHolder runs for them again.
     */
    public void setOnMessageLongClickListener(MessageLongClickListener listener) {
        this.messageLongClickListener = listener;
    }

    /**
     * Takes effect for each row at its next bind, as with the long-click setter.
     */
    public void setOnMessageClickListener(MessageClickListener listener) {
        this.messageClickListener = listener;
    }

    /**
     * Supplies nextMessageSameSender to onBindViewHolder. A null message, a missing sender or a
     * missing user id gives false.
     */
    private boolean isSameSender(BaseMessage message, BaseMessage adjacentMessage) {
        if (message == null || adjacentMessage == null) {
            return false;
        }

        // Two admin messages count as one sender. An admin message next to a user message falls
        // through with a null sender on the admin side and yields false.
        if (message instanceof AdminMessage && adjacentMessage instanceof AdminMessage) {
            return true;
        }

        User sender = null;
        User adjacentSender = null;

        if (message instanceof UserMessage) {
            sender = ((UserMessage) message).getSender();
        } else if (message instanceof FileMessage) {
            sender = ((FileMessage) message).getSender();
        }

        if (adjacentMessage instanceof UserMessage) {
            adjacentSender = ((UserMessage) adjacentMessage).getSender();
        } else if (adjacentMessage instanceof FileMessage) {
            adjacentSender = ((FileMessage) adjacentMessage).getSender();
        }

        if (sender == null || adjacentSender == null) {
            return false;
        }

        if (sender.getUserId() == null || adjacentSender.getUserId() == null) {
            return false;
        }

        // Senders match on equal getUserId(). A null getUserId() on either side counts as different.
        return sender.getUserId().equals(adjacentSender.getUserId());
    }

    /**
     * Builds the menu from R.menu.menu_chat_message_cta and hides items by type. "Episode", in any
     * case, hides the smart-playlist item; every other type hides add-to-playlist and
     * add-to-queue. json is the parsed getData() of the row whose more button was tapped.
     */
    public void showCtaMenu(String type, View v, JSONObject json) {
        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_chat_message_cta, popup.getMenu());
        if (type.equalsIgnoreCase("Episode")) {
            popup.getMenu().findItem(R.id.action_smart_playlist).setVisible(false);
        } else {
            popup.getMenu().findItem(R.id.action_add_to_playlist).setVisible(false);
            popup.getMenu().findItem(R.id.action_add_to_queue).setVisible(false);
        }
        popup.show();
        // Attaching the listener after show() still works, because a menu item can only be picked
        // after this method returns.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                try {
                    // The smart-playlist item opens ActivityAddToPlaylist with caller "fromShow"
                    // and showID parsed from the json "id"; for example, "42" gives 42.
                    if (id == R.id.action_smart_playlist) {
                        Intent intent = new Intent(context, ActivityAddToPlaylist.class);
                        intent.putExtra("caller", "fromShow");
                        intent.putExtra("showID", Integer.parseInt(json.getString("id")));
                        context.startActivity(intent);
                        return true;
                    } else if (id == R.id.action_add_to_playlist) {
                        // The add-to-playlist item opens the same screen with episodeID taken from
                        // "id" and caller "fromEpisode".
                        Intent intent = new Intent(context, ActivityAddToPlaylist.class);
                        intent.putExtra("episodeID", Integer.parseInt(json.getString("id")));
                        intent.putExtra("caller", "fromEpisode");
                        context.startActivity(intent);
                        return true;
                    } else if (id != R.id.action_add_to_queue) {
                        // Any item other than the three ends the click here; only add-to-queue
                        // falls through to ctaListener below.
                        return true;
                    }
                } catch (Exception e) {
                    // A missing "id" (JSONException) or a non-numeric one such as "abc"
                    // (NumberFormatException) lands here; no screen opens, and the click still
                    // counts as handled.
                    return true;
                }

                // Reached only for add-to-queue; it passes on the same type and json the menu was
                // built with.
                ctaListener.onCtaClick(type, json);
                return true;
            }
        });
    }

    /**
     * Starts the detail screen for contenttype, compared ignoring case. Any other value does
     * nothing, including the empty string the card holders start with. Episode and Show pass id as
     * text. The other three parse it with Integer.parseInt, which throws NumberFormatException for
     * a non-numeric id, and this method does not catch it. A null contenttype throws
     * NullPointerException at the first comparison.
     */
    public void openDetail(String id, String imageUrl, String contenttype) {
        if (contenttype.equalsIgnoreCase("Episode")) {
            Intent intent = new Intent(context, Activity_EpisodeDetail.class);
            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
            intent.putExtra("episodeId", id);
            intent.putExtra("calledByComment", false);
            intent.putExtra("episodeImageLink", imageUrl);
            context.startActivity(intent);

        } else if (contenttype.equalsIgnoreCase("Show")) {
            Intent intent = new Intent(context, Activity_ShowsDetail.class);
            intent.putExtra("show_id", id);
            intent.putExtra("showImageLink", imageUrl);
            context.startActivity(intent);

        } else if (contenttype.equalsIgnoreCase("Playlist")) {
            // The plain playlist screen gets the id under AppState.playlistBoardIdExtra with
            // ismyboard false. The smart-playlist branch below uses "BOARD_ID" with ismyboard
            // true.
            int BoardID = Integer.parseInt(id);

            Intent intent = new Intent(context, Activity_Playlist_Playlist_Details.class);
            intent.putExtra("ismyboard", false);
            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
            intent.putExtra("Y", "N");
            intent.putExtra(AppState.playlistBoardIdExtra, BoardID);
            intent.putExtra(AppState.playlistBoardNameExtra, "");
            intent.putExtra("playlistImageLink", imageUrl);
            context.startActivity(intent);

        } else if (contenttype.equalsIgnoreCase("Smart Playlist")) {
            int BoardID = Integer.parseInt(id);
            Intent intent = new Intent(context, Activity_Playlist_SmartPlaylist_Details.class);
            intent.putExtra("ismyboard", true);
            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
            intent.putExtra("Y", "Y");
            intent.putExtra("BOARD_ID", BoardID);
            intent.putExtra(AppState.playlistBoardNameExtra, "");
            intent.putExtra(AppState.playlistBoardDescriptionExtra, "");
            intent.putExtra("playlistImageLink", imageUrl);
            context.startActivity(intent);
        } else if (contenttype.equalsIgnoreCase("Collection")) {
            int COLLECTION_ID = Integer.parseInt(id);

            Intent intent = new Intent(context, Activity_CollectionDetail.class);
            intent.putExtra("COLLECTION_ID", COLLECTION_ID);
            intent.putExtra("showImageLink", imageUrl);
            context.startActivity(intent);
        }
    }


    /**
     * Receives the UserMessage of the tapped text row; content-card rows send taps to openDetail
     * instead.
     */
    public interface MessageClickListener {
        void onMessageClick(UserMessage clickedMessage);
    }

    /**
     * position is the adapter position at the time the row was bound, captured in the handler. It
     * can be stale if rows were inserted or removed above it without a rebind.
     */
    public interface MessageLongClickListener {
        void onMessageLongClick(UserMessage longClickedMessage, int position);
    }

    /**
     * Called from showCtaMenu with the content type and the row's parsed JSON when add-to-queue is
     * picked.
     */
    public interface CtaClickListener {
        void onCtaClick(String type, JSONObject json);
    }


    /**
     * Every row layout must contain R.id.text_group_chat_date, since bindDate uses dateView
     * without a null check.
     */
    private class BaseChatViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;

        public BaseChatViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.text_group_chat_date);

        }

        /**
         * When lastMessage is true, shows a day header reading "Today", "Yesterday" or
         * TimeFormatter.formatMonthDay() for older days; otherwise it hides the header.
         */
        void bindDate(BaseMessage message, boolean lastMessage) {
            if (lastMessage) {
                // For an AdminMessage, the header text is updated, but its visibility is left as
                // the layout or an earlier bind set it.
                if (!(message instanceof AdminMessage)) {
                    dateView.setVisibility(View.VISIBLE);

                }
                if (TimeFormatter.isToday(message.getCreatedAt())) {
                    dateView.setText("Today");
                } else if (TimeFormatter.isYesterday(message.getCreatedAt())) {
                    dateView.setText("Yesterday");
                } else {
                    dateView.setText(TimeFormatter.formatMonthDay(message.getCreatedAt()));
                }
            } else {
                dateView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for the current user's text and url-preview messages. It has a delivery icon and bottom
     * spacing that collapses between messages from one sender.
     */
    private class MyMessageViewHolder extends BaseChatViewHolder {
        TextView messageView;
        TextView timeView;
        ImageView deliveryStatusView;
        ViewGroup previewContainer;
        TextView previewSiteView;
        TextView previewTitleView;
        TextView previewDescriptionView;
        ImageView previewImageView;
        View paddingView;

        public MyMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            messageView = (TextView) itemView.findViewById(R.id.text_chat_message);
            timeView = (TextView) itemView.findViewById(R.id.text_chat_time);
            deliveryStatusView = (ImageView) itemView.findViewById(R.id.img_chat_delivery_status);
            previewContainer = (ViewGroup) itemView.findViewById(R.id.url_preview_container);
            previewSiteView = (TextView) itemView.findViewById(R.id.text_url_preview_site_name);
            previewTitleView = (TextView) itemView.findViewById(R.id.text_url_preview_title);
            previewDescriptionView = (TextView) itemView.findViewById(R.id.text_url_preview_description);
            previewImageView = (ImageView) itemView.findViewById(R.id.image_url_preview_main);
            paddingView = itemView.findViewById(R.id.view_group_chat_padding);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void bind(Context context, UserMessage message, GroupChannel channel, boolean nextMessageSameSender, boolean lastMessage, boolean unsentFlag, MessageClickListener clickListener, MessageLongClickListener longClickListener, int position) {
            super.bindDate(message, lastMessage);
            Log.d("ZentalorChat", "bind called message :" + message.getMessage());


            messageView.setText(message.getMessage());
            timeView.setText(TimeFormatter.formatTime(message.getCreatedAt()));
            // Linkify scans the text already in the view, so it must run after setText; it turns
            // web addresses into tappable links.
            Linkify.addLinks(messageView, Linkify.WEB_URLS);

            // Pending and unsent messages both show the undelivered icon. Otherwise, with a
            // channel, the read icon appears once channel.getReadMembers(message, true) has at least
            // channel.getMemberCount() entries (e.g. 3 entries with getMemberCount() of 3); fewer shows sent. Without a
            // channel, the icon is left as it was.
            if (message.getRequestState() == UserMessage.RequestState.PENDING) {
                deliveryStatusView.setImageDrawable(context.getDrawable(R.drawable.ic_undelivered_mesage_24dp));
            } else if (unsentFlag) {
                deliveryStatusView.setImageDrawable(context.getDrawable(R.drawable.ic_undelivered_mesage_24dp));
            } else if (channel != null) {
                List<Member> receiptList = channel.getReadMembers(message, true);
                int memberCount = channel.getMemberCount();
                if (receiptList.size() >= memberCount) {
                    deliveryStatusView.setImageDrawable(context.getDrawable(R.drawable.ic_read));
                } else {
                    deliveryStatusView.setImageDrawable(context.getDrawable(R.drawable.ic_sent));
                }
            }

            // The bottom padding is dropped when the next message has the same sender on the same
            // day, which draws consecutive bubbles as a group.
            if (nextMessageSameSender) {
                paddingView.setVisibility(View.GONE);
            } else {
                paddingView.setVisibility(View.VISIBLE);
            }

            // Process url preview

            previewContainer.setVisibility(View.GONE);
            // The container was hidden just above, so a recycled row that showed a preview does
            // not keep it. It is shown only for "url_preview", and hidden again if UrlPreviewData
            // cannot parse getData() as JSON. The site name gets a leading "@".
            if (message.getCustomType().equals("url_preview")) {
                try {
                    previewContainer.setVisibility(View.VISIBLE);

                    UrlPreviewData previewData = new UrlPreviewData(message.getData());
                    previewSiteView.setText("@" + previewData.getSiteName());
                    previewTitleView.setText(previewData.getTitle());
                    previewDescriptionView.setText(previewData.getDescription());
                    AvatarLoader.loadImage(context, previewData.getImageUrl(), previewImageView);
                } catch (JSONException e) {
                    previewContainer.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            // Set Message Click Listener
            if (clickListener != null) {
                // A new handler is set on each bind, so the closure holds this row's message
                // rather than one from an earlier use of the holder.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onMessageClick(message);
                    }
                });
            }

            // Set Message Long Click Listener
            if (longClickListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so the tap handler does not also
                        // fire.
                        longClickListener.onMessageLongClick(message, position);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Row for other users' text and url-preview messages. In "GROUP" channels, it also shows the
     * sender's nickname when the next message comes from someone else.
     */
    private class OtherMessageViewHolder extends BaseChatViewHolder {
        TextView messageView;
        TextView timeView;
        TextView userNameView;
        ViewGroup previewContainer;
        TextView previewSiteView;
        TextView previewTitleView;
        TextView previewDescriptionView;
        ImageView previewImageView;


        public OtherMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            messageView = (TextView) itemView.findViewById(R.id.text_chat_message);
            timeView = (TextView) itemView.findViewById(R.id.text_chat_time);
            userNameView = (TextView) itemView.findViewById(R.id.text_chat_user_other_name);
            previewContainer = (ViewGroup) itemView.findViewById(R.id.url_preview_container);
            previewSiteView = (TextView) itemView.findViewById(R.id.text_url_preview_site_name);
            previewTitleView = (TextView) itemView.findViewById(R.id.text_url_preview_title);
            previewDescriptionView = (TextView) itemView.findViewById(R.id.text_url_preview_description);
            previewImageView = (ImageView) itemView.findViewById(R.id.image_url_preview_main);

        }

        public void bind(Context context, UserMessage message, GroupChannel channel, boolean lastMessage, boolean nextMessageSameSender, MessageClickListener clickListener, MessageLongClickListener longClickListener, int position) {
            super.bindDate(message, lastMessage);
            // channel is dereferenced here, so setChannel must be called before other users'
            // messages or admin rows are bound. The name line appears only when getCustomType() equals
            // "GROUP", ignoring case, and the next message comes from a different sender.
            if (channel.getCustomType().equalsIgnoreCase("GROUP")) {
                if (nextMessageSameSender) {
                    userNameView.setVisibility(View.GONE);
                } else {
                    userNameView.setVisibility(View.VISIBLE);
                    userNameView.setText(message.getSender().getNickname());
                }
            } else {
                userNameView.setVisibility(View.GONE);
            }

            // Unlike own rows, the text is not passed through Linkify, so addresses stay plain
            // text.
            messageView.setText(message.getMessage());
            timeView.setText(TimeFormatter.formatTime(message.getCreatedAt()));

            // Process url preview
            previewContainer.setVisibility(View.GONE);
            // Preview handling matches own rows: hidden first, shown for "url_preview", and hidden
            // again on a JSON error.
            if (message.getCustomType().equals("url_preview")) {
                try {
                    previewContainer.setVisibility(View.VISIBLE);

                    UrlPreviewData previewData = new UrlPreviewData(message.getData());
                    previewSiteView.setText("@" + previewData.getSiteName());
                    previewTitleView.setText(previewData.getTitle());
                    previewDescriptionView.setText(previewData.getDescription());
                    AvatarLoader.loadImage(context, previewData.getImageUrl(), previewImageView);
                } catch (JSONException e) {
                    previewContainer.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            // Set message click listener
            if (clickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onMessageClick(message);
                    }
                });
            }

            // Set Message Long Click Listener
            if (longClickListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClickListener.onMessageLongClick(message, position);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Row for the current user's content cards (show, episode, playlist, smart playlist,
     * collection), built from the JSON in getData(). The String and boolean fields hold the values
     * parsed at the last bind. The tap handlers read them when tapped, not when bound.
     */
    private class MyFileViewHolder extends BaseChatViewHolder {
        TextView timeView;
        TextView fileNameView;
        TextView fileTypeView;
        TextView subtitleView;
        TextView showNameView;
        TextView descriptionView;
        ImageView deliveryStatusView;
        ImageView thumbnailView;
        TextView captionView;
        String title = "";
        String subtitle = "";
        String duration = "";
        String contentType = "";
        String caption = "";
        String imageUrl = "";
        String contentId = "";
        ImageView moreButton;
        boolean isPremium = false;
        CircleProgressBar progressBar;

        public MyFileViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.text_chat_time);
            fileNameView = (TextView) itemView.findViewById(R.id.text_chat_file_name);
            fileTypeView = (TextView) itemView.findViewById(R.id.text_file_type_name);
            subtitleView = (TextView) itemView.findViewById(R.id.text_open_chat_file_subtitle);
            showNameView = (TextView) itemView.findViewById(R.id.text_open_chat_file_show_name);
            descriptionView = (TextView) itemView.findViewById(R.id.text_chat_file_description);
            deliveryStatusView = (ImageView) itemView.findViewById(R.id.img_chat_delivery_status);
            thumbnailView = (ImageView) itemView.findViewById(R.id.image_chat_file_thumbnail);
            captionView = (TextView) itemView.findViewById(R.id.text_me_caption);
            moreButton = (ImageView) itemView.findViewById(R.id.img_more);
            progressBar = (CircleProgressBar) itemView.findViewById(R.id.content_image_circular_progress);

        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void bind(Context context, UserMessage message, GroupChannel channel, boolean lastMessage, boolean unsentFlag, Uri fileUri, MessageClickListener clickListener) {
            super.bindDate(message, lastMessage);
            Log.d("ZentalorChat", "bind called file message :" + message.getMessage());
            try {
                // getData() must be JSON holding contentType, caption, imageURL, id, subtitle, isPremium
                // and duration, plus title for the five listed types. getString throws
                // JSONException for a missing key, which jumps to the catch and skips every later
                // view update here. The delivery icon, click listener and time below are still
                // set.
                final JSONObject json = new JSONObject(message.getData());
                contentType = json.getString("contentType");
                // caption is trimmed, so "   " hides the caption line, while " hi " shows "hi".
                caption = json.getString("caption").trim();
                if (caption.length() > 0) {
                    captionView.setVisibility(View.VISIBLE);
                    captionView.setText(caption);
                } else {
                    captionView.setVisibility(View.GONE);
                }
                // All four text lines are made visible first and then hidden below case by case,
                // so a recycled row does not keep lines hidden for an earlier message.
                fileNameView.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.VISIBLE);
                showNameView.setVisibility(View.VISIBLE);
                descriptionView.setVisibility(View.VISIBLE);
                // getString throws JSONException for a missing key and gives a JSON null value as
                // the text "null", which the "null" comparisons below catch.
                if (json.getString("imageURL") != null) {
                    imageUrl = json.getString("imageURL");
                    // Image loading is handed to AvatarLoader with the URL text as given.
                    AvatarLoader.loadImage(context, imageUrl, thumbnailView);
                }
                if (json.getString("id") != null) {
                    contentId = json.getString("id");
                }
                Log.d("ZentalorChat ", "file id" + contentId);
                // Example: contentType "Episode" with duration "45 min" sets the title and the
                // duration "Duration : 45 min". "Show" reads only the title, and any other type
                // reads neither.
                if (contentType.equalsIgnoreCase("Show")) {
                    if (json.getString("title") != null) {
                        title = json.getString("title");
                    }
                } else if (contentType.equalsIgnoreCase("Episode")
                        || contentType.equalsIgnoreCase("Playlist")
                        || contentType.equalsIgnoreCase("Smart Playlist")
                        || contentType.equalsIgnoreCase("Collection")) {
                    if (json.getString("title") != null) {
                        title = json.getString("title");
                    }
                    if (json.getString("duration") != null) {
                        duration = "Duration : " + json.getString("duration");
                    }
                }
                if (json.getString("subtitle") != null) {
                    subtitle = json.getString("subtitle");
                }
                if (json.getString("isPremium") != null) {
                    // getBoolean accepts true, false or their text forms; any other value throws
                    // and skips the rest of the try.
                    isPremium = json.getBoolean("isPremium");
                }

                // The more button is shown for non-premium Show and Episode cards and hidden for
                // every other type.
                if (contentType.equalsIgnoreCase("Show")) {
                    if (!isPremium) {
                        moreButton.setVisibility(View.VISIBLE);
                    }
                } else if (contentType.equalsIgnoreCase("Episode")) {
                    if (!isPremium) {
                        moreButton.setVisibility(View.VISIBLE);
                    }

                } else {
                    moreButton.setVisibility(View.GONE);
                }

                // When tapped, the handler reads the contentType field and the json captured in
                // this bind.
                moreButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showCtaMenu(contentType, moreButton, json);
                    }
                });

                if (title.trim().equalsIgnoreCase("") || title == null) {
                    fileNameView.setVisibility(View.GONE);
                }
                // A blank or "null" subtitle hides both secondary lines. Otherwise, Episode shows
                // it on the show-name line and every other type on the subtitle line.
                if (subtitle.trim().equalsIgnoreCase("") || subtitle == null || subtitle.equals("null")) {
                    subtitleView.setVisibility(View.GONE);
                    showNameView.setVisibility(View.GONE);
                } else {
                    if (contentType.equalsIgnoreCase("Episode")) {
                        subtitleView.setVisibility(View.GONE);
                        showNameView.setVisibility(View.VISIBLE);
                    } else {
                        subtitleView.setVisibility(View.VISIBLE);
                        showNameView.setVisibility(View.GONE);
                    }
                }
                // duration is read again from json, without the prefix, so the key must exist for
                // every type, Show included. A blank or "null" value hides the description.
                if (json.getString("duration").trim().equalsIgnoreCase("") || json.getString("duration") == null || json.getString("duration").equals("null")) {
                    descriptionView.setVisibility(View.GONE);
                }
                // When all three secondary lines are gone, the subtitle line becomes INVISIBLE
                // rather than GONE, so it still takes up space in the card.
                if (showNameView.getVisibility() == View.GONE && subtitleView.getVisibility() == View.GONE && descriptionView.getVisibility() == View.GONE) {
                    subtitleView.setVisibility(View.INVISIBLE);
                }
                // Texts are set even on hidden lines; visibility alone decides what shows.
                fileNameView.setText(title);
                subtitleView.setText(subtitle);
                showNameView.setText(subtitle);
                descriptionView.setText(duration);
                fileTypeView.setText(contentType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The delivery icon follows the same pending, unsent and read-count rule as own text
            // rows, and it is set even when the JSON above failed.
            if (message.getRequestState() == UserMessage.RequestState.PENDING) {
                deliveryStatusView.setImageDrawable(context.getDrawable(R.drawable.ic_undelivered_mesage_24dp));
            } else if (unsentFlag) {
                deliveryStatusView.setImageDrawable(context.getDrawable(R.drawable.ic_undelivered_mesage_24dp));
            } else if (channel != null) {
                List<Member> receiptList = channel.getReadMembers(message, true);
                int memberCount = channel.getMemberCount();
                if (receiptList.size() >= memberCount) {
                    deliveryStatusView.setImageDrawable(context.getDrawable(R.drawable.ic_read));
                } else {
                    deliveryStatusView.setImageDrawable(context.getDrawable(R.drawable.ic_sent));
                }
            }

            // Taps on the card open the detail screen through openDetail, using the id, image URL
            // and type parsed above.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openDetail(contentId, imageUrl, contentType);

                }
            });

            // The time is set outside the try, so it appears even when getData() is not valid
            // JSON.
            timeView.setText(TimeFormatter.formatTime(message.getCreatedAt()));
        }
    }

    /**
     * Row for other users' content cards. Parsing and visibility follow MyFileViewHolder, with the
     * differences noted in bind.
     */
    private class OtherFileViewHolder extends BaseChatViewHolder {
        TextView timeView;
        TextView userNameView;
        TextView fileNameView;
        TextView fileTypeView;
        TextView subtitleView;
        TextView showNameView;
        TextView descriptionView;
        ImageView thumbnailView;
        TextView captionView;
        String title = "";
        String subtitle = "";
        String duration = "";
        String contentType = "";
        String caption = "";
        String imageUrl = "";
        String contentId = "";
        boolean isPremium = false;
        ImageView moreButton;
        CircleProgressBar progressBar;

        public OtherFileViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.text_chat_time);
            userNameView = (TextView) itemView.findViewById(R.id.text_chat_user_other_name);
            fileNameView = (TextView) itemView.findViewById(R.id.text_chat_file_name);
            fileTypeView = (TextView) itemView.findViewById(R.id.text_file_type_name);
            subtitleView = (TextView) itemView.findViewById(R.id.text_open_chat_file_subtitle);
            showNameView = (TextView) itemView.findViewById(R.id.text_open_chat_file_show_name);
            descriptionView = (TextView) itemView.findViewById(R.id.text_chat_file_description);
            thumbnailView = (ImageView) itemView.findViewById(R.id.image_chat_file_thumbnail);
            captionView = (TextView) itemView.findViewById(R.id.text_me_caption);
            moreButton = (ImageView) itemView.findViewById(R.id.img_more);
            progressBar = (CircleProgressBar) itemView.findViewById(R.id.content_image_circular_progress);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void bind(Context context, UserMessage message, GroupChannel channel, boolean lastMessage, boolean unsentFlag, Uri fileUri, boolean nextMessageSameSender, MessageClickListener longClickListener) {
            super.bindDate(message, lastMessage);
            // The four text fields are cleared first, so a recycled holder does not show the
            // previous card's title, subtitle, duration or caption when the new JSON lacks them.
            title = "";
            subtitle = "";
            duration = "";
            caption = "";
            Log.d("AlexChat", message.getData());

            try {
                // getData() is parsed here for logging and again below. This call reads "title",
                // so a card without a title key throws here and the whole try is skipped.
                Log.d("AlexChat", new JSONObject(message.getData()).get("title").toString());
                JSONObject json = new JSONObject(message.getData());
                contentType = json.getString("contentType");
                caption = json.getString("caption").trim();
                if (caption.length() > 0) {
                    captionView.setVisibility(View.VISIBLE);
                    captionView.setText(caption);
                } else {
                    captionView.setVisibility(View.GONE);
                }
                // The more-button rule matches own cards: Show and Episode show it when isPremium
                // is false, and every other type hides it.
                if (contentType.equalsIgnoreCase("Show")) {
                    if (!isPremium) {
                        moreButton.setVisibility(View.VISIBLE);
                    }

                } else if (contentType.equalsIgnoreCase("Episode")) {
                    if (!isPremium) {
                        moreButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    moreButton.setVisibility(View.GONE);
                }
                moreButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showCtaMenu(contentType, moreButton, json);
                    }
                });
                fileNameView.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.VISIBLE);
                showNameView.setVisibility(View.VISIBLE);
                descriptionView.setVisibility(View.VISIBLE);

                if (json.getString("imageURL") != null) {
                    imageUrl = json.getString("imageURL");
                    AvatarLoader.loadImage(context, imageUrl, thumbnailView);
                }
                if (json.getString("id") != null) {
                    contentId = json.getString("id");
                }
                // Here subtitle, isPremium and duration are read only for Episode, Playlist, Smart
                // Playlist and Collection. A Show card keeps the empty subtitle and duration set
                // at the start, so its secondary lines hide.
                if (contentType.equalsIgnoreCase("Show")) {
                    if (json.getString("title") != null) {
                        title = json.getString("title");
                    }
                } else if (contentType.equalsIgnoreCase("Episode")
                        || contentType.equalsIgnoreCase("Playlist")
                        || contentType.equalsIgnoreCase("Smart Playlist")
                        || contentType.equalsIgnoreCase("Collection")) {
                    if (json.getString("title") != null) {
                        title = json.getString("title");
                    }
                    if (json.getString("subtitle") != null) {
                        subtitle = json.getString("subtitle");
                    }
                    if (json.getString("isPremium") != null) {
                        isPremium = json.getBoolean("isPremium");
                    }
                    if (json.getString("duration") != null) {
                        duration = "Duration : " + json.getString("duration");
                    }
                }
                if (title.trim().equalsIgnoreCase("") || title == null) {
                    fileNameView.setVisibility(View.GONE);
                }
                if (subtitle.trim().equalsIgnoreCase("") || subtitle == null || subtitle.equals("null")) {
                    subtitleView.setVisibility(View.GONE);
                    showNameView.setVisibility(View.GONE);
                } else {
                    if (contentType.equalsIgnoreCase("Episode")) {
                        subtitleView.setVisibility(View.GONE);
                        showNameView.setVisibility(View.VISIBLE);
                    } else {
                        subtitleView.setVisibility(View.VISIBLE);
                        showNameView.setVisibility(View.GONE);
                    }
                }
                // As on own cards, the duration key must exist even for Show, since this line
                // reads it for every type.
                if (json.getString("duration").trim().equalsIgnoreCase("") || json.getString("duration") == null || json.getString("duration").equals("null")) {
                    descriptionView.setVisibility(View.GONE);
                }
                if (showNameView.getVisibility() == View.GONE && subtitleView.getVisibility() == View.GONE && descriptionView.getVisibility() == View.GONE) {
                    subtitleView.setVisibility(View.INVISIBLE);
                }
                fileNameView.setText(title);
                subtitleView.setText(subtitle);
                showNameView.setText(subtitle);
                descriptionView.setText(duration);
                fileTypeView.setText(contentType);

                // The tap handler is set inside the try, so a card whose JSON fails gets no new
                // handler on this bind.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openDetail(contentId, imageUrl, contentType);

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The time is set after the try, so it shows even for data that cannot be parsed.
            timeView.setText(TimeFormatter.formatTime(message.getCreatedAt()));
        }
    }

    /**
     * Row for admin messages; it holds only the day header and the message text view.
     */
    private class GroupAdminViewHolder extends BaseChatViewHolder {
        private TextView messageView;

        GroupAdminViewHolder(View itemView) {
           super(itemView);
          messageView = (TextView) itemView.findViewById(R.id.text_group_chat_message);
        }

        /**
         * For a channel whose getCustomType() is "GROUP", in any case, the text is set but the
         * view is hidden. For any other custom type, the view is left unchanged.
         */
        void bind(Context context, AdminMessage message, GroupChannel channel, boolean lastMessage) {
           super.bindDate(message, lastMessage);
            if (channel.getCustomType().equalsIgnoreCase("GROUP")) {
                messageView.setVisibility(View.GONE);
                messageView.setText(message.getMessage());
            }
        }
    }
}
