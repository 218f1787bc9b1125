/*
 * Shows the signed-in user's group chat channels as a list inside ChatActivity. On view creation
 * it makes sure a SendBird connection exists, either reusing the state kept in SendBirdPrefs or
 * connecting and starting the sync manager first, and then builds the list through
 * showChannelList. Channels come from a ChannelSyncManager over a query for the user's non-empty
 * group channels in pages of 15. Its events pass through channelEventHandler onto the UI thread
 * and into GroupChannelListAdapter. Search edits, resuming after a pause and adapter data changes
 * each dispose the current sync manager and fetch again, while onPause disposes it and drops the
 * channel handler.
 */
package com.zentalor.android.chat.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.zentalor.android.R;
import com.zentalor.android.adapters.CustomEditText;
import com.zentalor.android.chat.adapter.GroupChannelListAdapter;
import com.zentalor.android.chat.helper.ChatUtils;
import com.zentalor.android.chat.helper.SendBirdConnector;
import com.zentalor.android.chat.helper.SendBirdPrefs;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.preferences.UserSession;

import java.util.ArrayList;
import java.util.List;

public class ChatListFragment extends Fragment implements GroupChannelListAdapter.OnDataChangedListener  {
    /**
     * Set from getActivity() in onCreateView and passed to the session, the dialogs and the
     * SendBird connect calls.
     */
    Context activity;

    private RecyclerView recyclerView;
    private GroupChannelListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The current channel source. loadChannels and searchChannels dispose the previous manager
     * before replacing it, and onPause disposes it.
     */
    private com.sendbird.syncmanager.ChannelSyncManager syncManager;
    private CustomEditText searchInput;
    private FloatingActionButton createFab;
    private CustomProgressDialog loadingDialog;
    private LinearLayout emptyView;
    private ShimmerFrameLayout shimmerLayout;
    /**
     * Channels currently selected through the adapter. createFab is visible only while this list
     * is non-empty.
     */
    private List<GroupChannel> selectedChannels;
    private UserSession session;
    private AppHelper appHelper;
    private View rootView;
    private CustomProgressDialog progressDialog;
    /**
     * Set to true by the first edit of the search box and not reset in this class. It is passed as
     * hasQuery, so a reload on resume keeps the name filter.
     */
    private boolean searchChanged = false;
    /**
     * The last search text. An empty string means the list is unfiltered.
     */
    private String searchQuery = "";
    /**
     * False while a fetch is pending, and set to true when an INSERT event reaches the adapter.
     */
    private boolean channelsLoaded = false;
    /**
     * Set only when onPause actually disposed a sync manager, so onResume rebuilds the list only
     * in that case.
     */
    private boolean syncPaused = false;


    public static ChatListFragment newInstance() {
        ChatListFragment fragment = new ChatListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so rebuilding the view does not replace
        // the selection list.
        selectedChannels = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_list, container, false);
        // Keeps this fragment instance, and so its fields, across configuration changes of the
        // host activity.
        setRetainInstance(true);
        // setupToolbar casts the host to ChatActivity, so this fragment can only be hosted by that
        // activity.
        setupToolbar();

        activity = getActivity();
        appHelper = new AppHelper(getActivity());
        session = new UserSession(activity);
        progressDialog = new CustomProgressDialog(activity);

        recyclerView = rootView.findViewById(R.id.recycler_chat_list);
        searchInput = rootView.findViewById(R.id.editTxt_search);
        shimmerLayout = rootView.findViewById(R.id.shimmer_view_container);

        createFab = rootView.findViewById(R.id.fab_send);
        emptyView = rootView.findViewById(R.id.ll_no_data);
        loadingDialog = new CustomProgressDialog(getActivity());

        // The adapter receives this fragment as its OnDataChangedListener, which is how
        // onDataChanged below gets called.
        adapter = new GroupChannelListAdapter(getActivity(), this);
        adapter.setSelectionMode(false);

        // Runs last because both connection paths use session, appHelper, progressDialog and the
        // views found above.
        initSession();

        return rootView;
    }

    private void initSession() {

        // When prefs say a session was already set up, only the live connection state is checked.
        // Otherwise credentials are built and a full connect is made.
        if (SendBirdPrefs.isConnected()) {
            //If the SendBrid session is already open
            connectSendBird();
        } else {
            // If the SendBrid session is not open.
            String userId = "prod_" + session.getUserId();
            // The id is "prod_" plus the session user id, so user id 42 becomes "prod_42". The
            // nickname is the first and last name joined by a space, then capitalized by
            // appHelper.
            String nickname = appHelper.capitalizeWords(session.getUserData().get("first_name") + " " + session.getUserData().get("last_name"));
            String profilePicUrl = session.getImage();

            // Saved before connecting so that connectSendBird can reuse them if the connection
            // later has to be reopened.
            SendBirdPrefs.setUserId(userId);
            SendBirdPrefs.setNickname(nickname);

            connectUser(userId, nickname, profilePicUrl);
        }
    }


    /**
     * Reconnects with the stored credentials only when the SDK connection is not OPEN. In both
     * branches the list is shown afterwards, even when the reconnect reports an error, which is
     * only printed.
     */
    private void connectSendBird() {
        if (SendBird.getConnectionState() != SendBird.ConnectionState.OPEN) {

            progressDialog.show();
            // If the current SendBrid session is not open.
            // Call SendBrid.connect () to open a new SendBrid session.
            SendBirdConnector.connect(activity, SendBirdPrefs.getUserId(), SendBirdPrefs.getNickname(), SendBirdPrefs.getProfilePic(),
                    new SendBird.ConnectHandler() {
                        @Override
                        public void onConnected(User user, SendBirdException e) {
                            progressDialog.dismiss();
                            if (null != e)
                                e.printStackTrace();
                            showChannelList();
                        }
                    });
        } else {
            showChannelList();
        }
    }


    /**
     * On a successful connect, starts the sync manager for the returned user. Only when that
     * succeeds does it store the user's id and nickname and set the connected flag, and then it
     * goes through connectSendBird to show the list. Either failure hides the loading shimmer and
     * shows the empty view, and a connect failure also clears the connected flag.
     */
    private void connectUser(final String userId, final String nickname, final String profilePicUrl ) {

        progressDialog.show();
        SendBirdConnector.connect(activity, userId, nickname, profilePicUrl, new SendBird.ConnectHandler() {
            @Override
            public void onConnected(final User user, SendBirdException e) {
                progressDialog.dismiss();
                if (e == null) {
                    ChatUtils.startSyncManager(activity, user.getUserId(), new com.sendbird.syncmanager.handler.SyncCallback() {
                        @Override
                        public void onCompleted(SendBirdException msgEx) {
                            if (msgEx != null) {
                                msgEx.printStackTrace();
                                hideLoading();
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                SendBirdPrefs.setUserId(user.getUserId());
                                SendBirdPrefs.setNickname(user.getNickname());
                                SendBirdPrefs.setConnected(true);
                                connectSendBird();
                            }
                        }
                    });
                } else {
                    SendBirdPrefs.setConnected(false);
                    hideLoading();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

/**
 * The order matters. setupRecyclerView attaches the adapter and creates an unlistened sync
 * manager, and loadChannels then disposes it and creates the one wired to channelEventHandler.
 * Each call adds another text watcher and scroll listener to the same views.
 */
public void showChannelList() {
    setHasOptionsMenu(true);
    setupRecyclerView();
    setupListeners();
    setupSearch();
    loadChannels(searchChanged, searchQuery);
}

     private void setupToolbar() {
        ((ChatActivity)getActivity()).setChannelTitle("Chat List");
        ((ChatActivity)getActivity()).updateToolbar("",false,true,false);
    }

    /**
     * On each edit, a search runs unless both the old and the new text are empty. So "" to "ab"
     * searches for "ab", and "ab" to "" searches with an empty filter.
     */
    private void setupSearch() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String newQuery = editable.toString();
                // This local shadows the field. The field itself is set to true on every edit,
                // whatever this local holds.
                boolean searchChanged = searchQuery.length() != 0 || newQuery.length() != 0;
                searchQuery = newQuery;
                ChatListFragment.this.searchChanged = true;
                if (searchChanged) {
                    searchChannels(newQuery);
                }
            }
        });

        createFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * Like loadChannels, but the name filter is always applied. The recycler stays hidden after an
     * empty result until an INSERT event makes it visible again.
     */
    private void searchChannels(String query) {
        if (this.syncManager != null) {
            // The old manager is disposed first so that two managers never feed the same adapter.
            this.syncManager.dispose();
        }

        adapter.clearCaches();
        adapter.clearChannels();
        channelsLoaded = false;
        showLoading();

        // Start listening for channel events
        GroupChannelListQuery listQuery = GroupChannel.createMyGroupChannelListQuery();
        listQuery.setLimit(15);
        listQuery.setIncludeEmpty(false);
        listQuery.setChannelNameContainsFilter(query);
        syncManager = new com.sendbird.syncmanager.ChannelSyncManager(listQuery);
        syncManager.setListener(channelEventHandler);

        syncManager.fetchChannels(new com.sendbird.syncmanager.handler.SyncCallback() {
            @Override
            public void onCompleted(SendBirdException msgEx) {
                // The callback can arrive after the fragment has detached. In that case
                // getActivity() is null and no UI work is attempted.
                if (getActivity() == null)
                    return;
                // Perform UI updates on the main thread
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // The empty state is decided only after the fetch completes, from what the
                        // INSERT events have put into the adapter by then.
                        if (adapter.channelCount() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });

                Log.e("ChatListFrag", "Error");
            }
        });
    }

    /**
     * Maps each sync event to one adapter operation on the UI thread, clearing the adapter caches
     * before every change. INSERT and MOVE pass the query's order so the adapter can place the
     * channels, and INSERT also hides the loading state and swaps the empty view for the list.
     */
    com.sendbird.syncmanager.handler.ChannelChangeListener channelEventHandler = new com.sendbird.syncmanager.handler.ChannelChangeListener() {
        @Override
        public void onChannelEvent(final com.sendbird.syncmanager.ChannelSyncManager syncManager, final List<GroupChannel> channels, final com.sendbird.syncmanager.ChannelEventAction action) {

            Log.d("ChatListFrag", "onChannelEvent");
            if(getActivity() == null)
                return;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (action) {
                        case INSERT:
                            Log.d("ChatListFrag","Insert");
                            hideLoading();
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            channelsLoaded = true;
                            adapter.clearCaches();
                            adapter.insertChannels(channels, syncManager.getQuery().getOrder());
                            break;

                        case UPDATE:
                            adapter.clearCaches();
                            adapter.updateChannels(channels);
                            break;

                        case MOVE:
                            adapter.clearCaches();
                            adapter.moveChannels(channels, syncManager.getQuery().getOrder());
                            break;

                        case REMOVE:
                            adapter.clearCaches();
                            adapter.removeChannels(channels);
                            break;

                        case CLEAR:
                            Log.d("ChatListFrag","Clear");
                            adapter.clearCaches();
                            adapter.clearChannels();
                            break;
                    }
                }
            });
        }
    };
    /**
     * Registers a channel handler under a fixed key, which onPause removes with the same key. That
     * handler reloads the unfiltered list only while the adapter is empty and redraws every row on
     * typing updates. The handler also rebuilds the sync manager if onPause disposed it.
     */
    @Override
    public void onResume() {
        setupToolbar();
        shimmerLayout.startShimmer();
        SendBirdPrefs.getUserId();

        SendBird.addChannelHandler("CHANNEL_HANDLER_GROUP_CHANNEL_LIST", new SendBird.ChannelHandler() {

            @Override
            public void onMessageReceived(BaseChannel baseChannel, BaseMessage baseMessage) {
                Log.d("ChatListFrag","jorin onMessageReceived");
            }


            @Override
            public void onChannelChanged(BaseChannel baseChannel) {
                super.onChannelChanged(baseChannel);
                Log.d("ChatListFrag","jorin onChannelChanged "+adapter.getItemCount());
                // A channel change while the adapter is empty, for example after an empty first
                // load, triggers an unfiltered reload. Otherwise the sync manager's own events
                // keep the list current.
                if(adapter.getItemCount()==0){
                    loadChannels(false,"");
                }

            }



            @Override
            public void onTypingStatusUpdated(GroupChannel groupChannel) {

                adapter.notifyDataSetChanged();

                Log.d("ChatListFrag","jorin onTypingStatusUpdated");
            }


        });

        // Enables channel invitations for the user and refreshes the rows once the call succeeds.
        // On error nothing is redrawn.
        SendBird.setChannelInvitationPreference(true, new SendBird.SetChannelInvitationPreferenceHandler() {
            @Override
            public void onResult(SendBirdException e) {
                if (e != null) {    // Error.
                    return;
                }
                adapter.notifyDataSetChanged();
            }
        });

        // The sync manager disposed in onPause is replaced by a new one.
        if (syncPaused) {
            syncPaused = false;
            // Rebuilt with the saved search state, so a filtered list stays filtered after the
            // pause.
            loadChannels(searchChanged, searchQuery);
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        if (syncManager != null) {
            // The listener is detached before disposing so that the disposed manager no longer
            // routes events into the adapter while paused.
            syncManager.setListener((com.sendbird.syncmanager.handler.ChannelChangeListener) null);
            syncManager.dispose();
            syncPaused = true;
        }
        SendBird.removeChannelHandler("CHANNEL_HANDLER_GROUP_CHANNEL_LIST");
        shimmerLayout.stopShimmer();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 302 matches the target request code given to SelectUserFragment in
        // onOptionsItemSelected. Any other code, or a result that is not OK, is ignored.
        if (requestCode != 302 || resultCode != Activity.RESULT_OK) {
            return;
        }

        // If a new channel has been created.
        String newChannelUrl = data.getStringExtra("EXTRA_NEW_CHANNEL_URL");
        // Opening only happens for a non-empty URL, and it goes through openChannel, so the
        // navigation cooldown applies here too.
        if (newChannelUrl != null && !newChannelUrl.isEmpty()) {
            openChannel(newChannelUrl);
        }
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chat_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * While a search is active, the first back press clears the search box and consumes the event.
     * Clearing the box fires afterTextChanged and a search with an empty filter. Without a query,
     * back restores the toolbar and is not consumed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((ChatActivity) context).setBackInterceptor(new ChatActivity.BackHandler() {
            @Override
            public boolean interceptBack() {
                if (searchQuery.length() > 0) {
                    searchInput.setText("");
                    return true;
                }
                setupToolbar();
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Adds SelectUserFragment in single-user mode on top of the channel container, tagged and
        // back-stacked by its class name. Its target is this fragment with request code 302, so
        // its result comes back through onActivityResult.
        if (item.getItemId() == R.id.action_create_single_channel) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.enter_from_left, R.anim.exit_to_right);
            SelectUserFragment fragment = SelectUserFragment.newInstance("SINGLE_USER");
            fragment.setTargetFragment(this, 302);
            String backStateName = fragment.getClass().getName();
            ft.add(R.id.container_group_channel, fragment, backStateName);
            ft.addToBackStack(backStateName);
            ft.commit();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Replaces the current sync manager with a fresh one over an emptied adapter. The name filter
     * is applied only when hasQuery is true, so loadChannels(false, "x") ignores "x" and lists
     * every non-empty channel.
     */
    public void loadChannels(final boolean hasQuery, String query) {
        if (this.syncManager != null) {
            (this.syncManager).dispose();
        }

        adapter.clearCaches();
        // Clearing here means the list is rebuilt entirely from the INSERT events of the new
        // manager.
        adapter.clearChannels();
        channelsLoaded = false;

        GroupChannelListQuery listQuery = GroupChannel.createMyGroupChannelListQuery();
        listQuery.setLimit(15);
        listQuery.setIncludeEmpty(false);
        if (hasQuery)
            listQuery.setChannelNameContainsFilter(query);
        showLoading();

        syncManager = new com.sendbird.syncmanager.ChannelSyncManager(listQuery);
        syncManager.setListener(channelEventHandler);

        syncManager.fetchChannels(new com.sendbird.syncmanager.handler.SyncCallback() {
            @Override
            public void onCompleted(SendBirdException msgEx) {
                if (getActivity() == null)
                    return;

                // Perform UI updates on the main thread
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (adapter.channelCount() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });

            }
        });
    }

    /**
     * Attaches the adapter and adds paging on scroll. The sync manager created here has no
     * listener and is replaced by loadChannels right after, when called from showChannelList.
     */
    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext()
        );
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        GroupChannelListQuery listQuery = GroupChannel.createMyGroupChannelListQuery();
        listQuery.setLimit(15);
        listQuery.setIncludeEmpty(false);
        syncManager = new com.sendbird.syncmanager.ChannelSyncManager(listQuery);

        channelsLoaded = false;
        showLoading();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // The next page is fetched only when scrolling stops with the last row visible.
                // With 15 rows, that is when the last visible position is 14, which equals 15 - 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisible == adapter.getItemCount() - 1) {
                    // The current syncManager field is read when the scroll happens, so paging
                    // continues whichever query the last reload or search set up.
                    if (syncManager != null) {
                        syncManager.fetchChannels(new com.sendbird.syncmanager.handler.SyncCallback() {
                            @Override
                            public void onCompleted(SendBirdException msgEx) {
                                if (getActivity() == null)
                                    return;
                                // Perform UI updates on the main thread
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        if (adapter.channelCount() <= 0) {
                                            emptyView.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * A click opens the channel, a long click goes to onChannelTapped, and selection changes keep
     * selectedChannels in step with the adapter.
     */
    private void setupListeners() {
        adapter.setClickListener(new GroupChannelListAdapter.OnChannelClickListener() {
            @Override
            public void onChannelClick(GroupChannel channel) {
                String url = channel.getUrl();
                openChannel(url);
            }
        });
        adapter.setLongClickListener(new GroupChannelListAdapter.OnChannelLongClickListener() {
            @Override
            public void onChannelLongClick(GroupChannel channel) {
                onChannelTapped(channel);
            }

        });
        adapter.setSelectionListener(new GroupChannelListAdapter.OnSelectionChangedListener() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onSelectionChanged(GroupChannel channel, boolean selected) {
                if (selected) {
                    selectedChannels.add(channel);
                } else {
                    selectedChannels.remove(channel);
                }

                // The button is shown when at least one channel is selected and hidden once the
                // last one is deselected.
                if (selectedChannels.size() > 0) {
                    createFab.setVisibility(View.VISIBLE);
                } else {
                    createFab.setVisibility(View.GONE);
                }
            }
        });
    }


    public void onChannelTapped(GroupChannel channel) {
    }

    /**
     * Only a call made while canNavigate is true adds a GroupChatFragment. Every call, including a
     * blocked one, starts another cooldown, and each cooldown re-enables navigation on its own
     * third run.
     */
    public void openChannel(String url){
        if(canNavigate){
            canNavigate = false;
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.enter_from_left, R.anim.exit_to_right);
            ft.add(R.id.container_group_channel, GroupChatFragment.newInstance(url));
            ft.addToBackStack(null);
            ft.commit();
        }
        startNavigationCooldown();
    }
    /**
     * Shared between openChannel and the cooldown runnable. It is false from an accepted open
     * until a cooldown finishes.
     */
    boolean canNavigate = true;
    // Allows navigation again after the runnable has run three times, one second apart.
    public void startNavigationCooldown(){
        // A one-element array, so the anonymous runnable can change the count. The first run is
        // immediate, so the count reaches 1 at 0s, 2 at 1s and 3 at 2s. Navigation therefore opens
        // again about two seconds after the call.
        int [] cooldown = {0};
        // The no-argument Handler binds to the calling thread's looper. The UI thread is used
        // here, so canNavigate is written on that thread.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                cooldown[0] ++;
                // The run re-posts itself before checking the count. On the third run,
                // removeCallbacks cancels the repost that was just queued, which ends the loop.
                handler.postDelayed(this, 1000);
                if(cooldown[0] ==3){
                    canNavigate = true;
                    handler.removeCallbacks(this);
                }
            }
        });
    }

    public void showLoading() {
        // Starts the animation only when it is not already running, so repeated calls from reloads
        // do not restart it.
        if (!shimmerLayout.isShimmerStarted()) {
            shimmerLayout.startShimmer();
            shimmerLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a dialog, waits two seconds on a worker thread and then reloads the unfiltered list on
     * the thread that created the handler. The reload ignores the current search text. An
     * interrupted sleep is printed, and the reload is still posted.
     */
    @Override
    public void onDataChanged() {

        loadingDialog.show();
        // Created before the worker thread starts, so it is bound to the caller's looper rather
        // than to the worker's.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        loadChannels(false, "");
                    }
                });
            }
        }).

                start();

    }

}
