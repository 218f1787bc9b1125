/*
 * Runs the chat screen for one SendBird group channel: it resolves the channel from a URL, keeps a
 * MessageSyncCollection whose events feed a reverse-ordered RecyclerView, and sends plain text and
 * shared-content messages. The URL travels from newInstance through the fragment arguments to
 * onCreate, and onCreateView binds the views before loadChannel sets currentChannel and creates
 * the collection, after which loadInitialMessages chains the first fetches. Collection events
 * reach the adapter through messageEventListener on the UI thread, and saveLastMessageTime stores
 * the newest timestamp seen as the channel's last-read point. Sharing goes from the attachment
 * sheet to ShareContentFragment and comes back through onActivityResult, which builds a JSON
 * payload for sendFileMessage. A tap on a shared card in a message reaches onCtaClick, and
 * EpisodeDownloadTask checks that the audio link answers before the episode is queued for
 * download.
 */
package com.zentalor.android.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.FileMessage;
import com.sendbird.android.Member;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;
import com.sendbird.android.UserMessageParams;
import com.sendbird.syncmanager.MessageFilter;
import com.sendbird.syncmanager.FailedMessageAction;
import com.sendbird.syncmanager.MessageSyncCollection;
import com.sendbird.syncmanager.SyncAction;
import com.sendbird.syncmanager.handler.SyncCallback;
import com.sendbird.syncmanager.handler.CreateCallback;
import com.sendbird.syncmanager.handler.MessageEventHandler;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.chat.adapter.ChatMessageAdapter;
import com.zentalor.android.chat.helper.ChannelDisplay;
import com.zentalor.android.chat.helper.ChatUtils;
import com.zentalor.android.chat.helper.SendBirdPrefs;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.MyBoardsHolder;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.holders.ShowItem2;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting activity must be a ChatActivity, because onAttach, updateChatTitle and
 * showTypingStatus cast to it. The adapter calls back into onCtaClick when a shared content card
 * is tapped.
 */
public class GroupChatFragment extends Fragment implements ChatMessageAdapter.CtaClickListener {

    private static final String LOG_TAG = "";

    /**
     * Argument key: newInstance writes the channel URL under it and onCreate reads it back.
     */
    private static final String EXTRA_GROUP_CHANNEL_URL = "GROUP_CHANNEL_URL";
    private static final String STATE_CHANNEL_URL = "STATE_CHANNEL_URL";

    /**
     * Handler IDs: onResume registers under these IDs and onPause removes by the same IDs, so the
     * two places must agree or a handler would stay registered after the screen leaves.
     */
    private static final String CONNECTION_HANDLER_ID = "CONNECTION_HANDLER_GROUP_CHAT";
    private static final String CHANNEL_HANDLER_ID = "CHANNEL_HANDLER_GROUP_CHANNEL_LIST";

    /**
     * Request codes: onActivityResult compares against INVITE and SHARE, and openShareFragment
     * passes PROFILE to setTargetFragment.
     */
    private static final int REQUEST_CODE_INVITE = 301;
    private static final int REQUEST_CODE_SHARE = 202;
    private static final int REQUEST_CODE_PROFILE = 304;

    private BaseMessage selectedMessage = null;

    private RelativeLayout rootLayout;
    private RecyclerView messageList;
    private ChatMessageAdapter messageAdapter;
    private LinearLayoutManager layoutManager;

    private EditText messageInput;
    private TextView sendButton;
    private ImageButton uploadButton;
    private TextView newMessageLabel;
    private LinearLayout chatBox;
    private LinearLayout showLayout, playlistLayout, episodeLayout, smartPlaylistLayout, collectionLayout;

    /**
     * Kept so setBlockMenuTitle and setMuteMenuTitle can retitle items later; it stays null until
     * onCreateOptionsMenu runs, and both setters return early in that case.
     */
    private Menu menu;
    /**
     * Null until loadChannel gets a result. Methods that start from user actions either check it
     * or assume the channel has already loaded.
     */
    private GroupChannel currentChannel;
    /**
     * Created at most once, because both branches of loadChannel check for null first. onDestroy
     * detaches and removes it.
     */
    private MessageSyncCollection messageCollection;
    private String channelUrl;
    /**
     * Last-read time loaded from SendBirdPrefs. It is the viewpoint for the collection, the target
     * of the first scroll in loadInitialMessages, and it only moves forward through
     * saveLastMessageTime.
     */
    private long lastSyncTimestamp;

    /**
     * Both ways of building the collection in loadChannel use this one filter, so either path
     * syncs the same set of messages.
     */
    @NonNull
    private final MessageFilter messageFilter = new MessageFilter(BaseChannel.MessageTypeFilter.ALL, null, null);

    private int unreadCount = 0;
    /**
     * While true, sendTextMessage shows a toast instead of sending. It is set by the block and
     * unblock results, by loadChannel's create path, and by a send error.
     */
    private boolean isBlocked = false;
    /**
     * Set in updateChatHeader from the channel data. It is the party that is not the local user,
     * and it is used for the profile screen and for sendStatusRequest.
     */
    private String opponentName;
    /**
     * Refreshed by updateChatTitle and handed to ShareContentFragment from the attachment sheet.
     */
    private String chatTitle = "";
    /**
     * Read from the user session in onCreateView and passed as the first argument of
     * sendStatusRequest when a block is confirmed.
     */
    private String apiToken = "";
    private InputMethodManager inputMethodManager;

    private UserSession userPreferences;
    private HashMap<Object, FileMessage> messageMap;

    public ZentalorApi apiService;
    private String accessToken;
    private String opponentImageLink;

    /**
     * Shown when an EpisodeDownloadTask is constructed and dismissed in its onPostExecute, so one
     * dialog covers the whole link check.
     */
    private CustomProgressDialog progressDialog;

    /**
     * onCtaClick looks here to avoid re-queuing an episode that already has a download record.
     */
    private DatabaseHelper downloadDatabase;
    private AppHelper appHelper;

    /**
     * One-shot flag, set again in onCreate. The first INSERT event, or the first message from
     * another user while the list is scrolled away, consumes it to jump to the newest message
     * once.
     */
    Boolean pendingScroll = false;


    /**
     * Puts the URL in the arguments Bundle rather than a field, so the framework restores it when
     * it re-creates the fragment.
     */
    public static GroupChatFragment newInstance(@NonNull String channelUrl) {
        GroupChatFragment fragment = new GroupChatFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_GROUP_CHANNEL_URL, channelUrl);
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Runs before onCreateView. The adapter is built here with this fragment as its CTA listener,
     * so it exists before the RecyclerView is set up and before any sync event arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        messageMap = new HashMap<>();
        // Rearms the one-time scroll to the newest message for this instance.
        pendingScroll = true;

        if (getArguments() != null) {
            channelUrl = getArguments().getString(EXTRA_GROUP_CHANNEL_URL);
        }

        Log.d(LOG_TAG, channelUrl);
        // Must be read before loadChannel runs, because the collection is created with this value
        // as its viewpoint.
        lastSyncTimestamp = SendBirdPrefs.getLastRead(channelUrl);
        messageAdapter = new ChatMessageAdapter(getActivity(), this);

        downloadDatabase = new DatabaseHelper(getContext());

        setupAdapterCallbacks();

    }

    /**
     * Binds the views and builds the API and session helpers, then starts loading the channel
     * last. Listeners and the list must exist first, because the async channel and sync callbacks
     * touch messageList, layoutManager and the menu.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_chat, container, false);

        // A retained fragment keeps this instance across configuration changes, so the channel,
        // collection and adapter survive and onCreate is not run again for it.
        setRetainInstance(true);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.layout_group_chat_root);
        messageList = (RecyclerView) rootView.findViewById(R.id.recycler_group_chat);
        messageInput = (EditText) rootView.findViewById(R.id.edittext_group_chat_message);
        sendButton = (TextView) rootView.findViewById(R.id.button_group_chat_send);
        uploadButton = (ImageButton) rootView.findViewById(R.id.button_group_chat_upload);
        newMessageLabel = (TextView) rootView.findViewById(R.id.text_group_chat_new_message);
        chatBox = (LinearLayout) rootView.findViewById(R.id.layout_group_chat_chatbox);

        progressDialog = new CustomProgressDialog(getActivity());

        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);

        appHelper = new AppHelper(getActivity());

        userPreferences = new UserSession(getActivity());
        apiToken = userPreferences.getUserData().get("api_token");

        setupListeners();
        setupRecyclerView();

        setHasOptionsMenu(true);
        // The last step: the callbacks of loadChannel use the adapter, layout manager and views
        // set up just above.
        loadChannel(channelUrl);

        return rootView;
    }

    /**
     * Attaches two independent TextWatchers to the input: one enables the send button, the other
     * reports typing state to the channel. It also wires the send, upload and new-message-label
     * clicks.
     */
    public void setupListeners() {

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The text is trimmed before the check, so input made only of spaces or newlines
                // keeps the button disabled; for example "   " trims to length 0.
                if (editable.toString().trim().length() > 0) {
                    sendButton.setEnabled(true);

                } else {
                    sendButton.setEnabled(false);
                }

            }
        });

        // The watcher fires only on changes, so the initial empty field needs the button disabled
        // explicitly.
        sendButton.setEnabled(false);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked again because the click can arrive with whitespace-only text. The
                // trimmed value is what is sent, so "  hi " goes out as "hi".
                String userInput = messageInput.getText().toString().trim();
                if (userInput.length() == 0) {
                    return;
                }

                sendTextMessage(userInput);
                messageInput.setText("");
                // With the reversed layout, position 0 is the newest message at the bottom, so
                // this shows the message just sent.
                messageList.scrollToPosition(0);
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAttachmentSheet();
            }
        });

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                /* Do nothing*/
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the raw length, not a trimmed one, so spaces count as typing; only an empty
                // field ends the typing state.
                if (s.length() == 0) {
                    setTypingState(false);

                } else {
                    setTypingState(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                /* Do nothing*/
            }
        });

        newMessageLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the viewpoint to Long.MAX_VALUE, the latest possible time, then fetches
                // backwards from there, so the list jumps to the newest messages instead of paging
                // from the old viewpoint.
                newMessageLabel.setVisibility(View.GONE);
                messageCollection.resetViewpointTimestamp(Long.MAX_VALUE);
                messageCollection.requestFetch(MessageSyncCollection.Direction.PREVIOUS, null);
            }
        });
    }

    /**
     * Hides the keyboard and layers ShareContentFragment over container_group_channel. It uses
     * add, not replace, so this fragment stays alive underneath. The back-stack entry named after
     * the class lets Back pop it, and setTargetFragment routes its result to onActivityResult
     * here.
     */
    public void openShareFragment(String channelUrl, String chatTitle, String typeOfStoryToShare) {
        inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.enter_from_left, R.anim.exit_to_right);

        ShareContentFragment shareContentFragment = ShareContentFragment.newInstance(channelUrl, chatTitle, typeOfStoryToShare);
        shareContentFragment.setTargetFragment(this, REQUEST_CODE_PROFILE);

        String backStateName = shareContentFragment.getClass().getName();

        fragmentTransaction.addToBackStack(backStateName);
        fragmentTransaction.add(R.id.container_group_channel, shareContentFragment, backStateName).commit();
    }

    /**
     * Handlers are registered here and removed in onPause, so they only act while the screen is in
     * the foreground. The title is refreshed first because typing or presence may have changed
     * while the screen was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateChatTitle();

        SendBird.addConnectionHandler(CONNECTION_HANDLER_ID, new SendBird.ConnectionHandler() {
            @Override
            public void onReconnectStarted() { /*Do nothing*/ }

            @Override
            public void onReconnectSucceeded() {
                // A reconnect can happen before loadChannel has created the collection. Otherwise
                // fetching NEXT picks up messages that arrived while the connection was down.
                if (messageCollection != null) {
                    messageCollection.requestFetch(MessageSyncCollection.Direction.NEXT, null);
                }

                markAsRead();
            }

            @Override
            public void onReconnectFailed() { /*Do nothing*/ }
        });

        SendBird.addChannelHandler(CHANNEL_HANDLER_ID, new SendBird.ChannelHandler() {
            @Override
            public void onReadReceiptUpdated(GroupChannel channel) {
                // The channel handler is global and gets events for every channel, so only events
                // for this screen's URL are handled.
                if (channel.getUrl().equals(channelUrl)) {
                    Log.d("NovaChat", "bind notifyDataset from onReadReceiptUpdated");
                    // A full rebind, so every row redraws its read-receipt state.
                    messageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTypingStatusUpdated(GroupChannel channel) {
                if (channel.getUrl().equals(channelUrl)) {
                    List<Member> typingMembers = channel.getTypingMembers();
                    showTypingUsers(typingMembers);
                }
            }

            // New messages come through the sync collection's event handler instead, so this
            // callback is left empty.
            @Override
            public void onMessageReceived(BaseChannel channel, BaseMessage message) {
                /* Do nothing*/
            }
        });
    }

    /**
     * Refreshes currentChannel from the server and returns on error without further action.
     * currentChannel must already be set, because it is called on reconnect without a null check.
     */
    private void markAsRead() {
        currentChannel.refresh(new GroupChannel.GroupChannelRefreshHandler() {
            @Override
            public void onResult(SendBirdException e) {
                if (e != null) {
                    return;
                }
            }
        });
    }

    /**
     * Typing is ended before the handlers are removed, so other members do not keep seeing a
     * typing indicator after this user leaves the screen.
     */
    @Override
    public void onPause() {
        setTypingState(false);
        SendBird.removeConnectionHandler(CONNECTION_HANDLER_ID);
        SendBird.removeChannelHandler(CHANNEL_HANDLER_ID);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The event handler is cleared before remove, so no sync event reaches the fragment while
        // or after it is torn down.
        if (messageCollection != null) {
            messageCollection.setEventHandler((MessageEventHandler) null);
            messageCollection.remove();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_CHANNEL_URL, channelUrl);
        super.onSaveInstanceState(outState);
    }

    /**
     * Turns SendBird's automatic background detection on for every result. For a share it reads
     * share_type, the caption under IMAGE_MESSAGE, the premium flag and a Serializable under
     * share_file whose class depends on share_type. "Playlist" and "Smart Playlist" both go to
     * sharePlaylist, and any other type is ignored. In the share branch, data is dereferenced
     * without a null check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SendBird.setAutoBackgroundDetection(true);

        if (requestCode == REQUEST_CODE_INVITE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                Log.d(LOG_TAG, "data is null!");
                return;
            }
        } else if (requestCode == REQUEST_CODE_SHARE && resultCode == Activity.RESULT_OK) {
            updateChatTitle();
            String contentType = data.getStringExtra("share_type");
            String text = data.getStringExtra("IMAGE_MESSAGE");
            boolean isPremium = data.getBooleanExtra("is_premium", false);
            if (contentType.equalsIgnoreCase("Show")) {
                ShowItem2 shareShow = (ShowItem2) data.getSerializableExtra("share_file");
                shareShow(shareShow, text, contentType, isPremium);

            } else if (contentType.equalsIgnoreCase("Episode")) {
                PostDetails sharePost = (PostDetails) data.getSerializableExtra("share_file");
                shareEpisode(sharePost, text, contentType, isPremium);

            } else if (contentType.equalsIgnoreCase("Playlist") || contentType.equalsIgnoreCase("Smart Playlist")) {
                MyBoardsHolder shareMyBoard = (MyBoardsHolder) data.getSerializableExtra("share_file");
                sharePlaylist(shareMyBoard, text, contentType, isPremium);

            } else if (contentType.equalsIgnoreCase("Collection")) {
                Collection2 shareCollection = (Collection2) data.getSerializableExtra("share_file");
                shareCollection(shareCollection, text, contentType, isPremium);
            }
        }
    }

    /**
     * Only two-member channels count as one-to-one. It returns the first member whose ID differs,
     * ignoring case, from the current user, and null for any other member count or before the
     * channel loads; for example, a three-member channel gives null.
     */
    public Member getOtherMember() {
        if (currentChannel != null && currentChannel.getMemberCount() == 2) {
            for (Member member : currentChannel.getMembers()) {
                if (!member.getUserId().equalsIgnoreCase(ChatUtils.getCurrentUserId())) {
                    return member;
                }
            }
        }
        return null;
    }

    /**
     * A visible status replaces the toolbar subtitle. When hiding, only SINGLE_USER channels get
     * their presence text restored; other custom types keep whatever the toolbar already shows.
     */
    private void showTypingStatus(boolean isVisible, String status) {
        if (isVisible) {
            ((ChatActivity) getActivity()).updateToolbar(status, true, false, true);
        } else {
            if (currentChannel != null) {
                if (currentChannel.getCustomType().equalsIgnoreCase("SINGLE_USER")) {
                    ((ChatActivity) getActivity()).updateToolbar(ChannelDisplay.channelPresence(currentChannel), true, false, false);
                }
            }
        }
    }

    /**
     * The interceptor hides the keyboard and always returns false. messageInput is only bound in
     * onCreateView, so this depends on back presses happening after the view exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ((ChatActivity) context).setBackInterceptor(new ChatActivity.BackHandler() {
            @Override
            public boolean interceptBack() {
                inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
                return false;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu1, MenuInflater inflater) {
        // Cleared first, so items already put in the menu are not duplicated when this menu is
        // inflated.
        menu1.clear();
        this.menu = menu1;
        inflater.inflate(R.menu.menu_group_chat, menu1);
        // loadChannel may finish before the menu exists, so the block and mute titles are set
        // again once there is a menu to hold them.
        if (currentChannel != null) updateChatHeader(currentChannel);
        super.onCreateOptionsMenu(menu1, inflater);
    }

    /**
     * The block item's current title records the state: if it equals the block_user string a block
     * is started, otherwise an unblock. Mute flips the channel's push preference, and only after
     * the server confirms does it retitle: push enabled shows mute_user, disabled shows
     * unmute_user.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_block_user:
                if (item.getTitle().toString().equalsIgnoreCase(getContext().getResources().getString(R.string.block_user))) {
                    blockUser();
                } else {
                    unblockUser();
                }
                break;

            case R.id.action_group_channel_mute:
                currentChannel.setPushPreference(!currentChannel.isPushEnabled(), new GroupChannel.GroupChannelSetPushPreferenceHandler() {
                    @Override
                    public void onResult(SendBirdException e) {
                        if (e != null) {
                            return;
                        }
                        setMuteMenuTitle(getContext().getResources().getString(currentChannel.isPushEnabled() ? R.string.mute_user : R.string.unmute_user));
                    }
                });
                break;

            case R.id.action_group_channel_clear_chat:
                clearChat();
                break;

            case R.id.action_group_channel_view_profile:
                openUserProfile(opponentName, opponentImageLink);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the menu.
     */
    private void setBlockMenuTitle(String title) {
        if (menu == null) return;
        MenuItem item = menu.findItem(R.id.action_block_user);
        item.setTitle(title);
    }

    private void setMuteMenuTitle(String title) {
        if (menu == null) return;
        MenuItem item = menu.findItem(R.id.action_group_channel_mute);
        item.setTitle(title);
    }

    /**
     * Asks for confirmation and, on Yes, blocks the other member through SendBird. It also fires
     * sendStatusRequest right away with apiToken and opponentName, without waiting for the block
     * result. The dialog title calls getOtherMember, so it relies on a two-member channel.
     */
    public void blockUser() {
        new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.MyDialogStyle)
                .setTitle("Do you want to block " + getOtherMember().getNickname() + "?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SendBird.blockUser(getOtherMember(), new SendBird.UserBlockHandler() {
                            @Override
                            public void onBlocked(User blockedUser, SendBirdException e) {
                                if (e != null) {
                                    return;
                                }

                                // The flag and menu title change only after SendBird confirms the
                                // block; on error both stay unchanged.
                                isBlocked = true;
                                setBlockMenuTitle(getContext().getResources().getString(R.string.unblock_user));

                                Toast.makeText(getContext(), "User blocked", Toast.LENGTH_SHORT).show();
                            }
                        });
                        sendStatusRequest(apiToken, opponentName);
                    }
                })
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Mirror of blockUser for unblocking, with no call to sendStatusRequest. It needs a two-member
     * channel for the same reason.
     */
    public void unblockUser() {
        new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.MyDialogStyle)
                .setTitle("Do you want to unblock " + getOtherMember().getNickname() + "?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SendBird.unblockUser(getOtherMember(), new SendBird.UserUnblockHandler() {
                            @Override
                            public void onUnblocked(SendBirdException e) {
                                if (e != null) {
                                    return;
                                }
                                isBlocked = false;
                                setBlockMenuTitle(getContext().getResources().getString(R.string.block_user));

                                Toast.makeText(getContext(), "User unblocked", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                })
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Resets this user's view of the channel history on the server; an error returns silently.
     */
    public void clearChat() {
        currentChannel.resetMyHistory(new GroupChannel.GroupChannelResetMyHistoryHandler() {
            @Override
            public void onResult(SendBirdException e) {
                if (e != null) {
                    return;
                }
            }
        });
    }

    /**
     * Reverse layout puts position 0 at the bottom, so the newest message is at index 0 and older
     * ones grow upwards. This is what the scroll checks below and the scrolls to position 0
     * elsewhere rely on.
     */
    private void setupRecyclerView() {

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setReverseLayout(true);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(messageAdapter);

        // Removes the crossfade played when a row is rebound, so frequent updates to existing
        // messages do not flicker.
        messageList.getItemAnimator().setChangeDuration(0);

        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Each idle check works by position. First visible 0 means the user is at the
                // newest end, so newer messages are fetched and the new-message label is hidden.
                // Last visible equal to count minus one means the oldest loaded row is on screen,
                // so an older page is requested; for example, with 30 items, last visible 29
                // triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        messageCollection.fetch(MessageSyncCollection.Direction.NEXT, null);
                    }
                    if (layoutManager.findLastVisibleItemPosition() == messageAdapter.getItemCount() - 1) {
                        messageCollection.requestFetch(MessageSyncCollection.Direction.PREVIOUS, null);
                    }
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        newMessageLabel.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * A click on a message the adapter reports as unsent returns early, and long clicks currently
     * do nothing, so the listeners are only stubs for the adapter to call.
     */
    public void setupAdapterCallbacks() {
        messageAdapter.setOnMessageClickListener(new ChatMessageAdapter.MessageClickListener() {
            @Override
            public void onMessageClick(UserMessage message) {
                if (messageAdapter.isUnsent(message)) {
                    return;
                }
            }
        });

        messageAdapter.setOnMessageLongClickListener(new ChatMessageAdapter.MessageLongClickListener() {
            @Override
            public void onMessageLongClick(final UserMessage message, int position) {
            }
        });
    }

    /**
     * Two routes to a collection. If getChannel succeeds, that channel is adopted, a pending
     * invitation is checked, the header is updated and the collection is built from the channel
     * object. If getChannel fails, MessageSyncCollection.create is tried by URL and the channel is
     * taken from the collection; if that fails too, a toast is shown and the screen backs out
     * after 1000 ms. Each route creates a collection only while messageCollection is null.
     */
    private void loadChannel(String channelUrl) {
        GroupChannel.getChannel(channelUrl, new GroupChannel.GroupChannelGetHandler() {
            @Override
            public void onResult(GroupChannel groupChannel, SendBirdException e) {
                if (e != null) {

                    MessageSyncCollection.create(channelUrl, messageFilter, lastSyncTimestamp, new CreateCallback() {
                        @Override
                        public void onResult(MessageSyncCollection collection, SendBirdException e) {
                            if (e == null) {
                                if (messageCollection == null) {
                                    messageCollection = collection;
                                    messageCollection.setEventHandler(messageEventListener);

                                    // The collection and channel are kept even if the fragment has
                                    // just detached, so onDestroy can still release the
                                    // collection.
                                    currentChannel = messageCollection.getChannel();
                                    if (getActivity() == null) {
                                        return;
                                    }

                                    // UI work from this callback is posted to the main thread
                                    // before the views and adapter are touched.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            messageAdapter.setChannel(currentChannel);
                                            updateChatTitle();
                                            updateChatHeader(currentChannel);
                                        }
                                    });
                                    loadInitialMessages();
                                }

                                // Recomputed on every successful create, even when a collection
                                // already existed. With no one-to-one partner the flag is cleared.
                                if (getOtherMember() != null && getOtherMember().isBlockedByMe()) {
                                    isBlocked = true;

                                } else {
                                    isBlocked = false;
                                }

                            } else {
                                if (getActivity() == null) {
                                    return;
                                }
                                Toast.makeText(getContext(), getString(R.string.get_channel_failed), Toast.LENGTH_SHORT).show();

                                // The delay gives the toast time to be seen before leaving. The
                                // activity is checked again because it may be gone by the time the
                                // delay ends.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        getActivity().onBackPressed();
                                    }
                                }, 1000);
                            }
                        }
                    });
                } else {
                    currentChannel = groupChannel;
                    messageAdapter.setChannel(currentChannel);

                    Log.d("NovaChat", "Joined member" + currentChannel.getJoinedMemberCount());
                    checkPendingInvite(currentChannel);

                    updateChatTitle();
                    updateChatHeader(currentChannel);

                    if (messageCollection == null) {
                        // Built with lastSyncTimestamp as the viewpoint, so the first fetches load
                        // around the last-read point.
                        messageCollection = new MessageSyncCollection(groupChannel, messageFilter, lastSyncTimestamp);
                        messageCollection.setEventHandler(messageEventListener);

                        loadInitialMessages();
                    }
                }
            }
        });
    }

    /**
     * Parses the channel's data string as JSON with "sender" and "receiver" and picks the one that
     * is not the local username, ignoring case; for example, sender "userA", receiver "userB " and
     * local "userA" give "userB". Any exception, such as bad JSON, a missing key or no two-member
     * partner, is caught and logged, and the steps after it are skipped.
     */
    private void updateChatHeader(GroupChannel currentChannel) {

        try {
            Log.d("RobinChat", currentChannel.getData());
            Log.d("RobinChat", new JSONObject(currentChannel.getData()).get("sender").toString());
            JSONObject info = new JSONObject(currentChannel.getData());

            String name = info.getString("sender");
            String opponent = info.getString("receiver").trim();

            if (name.equalsIgnoreCase(userPreferences.getUsername())) {
                opponentName = opponent;
            } else
                opponentName = name;

            opponentImageLink = "";

            if (currentChannel.isPushEnabled()) {
                setMuteMenuTitle(getContext().getResources().getString(R.string.mute_user));
            } else {
                setMuteMenuTitle(getContext().getResources().getString(R.string.unmute_user));
            }

            // Reflects the block state SendBird reports, so the menu matches the server even after
            // a reinstall or another device.
            if (getOtherMember().isBlockedByMe()) {
                setBlockMenuTitle(getContext().getResources().getString(R.string.unblock_user));
            } else {
                setBlockMenuTitle(getContext().getResources().getString(R.string.block_user));
            }
            collectOtherMemberIds(currentChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks for this user's own member entry in INVITED state, comparing with the ID from
     * SendBirdPrefs, and opens one dialog for each matching entry.
     */
    private void checkPendingInvite(GroupChannel channel) {

        List<Member> members = channel.getMembers();

        for (Member member : members) {
            Log.d("NovaChat", "member state :" + member.getState() + " member name " + member.getNickname());
            if (member.getState() == Member.MemberState.INVITED &&
                    member.getUserId().equalsIgnoreCase(SendBirdPrefs.getUserId())) {
                showInviteDialog(member.getUserId());
            }
        }
    }

    /**
     * One listener serves both buttons and dispatches on which button was pressed. The message
     * reads the inviter's nickname, so the channel must report an inviter.
     */
    private void showInviteDialog(final String userId) {

        DialogInterface.OnClickListener mListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        acceptInvite(userId);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        declineInvite(userId);
                        break;
                }
            }
        };

        new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.MyDialogStyle)
                .setMessage("You have been invited to join group by " + currentChannel.getInviter().getNickname() + "\n Do you want to join?")
                .setPositiveButton("Accept", mListener)
                .setNegativeButton("Decline", mListener)
                .show();
    }

    /**
     * Accepts the invitation on currentChannel; errors return without feedback.
     */
    private void acceptInvite(String userId) {
        currentChannel.acceptInvitation(new GroupChannel.GroupChannelAcceptInvitationHandler() {
            @Override
            public void onResult(SendBirdException e) {
                if (e != null) {
                    /*Do nothing*/
                    return;
                }
            }
        });
    }

    /**
     * Declines the invitation on currentChannel; errors return without feedback.
     */
    private void declineInvite(String userId) {
        currentChannel.declineInvitation(new GroupChannel.GroupChannelDeclineInvitationHandler() {
            @Override
            public void onResult(SendBirdException e) {
                if (e != null) {
                    /*Do nothing*/
                    return;
                }
            }
        });
    }

    /**
     * Runs three steps in a strict chain: older messages before the viewpoint, then newer ones,
     * then locally failed messages. Each step starts inside the previous callback whatever its
     * error. Only after the last step does the UI mark everything read and scroll.
     */
    private void loadInitialMessages() {
        if (messageCollection == null) {
            return;
        }

        messageCollection.requestFetch(
                MessageSyncCollection.Direction.PREVIOUS, new SyncCallback() {
                    @Override
                    public void onCompleted(SendBirdException e) {
                        messageCollection.requestFetch(
                                MessageSyncCollection.Direction.NEXT,
                                new SyncCallback() {
                                    @Override
                                    public void onCompleted(SendBirdException e) {
                                        messageCollection.fetchFailedMessages(new SyncCallback() {
                                            @Override
                                            public void onCompleted(SendBirdException e) {
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        messageAdapter.markMessagesRead(null, false);
                                                        // The target is the adapter position that
                                                        // indexOfMessageId returns for lastSyncTimestamp. An
                                                        // offset of half the list height puts that row
                                                        // roughly in the middle of the screen.
                                                        layoutManager.scrollToPositionWithOffset(
                                                                messageAdapter.indexOfMessageId(lastSyncTimestamp),
                                                                messageList.getHeight() / 2);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                    }
                });
    }

    /**
     * Displays typing indicator depending on the list of users who are typing.
     *
     * @param userList List of users who are typing.
     */
    private void showTypingUsers(List<Member> userList) {
        // Null or empty hides the indicator. Exactly one typist gets the generic typing string,
        // exactly two get both nicknames joined and followed by user_typing, and three or more get
        // users_typing.
        if (userList == null || userList.size() <= 0) {
            showTypingStatus(false, "");
            return;
        }

        String typingUsersText;
        if (userList.size() == 1) {
            typingUsersText = getString(R.string.typing);
        } else if (userList.size() == 2) {
            typingUsersText = userList.get(0).getNickname() + "" + userList.get(1).getNickname() + getString(R.string.user_typing);
        } else {
            typingUsersText = getString(R.string.users_typing);
        }
        showTypingStatus(true, typingUsersText);
    }

    /**
     * Takes the title from the channel when it is loaded and otherwise keeps the previous one. It
     * resets the toolbar subtitle through showTypingStatus, and loads the partner's avatar only
     * for two-member channels.
     */
    private void updateChatTitle() {

        if (currentChannel != null) {
            chatTitle = ChannelDisplay.channelTitle(currentChannel);
        }

        if(getActivity() != null)
        {
            ((ChatActivity) getActivity()).setChannelTitle(chatTitle);
            ((ChatActivity) getActivity()).setLastSeenVisible(false);
        }

        showTypingStatus(false, "");
        if (getOtherMember() != null)
            ((ChatActivity) getActivity()).loadProfileImage(getOtherMember().getProfileUrl());
    }

    /**
     * Builds the share payload with a key set common to all four share methods; onCtaClick reads
     * those keys back. Keys that only an episode fills are left blank here, every value is a
     * string except the boolean isPremium, and contentType doubles as the label in the message
     * text.
     */
    public void shareShow(ShowItem2 show, String text, String contentType, boolean isPremium) {

        JSONObject showDetails = new JSONObject();
        try {

            showDetails.put("id", "" + show.getId());
            showDetails.put("title", "" + show.getTitle());
            showDetails.put("imageURL", "" + show.getImage());
            showDetails.put("subtitle", show.getDescription());
            showDetails.put("showId", "");//this is for episode not show
            showDetails.put("duration", "");//this is for episode not show
            showDetails.put("audioURL", "");//this is for episode not show
            showDetails.put("contentType", "" + contentType);
            showDetails.put("caption", "" + text);
            showDetails.put("isPremium", isPremium);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendFileMessage(showDetails, contentType);
    }

    /**
     * The mapping of getters to keys must match what onCtaClick reads: "id" and "showId" are
     * parsed there as integers, and "audioURL" comes from getDate, which EpisodeDownloadTask later
     * reads through getDate as the link.
     */
    public void shareEpisode(PostDetails episode, String text, String contentType, boolean isPremium) {
        JSONObject postDetails = new JSONObject();
        try {

            postDetails.put("id", "" + episode.getPosition());
            postDetails.put("title", "" + episode.getName());
            postDetails.put("imageURL", "" + episode.getDescription());
            postDetails.put("subtitle", "" + episode.getSlug());
            postDetails.put("showId", "" + episode.getIndex());
            postDetails.put("duration", "" + episode.getTitle());
            postDetails.put("audioURL", "" + episode.getDate());
            postDetails.put("contentType", "" + contentType);
            postDetails.put("caption", "" + text);
            postDetails.put("isPremium", isPremium);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendFileMessage(postDetails, contentType);
    }

    /**
     * Used for both "Playlist" and "Smart Playlist"; only the contentType value tells them apart
     * for the receiver.
     */
    public void sharePlaylist(MyBoardsHolder myBoard, String text, String contentType, boolean isPremium) {
        JSONObject postDetails = new JSONObject();
        try {

            postDetails.put("id", "" + myBoard.getBoardId());
            postDetails.put("title", "" + myBoard.getTitle());
            postDetails.put("imageURL", "" + myBoard.getDescription());
            postDetails.put("subtitle", "" + myBoard.getSubtitle());
            postDetails.put("showId", "");//this is for episode not show
            postDetails.put("duration", "");//this is for episode not show
            postDetails.put("audioURL", "");//this is for episode not show
            postDetails.put("contentType", "" + contentType);
            postDetails.put("caption", "" + text);
            postDetails.put("isPremium", isPremium);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendFileMessage(postDetails, contentType);
    }

    /**
     * Same payload shape as shareShow, filled from the collection item.
     */
    public void shareCollection(Collection2 collectionItem, String text, String contentType, boolean isPremium) {
        JSONObject postDetails = new JSONObject();
        try {
            postDetails.put("id", "" + collectionItem.getId());
            postDetails.put("title", "" + collectionItem.getTitle());
            postDetails.put("imageURL", "" + collectionItem.getImage());
            postDetails.put("subtitle", "" + collectionItem.getDescription());
            postDetails.put("showId", "");//this is for episode not show
            postDetails.put("duration", "");//this is for episode not show
            postDetails.put("audioURL", "");//this is for episode not show
            postDetails.put("contentType", "" + contentType);
            postDetails.put("caption", "" + text);
            postDetails.put("isPremium", isPremium);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendFileMessage(postDetails, contentType);
    }


    /**
     * Sends a user message, not a file upload: the text is file_message_text plus the content
     * type, the custom type is "share_message" and the JSON goes in the data field. Unlike
     * sendTextMessage it does not check isBlocked.
     */
    private void sendFileMessage(JSONObject textData, String showTitle) {
        if (currentChannel == null) {
            return;
        }
        UserMessageParams params = new UserMessageParams().setMessage(getContext().getResources().getString(R.string.file_message_text)+ " " +showTitle).setCustomType("share_message").setData(textData.toString());
        // sendUserMessage returns a temporary message at once. It is appended to the collection
        // below so it shows before the server answers, and onSent hands the result to
        // handleSendMessageResponse so the collection can reconcile the temporary copy.
        final UserMessage tempFileMessage = currentChannel.sendUserMessage(params, new BaseChannel.SendUserMessageHandler() {
            @Override
            public void onSent(UserMessage userMessage, SendBirdException e) {
                messageCollection.handleSendMessageResponse(userMessage, e);
                if (e != null) {
                    // On failure the request ID is recorded with the adapter and the error code
                    // and message are shown.
                    messageAdapter.addPendingId(userMessage.getRequestId());
                    // Error!
                    Log.e(LOG_TAG, e.toString());
                    Toast.makeText(getActivity(), getString(R.string.send_message_error, e.getCode(), e.getMessage()), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
        if (messageCollection != null) {
            messageCollection.appendMessage(tempFileMessage);
        }
    }

    /**
     * Sends trimmed text with custom type "text_message". While isBlocked is true nothing goes to
     * the server and a blocked-send toast is shown instead.
     */
    private void sendTextMessage(String message) {

        if (currentChannel == null) {
            return;
        }

        UserMessageParams params = new UserMessageParams().setMessage(message).setCustomType("text_message");

        UserMessage tempUserMessage = null;
        if (!isBlocked) {
            tempUserMessage = currentChannel.sendUserMessage(params, new BaseChannel.SendUserMessageHandler() {
                @Override
                public void onSent(UserMessage userMessage, SendBirdException e) {
                    messageCollection.handleSendMessageResponse(userMessage, e);
                    if (e != null) {
                        // Error!
                        Log.e(LOG_TAG, e.toString());
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        // After a send fails with this code, isBlocked stays true, so later sends
                        // are refused locally until an unblock clears it.
                        if (e.getCode() == 900080) {
                            isBlocked = true;
                        }
                        return;
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), getString(R.string.send_message_error_blocked), Toast.LENGTH_SHORT).show();
        }

        if (messageCollection != null) {
            messageCollection.appendMessage(tempUserMessage);
        }

    }

    /**
     * Does nothing until the channel is loaded, so typing before the load completes is not
     * reported.
     */
    private void setTypingState(boolean state) {
        if (currentChannel == null) {
            return;
        }

        // Start or end typing
        if (state) {
            currentChannel.startTyping();
        } else {
            currentChannel.endTyping();
        }


    }

    /**
     * Finds the newest createdAt among the batch and the current mark, and saves it only if it
     * moved forward; for example, a mark of 1000 and messages at 900 and 1500 save 1500. A mark of
     * Long.MAX_VALUE starts the scan at 0, but since nothing can exceed Long.MAX_VALUE, no save
     * happens in that case.
     */
    private void saveLastMessageTime(List<BaseMessage> messages) {
        long max = lastSyncTimestamp == Long.MAX_VALUE ? 0 : lastSyncTimestamp;

        for (BaseMessage message : messages) {
            if (max < message.getCreatedAt()) {
                max = (message.getCreatedAt());
            }

        }

        if (max > lastSyncTimestamp) {
            SendBirdPrefs.setLastRead(channelUrl, max);
            lastSyncTimestamp = max;
        }
    }

    /*open another user profile */
    public void openUserProfile(String username, String userImage) {
        if (AppHelper.isNetworkConnected(getContext())) {
            Intent userProfile = new Intent(getActivity(), Activity_UserProfile_New.class);
            userProfile.putExtra("username", username);
            userProfile.putExtra("ImageLink", userImage);
            startActivity(userProfile);
        } else {
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Gathers the IDs of every member except the local user, comparing with SendBirdPrefs ignoring
     * case, and logs each member's state on the way.
     */
    public void collectOtherMemberIds(GroupChannel channel) {
        List<String> memberIds = new ArrayList<>();

        List<Member> members = channel.getMembers();

        for (Member member : members) {
            Log.d("NovaChat", "member state :" + member.getState() + " member name " + member.getNickname());
            if (!member.getUserId().equalsIgnoreCase(SendBirdPrefs.getUserId())) {
                memberIds.add(member.getUserId());
            }
        }
    }

    /**
     * Listener for the sync collection. Only succeeded events change the adapter. Pending and
     * failed events are posted to the UI thread but reach no action, and the generic event
     * callback is empty.
     */
    private MessageEventHandler messageEventListener = new MessageEventHandler() {
        @Override
        public void onMessageEvent(MessageSyncCollection collection, List<BaseMessage> messages, final SyncAction action) {

        }

        @Override
        public void onSucceededMessageEvent(MessageSyncCollection collection, final List<BaseMessage> messages, final SyncAction action) {
            Log.d("SyncManager", "onSucceededMessageEvent: size = " + messages.size() + ", action = " + action);
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each SyncAction maps to one adapter operation. An INSERT also marks the
                    // inserted messages read, and the first INSERT uses up pendingScroll to scroll
                    // smoothly to the newest message.
                    switch (action) {
                        case INSERT:
                            messageAdapter.insertMessages(messages);
                            messageAdapter.markMessagesRead(messages, true);

                            if (pendingScroll) {
                                pendingScroll = false;
                                messageList.smoothScrollToPosition(0);
                                Log.d("SyncManager", "onSucceededMessageEvent: size = " + messages.size() + ", action robin = " + action);

                            }
                            break;
                        case REMOVE:
                            messageAdapter.removeMessages(messages);
                            break;
                        case UPDATE:
                            messageAdapter.updateMessages(messages);
                            break;
                        case CLEAR:
                            messageAdapter.clear();
                            break;
                        default:
                            break;
                    }
                }
            });

            // Runs on the callback thread straight away, not inside the posted runnable, so the
            // last-read mark can be saved before the adapter shows the batch.
            saveLastMessageTime(messages);
        }

        @Override
        public void onPendingMessageEvent(MessageSyncCollection collection, final List<BaseMessage> messages, final SyncAction action) {
            Log.d("SyncManager", "onPendingMessageEvent: size = " + messages.size() + ", action = " + action);
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (action) {
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onFailedMessageEvent(MessageSyncCollection collection, final List<BaseMessage> messages, final SyncAction action, final FailedMessageAction failedAction) {
            Log.d("SyncManager", "onFailedMessageEvent: size = " + messages.size() + ", action = " + action);
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (action) {
                        case UPDATE:
                            if (failedAction == FailedMessageAction.UPDATE_RESEND_FAILED) {
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // At the newest end, the list stays pinned by scrolling to 0. Scrolled away, the user's
        // own messages always jump to the newest, while another sender's message forces a jump
        // only once, while pendingScroll is still set. Non-user messages leave the scroll alone.
        @Override
        public void onNewMessage(MessageSyncCollection collection, BaseMessage message) {
            Log.d("SyncManager", "onNewMessage: message = " + message);

            if (layoutManager.findFirstVisibleItemPosition() != 0) {
                if (message instanceof UserMessage) {

                    if (!((UserMessage) message).getSender().getUserId().equals(SendBirdPrefs.getUserId())) {

                        if (pendingScroll) {
                            pendingScroll = false;
                            messageAdapter.notifyDataSetChanged();
                            messageList.scrollToPosition(0);
                        }

                    } else {
                        messageList.scrollToPosition(0);
                    }
                }
            } else {
                messageList.scrollToPosition(0);
            }
        }

    };

    /**
     * Called by the adapter for a tapped share card. After the connectivity check, it rebuilds a
     * PostDetails from the payload keys and starts a link check unless the episode already has a
     * download record.
     */
    @Override
    public void onCtaClick(String time, JSONObject data) {

        if (AppHelper.isNetworkConnected(getContext())) {
            PostDetails postDetails = null;
            String audioURL = "";
            int episodeID = 0;
            // A missing key throws JSONException, which is caught, so postDetails can stay null
            // and episodeID 0 for the steps after. A non-numeric "id" or "showId" throws
            // NumberFormatException, which this block does not catch.
            try {
                episodeID = Integer.parseInt(data.getString("id"));
                audioURL = data.getString("audioURL");
                int showID = Integer.parseInt(data.getString("showId"));
                String postThumb = data.getString("imageURL");
                String postDuration = data.getString("duration");
                String postTitle = data.getString("title");
                String channelImage = data.getString("imageURL");
                String channelId = data.getString("subtitle");

                postDetails = new PostDetails(episodeID, showID, postTitle, audioURL, channelId, channelImage, postDuration, "1", 0, 0, 0, "", false);
                postDetails.setOrder(0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (downloadDatabase.getDownloadCountByEpisodeId(episodeID) <= 0) {
                if (audioURL != null) {
                    EpisodeDownloadTask episodeDownloadTask = new EpisodeDownloadTask();
                    episodeDownloadTask.execute(postDetails);
                } else {
                    appHelper.showToast(getString(R.string.str_audio_file_error));
                }

            } else {
                appHelper.showToast(getString(R.string.episode_already_downloaded));
            }

        } else {
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /*Verifies that the episode audio link can be reached*/
    class EpisodeDownloadTask extends AsyncTask<PostDetails, Void, PostDetails> {

        HttpURLConnection connection;
        /**
         * Result codes: 1 means HTTP 200, -1 means HTTP 404, and 0 means any other status or an
         * I/O error.
         */
        int responseCode = 0;

        EpisodeDownloadTask() {

            progressDialog.show();
        }

        @Override
        protected PostDetails doInBackground(PostDetails... params) {

            try {
                if (!params[0].getDate().contains("https")) {
                    String url = params[0].getDate();
                    url = url.replace("http", "http");
                    params[0].setDate(url);
                }

                URL mainURL = new URL(params[0].getDate());
                Log.e("main url", params[0].getDate());
                connection = (HttpURLConnection) mainURL.openConnection();
                connection.setRequestMethod("GET");
                // Turned off only on the first connection, so a 3xx comes back to this code and it
                // can read Location itself. The later connections keep the default redirect
                // setting.
                connection.setInstanceFollowRedirects(false);
                connection.setDoInput(true);
                connection.connect();
                Log.e("response2", connection.getResponseCode() + " / " + connection.getHeaderFields());

                // HTTP_MOVED_TEMP is already 302, so the later hops that check 301, 302, 303 and
                // 307 cover the same codes. For example, 301 then 302 then 200 ends with 200 and a
                // result of 1.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                        || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                        || connection.getResponseCode() == 307
                        || connection.getResponseCode() == 303
                        || connection.getResponseCode() == 302) {
                    //getting the redirected url.
                    mainURL = new URL(connection.getHeaderField("Location"));
                    //opening the url connection.
                    connection = (HttpURLConnection) mainURL.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();
                    Log.e("response1", connection.getResponseCode() + " / " + connection.getHeaderFields());

                    if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                            || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                            || connection.getResponseCode() == 307
                            || connection.getResponseCode() == 303) {
                        //getting the redirected url.
                        mainURL = new URL(connection.getHeaderField("Location"));
                        //opening the url connection.
                        connection = (HttpURLConnection) mainURL.openConnection();
                        connection.setRequestMethod("GET");
                        connection.connect();

                        if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                                || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                                || connection.getResponseCode() == 307
                                || connection.getResponseCode() == 303) {
                            //getting the redirected url.
                            mainURL = new URL(connection.getHeaderField("Location"));
                            //opening the url connection.
                            connection = (HttpURLConnection) mainURL.openConnection();
                            connection.setRequestMethod("GET");
                            connection.connect();
                        }
                    }
                }
                Log.e("response---", connection.getResponseCode() + " / " + connection.getHeaderFields());


                // A missing Location header makes new URL throw MalformedURLException, an
                // IOException, so that case also ends as 0.
                if (connection.getResponseCode() == 200) {
                    responseCode = 1;
                } else if (connection.getResponseCode() == 404) {
                    responseCode = -1;
                } else {
                    responseCode = 0;
                }

            } catch (IOException e) {
                responseCode = 0;
            }
            // Returns the same PostDetails it received, with the link updated when that branch
            // changed it, so onPostExecute queues exactly the object that was checked.
            return (params[0]);
        }

        @Override
        protected void onPostExecute(PostDetails postDetails) {

            // Runs on the UI thread. Each branch shows one toast, and the progress dialog is
            // dismissed after all of them.
            if (responseCode == 1) {
                //file found
                appHelper.showToast(getResources().getString(R.string.episode_will_be_downloaded));
                appHelper.addToDownloadQueue(postDetails);

            } else if (responseCode == -1) {

                //file not found
                appHelper.showToast(getString(R.string.str_episode_download_error_notFound));
            } else {
                //internet error
                appHelper.showToast(getString(R.string.str_episode_download_error));
            }
            progressDialog.dismiss();
        }
    }


    /**
     * Called from blockUser with apiToken and opponentName. It rereads access_token from the
     * session on every call, stores it in the field and enqueues the API call asynchronously. A
     * network failure does nothing, and on success the body's boolean "status" field is read.
     */
    private void sendStatusRequest(String newStatus, String postId) {


        //Get userData from session
        HashMap<String, String> userData = userPreferences.getUserData();
        accessToken = userData.get("access_token");

        retrofit2.Call<com.google.gson.JsonObject> statusCall = apiService.unfollowUser("", "", accessToken, newStatus, String.valueOf(postId));

        statusCall.enqueue(new retrofit2.Callback<com.google.gson.JsonObject>() {
            @Override
            public void onFailure(@NonNull retrofit2.Call<com.google.gson.JsonObject> apiCall, @NonNull Throwable throwable) {
            }

            @Override
            public void onResponse(@NonNull retrofit2.Call<com.google.gson.JsonObject> apiCall, @NonNull retrofit2.Response<com.google.gson.JsonObject> response) {

                if (response.isSuccessful()) {
                    com.google.gson.JsonObject responseObj = response.body();
                    // The body is assumed non-null; assert is normally disabled on Android, so a
                    // null body would fail on the next line.
                    assert responseObj != null;
                    responseObj.get("status").getAsBoolean();

                } else {

                    int errCode = response.code();
                    if (!(errCode == 401
                            || errCode == 403
                            || errCode == 404
                            || errCode == 405
                            || errCode == 422
                            || errCode == 500
                            || errCode == 5000
                            || errCode == 6000)) {
                        response.code();
                    }

                }
            }
        });
    }

    /**
     * Builds a new bottom sheet on each call and rebinds the five row fields to it. Each row opens
     * the share screen with a type string that onActivityResult later matches ("Show", "Episode",
     * "Playlist", "Smart Playlist", "Collection") and then dismisses the sheet.
     */
    public void showAttachmentSheet () {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog (getActivity());
        mBottomSheetDialog.setContentView(R.layout.chat_bottom_layout);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);

        showLayout = (LinearLayout) mBottomSheetDialog.findViewById(R.id.ll_show);
        episodeLayout = (LinearLayout) mBottomSheetDialog.findViewById(R.id.ll_episode);
        playlistLayout = (LinearLayout) mBottomSheetDialog.findViewById(R.id.ll_playlists);
        smartPlaylistLayout = (LinearLayout) mBottomSheetDialog.findViewById(R.id.ll_smart_playlist);
        collectionLayout = (LinearLayout) mBottomSheetDialog.findViewById(R.id.ll_collections);

        showLayout.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                openShareFragment(channelUrl, chatTitle, "Show");
                mBottomSheetDialog.dismiss();
            }
        });

        episodeLayout.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                openShareFragment(channelUrl, chatTitle, "Episode");
                mBottomSheetDialog.dismiss();

            }
        });

        playlistLayout.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                openShareFragment(channelUrl, chatTitle, "Playlist");
                mBottomSheetDialog.dismiss();

            }
        });

        smartPlaylistLayout.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                openShareFragment(channelUrl, chatTitle, "Smart Playlist");
                mBottomSheetDialog.dismiss();

            }
        });

        collectionLayout.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                openShareFragment(channelUrl, chatTitle, "Collection");
                mBottomSheetDialog.dismiss();

            }
        });
        // A freshly built dialog is not yet showing, so this shows the sheet.
        if (mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        } else {
            mBottomSheetDialog.show();
        }

    }
}
