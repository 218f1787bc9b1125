/*
 * Hosts the chat screens in one fragment container and decides from the launching intent what to
 * show. A normal launch shows the channel list and, when a GROUP_CHANNEL_URL extra is present,
 * pushes that channel's chat on top. A launch carrying DIRECT_SHARE_FILE first makes sure a
 * SendBird connection exists, connecting or reconnecting as needed. It then stacks a user
 * selection screen over the channel list to share the item. Fragments call the toolbar helpers to
 * set the title, avatar and last-seen line, and may install a BackHandler to take over the back
 * key.
 */
package com.zentalor.android.chat.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.syncmanager.handler.SyncCallback;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.chat.helper.ChatFlags;
import com.zentalor.android.chat.helper.ChatUtils;
import com.zentalor.android.chat.helper.SendBirdConnector;
import com.zentalor.android.chat.helper.SendBirdPrefs;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.holders.MyBoardsHolder;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.holders.ShowItem2;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.preferences.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatActivity extends BaseChatActivity {

    /**
     * Kept from onCreate. A non-null value means the activity is being recreated and the
     * FragmentManager restores its fragments, so fresh ones are not added.
     */
    private Bundle savedState;
    private CoordinatorLayout mainLayout;
    private Toolbar toolbar;
    private TextView titleText, lastSeenText;
    private CircleImageView profileImage, dummyImage;
    private AppBarLayout appBar;
    private CustomProgressDialog loadingDialog;
    private AppHelper textHelper;
    /**
     * Defaults to empty so the case-insensitive comparisons in connectSendBird match nothing when
     * no share extra is present.
     */
    private String shareType = "";
    private ShowItem2 show;
    private PostDetails episode;
    private MyBoardsHolder board;
    private MyBoardsHolder smartBoard;
    private Collection2 collection;

    //Firestore
    private FirebaseFirestore firestore;
    private Context context;
    private UserSession userPrefs;
    /**
     * premium comes from the is_premium extra and is passed on to the share screen. directShare is
     * set in routeIntent from the presence of DIRECT_SHARE_FILE.
     */
    private boolean premium, directShare;
    private BackHandler backInterceptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        context = this;
        savedState = savedInstanceState;

        textHelper = new AppHelper(this);
        loadingDialog = new CustomProgressDialog(this);
        userPrefs = new UserSession(this);
        firestore = FirebaseFirestore.getInstance();
        // Enables local persistence. Firestore rejects new settings once the instance has been
        // used, so this must come before any other Firestore call.
        FirebaseFirestoreSettings firestoreSettings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        firestore.setFirestoreSettings(firestoreSettings);

        initViews();
        new StatusBarHelper(this).applyWindowTheme(7);

        // The shared item is deserialized into the field that matches share_type, compared
        // ignoring case, so "smart playlist" fills smartBoard. A type not listed leaves every item
        // field null.
        if (getIntent().hasExtra("DIRECT_SHARE_FILE")) {
            shareType = getIntent().getStringExtra("share_type");
            premium = getIntent().getBooleanExtra("is_premium", false);
            if (shareType.equalsIgnoreCase("Show")) {
                show = (ShowItem2) getIntent().getSerializableExtra("DIRECT_SHARE_FILE");
            } else if (shareType.equalsIgnoreCase("Episode")) {
                episode = (PostDetails) getIntent().getSerializableExtra("DIRECT_SHARE_FILE");
            } else if (shareType.equalsIgnoreCase("Playlist")) {
                board = (MyBoardsHolder) getIntent().getSerializableExtra("DIRECT_SHARE_FILE");
            } else if (shareType.equalsIgnoreCase("Smart Playlist")) {
                smartBoard = (MyBoardsHolder) getIntent().getSerializableExtra("DIRECT_SHARE_FILE");
            } else if (shareType.equalsIgnoreCase("Collection")) {
                collection = (Collection2) getIntent().getSerializableExtra("DIRECT_SHARE_FILE");
            }
        }

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Each back stack change, such as popping the share or chat screen, calls onResume
        // directly on the fragment now in the container so it can refresh.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                fragmentManager.findFragmentById(R.id.container_group_channel).onResume();
            }
        });

        routeIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Forwards the GROUP_CHANNEL_URL of the new intent in a fresh launch of this activity with
        // FLAG_ACTIVITY_CLEAR_TOP, which removes any activities stacked above an existing
        // ChatActivity.
        String url = intent.getExtras().getString("GROUP_CHANNEL_URL");
        Intent i = new Intent(ChatActivity.this, ChatActivity.class);
        i.putExtra("GROUP_CHANNEL_URL", url);
        i.putExtra("Login_Type", ChatFlags.initialized);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private void initViews() {
        mainLayout = findViewById(R.id.main_layout);
        toolbar = findViewById(R.id.toolbar_group_channel);
        titleText = findViewById(R.id.txt_pagetitle);
        lastSeenText = findViewById(R.id.txt_last_seen);
        profileImage = findViewById(R.id.image_toolbar_profile);
        dummyImage = findViewById(R.id.image_dummy);
        appBar = findViewById(R.id.app_bar);

        // The toolbar becomes the action bar, and its up arrow is handled as back in
        // onOptionsItemSelected.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.icons_prev_48);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Routing home through onBackPressed lets a BackHandler intercept the up arrow as
                // well.
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * For a direct share, connects and opens the share screen.
     * Otherwise shows the {@link ChatListFragment} with the user's group channels
     * and, if a channel URL is given, enters that channel.
     */
    private void routeIntent() {
        directShare = getIntent().hasExtra("DIRECT_SHARE_FILE");
        if (directShare) {
            loginAndEnter();
        }
        else {
            // On a fresh start only, the back stack is cleared and the channel list replaces the
            // container's content without joining the back stack, so it stays the bottom screen.
            if (savedState == null) {
                ChatListFragment fragment = ChatListFragment.newInstance();

                FragmentManager manager = getSupportFragmentManager();

                manager.popBackStack();
                manager.beginTransaction()
                        .replace(R.id.container_group_channel, fragment)
                        .commit();
            }

            String channelUrl = getIntent().getStringExtra("GROUP_CHANNEL_URL");
            // The channel chat is added on top and put on the back stack under its class name, so
            // back pops it and reveals the list.
            if (channelUrl != null && savedState == null) {
                GroupChatFragment fragment = GroupChatFragment.newInstance(channelUrl);

                String tag = fragment.getClass().getName();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.add(R.id.container_group_channel, fragment, tag);
                transaction.addToBackStack(tag);
                transaction.commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A BackHandler that returns true consumes the press. False, or no handler, falls through
        // to the default pop or finish.
        if (backInterceptor != null && backInterceptor.interceptBack()) return;
        super.onBackPressed();
    }

    void setChannelTitle(String title) {
        if (getSupportActionBar() != null) {
            // Non-empty titles are word-capitalized by AppHelper and an empty title is set as is.
            // Nothing changes when there is no action bar.
            if (title.length() > 0) {
                titleText.setText(textHelper.capitalizeWords(title));
            } else {
                titleText.setText(title);
            }
            titleText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
    }

    /**
     * default_user covers both loading and failed loads of the avatar.
     */
    public void loadProfileImage(String imageUrl) {
        profileImage.setVisibility(View.VISIBLE);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.default_user)
                .error(R.drawable.default_user)
                .centerCrop();
        com.bumptech.glide.Glide.with(this)
                .load(imageUrl)
                .apply(options)
                .into(profileImage);
    }

    void updateToolbar(String subTitle,
                       boolean isGroupChannel,
                       boolean dummyProfilePic,
                       boolean showProfilePic) {
        // For a group channel the avatar shows, the placeholder hides, the title aligns to the
        // start and the subtitle appears only when showProfilePic is true. Otherwise the title
        // centres and all three images hide, except that a false dummyProfilePic makes the dummy
        // image INVISIBLE so it still takes space.
        if (isGroupChannel) {
            if (getSupportActionBar() != null) {
                if (showProfilePic) lastSeenText.setVisibility(View.VISIBLE);
                else lastSeenText.setVisibility(View.GONE);
                profileImage.setVisibility(View.VISIBLE);
                dummyImage.setVisibility(View.GONE);
                lastSeenText.setText(subTitle);
                titleText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }
        } else {
            titleText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            profileImage.setVisibility(View.GONE);
            lastSeenText.setVisibility(View.GONE);
            dummyImage.setVisibility(View.GONE);
            if (!isGroupChannel && !dummyProfilePic) {
                dummyImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setLastSeenVisible(boolean visibility) {
        // Aligns the title to the start whichever way the visibility goes.
        titleText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        if (visibility) lastSeenText.setVisibility(View.VISIBLE);
        else lastSeenText.setVisibility(View.GONE);
    }

    private void loginAndEnter() {
        // SendBirdPrefs records whether an earlier login finished; if it did, only a reconnect
        // with the stored details is needed.
        if (SendBirdPrefs.isConnected()) {
            connectThenEnter();
        } else {
            UserSession userPrefs = new UserSession(context);
            // The SendBird user id is the app user id prefixed with prod_, and the nickname is the
            // capitalized first and last name.
            connectUser("prod_" + userPrefs.getUserId(),
                    textHelper.capitalizeWords(userPrefs.getUserData().get("first_name")
                            + " " + userPrefs.getUserData().get("last_name")),
                    userPrefs.getImage());
        }
    }

    private void connectThenEnter() {
        // When the connection is not OPEN, it reconnects with the stored id, nickname and picture.
        // It then enters the share flow even if the reconnect failed, after logging the error.
        if (SendBird.getConnectionState() != SendBird.ConnectionState.OPEN) {
            loadingDialog.show();
            SendBirdConnector.connect(context, SendBirdPrefs.getUserId(), SendBirdPrefs.getNickname(), SendBirdPrefs.getProfilePic(),
                    new SendBird.ConnectHandler() {
                        @Override
                        public void onConnected(User user, SendBirdException e) {
                            loadingDialog.dismiss();
                            if (e != null) {
                                e.printStackTrace();
                            }

                            enterChannel();
                        }
                    });
        } else {
            enterChannel();
        }
    }

    private void connectUser(String userId, final String userName, final String profile_url) {
        loadingDialog.show();
        SendBirdConnector.connect(context, userId, userName, profile_url, new SendBird.ConnectHandler() {

            @Override
            public void onConnected(User user, SendBirdException e) {
                loadingDialog.dismiss();
                // On success the sync manager starts for this user. Only after sync setup
                // completes are the id, nickname and connected flag stored and connectThenEnter
                // called; a sync error is just logged and nothing opens.
                if (e == null) {
                    ChatUtils.startSyncManager(context, user.getUserId(), new SyncCallback() {
                        @Override
                        public void onCompleted(SendBirdException e) {
                            if (e != null) {
                                e.printStackTrace();
                            } else {
                                SendBirdPrefs.setUserId(user.getUserId());
                                SendBirdPrefs.setNickname(user.getNickname());
                                SendBirdPrefs.setConnected(true);
                                connectThenEnter();
                            }
                        }
                    });
                } else {
                    // A failed connect marks the user as not connected, so the next direct share
                    // tries a full connect again. No screen is opened.
                    SendBirdPrefs.setConnected(false);
                }
            }
        });
    }

    /**
     * Calls this class's public connectSendBird; the base class method with the same name is
     * private and separate.
     */
    private void enterChannel() {
        connectSendBird();
    }

    /**
     * Opens the user selection screen for sharing the item passed with the intent.
     */
    public void connectSendBird() {
        // Does nothing unless the activity was launched for a direct share.
        if (directShare) {
            // Picks the deserialized item matching shareType. With no match it stays null and is
            // still passed on.
            Object sharedObject = null;
            if (shareType.equalsIgnoreCase("Episode")) {
                sharedObject = episode;
            } else if (shareType.equalsIgnoreCase("Show")) {
                sharedObject = show;
            } else if (shareType.equalsIgnoreCase("Playlist")) {
                sharedObject = board;
            } else if (shareType.equalsIgnoreCase("Smart Playlist")) {
                sharedObject = smartBoard;
            } else if (shareType.equalsIgnoreCase("Collection")) {
                sharedObject = collection;
            }

            // Puts the channel list under the share screen on a fresh start. popBackStack is
            // skipped once state is saved because FragmentManager throws then, and
            // commitAllowingStateLoss is used because this can run from a connection callback
            // after onSaveInstanceState.
            if (savedState == null) {
                ChatListFragment fragment = ChatListFragment.newInstance();

                FragmentManager manager = getSupportFragmentManager();

                if (!manager.isStateSaved()) manager.popBackStack();
                manager.beginTransaction()
                        .replace(R.id.container_group_channel, fragment)
                        .commitAllowingStateLoss();
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
                    R.anim.enter_from_left, R.anim.exit_to_right);

            // The share screen is added over the list and pushed on the back stack, so back
            // returns to the channel list.
            SelectUserFragment fragment = SelectUserFragment
                    .newShareInstance("SINGLE_USER", true,
                            shareType, sharedObject, premium);
            String tag = fragment.getClass().getName();
            transaction.addToBackStack(tag);
            transaction.add(R.id.container_group_channel, fragment, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Set through setBackInterceptor. Only one is held at a time, each call replaces the last, and
     * null removes it.
     */
    interface BackHandler {
        boolean interceptBack();
    }

    public void setBackInterceptor(BackHandler backInterceptor) {
        this.backInterceptor = backInterceptor;
    }
}
