/*
 * Runs the full-screen player as a bottom sheet dialog: it fills titles, times and artwork from
 * the episode stored in EpisodeSession, lists the playlist in a RecyclerView, and sends button
 * taps either to the transport controls of Activity_Main's static media controller or to a
 * PlayerSheetListener supplied by the host. Playback callbacks from PlaybackCallback then move the
 * seek bar, time labels, play icon and buffering spinner. The static isSheetVisible flag and the
 * Activity_Main.mediaPlayer link let the static notifyBufferProgress reach the live sheet.
 * onCreateDialog must run bindViews before it fills any view, and it registers a cast listener and
 * changes window flags, which onDestroy undoes.
 */
package com.zentalor.android.player;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.ItemActionListener;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.player_media_session.MediaSeekBar;
import com.zentalor.android.player_media_session.PlaybackCallback;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;
import com.zentalor.android.swipe.SwipeTouchCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own adapter listener, playback callback and share listener, so the episode adapter,
 * the media layer and the share dialog all call back into this one instance.
 */
public class PlayerBottomSheet extends BottomSheetDialogFragment implements View.OnTouchListener, ItemActionListener, PlaybackCallback, ShareActionListener {
    /**
     * Static, so it is shared by every instance: onStart sets it, and onStop and onDestroy clear
     * it. onStateChanged2 and notifyBufferProgress read it to drop callbacks that arrive while no
     * sheet is showing.
     */
    public static boolean isSheetVisible = false;
    String apiToken, accessToken;
    TextView playbackSpeedView;
    private ImageButton expandButton;
    private ImageButton commentButton;
    private ProgressBar progressBar;
    private ImageView seekForwardButton;
    private ImageView seekBackButton;
    private MediaSeekBar seekBar;
    private TextView episodeTitleView;
    private TextView showTitleView;
    private TextView upNextView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView episodeLogoView;
    private LinearLayout gradientBg;
    private CoordinatorLayout bottomSheetLayout;
    private ImageView speedSkipButton;
    private ImageButton shareButton;
    private ImageView ctaButton;
    private RelativeLayout showTitleLayout;
    private ImageView settingsButton;
    private CustomProgressDialog loadingDialog;
    private MediaRouteButton mediaRouteButton;
    private BottomSheetBehavior behavior;
    private ImageView discreteButton;
    /**
     * Filled in onCreateDialog from the "discreet_mode" entry of the UserSession data.
     */
    private String discreetMode = "";
    /**
     * These fields start empty and are set by the argument constructor. shareUrl is later replaced
     * when fetchShareUrl gets a successful response.
     */
    String episodeTitle = "", episodeId = "", shareUrl = "", showTitle = "", showName = "", imageUrl = "", episodeType = "", episodeSubtitle = "", commentCount = "";
    View rootView;
    public ImageButton playButton, nextButton, previousButton;
    Activity_Main.EpisodeAdapter adapter;
    private List<PostDetails> episodes;
    private RecyclerView episodeListView;
    /**
     * Mirrors the play icon. It is set when the dialog is built and again in onStateChanged2.
     */
    Boolean playing;
    PlayerSheetListener listener;
    LinearLayout layoutRl;
    LinearLayout playPauseLayout;
    ShareOptionsDialog shareHelper;
    AppHelper appHelper;
    private EpisodeSession playerStore;
    private UserSession prefs;
    private ZentalorApi episodeApi;
    private TextView likeView;
    private TextView commentCountView;
    private LinearLayout nowPlayingLayout;
    /**
     * Read from the "flag" entry of RegisterSession. The share button compares it with "11" on
     * every tap, so it must be non-null by then.
     */
    private String flag;
    LinearLayout headerLayout;
    ImageButton nowPlayingButton;
    /**
     * Unboxed in onCreateDialog. A null value throws inside that method's try block, so the icon
     * and the progress state set there are skipped and the stack trace is printed.
     */
    Boolean autoPlay;
    /**
     * Milliseconds, as last reported by onProgress. refreshTimes and trackPause read these values
     * instead of asking the player.
     */
    public long currentPosition = 0;
    public long totalDuration = 0;
    /**
     * Taken from the "serv_audio_file" entry of the stored episode by bindEpisodeDetails and
     * refreshNowPlaying. Its length and content decide which share options and menu items are
     * offered.
     */
    private String audioUrl = "";
    /**
     * -1 means no snapshot was taken (below API 21), and onDestroy then leaves the window flags
     * alone.
     */
    private int savedWindowFlags = -1;
    /**
     * Kept so that onDestroy can unregister it from the shared CastContext. The anonymous listener
     * holds a reference to this fragment.
     */
    private CastStateListener castStateListener;

    public PlayerBottomSheet() {

    }

    /**
     * Arguments reach the fragment only through this constructor. When the system recreates the
     * fragment it uses the no-argument constructor, so these fields keep their defaults and the
     * static mediaPlayer link is not set.
     */
    @SuppressLint("ValidFragment")
    public PlayerBottomSheet(String episodeTitle, String episodeId, String shareUrl,
                             String showTitle, String showName, String imageUrl, String episodeType,
                             String episodeSubtitle, String commentCount, Boolean autoPlay, PlayerSheetListener listener) {
        this.episodeTitle = episodeTitle;
        this.episodeId = episodeId;
        this.shareUrl = shareUrl;
        this.showTitle = showTitle;
        this.showName = showName;
        this.imageUrl = imageUrl;
        this.episodeType = episodeType;
        this.episodeSubtitle = episodeSubtitle;
        this.commentCount = commentCount;
        this.autoPlay = autoPlay;
        this.listener = listener;
        // Publishes this instance through a static field. notifyBufferProgress reaches the sheet
        // through it, and onDestroy sets it back to null.
        Activity_Main.mediaPlayer = this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog in its
        // onCreateDialog.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        rootView = View.inflate(getContext(), R.layout.player_bottom_sheet_frag, null);
        bottomSheetDialog.setContentView(rootView);

        // A transparent window background leaves the inflated layout's own background, which
        // bindEpisodeDetails may replace with the blurred artwork, as the only thing drawn.
        bottomSheetDialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        // On API 21 and up the activity window leaves fullscreen and draws under a translucent
        // status bar while the sheet is shown; onDestroy puts the window's flags back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the three bits named in onDestroy's mask are later restored from this snapshot.
            // All other flags are left as they are at that time.
            savedWindowFlags = getActivity().getWindow().getAttributes().flags;
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // setContentView wraps the inflated view in the sheet container, so the parent of rootView
        // is the view that carries the BottomSheetBehavior.
        behavior = BottomSheetBehavior.from((View) rootView.getParent());
        episodes = new ArrayList<>();
        prefs = new UserSession(getActivity());
        // appHelper must exist before bindEpisodeDetails runs, because that method uses it to
        // parse durations and image file names.
        appHelper = new AppHelper(getActivity());
        loadingDialog = new CustomProgressDialog(getActivity());
        episodeApi = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);

        // Must come before bindEpisodeDetails, the autoPlay block and setupEpisodeList. Each of
        // them writes to view fields that are only looked up here.
        bindViews(rootView);
        HashMap<String, String> discreetData = prefs.getUserData();
        discreetMode = discreetData.get("discreet_mode");
        RegisterSession registerSession = new RegisterSession(getActivity());
        HashMap<String, String> userData = registerSession.getRegistrationData();
        flag = userData.get("flag");
        bindEpisodeDetails();
        try {
            // Both branches hide the spinner. The clickRequested check below runs last, so it
            // decides whether the spinner finally shows.
            if (autoPlay) {
                playButton.setImageResource(R.drawable.pause_white);
                hideProgress();
                playing = true;
            } else {
                hideProgress();
                playButton.setImageResource(R.drawable.play_white);
                playing = false;
            }
            Activity_Main.log("oncreate Dialog " + Activity_Main.clickRequested);
            // When Activity_Main.clickRequested is set, the spinner replaces the play and pause
            // controls. onProgress also stops moving the seek bar while this flag is set.
            if (Activity_Main.clickRequested) {
                showProgress();
            } else {
                hideProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Besides building the list, this starts the share-URL request for the episodeId passed to
        // the constructor.
        setupEpisodeList(rootView);
        // Any settling state is turned straight into hidden, and hidden dismisses the dialog. A
        // drag that is let go therefore closes the sheet instead of settling at another height.
        // collapseAfterDelay also ends here through STATE_HIDDEN.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // The speed button and the settings button below both open PlayerSettingActivity.
        speedSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingsIntent = new Intent(getActivity(), PlayerSettingActivity.class);
                getActivity().startActivity(settingsIntent);
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingsIntent = new Intent(getActivity(), PlayerSettingActivity.class);
                getActivity().startActivity(settingsIntent);
            }
        });

        // CastButtonFactory connects the route button to the Cast framework's device picker. The
        // button's first visibility comes from the layout unless devices are already found.
        mediaRouteButton = bottomSheetDialog.findViewById(R.id.media_route_button);
        CastButtonFactory.setUpMediaRouteButton(getActivity().getApplicationContext(), mediaRouteButton);
        // The shared CastContext is stored on Activity_Main. onDestroy uses the same static
        // reference to remove the listener.
        Activity_Main.castContext = CastContext.getSharedInstance(getActivity());
        if (Activity_Main.castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE)
            mediaRouteButton.setVisibility(View.VISIBLE);

        // Keeps the route button in step with device discovery: it is hidden when no devices are
        // available and shown for any other cast state.
        Activity_Main.castContext.addCastStateListener(castStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int newState) {
                if (newState == CastState.NO_DEVICES_AVAILABLE)
                    mediaRouteButton.setVisibility(View.GONE);
                else {
                    if (mediaRouteButton.getVisibility() == View.GONE) {
                        mediaRouteButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        return bottomSheetDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        isSheetVisible = true;
        // Runs on every start, so the sheet always reopens fully expanded.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before onCreateDialog builds the dialog, for the MY_DIALOG theme
        // to apply to it.
        setStyle(STYLE_NORMAL, R.style.MY_DIALOG);
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this, buffering and play-state callbacks are ignored until the next onStart.
        isSheetVisible = false;
    }

    /**
     * Reads the API tokens, loads the playlist through a fresh Activity_Main instance that also
     * owns the inner EpisodeAdapter, and passes this sheet to the adapter as its
     * ItemActionListener. Row actions therefore arrive in onItemBound, onPositionSelected and
     * onDismiss.
     */
    private void setupEpisodeList(View view) {
        prefs = new UserSession(getActivity());
        HashMap<String, String> userData = prefs.getUserData();
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");
        episodeListView = (RecyclerView) view.findViewById(R.id.episode_list_recycle);
        // With nested scrolling off, drags inside the list are not sent as nested scrolls to the
        // parent bottom sheet behavior.
        episodeListView.setNestedScrollingEnabled(false);
        episodes = new Activity_Main().loadPlaylist(getActivity());
        adapter = new Activity_Main().new EpisodeAdapter(getActivity(), episodes, this, apiToken);
        // A grid with a span count of 1 lays the episodes out as one column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        episodeListView.setLayoutManager(mLayoutManager);
        // dividerSpacing gives 0 pixels, so the decoration adds no gap between rows.
        episodeListView.addItemDecoration(new SpacingItemDecoration(dividerSpacing()));
        episodeListView.setItemAnimator(new DefaultItemAnimator());
        episodeListView.setAdapter(adapter);
        // Swipe gestures on rows are attached only when AppState.swipeMode is 1.
        // SwipeTouchCallback drives the same adapter.
        if (AppState.swipeMode == 1) {
            SwipeTouchCallback callback = new SwipeTouchCallback(adapter);
            ItemTouchHelper itemTouchhelper = new ItemTouchHelper(callback);
            itemTouchhelper.attachToRecyclerView(episodeListView);
        }
        episodeListView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        mLayoutManager.scrollToPosition(0);
        refreshEpisodeList();
        fetchShareUrl(apiToken, episodeId);
    }

    public void refreshEpisodeList() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Converts 0 dp to pixels, which is 0 on every screen density, and rounds the result.
     */
    private int dividerSpacing() {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    /**
     * Only passes the result on to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void bindViews(View view) {
        seekBar = (MediaSeekBar) view.findViewById(R.id.songProgressBar);
        // The seek bar is tied to whatever controller and listener Activity_Main holds at the
        // moment the views are bound.
        seekBar.attachController(Activity_Main.mediaController, Activity_Main.mediaListener);
        episodeTitleView = (TextView) view.findViewById(R.id.txt_episode_title);
        showTitleView = (TextView) view.findViewById(R.id.txt_show_title);
        upNextView = (TextView) view.findViewById(R.id.txt_upNext);
        nowPlayingLayout = (LinearLayout) view.findViewById(R.id.txt_now_playing);
        episodeLogoView = (ImageView) view.findViewById(R.id.imgV_episodesLogo);
        gradientBg = (LinearLayout) view.findViewById(R.id.linear_gradientBg);
        bottomSheetLayout = (CoordinatorLayout) view.findViewById(R.id.bottomSheet);
        playButton = (ImageButton) view.findViewById(R.id.imgB_play_control);
        nextButton = (ImageButton) view.findViewById(R.id.imgB_next_control);
        previousButton = (ImageButton) view.findViewById(R.id.imgB_previous_control);
        seekForwardButton = (ImageView) view.findViewById(R.id.imgB_seek_forward);
        seekBackButton = (ImageView) view.findViewById(R.id.imgB_seek_back);
        expandButton = (ImageButton) view.findViewById(R.id.imgB_showDetails_expand);
        currentTimeView = (TextView) view.findViewById(R.id.txt_episode_currentTime);
        totalTimeView = (TextView) view.findViewById(R.id.txt_episode_totalTime);
        progressBar = view.findViewById(R.id.progressB_playpause_expanded);
        showTitleLayout = view.findViewById(R.id.episodeShowTitle);
        settingsButton = (ImageView) view.findViewById(R.id.imgB_settings_lower);
        speedSkipButton = (ImageView) view.findViewById(R.id.imgB_speed_skip_silence);
        commentButton = (ImageButton) view.findViewById(R.id.imgB_comment);
        shareButton = (ImageButton) view.findViewById(R.id.imgB_share);
        ctaButton = (ImageView) view.findViewById(R.id.imgB_ctaEpisode);
        playbackSpeedView = (TextView) view.findViewById(R.id.playbackSpeed);
        discreteButton = (ImageView) view.findViewById(R.id.imgv_discrete);
        likeView = (TextView) view.findViewById(R.id.txt_like);
        commentCountView = (TextView) view.findViewById(R.id.txt_comment);
        episodeListView = (RecyclerView) view.findViewById(R.id.episode_list_recycle);
        headerLayout = view.findViewById(R.id.player_header_bg);
        nowPlayingButton = view.findViewById(R.id.imgB_now_playing);
        layoutRl = view.findViewById(R.id.layoutRL);
        playPauseLayout = view.findViewById(R.id.linearB_play_pause);
        // An empty listener still makes the header clickable, so taps on it are consumed and do
        // nothing.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        nowPlayingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        nowPlayingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        // The refresh reads whatever episode EpisodeSession holds just after the listener returns.
        // Without a listener, nothing happens.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNextTrack();
                    refreshNowPlaying();
                }
            }
        });
        // Unlike next, the now-playing refresh here runs even when there is no listener.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPreviousTrack();
                }
                refreshNowPlaying();
            }
        });
        // The skip length is chosen by the media session behind the controller, not by this class.
        // Both seek buttons do nothing until a controller exists.
        seekForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Activity_Main.mediaController != null)
                    Activity_Main.mediaController.getTransportControls().fastForward();
            }
        });
        seekBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Activity_Main.mediaController != null)
                    Activity_Main.mediaController.getTransportControls().rewind();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection only a toast is shown. On the paths that open
                // ShareOptionsDialog, episodeId must parse as an int.
                if (AppHelper.isNetworkConnected(getActivity())) {
                    Log.d("Music_Player", "audio url" + audioUrl);
                    // Audio URLs of at least 40 characters that don't contain the
                    // business-production marker get the full share options. All others get
                    // share-via only. In both cases a flag of "11" goes straight to onShareVia.
                    if (audioUrl.length() >= 40 && !audioUrl.contains("zentalor-business-production")) {
                        if (flag.equals("11")) {
                            onShareVia(shareUrl, episodeTitle, "Listen ", " on Zentalor.com \n");
                        } else {
                            shareHelper = new ShareOptionsDialog(getActivity(), shareUrl, episodeTitle, "Listen ", " on Zentalor.com \n", PlayerBottomSheet.this);
                            shareHelper.showShareOptions(AppState.episodeContentType, Integer.parseInt(episodeId), episodeTitle, imageUrl, showTitle);
                        }
                    } else {
                        if (flag.equals("11")) {
                            onShareVia(shareUrl, episodeTitle, "Listen ", " on Zentalor.com \n");
                        } else {
                            shareHelper = new ShareOptionsDialog(getActivity(), shareUrl, episodeTitle, "Listen ", " on Zentalor.com \n", PlayerBottomSheet.this);
                            shareHelper.showShareViaOnly(AppState.episodeContentType, Integer.parseInt(episodeId), episodeTitle, imageUrl, showTitle);
                        }
                    }
                } else {
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        // Item ids 1 and 2 are always offered and id 3 only for the same audio URLs that get full
        // share options. The chosen id goes to listener.onMenuAction, and id 1 also hides the
        // sheet after a delay when the device is online.
        ctaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(getActivity(), ctaButton);
                popupMenu.getMenu().add(Menu.NONE, 1, 0, R.string.menuItemViewEpisode);
                popupMenu.getMenu().add(Menu.NONE, 2, 0, R.string.menuItemAddToQueue);
                if (audioUrl.length() >= 40 && !audioUrl.contains("zentalor-business-production")) {
                    popupMenu.getMenu().add(Menu.NONE, 3, 0, R.string.menuItemAddToBoard);
                }
                popupMenu.show();
                // The click listener is set after show(), which still works because menu clicks
                // can only arrive after the popup is on screen.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        if (listener != null) {
                            listener.onMenuAction(item.getItemId());
                        }
                        if (item.getItemId() == 1 && AppHelper.isNetworkConnected(getActivity())) {
                            collapseAfterDelay();
                        }
                        return false;
                    }
                });
            }
        });
        // Toggles by reading Activity_Main.isPlaying rather than the local playing field. The icon
        // is not changed here; it changes when onStateChanged2 reports the new state. Only
        // starting playback is reported to analytics through trackPlay.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Activity_Main.isMediaControllerConnected()) {
                    if (Activity_Main.isPlaying) {
                        Activity_Main.mediaController.getTransportControls().pause();
                    } else {
                        Activity_Main.mediaController.getTransportControls().play();
                        trackPlay();
                    }
                    if (listener != null) {
                        listener.onPlayToggled();
                    }
                }
            }
        });
        // The artwork, the expand button and the show title below all do the same thing: they call
        // listener.onShareRequested and, when online, hide the sheet after the delay.
        episodeLogoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareRequested();
                }
                if (AppHelper.isNetworkConnected(getActivity()))
                    collapseAfterDelay();
            }
        });
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareRequested();
                }
                if (AppHelper.isNetworkConnected(getActivity()))
                    collapseAfterDelay();
            }
        });
        showTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareRequested();
                }
                if (AppHelper.isNetworkConnected(getActivity()))
                    collapseAfterDelay();
            }
        });
    }

    // Hides the sheet after two one-second ticks.
    public void collapseAfterDelay() {
        // Trace: the first run happens at once and raises the counter from 1 to 2, then posts
        // itself again. The run one second later raises it to 3, sets STATE_HIDDEN and removes the
        // repost it has just queued, so the chain stops after about one second. The Handler uses
        // the looper of the calling thread.
        final int[] index = {1};
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                index[0]++;
                // The repost is queued before the check, which is why the final run must remove it
                // again.
                handler.postDelayed(this, 1000);
                if (index[0] == 3) {
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    handler.removeCallbacks(this);
                }
            }
        });
    }

    /**
     * Fills the title labels from the constructor values and the times and audio URL from
     * EpisodeSession. It then shows the artwork from the on-disk cache when present, otherwise
     * starts a download that fills the cache. It needs bindViews and appHelper to be ready first.
     */
    public void bindEpisodeDetails() {
        episodeTitleView.setText(episodeTitle);
        showTitleView.setText(showTitle);
        playerStore = new EpisodeSession(getActivity());
        HashMap<String, String> episode = playerStore.getEpisode();
        String timeDuration = episode.get("duration");
        String curDuration = episode.get("current_duration");
        audioUrl = episode.get("serv_audio_file");
        // A missing, empty or "0" duration skips parsing, and both labels show 00:00:00.
        if ((timeDuration != null) && !timeDuration.equals("") && !timeDuration.equals("0")) {
            try {
                if (appHelper.parseTimeToMillis(timeDuration) != 0) {
                    long duration = appHelper.parseTimeToMillis(timeDuration);
                    // current_duration must be a whole number of milliseconds. A null or
                    // non-numeric value throws here and lands in the fallback below before any
                    // label is written.
                    long currentDuration = Integer.parseInt(curDuration);
                    this.totalTimeView.setText(formatTime(duration));
                    if ((curDuration != "0") && (curDuration != null)) {
                        seekBar.setMax((int) duration);
                        this.currentTimeView.setText(formatTime(currentDuration));
                        seekBar.setProgress((int) currentDuration);
                    }
                }
            } catch (Exception e) {
                // Fallback: a seek-bar maximum of 10 with progress 0, and a current-time label of
                // 00:00:10, because formatTime(10000) gives h=0, m=0, s=10.
                seekBar.setMax(10);
                this.currentTimeView.setText(formatTime((long) 10000));
                long currentDuration = Integer.parseInt("0");
                seekBar.setProgress((int) currentDuration);
                e.printStackTrace();
            }
        } else {
            this.totalTimeView.setText("00:00:00");
            this.currentTimeView.setText("00:00:00");
        }
        if (imageUrl != null) {
            try {
                String imageName = appHelper.getFileNameFromPath(imageUrl);
                // The cache file is show_image/<name>_other.png under the app's files folder.
                // ImageLoadTask writes that same name, so later opens of this episode take the
                // else branch.
                if (!new File(getActivity().getFilesDir() + "/show_image", imageName + "_other.png").exists()) {
                    new ImageLoadTask().execute(imageUrl, "" + imageName);
                    new ImageLoader(getActivity(), imageUrl, episodeLogoView, "150", "150", 0, 3);
                    new ImageLoader(getActivity(), imageUrl, bottomSheetLayout, layoutRl, "150", "150", 1);
                } else {
                    episodeLogoView.setImageBitmap(appHelper.loadShowImage(getActivity(), imageName + "_other.png"));
                    Bitmap blurred = ImageLoader.BlurHelper.blurBitmap(getActivity(), appHelper.loadShowImage(getActivity(), imageName + "_other.png"));
                    bottomSheetLayout.setBackground(new BitmapDrawable(getActivity().getResources(), blurred));
                }
                // When online, a 400 by 400 load is also requested for the artwork view, on top of
                // whichever branch ran above.
                if (AppHelper.isNetworkConnected(getActivity())) {
                    new ImageLoader(getActivity(), imageUrl, episodeLogoView, "400", "400", 0, 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The comment count comes from the constructor argument and is not read from the stored
        // episode.
        commentCountView.setText(commentCount);

    }

    @Override
    public void onResume() {
        // The listener is set again on every resume, which replaces the previous one. It opens
        // PlayerSettingActivity only while online.
        discreteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(getActivity())) {
                    Intent privacyIntent = new Intent(getActivity(), PlayerSettingActivity.class);
                    getActivity().startActivity(privacyIntent);
                }
            }
        });
        super.onResume();
    }

    @Override
    public void onPause() {
        // Replaces all system UI visibility flags on the root view with LAYOUT_STABLE alone.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared CastContext so it no longer keeps this destroyed fragment
        // and its views reachable.
        if (castStateListener != null && Activity_Main.castContext != null) {
            Activity_Main.castContext.removeCastStateListener(castStateListener);
        }
        if (savedWindowFlags != -1 && getActivity() != null) {
            // setFlags with a mask changes only the masked bits. Example: if FULLSCREEN was set in
            // the snapshot it is set again, and TRANSLUCENT_STATUS is cleared if it was absent
            // then.
            getActivity().getWindow().setFlags(savedWindowFlags, WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Clearing the flag next means notifyBufferProgress no longer reaches the now-null static
        // link.
        Activity_Main.mediaPlayer = null;
        isSheetVisible = false;
    }

    @Override
    public void onItemBound(PostDetails episode, int episodePosition) {
        Log.d("called from..", "onEpisodeRowClickListener dialog" + episode.getName() + "::");
        listener.onEpisodeSelected(episode, episodePosition);
        adapter.notifyDataSetChanged();
        trackPause();
        refreshNowPlaying();
        if (Activity_Main.isMediaControllerConnected()) {
            Activity_Main.mediaController.getTransportControls().play();
            trackPlay();
        }
    }

    @Override
    public void onDismiss() {
        getDialog().dismiss();
    }

    @Override
    public void onPositionSelected(int position) {
        episodes.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onComplete() {
        refreshNowPlaying();
    }

    @Override
    public void onProgress(int currentPos, int maxDuration) {
        Log.d("DialogFragment", currentPos + "   " + maxDuration);
        if (this.currentTimeView != null) {
            if (Activity_Main.isPlaying) {
                this.currentTimeView.setText(formatTime((long) currentPos));
            }
            this.totalTimeView.setText(formatTime((long) maxDuration));
            this.seekBar.setMax(maxDuration);
            if (!MediaSeekBar.isSeeking && !Activity_Main.clickRequested) {
                this.seekBar.setProgress(currentPos);
            }
            currentPosition = currentPos;
            totalDuration = maxDuration;
        }
    }

    /**
     * Redraws both time labels from the last values onProgress stored, without touching the seek
     * bar.
     */
    public void refreshTimes() {
        try {
            currentTimeView.setText(formatTime(currentPosition));
            totalTimeView.setText(formatTime(totalDuration));
        } catch (Exception e) {
            currentTimeView.setText(formatTime(0));
            totalTimeView.setText(formatTime(0));
        }
    }

    @Override
    public void onStateChanged2(boolean isPlaying, int state) {
        // While buffering only the time labels are refreshed, and the play icon is left as is. Other
        // states change the icon only while the sheet is visible.
        if (state == PlaybackStateCompat.STATE_BUFFERING) {
            refreshTimes();
        } else if (isSheetVisible) {
            if (isPlaying) {
                if (playButton != null)
                    this.playButton.setImageResource(R.drawable.pause_white);
                this.playing = true;
            } else {
                if (playButton != null)
                    this.playButton.setImageResource(R.drawable.play_white);
                this.playing = false;
            }
        }
    }

    /**
     * The spinner and the play/pause row swap visibility, so only one of them is ever shown.
     * Before bindViews has found the progress bar, this and hideProgress do nothing.
     */
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            playPauseLayout.setVisibility(View.GONE);
            Activity_Main.log("progress called");
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            playPauseLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String str) {
        if (this.totalTimeView != null) {
            this.totalTimeView.setText(str);
        }
    }

    @Override
    public void onPlayingChanged(int currentPos, boolean zero) {
        if (currentPos > 0) {
            if (seekBar != null) {
                this.seekBar.setSecondaryProgress(currentPos);
            }
            showProgress();
        } else {
            hideProgress();
        }
    }

    @Override
    public void onBufferingChanged(boolean isBuffering) {
        if (isBuffering) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * The static entry point for buffer updates. Because onStop also clears the flag, updates are
     * dropped while the sheet is stopped. While the flag is true, Activity_Main.mediaPlayer must
     * point to this sheet.
     */
    public static void notifyBufferProgress(int secondaryProgress, boolean isTrue) {
        // The visibility flag guards the static mediaPlayer reference. It is set in onStart and
        // cleared only in onDestroy.
        if (isSheetVisible) {
            Activity_Main.mediaPlayer.onPlayingChanged(secondaryProgress, isTrue);
        }
    }


    /**
     * Reloads the titles, audio URL and artwork of the episode EpisodeSession holds now, with the
     * same cache test as bindEpisodeDetails but without the extra 400 by 400 load. Any exception,
     * for example from a missing image URL, is printed and leaves the rest of the views as they
     * were.
     */
    public void refreshNowPlaying() {
        try {
            playerStore = new EpisodeSession(getActivity());
            HashMap<String, String> episode = playerStore.getEpisode();
            String currentName = episode.get("episode_name");
            // These locals shadow the fields of the same names, so the showName and imageUrl
            // fields keep their constructor values for sharing.
            String showName = episode.get("show_name");
            if (currentName == null) {
                currentName = "";
            }
            if (showName == null) {
                showName = "";
            }
            episodeTitleView.setText(currentName);
            showTitleView.setText(showName);
            String imageUrl = episode.get("episode_image");
            audioUrl = episode.get("serv_audio_file");
            String imageName = appHelper.getFileNameFromPath(imageUrl);
            if (!new File(getActivity().getFilesDir() + "/show_image", imageName + "_other.png").exists()) {
                new ImageLoadTask().execute(imageUrl, "" + imageName);
                new ImageLoader(getActivity(), imageUrl, episodeLogoView, "150", "150", 0, 3);
                new ImageLoader(getActivity(), imageUrl, bottomSheetLayout, layoutRl, "150", "150", 1);
            } else {
                episodeLogoView.setImageBitmap(appHelper.loadShowImage(getActivity(), imageName + "_other.png"));
                Bitmap blurred = ImageLoader.BlurHelper.blurBitmap(getActivity(), appHelper.loadShowImage(getActivity(), imageName + "_other.png"));
                bottomSheetLayout.setBackground(new BitmapDrawable(getActivity().getResources(), blurred));
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each padded to two digits. Hours do not
     * wrap. Example: 3725000 gives h=1, m=2, s=5, so "01:02:05", and 360000000 gives "100:00:00".
     */
    public static String formatTime(long value) {
        long ms = value;
        long s = ms / 1000 % 60;
        long m = ms / 60000 % 60;
        long h = ms / (60 * 60 * 1000);

        String hh = (h == 0) ? "00" : (h < 10) ? "0" + h : String.valueOf(h);
        String mm = (m == 0) ? "00" : (m < 10) ? "0" + m : String.valueOf(m);
        String ss = (s == 0) ? "00" : (s < 10) ? "0" + s : String.valueOf(s);

        return hh + ":" + mm + ":" + ss;
    }

    @Override
    public void onShareVia(final String url, String title, String br, String item) {
        if (url != null) {
            final String[] splitStr = url.split("/");
            Log.e("Dialog_Fragment", "::" + title);
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("episode")
                    .setCanonicalIdentifier("episode")
                    .setTitle(title)
                    .setContentImageUrl(imageUrl)
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setContentMetadata(new ContentMetadata().addCustomMetadata("board_id", splitStr[4]).addCustomMetadata
                            ("image", title));
            // The same URL is used as the fallback for Android, desktop, iPhone and iPad, so every
            // platform opens the same address.
            LinkProperties linkProperties = new LinkProperties()
                    .setChannel("")
                    .setFeature("content sharing")
                    .setCampaign("podcasts")
                    .setStage("Android")
                    .addControlParameter("$android_url", url)
                    .addControlParameter("$desktop_url", url)
                    .addControlParameter("$ios_url", url)
                    .addControlParameter("$ipad_url", url);
            // The generated short URL is only logged. The share sheet below gets the same object
            // and link properties.
            buo.generateShortUrl(getActivity(), linkProperties,
                    new Branch.BranchLinkCreateListener() {
                        @Override
                        public void onLinkCreate(String url, BranchError error) {
                            Log.e("shortURL", url + " ");
                        }
                    });
            ShareSheetStyle ss = new ShareSheetStyle(getActivity(), "Check this out!", "Listen " + title + " on Zentalor \n")
                    .setCopyUrlStyle(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_menu_send), "Copy",
                            "Added to clipboard")
                    .setMoreOptionStyle(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_menu_search),
                            "Show more")
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.HANGOUT)
                    .setAsFullWidthStyle(true)
                    .setSharingTitle("Share With");

            // The sheet's callbacks only log the original URL when it is dismissed or answered.
            buo.showShareSheet(getActivity(), linkProperties, ss,
                    new Branch.BranchLinkShareListener() {
                        @Override
                        public void onShareLinkDialogLaunched() {

                        }

                        @Override
                        public void onChannelSelected(String sharedTo) {

                        }

                        @Override
                        public void onShareLinkDialogDismissed() {
                            Log.e("shortURL", url + " = Dismissed");
                        }

                        @Override
                        public void onLinkShareResponse(String sharedLink, String err, BranchError error) {
                            Log.e("shortURL", url + " = Response");
                        }
                    });

        }
    }

    /**
     * Only runs while online, so offline the constructor's shareUrl stays in use. The access token
     * is read again from the stored user data. The loading dialog is closed on every response and
     * on failure. A successful reply replaces shareUrl only while the fragment is still added and
     * the status is true; other status codes change nothing.
     */
    private void fetchShareUrl(String token, String episodeId) {
        if (AppHelper.isNetworkConnected(getActivity())) {
            loadingDialog = new CustomProgressDialog(getActivity());
            loadingDialog.show();
            HashMap<String, String> user = prefs.getUserData();
            accessToken = user.get("access_token");
            episodeApi.shareEpisode("No", "No", accessToken, token, episodeId).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    // Retrofit delivers this callback on the main thread, so the field write and
                    // the dialog dismissal happen there.
                    if (response.isSuccessful()) {
                        if (isAdded()) {
                            Boolean status;
                            assert response.body() != null;
                            status = response.body().get("status").getAsBoolean();
                            if (status) {
                                JsonObject data = response.body().get("data").getAsJsonObject();
                                shareUrl = data.get("share_url").getAsString();
                            }
                        }
                    } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 ||
                            response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000) {

                    } else {

                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }


    /**
     * Implemented by the host screen. This class calls these methods from its button, menu and row
     * handlers, always after checking that a listener was passed in, except onEpisodeSelected.
     */
    public interface PlayerSheetListener {
        void onPlayToggled();

        void onEpisodeSelected(PostDetails episode, int episodePosition);

        void onNextTrack();

        void onPreviousTrack();

        void onShareRequested();

        void onMenuAction(int id);

    }

    /**
     * Writes the bitmap as a PNG into the show_image folder under the app's files directory,
     * creating the folder if needed. The quality of 100 has no effect because PNG is lossless. A
     * null bitmap is skipped, and any exception is printed with no file written.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String title) {
        if (bitmap == null) {
            return;
        }
        try {
            File directory = new File(context.getFilesDir(), "show_image");
            directory.mkdirs();
            File mypath = new File(directory, title);
            FileOutputStream fos = null;
            fos = new FileOutputStream(mypath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Downloads an episode image and stores it in the show_image folder.
     */
    class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Set in the background step from the second parameter and read after completion to name
         * the saved file.
         */
        String imageName = "";

        @Override
        protected Bitmap doInBackground(String... params) {

            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onBitmapLoaded(result);
        }

        /**
         * Downloads the image with a 200 by 200 size query appended to the URL. Any failure is
         * printed and returns null, which saveBitmap then skips.
         */
        private Bitmap fetchBitmap(final String url, final String mukhYaFree) {
            {
                Bitmap bitmap = null;
                try {
                    InputStream in = new java.net.URL(url + "?w=200&h=200").openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return bitmap;
            }
        }

        /**
         * Expects the URL at index 0 and the image name at index 1. A call with fewer than two
         * parameters throws.
         */
        protected Bitmap loadBitmap(String... params) {
            imageName = params[1];
            return fetchBitmap(params[0], imageName);
        }

        /**
         * Saves under <name>_other.png, the name the cache checks look for. If the fragment is
         * detached by then, getActivity() is null and the resulting exception is caught inside
         * saveBitmap, so nothing is saved.
         */
        protected void onBitmapLoaded(Bitmap bitmap) {
            saveBitmap(getActivity(), bitmap, imageName + "_other.png");
        }
    }

    /**
     * playerStore is set by bindEpisodeDetails, so this works only after the dialog has been
     * built. The stored current_duration string is reported as the start position.
     */
    private void trackPlay() {
        HashMap<String, String> episode = playerStore.getEpisode();
        AnalyticsTracker.trackPlayStart(episode.get("episode_name"), "", episode.get("episode_id"), episode.get("duration"), episode.get("episode_type"), episode.get("current_duration"), episode.get("show_name"));
    }

    /**
     * Reports the end position as formatted text from currentPosition, the last value onProgress
     * stored.
     */
    private void trackPause() {
        HashMap<String, String> episode = playerStore.getEpisode();
        AnalyticsTracker.trackPlayEnd(episode.get("episode_name"), "", episode.get("episode_id"), episode.get("duration"), episode.get("episode_type"), PlayerBottomSheet.formatTime(currentPosition), episode.get("show_name"));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
