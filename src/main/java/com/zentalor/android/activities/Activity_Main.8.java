package com.zentalor.android.activities;
import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.jaredrummler.android.device.DeviceName;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.Activity_NewBoardDetail;
import com.zentalor.android.bottom_navigation.boards.BoardNewFragment;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.discover.Activity_SearchResult;
import com.zentalor.android.bottom_navigation.discover.trending.Activity_TrendingEpisodesMore;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.bottom_navigation.my_feed.Activity_RecEpisodes;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.notification_tab.Fragment_NotificationNetwork;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.AppController;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ConnectionReceiver;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.EpisodeRecord;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.CourseInfo;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.player_media_session.MediaBrowserHelper;
import com.zentalor.android.player_media_session.MediaLibrary;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.player_media_session.PlaybackCallback;
import com.zentalor.android.player_media_session.PlayerListener;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.SettingsSession;
import com.zentalor.android.preferences.UserSession;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * The main screen. It hosts the bottom-navigation tabs, the mini player, the sliding full player
 * and the bottom sheet. It also acts as the listener for the fragments and player components named
 * in the implements list.
 */
public class Activity_Main extends AppCompatActivity implements ComponentCallbacks2,
        QueueFragment.FragmentInteractionListener,
        BoardNewFragment.OnFragmentInteractionListener,
        FollowBoardsFragment.FragmentInteractionListener,
        MyBoardsFragment.FragmentInteractionListener,
        Fragment_Network.FeedListener,
        Fragment_NotificationNetwork.FragmentInteractionListener,
        ConnectionReceiver.ConnectivityListener,
        PlayerBottomSheet.PlayerSheetListener,
        PlayerListener {

    /**
     * The static fields below are shared by every instance of this activity and by any code that
     * reads them through the class name. They outlive the activity that last wrote them.
     */
    static boolean isActive = false;
    static Boolean isAutoPlay = false;
    public static PlaybackCallback mediaPlayer;
    public static PlayerListener mediaListener;
    public static CastContext castContext;
    public static Boolean autoPlayEnabled2 = true;
    public static boolean isPlaying = false;
    public static long currentPosition = 0L;
    public static long endTime = 0L;
    public static String currentShowId = "";
    public static String currentArtistName = "";
    public static String currentAudioUrl = "";
    private static boolean isActive2 = false;
    private static boolean autoPlayEnabled = true;
    private static long lastTimestamp = 0L;
    private static ConnectionListener connectionListener;
    private static RefreshListener refreshListener;
    private static ActionListener actionListener;
    private static ItemListener controlListener;
    private static PositionListener countListener;
    private static NavigationListener navigationListener;
    private static EpisodeSession playbackPrefs;
    private static DatabaseHelper downloadDatabase;
    private static MainActivityCallback actionListener2;
    private static ArrayList<AsyncTask<String, String, Void>> runningTasks;
    public static Activity activity;
    public static NotificationDismissReceiver notificationDismissReceiver;
    public static ImageButton playPauseButton;
    public static ImageButton nextButton;
    public static ImageButton previousButton;
    public static NotificationManager notificationManager;
    public static ImageButton previousButton2;
    public static ImageButton shuffleButton;
    public static ImageButton repeatButton;
    public static MediaBrowserHelper mediaBrowser;

    public ImageButton miniPlayButton;
    public ImageView miniPlayerImage;
    public BottomNavigationViewEx bottomNavigation;
    int currentIndex;
    Boolean isSubscribed;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences listenPrefs;
    FirebaseFirestore firestore;
    String userId;
    ConnectionReceiver connectionReceiver = null;
    String loginProvider = "Email";
    final String deviceId;
    String flag;
    Boolean isAutoMessageRunning;
    private final String[] permissions;
    private final String cacheKey;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private ShakeDetector apiClient;
    private ImageButton commentButton;
    private Vibrator vibrator;
    private QBadgeView badgeView;
    private FragmentManager fragmentManager;
    private RelativeLayout miniPlayerLayout;
    private SlidingUpPanelLayout slidingPanel;
    private CustomProgressDialog loadingDialog;
    private ProgressBar progressBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private LinearLayout headerLayout;
    private AppBarLayout appBarLayout;
    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerView;
    private TextView artistText2;
    private TextView albumText;
    private ImageView albumArt;
    private ImageButton likeButton;
    private ImageButton addToBoardButton;
    private MediaMetadataRetriever metadataRetriever;
    private QBadgeView feedBadge;
    private QBadgeView notificationBadge;
    private ImageButton expandButton;
    private ImageButton premiumDetailButton;
    private ImageView ctaImage;
    private int currentMode2;
    private TextView countText;
    private TextView dateText;
    private TextView commentText2;
    private ImageView avatarImage;
    private TextView episodeNameMiniText;
    private TextView counterText;
    private EpisodeAdapter adapter;
    private List<PostDetails> episodeItems;
    private FontHelper presenter;
    private UserSession userPrefs;
    private SettingsSession settingsSession;
    private ZentalorApi apiService;
    private AppHelper messageHelper;
    private List<String> pendingEpisodeIds;
    private String apiToken;
    private String accessToken;
    private ArrayList<CourseInfo> episodeList;
    private boolean bottomHomePressed;
    private BottomSheetBehavior bottomSheet;
    private View bottomSheetView;
    private WifiManager.WifiLock wifiLock;
    private MediaSessionCompat mediaSession;
    private String feedbackName;
    private String feedbackBody;
    Boolean firstLoad;
    boolean queueWrapped;
    public boolean isLoaded;
    Boolean retryPending;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__main);
        Log.e("FragmentMain", "onCreate: ");
        // The static reference is set first, so code reached from the later setup steps can
        // already find this activity.
        activity = this;
        checkAutoMessageState();

        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);

        connectionReceiver = new ConnectionReceiver();
        RegisterSession session = new RegisterSession(this);
        HashMap<String, String> user_data = session.getRegistrationData();
        flag = user_data.get("flag");
        bindViews();

        firestore = FirebaseFirestore.getInstance();

        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .a(true)
                .build();
        firestore.setFirestoreSettings(settings);
        listenPrefs = getApplicationContext().getSharedPreferences(AppState.listenPositionPrefsName, 0);

        this.bottomSheetView = this.findViewById(R.id.bottomSheet);
        bottomSheet = BottomSheetBehavior.from(bottomSheetView);
        AppState.mainActivity = this;

        // The editor writes to a preferences file named after the current user id, so each user
        // gets a separate file.
        prefsEditor = getSharedPreferences(AppState.currentUserId, MODE_PRIVATE).edit();

        AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        ComponentName mRemoteControlResponder = new ComponentName(this, HeadPhoneControlBroadcastReceiver.class);
        // Media button events such as headset play/pause are routed to
        // HeadPhoneControlBroadcastReceiver.
        mAudioManager.registerMediaButtonEventReceiver(mRemoteControlResponder);

        mediaSession = new MediaSessionCompat(this, "MusicService");
        mediaSession.a(true);

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                Log.d("Bluetooth", "connected");
            } else {
                Log.d("Bluetooth", "dis connected");
            }
        }

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(Activity_Main.this);
        Bundle launchBundle = new Bundle();
        launchBundle.putString("item_name", "On App Launch");
        mFirebaseAnalytics.logEvent("eventLoggedInRepeatLaunch", launchBundle);

        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull final View bottomSheet, final int newState) {

            }

            @Override
            public void onSlide(@NonNull final View bottomSheet, final float slideOffset) {
            }
        });

        setSupportActionBar(toolbar);
        presenter = new FontHelper(this);
        downloadDatabase = new DatabaseHelper(this);
        playbackPrefs = new EpisodeSession(this);
        userPrefs = new UserSession(this);
        settingsSession = new SettingsSession(this);
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        messageHelper = new AppHelper(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        HashMap<String, String> user = userPrefs.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        String refresh_token = user.get("refresh_token");

        // Any provider other than "Direct" replaces the default "Email".
        if (!user.get("provider").equals("Direct")) {
            loginProvider = user.get("provider");
        }

        if (user != null) {
            if (user.get("developer_id") != null && !user.get("developer_id").equals("")) {
                session.getUserType().equals("guest");
            } else {

                // An empty entry point is filled from the tracker's user id before the profile
                // upload below uses it.
                if (AnalyticsTracker.currentEntryPoint.equals("") || AnalyticsTracker.currentEntryPoint == null) {
                    AnalyticsTracker.currentEntryPoint = AnalyticsTracker.getUserId();
                }

                // Guest accounts never upload a profile.
                if (!session.getUserType().equals("guest")) {
                    uploadUserProfile(accessToken, AnalyticsTracker.currentEntryPoint);
                }
            }
        }

        metadataRetriever = new MediaMetadataRetriever();
        AppController.getInstance().setConnectivityListener(Activity_Main.this);
        // Online, the activity opens on tab 0. Offline, it opens tab 4 only when launched with the
        // "callFromoffline" extra; otherwise no tab is opened here.
        if (AppHelper.isNetworkConnected(Activity_Main.this)){
            Log.e("fragmentMain", "onCreate: changeFrag");
            openTab(0);
            bottomNavigation.a(0);
        } else {
            Log.e("Offline", "navigation-3");
            if (getIntent().getStringExtra("callFromoffline")!=null){
                openTab(4);
                bottomNavigation.a(4);
            }
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean expanded = false;
            int lastOffset = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // An offset of 0 means the app bar is fully expanded. The status bar is shown only
                // then, and any collapse hides it through the fullscreen flag.
                if(offset == 0) {
                    Activity_Main.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                else{
                    Activity_Main.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });

        slidingPanel.a(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // An offset below 0.1 counts as closing the panel. The panel is hidden, the mini
                // player comes back, and then at most one pending navigation request from AppState
                // is handled, in the fixed order of this if/else chain. Each request flag is reset
                // to 0 only when the device is online. Offline, the flag stays at 1 and the
                // request is tried again on the next slide.
                if (slideOffset < 0.1) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                miniPlayerLayout.setVisibility(View.VISIBLE);

                if (AppState.sortOrder == 1) {
                    if (AppHelper.isNetworkConnected(Activity_Main.this)) {
                        AppState.sortOrder = 0;
                        Intent searchResultIntent = new Intent(Activity_Main.this, Activity_SearchResult.class);
                        searchResultIntent.putExtra("CALLED_BY_DISCOVER_CATEGORIES", false);
                        searchResultIntent.putExtra("SEARCH_KEYWORD", AppState.sortKey);
                        startActivity(searchResultIntent);
                        AppState.sortKey = "";
                    } else
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));

                } else if (AppState.previousTabPosition == 1) {
                    if (AppHelper.isNetworkConnected(Activity_Main.this)) {
                        AppState.previousTabPosition = 0;
                        Intent detailIntent = new Intent(Activity_Main.this, Activity_ShowsDetail.class);
                        detailIntent.putExtra("show_id", String.valueOf(AppState.lastOpenedScreen));
                        detailIntent.putExtra("to_episodes", "false");
                        detailIntent.putExtra("calledByShowsEpisode", false);
                        detailIntent.putExtra("showImageLink", "");
                        startActivity(detailIntent);
                        AppState.lastOpenedScreen = "";
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }

                } else if (AppState.notificationCount == 1) {
                    if (AppHelper.isNetworkConnected(Activity_Main.this)) {
                        AppState.notificationCount = 0;
                        Intent detailIntent = new Intent(Activity_Main.this, Activity_EpisodeDetail.class);
                        detailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        detailIntent.putExtra("episodeId", AppState.notificationTitle);
                        detailIntent.putExtra("calledByComment", false);
                        detailIntent.putExtra("episodeImageLink", "");
                        startActivity(detailIntent);
                        AppState.notificationTitle = "";
                    } else
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));

                } else if (AppState.savedVolume == 1) {
                    if (AppHelper.isNetworkConnected(Activity_Main.this)) {
                        AppState.savedVolume = 0;
                        Intent detailIntent = new Intent(Activity_Main.this, Activity_RecEpisodes.class);
                        startActivity(detailIntent);
                    }else messageHelper.showToast(getResources().getString(R.string.noInternetConnection));

                } else if (AppState.colorIndex == 1) {
                    if (AppHelper.isNetworkConnected(Activity_Main.this)) {
                        AppState.colorIndex = 0;
                        Intent detailIntent = new Intent(Activity_Main.this, Activity_TrendingEpisodesMore.class);
                        startActivity(detailIntent);
                    }else messageHelper.showToast(getResources().getString(R.string.noInternetConnection));

                } else if (AppState.themeIndex == 1) {
                    if (AppHelper.isNetworkConnected(Activity_Main.this)) {
                        AppState.themeIndex = 0;
                        Intent detailIntent = new Intent(Activity_Main.this, Activity_NewBoardDetail.class);
                        if (AppState.selectedLanguage.equals("1")) {
                            detailIntent.putExtra("ismyboard", false);
                        } else {
                            detailIntent.putExtra("ismyboard", false);
                        }
                        // selectedCategory must hold a decimal integer string, or parseInt throws
                        // before the board screen starts.
                        detailIntent.putExtra("BOARD_ID", Integer.parseInt(AppState.selectedCategory));
                        detailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        startActivity(detailIntent);
                        AppState.selectedCategory = "";
                        AppState.selectedLanguage = "";
                    }else messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                 }
                }
            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                // The state is compared by its enum name. A collapsed panel is switched to hidden,
                // so the panel never rests in the collapsed state.
                if (newState.toString().equals("COLLAPSED")) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    // setNavigationBarColor and the translucent status flag need API 21 or later.
                    if(Build.VERSION.SDK_INT >= 21) {
                        Activity_Main.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                        Activity_Main.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        Activity_Main.this.getWindow().setNavigationBarColor(Color.BLACK);
                    }
                }

            }
        });

        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        HashMap<String, String> track = playbackPrefs.getEpisode();

        // Restores the last episode from preferences at startup. episode_id must be a decimal
        // integer, because it is parsed twice below.
        if (track.get("episode_id") != null) {
            AppState.selectedEpisodeIndex = Integer.parseInt(track.get("episode_id"));
            String songTitle = track.get("episode_name");
            final String songIdentifier = track.get("episode_id");
            String imageUrl = track.get("episode_image");
            String artistName = track.get("show_name");
            String identifier = track.get("is_fromQueue");

            AppState.isFromQueue = 0;
            AppState.bufferedSeconds = 0;
            AppState.queuePosition = 0;
            AppState.durationSeconds = 0;

            // Maps the stored is_fromQueue code onto the four AppState source flags. "1" sets
            // isFromQueue, "2" sets queuePosition, "3" sets bufferedSeconds and "4" sets
            // durationSeconds. All four were cleared just above, so at most one is 1, and any
            // other code leaves all four at 0. A switch on a null string throws, so a stored
            // episode must carry is_fromQueue.
            switch (identifier) {
                case "1":
                    AppState.isFromQueue = 1;
                    break;
                case "2":
                    AppState.queuePosition = 1;
                    break;

                case "3":
                    AppState.bufferedSeconds = 1;
                    break;

                case "4":
                    AppState.durationSeconds = 1;
                    break;
            }

            AppState.scrollDelta = Integer.parseInt(songIdentifier);
            miniPlayerLayout.setVisibility(View.VISIBLE);
            episodeNameMiniText.setText(songTitle);
            counterText.setText(artistName);

            miniPlayButton.setVisibility(View.VISIBLE);
            miniPlayerImage.setVisibility(View.VISIBLE);

            final ProgressBar playPauseProgress = (ProgressBar)findViewById(R.id.progressB_playpause);
            playPauseProgress.setVisibility(View.GONE);
            // A restored episode always starts with the play icon; nothing is playing yet at this
            // point.
            miniPlayButton.setImageResource(R.drawable.play_white1_96);
            new ImageLoader(getApplicationContext(), imageUrl, miniPlayButton);

            // The size query is appended to the stored URL as it is, so a URL that already carries
            // a query string would end up with a second "?".
            Picasso.with(Activity_Main.this)
                    .load(imageUrl + "?w=50&h=50")
                    .into(miniPlayerImage);

            MediaLibrary.setCurrentTrack(Activity_Main.this);
            loadPlaybackQueue();
        }

        miniPlayerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records whether playback was running at the moment the mini player was opened.
                isSubscribed = isPlaying;
                HashMap<String, String> player_data = playbackPrefs.getEpisode();
                String postId = player_data.get("episode_id");
                if (postId != null) {
                    String postName = player_data.get("episode_name");
                    String postShareUrl = player_data.get("episode_share_link");
                    String boardName = player_data.get("show_name");
                    String boardId = player_data.get("show_id");
                    String imgUrl = player_data.get("episode_image");
                    String count = "0";
                    String suggestionId = "0";
                    String lastCommentTimestamp = "0";
                    refreshView();
                    artistText2.setText(postName);
                    albumText.setText(boardName);
                    dateText.setText(postName);
                    commentText2.setText(boardName);

                    new ImageLoader(Activity_Main.this, imgUrl.trim(), albumArt, "240", "240", 0, 1);
                    new ImageLoader(Activity_Main.this, imgUrl.trim(), avatarImage, "150", "150", 0, 1);
                    new ImageLoader(Activity_Main.this, imgUrl.trim(), collapsingToolbar, headerLayout);

                    PlayerBottomSheet playerBottomSheet = new PlayerBottomSheet(postName, postId, postShareUrl, boardName, boardId, imgUrl, count, suggestionId, lastCommentTimestamp, isPlaying, Activity_Main.this);
                    playerBottomSheet.show(getSupportFragmentManager(), playerBottomSheet.getTag());
                    if (AppState.tabPosition == 0 || AppState.savedVolume == 0 || AppState.colorIndex == 0 || AppState.notificationCount == 0 || AppState.previousTabPosition == 0 || AppState.themeIndex == 0)
                        miniPlayerLayout.setVisibility(View.GONE);
                }
                appBarLayout.setExpanded(true);
                recyclerView.scrollTo(0, 0);
                nestedScrollView.smoothScrollTo(0, 0);
                nestedScrollView.scrollTo(0, 0);
                recyclerView.smoothScrollToPosition(0);
                miniPlayerLayout.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 21) {
                    Activity_Main.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                    Activity_Main.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    Activity_Main.this.getWindow().setNavigationBarColor(Color.BLACK);
                }
                loadPlaybackQueue();

                if (AppState.isFromQueue != 1 && AppState.queuePosition != 1 && AppState.bufferedSeconds != 1 && AppState.durationSeconds != 1) {
                    if (mediaBrowser != null) {
                        boolean playing = isPlaying;
                    }
                } else if (mediaBrowser != null) {
                    boolean playing = isPlaying;
                }

            }
        });

        previousButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is saved while the episode preferences are still filled; they are
                // cleared a few lines below.
                savePlaybackPosition();
                AppState.playerStatus = 0;
                AppState.playerClosed = 1;
                sendStopAnalytics();
                playbackPrefs.clear();
                miniPlayerLayout.setVisibility(View.GONE);
                AppState.scrollDelta = 0;

                // A failure while refreshing the queue list is only logged, so stopMusic() below
                // still runs.
                try {
                    QueueFragment queueFragment = (QueueFragment)fragmentManager.findFragmentByTag("Queue");
                    if (queueFragment != null) {
                        queueFragment.refreshAdapter();
                    }
                } catch (Exception ex) {
                    log(ex.getMessage());
                }
                stopMusic();
            }
        });


        recyclerView.setNestedScrollingEnabled(false);
        episodeItems = new ArrayList<>();
        adapter = new EpisodeAdapter(this, episodeItems);
        // A span count of 1 makes the grid behave as a single-column list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(dpToPx()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("ExoPlayer ", "play imgB_play_control" + currentAudioUrl);

                if (getPlaybackListener() != null) {
                    getPlaybackListener().onProgress(340);
                }

                HashMap<String, String> player_data = playbackPrefs.getEpisode();
                String songId = player_data.get("episode_id");
                if (songId != null) {
                    if (songId.equals(String.valueOf(AppState.selectedEpisodeIndex))) {
                        startPlayback();
                    } else {
                        startPlayback();

                    }

                    if (songId != null) {
                        // TextUtils.isDigitsOnly("") returns true, so an empty id reaches the
                        // isEmpty check and gives 0. Some examples: "" gives 0, "42" gives 42, and
                        // "a1" gives 0. A digit string above 2147483647 passes isDigitsOnly but
                        // still makes parseInt throw.
                        if (TextUtils.isDigitsOnly(songId)) {
                            if (TextUtils.isEmpty(songId)) {
                                AppState.scrollDelta = 0;
                            } else {
                                AppState.scrollDelta = Integer.parseInt(songId);
                            }
                        } else {
                            AppState.scrollDelta = 0;

                        }
                    }
                    loadPlaybackQueue();
                }

                // While the sleep-timer flag is set, a click always plays, whatever the current
                // state. The flag is cleared after this one click.
                if (AppState.enableSleepTimer) {
                    playMusic();
                } else {
                    if (isPlaying) {
                        pauseMusic();
                        // saveProgress receives seconds. endTime and currentPosition hold
                        // milliseconds, so 125400 becomes 125 through integer division.
                        saveProgress(Integer.parseInt(songId), endTime / 1000, currentPosition / 1000);
                    } else {
                        playMusic();
                    }
                }
                AppState.enableSleepTimer = false;
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppState.selectedTabIndex = 0;
                AppState.failedDownloads = 0;
                savePlaybackPosition();
                seekMusic(0);
                int next = -1;

                // episodeList.size() is read here before the null check further down, so
                // episodeList must already be set when this button is clicked. A list of one item
                // or fewer only pauses; a longer list stops playback before moving on.
                if (episodeList.size() <= 1) {
                    pauseMusic();
                } else {
                    stopMusic();
                }

                Log.d("Music_Player", "imgB_next_control " + episodeList.size());

                // Only the four queue-style sources advance to another episode. Any other source
                // just ends up paused or stopped by the step above.
                if (AppState.isFromQueue == 1 || AppState.queuePosition == 1 || AppState.bufferedSeconds == 1 || AppState.durationSeconds == 1) {

                    if (episodeList != null) {

                        if (episodeList.size() > 1) {
                            // The current episode is located by matching AppState.currentPosition
                            // against each item's getPosition(), and the next index is one past
                            // the match. With three items and a match at index 2, next becomes 3,
                            // which equals the size, so the branch below wraps it to 0 and sets
                            // queueWrapped. With no match, next stays -1 and nothing is saved or
                            // started after the stop above.
                            for (int i = 0; i < episodeList.size(); i++) {
                                if (AppState.currentPosition == episodeList.get(i).getPosition()) {
                                    AppState.pageSize = 1;
                                    autoPlayEnabled = true;
                                    playbackPrefs.clear();
                                    next = i + 1;
                                    break;
                                }
                            }

                            if (next == episodeList.size()) {
                                AppState.currentPosition = 0;
                                queueWrapped = true;
                                next = 0;
                            } else {
                                AppState.currentPosition = next;
                                queueWrapped = false;
                            }

                        } else {
                            AppState.pageSize = 1;
                            autoPlayEnabled = true;
                            AppState.currentPosition = 0;
                            queueWrapped = true;
                            playbackPrefs.clear();
                            next = 0;
                        }
                    }

                    if (next >= 0) {

                        // A wrap while isActive is set does not restart at index 0. It selects the
                        // last item, saves it to playbackPrefs without starting playback, and
                        // clears isActive, so this applies to one wrap only.
                        if (queueWrapped && isActive) {
                            next = episodeList.size() - 1;
                            AppState.currentPosition = episodeList.size() - 1;
                            isActive = false;
                            updatePlaybackState2("next");

                            if (mediaPlayer != null)
                                mediaPlayer.onProgress(0, (int) currentPosition);

                            String name = episodeList.get(next).getName();
                            String episodeId = String.valueOf(episodeList.get(next).getEpisodeId());
                            String imageUrl = episodeList.get(next).getImage();
                            String showName = episodeList.get(next).getShowName();
                            String showId = String.valueOf(episodeList.get(next).getShowId());
                            String audioFile = episodeList.get(next).getAudioFile();
                            String duration = episodeList.get(next).getDuration();
                            String shareLink = episodeList.get(next).getShareLink();
                            String isFromQueue;

                            // Reverses the mapping made at startup: the first flag found set picks
                            // the code, and 0 means no queue-style source. The same chain appears
                            // in both branches here and in the previous-button handler, and it has
                            // to stay in step with the switch in onCreate.
                            if (AppState.isFromQueue == 1) {
                                isFromQueue = String.valueOf(1);
                            } else if (AppState.queuePosition == 1) {
                                isFromQueue = String.valueOf(2);
                            } else if (AppState.bufferedSeconds == 1) {
                                isFromQueue = String.valueOf(3);
                            } else if (AppState.durationSeconds == 1) {
                                isFromQueue = String.valueOf(4);
                            } else {
                                isFromQueue = String.valueOf(0);
                            }

                            playbackPrefs.saveEpisodeWithoutShareLink(name, episodeId, imageUrl, showName, showId, audioFile, duration, "", isFromQueue, "", "0", String.valueOf(0), String.valueOf(0), shareLink, audioFile);
                            adapter.notifyDataSetChanged();


                        } else {

                            // Without a wrap, a list of one item pauses instead of replaying it.
                            if (episodeList.size() > 1) {

                                String name = episodeList.get(next).getName();
                                String episodeId = String.valueOf(episodeList.get(next).getEpisodeId());
                                String imageUrl = episodeList.get(next).getImage();
                                String showName = episodeList.get(next).getShowName();
                                String showId = String.valueOf(episodeList.get(next).getShowId());
                                String audioFile = episodeList.get(next).getAudioFile();
                                String duration = episodeList.get(next).getDuration();
                                String shareLink = episodeList.get(next).getShareLink();
                                String isFromQueue;

                                if (AppState.isFromQueue == 1) {
                                    isFromQueue = String.valueOf(1);
                                } else if (AppState.queuePosition == 1) {
                                    isFromQueue = String.valueOf(2);
                                } else if (AppState.bufferedSeconds == 1) {
                                    isFromQueue = String.valueOf(3);
                                } else if (AppState.durationSeconds == 1) {
                                    isFromQueue = String.valueOf(4);
                                } else {
                                    isFromQueue = String.valueOf(0);
                                }
                                playbackPrefs.saveEpisodeWithoutShareLink(name, episodeId, imageUrl, showName, showId, audioFile, duration, "", isFromQueue, "", "0", String.valueOf(0), String.valueOf(0), shareLink, audioFile);
                                adapter.notifyDataSetChanged();
                                refreshView();
                                artistText2.setText(name);
                                albumText.setText(showName);
                                dateText.setText(name);
                                commentText2.setText(showName);
                                new ImageLoader(Activity_Main.this, imageUrl.trim(), albumArt, "240", "240", 0, 1);
                                new ImageLoader(Activity_Main.this, imageUrl.trim(), avatarImage, "150", "150", 0, 1);
                                new ImageLoader(Activity_Main.this, imageUrl.trim(), collapsingToolbar, headerLayout);
                                episodeNameMiniText.setText(name);
                                counterText.setText(showName);
                                new ImageLoader(Activity_Main.this, imageUrl.trim(), miniPlayButton);
                                Picasso.with(Activity_Main.this)
                                        .load(imageUrl + "?w=50&h=50")
                                        .into(miniPlayerImage);
                                // Called only after the new episode has been written to
                                // playbackPrefs and the player views have been updated.
                                startPlayback();
                                AppState.scrollDelta = episodeList.get(next).getEpisodeId();
                                if (getPlaybackListener() != null) {
                                    getPlaybackListener().onStart2();
                                }
                                QueueFragment queueFragment = (QueueFragment)fragmentManager.findFragmentByTag("Queue");
                                if (queueFragment != null) {
                                    queueFragment.refreshAdapter();
                                }

                            } else {
                                pauseMusic();
                            }
                        }
                    }

                }
            }
        });


        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.selectedTabIndex = 0;
                AppState.failedDownloads = 0;
                savePlaybackPosition();

                if (AppState.isFromQueue == 1 || AppState.queuePosition == 1 || AppState.bufferedSeconds == 1 || AppState.durationSeconds == 1) {

                    int previous = -1;

                    if (episodeList.size() > 1) {

                        for (int i = 0; i < episodeList.size(); i++) {
                            if (AppState.currentPosition == episodeList.get(i).getPosition()) {
                                // The previous index is one before the match. A match at index 0
                                // gives -1, which wraps to the last item. With four items, the
                                // first one steps back to index 3. No match also gives -1 and so
                                // also lands on the last item.
                                previous = i - 1;
                                AppState.pageSize = 1;
                                autoPlayEnabled = true;
                                playbackPrefs.clear();
                                break;
                            }
                        }

                        if (previous == -1) {
                            previous = episodeList.size() - 1;
                            AppState.currentPosition = episodeList.size() - 1;
                        } else {
                            AppState.currentPosition = previous;
                        }
                    } else {
                        AppState.pageSize = 1;
                        autoPlayEnabled = true;
                        playbackPrefs.clear();
                        previous = 0;
                    }

                    String name = episodeList.get(previous).getName();
                    String episodeId = String.valueOf(episodeList.get(previous).getEpisodeId());
                    String imageUrl = episodeList.get(previous).getImage();
                    String showName = episodeList.get(previous).getShowName();
                    String showId = String.valueOf(episodeList.get(previous).getShowId());
                    String audioFile = episodeList.get(previous).getAudioFile();
                    String duration = episodeList.get(previous).getDuration();
                    String shareLink = String.valueOf(episodeList.get(previous).getShareLink());
                    String isFromQueue;

                    if (AppState.isFromQueue == 1) {
                        isFromQueue = String.valueOf(1);
                    } else if (AppState.queuePosition == 1) {
                        isFromQueue = String.valueOf(2);
                    } else if (AppState.bufferedSeconds == 1) {
                        isFromQueue = String.valueOf(3);
                    } else if (AppState.durationSeconds == 1) {
                        isFromQueue = String.valueOf(4);
                    } else {
                        isFromQueue = String.valueOf(0);
                    }
                    playbackPrefs.saveEpisodeWithoutShareLink(name, episodeId, imageUrl, showName, showId, audioFile, duration, "", isFromQueue, "", "0", "0", "0", shareLink, audioFile);
                    refreshView();
                    artistText2.setText(name);
                    albumText.setText(showName);
                    dateText.setText(name);
                    commentText2.setText(showName);
                    new ImageLoader(Activity_Main.this, imageUrl.trim(), albumArt, "240", "240", 0, 1);
                    new ImageLoader(Activity_Main.this, imageUrl.trim(), avatarImage, "150", "150", 0, 1);
                    new ImageLoader(Activity_Main.this, imageUrl.trim(), collapsingToolbar, headerLayout);
                    episodeNameMiniText.setText(name);
                    counterText.setText(showName);
                    new ImageLoader(Activity_Main.this, imageUrl.trim(), miniPlayButton);
                    Picasso.with(Activity_Main.this)
                            .load(imageUrl + "?w=50&h=50")
                            .into(miniPlayerImage);
                    startPlayback();
                    AppState.scrollDelta = episodeList.get(previous).getEpisodeId();
                    if (getPlaybackListener() != null) {
                        getPlaybackListener().onStart2();
                    }

                    QueueFragment queueFragment = (QueueFragment)fragmentManager.findFragmentByTag("Queue");
                    if (queueFragment != null) {
                        queueFragment.refreshAdapter();
                    }
                    adapter.notifyDataSetChanged();

                }
            }
        });

        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while progressBar is visible.
                if (progressBar.getVisibility() != View.VISIBLE) {
                skipNext();
                }
            }
        });

        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the shuffle button: no skip while progressBar is visible.
                if (progressBar.getVisibility() != View.VISIBLE) {
                skipPrevious();
                }
            }
        });

        miniPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> player_data = playbackPrefs.getEpisode();
                String postId = player_data.get("episode_id");

                if (postId != null) {
                    if (postId.equals(String.valueOf(AppState.selectedEpisodeIndex))) {
                        startPlayback();
                    } else {
                        startPlayback();
                    }
                }

                // The actual play/pause toggle is delegated to playPauseButton, so both buttons
                // share one code path.
                playPauseButton.performClick();
            }
        });


        currentMode2 = 1;
        new Object() {
        };


        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String postId = (String) playbackPrefs.getEpisode().get("episode_id");
                if (postId != null) {
                    // The stored episode id must be a decimal integer, or parseInt throws.
                    int episodeId = Integer.parseInt(postId);
                    postEpisodeAction(apiToken, episodeId, Activity_Main.this);
                }
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(Activity_Main.this))
                {
                String episodeId = (String) playbackPrefs.getEpisode().get("episode_id");
                Intent detailIntent = new Intent(Activity_Main.this, Activity_EpisodeDetail.class);
                detailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                detailIntent.putExtra("episodeId", episodeId);
                detailIntent.putExtra("calledByComment", true);
                detailIntent.putExtra("episodeImageLink", "");
                Activity_Main.this.startActivity(detailIntent);
                }else messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });

        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(Activity_Main.this))
                {
                HashMap<String, String> postData = playbackPrefs.getEpisode();
                String showId = postData.get("show_id");
                String episodeId = postData.get("episode_id");
                String serviceAudioFile = postData.get("serv_audio_file");
                Intent detailIntent = new Intent(Activity_Main.this, Premium_EpisodeDetailsActivity.class);
                detailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                detailIntent.putExtra("episodeId", Integer.parseInt(episodeId));

                // The episode counts as premium unless its server audio file path is at least 40
                // characters long and does not contain "zentalor-business-production". A shorter
                // path is always premium. serv_audio_file must be present, because length() is
                // called on it directly.
                if (serviceAudioFile.length() >= 40 && !serviceAudioFile
                        .contains("zentalor-business-production"))
                    detailIntent.putExtra("is_premium", false);
                else
                    detailIntent.putExtra("is_premium", true);
                detailIntent.putExtra("episodeImageLink", "");
                Activity_Main.this.startActivity(detailIntent);
                }else messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });

        premiumDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The premium detail button, the avatar and the album art all reuse the expand
                // button's handler.
                expandButton.performClick();
            }
        });

        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandButton.performClick();
            }
        });

        albumArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandButton.performClick();
            }
        });

        ctaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu item ids 1 to 4 are the cases handled in the switch below. The label of
                // item 2 depends on the source: the other three queue-style sources always offer
                // "add", and only isFromQueue offers "remove".
                final PopupMenu popup = new PopupMenu(Activity_Main.this, ctaImage);
                popup.getMenu().add(0, 1, 0, R.string.menuItemViewEpisode);
                if (AppState.queuePosition == 1 || AppState.bufferedSeconds == 1 || AppState.durationSeconds == 1) {
                    popup.getMenu().add(0, 2, 0, R.string.menuItemAddToQueue);
                } else {
                    if (AppState.isFromQueue == 1)
                        popup.getMenu().add(0, 2, 0, R.string.menuItemRemoveFromQueue);
                    else
                        popup.getMenu().add(0, 2, 0, R.string.menuItemAddToQueue);
                }
                popup.getMenu().add(0, 3, 0, R.string.menuItemAddToBoard);
                popup.getMenu().add(0, 4, 0, R.string.menuItemDownload);
                popup.show();

                HashMap<String, String> user = userPrefs.getUserData();
                String apitoken = user.get("api_token");
                final Intent detailIntent = new Intent(Activity_Main.this, Activity_EpisodeDetail.class);


                HashMap<String, String> player_data = playbackPrefs.getEpisode();

                final String episodeId = player_data.get("episode_id");
                final String episodeName = player_data.get("episode_name");
                final String audioFile = player_data.get("audio_file");
                final String showId = player_data.get("show_id");
                final String showName = player_data.get("show_name");
                final String audioDuration = player_data.get("duration");
                final String episodeImageLink = player_data.get("episode_image");

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case 1:
                                if (AppHelper.isNetworkConnected(Activity_Main.this))
                                {
                                detailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                detailIntent.putExtra("episodeId", String.valueOf(episodeId));
                                detailIntent.putExtra("calledByComment", false);
                                startActivity(detailIntent);
                                }else messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                break;

                            case 2:

                                // An episode already in the queue goes through the removal dialog.
                                // Any other episode is added with EpisodeUrlCheckTask in mode 1;
                                // mode 2 is used for boards.
                                if (AppState.isFromQueue == 1) {
                                    if (AppHelper.isNetworkConnected(Activity_Main.this))
                                    {
                                    loadingDialog.show();
                                    String positiveText = getResources().getString(R.string.dialogOkCancelOkButtonText);
                                    String msg = getResources().getString(R.string.removeEpisodeDialogDataText);
                                    String title = getResources().getString(R.string.removeEpisodeDialogTitleText1);
                                    String negativeText = getResources().getString(R.string.dialogOkCancelCancelButtonText);
                                    showQueueActionDialog(title, msg, positiveText, negativeText, episodeName, episodeId);
                                    }else messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                } else {
                                    if(AppHelper.isNetworkConnected(Activity_Main.this)) {
                                        if (audioFile != null) {
                                            // A null getDate() result is reported to the user as
                                            // an audio file error.
                                            PostDetails postDetails = new PostDetails(Integer.parseInt(episodeId), Integer.parseInt(showId), episodeName, audioFile, showName, episodeImageLink, audioDuration, "0", 0, Integer.parseInt("0"), Integer.parseInt("0"), "");
                                            if (postDetails.getDate() != null) {
                                                new EpisodeUrlCheckTask(1, Activity_Main.this).execute(postDetails);
                                            } else {
                                                messageHelper.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        }
                                    } else {
                                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                    }
                                }
                                break;

                            case 3:

                                // Add To Board
                                if (AppHelper.isNetworkConnected(Activity_Main.this)) {
                                    PostDetails postDetails = new PostDetails(Integer.parseInt(episodeId), Integer.parseInt(showId), episodeName, audioFile, showName, episodeImageLink, audioDuration, "0", 0, Integer.parseInt("0"), Integer.parseInt("0"), "");
                                    if (postDetails.getDate() != null) {
                                        new EpisodeUrlCheckTask(2, Activity_Main.this).execute(postDetails);
                                    } else {
                                        messageHelper.showToast(getString(R.string.str_audio_file_error));
                                    }
                                }
                                else messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                break;

                            case 4:

                                // Download Episode

                                if (AppHelper.isNetworkConnected(Activity_Main.this)) {
                                    PostDetails postDetails = new PostDetails(Integer.parseInt(episodeId), Integer.parseInt(showId), episodeName, audioFile, showName, episodeImageLink, audioDuration, "0", 0, Integer.parseInt("0"), Integer.parseInt("0"), "");
                                    if (postDetails.getDate() != null) {
                                        new EpisodeDownloadTask(Activity_Main.this).execute(postDetails);
                                    } else {
                                        messageHelper.showToast(getString(R.string.str_audio_file_error));
                                    }
                                }
                                else messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                        // Returning false leaves the click unconsumed; the switch above has
                        // already acted on it.
                        return false;
                    }
                });

                popup.show();
            }
        });

        addToBoardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(Activity_Main.this))
                {
                String argString = (String) playbackPrefs.getEpisode().get("episode_id");
                requestShareUrl(apiToken, argString);}
                else messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });


        // Notification channels exist only on API 26 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        new NotificationCompat.Builder(getApplication(), "download_zentalor_channel");
        runningTasks = new ArrayList<>();
        notificationDismissReceiver = new NotificationDismissReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zentalor.android.NOTIFICATION_LISTENER");
        // The receiver gets only broadcasts with the NOTIFICATION_LISTENER action.
        registerReceiver(notificationDismissReceiver, filter);

        if (bottomNavigation != null) {
            badgeView = new QBadgeView(this);
            feedBadge = new QBadgeView(this);
            notificationBadge = new QBadgeView(this);
            // Badges are bound to tab 4 and tab 1. feedBadge is created here but not bound to any
            // tab.
            badgeView.bindTarget(bottomNavigation.b(4));
            notificationBadge.bindTarget(bottomNavigation.b(1));
        }

        String currentApiToken = user.get("api_token");
        Date date = new Date();
        // "hh" together with "a" gives a 12-hour clock with an AM/PM marker, for example 03:15:00
        // PM for the time part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        final String currentTime = sdf.format(date);
        feedbackName = feedbackName;
        String deviceName = DeviceName.getDeviceName();
        final String osVersion = messageHelper.getDeviceInfo();
        final String versionName = "Version Code: " + 103 + " Version : " + "2.9.0";
        String userName = user.get("email");
        feedbackBody = "";
        // The feedback template is a prompt, a run of blank lines for the user's text, a separator
        // line, and then the device, OS, app version, time and email lines.
        String guideLine = "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n" + deviceName + "\n" + osVersion + "\n" + versionName + "\n" + currentTime + "\n" + "Username: " + "\nEmail Id: " + userName + "\n\n\n";
        feedbackBody = feedbackBody + guideLine;

        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        // This requests the accelerometer, not a proximity sensor. The result is null on a device
        // without one.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        apiClient = new ShakeDetector();
        apiClient.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(final int number) {
            }
        });

        try {
            // An access token of 20 characters or fewer sends the user to the security splash
            // screen. A missing token lands in the catch and does the same. finish() does not
            // return from onCreate, so the rest of the setup below still runs.
            if (accessToken.length() <= 20) {
                startActivity(new Intent(Activity_Main.this, SecuritySplashScreenActivity.class));
                finish();
            }
        } catch (Exception e) {
            startActivity(new Intent(Activity_Main.this, SecuritySplashScreenActivity.class));
            finish();
        }

        syncQueueFromFirestore();

        UserSession session2 = new UserSession(Activity_Main.this);
        final String user_id = session2.getUserData().get("user_id");

        // A stored queue sequence shorter than 3 characters, together with local queue rows, is
        // treated as needing a rebuild. The ids are joined with commas in row order: rows with ids
        // 12, 7 and 30 give "12,7,30". The string is then sent together with the user id.
        if (session2.getQueueSequence().length() < 3 && downloadDatabase.getQueueCount() > 0) {
            List<EpisodeRecord> queueRecords = downloadDatabase.getQueueEpisodes();
            String queueString = "";
            for (int i = 0; i < queueRecords.size(); i++) {
                if (i == 0) {
                    queueString = "" + queueRecords.get(i).getEpisodeId();
                } else {
                    queueString = queueString + "," + queueRecords.get(i).getEpisodeId();
                }
            }

            enqueueProduct(queueString, user_id);
        }

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // On success, userId holds the Firebase user id. On failure it keeps its previous value.
        firebaseAuth.e()
                .addOnCompleteListener((Activity) this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            userId = FirebaseAuth.getInstance().a().a();
                        }
                    }
                });

        // The lock is only created here; this method never acquires it.
        wifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "uAmp_lock");

        // Setup Browser
        mediaBrowser = new MediaBrowserConnection(getApplicationContext());
        mediaBrowser.setControllerCallback(new MediaControllerCallback());
        mediaListener = this;
        handleNotificationIntent();
    }

    /**
     * Connects to MusicService. When the controller is ready it is stored in a static field. Every
     * loaded child item is handed to the controller before the final call in onChildrenLoaded.
     */
    private class MediaBrowserConnection extends MediaBrowserHelper {
        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onMediaControllerReady(@NonNull MediaControllerCompat mediaController) {

            seekBar.a(mediaController, mediaListener);
            Activity_Main.mediaController = mediaController;
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId,
                                        @NonNull List<MediaBrowserCompat.MediaItem> children) {
            super.onChildrenLoaded(parentId, children);

            final MediaControllerCompat mediaController = getMediaController();
            for (MediaBrowserCompat.MediaItem mediaItem : children) {
                mediaController.a(mediaItem.a());
            }
            mediaController.a().a();
        }
    }

    /**
     * Downloads a 200x200 image and saves it as "<type>_other.png". For example, type "show" gives
     * "show_other.png". params[0] is the URL and params[1] is the type; both are required. On any
     * download failure the bitmap is null, and that null is still passed to saveBitmapToFile.
     */
    class ImageDownloadTask extends AsyncTask<String, String, Bitmap> {
        String type = "";
        Context context;

        public ImageDownloadTask(Context context) {
            this.context = context;
        }

        private Bitmap downloadBitmap(String url, String type) {
            Bitmap bitmap = null;
            try {
                // The size query is appended to the URL unchanged, so the URL must not already
                // have a query string.
                URL aURL = new URL(url + "?w=200&h=200");
                InputStream inputStream = aURL.openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            type = params[1];
            return downloadBitmap(params[0], type);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmapToFile(context, result, type + "_other.png");
        }
    }

    /**
     * Receives a single position change or a two-value range change.
     */
    public interface PositionListener {
        void onPositionChanged(int i);

        void onRangeChanged(int i, int i2);
    }

    /**
     * Receives a ready signal and an integer control value.
     */
    public interface ItemListener {
        void onReady();

        void onControlValue(int controlValue);
    }
}
