/*
 * Shows one playlist board's details and lets the user play its episodes, follow or unfollow the
 * board, subscribe to its owner and share it. onCreateView reads the session tokens, the board id
 * from the host activity's intent and the registration flag; initViews then binds the views and
 * hides the detail sections. onResume fetches the board through loadPlaylistDetails, which fills
 * the views and the fields (board id, names, flags, status values) that the click handlers read
 * later. Play All runs loadEpisodes, which stores the list in the database and hands the first
 * episode to playAll, which opens the player itself for a downloaded file and otherwise goes
 * through PlayEpisodeTask. Follow and subscribe calls run as Retrofit callbacks that close one of
 * two spinners and update state, and the image tasks cache downloaded bitmaps as PNG files under
 * the app's files directory.
 */
package com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.BoardDetailResponse2;
import com.zentalor.android.api.response.EpisodeListResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.EpisodeEntity;
import com.zentalor.android.holders.MyBoardsHolder;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ShareActionListener so that ShareOptionsDialog, which receives this fragment as its
 * listener, can call back into onShareVia.
 */
public class PlaylistDetailsFragment extends Fragment implements View.OnClickListener, ShareActionListener {
    View view;

    /**
     * No activity is attached while the fragment is being constructed, so this starts null;
     * onCreateView replaces it with the attached activity before any code here reads it.
     */
    Context context = getActivity();
    LinearLayoutManager subscriberLayoutManager;
    private FontHelper fontHelper;
    private String ownerUsername;
    private AppHelper helper;
    private EpisodeSession playerPrefs;
    private UserSession sessionPrefs;
    /**
     * Static, so every instance of this fragment shares one service; each initViews call rebuilds
     * it from the current activity.
     */
    private static ZentalorApi apiService;
    private RelativeLayout playAllLayout, bottomPartLayout, thumbnailLayout;
    private Button followButton;
    private ImageView shareImage;
    private CircleImageView ownerImage;
    private TextView playAllView, playlistNameView, ownerBoardNameView, lastUpdatedView, playlistDescView, followCountView, recentContributorsView;
    private ImageView privateIcon;

    private Dialog dialog;
    /**
     * toggleFollow reads followFlag: true opens the unfollow confirmation and false calls
     * followBoard directly. loadPlaylistDetails assigns it from AppState.isNotificationsEnabled
     * when the follow status is 1 and from AppState.isDarkTheme when it is 0. skipRefresh, when
     * true, stops follow and unfollow from reloading the details afterwards.
     */
    private Boolean followFlag = AppState.isDarkTheme, skipRefresh = false;
    private CustomProgressDialog progressDialog;
    /**
     * Username of the board owner, set only for a board that is not the user's own; the owner
     * image click passes it to the profile screen, so before that response it sends an empty
     * string.
     */
    private String currentUsername = "";
    /**
     * Parsed with Integer.parseInt by the follow button and passed to loadPlaylistDetails after a
     * follow or unfollow; only a response for a board that is not the user's own replaces the
     * initial value.
     */
    private String boardId = "225";
    private String boardName = "Alex Sample";
    /**
     * Starts from the "ismyboard" intent extra and is then set from the response's isMine value;
     * updateVisibility hides the follow button and bottom part while it is true.
     */
    private boolean isMyBoard = false;
    /**
     * Last successful details response; the share button does nothing on the normal path until
     * this is set.
     */
    private BoardDetailResponse2 playlistResponse;
    String followerText, shareUrl;
    /**
     * Taken with String.valueOf, so a null flag from the server arrives as the text "null" rather
     * than null, and updateVisibility can always call equals on privateFlag.
     */
    private String privateFlag, sharedFlag;
    /**
     * Board id read from the host intent; 0 when the extra is missing. Used for the details
     * request, the episode request and the share options.
     */
    int playlistId;
    /**
     * Separate spinner for subscribe and unsubscribe, so those calls never dismiss the spinner
     * that follow, play and detail loading use.
     */
    private CustomProgressDialog subscribeDialog;
    String apiToken, accessToken;
    String ownerBoardName = "", ownerName = "";
    /**
     * Board id taken from a response for the user's own board; boardId keeps its earlier value in
     * that case.
     */
    private String boardIdOut;
    /**
     * subscribeStatus 1 means the user is subscribed to the owner: the toggle icon click then asks
     * to unsubscribe, and 0 subscribes right away. Subscribe and unsubscribe responses update it.
     */
    int followStatus = 0, subscribeStatus = 0;
    private DatabaseHelper dbHelper;
    /**
     * Rebuilt as a fresh list on each loadEpisodes call, in the order the server returns the
     * episodes.
     */
    List<PostDetails> episodes;
    /**
     * The episode playAll works on; loadEpisodes reassigns it for every item, so after the loop it
     * holds the last episode.
     */
    PostDetails currentEpisode;
    /**
     * Read by PlayEpisodeTask when mode is 0 and copied into AppState.currentPosition; playAll
     * resets it to 0 before starting the task.
     */
    int episodeIndex = 0;
    RecyclerView subscribersView;
    List<BoardDetailResponse2.BoardContributor> contributors;
    ContributorsAdapter contributorsAdapter;
    String playlistName, imageLink;

    public ShareOptionsDialog shareDialog;

    RoundedImageView playlistImage;
    LinearLayout infoLayout, recentLayout;
    ImageView followToggleIcon, sharedIcon;

    LinearLayout shareCoachLayout;

    /**
     * Used both as the preferences file name and as the boolean key inside it; the key is absent
     * until the share walkthrough has run once.
     */
    final String firstTimeKey = "FIRST_TIME_PLAYLIST_DETAIL";
    private boolean showcaseShown = false;
    private smartdevelop.ir.eram.showcaseviewlib.GuideView showcase;
    private smartdevelop.ir.eram.showcaseviewlib.GuideView.Builder showcaseBuilder;
    /**
     * Registration flag; the value "11" sends follow and subscribe taps to Activity_Landing and
     * skips the share options dialog.
     */
    private String navigateFlag;

    public PlaylistDetailsFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view must be set before initViews, which looks up every widget through it.
        view = inflater.inflate(R.layout.fragment_playlist, container, false);
        // Replaces the null value taken at construction, now that the fragment is attached.
        context = getActivity();
        playerPrefs = new EpisodeSession(getActivity());
        sessionPrefs = new UserSession(getActivity());
        HashMap<String, String> user = sessionPrefs.getUserData();
        // Both tokens are read once here; the API methods read the access token again before each
        // call, while apiToken stays as loaded.
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        // The board id comes from the hosting activity's intent, not from fragment arguments.
        playlistId = getActivity().getIntent().getIntExtra(AppState.playlistBoardIdExtra, 0);

        RegisterSession registerSession = new RegisterSession(getActivity());
        HashMap<String, String> userRegister = registerSession.getRegistrationData();
        // May be null when registration data has no "flag" entry; onClick calls equals on it, so
        // it needs a value before any click.
        navigateFlag = userRegister.get("flag");

        initViews();
        Log.e("flag_navigate", navigateFlag);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Creates the helpers and the Retrofit service, binds views and click listeners, applies
     * fonts, and hides the bottom part, info, recent contributors and thumbnail sections until
     * loadPlaylistDetails makes them visible. The contributors list starts empty with an adapter
     * bound to it, so the horizontal list shows nothing before the first response.
     */
    private void initViews() {
        fontHelper = new FontHelper(getActivity());
        helper = new AppHelper(getActivity());
        subscribeDialog = new CustomProgressDialog(getActivity());
        progressDialog = new CustomProgressDialog(getActivity());
        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        dbHelper = new DatabaseHelper(getActivity());

        // Initial guess only; loadPlaylistDetails overwrites it from the response's isMine value.
        isMyBoard = getActivity().getIntent().getBooleanExtra("ismyboard", false);

        playlistImage = (RoundedImageView) view.findViewById(R.id.imgV_playlist_image);
        shareCoachLayout   = (LinearLayout) view.findViewById(R.id.linear_share_coach)  ;
        playAllLayout = view.findViewById(R.id.relative_play_all);
        bottomPartLayout = view.findViewById(R.id.relative_bottom_part);
        followButton = view.findViewById(R.id.btn_follow);
        shareImage = (ImageView) view.findViewById(R.id.imgV_share);
        infoLayout  = (LinearLayout) view.findViewById(R.id.linear_data);
        recentLayout      = (LinearLayout) view.findViewById(R.id.linear_recent_contro);
        thumbnailLayout = view.findViewById(R.id.songThumbnail);
        ownerImage = (CircleImageView) view.findViewById(R.id.circle_owner_image);
        // The owner image gets its click listener here, before the other listeners, but all of
        // them route to onClick by view id.
        ownerImage.setOnClickListener(this);
        playAllView = view.findViewById(R.id.txt_playAll);
        playlistNameView = view.findViewById(R.id.txt_playlistName);
        followCountView = view.findViewById(R.id.txt_board_followCount);
        playlistDescView = view.findViewById(R.id.txt_playlist_desc);
        followToggleIcon = (ImageView) view.findViewById(R.id.txt_profileNotification);
        sharedIcon = (ImageView) view.findViewById(R.id.imgV_sharedOrNot);
        ownerBoardNameView = view.findViewById(R.id.txt_ownerBoardName);
        lastUpdatedView = view.findViewById(R.id.txt_lastUpdatedDate);
        privateIcon = (ImageView) view.findViewById(R.id.txt_privateOrNot);
        recentContributorsView = view.findViewById(R.id.txt_recent_contributors);

        playAllLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        followToggleIcon.setOnClickListener(this);

        //TYPEFACE
        fontHelper.applySansRegularFont(playlistNameView);
        fontHelper.applySemiBoldFont(ownerBoardNameView);
        fontHelper.applySemiBoldFont(followCountView);
        fontHelper.applyLightFont(playlistDescView);
        fontHelper.applyLightFont(lastUpdatedView);
        fontHelper.applyLightFont(recentContributorsView);
        fontHelper.applyBoldFont(followButton);
        fontHelper.applyBoldFont(playAllView);
        fontHelper.applyBoldFont(playAllLayout);

        // Hidden until the details arrive, so no empty or placeholder data is shown while the
        // request runs.
        bottomPartLayout.setVisibility(View.GONE);

        infoLayout.setVisibility(View.GONE);
        recentLayout.setVisibility(View.GONE);
        thumbnailLayout.setVisibility(View.GONE);

        // The adapter is bound now with the empty list; loadPlaylistDetails later builds a new
        // adapter over the server list instead of filling this one.
        subscribersView = (RecyclerView) view.findViewById(R.id.rv_subscribers);
        contributors = new ArrayList<>();
        contributorsAdapter = new ContributorsAdapter(getActivity(), contributors);
        subscriberLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        subscribersView.setLayoutManager(subscriberLayoutManager);
        subscribersView.setItemAnimator(new DefaultItemAnimator());
        subscribersView.setAdapter(contributorsAdapter);
    }

    /**
     * With navigateFlag "11", follow and the owner icon open Activity_Landing with isInnerFlow
     * instead of calling the API, and share goes straight to onShareVia without the options
     * dialog. navigateFlag is compared with equals, so it must be non-null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_follow:
                if (navigateFlag.equals("11")) {
                    Intent intent = new Intent(getActivity(), Activity_Landing.class);
                    intent.putExtra("isInnerFlow", true);
                    startActivity(intent);
                } else {
                    // boardId must hold a numeric string here, since Integer.parseInt throws on
                    // anything else.
                    toggleFollow(Integer.parseInt(boardId), boardName);
                }
                break;
            case R.id.imgV_share: {
                if (navigateFlag.equals("11")) {
                    // shareUrl and playlistName are set by loadPlaylistDetails, so before the
                    // first response they are still null here.
                    onShareVia(shareUrl, playlistName, "Listen ", " on Zentalor.com \n");
                } else {
                    // The options dialog needs the full response for MyBoardsHolder, so the tap
                    // does nothing until loadPlaylistDetails has stored one.
                    if (playlistResponse == null) {
                        break;
                    }
                    Log.e("strShareURL", shareUrl);
                    shareDialog = new ShareOptionsDialog(getActivity(), shareUrl, playlistName, "Listen ", " on Zentalor.com \n", this);
                    Boolean isPrivateBoard = false, isSharedBoard = false;
                    // isMine "0" means another user's board: it counts as shared when its follow
                    // status is "1" and is never private. Any other isMine value marks it private
                    // and not shared. Example: isMine 0 with follow status 1 gives shared true and
                    // private false.
                    if (playlistResponse.getData().getIsMine().toString().equals("0")) {
                        isPrivateBoard = false;
                        isSharedBoard = ((playlistResponse.getData().getFollowStatus().toString().equals("1")) ? true : false);
                    } else {
                        isPrivateBoard = true;
                        isSharedBoard = false;
                    }
                    // Packs the response fields into the holder ShareOptionsDialog expects; the
                    // username appears twice and the follower count is turned into a string.
                    MyBoardsHolder myBoards = new MyBoardsHolder(playlistResponse.getData().getBoardId(), playlistResponse.getData().getBoardName(), playlistResponse.getData().getBoardImage(), playlistResponse.getData().getIsMine().toString(), playlistResponse.getData().getFollowStatus().toString(), playlistResponse.getData().getUsername(), playlistResponse.getData().getOwnerImage(), playlistResponse.getData().getEpisodeCount(), "" + playlistResponse.getData().getFollowerCount(), playlistResponse.getData().getLastUpdated(), playlistResponse.getData().getUsername(), isSharedBoard, isPrivateBoard, playlistResponse.getData().getDescription());
                    shareDialog.showShareOptionsFor(AppState.playlistContentType, myBoards, playlistId, playlistName, imageLink, playlistResponse.getData().getDescription(), false);
                }
                break;
            }
            case R.id.circle_owner_image:
                // Opens the owner's profile with currentUsername and the playlist image link.
                Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                Log.e("user_name", currentUsername);
                intent.putExtra("username", currentUsername);
                intent.putExtra("ImageLink", imageLink);
                startActivity(intent);
                break;
            case R.id.relative_play_all:
                // Setting AppState.isDebugOverlay makes the next onResume of this fragment finish
                // the host activity.
                AppState.isDebugOverlay = true;
                // A new spinner replaces the field, so later dismiss calls in loadEpisodes and
                // playAll act on this one.
                progressDialog = new CustomProgressDialog(context);
                progressDialog.show();
                loadEpisodes(apiToken, playlistId);
                break;
            case R.id.txt_profileNotification:
                if (navigateFlag.equals("11")) {
                    Intent intent1 = new Intent(getActivity(), Activity_Landing.class);
                    intent1.putExtra("isInnerFlow", true);
                    startActivity(intent1);
                } else {
                    // Not subscribed: subscribe at once. Subscribed: ask first, and only when
                    // online, since the confirmation leads to a network call.
                    if (subscribeStatus == 0) {
                        subscribeDialog.show();
                        subscribeUser(apiToken, ownerName);
                    } else {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            String title = getResources().getString(R.string.unfollowUserDialogTitleText);
                            String data = getResources().getString(R.string.unfollowUserDialogDataText);
                            String ok = getResources().getString(R.string.dialogOkCancelOkButtonText);
                            String cancel = getResources().getString(R.string.dialogOkCancelCancelButtonText);
                            showSubscribeDialog(title, data, ok, cancel, ownerName, ownerBoardName);
                        } else {
                            helper.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Plays currentEpisode when online or when the episode is downloaded. A downloaded episode is
     * stored and opened right here with currentPosition 0; any other episode goes through
     * PlayEpisodeTask. The spinner shown at the top is dismissed at the end on every path.
     */
    public void playAll() {
        progressDialog.show();
        Log.d("PlayAll", "inside PlayAll");
        // Passes when online, or when this episode has a downloaded copy, so an offline user can
        // still play downloaded files.
        if (((AppHelper.isNetworkConnected(getActivity())) || ((dbHelper.getDownloadCountByEpisodeId(currentEpisode.getPosition()) > 0) ? true : false))) {
            // A null getDate() value, which is saved as the show link, means there is nothing to
            // play, so only a toast is shown.
            if (currentEpisode.getDate() != null) {
                // The total download count is checked before this episode's count; with no
                // downloads at all the episode goes straight to PlayEpisodeTask.
                if (dbHelper.getDownloadCount() > 0) {
                    if (dbHelper.getDownloadCountByEpisodeId(currentEpisode.getPosition()) > 0) {
                        // Playback state is reset before the stored episode is compared, so a
                        // resumed episode also starts with these values.
                        AppState.visibleItemCount = 0;
                        AppState.currentPosition = 0;
                        AppState.queuePosition = 0;
                        AppState.isFromQueue = 0;
                        AppState.bufferedSeconds = 0;
                        AppState.durationSeconds = 1;
                        HashMap<String, String> episode = playerPrefs.getEpisode();
                        String status = episode.get("episode_id");
                        // A stored episode with the same id is resumed as is, with pageSize 0
                        // and the preferences untouched. A different id clears the stored episode
                        // and saves this one with pageSize 1.
                        if (status != null) {
                            String epiID = episode.get("episode_id");
                            String currId = String.valueOf(currentEpisode.getPosition());
                            if (epiID.equals(currId)) {
                                AppState.selectedEpisodeIndex = currentEpisode.getPosition();
                                AppState.pageSize = 0;
                            } else {
                                // Clears the previous episode's stored data before saving this
                                // one, so no field of the old episode stays behind.
                                playerPrefs.clear();
                                String onlineString = "0";
                                String prefThumb = "4";
                                String showName = currentEpisode.getName();
                                String episodeID = String.valueOf(currentEpisode.getPosition());
                                String showDescription = currentEpisode.getDescription();
                                String showSlug = currentEpisode.getSlug();
                                String episodeIndex = String.valueOf(currentEpisode.getIndex());
                                String showLink = String.valueOf(currentEpisode.getDate());
                                String showImage = String.valueOf(currentEpisode.getTitle());
                                String date = currentEpisode.getAuthor();
                                String views = String.valueOf(currentEpisode.getCount());
                                String likes = String.valueOf(currentEpisode.getTotal());
                                String dislikes = "0";
                                // Unlike the no-stored-episode branch below, this call passes "0"
                                // where that branch passes the author value.
                                playerPrefs.saveEpisodeWithoutShareLink(showName, String.valueOf(episodeID), showDescription, showSlug, episodeIndex, showLink, showImage, onlineString, String.valueOf(prefThumb), "0", "0", views, likes, dislikes, showLink);
                                AppState.pageSize = 1;
                                // The player sheet is opened only when Activity_Main has a media
                                // controller; the current playback is paused first if the player
                                // is connected.
                                if (Activity_Main.mediaController != null) {
                                    if (Activity_Main.isPlayerConnected()) {
                                        Activity_Main.mediaController.getTransportControls().pause();
                                    }
                                    AppState.playerSheetShown = true;
                                    PlayerBottomSheet bottomSheetDialogFragment = new PlayerBottomSheet(showName, String.valueOf(episodeID), "", showSlug, showDescription, showDescription, "0", "0", "0", Activity_Main.isPlaying, AppState.mainActivity);
                                    // Shown through the activity's fragment manager;
                                    // PlayEpisodeTask uses the child fragment manager for the same
                                    // sheet.
                                    bottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                                    AppState.mainActivity.onEpisodeChanged();
                                }
                            }
                            // Both the resume and the replace cases record the episode id in
                            // AppState.scrollDelta.
                            AppState.scrollDelta = currentEpisode.getPosition();
                        } else {
                            // No stored episode: the id is saved as the selected index and the
                            // episode is stored with pageSize 1, as a new episode.
                            String onlineString = "0";
                            String prefThumb = "4";
                            AppState.pageSize = 1;
                            AppState.selectedEpisodeIndex = currentEpisode.getPosition();
                            String showName = currentEpisode.getName();
                            String episodeID = String.valueOf(currentEpisode.getPosition());
                            String showDescription = currentEpisode.getDescription();
                            String showSlug = currentEpisode.getSlug();
                            String episodeIndex = String.valueOf(currentEpisode.getIndex());
                            String showLink = String.valueOf(currentEpisode.getDate());
                            String showImage = String.valueOf(currentEpisode.getTitle());
                            String date = currentEpisode.getAuthor();
                            String views = String.valueOf(currentEpisode.getCount());
                            String likes = String.valueOf(currentEpisode.getTotal());
                            String dislikes = "0";
                            playerPrefs.saveEpisodeWithoutShareLink(showName, String.valueOf(episodeID), showDescription, showSlug, episodeIndex, showLink, showImage, onlineString, String.valueOf(prefThumb), "0", date, views, likes, dislikes, showLink);
                            AppState.scrollDelta = currentEpisode.getPosition();
                            if (Activity_Main.mediaController != null) {
                                if (Activity_Main.isPlayerConnected()) {
                                    Activity_Main.mediaController.getTransportControls().pause();
                                }
                                AppState.playerSheetShown = true;
                                PlayerBottomSheet bottomSheetDialogFragment = new PlayerBottomSheet(showName, String.valueOf(episodeID), "", showSlug, showDescription, showDescription, "0", "0", "0", Activity_Main.isPlaying, AppState.mainActivity);
                                bottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                                AppState.mainActivity.onEpisodeChanged();
                            }
                        }
                        // Both stored-episode branches end by setting these two AppState values to
                        // 1, as PlayEpisodeTask does.
                        AppState.maxRetryAttempts = 1;
                        AppState.themeIndex = 1;
                    } else {
                        // Resetting the field makes PlayEpisodeTask set AppState.currentPosition to 0.
                        episodeIndex = 0;
                        new PlayEpisodeTask(0).execute(new PostDetails[]{currentEpisode});
                    }
                } else {
                    // Reached when no downloads exist at all; the same reset applies before the
                    // task starts.
                    episodeIndex = 0;
                    new PlayEpisodeTask(0).execute(new PostDetails[]{currentEpisode});
                }
            } else {
                helper.showToast("No Valid Audio File Detected..Try Again Later");
            }
        } else {
            helper.showToast(getResources().getString(R.string.noInternetConnection));
        }
        // Closes the spinner shown at the top whichever branch ran, including the toast-only
        // branches.
        progressDialog.dismiss();
    }

    /**
     * Fetches the board's episodes, replaces the board list in the database with them, and starts
     * playback of the first one. The request asks for page 1 only, so one call covers just that
     * page; playAll is called while the loop is still running, before later episodes are stored.
     */
    private void loadEpisodes(final String token, final int id) {

        // Starting a fresh list means a second tap on Play All does not append to the episodes of
        // the first.
        episodes = new ArrayList<>();
        HashMap<String, String> user = sessionPrefs.getUserData();
        // The access token is read again from the session before each request, so a token stored
        // after onCreateView is still used.
        accessToken = user.get("access_token");

        Call<EpisodeListResponse> call = apiService.getBoardEpisodes("No", "No", accessToken, token, String.valueOf(id), 1);
        call.enqueue(new Callback<EpisodeListResponse>() {
            @Override
            public void onResponse(@NonNull Call<EpisodeListResponse> call, @NonNull Response<EpisodeListResponse> response) {
                if (response.isSuccessful()) {
                    // A false status or null data skips the loop and only closes the spinner
                    // below.
                    if (response.body().getStatus() && response.body().getData() != null) {
                        int episode_count = response.body().getData().getEpisodes().size();
                        if (episode_count > 0) {

                            // The stored board list is emptied only when the response has at least
                            // one episode, so an empty result keeps the previous list.
                            dbHelper.clearBoardList();

                            for (int i = 0; i < episode_count; i++) {
                                int eId = 0;
                                int sId = 0;
                                String eTitle = "";
                                String eAudioURL = "";
                                String eShowName = "";
                                String eThumbnail = "";
                                String eDuration = "";
                                int eLikeCount = 0;
                                int eCommentCount = 0;
                                String eDate = "";

                                eId = response.body().getData().getEpisodes().get(i).getEpisodeId();
                                sId = response.body().getData().getEpisodes().get(i).getShowId();
                                eTitle = response.body().getData().getEpisodes().get(i).getTitle();
                                eAudioURL = (String) response.body().getData().getEpisodes().get(i).getAudioUrl();
                                eShowName = response.body().getData().getEpisodes().get(i).getShowName();
                                eThumbnail = response.body().getData().getEpisodes().get(i).getThumbnail();
                                eDuration = (String) response.body().getData().getEpisodes().get(i).getDuration();
                                eLikeCount = response.body().getData().getEpisodes().get(i).getLikeCount();
                                eCommentCount = response.body().getData().getEpisodes().get(i).getCommentCount();
                                eDate = response.body().getData().getEpisodes().get(i).getDate();

                                // currentEpisode and the listed episode are separate objects built
                                // from the same values; position in the list is the loop index i.
                                currentEpisode = new PostDetails(eId, sId, eTitle, eAudioURL, eShowName, eThumbnail, eDuration, "0", i, eLikeCount, eCommentCount, eDate);
                                PostDetails episode = new PostDetails(eId, sId, eTitle, eAudioURL, eShowName, eThumbnail, eDuration, "0", i, eLikeCount, eCommentCount, eDate);
                                episodes.add(episode);
                                // The locally stored copy gets 0 in the slot after the audio URL,
                                // for every episode.
                                dbHelper.insertBoardListEpisode(new EpisodeEntity(eId, eTitle, sId, eShowName, eThumbnail, eDuration, eAudioURL, 0, eLikeCount, eCommentCount));
                                // start playback with the first episode
                                if (i == 0) {
                                    playAll();
                                }
                                // Runs on every pass, so a spinner that PlayEpisodeTask's
                                // constructor showed at i == 0 is closed here before that task's
                                // onPostExecute runs.
                                progressDialog.dismiss();
                            }

                        } else {

                            // An empty episode list only gives a toast; the stored board list is
                            // left as it was.
                            Toast.makeText(getActivity(), "Episode Not Found", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }
                    // Covers the path where status was false or data was null, in which neither
                    // branch above closed the spinner.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    // Only the listed codes show the response message as a toast; any other
                    // failing code closes the spinner silently.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000
                            || response.code() == 429) {
                        helper.showToast("" + response.message());
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // The final dismiss runs on every response path, so the spinner never stays open
                // after a reply.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<EpisodeListResponse> call, @NonNull Throwable throwable) {
                // Dismissed before the toast, so the later isShowing check normally finds it
                // already closed.
                progressDialog.dismiss();
                helper.showToast("" + throwable.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fetches the board's details and fills the screen; onResume, followBoard and unfollowBoard
     * call it. For another user's board it also records the owner, board id, share URL and status
     * values that the click handlers use; for the user's own board it fills a shorter set of
     * fields and keeps boardId. Offline, it only shows a toast and leaves the current views
     * unchanged.
     */
    private void loadPlaylistDetails(final String token, final String id) {
        if (AppHelper.isNetworkConnected(getActivity())) {
            HashMap<String, String> user = sessionPrefs.getUserData();
            accessToken = user.get("access_token");

            // id is passed through as given; onResume sends playlistId, while the follow callbacks
            // send boardId.
            Call<BoardDetailResponse2> call33 = apiService.getBoardDetails("No", "No", accessToken, token, id);
            call33.enqueue(new Callback<BoardDetailResponse2>() {
                @Override
                public void onResponse(@NonNull Call<BoardDetailResponse2> call33, @NonNull Response<BoardDetailResponse2> response) {
                    if (response.isSuccessful()) {
                        // The response can arrive after the fragment is detached; touching views
                        // or resources then would fail, so all view work is guarded.
                        if (isAdded()) {
                            if (response.body().getStatus()) {

                                try {
                                    // "Y".equals is used so a null shared flag simply leaves the
                                    // icon in its layout state.
                                    if ("Y".equals(response.body().getData().getSharedFlag())) {
                                        sharedIcon.setVisibility(View.VISIBLE);

                                    }
                                    // The share coach target is shown only for a board whose
                                    // private flag is "N".
                                    if ("N".equals(response.body().getData().getPrivateFlag())) {
                                        shareCoachLayout.setVisibility(View.VISIBLE);

                                    }

                                    // Stored inside the try, so an exception in the flag checks
                                    // above leaves the previous response in place.
                                    playlistResponse = response.body();

                                    // show the share walkthrough only once
                                    SharedPreferences prefs = getActivity().getSharedPreferences(firstTimeKey, Context.MODE_PRIVATE);
                                    // The default true means the walkthrough is due when the key
                                    // has never been written.
                                    boolean restoredText = prefs.getBoolean(firstTimeKey, true);
                                    if (restoredText) {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putBoolean(firstTimeKey, false);
                                        // The false value is written synchronously with commit
                                        // before the walkthrough is shown, so it will not run
                                        // again.
                                        editor.commit();
                                        if (isAdded()) {
                                            showShowcase();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Statuses other than 0 and 1 leave both followFlag and the button
                                // text as they were.
                                if (response.body().getData().getFollowStatus() == 1) {
                                    followFlag = AppState.isNotificationsEnabled;
                                    followButton.setText(getResources().getString(R.string.str_unfollow));
                                } else if (response.body().getData().getFollowStatus() == 0) {
                                    followFlag = AppState.isDarkTheme;
                                    followButton.setText(getResources().getString(R.string.str_follow));
                                }

                                // Any non-zero isMine value counts as the user's own board.
                                if (response.body().getData().getIsMine() != 0) {
                                    isMyBoard = true;
                                } else {
                                    isMyBoard = false;
                                }

                                playlistDescView.setText(response.body().getData().getDescription());
                                if (!isMyBoard) {

                                    // The field is replaced by the server list; the adapter built
                                    // in initViews still holds the old, empty list, which is why a
                                    // new adapter is created below.
                                    contributors = response.body().getData().getContributors();
                                    if (contributors.size() > 0) {
                                        try {
                                            if (isAdded()) {

                                                // A new adapter and layout manager replace the old
                                                // ones instead of updating the existing adapter in
                                                // place.
                                                contributorsAdapter = new ContributorsAdapter(getActivity(), contributors);
                                                subscriberLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                                subscribersView.setLayoutManager(subscriberLayoutManager);
                                                subscribersView.setItemAnimator(new DefaultItemAnimator());
                                                subscribersView.setAdapter(contributorsAdapter);
                                                contributorsAdapter.notifyDataSetChanged();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The recent contributors section stays hidden when the
                                        // server sends an empty list.
                                        recentLayout.setVisibility(View.VISIBLE);
                                    }

                                    ownerUsername = response.body().getData().getUsername();
                                    //MAIN DETAILS
                                    playlistName = response.body().getData().getBoardName();
                                    imageLink = response.body().getData().getBoardImage();
                                    shareUrl = response.body().getData().getShareUrl();
                                    Log.e("strShareURLIN", shareUrl);

                                    currentUsername = response.body().getData().getUsername();
                                    // Only this branch updates boardId, so following from another
                                    // user's board uses the server's id.
                                    boardId = String.valueOf(response.body().getData().getBoardId());
                                    boardName = String.valueOf(playlistName);
                                    privateFlag = String.valueOf(response.body().getData().getPrivateFlag());
                                    sharedFlag = String.valueOf(response.body().getData().getSharedFlag());
                                    // Must run after privateFlag is set, because updateVisibility
                                    // calls equals on it.
                                    updateVisibility();
                                    ownerBoardNameView.setText(response.body().getData().getOwnerBoardName());
                                    lastUpdatedView.setText(response.body().getData().getLastUpdated());

                                    String file_name = imageLink;

                                    // The cache file name comes from
                                    // helper.getFileNameFromPath(imageLink) plus the "_other.png"
                                    // suffix added below.
                                    file_name = helper.getFileNameFromPath(file_name);

                                    // For a name such as cover, the cache file is
                                    // playlist_image/cover_other.png inside the app's files
                                    // directory, the same place savePlaylistImage writes to.
                                    File taskImageFile = new File(getActivity().getFilesDir() + "/playlist_image", file_name + "_other.png");
                                    if (!taskImageFile.exists()) {
                                        // On a cache miss, PlaylistImageTask downloads and saves
                                        // the image for later visits while ImageLoader shows it
                                        // now.
                                        PlaylistImageTask task = new PlaylistImageTask();
                                        task.execute(new String[]{imageLink, "" + file_name});
                                        ImageLoader imageLoader = new ImageLoader(context, imageLink, playlistImage, "200", "200", 0, 2);

                                    } else {
                                        // On a cache hit the saved PNG is shown directly and no
                                        // network image load starts for the playlist picture.
                                        playlistImage.setImageBitmap(helper.loadPlaylistImage(getContext(), file_name + "_other.png"));
                                    }
                                    // The owner image is always loaded through ImageLoader; it is
                                    // not cached like the playlist image.
                                    new ImageLoader(context, response.body().getData().getOwnerImage(), ownerImage, "150", "150", 1, 0);

                                    playlistNameView.setText(playlistName);
                                    // Only a count of exactly 1 uses the singular: 1 gives "1
                                    // FOLLOWER", while 0 gives "0 FOLLOWERS" and 5 gives "5
                                    // FOLLOWERS". followerText keeps the same string.
                                    if (response.body().getData().getFollowerCount() == 1) {
                                        followerText = response.body().getData().getFollowerCount() + " FOLLOWER";
                                        followCountView.setText(response.body().getData().getFollowerCount() + " FOLLOWER");
                                    } else {
                                        followerText = response.body().getData().getFollowerCount() + " FOLLOWERS";
                                        followCountView.setText(response.body().getData().getFollowerCount() + " FOLLOWERS");
                                    }

                                    // These values drive the subscribe toggle and its dialog; the
                                    // user's own board leaves them unchanged.
                                    followStatus = response.body().getData().getFollowStatus();
                                    subscribeStatus = response.body().getData().getSubscribeStatus();
                                    ownerBoardName = response.body().getData().getOwnerBoardName();
                                    ownerName = response.body().getData().getUsername();
                                    // The right_48 icon marks a subscribed owner and plus_48 an
                                    // unsubscribed one; subscribeUser and unsubscribeUser switch
                                    // the same icons.
                                    if (subscribeStatus == 1) {
                                        followToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
                                    } else {
                                        followToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
                                    }
                                    // All three hidden sections become visible only here, after
                                    // every field above has been set.
                                    bottomPartLayout.setVisibility(View.VISIBLE);
                                    infoLayout.setVisibility(View.VISIBLE);
                                    thumbnailLayout.setVisibility(View.VISIBLE);

                                } else {
                                    // For the user's own board the contributors list is set
                                    // without the isAdded guard and try block used in the other
                                    // branch.
                                    contributors = response.body().getData().getContributors();
                                    if (contributors.size() > 0) {

                                        contributorsAdapter = new ContributorsAdapter(getActivity(), contributors);
                                        subscriberLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                        subscribersView.setLayoutManager(subscriberLayoutManager);
                                        subscribersView.setItemAnimator(new DefaultItemAnimator());
                                        subscribersView.setAdapter(contributorsAdapter);
                                        contributorsAdapter.notifyDataSetChanged();

                                        recentLayout.setVisibility(View.VISIBLE);
                                    }

                                    //MAIN DETAILS
                                    playlistName = response.body().getData().getBoardName();
                                    imageLink = response.body().getData().getBoardImage();
                                    shareUrl = response.body().getData().getShareUrl();

                                    Log.e("strShareURLOut", shareUrl);

                                    // Stored in boardIdOut; boardId, currentUsername and the
                                    // subscribe state keep their earlier values for an own board.
                                    boardIdOut = String.valueOf(response.body().getData().getBoardId());

                                    privateFlag = String.valueOf(response.body().getData().getPrivateFlag());
                                    sharedFlag = String.valueOf(response.body().getData().getSharedFlag());
                                    updateVisibility();

                                    // The user's own board is loaded straight through ImageLoader
                                    // at 240 px, without the file cache used for other boards.
                                    new ImageLoader(context, imageLink, playlistImage, "240", "240", 0, 2);
                                    new ImageLoader(context, response.body().getData().getOwnerImage(), ownerImage, "150", "150", 1, 0);

                                    playlistNameView.setText(playlistName);
                                    if (response.body().getData().getFollowerCount() == 1) {
                                        followerText = response.body().getData().getFollowerCount() + " FOLLOWER";
                                        followCountView.setText(response.body().getData().getFollowerCount() + " FOLLOWER");
                                    } else {
                                        followerText = response.body().getData().getFollowerCount() + " FOLLOWERS";
                                        followCountView.setText(response.body().getData().getFollowerCount() + " FOLLOWERS");
                                    }

                                    // The bottom part is left to updateVisibility, which hides it
                                    // for an own board.
                                    infoLayout.setVisibility(View.VISIBLE);
                                    thumbnailLayout.setVisibility(View.VISIBLE);

                                }

                            } else {
                                // A false status shows the server's message and closes the
                                // spinner; the views stay hidden or as they were.
                                String message = response.body().getMessage();
                                helper.showToast(message);
                                progressDialog.dismiss();
                            }
                        } else {
                            // Reached when the fragment is no longer added; no views are touched
                            // and only the spinner is closed.
                            progressDialog.dismiss();
                            if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                                if (!(response.code() == 401 || response.code() == 403)) {
                                    helper.showToast("" + response.message());
                                }
                            }
                        }
                        // Runs after every processed response; wrapped in try so a failing dismiss
                        // does not end the callback with an exception.
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BoardDetailResponse2> call33, @NonNull Throwable throwable) {
                    // Network failures show the throwable's message; the screen keeps whatever it
                    // showed before.
                    helper.showToast("" + throwable.getMessage());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            // No request is made offline, so the sections stay hidden on a first load.
            helper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Shows the lock icon only when privateFlag is exactly "Y", and hides the follow button and
     * bottom part for the user's own board. privateFlag must be non-null, which
     * loadPlaylistDetails ensures by setting it through String.valueOf.
     */
    public void updateVisibility() {
        if (privateFlag.equals("Y")) {
            privateIcon.setVisibility(View.VISIBLE);
        } else {
            privateIcon.setVisibility(View.GONE);
        }
        if (isMyBoard) {
            bottomPartLayout.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
        } else {
            bottomPartLayout.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both paths show progressDialog first: the confirmation path leaves it open while the dialog
     * is up, and cancelling the dialog closes it. The follow path parses the boardId field, not
     * the int passed in, though onClick passes the same value.
     */
    private void toggleFollow(int boardId, String boardName) {
        if (followFlag) {
            //show dialog
            progressDialog.show();
            showUnfollowBoardDialog(boardId, boardName);
        } else {
            progressDialog.show();
            followBoard(apiToken, Integer.parseInt(this.boardId));
        }
    }

    /**
     * Collects the unfollow texts from resources and hands them to the shared confirmation dialog
     * with the board's id and name.
     */
    private void showUnfollowBoardDialog(final int boardId, final String boardName) {
        String unfollowBoard = getResources().getString(R.string.unfollowBoardDialogTitleText);
        String unfollowBoardData = getResources().getString(R.string.unfollowBoardDialogDataText);
        String okText = getResources().getString(R.string.dialogOkCancelOkButtonTextYES);
        String cancelText = getResources().getString(R.string.dialogOkCancelCancelButtonText);
        showBoardDialog(unfollowBoard, unfollowBoardData, boardId, boardName, okText, cancelText);
    }

    /**
     * Builds the unfollow confirmation from the ok/cancel layout, with the title and data views
     * hidden and the question shown in txt_content. OK calls unfollowBoard with a freshly read api
     * token; Cancel closes the dialog and the spinner toggleFollow opened.
     */
    private void showBoardDialog(String title, String data, final int boardId, final String boardName, String okText, String cancelText) {
        dialog = new Dialog(getActivity());
        // Whether back or an outside tap closes the dialog follows AppState.isAutoPlayEnabled.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        ImageView titleIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView titleText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText addNewBoard = dialog.findViewById(R.id.etAddNewBoard);
        TextView ok = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txt_content = (TextView) dialog.findViewById(R.id.txt_content);

        titleIcon.setImageResource(0);

        titleText.setText(title);
        dataText.setText(data);

        titleText.setVisibility(View.GONE);
        dataText.setVisibility(View.GONE);

        ok.setText(okText);
        cancel.setText(cancelText);

        fontHelper.applySemiBoldFont(titleText);
        fontHelper.applySansRegularFont(dataText);
        fontHelper.applySansRegularFont(addNewBoard);
        fontHelper.applySemiBoldFont(ok);
        fontHelper.applySemiBoldFont(cancel);

        fontHelper.applySansRegularFont(txt_content);

        // The edit field is filled, disabled and hidden; it still holds text, so the emptiness
        // check on OK has something to read.
        addNewBoard.setText(title + " " + boardName + "?");
        addNewBoard.setEnabled(false);
        addNewBoard.setBackground(null);

        addNewBoard.setVisibility(View.GONE);

        txt_content.setVisibility(View.VISIBLE);
        String myWholeText = title + " " + boardName + " ?";
        Spannable spannableposted = new SpannableString(myWholeText);
        // The span runs from title.length() to (title + boardName).length() + 1, which covers the
        // space and the board name. Example: title "Unfollow" (8 chars) and board "Jazz" give
        // "Unfollow Jazz ?" and a blue span over indices 8 to 12, " Jazz", leaving " ?"
        // uncoloured.
        spannableposted.setSpan(
                new ForegroundColorSpan(Color.BLUE), title.length(), (title + boardName).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_content.setText(spannableposted, TextView.BufferType.SPANNABLE);
        txt_content.setMovementMethod(new ScrollingMovementMethod());


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helper.isEmpty(addNewBoard)) {
                    helper.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else {
                    if (AppHelper.isNetworkConnected(context)) {
                        // A new UserSession is read for the token at tap time rather than the
                        // apiToken field.
                        UserSession session = new UserSession(context);
                        HashMap<String, String> user = session.getUserData();
                        String apiToken = user.get("api_token");
                        // The dialog closes at once; the spinner stays open until unfollowBoard's
                        // response or failure closes it.
                        unfollowBoard(apiToken, boardId);
                        dialog.dismiss();
                    } else {
                        helper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the spinner toggleFollow opened, since no request will close it.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Follows the board with the given id and, on a true status, shows the server message, reloads
     * the details and tells the boards listener in Activity_Main that the boards changed. The
     * spinner is closed on success, on a failing code and on network failure.
     */
    private void followBoard(final String token, int id) {
        HashMap<String, String> user = sessionPrefs.getUserData();
        accessToken = user.get("access_token");

        Call<JsonObject> call = apiService.followBoard("No", "No", accessToken, token, String.valueOf(id));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject dislikeObject = response.body();
                    assert dislikeObject != null;
                    // A true "status" field in the JSON body is the success signal; its "message"
                    // is shown as the toast text.
                    if (dislikeObject.get("status").getAsBoolean()) {
                        String message = dislikeObject.get("message").getAsString();

                        helper.showToast(message);
                        Log.e("message", message + " follow");
                        //if refresh not required
                        if (!skipRefresh) {
                            // Reloads by boardId, which for another user's board is the server's
                            // id from the last response.
                            loadPlaylistDetails(token, boardId);
                            // The listener is optional; it is notified only when Activity_Main has
                            // one set.
                            if (Activity_Main.getBoardsListener() != null) {
                                Activity_Main.getBoardsListener().onBoardsChanged();
                            }
                        }
                    } else {
                        Log.e("message", "" + " follow_else");
                        // A false status shows a toast with empty text.
                        helper.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        helper.showToast("" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                helper.showToast("" + throwable.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Unfollows the board and, on a true status, shows the server message and reloads the details,
     * which also updates followFlag and the button text. Unlike followBoard it does not notify the
     * boards listener.
     */
    private void unfollowBoard(final String token, int id) {
        HashMap<String, String> user = sessionPrefs.getUserData();
        accessToken = user.get("access_token");

        Call<JsonObject> call = apiService.unfollowBoard("No", "No", accessToken, token, String.valueOf(id));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    JsonObject likeObject = response.body();
                    assert likeObject != null;
                    if (likeObject.get("status").getAsBoolean()) {
                        String message = likeObject.get("message").getAsString();
                        helper.showToast(message);
                        Log.e("message", message + " unfollow");
                        // skipRefresh stays false unless set elsewhere, so the details reload
                        // after each successful unfollow.
                        if (!skipRefresh) {
                            loadPlaylistDetails(token, boardId);
                        }
                    } else {
                        Log.e("message", "" + " unfollow_else");
                        helper.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        helper.showToast("" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                helper.showToast("" + throwable.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Subscribes the user to the board owner named by subscribeToId (ownerName from the details).
     * A true status switches the toggle icon to right_48 and sets subscribeStatus to 1 so the next
     * tap asks to unsubscribe; every path closes subscribeDialog.
     */
    private void subscribeUser(final String token, final String subscribeToId) {
        HashMap<String, String> user = sessionPrefs.getUserData();
        accessToken = user.get("access_token");

        Call<JsonObject> call = apiService.subscribeUser("No", "No", accessToken, token, subscribeToId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject apiResponse = response.body();
                    assert apiResponse != null;
                    if (apiResponse.get("status").getAsBoolean()) {
                        String message = apiResponse.get("message").getAsString();
                        Log.e("message", message + " subscribe");
                        helper.showToast(message);
                        // The icon and subscribeStatus change only on a true status; a false
                        // status leaves both as they were.
                        followToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
                        subscribeStatus = 1;

                    } else {
                        Log.e("message", "" + " subscribe_else");
                        helper.showToast("");
                    }
                    // Closed after both status branches of a successful response.
                    if (subscribeDialog.isShowing()) {
                        subscribeDialog.dismiss();
                    }
                } else {
                    // A failing HTTP code closes the spinner first, and only the listed codes show
                    // the response message.
                    subscribeDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        helper.showToast("" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                helper.showToast("" + throwable.getMessage());
                if (subscribeDialog.isShowing()) {
                    subscribeDialog.dismiss();
                }
            }
        });
    }

    /**
     * Reverses subscribeUser: a true status switches the icon back to plus_48 and sets
     * subscribeStatus to 0, so the next tap subscribes again. The id is passed through
     * String.valueOf, which leaves a string unchanged.
     */
    private void unsubscribeUser(final String token, String subscribeToId) {
        HashMap<String, String> user = sessionPrefs.getUserData();
        accessToken = user.get("access_token");

        Call<JsonObject> call = apiService.unsubscribeUser("No", "No", accessToken, token, String.valueOf(subscribeToId));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject apiResponse = response.body();
                    assert apiResponse != null;
                    if (apiResponse.get("status").getAsBoolean()) {
                        String message = apiResponse.get("message").getAsString();
                        Log.e("message", message + " unsubscribe");
                        helper.showToast(message);
                        // Runs only on a true status, keeping the icon and subscribeStatus in step
                        // with the server.
                        followToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
                        subscribeStatus = 0;
                    } else {
                        Log.e("message", "" + " unsubscribe_else");
                        helper.showToast("");
                    }
                    if (subscribeDialog.isShowing()) {
                        subscribeDialog.dismiss();
                    }
                } else {
                    subscribeDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        helper.showToast("" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                helper.showToast("" + throwable.getMessage());
                if (subscribeDialog.isShowing()) {
                    subscribeDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the unsubscribe confirmation with the same layout and blue-span question as
     * showBoardDialog, using the owner board name in the text. OK checks the network, closes the
     * dialog, shows subscribeDialog and calls unsubscribeUser with userName; Cancel only closes
     * the dialog.
     */
    private void showSubscribeDialog(String title, String data, final String ok, String cancel, final String userName, final String boardName) {
        dialog = new Dialog(getActivity());
        // Cancelable follows AppState.isAutoPlayEnabled, as in showBoardDialog.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        ImageView titleIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView titleText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText addNewBoard = dialog.findViewById(R.id.etAddNewBoard);
        TextView okView = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancelView = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txt_content = (TextView) dialog.findViewById(R.id.txt_content);

        titleIcon.setImageResource(0);

        titleText.setText(title);
        dataText.setText(data);

        titleText.setVisibility(View.GONE);
        dataText.setVisibility(View.GONE);

        okView.setText(ok);
        cancelView.setText(cancel);

        fontHelper.applySemiBoldFont(titleText);
        fontHelper.applySansRegularFont(dataText);
        fontHelper.applySansRegularFont(addNewBoard);
        fontHelper.applySemiBoldFont(okView);
        fontHelper.applySemiBoldFont(cancelView);

        fontHelper.applySansRegularFont(txt_content);

        addNewBoard.setText(title + " " + boardName + "?");
        addNewBoard.setEnabled(false);
        addNewBoard.setBackground(null);

        addNewBoard.setVisibility(View.GONE);

        txt_content.setVisibility(View.VISIBLE);
        String myWholeText = title + " " + boardName + " ?";
        Spannable spannableposted = new SpannableString(myWholeText);
        spannableposted.setSpan(
                new ForegroundColorSpan(Color.BLUE), title.length(), (title + boardName).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_content.setText(spannableposted, TextView.BufferType.SPANNABLE);
        txt_content.setMovementMethod(new ScrollingMovementMethod());


        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the dialog stays open with a toast, so the user can try again.
                if (!AppHelper.isNetworkConnected(getActivity())) {
                    helper.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    UserSession session = new UserSession(getActivity());
                    HashMap<String, String> user = session.getUserData();
                    String apiToken = user.get("api_token");
                    // The spinner is shown before the dialog closes so there is no gap without
                    // feedback while unsubscribeUser runs.
                    subscribeDialog.show();
                    dialog.dismiss();
                    // Checked a second time just before the call; if this check fails,
                    // subscribeDialog stays open.
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        unsubscribeUser(apiToken, userName);
                    } else {
                        helper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Closes any subscribe spinner still showing before the confirmation appears.
        subscribeDialog.dismiss();
        dialog.show();
    }

    /**
     * Reloads the details on every resume, so follow and subscribe state changed on other screens
     * appears when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The flag was set by the Play All click; the host activity is finished and the flag reset
        // so this happens only once.
        if (AppState.isDebugOverlay) {
            getActivity().finish();
            AppState.isDebugOverlay = false;
        }

        // Runs even after finish() is called above, since nothing returns early.
        loadPlaylistDetails(apiToken, String.valueOf(playlistId));
    }

    /**
     * Builds a Branch object for the playlist carrying the private flag, shared flag, board name
     * and image link as metadata, points every platform link at strShareURL, and opens Branch's
     * share sheet. Called by ShareOptionsDialog, and directly from onClick when navigateFlag is
     * "11".
     */
    @Override
    public void onShareVia(String strShareURL, String strSharePlaylistName, String tagLine, String tagLine2) {

        Log.e("playlistsss", strShareURL + " / " + strSharePlaylistName + " / " + privateFlag + " / " + imageLink + " / " + playlistName +" / " + sharedFlag);

        // The metadata uses the fields set by loadPlaylistDetails, not the parameters, so it
        // reflects the last loaded board.
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("playlists")
                .setTitle(strSharePlaylistName)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(new ContentMetadata()
                        .addCustomMetadata("private", privateFlag)
                        .addCustomMetadata("shared", sharedFlag)
                        .addCustomMetadata("board_name", playlistName)
                        .addCustomMetadata("image", imageLink));

        // All four control URLs get strShareURL, so the generated link sends Android, desktop, iOS
        // and iPad users to the same address.
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("facebook")
                .setFeature("content sharing")
                .setCampaign("playlists")
                .setStage("Android")

                .addControlParameter("$android_url", strShareURL)
                .addControlParameter("$desktop_url", strShareURL)
                .addControlParameter("$ios_url", strShareURL)
                .addControlParameter("$ipad_url", strShareURL);

        // The generated short URL is only logged; the share sheet below creates its own link from
        // the same properties.
        branchUniversalObject.generateShortUrl(getActivity(), linkProperties, new io.branch.referral.Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, io.branch.referral.BranchError error) {
                if (error == null) {
                    Log.i("BRANCH SDK", "got my Branch link to share: " + url);
                }
            }
        });

        // The sheet's message uses strSharePlaylistName, with Facebook, email, messaging and
        // Hangouts listed first.
        ShareSheetStyle shareOptions = new ShareSheetStyle(getActivity(), "Check this out!", "Listen " + strSharePlaylistName + " on Zentalor \n")
                .setCopyUrlStyle(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                .setMoreOptionStyle(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_menu_search), "Show more")
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.HANGOUT)
                .setAsFullWidthStyle(true)
                .setSharingTitle("Share With");

        // The listener callbacks are empty, so nothing on this screen changes after sharing or
        // dismissing the sheet.
        branchUniversalObject.showShareSheet(getActivity(), linkProperties, shareOptions, new io.branch.referral.Branch.BranchLinkShareListener() {
            @Override
            public void onShareLinkDialogLaunched() {
            }

            @Override
            public void onChannelSelected(String sharedLink) {

            }

            @Override
            public void onLinkShareResponse(String sharedLink, String sharedChannel, io.branch.referral.BranchError error) {

            }

            @Override
            public void onShareLinkDialogDismissed() {
            }
        });
    }

    // Downloads a contributor avatar and caches it under user_image.
    class UserImageTask extends AsyncTask {
        /**
         * Set in doInBackground and read in onPostExecute, so each task instance must handle a
         * single image.
         */
        String file_name = "";

        @Override
        protected Object doInBackground(Object[] params) {
            // params must be a String array of URL and file name, as bindContributor passes it.
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Saving happens in onPostExecute, on the main thread, and a null bitmap from a failed
            // download writes nothing.
            saveBitmap((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url, String file_name) {
            Bitmap output = null;
            try {
                // The size query is appended as is: for a URL u the request goes to u +
                // "?w=150&h=150".
                InputStream in = new URL(url + "?w=150&h=150").openStream();
                // Any exception is caught and printed, so a failed download returns null instead
                // of throwing.
                output = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return output;
        }

        protected Bitmap fetchBitmap(String... params) {
            // params[1] holds the file name without the "_other.png" suffix, which saveBitmap
            // adds.
            this.file_name = params[1];
            return downloadBitmap(params[0], file_name);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveUserImage(getActivity(), bitmap, file_name + "_other.png");
        }
    }

    // Downloads the playlist image and caches it under playlist_image.
    class PlaylistImageTask extends AsyncTask {
        String file_name = "";

        @Override
        protected Object doInBackground(Object[] params) {
            // Expects a String array of image link and file name, as loadPlaylistDetails passes
            // it.
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread after the download; a null result leaves no file, so the
            // next visit downloads again.
            savePlaylistBitmap((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url, String file_name) {
            Bitmap output = null;
            try {
                // Requests the 200 by 200 size, matching the size ImageLoader is given for the
                // same image on a cache miss.
                InputStream in = new URL(url + "?w=200&h=200").openStream();
                output = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return output;
        }

        protected Bitmap fetchBitmap(String... params) {
            this.file_name = params[1];
            return downloadBitmap(params[0], file_name);
        }

        /**
         * Writes playlist_image/<name>_other.png, the exact path loadPlaylistDetails checks before
         * downloading.
         */
        protected void savePlaylistBitmap(Bitmap bitmap) {
            savePlaylistImage(getActivity(), bitmap, file_name + "_other.png");
        }
    }

    // Stores the given episode as the current one and opens the player.
    class PlayEpisodeTask extends AsyncTask {
        /**
         * prepareEpisode sets 1 before returning; -1 selects the not-found toast in handleResult.
         */
        int resultCode = 0;
        int mode;

        /**
         * The spinner is shown as soon as the task is created, on the thread that creates it;
         * handleResult closes it.
         */
        PlayEpisodeTask(int mode) {
            progressDialog.show();
            this.mode = mode;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The background step only returns the first element of params, so the work all
            // happens in onPostExecute on the main thread.
            return prepareEpisode((PostDetails[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((PostDetails) result);
        }

        protected PostDetails prepareEpisode(PostDetails... params) {
            resultCode = 1;
            return params[0];
        }

        /**
         * With mode 0, resets playback state and compares the stored episode id with the one
         * given: the same id resumes with pageSize 0, and a different id or none stores this
         * episode with pageSize 1. When the player is connected it stops playback and opens the
         * player sheet.
         */
        protected void handleResult(PostDetails episode) {
            progressDialog.dismiss();
            if (resultCode == 1) {//successfully retrieved
                progressDialog.dismiss();
                if (mode == 0) {
                    AppState.visibleItemCount = 0;
                    // Copies the fragment's episodeIndex, which playAll sets to 0 before starting
                    // the task.
                    AppState.currentPosition = episodeIndex;
                    AppState.queuePosition = 0;
                    AppState.isFromQueue = 0;
                    AppState.bufferedSeconds = 0;
                    AppState.durationSeconds = 1;
                    HashMap<String, String> user = playerPrefs.getEpisode();
                    String status = user.get("episode_id");

                    if (status != null) {
                        String epiID = user.get("episode_id");
                        String currId = String.valueOf(episode.getPosition());
                        // Ids are compared as strings, because the preferences store the id as
                        // text.
                        if (epiID.equals(currId)) {
                            //resume episode
                            AppState.selectedEpisodeIndex = episode.getPosition();
                            AppState.pageSize = 0;
                        } else {
                            //new episode clear data
                            playerPrefs.clear();
                            //get episode details
                            String onlineString = "0";
                            String prefThumb = "4";
                            String showName = episode.getName();
                            String episodeID = String.valueOf(episode.getPosition());
                            String showDescription = episode.getDescription();
                            String showSlug = episode.getSlug();
                            String episodeIndex = String.valueOf(episode.getIndex());
                            String showLink = String.valueOf(episode.getDate());
                            String showImage = String.valueOf(episode.getTitle());
                            String date = episode.getAuthor();
                            String views = String.valueOf(episode.getCount());
                            String likes = String.valueOf(episode.getTotal());
                            String dislikes = "0";
                            playerPrefs.saveEpisodeWithoutShareLink(showName, String.valueOf(episodeID), showDescription, showSlug, episodeIndex, showLink, showImage, onlineString, String.valueOf(prefThumb), "0", "0", views, likes, dislikes, showLink);
                            AppState.pageSize = 1;
                            // Here the sheet opens only when the player is connected, and playback
                            // is stopped rather than paused as in playAll.
                            if (Activity_Main.isPlayerConnected()) {
                                Activity_Main.mediaController.getTransportControls().stop();
                                AppState.playerSheetShown = true;
                                PlayerBottomSheet bottomSheetDialogFragment = new PlayerBottomSheet(showName, String.valueOf(episodeID), "", showSlug, showDescription, showDescription, "0", "0", "0", Activity_Main.isPlaying, AppState.mainActivity);
                                try {
                                    // Shown through the child fragment manager; any exception
                                    // while showing is caught so the remaining state updates still
                                    // run.
                                    bottomSheetDialogFragment.show(getChildFragmentManager(), bottomSheetDialogFragment.getTag());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // mainActivity is checked for null here, since the sheet can open
                                // without it.
                                if (AppState.mainActivity != null) {
                                    AppState.mainActivity.onEpisodeChanged();
                                }
                            }
                        }
                        AppState.scrollDelta = episode.getPosition();
                    } else {
                        //get episode details
                        String onlineString = "0";
                        String prefThumb = "4";
                        AppState.pageSize = 1;
                        AppState.selectedEpisodeIndex = episode.getPosition();
                        String showName = episode.getName();
                        String episodeID = String.valueOf(episode.getPosition());
                        String showDescription = episode.getDescription();
                        String showSlug = episode.getSlug();
                        String episodeIndex = String.valueOf(episode.getIndex());
                        String showLink = String.valueOf(episode.getDate());
                        String showImage = String.valueOf(episode.getTitle());
                        String date = episode.getAuthor();
                        String views = String.valueOf(episode.getCount());
                        String likes = String.valueOf(episode.getTotal());
                        String dislikes = "0";
                        playerPrefs.saveEpisodeWithoutShareLink(showName, String.valueOf(episodeID), showDescription, showSlug, episodeIndex, showLink, showImage, onlineString, String.valueOf(prefThumb), "0", date, views, likes, dislikes, showLink);
                        AppState.scrollDelta = episode.getPosition();
                        if (Activity_Main.isPlayerConnected()) {
                            Activity_Main.mediaController.getTransportControls().stop();
                            AppState.playerSheetShown = true;
                            PlayerBottomSheet bottomSheetDialogFragment = new PlayerBottomSheet(showName, String.valueOf(episodeID), "", showSlug, showDescription, showDescription, "0", "0", "0", Activity_Main.isPlaying, AppState.mainActivity);
                            try {
                                bottomSheetDialogFragment.show(getChildFragmentManager(), bottomSheetDialogFragment.getTag());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (AppState.mainActivity != null) {
                                AppState.mainActivity.onEpisodeChanged();
                            }
                        }
                    }
                    // Both branches end by setting these two AppState values to 1, the same values
                    // playAll sets for downloaded episodes.
                    AppState.maxRetryAttempts = 1;
                    AppState.themeIndex = 1;
                }
            } else if (resultCode == -1) {//Error
                // Wrapped in try because getActivity() may be null if the fragment was detached
                // before the task finished.
                progressDialog.dismiss();
                try {
                    helper.showToast(getActivity().getString(R.string.str_episode_download_error_notFound));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds contributor avatars in the horizontal list and opens a contributor's profile on tap.
     * It keeps the list it was given, so loadPlaylistDetails builds a new adapter when the list
     * changes.
     */
    public class ContributorsAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final List<BoardDetailResponse2.BoardContributor> contributors;

        public ContributorsAdapter(Context ctx, List<BoardDetailResponse2.BoardContributor> contributors) {
            this.context = ctx;
            // The list is stored by reference; changes to that same list show after a notify call.
            this.contributors = contributors;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from createHolder, so the cast to ContributorHolder holds.
            bindContributor((ContributorHolder) holder, position);
        }

        @NonNull
        public ContributorHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_recent_contributors, parent, false);
            return new ContributorHolder(view);
        }

        /**
         * Shared by all bindings of this adapter and overwritten on each bind; it only holds the
         * cache path of the avatar being bound.
         */
        File file;

        /**
         * Shows the cached avatar when the file exists, and otherwise starts UserImageTask to
         * cache it while ImageLoader shows it from the network. Only the avatar is bound; nameView
         * is left as inflated.
         */
        public void bindContributor(@NonNull ContributorHolder viewHolder, int position) {

            final BoardDetailResponse2.BoardContributor contributor = contributors.get(position);
            String strContributorImage = contributor.getUserImage();
            String file_name = strContributorImage;

            file_name = helper.getFileNameFromPath(file_name);

            // Looks in the user_image directory that saveUserImage writes, with the same
            // "_other.png" suffix.
            this.file = new File(getActivity().getFilesDir() + "/user_image", file_name + "_other.png");
            if (!this.file.exists()) {
                UserImageTask task = new UserImageTask();
                // Each bind with a missing file starts its own download, so a recycled row can
                // start the same download more than once before the file is written.
                task.execute(new String[]{strContributorImage, "" + file_name});
                ImageLoader imageLoader = new ImageLoader(context, strContributorImage, viewHolder.avatarView, "150", "150", 1, 0);

            } else {
                // Reads the cached file through the fragment's context rather than the adapter's.
                viewHolder.avatarView.setImageBitmap(helper.loadUserImage(PlaylistDetailsFragment.this.context, file_name + "_other.png"));
            }

            //ONCLICK
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the profile only when online; offline, a toast explains why the tap
                    // did nothing.
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                        intent.putExtra("username", contributor.getUsername());
                        intent.putExtra("ImageLink", contributor.getUserImage());
                        startActivity(intent);
                    } else {
                        helper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Logs the fragment's contributors field but returns the adapter's own list size;
            // after a response both refer to the same list.
            Log.e("Datass", "" + PlaylistDetailsFragment.this.contributors.size());
            return contributors.size();
        }

        /**
         * Caches the avatar and name views of a card_recent_contributors row so binding skips the
         * lookups.
         */
        class ContributorHolder extends RecyclerView.ViewHolder {
            final CircleImageView avatarView;
            final TextView nameView;

            ContributorHolder(View itemView) {
                super(itemView);
                avatarView = (CircleImageView) itemView.findViewById(R.id.imgV_users_icons);
                nameView = (TextView) itemView.findViewById(R.id.txt_userName);
            }
        }
    }


    /**
     * Shows a one-off guide over the share coach area with the coach_share title, closed by a tap
     * outside it. loadPlaylistDetails calls it only on first use and only while the fragment is
     * added.
     */
    private void showShowcase() {

        showcaseBuilder = new smartdevelop.ir.eram.showcaseviewlib.GuideView.Builder(getActivity())
                .setTitle(getResources().getString(R.string.coach_share))
                .setGravity(smartdevelop.ir.eram.showcaseviewlib.GuideView.Gravity.center)
                .setDismissType(smartdevelop.ir.eram.showcaseviewlib.GuideView.DismissType.outside)
                .setTargetView(shareCoachLayout)
                .setGuideListener(new smartdevelop.ir.eram.showcaseviewlib.GuideView.GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        // The dismiss callback does the same thing whether the target was the
                        // share coach view or another view.
                        switch (view.getId()) {
                            case R.id.linear_share_coach:
                                break;
                            default:
                                break;
                        }
                    }
                });
        showcase = showcaseBuilder.build();
        showcase.show();
        // The flag is set to false right after showing, so it never records that the guide
        // appeared.
        showcaseShown = false;
    }

    /**
     * Writes the bitmap as playlist_image/<fileName> in the app's files directory. A null bitmap
     * writes nothing, and any I/O error is printed and swallowed, so callers never see a failure.
     */
    private void savePlaylistImage(Context mcontext, Bitmap bm, String fileName) {
        try {
            if (bm == null) {
                return;
            }
            File dir = new File(mcontext.getFilesDir(), "playlist_image");
            // mkdirs creates the directory on first use and leaves an existing one as it is.
            dir.mkdirs();
            File file = new File(dir, fileName);
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as savePlaylistImage but writes into user_image, the directory bindContributor checks
     * for cached avatars.
     */
    private void saveUserImage(Context mcontext, Bitmap bm, String fileName) {
        try {
            if (bm == null) {
                return;
            }
            File dir = new File(mcontext.getFilesDir(), "user_image");
            dir.mkdirs();
            Log.d("user_image2", dir.getPath() + "----" + fileName);
            File file = new File(dir, fileName);
            FileOutputStream fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
