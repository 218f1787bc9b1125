/*
 * Shows one board and its episodes. onCreate reads the board id from the launching intent and
 * calls loadBoard. Its header request, fetchBoardDetails, decides whether the viewer owns the
 * board, fills the expanded and collapsed headers, clears the list and asks fetchEpisodes for page
 * 1; each bottom scroll asks for the next page until maxPages is passed. Owners get a menu to
 * rename or delete the board and can remove episodes, while other viewers can follow or unfollow
 * the board and its owner, each confirmed through dialogs built on one shared layout. Row taps and
 * menu items go through EpisodeAudioCheckTask or EpisodeUrlCheckTask, which probe the audio URL
 * off the main thread before playing, liking, queueing, adding to a board or downloading. Playing
 * an episode writes it into EpisodeSession and static AppState fields, broadcasts finish actions
 * to other screens and closes this one.
 */
package com.zentalor.android.bottom_navigation.boards;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.jaredrummler.android.device.DeviceName;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.BoardDetailResponse2;
import com.zentalor.android.api.response.EpisodeListResponse;
import com.zentalor.android.api.response.MyBoardsResponse;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.database.BoardRecord;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.EpisodeEntity;
import com.zentalor.android.database.EpisodeRecord;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener so bindViews can register this activity for both follow buttons,
 * the edit icon and the follow-user icon; onClick tells them apart by view id. The back and
 * more-options buttons get their own anonymous listeners in onCreate instead.
 */
public class Activity_NewBoardDetail extends AppCompatActivity implements View.OnClickListener {

    // First two arguments of every API call
    private static final String FIELDS_NO = "No";

    // API service, also used by the adapter
    private static ZentalorApi apiService;

    // Feedback text prepared in onCreate
    private static String feedbackSubject = "BETA-FEEDBACK from ";
    /**
     * Reset to empty and rebuilt on every onCreate, so after several board screens it holds the
     * device, build, time and email lines written by the most recently created one.
     */
    private static String feedbackBody = "";

    // View bindings — header / collapsed toolbar
    private LinearLayout gradientLayout;
    private LinearLayout userInfoLayout;
    private LinearLayout userDetailsLayout;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;

    // View bindings — board info (expanded state)
    private TextView boardLabel;
    private TextView boardNameText;
    private TextView followCountText;
    private TextView usernameText;
    private TextView userName;
    private TextView dateUpdatedText;
    private TextView collapsedBoardText;
    private TextView boardNameCollapsed;
    private TextView followCountCollapsed;
    private TextView episodeCountText;
    private Button followButtonCollapsed;
    private Button followButton;
    private ImageButton backButtonCollapsed;
    private ImageButton backButton;
    private ImageButton moreOptionsButton;
    private ImageButton moreOptionsCollapsed;
    private ImageView editButton;
    private ImageView boardLogo;
    private ImageView boardLogoCollapsed;

    // View bindings — episodes list / empty state / user controls
    private TextView noEpisodesText;
    private RecyclerView episodesList;
    private ImageView followUserButton;
    private ImageView userPic;
    private TouchDetectableScrollView scrollView;
    private ProgressBar progressBar;

    // Adapter / session / API / UI helpers
    private EpisodesAdapter episodesAdapter;
    private EpisodeSession episodeSession;
    private UserSession sessionManager;
    private AppHelper toastHelper;
    private FontHelper fontHelper;
    private CustomProgressDialog progressDialog;
    private Dialog dialog;
    private Activity activity;
    private DatabaseHelper boardDatabase;

    // API config tokens
    private String accessToken;
    private String apiToken;

    // Board / context state for owner & nonowner flows
    private boolean isOwnBoard = false;
    /**
     * Set after a rename, a delete, an episode removal, or a request-401 result that carries
     * isRefresh true. onBackPressed reads it to decide whether to return RESULT_OK with isRefresh
     * true so the caller reloads its own lists.
     */
    private Boolean hasChanges = false;
    /**
     * Read from the CALLED_FROM_BOARDS_ACTIVITY extra. When true, a successful follow or unfollow
     * of the board or its owner returns a refresh result and closes the screen; when false the
     * header is reloaded in place instead.
     */
    private Boolean calledFromBoardsActivity = false;
    /**
     * Starts as whatever AppState.isDarkTheme holds and is rewritten from each header response.
     * toggleFollow reads it: true opens the unfollow confirmation, false calls followBoard
     * directly.
     */
    private Boolean isFollowing = AppState.isDarkTheme;       // following state of this board at this time
    /**
     * Read by onClick for the follow-user icon: true opens the unfollow-user dialog, false calls
     * followUser at once. It also picks the icon drawable after each header load.
     */
    private Boolean isUserFollowed = AppState.isDarkTheme;    // whether user (owner) is followed by me

    /**
     * Backing list handed by reference to EpisodesAdapter. fetchEpisodes appends each page to it,
     * the header reload and likeEpisode clear it, and removeEpisodeFromBoard removes one entry;
     * each change is followed by an adapter notify call.
     */
    private List<PostDetails> episodes;

    // Episodes list pagination
    private int maxPages = 1;
    /**
     * Page counter sent with getBoardEpisodesPaged. It is 0 until a header load or like reload
     * sets it to 1, and each bottom scroll raises it by one before comparing with maxPages, which
     * starts at 1 until a non-empty page reports the real total. With maxPages 3, bottom scrolls
     * request pages 2 and 3, and the next raises it to 4, which only hides the spinner.
     */
    private int currentPage = 0;
    private boolean episodesLoaded = false;
    /**
     * Total taken from the latest non-empty page; only page 1 copies it into the episode count
     * label.
     */
    private int totalEpisodeCount;

    /**
     * Decimal text of the BOARD_ID intent extra. fetchEpisodes, the edit screen extras and
     * AppState.selectedCategory all use this value, never the id returned by the header response.
     */
    private String boardIdString = "";
    /**
     * Set only in the non-owner branch of the header response, so it stays null for an owned
     * board; the follow buttons' handler does nothing while it is null.
     */
    private String boardId;
    /**
     * Set only in the owner branch of the header response. The rename, delete and remove-episode
     * flows send this id, and updateBoardDetails reloads the header with it.
     */
    private String ownedBoardId;
    /**
     * Title shown in the owner's rename dialog and used as the text that the delete dialog
     * displays and later sends to the success toast.
     */
    private String ownedBoardTitle;
    /**
     * Raw getIsPrivate text from the latest header. It seeds the rename dialog's switch, becomes Y
     * or N for the edit screen extra, and is the starting privacy of the new playlist dialog.
     */
    private String boardPrivacy;
    /**
     * Board name from the non-owner branch, passed to toggleFollow and shown highlighted in the
     * unfollow confirmation.
     */
    private String boardTitle;
    /**
     * Owner's username from the non-owner branch; the follow-user icon refuses to act while it is
     * null or empty, and the follow and unfollow calls send it.
     */
    private String ownerUsername;
    // Device shake detection
    private SensorManager sensorManager;
    private ShakeDetector shakeDetector;
    private Sensor shakeSensor;

    // Episode / playlist selection for the add-to-board flow
    private String selectedEpisodeTitle = "";
    /**
     * Filled by EpisodeAudioCheckTask for action 2 before fetchPlaylists runs, because the
     * playlist response callback reads both fields to open the picker for that episode. The id
     * must hold digits, since the picker call parses it to an int.
     */
    private String selectedEpisodeId = "";
    private String selectedPlaylistId;
    private String selectedPlaylistName;
    /**
     * Picker position of the chosen board. Position 0 is the Add New PlayList entry, so position n
     * maps to playlistIds entry n minus 1 and playlistNames entry n.
     */
    private int selectedPlaylistIndex = 0;

    /**
     * Row index saved just before an EpisodeAudioCheckTask with action 0 starts; the task's
     * callback copies it into AppState.currentPosition after the probe, when the row's own
     * position is no longer at hand.
     */
    int clickedPosition;
    /**
     * Parallel lists rebuilt by fetchPlaylists. playlistNames carries an extra first entry, so
     * name i plus 1 belongs to id i; the picker relies on this offset.
     */
    private List<String> playlistIds = new ArrayList<>();
    private List<String> playlistNames = new ArrayList<>();

    // Receiver to finish activity on broadcast
    private BroadcastReceiver finishReceiver;

    // Bind UI views
    private void bindViews() {
        gradientLayout = findViewById(R.id.linear_gradientBg);
        userInfoLayout = findViewById(R.id.linear_userInfo);
        userDetailsLayout = findViewById(R.id.linear_userDetails);
        toolbar = findViewById(R.id.toolbar);
        appBar = findViewById(R.id.appbar);
        collapsingToolbar = findViewById(R.id.collapse_toolbar);
        episodesList = findViewById(R.id.recyclerView_boardsEpisodes);
        boardLabel = findViewById(R.id.txt_board);
        boardNameText = findViewById(R.id.txt_boardName);
        followCountText = findViewById(R.id.txt_board_followCount);
        usernameText = findViewById(R.id.txt_username);
        userName = findViewById(R.id.txt_user_name);
        dateUpdatedText = findViewById(R.id.txt_board_dateUpdated);
        collapsedBoardText = findViewById(R.id.txt_board_collapsed);
        boardNameCollapsed = findViewById(R.id.txt_boardName_collapsed);
        followCountCollapsed = findViewById(R.id.txt_board_followCount_collapsed);
        episodeCountText = findViewById(R.id.txt_board_episodeCount);
        followButtonCollapsed = findViewById(R.id.btn_follow_collapsed);
        followButton = findViewById(R.id.btn_follow);
        backButtonCollapsed = findViewById(R.id.imgB_back_collpased);
        backButton = findViewById(R.id.imgB_back);
        moreOptionsButton = findViewById(R.id.imgB_moreOptions);
        moreOptionsCollapsed = findViewById(R.id.imgB_moreOptions_collapsed);
        editButton = findViewById(R.id.imgB_edit);

        // The edit icon is wired here and handled by onClick's imgB_edit case, which opens the
        // playlist editor with this board's id, name and privacy.
        editButton.setOnClickListener(this);
        boardLogo = findViewById(R.id.imgV_boardLogo);
        boardLogoCollapsed = findViewById(R.id.imgV_boardLogo_collapsed);
        noEpisodesText = findViewById(R.id.tvNoEpisodes);
        followUserButton = findViewById(R.id.imgB_followUser);
        userPic = findViewById(R.id.imgV_userPic);
        scrollView = findViewById(R.id.nested_view);
        progressBar = findViewById(R.id.progress_episodes);

        // These three views route to this activity's onClick; each needs its field from the
        // lookups above, so the listeners are attached only after those lookups.
        followButtonCollapsed.setOnClickListener(this);
        followButton.setOnClickListener(this);
        followUserButton.setOnClickListener(this);
        // A TextView runs a marquee only while selected, so this is what lets the board name
        // scroll if the layout gives it marquee ellipsizing.
        boardNameText.setSelected(true);
    }

    // Apply visibility for owner UI controls
    private void setOwnerControlsVisible(boolean own) {
        // The two states are exact opposites: owners see only the more-options buttons and no
        // owner info row, while other viewers see both follow buttons and the owner row.
        if (own) {
            followButton.setVisibility(View.GONE);
            followButtonCollapsed.setVisibility(View.GONE);
            moreOptionsButton.setVisibility(View.VISIBLE);
            moreOptionsCollapsed.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            followButtonCollapsed.setVisibility(View.VISIBLE);
            moreOptionsButton.setVisibility(View.GONE);
            moreOptionsCollapsed.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    // App bar scroll listener + font application
    @Override
    protected void onStart() {
        super.onStart();

        // A new listener with fresh isShow and scrollRange state is added each time onStart runs.
        // It swaps between the gradient header and the compact toolbar as the app bar collapses.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read on the first callback, after layout has measured
                // the app bar, and reused from then on; -1 marks it as not yet read.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when fully expanded down to minus the scroll range
                // when fully collapsed. With a range of 600, an offset of -600 sums to 0, so the
                // compact toolbar shows and the gradient header hides.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    toolbar.setVisibility(View.VISIBLE);
                    gradientLayout.setVisibility(View.INVISIBLE);
                } else if (isShow) {
                    isShow = false;
                    toolbar.setVisibility(View.INVISIBLE);
                    gradientLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // fontHelper is created in onCreate, which always runs before the first onStart, so it is
        // ready here. Fonts are applied again on each onStart.
        fontHelper.applySemiBoldFont(usernameText);
        fontHelper.applySemiBoldFont(boardLabel);
        fontHelper.applySemiBoldFont(collapsedBoardText);
        fontHelper.applySansRegularFont(boardNameText);
        fontHelper.applySansRegularFont(boardNameCollapsed);
        fontHelper.applySemiBoldFont(followCountText);
        fontHelper.applySemiBoldFont(followCountCollapsed);
        fontHelper.applySemiBoldFont(followButton);
        fontHelper.applySemiBoldFont(followButtonCollapsed);
        fontHelper.applySemiBoldFont(userName);
        fontHelper.applySansRegularFont(dateUpdatedText);
        fontHelper.applySemiBoldFont(episodeCountText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before bindViews, since every findViewById there searches this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_board_detail);

        // The receiver closes this screen on any board_finish broadcast. It is registered right
        // away and unregistered in onDestroy, so it lives for the whole life of the activity.
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                assert intent.getAction() != null;
                if (intent.getAction().equals("board_finish")) {
                    finish();
                }
            }
        };
        // The filter only admits board_finish, so the action check inside onReceive always matches
        // for this registration.
        registerReceiver(finishReceiver, new IntentFilter("board_finish"));

        // Bind UI elements
        bindViews();

        // Nested scrolling is off so the list scrolls as part of the outer scroll view, whose
        // bottom callback drives the paging below.
        episodesList.setNestedScrollingEnabled(false);

        new StatusBarHelper(this).enableFullscreen();

        // Making the toolbar the action bar lets the Up item reach onOptionsItemSelected, which
        // routes it through onBackPressed.
        setSupportActionBar(toolbar);
        fontHelper = new FontHelper(this);

        // Init helpers and API
        activity = Activity_NewBoardDetail.this;
        // activity is this same instance; dialogs, toasts and session objects across the class are
        // built from it.
        toastHelper = new AppHelper(activity);

        // The API service must exist before loadBoard below, which issues the first request; it is
        // static, so the adapter's calls share it.
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);

        boardDatabase = new DatabaseHelper(activity);
        episodeSession = new EpisodeSession(this);
        sessionManager = new UserSession(activity);

        // Both token fields start from api_token. Every request method later overwrites
        // accessToken with the session's access_token just before its call, so requests send
        // access_token and api_token separately.
        HashMap<String, String> user = sessionManager.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("api_token");
        episodes = new ArrayList<>();

        calledFromBoardsActivity = getIntent().getBooleanExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
        // Only a first guess; each header response sets isOwnBoard again from getIsMyBoard before
        // the owner controls are shown.
        isOwnBoard = getIntent().getBooleanExtra("ismyboard", false);

        // Default visibility for control buttons (pre-apply until response drives ownership logic)
        followButton.setVisibility(View.VISIBLE);
        // The non-owner layout is the starting state for both headers, because ownership is only
        // known once the header response arrives.
        followButtonCollapsed.setVisibility(View.VISIBLE);
        moreOptionsButton.setVisibility(View.GONE);
        moreOptionsCollapsed.setVisibility(View.GONE);
        userInfoLayout.setVisibility(View.VISIBLE);

        // A missing BOARD_ID extra gives 0, and both the header and the episode requests then run
        // for board 0.
        int boardId = getIntent().getIntExtra("BOARD_ID", 0);
        // The request starts before the adapter exists below. Retrofit delivers its callback later
        // on the main thread, after onCreate has returned, so the adapter is set by the time the
        // callback clears and fills the list.
        loadBoard(boardId);
        // Kept as text because fetchEpisodes and the edit screen parse it back to an int when they
        // need it.
        boardIdString = String.valueOf(boardId);

        // Init adapter + RecyclerView
        episodesAdapter = new EpisodesAdapter(activity, episodes);
        // A grid with one column lays the rows out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        episodesList.setLayoutManager(gridLayoutManager);
        episodesList.addItemDecoration(new SpacingItemDecoration(getDecorationSpacing()));
        episodesList.setItemAnimator(new DefaultItemAnimator());
        episodesList.setAdapter(episodesAdapter);
        episodesAdapter.notifyDataSetChanged();

        // Both more-options buttons, expanded and collapsed, open the same owner menu, anchored at
        // whichever button was pressed.
        moreOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOwnerMenu(moreOptionsButton);
            }
        });

        moreOptionsCollapsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOwnerMenu(moreOptionsCollapsed);
            }
        });

        // Both back buttons go through onBackPressed so that a pending refresh result is returned
        // to the caller.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        backButtonCollapsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Feedback text with device info
        Date currentDate = new Date();
        // hh with the a marker gives 12-hour time, so 15:05 is written as 03:05:00 PM in the
        // feedback text.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String timestamp = dateFormat.format(currentDate);
        feedbackSubject = feedbackSubject;
        String deviceName = DeviceName.getDeviceName();
        String osName = toastHelper.getDeviceInfo();
        String buildStamp = "Version Code: " + 103 + " Version : " + "2.9.0";
        String userEmail = user.get("email");
        feedbackBody = "";
        // The body starts with a prompt and a run of blank lines for the user's own text, then a
        // separator, then device name, OS info, build stamp and time, an empty username line, and
        // the session's email.
        feedbackBody += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n";
        feedbackBody += deviceName + "\n" + osName + "\n" + buildStamp + "\n" + timestamp + "\n";
        feedbackBody += "Username: " + "" + "\n";
        feedbackBody += "Email Id: " + userEmail + "\n\n\n";

        // Shake detector setup
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        // The accelerometer listener is registered in onResume and removed in onPause and onStop,
        // so shakes are only detected while this screen is in front.
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // Each detected shake sets the reporting library's shake threshold and opens its
                // bug reporting screen; the shake count is not read.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

        // Scroll end/next-page handling
        scrollView.setMyScrollChangeListener(new TouchDetectableScrollView.ScrollListener() {
            @Override
            public void onScrollDown() {
                // Any downward scroll shows the bottom spinner. fetchEpisodes hides it when its
                // response arrives, and a scroll past the last page hides it as well.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollToBottom() {
                // The page number rises before the check. With maxPages 2 and currentPage 1, the
                // first bottom scroll loads page 2; the next makes it 3 and only hides the
                // spinner; later scrolls keep raising it without sending requests.
                currentPage++;
                if (currentPage <= maxPages) {
                    // Episodes are always fetched by the intent's board id in boardIdString,
                    // parsed back to an int.
                    fetchEpisodes(apiToken, Integer.parseInt(boardIdString));
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollUp() {
                // no-op
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onPause has already removed the listener by this point; onResume registers it again when
        // the screen returns.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_UI asks for a moderate sample rate; together with the removals in onPause
        // and onStop, the sensor only runs while the screen is visible.
        sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
    }

    // Start loading board
    private void loadBoard(int boardId) {
        // A new progress dialog is created and shown here; the header and episode callbacks later
        // dismiss whichever instance the field holds at that time.
        progressDialog = new CustomProgressDialog(activity);
        progressDialog.show();
        fetchBoardDetails(apiToken, String.valueOf(boardId));
    }

    // Fetch board details from API and populate header + logic
    private void fetchBoardDetails(String apiToken, String boardId) {
        // Offline, the method only toasts and dismisses the progress dialog; nothing is retried,
        // so the header keeps its layout defaults.
        if (AppHelper.isNetworkConnected(activity)) {
            // The list is made visible before each load; an empty episode page later swaps in the
            // empty-state text.
            showEpisodeList();
            HashMap<String, String> user = sessionManager.getUserData();
            accessToken = user.get("access_token");

            // The board is fetched without its episodes; fetchEpisodes loads those separately, one
            // page at a time, once this response succeeds.
            apiService.getBoardWithoutEpisodes(FIELDS_NO, FIELDS_NO, accessToken, apiToken, boardId)
                    .enqueue(new Callback<BoardDetailResponse2>() {
                        @Override
                        public void onResponse(@NonNull Call<BoardDetailResponse2> call, @NonNull Response<BoardDetailResponse2> response) {
                            if (response.isSuccessful()) {
                                // A false status toasts the server's message and dismisses the
                                // dialog, and an HTTP error only dismisses it. On the successful
                                // path the body is read without a null check.
                                if (response.body().getStatus()) {
                                    // The flag arrives as a number: 0 copies AppState.isDarkTheme
                                    // into isFollowing and 1 copies
                                    // AppState.isNotificationsEnabled; any other number keeps the
                                    // previous value. isUserFollowed below follows the same rule.
                                    if (response.body().getData().getIsFollowing() == 0) {
                                        isFollowing = AppState.isDarkTheme;
                                    } else if (response.body().getData().getIsFollowing() == 1) {
                                        isFollowing = AppState.isNotificationsEnabled;
                                    }

                                    if (response.body().getData().getIsUserFollowing() == 0) {
                                        isUserFollowed = AppState.isDarkTheme;
                                    } else if (response.body().getData().getIsUserFollowing() == 1) {
                                        isUserFollowed = AppState.isNotificationsEnabled;
                                    }

                                    // Both follow buttons show the same text, chosen from
                                    // isFollowing, so the expanded and collapsed headers always
                                    // agree.
                                    if (isFollowing) {
                                        followButton.setText(getResources().getString(R.string.str_unfollow));
                                        followButtonCollapsed.setText(getResources().getString(R.string.str_unfollow));
                                    } else {
                                        followButton.setText(getResources().getString(R.string.str_follow));
                                        followButtonCollapsed.setText(getResources().getString(R.string.str_follow));
                                    }

                                    if (isUserFollowed) {
                                        followUserButton.setImageResource(R.drawable.right_48);
                                    } else {
                                        followUserButton.setImageResource(R.drawable.plus_48);
                                    }

                                    // Any non-zero getIsMyBoard means the viewer owns the board,
                                    // and the owner or viewer controls switch immediately.
                                    isOwnBoard = response.body().getData().getIsMyBoard() != 0;
                                    setOwnerControlsVisible(isOwnBoard);

                                    // A private board seen by someone other than its owner is not
                                    // shown: the screen toasts, returns RESULT_OK with isRefresh
                                    // true so the caller reloads, and closes. The owner sees a
                                    // private board normally.
                                    if (!isOwnBoard && response.body().getData().getIsPrivate().equals("Y")) {
                                        toastHelper.showToast(getResources().getString(R.string.this_board_is_private));
                                        Intent intent = new Intent();
                                        intent.putExtra("isRefresh", true);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    } else {
                                        // The non-owner branch fills the owner's avatar, full
                                        // name, username and last-updated date, and records the
                                        // board id, title, privacy and owner username used by the
                                        // follow handlers. The owner branch fills only the board
                                        // fields and records ownedBoardId and ownedBoardTitle.
                                        if (!isOwnBoard) {
                                            ownerUsername = response.body().getData().getUsername();
                                            // boardId is set only here; this is what lets the
                                            // follow buttons' handler act, since it does nothing
                                            // while the field is null.
                                            Activity_NewBoardDetail.this.boardId = String.valueOf(response.body().getData().getBoardId());
                                            boardTitle = String.valueOf(response.body().getData().getBoardName());
                                            boardPrivacy = String.valueOf(response.body().getData().getIsPrivate());

                                            new ImageLoader(activity, response.body().getData().getUserImage(), userPic, "100", "100", 1, 0);
                                            usernameText.setText(response.body().getData().getFullName());
                                            userName.setText(response.body().getData().getUsername());
                                            dateUpdatedText.setText(response.body().getData().getLastUpdated());

                                            // The board image is loaded into the large logo, then
                                            // as the app bar background, then into the small
                                            // collapsed logo below.
                                            new ImageLoader(activity, response.body().getData().getBoardImage(), boardLogo, "240", "240", 0, 2);
                                            new ImageLoader(activity, response.body().getData().getBoardImage(), appBar, collapsingToolbar);

                                            boardNameText.setText(response.body().getData().getBoardName());
                                            // The follower count arrives as text, so only the
                                            // exact string 1 is singular: 1 gives 1 FOLLOWER,
                                            // while 0 or 12 give 0 FOLLOWERS or 12 FOLLOWERS. The
                                            // collapsed header repeats the same choice.
                                            if (response.body().getData().getFollowersCount().equals("1")) {
                                                followCountText.setText(response.body().getData().getFollowersCount() + " FOLLOWER");
                                            } else {
                                                followCountText.setText(response.body().getData().getFollowersCount() + " FOLLOWERS");
                                            }

                                            new ImageLoader(activity, response.body().getData().getBoardImage(), boardLogoCollapsed, "100", "100", 0, 2);
                                            boardNameCollapsed.setText(response.body().getData().getBoardName());
                                            if (response.body().getData().getFollowersCount().equals("1")) {
                                                followCountCollapsed.setText(response.body().getData().getFollowersCount() + " FOLLOWER");
                                            } else {
                                                followCountCollapsed.setText(response.body().getData().getFollowersCount() + " FOLLOWERS");
                                            }

                                            // The listener captures this response, so a tap opens
                                            // the profile of the owner from the header that set
                                            // it, passing the username and image link as extras;
                                            // offline it only toasts.
                                            userDetailsLayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (AppHelper.isNetworkConnected(Activity_NewBoardDetail.this)) {
                                                        Intent intent = new Intent(Activity_NewBoardDetail.this, Activity_UserProfile_New.class);
                                                        intent.putExtra("username", response.body().getData().getUsername());
                                                        intent.putExtra("ImageLink", response.body().getData().getUserImage());
                                                        startActivity(intent);
                                                    } else {
                                                        toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                                    }
                                                }
                                            });
                                        } else {
                                            ownedBoardId = String.valueOf(response.body().getData().getBoardId());
                                            ownedBoardTitle = String.valueOf(response.body().getData().getBoardName());
                                            boardPrivacy = String.valueOf(response.body().getData().getIsPrivate());

                                            new ImageLoader(activity, response.body().getData().getBoardImage(), boardLogo, "240", "240", 0, 2);
                                            new ImageLoader(activity, response.body().getData().getBoardImage(), appBar, collapsingToolbar);

                                            boardNameText.setText(response.body().getData().getBoardName());
                                            if (response.body().getData().getFollowersCount().equals("1")) {
                                                followCountText.setText(response.body().getData().getFollowersCount() + " FOLLOWER");
                                            } else {
                                                followCountText.setText(response.body().getData().getFollowersCount() + " FOLLOWERS");
                                            }

                                            new ImageLoader(activity, response.body().getData().getBoardImage(), boardLogoCollapsed, "100", "100", 0, 2);
                                            boardNameCollapsed.setText(response.body().getData().getBoardName());
                                            if (response.body().getData().getFollowersCount().equals("1")) {
                                                followCountCollapsed.setText(response.body().getData().getFollowersCount() + " FOLLOWER");
                                            } else {
                                                followCountCollapsed.setText(response.body().getData().getFollowersCount() + " FOLLOWERS");
                                            }
                                        }

                                        // The episode count is numeric here: 1 is singular and any
                                        // other value, 0 included, is plural. fetchEpisodes later
                                        // replaces this label when page 1 holds episodes.
                                        if (response.body().getData().getEpisodeCount() == 1) {
                                            episodeCountText.setText(response.body().getData().getEpisodeCount() + " EPISODE");
                                        } else {
                                            episodeCountText.setText(response.body().getData().getEpisodeCount() + " EPISODES");
                                        }

                                        // Every successful header load empties the list, clears
                                        // the local board list table and restarts paging at page
                                        // 1, so a reload after a follow or rename never duplicates
                                        // rows.
                                        episodes.clear();
                                        episodesAdapter.notifyDataSetChanged();
                                        boardDatabase.clearBoardList();

                                        currentPage = 1;
                                        // Page 1 goes out only after the header succeeds; the
                                        // progress dialog stays up until the episode response
                                        // dismisses it.
                                        fetchEpisodes(apiToken, Integer.parseInt(boardIdString));
                                    }
                                } else {
                                    String message = response.body().getMessage();
                                    toastHelper.showToast(message);
                                    progressDialog.dismiss();
                                }
                            } else {
                                dismissProgress();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<BoardDetailResponse2> call, @NonNull Throwable error) {
                            // A network failure only dismisses the dialog; the header keeps
                            // whatever it showed before.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
        } else {
            toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
            dismissProgress();
        }
    }

    // Follow a board via API
    private void followBoard(String apiToken, int boardId) {
        // Reads access_token from the session right before the call; the apiToken argument carries
        // the api_token value. The caller has already shown progressDialog, which the callback
        // dismisses first.
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        apiService.followBoard(FIELDS_NO, FIELDS_NO, accessToken, apiToken, String.valueOf(boardId))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        JsonObject payload = response.body();
                        assert payload != null;
                        // On success the server's message is toasted. If the screen was opened
                        // from the boards screen it returns a refresh result and closes; otherwise
                        // the header reloads, which also reloads page 1, and the feed fragment
                        // refreshes when it exists.
                        if (payload != null && payload.get("status").getAsBoolean()) {
                            String message = payload.get("message").getAsString();
                            toastHelper.showToast(message);

                            if (calledFromBoardsActivity) {
                                Intent intent = new Intent();
                                intent.putExtra("isRefresh", true);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                // The reload uses the boardId field from the non-owner branch, the
                                // only branch whose follow buttons are visible.
                                fetchBoardDetails(apiToken, Activity_NewBoardDetail.this.boardId);
                                if (Activity_Main.getFeedFragment() != null) {
                                    Activity_Main.getFeedFragment().refresh();
                                }
                            }
                        } else {
                            toastHelper.showToast("");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    // Unfollow a board via API
    private void unfollowBoard(String apiToken, int boardId) {
        // Follows the same steps as followBoard, except that success does not refresh the feed
        // fragment and a network failure also toasts the error message.
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        apiService.unfollowBoard(FIELDS_NO, FIELDS_NO, accessToken, apiToken, String.valueOf(boardId))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        JsonObject payload = response.body();
                        assert payload != null;
                        if (payload != null && payload.get("status").getAsBoolean()) {
                            String message = payload.get("message").getAsString();
                            toastHelper.showToast(message);

                            if (calledFromBoardsActivity) {
                                Intent intent = new Intent();
                                intent.putExtra("isRefresh", true);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                fetchBoardDetails(apiToken, Activity_NewBoardDetail.this.boardId);
                            }
                        } else {
                            toastHelper.showToast("");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error) {
                        Activity_NewBoardDetail.this.toastHelper.showToast("" + error.getMessage());
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    // Follow a user (board owner) via API
    private void followUser(String apiToken, String username) {
        // Unlike the board calls, this shows no progress dialog and uses Toast directly; success
        // leads to the same close-or-reload choice as the board calls.
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        apiService.followUser(FIELDS_NO, FIELDS_NO, accessToken, apiToken, username)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        JsonObject payload = response.body();
                        assert payload != null;
                        if (payload != null && payload.get("status").getAsBoolean()) {
                            String message = payload.get("message").getAsString();
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

                            if (calledFromBoardsActivity) {
                                Intent intent = new Intent();
                                intent.putExtra("isRefresh", true);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                // boardId here is the activity field from the non-owner branch,
                                // since this method has no parameter of that name.
                                fetchBoardDetails(apiToken, boardId);
                            }
                        } else {
                            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error) {
                        toastHelper.showToast("" + error.getMessage());
                    }
                });
    }

    // Unfollow a user (board owner) via API
    private void unfollowUser(String apiToken, String username) {
        // Runs only with a non-null activity and a network connection; it creates and shows its
        // own progress dialog, replacing the field, and the callbacks dismiss that instance.
        if (activity != null) {
            if (AppHelper.isNetworkConnected(activity)) {
                progressDialog = new CustomProgressDialog(activity);
                progressDialog.show();

                HashMap<String, String> user = sessionManager.getUserData();
                accessToken = user.get("access_token");
                apiService.unfollowUser(FIELDS_NO, FIELDS_NO, accessToken, apiToken, username)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // A null body is ignored apart from the dismissed dialog.
                                // Otherwise the server's message is toasted on both outcomes, and
                                // success adds the same close-or-reload choice as the other follow
                                // calls.
                                if (response.body() != null) {
                                    boolean status = response.body().get("status").getAsBoolean();
                                    String message = response.body().get("message").getAsString();
                                    if (status) {
                                        toastHelper.showToast(message);

                                        if (calledFromBoardsActivity) {
                                            Intent intent = new Intent();
                                            intent.putExtra("isRefresh", true);
                                            setResult(Activity.RESULT_OK, intent);
                                            finish();
                                        } else {
                                            fetchBoardDetails(apiToken, boardId);
                                        }
                                    } else {
                                        toastHelper.showToast(message);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
            } else {
                toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        }
    }

    // Fetch episodes of the board (paged)
    private void fetchEpisodes(String apiToken, int boardId) {
        // Requests the page numbered by currentPage at call time, for the given board id. A
        // non-empty page appends its episodes to the list and to the local board list table; an
        // empty page shows the empty-state text.
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        apiService.getBoardEpisodesPaged(FIELDS_NO, FIELDS_NO, accessToken, apiToken,
                        String.valueOf(boardId), currentPage)
                .enqueue(new Callback<EpisodeListResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<EpisodeListResponse> call, @NonNull Response<EpisodeListResponse> response) {
                        // The bottom spinner hides on every response, whether or not it succeeded.
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // A false status or missing data adds nothing, but the dialog is still
                            // dismissed below.
                            if (response.body().getStatus() && response.body().getData() != null) {
                                int size = response.body().getData().getEpisodes().size();
                                if (size > 0) {
                                    // Totals update only from non-empty pages, so maxPages keeps
                                    // its last value when a page comes back empty.
                                    totalEpisodeCount = response.body().getData().getTotalCount();
                                    maxPages = response.body().getData().getTotalPages();

                                    for (int i = 0; i < size; i++) {
                                        int episodeId = response.body().getData().getEpisodes().get(i).getEpisodeId();
                                        int showId = response.body().getData().getEpisodes().get(i).getShowId();
                                        String title = response.body().getData().getEpisodes().get(i).getTitle();
                                        String audioUrl = (String) response.body().getData().getEpisodes().get(i).getAudioUrl();
                                        String showName = response.body().getData().getEpisodes().get(i).getShowName();
                                        String image = response.body().getData().getEpisodes().get(i).getImage();
                                        String duration = (String) response.body().getData().getEpisodes().get(i).getDuration();
                                        int likeCount = response.body().getData().getEpisodes().get(i).getLikeCount();
                                        int commentCount = response.body().getData().getEpisodes().get(i).getCommentCount();
                                        String dateCreated = response.body().getData().getEpisodes().get(i).getDateCreated();

                                        // Only the first episode of each page can start a
                                        // thumbnail download, and only when no file named after
                                        // its show id exists yet; bindEpisode later reads that
                                        // file. For a first episode of show 57, the task saves
                                        // 57.png.
                                        if (i == 0) {
                                            if (!getFileStreamPath(showId + ".png").exists()) {
                                                new ImageDownloadTask().execute(new String[]{image, String.valueOf(showId)});
                                            }
                                        }

                                        // The ninth argument is i, the index within this page, so
                                        // on page 2 it starts again at 0 rather than continuing
                                        // the list's positions.
                                        PostDetails postDetails = new PostDetails(
                                                episodeId, showId, title, audioUrl, showName, image, duration,
                                                String.valueOf(1), i, likeCount, commentCount, dateCreated);
                                        episodes.add(postDetails);

                                        // The same episode also goes into the local board list
                                        // table, which the header reload and likeEpisode clear
                                        // before refetching.
                                        EpisodeEntity episodeEntity = new EpisodeEntity(
                                                episodeId, title, showId, showName, image, duration, audioUrl, 1,
                                                likeCount, commentCount);
                                        boardDatabase.insertBoardListEpisode(episodeEntity);
                                    }

                                    // One full refresh after the loop covers every row appended
                                    // from this page.
                                    episodesAdapter.notifyDataSetChanged();
                                    // Only page 1 rewrites the count label, using the total from
                                    // the paged response rather than the header's count.
                                    if (currentPage == 1) {
                                        episodeCountText.setText(totalEpisodeCount + " Episodes");
                                    }
                                } else {
                                    showEmptyState();
                                }
                            }

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<EpisodeListResponse> call, @NonNull Throwable error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    // Populate owner menu items and actions
    private void showOwnerMenu(View anchor) {
        // Offline the menu does not open and no message is shown.
        if (AppHelper.isNetworkConnected(activity)) {
            PopupMenu popup = new PopupMenu(Activity_NewBoardDetail.this, anchor);
            popup.inflate(R.menu.menu_my_boards);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Delete and rename both pass ownedBoardId and ownedBoardTitle from the owner
                    // branch of the header; rename also passes the current privacy text so its
                    // switch can start in the matching state.
                    switch (item.getItemId()) {
                        case R.id.delete:
                            showDeleteBoardDialog(
                                    getResources().getString(R.string.removeBoardDialogTitleText),
                                    getResources().getString(R.string.removeBoardDialogDataText),
                                    ownedBoardId,
                                    ownedBoardTitle,
                                    getResources().getString(R.string.dialogOkCancelOkButtonText),
                                    getResources().getString(R.string.dialogOkCancelCancelButtonText));
                            break;

                        case R.id.edit:
                            showRenameBoardDialog(
                                    getResources().getString(R.string.editBoardDialogTitleText),
                                    getResources().getString(R.string.editBoardDialogDataText),
                                    ownedBoardId,
                                    ownedBoardTitle,
                                    boardPrivacy,
                                    getResources().getString(R.string.dialogOkCancelOkButtonText),
                                    getResources().getString(R.string.dialogOkCancelCancelButtonText));
                            break;
                    }
                    return false;
                }
            });
            popup.show();
        }
    }

    // Compute spacing decoration for grid
    private int getDecorationSpacing() {
        // applyDimension scales dp by the display density, and 0 dp scales to 0 on every display,
        // so this returns 0 and the decoration adds no gap.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    @Override
    public void onClick(View v) {
        // Both follow buttons need boardId, which only the non-owner header branch sets; before
        // that response arrives, or on an owned board, a tap does nothing.
        switch (v.getId()) {
            case R.id.btn_follow_collapsed:
                if (boardId != null) {
                    toggleFollow(Integer.parseInt(boardId), boardTitle);
                }
                break;

            case R.id.btn_follow:
                if (boardId != null) {
                    toggleFollow(Integer.parseInt(boardId), boardTitle);
                }
                break;

            // Opens the playlist editor with the intent's board id, the name now on screen,
            // privacy reduced to Y or N where anything other than Y counts as N, and the shared
            // flag fixed to N.
            case R.id.imgB_edit:
                startActivity(new Intent(this, Activity_EditPlaylist.class)
                        .putExtra(AppState.playlistBoardIdExtra, Integer.parseInt(boardIdString))
                        .putExtra(AppState.playlistBoardNameExtra, boardNameText.getText().toString())
                        .putExtra(AppState.playlistBoardPrivateExtra, "Y".equals(boardPrivacy) ? "Y" : "N")
                        .putExtra(AppState.playlistBoardSharedExtra, "N"));
                break;

            case R.id.imgB_followUser:
                // The token is read again from a fresh session object at tap time, not taken from
                // the field.
                String apiToken = new UserSession(activity).getUserData().get("api_token");
                // ownerUsername is null until a non-owner header arrives and stays null for an
                // owned board, so the icon then only toasts.
                if (ownerUsername == null || ownerUsername.equals("")) {
                    toastHelper.showToast("Unable to get user details");
                } else if (isUserFollowed) {
                    showUnfollowUserDialog(
                            getResources().getString(R.string.unfollowUserDialogTitleText),
                            getResources().getString(R.string.unfollowUserDialogDataText),
                            ownerUsername,
                            getResources().getString(R.string.dialogOkCancelOkButtonTextYES),
                            getResources().getString(R.string.dialogOkCancelCancelButtonText));
                } else {
                    followUser(apiToken, ownerUsername);
                }
                break;
        }
    }

    // Follow the board, or ask before unfollowing it
    private void toggleFollow(int boardId, String boardName) {
        // Both paths show the progress dialog created by loadBoard. Following calls the API at
        // once; unfollowing first asks for confirmation, and that dialog's cancel button dismisses
        // the progress again.
        if (isFollowing) {
            progressDialog.show();
            confirmUnfollowBoard(boardId, boardName);
        } else {
            progressDialog.show();
            followBoard(apiToken, Integer.parseInt(String.valueOf(boardId)));
        }
    }

    // Unfollow confirmation dialog wrapper
    private void confirmUnfollowBoard(int boardId, String boardName) {
        // The title string starts the question and boardName is highlighted after it in the
        // confirmation text.
        showConfirmBoardDialog(
                getResources().getString(R.string.unfollowBoardDialogTitleText),
                getResources().getString(R.string.unfollowBoardDialogDataText),
                boardId,
                boardName,
                getResources().getString(R.string.dialogOkCancelOkButtonTextYES),
                getResources().getString(R.string.dialogOkCancelCancelButtonText));
    }

    // Confirmation dialog for unfollowing a board
    private void showConfirmBoardDialog(String dialogTitle, String dialogData, int boardId, String boardName, String positiveText, String negativeText) {
        // Built on the same add-board layout as the other dialogs: the heading and data lines are
        // hidden, the EditText is filled but hidden, and a separate content view shows the
        // question. Cancelability is taken from AppState.isAutoPlayEnabled.
        this.dialog = new Dialog(this.activity);
        this.dialog.setCancelable(AppState.isAutoPlayEnabled);
        this.dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView dialogImage = (ImageView) this.dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView dialogHeading = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dialogData2 = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText newBoardName = (EditText) this.dialog.findViewById(R.id.etAddNewBoard);
        TextView positiveButton = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView negativeButton = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView content = (TextView) this.dialog.findViewById(R.id.txt_content);

        dialogImage.setImageResource(0);
        dialogHeading.setText(dialogTitle);
        dialogData2.setText(dialogData);
        dialogHeading.setVisibility(View.GONE);
        dialogData2.setVisibility(View.GONE);

        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);

        this.fontHelper.applySemiBoldFont(dialogHeading);
        this.fontHelper.applySansRegularFont(dialogData2);
        this.fontHelper.applySansRegularFont(newBoardName);
        this.fontHelper.applySemiBoldFont(positiveButton);
        this.fontHelper.applySemiBoldFont(negativeButton);
        this.fontHelper.applySansRegularFont(content);

        // Question text with the board name highlighted
        String text = dialogTitle + " " + boardName + " ?";
        // The hidden EditText gets the question without the space before the question mark; it is
        // this hidden copy that the positive button checks for emptiness.
        newBoardName.setText(dialogTitle + " " + boardName + "?");
        newBoardName.setEnabled(false);
        newBoardName.setBackground(null);
        newBoardName.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);

        Spannable wordToSpan = new SpannableString(text);
        // The span runs from the end of the title to one past the combined title and name length,
        // covering the space and the name. With title Unfollow, 8 characters, and name Jazz, the
        // text is Unfollow Jazz ? and characters 8 to 13, the text " Jazz", turn blue.
        wordToSpan.setSpan(new ForegroundColorSpan(Color.BLUE), dialogTitle.length(),
                (dialogTitle + boardName).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(wordToSpan, TextView.BufferType.SPANNABLE);
        // ScrollingMovementMethod lets a long question scroll inside the content view instead of
        // being cut off.
        content.setMovementMethod(new ScrollingMovementMethod());

        // Confirm unfollow
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hidden EditText holds the question, so the empty check passes whenever title
                // or name has text; the network check then gates the request, and a fresh
                // api_token is read for it.
                if (toastHelper.isEmpty(newBoardName)) {
                    toastHelper.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else if (!AppHelper.isNetworkConnected(activity)) {
                    toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    String token = new UserSession(activity).getUserData().get("api_token");
                    unfollowBoard(token, boardId);
                    dialog.dismiss();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel also dismisses the progress dialog that toggleFollow showed before
                // opening this confirmation.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Ensure progress dialog dismissed
    private void dismissProgress() {
        // Checks for null first, so it can run from onDestroy or an early failure path even when
        // no dialog was ever created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, then the receiver registered in
        // onCreate is unregistered; Android throws IllegalArgumentException when unregistering a
        // receiver that is not registered.
        dismissProgress();
        unregisterReceiver(finishReceiver);
        super.onDestroy();
        // System.gc only asks the runtime for a collection; the runtime may ignore it.
        System.gc();
    }

    // Confirmation dialog for unfollowing the board owner
    private void showUnfollowUserDialog(String dialogTitle, String dialogData, String username, String positiveText, String negativeText) {
        // Same layout and highlighting as showConfirmBoardDialog, with the username in place of
        // the board name. Cancel here only closes the dialog, since no progress dialog is shown
        // before this one opens.
        this.dialog = new Dialog(this.activity);
        this.dialog.setCancelable(AppState.isAutoPlayEnabled);
        this.dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView dialogImage = (ImageView) this.dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView dialogHeading = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dialogData2 = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText newBoardName = (EditText) this.dialog.findViewById(R.id.etAddNewBoard);
        TextView positiveButton = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView negativeButton = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView content = (TextView) this.dialog.findViewById(R.id.txt_content);

        dialogImage.setImageResource(0);
        dialogHeading.setText(dialogTitle);
        dialogData2.setText(dialogData);
        dialogHeading.setVisibility(View.GONE);
        dialogData2.setVisibility(View.GONE);

        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);

        this.fontHelper.applySemiBoldFont(dialogHeading);
        this.fontHelper.applySansRegularFont(dialogData2);
        this.fontHelper.applySansRegularFont(newBoardName);
        this.fontHelper.applySemiBoldFont(positiveButton);
        this.fontHelper.applySemiBoldFont(negativeButton);
        this.fontHelper.applySansRegularFont(content);

        // Question text with the username highlighted
        String text = dialogTitle + " " + username + " ?";
        newBoardName.setText(dialogTitle + " " + username + "?");
        newBoardName.setEnabled(false);
        newBoardName.setBackground(null);
        newBoardName.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);

        Spannable wordToSpan = new SpannableString(text);
        // With title Unfollow and username user42, the text is Unfollow user42 ? and characters 8
        // to 15, the text " user42", turn blue.
        wordToSpan.setSpan(new ForegroundColorSpan(Color.BLUE), dialogTitle.length(),
                (dialogTitle + username).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(wordToSpan, TextView.BufferType.SPANNABLE);
        content.setMovementMethod(new ScrollingMovementMethod());

        // Confirm unfollow
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toastHelper.isEmpty(newBoardName)) {
                    toastHelper.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else if (!AppHelper.isNetworkConnected(activity)) {
                    toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    String token = new UserSession(activity).getUserData().get("api_token");
                    // unfollowUser creates and shows its own progress dialog, so none is shown
                    // here.
                    unfollowUser(token, username);
                    dialog.dismiss();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Rename board dialog with privacy toggle
    private void showRenameBoardDialog(String dialogTitle, String dialogData, String boardId, String boardName, String privacy, String okText, String cancelText) {
        // A one-element array lets the switch listener, an inner class, change a value that the
        // positive button later reads. It starts from the privacy stored locally for this board
        // id, not from the privacy argument.
        final String[] isPrivate = {boardDatabase.getMyBoardPrivacy(boardId)};

        this.dialog = new Dialog(this.activity);
        this.dialog.setCancelable(AppState.isAutoPlayEnabled);
        this.dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView dialogImage = (ImageView) this.dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView dialogHeading = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dialogData2 = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText newBoardName = (EditText) this.dialog.findViewById(R.id.etAddNewBoard);
        TextView positiveButton = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView negativeButton = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelCancel);
        SwitchCompat privateSwitch = (SwitchCompat) this.dialog.findViewById(R.id.scBoardType);

        // The privacy switch, kept hidden by the other dialogs on this layout, is shown here.
        privateSwitch.setVisibility(View.VISIBLE);

        dialogImage.setImageResource(0);
        dialogHeading.setText(dialogTitle);
        dialogData2.setText(dialogData);
        positiveButton.setText(okText);
        negativeButton.setText(cancelText);

        this.fontHelper.applySemiBoldFont(dialogHeading);
        this.fontHelper.applySansRegularFont(dialogData2);
        this.fontHelper.applySansRegularFont(newBoardName);
        this.fontHelper.applySemiBoldFont(positiveButton);
        this.fontHelper.applySemiBoldFont(negativeButton);

        // Listen to privacy toggle
        privateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means private, stored as Y; unchecked means public, stored as N.
                if (isChecked) {
                    isPrivate[0] = "Y";
                } else {
                    isPrivate[0] = "N";
                }
            }
        });

        // Initialize toggle based on existing privacy
        if (privacy.equals("Y")) {
            // The listener is attached first, so a setChecked call that changes the switch also
            // rewrites isPrivate[0]. If the switch is already in that state, or privacy is neither
            // Y nor N, isPrivate[0] keeps the locally stored value.
            privateSwitch.setChecked(true);
        }

        if (privacy.equals("N")) {
            privateSwitch.setChecked(false);
        }

        // Prefill the current board name
        newBoardName.setText(boardName);
        // The cursor moves to the end of the prefilled name so typing continues after it.
        newBoardName.setSelection(newBoardName.getText().length());

        // Confirm positive (Rename) action
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name is refused with a toast. Otherwise the trimmed name, the chosen
                // privacy and a fresh api_token go to updateBoardDetails, and the dialog closes
                // without waiting for the response.
                if (toastHelper.isEmpty(newBoardName)) {
                    toastHelper.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else if (!AppHelper.isNetworkConnected(activity)) {
                    toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    String s = newBoardName.getText().toString().trim();
                    String token = new UserSession(activity).getUserData().get("api_token");
                    updateBoardDetails(token, s, boardId, isPrivate[0]);
                    dialog.dismiss();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Confirmation dialog for deleting the board
    private void showDeleteBoardDialog(String dialogTitle, String dialogData, String boardId, String boardName, String okText, String cancelText) {
        // Shows the board name in a disabled EditText without background, so it reads as plain
        // text; unlike the unfollow dialogs, the heading and data lines stay visible.
        this.dialog = new Dialog(this.activity);
        this.dialog.setCancelable(AppState.isAutoPlayEnabled);
        this.dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView dialogImage = (ImageView) this.dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView dialogHeading = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dialogData2 = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText newBoardName = (EditText) this.dialog.findViewById(R.id.etAddNewBoard);
        TextView positiveButton = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView negativeButton = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelCancel);

        dialogImage.setImageResource(0);
        dialogHeading.setText(dialogTitle);
        dialogData2.setText(dialogData);

        positiveButton.setText(okText);
        negativeButton.setText(cancelText);

        this.fontHelper.applySemiBoldFont(dialogHeading);
        this.fontHelper.applySansRegularFont(dialogData2);
        this.fontHelper.applySansRegularFont(newBoardName);
        this.fontHelper.applySemiBoldFont(positiveButton);
        this.fontHelper.applySemiBoldFont(negativeButton);

        newBoardName.setText(boardName);
        newBoardName.setEnabled(false);
        newBoardName.setBackground(null);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name check only refuses a board whose name is empty; the text itself cannot
                // be edited here.
                if (toastHelper.isEmpty(newBoardName)) {
                    toastHelper.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else if (!AppHelper.isNetworkConnected(activity)) {
                    toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    String s = newBoardName.getText().toString().trim();
                    new UserSession(activity).getUserData();
                    // deleteBoard gets the apiToken field set in onCreate, and the trimmed name
                    // only for its success toast.
                    deleteBoard(apiToken, s, boardId);
                    dialog.dismiss();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // API call to update a board's name and privacy
    private void updateBoardDetails(String apiToken, String boardName, String boardId, String isPrivate) {
        // Replaces progressDialog with a new instance. On success it reloads the header with
        // ownedBoardId, refreshes the boards fragment when it exists, and sets hasChanges so
        // leaving the screen returns a refresh result.
        progressDialog = new CustomProgressDialog(activity);
        progressDialog.show();
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        // The two empty strings fill request fields that this screen never sets.
        apiService.updateBoard(FIELDS_NO, FIELDS_NO, accessToken, apiToken, boardName, "", boardId, isPrivate, "")
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            JsonObject payload = response.body();
                            if (payload.get("status").getAsBoolean()) {
                                fetchBoardDetails(apiToken, ownedBoardId);
                                if (Activity_Main.getBoardsFragment() != null) {
                                    Activity_Main.getBoardsFragment().refresh();
                                }
                                hasChanges = true;
                            } else {
                                String message = payload.get("message").getAsString();
                                toastHelper.showToast(message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error) {
                        progressDialog.dismiss();
                    }
                });
    }

    // API call to delete a board
    private void deleteBoard(String apiToken, String boardName, String boardId) {
        // Sends only the board id; boardName is used for the success toast, so deleting Jazz shows
        // Jazz Removed.
        progressDialog = new CustomProgressDialog(activity);
        progressDialog.show();
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        apiService.deleteBoard(FIELDS_NO, FIELDS_NO, accessToken, apiToken, boardId)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            JsonObject payload = response.body();
                            if (payload.get("status").getAsBoolean()) {
                                toastHelper.showToast(boardName + " Removed");
                                // hasChanges is set before onBackPressed so the caller receives
                                // RESULT_OK with isRefresh true as this screen closes.
                                hasChanges = true;
                                onBackPressed();
                            } else {
                                String message = payload.get("message").getAsString();
                                toastHelper.showToast(message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error) {
                        progressDialog.dismiss();
                    }
                });
    }

    // Remove episode from board dialog flow
    private void showRemoveEpisodeDialog(String dialogTitle, String dialogData, String positiveText, String negativeText, PostDetails episode, int position) {
        // The content view shows the episode's name as the question; position is the adapter
        // position captured when the row was bound.
        this.dialog = new Dialog(this.activity);
        this.dialog.setCancelable(AppState.isAutoPlayEnabled);
        this.dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView dialogImage = (ImageView) this.dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView dialogHeading = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dialogData2 = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText newBoardName = (EditText) this.dialog.findViewById(R.id.etAddNewBoard);
        TextView positiveButton = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView negativeButton = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView content = (TextView) this.dialog.findViewById(R.id.txt_content);

        dialogImage.setImageResource(0);
        dialogHeading.setText(dialogTitle);
        dialogData2.setText(dialogData);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);

        this.fontHelper.applySemiBoldFont(dialogHeading);
        this.fontHelper.applySansRegularFont(dialogData2);
        this.fontHelper.applySansRegularFont(newBoardName);
        this.fontHelper.applySemiBoldFont(positiveButton);
        this.fontHelper.applySemiBoldFont(negativeButton);

        newBoardName.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        content.setText(episode.getEpisodeName());

        content.setMovementMethod(new ScrollingMovementMethod());

        // Confirm positive (Remove) action
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppHelper.isNetworkConnected(activity)) {
                    toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    // The board id comes from ownedBoardId, set by the owner header branch; the
                    // remove item only appears in row menus while isOwnBoard is true.
                    String boardId = Activity_NewBoardDetail.this.ownedBoardId;
                    String episodeId = String.valueOf(episode.getEpisodeId());
                    String episodeTitle = String.valueOf(episode.getEpisodeName());
                    String token = new UserSession(activity).getUserData().get("api_token");
                    // Logs the board id, episode id, title and position at error level under the
                    // tag remove_episode.
                    Log.e("remove_episode", boardId + " / " + episodeId + " / " + episodeTitle + " / " + position);
                    removeEpisodeFromBoard(token, boardId, episodeId, episodeTitle, position);
                    dialog.dismiss();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Capture activity result to set hasChanges
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 401 with an isRefresh extra set to true marks changes; every other
        // result is ignored.
        if (requestCode == 401) {
            if (data != null && data.getBooleanExtra("isRefresh", false)) {
                hasChanges = true;

            }
        }
    }

    // API call to remove episode from a board
    private void removeEpisodeFromBoard(String apiToken, String boardId, String episodeId, String episodeTitle, int position) {
        progressDialog = new CustomProgressDialog(activity);
        progressDialog.show();
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        // Replaces progressDialog with a new instance and sends the board and episode ids; the
        // dialog is dismissed on every response or failure.
        apiService.removeEpisodeFromBoard(FIELDS_NO, FIELDS_NO, accessToken, apiToken, boardId, episodeId)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        progressDialog.dismiss();
                        // Only a successful HTTP response is read; a false status toasts the
                        // server's message and leaves the list unchanged.
                        if (response.isSuccessful()) {
                            JsonObject data = response.body();
                            if (data.get("status").getAsBoolean()) {
                                toastHelper.showToast(episodeTitle + " Removed");

                                // The row goes by the position given to the dialog. The full
                                // refresh after notifyItemRemoved rebinds every row, so the
                                // positions captured by their listeners match the shorter list.
                                episodes.remove(position);
                                episodesAdapter.notifyItemRemoved(position);
                                episodesAdapter.notifyDataSetChanged();

                                // The boards fragment refreshes when it exists, and hasChanges
                                // asks the caller to reload when this screen closes.
                                if (Activity_Main.getBoardsFragment() != null) {
                                    Activity_Main.getBoardsFragment().refresh();
                                }

                                hasChanges = true;

                            } else {
                                String message = data.get("message").getAsString();
                                toastHelper.showToast(message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error) {
                        progressDialog.dismiss();
                    }
                });
    }

    // Like or unlike an episode, then reload the episodes
    private void likeEpisode(String episodeId) {
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        // The same call serves both like and dislike; the menu only changes the label. On success
        // the list and local table are cleared and page 1 is fetched again so rows show the new
        // state; later pages come back only as the user scrolls.
        apiService.likeEpisode(FIELDS_NO, FIELDS_NO, accessToken, apiToken, episodeId)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        JsonObject payload = response.body();
                        assert payload != null;
                        if (payload != null && payload.get("status").getAsBoolean()) {
                            String message = payload.get("message").getAsString();
                            toastHelper.showToast(message);

                            episodes.clear();
                            episodesAdapter.notifyDataSetChanged();

                            boardDatabase.clearBoardList();

                            currentPage = 1;
                            fetchEpisodes(apiToken, Integer.parseInt(boardIdString));
                        } else {
                            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error) {
                        toastHelper.showToast("" + error.getMessage());
                    }
                });
    }

    // Add an episode via the API and store it locally
    private void addEpisodeToBoard(String apiToken, int episodeId) {
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        // Adds the episode to the queue through addEpisodeToQueue with the action add, then
        // mirrors it in the local queue table.
        apiService.addEpisodeToQueue(FIELDS_NO, FIELDS_NO, accessToken, apiToken, "add", episodeId)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        JsonObject payload = response.body();
                        assert payload != null;
                        if (payload != null && payload.get("status").getAsBoolean()) {
                            String message = payload.get("message").getAsString();
                            // An already_added value of 0 means a new entry, whose fields are read
                            // from the data object; any other value only toasts the server's
                            // message.
                            if (payload.get("already_added").getAsInt() == 0) {
                                JsonObject episode = payload.getAsJsonObject("data");

                                int episodeId = episode.get("id").getAsInt();
                                int showId = episode.get("show_id").getAsInt();

                                String title = episode.get("title").getAsString();
                                String showName = episode.get("show_name").getAsString();
                                String image = episode.get("image").getAsString();
                                String audioFile = episode.get("audio_file").getAsString();

                                int likeCount = episode.get("like_count").getAsInt();
                                int commentCount = episode.get("comment_count").getAsInt();
                                // duration stays an empty string when the key is absent; otherwise
                                // it takes the element's JSON text form.
                                String duration = "";
                                if (episode.get("duration") != null) {
                                    duration = episode.get("duration").toString();
                                }
                                String like = episode.get("like").getAsString();

                                // Any local queue row with the same id is deleted first so the
                                // insert below leaves one row per episode.
                                if (boardDatabase.getQueueEpisodesByEpisodeId(episodeId).size() != 0) {
                                    boardDatabase.deleteQueueEpisode(episodeId);
                                }

                                // The like field is compared as text: only true stores the liked
                                // flag as 1, anything else stores 0.
                                if (like.equals("true")) {
                                    EpisodeRecord episodeRecord = new EpisodeRecord(
                                            episodeId, title, showId, showName, image, duration, audioFile, "", 1,
                                            likeCount, commentCount, "0", 0);
                                    boardDatabase.insertQueueEpisode(episodeRecord);
                                } else {
                                    EpisodeRecord episodeRecord = new EpisodeRecord(
                                            episodeId, title, showId, showName, image, duration, audioFile, "", 0,
                                            likeCount, commentCount, "0", 0);
                                    boardDatabase.insertQueueEpisode(episodeRecord);
                                }

                                toastHelper.showToast(message);
                                // AppState.queueCount goes up by one for each new entry, and the
                                // queue fragment refreshes when it exists.
                                AppState.queueCount++;
                                if (Activity_Main.getQueueFragment() != null) {
                                    Activity_Main.getQueueFragment().refresh();
                                }
                            } else {
                                toastHelper.showToast(message);
                            }
                        } else {
                            toastHelper.showToast("");
                        }

                        // The dialog shown for action 1 of EpisodeAudioCheckTask is dismissed
                        // after every response, whatever its status.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    // Handle Up navigation back behavior
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The Up item goes through onBackPressed so a pending refresh result is kept.
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Show list, hide empty text
    private void showEpisodeList() {
        episodesList.setVisibility(View.VISIBLE);
        noEpisodesText.setVisibility(View.GONE);
    }

    /**
     * Hides the list and shows the empty text; showEpisodeList reverses it at the start of each
     * header load.
     */
    private void showEmptyState() {
        episodesList.setVisibility(View.GONE);
        noEpisodesText.setVisibility(View.VISIBLE);
    }

    // Return to previous screen when back pressed
    @Override
    public void onBackPressed() {
        // Both branches finish the screen; RESULT_OK with isRefresh true is set only when
        // hasChanges is true, otherwise this method sets no result.
        if (hasChanges) {
            Intent intent = new Intent();
            intent.putExtra("isRefresh", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    // Persist downloaded bitmap to file storage
    private void saveBitmap(Context context, Bitmap bitmap, String filename) {
        if (bitmap == null) {
            return;
        }
        try {
            // openFileOutput with MODE_PRIVATE writes into the app's private files directory, the
            // same place getFileStreamPath looks up by name, and replaces an older file of that
            // name.
            FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            // PNG is lossless, so the quality argument of 100 has no effect. A null bitmap from a
            // failed download returned above, before the file was opened.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            // Any write failure is only printed; no error reaches the user.
            e.printStackTrace();
        }
    }

    // Async image downloader
    private class ImageDownloadTask extends AsyncTask {
        private final String taskName = "DownloadImage";
        /**
         * Show id passed as the second parameter. The background step sets it and onPostExecute
         * reads it to name the file.
         */
        String name = "";

        @Override
        protected Object doInBackground(Object[] images) {
            // Receives the String array of image URL and show id passed by fetchEpisodes.
            return downloadInBackground((String[]) images);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveImage((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url, String episodeName) {
            Bitmap bitmap = null;
            try {
                // Appends w=240 and h=240 as query parameters to the image URL before opening it.
                URL link = new URL(url + "?w=240&h=240");
                InputStream is = link.openStream(); // throws an IOException
                // decodeStream returns null for data it cannot decode, and any exception is
                // printed with null returned; saveBitmap skips a null bitmap.
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap downloadInBackground(String... images) {
            name = images[1];
            return downloadBitmap(images[0], name);
        }

        protected void saveImage(Bitmap bitmap) {
            // Saved as the show id plus .png, for example 57.png, the name that fetchEpisodes and
            // bindEpisode look for.
            saveBitmap(Activity_NewBoardDetail.this, bitmap, "" + name + ".png");
        }
    }

    // Follow redirects of the episode URL, then download it if reachable
    class EpisodeUrlCheckTask extends AsyncTask {
        /**
         * The connection lives in a field so each redirect step replaces it. status records the
         * outcome for onPostExecute: 1 reachable, -1 not found, 0 anything else.
         */
        HttpURLConnection connection;
        int status = 0;

        EpisodeUrlCheckTask() {
            // The constructor runs on the main thread when the menu creates the task, so showing
            // the dialog here is allowed; onEpisodeChecked dismisses it.
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] posts) {
            return probeEpisodeUrl((PostDetails[]) posts);
        }

        @Override
        protected void onPostExecute(Object result) {
            onEpisodeChecked((PostDetails) result);
        }

        protected PostDetails probeEpisodeUrl(PostDetails... params) {
            URL url;
            try {
                if (!params[0].getAudioUrl().contains("https")) {
                    String updatedUrl = params[0].getAudioUrl().replace("http", "http");
                    params[0].setAudioUrl(updatedUrl);
                }

                url = new URL(params[0].getAudioUrl());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // setFollowRedirects is a static method of HttpURLConnection, so calling it
                // through this instance turns off automatic redirects for every connection created
                // afterwards in the process, including those of EpisodeAudioCheckTask.
                connection.setFollowRedirects(false);
                connection.setDoInput(true);
                connection.connect();

                // Redirects are followed by hand up to three times, on 302, 301, 303 or 307, each
                // time opening the Location header's URL with GET. A chain of 302, 302, 200 ends
                // with status 1; a fourth redirect is not followed and ends with status 0.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM ||
                        connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER || connection.getResponseCode() == 307) {

                    url = new URL(connection.getHeaderField("Location"));
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();

                    if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM ||
                            connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER || connection.getResponseCode() == 307) {

                        url = new URL(connection.getHeaderField("Location"));
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        connection.connect();

                        if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM ||
                                connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER || connection.getResponseCode() == 307) {

                            url = new URL(connection.getHeaderField("Location"));
                            connection = (HttpURLConnection) url.openConnection();
                            connection.setRequestMethod("GET");
                            connection.connect();
                        }
                    }
                }

                // Logs the final response code and headers at error level under the tag response.
                Log.e("response", connection.getResponseCode() + " / " + connection.getHeaderFields());
                // Only 200 counts as reachable and only 404 as not found; any IOException,
                // including one from a bad Location, gives 0.
                if (connection.getResponseCode() == 200) {
                    status = 1;
                } else if (connection.getResponseCode() == 404) {
                    status = -1;
                } else {
                    status = 0;
                }
            } catch (IOException e) {
                status = 0;
            }

            return params[0];
        }

        protected void onEpisodeChecked(PostDetails postDetails) {
            // A reachable episode goes to AppHelper's download queue with a toast, while -1 and 0
            // show different error toasts; the dialog is dismissed in every case.
            if (status == 1) {
                toastHelper.showToast(getResources().getString(R.string.episode_will_be_downloaded));
                toastHelper.addToDownloadQueue(postDetails);
            } else if (status == -1) {
                toastHelper.showToast(getString(R.string.str_episode_download_error_notFound));
            } else {
                toastHelper.showToast(getString(R.string.str_episode_download_error));
            }

            progressDialog.dismiss();
        }
    }

    // Verify audio URL and then open player (play) or other actions
    class EpisodeAudioCheckTask extends AsyncTask {
        HttpURLConnection connection;
        int status = 0;
        /**
         * actionType picks what follows a reachable probe: 0 plays, 1 adds to the queue, 2 opens
         * the board picker, and 3 likes or unlikes.
         */
        int actionType;

        EpisodeAudioCheckTask(int actionType) {
            progressDialog.show();
            this.actionType = actionType;
        }

        @Override
        protected Object doInBackground(Object[] posts) {
            return probeEpisodeAudio((PostDetails[]) posts);
        }

        @Override
        protected void onPostExecute(Object result) {
            onAudioChecked((PostDetails) result);
        }

        protected PostDetails probeEpisodeAudio(PostDetails... params) {
            URL url;
            try {
                // A single GET with no redirect following. Only a 404 or an IOException counts as
                // failure, so a redirect or a server error still counts as reachable.
                url = new URL(params[0].getAudioUrl());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setFollowRedirects(false);
                connection.setDoInput(true);
                connection.connect();

                if (connection.getResponseCode() == 404) {
                    status = -1;
                } else {
                    status = 1;
                }
            } catch (IOException e) {
                status = -1;
            }

            return params[0];
        }

        protected void onAudioChecked(PostDetails result) {
            // Once the background step has run, status is always 1 or -1.
            if (status == 1) {
                progressDialog.dismiss();

                if (actionType == 0) {
                    // Notify previous activities to finish
                    Intent episodeIntent = new Intent("episode_finish");
                    // Each broadcast carries an action that other screens can listen for, as this
                    // one listens for board_finish; finish is called after each.
                    sendBroadcast(episodeIntent);
                    finish();

                    Intent discoverIntent = new Intent("discover_finish");
                    sendBroadcast(discoverIntent);
                    finish();

                    Intent notificaitonsIntent = new Intent("notification_finish");
                    sendBroadcast(notificaitonsIntent);
                    finish();

                    // Adjust Activity_Main fragments
                    if (Activity_Main.getHomeFragment() != null) {
                        // Each Activity_Main fragment that currently exists gets a fixed bottom
                        // padding; a null getter skips that fragment.
                        Activity_Main.getHomeFragment().setBottomPadding(180);
                    }

                    if (Activity_Main.getDiscoverFragment() != null) {
                        Activity_Main.getDiscoverFragment().setBottomPadding(180);
                    }

                    if (Activity_Main.getQueueFragment() != null) {
                        Activity_Main.getQueueFragment().setBottomPadding(340);
                    }

                    if (Activity_Main.getFeedFragment() != null) {
                        Activity_Main.getFeedFragment().setBottomPadding(320);
                    }

                    if (Activity_Main.getBoardsFragment() != null) {
                        Activity_Main.getBoardsFragment().setBottomPadding(320);
                    }

                    // Decide whether to continue or load new session
                    AppState.visibleItemCount = 0;
                    // Marks the board as the playback source: durationSeconds is 1, every other flag is
                    // 0, and currentPosition is the row index.
                    AppState.currentPosition = Activity_NewBoardDetail.this.clickedPosition;
                    AppState.durationSeconds = 1;
                    AppState.queuePosition = 0;
                    AppState.isFromQueue = 0;
                    AppState.bufferedSeconds = 0;

                    // The episode id saved in EpisodeSession decides the case. The same id keeps
                    // the saved session and sets pageSize 0. A different id clears the session,
                    // saves this episode and sets pageSize 1. No saved id saves this episode with
                    // its like value and sets pageSize 1.
                    String lastEpisodeId = episodeSession.getEpisode().get("episode_id");

                    if (lastEpisodeId != null) {
                        if (lastEpisodeId.equals(String.valueOf(result.getEpisodeId()))) {
                            AppState.selectedEpisodeIndex = result.getEpisodeId();
                            AppState.pageSize = 0;
                        } else {
                            episodeSession.clear();
                            String title = result.getEpisodeName();
                            String uid = String.valueOf(result.getEpisodeId());
                            String image = result.getImage();
                            String showName = result.getShowName();
                            String showId = String.valueOf(result.getShowId());
                            String audioFile = String.valueOf(result.getAudioUrl());
                            String duration = String.valueOf(result.getDuration());
                            result.getLike();

                            String likeCount = String.valueOf(result.getLikeCount());
                            String commentCount = String.valueOf(result.getCommentCount());

                            // The fixed strings fill the same positions in every save in this
                            // file; this branch passes 0 where the no-saved-id branch passes the
                            // like value.
                            episodeSession.saveEpisodeWithoutShareLink(title, uid, image, showName, showId, audioFile, duration,
                                    "0", String.valueOf(4), "0",
                                    "0", likeCount, commentCount, "0", audioFile);

                            AppState.pageSize = 1;
                        }

                        AppState.lastPlayedEpisodeId = result.getEpisodeId();
                    } else {
                        AppState.pageSize = 1;
                        AppState.selectedEpisodeIndex = result.getEpisodeId();

                        String title = result.getEpisodeName();
                        String uid = String.valueOf(result.getEpisodeId());
                        String image = result.getImage();
                        String showName = result.getShowName();
                        String showId = String.valueOf(result.getShowId());
                        String audioFile = String.valueOf(result.getAudioUrl());
                        String duration = String.valueOf(result.getDuration());
                        String like = result.getLike();
                        String likeCount = String.valueOf(result.getLikeCount());
                        String commentCount = String.valueOf(result.getCommentCount());

                        episodeSession.saveEpisodeWithoutShareLink(title, uid, image, showName, showId, audioFile, duration,
                                "0", String.valueOf(4), "0", like, likeCount, commentCount,
                                "0", audioFile);

                        AppState.lastPlayedEpisodeId = result.getEpisodeId();
                    }

                    // Store playback origin info
                    AppState.maxRetryAttempts = 1;
                    AppState.themeIndex = 1;
                    // selectedCategory holds the intent's board id, and selectedLanguage is 1 for
                    // an owned board and 0 otherwise.
                    AppState.selectedCategory = String.valueOf(boardIdString);

                    if (isOwnBoard) {
                        AppState.selectedLanguage = "1";
                    } else {
                        AppState.selectedLanguage = "0";
                    }

                    // onBackPressed closes the screen, returning a refresh result only if
                    // hasChanges is set.
                    onBackPressed();
                } else if (actionType == 3) {
                    // Action 3 sends the like request; its success clears the list and reloads
                    // page 1.
                    likeEpisode(String.valueOf(result.getEpisodeId()));
                } else if (actionType == 1) {
                    // Action 1 shows the dialog and calls addEpisodeToBoard, which queues the
                    // episode, with a fresh api_token read from the session.
                    if (boardDatabase.getQueueEpisodesByEpisodeId(result.getEpisodeId()).size() != 0) {
                        progressDialog.show();
                        String token = sessionManager.getUserData().get("api_token");
                        addEpisodeToBoard(token, result.getEpisodeId());
                    } else {
                        progressDialog.show();
                        String token = sessionManager.getUserData().get("api_token");
                        addEpisodeToBoard(token, result.getEpisodeId());
                    }
                } else if (actionType == 2) {
                    progressDialog.show();
                    // Action 2 stores the episode's id and title before fetchPlaylists, whose
                    // response opens the picker with them.
                    Activity_NewBoardDetail.this.selectedEpisodeId = String.valueOf(result.getEpisodeId());
                    Activity_NewBoardDetail.this.selectedEpisodeTitle = result.getEpisodeName();
                    episodesAdapter.fetchPlaylists(Activity_NewBoardDetail.this.apiToken);
                }
            } else if (status == -1) {
                // A 404 or a network error dismisses the dialog and shows the not-found toast,
                // whatever the action.
                progressDialog.dismiss();
                toastHelper.showToast(getString(R.string.str_episode_download_error_notFound));
            }
        }
    }

    // RecyclerView adapter to render episodes
    class EpisodesAdapter extends RecyclerView.Adapter {

        private final Context context;
        /**
         * The activity's own list object, not a copy, so appends and clears made by the activity
         * appear here after each notify call.
         */
        private final List<PostDetails> episodes;

        private EpisodesAdapter(Context context, List<PostDetails> episodes) {
            this.context = context;
            this.episodes = episodes;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same card layout; viewType is not read.
            return createEpisodeHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createEpisodeHolder returns only EpisodeViewHolder instances.
            bindEpisode((EpisodeViewHolder) holder, position);
        }

        @NonNull
        public EpisodeViewHolder createEpisodeHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_recommendedepisodes, parent, false);
            return new EpisodeViewHolder(itemView);
        }

        public void bindEpisode(@NonNull final EpisodeViewHolder holder, final int position) {
            // episode is taken once per bind and captured, along with position, by every listener
            // below, so both refer to the row as it was when bound.
            final PostDetails episode = episodes.get(position);

            Activity_NewBoardDetail.this.fontHelper.applySansRegularFont(holder.episodeNameText);
            Activity_NewBoardDetail.this.fontHelper.applySemiBoldFont(holder.showNameText);
            Activity_NewBoardDetail.this.fontHelper.applySansRegularFont(holder.durationText);

            // Prefer cached local image; else lazy-load remote image
            try {
                // A show thumbnail saved by ImageDownloadTask is preferred and read through
                // AppHelper; otherwise the image URL is loaded remotely at 150 by 150. Any
                // exception is printed and the thumbnail is left as it was.
                if (getFileStreamPath(episode.getShowId() + ".png").exists()) {
                    holder.thumbnail
                            .setImageBitmap(Activity_NewBoardDetail.this.toastHelper
                                    .loadInternalImage(Activity_NewBoardDetail.this, episode.getShowId() + ".png"));
                } else {
                    new ImageLoader(context, episodes.get(position).getImage(),
                            holder.thumbnail, "150", "150", 0, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.episodeNameText.setText(episodes.get(position).getEpisodeName());
            holder.showNameText.setText(episodes.get(position).getShowName());

            // Duration display
            if (episode.getDuration() != null) {
                // A null duration or the text 0 makes the duration view invisible, which keeps its
                // space in the row.
                if (!episode.getDuration().equals("0")) {
                    holder.durationText.setText(episodes.get(position).getDuration());
                } else {
                    holder.durationText.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.durationText.setVisibility(View.INVISIBLE);
            }

            // Click opens playback
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without an audio URL the tap only toasts. With one, an episode that has a
                    // local download plays at once without a network probe; any other episode
                    // first goes through EpisodeAudioCheckTask with action 0.
                    if (episode.getAudioUrl() != null) {
                        // The overall download count is checked before the per-episode count; with
                        // no downloads at all, the probe path runs.
                        if (boardDatabase.getDownloadCount() > 0) {
                            if (boardDatabase.getDownloadCountByEpisodeId(episode.getEpisodeId()) > 0) {
                                // Finish other activities to open player context
                                Intent episodeIntent = new Intent("episode_finish");
                                sendBroadcast(episodeIntent);
                                finish();

                                Intent discoverIntent = new Intent("discover_finish");
                                sendBroadcast(discoverIntent);
                                finish();

                                Intent notificaitonsIntent = new Intent("notification_finish");
                                sendBroadcast(notificaitonsIntent);
                                finish();

                                // Update Activity_Main fragments
                                if (Activity_Main.getHomeFragment() != null) {
                                    Activity_Main.getHomeFragment().setBottomPadding(180);
                                }

                                if (Activity_Main.getDiscoverFragment() != null) {
                                    Activity_Main.getDiscoverFragment().setBottomPadding(180);
                                }

                                if (Activity_Main.getQueueFragment() != null) {
                                    Activity_Main.getQueueFragment().setBottomPadding(340);
                                }

                                if (Activity_Main.getFeedFragment() != null) {
                                    Activity_Main.getFeedFragment().setBottomPadding(320);
                                }

                                if (Activity_Main.getBoardsFragment() != null) {
                                    Activity_Main.getBoardsFragment().setBottomPadding(320);
                                }

                                // Decide continue vs. new session according to last played id
                                AppState.visibleItemCount = 0;
                                // The row index goes straight into AppState.currentPosition here;
                                // the probed path takes it from clickedPosition instead.
                                AppState.currentPosition = position;
                                AppState.durationSeconds = 1;
                                AppState.queuePosition = 0;
                                AppState.isFromQueue = 0;
                                AppState.bufferedSeconds = 0;

                                String lastEpisodeId = episodeSession.getEpisode().get("episode_id");

                                if (lastEpisodeId != null) {
                                    if (lastEpisodeId.equals(String.valueOf(episode.getEpisodeId()))) {
                                        AppState.selectedEpisodeIndex = episode.getEpisodeId();
                                        AppState.pageSize = 0;
                                    } else {
                                        episodeSession.clear();
                                        String title = episode.getEpisodeName();
                                        String uid = String.valueOf(episode.getEpisodeId());
                                        String image = episode.getImage();
                                        String showName = episode.getShowName();
                                        String showId = String.valueOf(episode.getShowId());
                                        String audioFile = String.valueOf(episode.getAudioUrl());
                                        String duration = String.valueOf(episode.getDuration());

                                        // In this branch the like, like count and comment count
                                        // are all saved as 0, whereas the task's matching branch
                                        // saves the real counts.
                                        episodeSession.saveEpisodeWithoutShareLink(title, uid, image, showName, showId, audioFile,
                                                duration, "0", String.valueOf(4), "0", "0",
                                                "0", "0", "0", audioFile);
                                        AppState.pageSize = 1;
                                    }

                                    AppState.lastPlayedEpisodeId = episode.getEpisodeId();
                                } else {
                                    AppState.pageSize = 1;
                                    AppState.selectedEpisodeIndex = episode.getEpisodeId();

                                    String title = episode.getEpisodeName();
                                    String uid = String.valueOf(episode.getEpisodeId());
                                    String image = episode.getImage();
                                    String showName = episode.getShowName();
                                    String showId = String.valueOf(episode.getShowId());
                                    String audioFile = String.valueOf(episode.getAudioUrl());
                                    String duration = String.valueOf(episode.getDuration());
                                    String like = episode.getLike();
                                    String likeCount = String.valueOf(episode.getLikeCount());
                                    String commentCount = String.valueOf(episode.getCommentCount());

                                    episodeSession.saveEpisodeWithoutShareLink(title, uid, image, showName, showId, audioFile, duration,
                                            "0", String.valueOf(4), "0", like,
                                            likeCount, commentCount, "0", audioFile);

                                    AppState.lastPlayedEpisodeId = episode.getEpisodeId();
                                }

                                AppState.maxRetryAttempts = 1;
                                AppState.themeIndex = 1;
                                AppState.selectedCategory = String.valueOf(boardIdString);
                                if (isOwnBoard) {
                                    AppState.selectedLanguage = "1";
                                } else {
                                    AppState.selectedLanguage = "0";
                                }

                                onBackPressed();
                            } else {
                                // clickedPosition is set before the task starts, since its
                                // callback reads it after the probe.
                                clickedPosition = position;
                                new EpisodeAudioCheckTask(0).execute(new PostDetails[]{episode});
                            }
                        } else {
                            clickedPosition = position;
                            new EpisodeAudioCheckTask(0).execute(new PostDetails[]{episode});
                        }
                    } else {
                        toastHelper.showToast("No Valid Audio File Detected..Try Again Later");
                    }
                }
            });

            // Long click opens the episode menu
            holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press runs the menu button's click, so both gestures open the same
                    // menu; returning false leaves the long click unconsumed.
                    holder.ctaButton.performClick();
                    return false;
                }
            });

            // CTA menu handling for episode actions
            holder.ctaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Offline nothing happens. Online, a new progress dialog replaces the field
                    // before the menu opens, so the tasks started from this menu show and dismiss
                    // this instance.
                    if (AppHelper.isNetworkConnected(context)) {
                        progressDialog = new CustomProgressDialog(Activity_NewBoardDetail.this);
                        PopupMenu popup = new PopupMenu(Activity_NewBoardDetail.this, holder.ctaButton);
                        // Menu item ids: 1 view, 2 play, 3 like or dislike, 4 comments, 7 remove
                        // from board for owners, 8 download.
                        popup.getMenu().add(0, 1, 0, R.string.menuItemViewEpisode);
                        popup.getMenu().add(0, 2, 0, R.string.menuItemPlay);

                        // The like text decides the label: true or 1 shows the dislike item, any
                        // other value shows like; both go through the same like request.
                        if (!episodes.get(position).getLike().equals("true") && !episodes.get(position).getLike().equals("1")) {
                            popup.getMenu().add(0, 3, 0, R.string.menuItemLike);
                        } else {
                            popup.getMenu().add(0, 3, 0, R.string.menuItemDislike);
                        }

                        popup.getMenu().add(0, 4, 0, R.string.menuItemComment);

                        if (isOwnBoard) {
                            popup.getMenu().add(0, 7, 0, R.string.menuItemRemoveFromBoard);
                        }

                        popup.getMenu().add(0, 8, 0, R.string.menuItemDownload);
                        popup.show();

                        // One intent serves the view and comments items; each sets
                        // calledByComment, and only view sets an empty image link.
                        final Intent intent = new Intent(Activity_NewBoardDetail.this, Activity_EpisodeDetail.class);

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case 1: // Open episode details
                                        if (AppHelper.isNetworkConnected(Activity_NewBoardDetail.this)) {
                                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            intent.putExtra("episodeId", String.valueOf(episode.getEpisodeId()));
                                            intent.putExtra("calledByComment", false);
                                            intent.putExtra("episodeImageLink", "");
                                            startActivity(intent);
                                        } else {
                                            toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;

                                    case 2: // Play now
                                        // Play is refused only when offline and the episode is not
                                        // downloaded; otherwise it follows the same steps as
                                        // tapping the card.
                                        if (!AppHelper.isNetworkConnected(Activity_NewBoardDetail.this) &&
                                                boardDatabase.getDownloadCountByEpisodeId(episode.getEpisodeId()) <= 0) {
                                            toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                        } else {
                                            if (episode.getAudioUrl() != null) {
                                                if (boardDatabase.getDownloadCount() > 0) {
                                                    if (boardDatabase.getDownloadCountByEpisodeId(episode.getEpisodeId()) > 0) {
                                                        Intent episodeIntent = new Intent("episode_finish");
                                                        sendBroadcast(episodeIntent);
                                                        finish();

                                                        Intent discoverIntent = new Intent("discover_finish");
                                                        sendBroadcast(discoverIntent);
                                                        finish();

                                                        Intent notificaitonsIntent = new Intent("notification_finish");
                                                        sendBroadcast(notificaitonsIntent);
                                                        finish();

                                                        if (Activity_Main.getHomeFragment() != null) {
                                                            Activity_Main.getHomeFragment().setBottomPadding(180);
                                                        }

                                                        if (Activity_Main.getDiscoverFragment() != null) {
                                                            Activity_Main.getDiscoverFragment().setBottomPadding(180);
                                                        }

                                                        if (Activity_Main.getQueueFragment() != null) {
                                                            Activity_Main.getQueueFragment().setBottomPadding(340);
                                                        }

                                                        if (Activity_Main.getFeedFragment() != null) {
                                                            Activity_Main.getFeedFragment().setBottomPadding(320);
                                                        }

                                                        if (Activity_Main.getBoardsFragment() != null) {
                                                            Activity_Main.getBoardsFragment().setBottomPadding(320);
                                                        }

                                                        AppState.visibleItemCount = 0;
                                                        AppState.currentPosition = position;
                                                        AppState.durationSeconds = 1;
                                                        AppState.queuePosition = 0;
                                                        AppState.isFromQueue = 0;
                                                        AppState.bufferedSeconds = 0;

                                                        String lastEpisodeId = episodeSession.getEpisode().get("episode_id");

                                                        if (lastEpisodeId != null) {
                                                            if (lastEpisodeId.equals(String.valueOf(episode.getEpisodeId()))) {
                                                                AppState.selectedEpisodeIndex = episode.getEpisodeId();
                                                                AppState.pageSize = 0;
                                                            } else {
                                                                episodeSession.clear();
                                                                String title = episode.getEpisodeName();
                                                                String uid = String.valueOf(episode.getEpisodeId());
                                                                String image = episode.getImage();
                                                                String showName = episode.getShowName();
                                                                String showId = String.valueOf(episode.getShowId());
                                                                String audioFile = String.valueOf(episode.getAudioUrl());
                                                                String duration = String.valueOf(episode.getDuration());
                                                                episode.getLike();
                                                                String likeCount = String.valueOf(episode.getLikeCount());
                                                                String commentCount = String.valueOf(episode.getCommentCount());

                                                                episodeSession.saveEpisodeWithoutShareLink(title, uid, image, showName, showId,
                                                                        audioFile, duration, "0", String.valueOf(4),
                                                                        "0", "0", likeCount, commentCount,
                                                                        "0", audioFile);
                                                                AppState.pageSize = 1;
                                                            }

                                                            AppState.lastPlayedEpisodeId = episode.getEpisodeId();
                                                        } else {
                                                            AppState.pageSize = 1;
                                                            AppState.selectedEpisodeIndex = episode.getEpisodeId();

                                                            String title = episode.getEpisodeName();
                                                            String uid = String.valueOf(episode.getEpisodeId());
                                                            String image = episode.getImage();
                                                            String showName = episode.getShowName();
                                                            String showId = String.valueOf(episode.getShowId());
                                                            String audioFile = String.valueOf(episode.getAudioUrl());
                                                            String duration = String.valueOf(episode.getDuration());
                                                            String like = episode.getLike();
                                                            String likeCount = String.valueOf(episode.getLikeCount());
                                                            String commentCount = String.valueOf(episode.getCommentCount());

                                                            episodeSession.saveEpisodeWithoutShareLink(title, uid, image, showName, showId, audioFile, duration,
                                                                    "0", String.valueOf(4), "0", like,
                                                                    likeCount, commentCount, "0", audioFile);

                                                            AppState.lastPlayedEpisodeId = episode.getEpisodeId();
                                                        }

                                                        AppState.maxRetryAttempts = 1;
                                                        AppState.themeIndex = 1;
                                                        AppState.selectedCategory = String.valueOf(boardIdString);

                                                        if (isOwnBoard) {
                                                            AppState.selectedLanguage = "1";
                                                        } else {
                                                            AppState.selectedLanguage = "0";
                                                        }

                                                        onBackPressed();
                                                    } else {
                                                        clickedPosition = position;
                                                        new EpisodeAudioCheckTask(0).execute(new PostDetails[]{episode});
                                                    }
                                                } else {
                                                    clickedPosition = position;
                                                    new EpisodeAudioCheckTask(0).execute(new PostDetails[]{episode});
                                                }
                                            } else {
                                                toastHelper.showToast("No Valid Audio File Detected..Try Again Later");
                                            }
                                        }
                                        break;

                                    case 3: // Like/Dislike
                                        if (AppHelper.isNetworkConnected(Activity_NewBoardDetail.this)) {
                                            if (episode.getAudioUrl() != null) {
                                                new EpisodeAudioCheckTask(3).execute(new PostDetails[]{episode});
                                            } else {
                                                toastHelper.showToast("No Valid Audio File Detected..Try Again Later");
                                            }
                                        } else {
                                            toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;

                                    case 4: // Open comments
                                        if (AppHelper.isNetworkConnected(Activity_NewBoardDetail.this)) {
                                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            intent.putExtra("episodeId", String.valueOf(episode.getEpisodeId()));
                                            intent.putExtra("calledByComment", true);
                                            startActivity(intent);
                                        } else {
                                            toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;

                                    case 5:
                                        if (AppHelper.isNetworkConnected(Activity_NewBoardDetail.this)) {
                                            if (episode.getAudioUrl() != null) {
                                                new EpisodeAudioCheckTask(1).execute(new PostDetails[]{episode});
                                            } else {
                                                toastHelper.showToast("No Valid Audio File Detected..Try Again Later");
                                            }
                                        } else {
                                            toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;

                                    case 6: // Add to a board
                                        if (AppHelper.isNetworkConnected(context)) {
                                            if (episode.getAudioUrl() != null) {
                                                new EpisodeAudioCheckTask(2).execute(new PostDetails[]{episode});
                                            } else {
                                                toastHelper.showToast("No Valid Audio File Detected..Try Again Later");
                                            }
                                        } else {
                                            toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;

                                    // Remove passes the episode at the bound position and that
                                    // position itself to the confirmation dialog.
                                    case 7: // Remove from board
                                        showRemoveEpisodeDialog(
                                                getResources().getString(R.string.removeEpisodeDialogTitleText),
                                                getResources().getString(R.string.removeEpisodeDialogDataText),
                                                getResources().getString(R.string.dialogOkCancelOkButtonText),
                                                getResources().getString(R.string.dialogOkCancelCancelButtonText),
                                                episodes.get(position), position);
                                        break;

                                    // Download probes the URL, following up to three redirects,
                                    // through EpisodeUrlCheckTask before queueing the episode.
                                    case 8: // Download
                                        if (AppHelper.isNetworkConnected(context)) {
                                            if (episode.getAudioUrl() != null) {
                                                new EpisodeUrlCheckTask().execute(new PostDetails[]{episode});
                                            } else {
                                                toastHelper.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                }
                                return false;
                            }
                        });

                        popup.show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so the count always matches what the activity has appended
            // or removed.
            return episodes.size();
        }

        // Fetch playlists for add-to-playlist flow
        public void fetchPlaylists(String apiToken) {
            // Lists the user's boards and rebuilds both picker lists from scratch with the
            // placeholder first, then opens the picker for the episode held in selectedEpisodeId
            // and selectedEpisodeTitle.
            HashMap<String, String> userData = sessionManager.getUserData();
            accessToken = userData.get("access_token");

            apiService.getBoardListsSummary(FIELDS_NO, FIELDS_NO, accessToken, apiToken).enqueue(new Callback<MyBoardsResponse>() {
                @Override
                public void onResponse(@NonNull Call<MyBoardsResponse> call, @NonNull Response<MyBoardsResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            playlistIds = new ArrayList<>();
                            playlistNames = new ArrayList<>();

                            // With boards 10 Jazz and 11 Rock, playlistIds becomes 10, 11 and
                            // playlistNames becomes Add New PlayList, Jazz, Rock.
                            int size = response.body().getData().getBoards().size();
                            playlistNames.add("Add New PlayList");

                            if (size > 0) {
                                for (int i = 0; i < size; i++) {
                                    int boardId = response.body().getData().getBoards().get(i).getId();
                                    String boardName = response.body().getData().getBoards().get(i).getBoardName();

                                    playlistIds.add(String.valueOf(boardId));
                                    playlistNames.add(boardName);
                                }
                            }

                            // selectedEpisodeId must hold digits here, since it is parsed to an
                            // int; EpisodeAudioCheckTask sets it from a numeric episode id.
                            showPlaylistPicker(Integer.parseInt(selectedEpisodeId), selectedEpisodeTitle);
                        }
                    }

                    // The dialog is dismissed after any response; a later choice in the picker
                    // shows it again.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<MyBoardsResponse> call, @NonNull Throwable error) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }

        // Picker dialog to select playlist
        private void showPlaylistPicker(int episodeId, String episodeName) {
            // With no boards the picker is skipped and the new playlist dialog opens directly.
            if (playlistIds.size() > 0) {
                new MaterialDialog.Builder(Activity_NewBoardDetail.this)
                        .title(R.string.chooseBoardDialogTitle)
                        .items(playlistNames)
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence
                                    text) {
                                Log.e("which", "" + which);
                                // Index 0 is the placeholder and opens the new playlist dialog.
                                // Any other index n selects playlistIds entry n minus 1 and
                                // playlistNames entry n; with the lists above, picking Jazz at 1
                                // gives id 10 and name Jazz.
                                if (which != 0) {
                                    selectedPlaylistIndex = which;
                                    progressDialog.show();

                                    // The loop stops at the single index equal to n minus 1, which
                                    // acts as a direct lookup.
                                    for (int i = 0; i < playlistIds.size(); i++) {
                                        if (i == selectedPlaylistIndex - 1) {
                                            selectedPlaylistId = playlistIds.get(i);
                                            selectedPlaylistName = playlistNames.get(i + 1);
                                            break;
                                        }
                                    }

                                    if (selectedPlaylistId != null && !selectedPlaylistId.equals("")) {
                                        if (!String.valueOf(episodeId).equals("")) {
                                            addToBoard(selectedPlaylistId, selectedPlaylistName, String.valueOf(episodeId), episodeName);
                                        }
                                    }
                                } else {
                                    showNewPlaylistDialog(
                                            getResources().getString(R.string.addNewBoardDialogTitleText),
                                            getResources().getString(R.string.addNewBoardDialogDataText),
                                            getResources().getString(R.string.dialogOkCancelOkButtonText),
                                            getResources().getString(R.string.dialogOkCancelCancelButtonText));
                                }

                                return true;
                            }

                            // Adds the episode to the chosen board with a fresh access_token and
                            // the activity's apiToken. Success toasts Added to plus the board name
                            // and refreshes the boards fragment when it exists.
                            private void addToBoard(String boardId, String boardTitle, String episodeId, String episodeTitle) {
                                HashMap<String, String> userData = sessionManager.getUserData();
                                accessToken = userData.get("access_token");

                                apiService.addEpisodeToBoard(FIELDS_NO, FIELDS_NO, accessToken, apiToken, boardId, episodeId)
                                        .enqueue(new Callback<JsonObject>() {
                                            @Override
                                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                                if (response.isSuccessful()) {
                                                    JsonObject payload = response.body();
                                                    assert payload != null;
                                                    if (payload.get("status").getAsBoolean()) {
                                                        toastHelper.showToast("Added to " + boardTitle);
                                                        if (Activity_Main.getBoardsFragment() != null) {
                                                            Activity_Main.getBoardsFragment().refresh();
                                                        }
                                                    } else {
                                                        String message = payload.get("message").getAsString();
                                                        toastHelper.showToast(message);
                                                    }
                                                }

                                                // The dialog shown on selection is dismissed after
                                                // any response, successful or not.
                                                progressDialog.dismiss();
                                            }

                                            @Override
                                            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error) {
                                                progressDialog.dismiss();
                                            }
                                        });
                            }
                        }).show();
            } else {
                showNewPlaylistDialog(
                        getResources().getString(R.string.addNewBoardDialogTitleText),
                        getResources().getString(R.string.addNewBoardDialogDataText),
                        getResources().getString(R.string.dialogOkCancelOkButtonText),
                        getResources().getString(R.string.dialogOkCancelCancelButtonText));
            }
        }

        // Create new playlist dialog (with privacy toggle)
        private void showNewPlaylistDialog(String dialogTitle, String dialogData, String okText, String cancelText) {
            // Privacy starts from the current board's privacy text and the switch listener
            // overwrites it; the switch itself is not set from that starting value here.
            final String[] isPrivate = {boardPrivacy};

            dialog = new Dialog(Activity_NewBoardDetail.this);
            dialog.setCancelable(AppState.isAutoPlayEnabled);
            dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
            ImageView dialogImage = (ImageView) dialog.findViewById(R.id.ivDialogOkCancelIcon);
            TextView dialogHeading = (TextView) dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
            TextView dialogData2 = (TextView) dialog.findViewById(R.id.tvDialogOkCancelDataText);
            EditText newBoardName = (EditText) dialog.findViewById(R.id.etAddNewBoard);
            TextView positiveButton = (TextView) dialog.findViewById(R.id.tvDialogOkCancelOk);
            TextView negativeButton = (TextView) dialog.findViewById(R.id.tvDialogOkCancelCancel);
            SwitchCompat privateSwitch = (SwitchCompat) dialog.findViewById(R.id.scBoardType);

            // The privacy switch is made visible, as in the rename dialog, so the new board can be
            // created private.
            privateSwitch.setVisibility(View.VISIBLE);
            dialogImage.setImageResource(0);
            dialogHeading.setText(dialogTitle);
            dialogData2.setText(dialogData);
            positiveButton.setText(okText);
            negativeButton.setText(cancelText);

            fontHelper.applySemiBoldFont(dialogHeading);
            fontHelper.applySansRegularFont(dialogData2);
            fontHelper.applySansRegularFont(newBoardName);
            fontHelper.applySemiBoldFont(positiveButton);
            fontHelper.applySemiBoldFont(negativeButton);

            privateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        isPrivate[0] = "Y";
                    } else {
                        isPrivate[0] = "N";
                    }
                }
            });

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (toastHelper.isEmpty(newBoardName)) {
                        toastHelper.showToast(getResources().getString(R.string.toastEnterBoardName));
                    } else if (!AppHelper.isNetworkConnected(activity)) {
                        toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    } else {
                        String s = newBoardName.getText().toString().trim();
                        String token = new UserSession(activity).getUserData().get("api_token");
                        // createPlaylist gets the trimmed name, the chosen privacy and a fresh
                        // api_token; the dialog closes without waiting for the response.
                        createPlaylist(token, s, isPrivate[0]);
                        dialog.dismiss();
                    }
                }
            });

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        // Create playlist via API
        void createPlaylist(String apiToken, String newPlaylistName, String isPrivate) {
            // Shows the existing progress dialog and calls addBoard with empty strings in two
            // fields; on success the response's data object must carry id, board_name, image,
            // no_of_episodes, last_updated, timestamp and private.
            progressDialog.show();
            HashMap<String, String> userData = sessionManager.getUserData();
            accessToken = userData.get("access_token");
            apiService.addBoard(FIELDS_NO, FIELDS_NO, accessToken, apiToken, newPlaylistName, "", isPrivate, "").enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    progressDialog.dismiss();
                    if (response.body() != null) {
                        JsonObject payload = response.body();
                        if (payload.get("status").getAsBoolean()) {
                            toastHelper.showToast("Playlist Created!");

                            JsonObject data = payload.get("data").getAsJsonObject();

                            // getAsString throws if one of these keys holds JSON null, and get
                            // returns null for a missing key.
                            BoardRecord entity = new BoardRecord(
                                    data.get("id").getAsString(),
                                    data.get("board_name").getAsString(),
                                    data.get("image").getAsString(),
                                    data.get("no_of_episodes").getAsString(),
                                    "0",
                                    data.get("last_updated").getAsString(),
                                    data.get("timestamp").getAsString());
                            entity.setPrivate(data.get("private").getAsString());
                        } else {
                            String message = payload.get("message").getAsString();
                            toastHelper.showToast(message);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error) {
                    toastHelper.showToast("" + error.getMessage());
                    progressDialog.dismiss();
                }
            });
        }

        // ViewHolder for episode row
        class EpisodeViewHolder extends RecyclerView.ViewHolder {
            final CardView cardView;
            final ImageView thumbnail;
            final TextView episodeNameText;
            final TextView showNameText;
            final TextView durationText;
            final ImageButton ctaButton;

            /**
             * Each row view is looked up once when the holder is created, so binding only sets
             * values.
             */
            EpisodeViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imgV_episodesLogo);
                episodeNameText = itemView.findViewById(R.id.txt_episodeName);
                showNameText = itemView.findViewById(R.id.txt_showName);
                durationText = itemView.findViewById(R.id.txt_episode_duration);
                ctaButton = itemView.findViewById(R.id.imgB_ctaEpisode);
                cardView = itemView.findViewById(R.id.cardV_episode);
            }
        }
    }
}
