/*
 * Displays one smart playlist board. onCreateView reads the session tokens, the BOARD_ID and image
 * extras and the registration flag, binds the views and shows the cover from a file cache or a
 * download. onResume then has loadPlaylistDetails fill the texts, follow state and visibility from
 * the server reply. Play all runs through fetchEpisodes, which stores the episodes locally and
 * hands the first one to playAll. playAll either starts a downloaded episode directly or defers to
 * PlayAllTask. Board and owner follow controls go through confirmation dialogs and request
 * methods, and all of them replace, show and dismiss the one shared loadingDialog.
 */
package com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails;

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

import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.BoardDetailResponse;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import io.branch.indexing.BranchUniversalObject;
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
 * Serves as the click handler for the four views that initViews registers, and as the
 * ShareActionListener passed to ShareOptionsDialog, whose onShareVia callback this class
 * implements with a Branch share sheet.
 */
public class SmartPlaylistDetailFragment extends Fragment implements View.OnClickListener, ShareActionListener {


    RoundedImageView playlistImage;
    LinearLayout dataLayout;
    ImageView followToggleIcon;
    /**
     * fetchEpisodes reassigns this on every pass of its loop. It is therefore the first episode
     * while playAll runs from the first pass, and the last episode of the reply after the loop
     * ends. playAll and PlayAllTask read it without a null check, so a fetch has to set it first.
     */
    PostDetails currentEpisode;
    /**
     * Replaced by a fresh list at the start of each fetchEpisodes call and filled with one
     * PostDetails per episode in the reply.
     */
    List<PostDetails> episodeList;
    Context activityContext;
    /**
     * Cover link from the host intent. onCreateView passes it through appUtils.getFileNameFromPath
     * to get the name of the cached file.
     */
    String playlistImageLink;
    private TextView ownerBoardNameText, followCountText, descriptionText,
            playlistNameText, playAllText, lastUpdatedText;
    private Button followButton;
    private RelativeLayout bottomPartLayout, songThumbnailLayout;
    /**
     * Filled by loadPlaylistDetails from the reply. The share tap passes shareUrl, playlistName
     * and playlistImageUrl on, and followerCountLabel keeps the follower text that was last
     * displayed.
     */
    String playlistName, playlistImageUrl, followerCountLabel, shareUrl;
    private String playlistKey;
    private RelativeLayout playAllLayout;
    /**
     * Static, so every instance of this fragment shares one service. initViews rebuilds it with
     * the current activity each time a view is created.
     */
    private static ZentalorApi apiService;
    private UserSession userPrefs;
    String accessToken;
    /**
     * boardIdText and defaultOwnerName keep their initial values until a reply for a board the
     * user does not own replaces them. The follow button parses boardIdText with Integer.parseInt,
     * so it must hold digits. privateFlag stays null until a reply arrives, and updateVisibility
     * calls equals on it.
     */
    private String boardIdText = "225", defaultOwnerName = "Alex Sample", privateFlag;
    String apiToken;
    /**
     * Player session prefs that hold the current episode. playAll and PlayAllTask compare their
     * episode_id with the chosen episode and overwrite them when the two differ.
     */
    private EpisodeSession playerPrefs;
    private AppHelper appUtils;
    public ShareOptionsDialog shareHelper;
    /**
     * Reset to 0 before each PlayAllTask start and copied into AppState.currentPosition when that
     * task finishes.
     */
    int pendingIndex = 0;
    /**
     * Taken from the reply's follow status and set to 1 after a successful followUser. The shown
     * code only writes it.
     */
    int playlistType = 0;
    /**
     * Follow state toward the playlist owner. The owner icon tap follows when this is 0 and asks
     * to unfollow otherwise. It is set from getUserFollowStatus, to 1 after followUser succeeds
     * and to 0 after unfollowUser succeeds.
     */
    int followState = 0;
    /**
     * Owner name and id from a reply for a board the user does not own. They stay empty for owned
     * boards, so owner follow requests then send an empty id.
     */
    String ownerBoardName = "";
    String ownerBoardId = "";
    /**
     * BOARD_ID extra from the host intent, or 0 when the extra is absent. It is sent both as the
     * details board id and as the second fetchEpisodes argument.
     */
    int boardId;
    private FontHelper fontApplier;
    private CircleImageView ownerImage;
    private Dialog dialog;
    /**
     * Board follow state. It picks the follow button text and which branch confirmUnfollow takes.
     * A reply replaces it only when the follow status is exactly 0 or 1.
     */
    private Boolean isFollowing = AppState.isDarkTheme;
    /**
     * Nothing in this class sets this to true. While it is false, successful board requests reload
     * the details.
     */
    private Boolean suppressRefresh = false;
    LinearLayout shareCoachLayout;
    private ImageView shareIcon;
    private String playlistId, playlistTitle;
    /**
     * Shared progress dialog. playAll, fetchEpisodes and loadPlaylistDetails replace it with a new
     * instance. The callers that call show or dismiss directly rely on one of these having run
     * first, and onResume's loadPlaylistDetails creates it when the device is online.
     */
    private CustomProgressDialog loadingDialog;
    View rootView;
    private boolean isMyBoard = false;
    /**
     * Latest reply with a true status. The share tap does nothing while it is null because the
     * board it shares is built from this reply.
     */
    private BoardDetailResponse playlistResponse;
    /**
     * Used both as the SharedPreferences file name and as the boolean key inside that file.
     */
    final String firstTimePrefKey = "FIRST_TIME_SMART_PLAYLIST_DETAIL";
    private boolean isCoachShown = false;
    private smartdevelop.ir.eram.showcaseviewlib.GuideView.Builder showcaseBuilder;
    private smartdevelop.ir.eram.showcaseviewlib.GuideView showcaseView;
    private ImageView smartOrNotIcon, privateIcon;
    /**
     * Registration flag read from RegisterSession. The value "11" sends the share tap to
     * onShareVia and the follow taps to Activity_Landing.
     */
    private String navigationFlag;
    /**
     * Local store that holds the downloaded-episode counts read by playAll and the board episode
     * list that fetchEpisodes rewrites.
     */
    private DatabaseHelper localDatabase;


    /**
     * Reads the tokens, the intent extras and the flag, then calls initViews, and only then uses
     * appUtils, which initViews creates. The board details are not requested here; onResume
     * requests them after the view exists.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_smartplaylist_playlist, container, false);
        activityContext = getActivity();
        playerPrefs = new EpisodeSession(getActivity());
        userPrefs = new UserSession(getActivity());
        HashMap<String, String> user = userPrefs.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        // When the extra is missing this is 0, and onResume then sends "0" as the board id.
        boardId = getActivity().getIntent().getIntExtra("BOARD_ID", 0);
        playlistImageLink = getActivity().getIntent().getStringExtra("playlistImageLink");
        RegisterSession session1 = new RegisterSession(getActivity());
        HashMap<String, String> status = session1.getRegistrationData();
        navigationFlag = status.get("flag");
        Log.e("flag_navigate", navigationFlag);

        // Must come before the next lines: appUtils is null until initViews creates it, and
        // playlistImage is bound there.
        initViews();
        String f = playlistImageLink;
        // For a returned name N the cache file is playlist_image/N_other.png under the app's files
        // directory. That is the same path ImageDownloadTask writes through saveBitmap, so the
        // next creation of this view takes the cache branch.
        String fileName = appUtils.getFileNameFromPath(f);
        File file = new File(getActivity().getFilesDir() + "/playlist_image", fileName + "_other.png");
        if (!file.exists()) {
            // The background task stores the cover for later visits, while ImageLoader fills the
            // view now, so the first visit does not wait for the file.
            new ImageDownloadTask().execute(new String[]{f, "" + fileName});
            new ImageLoader(activityContext, playlistImageLink, playlistImage, "200", "200", 0, 2);
        } else {
            playlistImage.setImageBitmap(appUtils.loadPlaylistImage(getContext(), fileName + "_other.png"));
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Creates the helpers and the API service, binds every view, registers click targets, applies
     * fonts and hides the detail areas. loadPlaylistDetails makes those areas visible again once a
     * reply arrives.
     */
    private void initViews() {
        fontApplier = new FontHelper(getActivity());
        appUtils = new AppHelper(getActivity());
        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        localDatabase = new DatabaseHelper(getActivity());
        // Only a starting value. loadPlaylistDetails replaces it with getIsOwner() != 0 on each
        // successful reply.
        isMyBoard = getActivity().getIntent().getBooleanExtra("ismyboard", false);
        // initialize all views
        playlistImage = rootView.findViewById(R.id.imgV_playlist_image);
        shareCoachLayout = rootView.findViewById(R.id.linear_share_coach);
        playAllLayout = rootView.findViewById(R.id.relative_play_all);
        bottomPartLayout = rootView.findViewById(R.id.relative_bottom_part);
        followButton = rootView.findViewById(R.id.btn_follow);
        shareIcon = rootView.findViewById(R.id.imgV_share);
        ownerImage = rootView.findViewById(R.id.circle_owner_image);
        playAllText = rootView.findViewById(R.id.txt_playAll);
        playlistNameText = rootView.findViewById(R.id.txt_playlistName);
        followCountText = rootView.findViewById(R.id.txt_board_followCount);
        descriptionText = rootView.findViewById(R.id.txt_playlist_desc);
        followToggleIcon = rootView.findViewById(R.id.txt_profileNotification);
        ownerBoardNameText = rootView.findViewById(R.id.txt_ownerBoardName);
        lastUpdatedText = rootView.findViewById(R.id.txt_lastUpdatedDate);
        privateIcon = rootView.findViewById(R.id.txt_privateOrNot);
        dataLayout = rootView.findViewById(R.id.linear_data);
        songThumbnailLayout = rootView.findViewById(R.id.songThumbnail);
        smartOrNotIcon = rootView.findViewById(R.id.imgV_smartOrNot);

        // These four views are the only ones that reach onClick, and each id has its own case
        // there.
        playAllLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        followToggleIcon.setOnClickListener(this);

        fontApplier.applySansRegularFont(playlistNameText);
        fontApplier.applySemiBoldFont(ownerBoardNameText);
        fontApplier.applySemiBoldFont(followCountText);
        fontApplier.applyLightFont(descriptionText);
        fontApplier.applyLightFont(lastUpdatedText);
        fontApplier.applyBoldFont(followButton);
        fontApplier.applyBoldFont(playAllText);
        fontApplier.applyBoldFont(playAllLayout);

        // Kept hidden so an empty layout is not shown before the details reply fills it.
        bottomPartLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        smartOrNotIcon.setVisibility(View.GONE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches on the view id. Share and follow taps depend on navigationFlag, and play all
     * starts the episode fetch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgV_share:
                // A registration flag of "11" shares through onShareVia directly, and the cases
                // below send follow taps to Activity_Landing. navigationFlag must be non-null here
                // because equals is called on it.
                if (navigationFlag.equals("11")) {
                    onShareVia(shareUrl, playlistName, "Listen ", " on Zentalor.com \n");
                } else {
                    // The share dialog's board is built from the details reply, so the tap does
                    // nothing until one has arrived.
                    if (playlistResponse == null) {
                        break;
                    }
                    shareHelper = new ShareOptionsDialog(
                            getActivity(),
                            shareUrl,
                            playlistName,
                            "Listen ", " on Zentalor.com \n",
                            this);

                    Boolean playlistPublic, playlistArchive;
                    // Example: isOwner 0 with follow status 1 gives playlistPublic false and
                    // playlistArchive true. Any isOwner other than "0", such as 1, gives true and
                    // false, whatever the follow status is.
                    if (playlistResponse.getData().getIsOwner().toString().equals("0")) {
                        playlistPublic = false;
                        playlistArchive = playlistResponse.getData().getFollowStatus().toString().equals("1") ? true : false;
                    } else {
                        playlistPublic = true;
                        playlistArchive = false;
                    }

                    // Every field comes from the stored reply rather than from the view texts, so
                    // the shared board reflects the last successful reply even if local follow
                    // state has changed since then.
                    MyBoardsHolder board = new MyBoardsHolder(
                            playlistResponse.getData().getId(),
                            playlistResponse.getData().getName(),
                            playlistResponse.getData().getImage(),
                            playlistResponse.getData().getIsOwner().toString(),
                            playlistResponse.getData().getFollowStatus().toString(),
                            playlistResponse.getData().getOwnerId(),
                            playlistResponse.getData().getOwnerImage(),
                            playlistResponse.getData().getEpisodeCount(),
                            playlistResponse.getData().getFollowerCount() + "",
                            playlistResponse.getData().getLastUpdated(),
                            playlistResponse.getData().getOwnerId(),
                            playlistArchive,
                            playlistPublic,
                            playlistResponse.getData().getDescription()
                    );

                    // AppState.smartPlaylistContentType marks the shared content as a smart
                    // playlist. boardId here is the intent extra, not the id inside the reply.
                    shareHelper.showShareOptionsFor(
                            AppState.smartPlaylistContentType, board,
                            boardId,
                            playlistName,
                            playlistImageUrl,
                            playlistResponse.getData().getDescription(),false
                            );

                }
                break;

            // When not routed to Activity_Landing, this passes the numeric boardIdText and
            // defaultOwnerName, which a non-owner reply sets to the board id and board name. For
            // an owned board they keep their initial values.
            case R.id.btn_follow:
                if (navigationFlag.equals("11")) {
                    Intent loginActivity = new Intent(getActivity(), Activity_Landing.class);
                    loginActivity.putExtra("isInnerFlow", true);
                    startActivity(loginActivity);
                } else {
                    confirmUnfollow(Integer.parseInt(boardIdText), defaultOwnerName);
                }
                break;

            case R.id.txt_profileNotification:
                if (navigationFlag.equals("11")) {
                    Intent loginActivity = new Intent(getActivity(), Activity_Landing.class);
                    loginActivity.putExtra("isInnerFlow", true);
                    startActivity(loginActivity);
                } else {
                    // followState 0 follows the owner right away behind the progress dialog. Any
                    // other value opens a confirmation first, and only when the device is online.
                    if (followState == 0) {
                        loadingDialog.show();
                        // ownerBoardId is empty until a non-owner reply sets it, so a tap before
                        // that sends an empty owner id.
                        followUser(apiToken, ownerBoardId);
                    } else {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            String strHeading = getResources().getString(R.string.unfollowUserDialogTitleText);
                            String strData = getResources().getString(R.string.unfollowUserDialogDataText);
                            String strOk = getResources().getString(R.string.dialogOkCancelOkButtonText);
                            String strCancel = getResources().getString(R.string.dialogOkCancelCancelButtonText);
                            // The title, body and button texts come from string resources. The
                            // owner id and name are passed on so the dialog's OK handler can call
                            // unfollowUser.
                            showFollowActionDialog(strHeading, strData, strOk, strCancel, ownerBoardId, ownerBoardName);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                }
                break;

            case R.id.relative_play_all:
                // Passes apiToken and the intent board id into fetchEpisodes, which sends them as
                // the fourth and fifth request arguments.
                fetchEpisodes(apiToken, boardId);
                break;
        }
    }

    /**
     * Starts currentEpisode. When the device is offline and the episode has no download, it only
     * shows a toast. When a download exists for the episode, it sets up the player state here and
     * closes the host. In every other case with a non-null getDate it hands the episode to
     * PlayAllTask. A null getDate shows a toast instead.
     */
    public void playAll() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Replaces the shared dialog. fetchEpisodes calls this from inside its response callback,
        // so that callback's later dismiss calls act on this new instance.
        loadingDialog = new CustomProgressDialog(getActivity());
        AppState.isSubscribed = true;
        // Being offline blocks playback only when the episode has no download; a downloaded
        // episode plays offline.
        if (!(AppHelper.isNetworkConnected(getActivity())) && localDatabase.getDownloadCountByEpisodeId(currentEpisode.getPosition()) <= 0) {
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        } else {
            if (currentEpisode.getDate() != null) {
                // The in-place path needs at least one download overall and one for this exact
                // episode id. Any other case goes to PlayAllTask, which does not close the host.
                if (localDatabase.getDownloadCount() > 0) {
                    if (localDatabase.getDownloadCountByEpisodeId(currentEpisode.getPosition()) > 0) {
                        Intent slideHostIntent = new Intent();
                        slideHostIntent.putExtra("isFromPlayall", true);
                        // Result 201 with isFromPlayall true is set on the host before
                        // onBackPressed below closes it.
                        getActivity().setResult(201, slideHostIntent);

                        // Resets the shared playback counters before a new start. durationSeconds
                        // is set to 1 rather than 0.
                        AppState.visibleItemCount = 0;
                        AppState.currentPosition = 0;
                        AppState.queuePosition = 0;
                        AppState.isFromQueue = 0;
                        AppState.bufferedSeconds = 0;
                        AppState.durationSeconds = 1;
                        HashMap<String, String> ePref = playerPrefs.getEpisode();
                        String eId = ePref.get("episode_id");

                        // Example: if the stored episode_id is "57" and
                        // currentEpisode.getPosition() is 57, the prefs are kept and pageSize
                        // becomes 0. Any other stored id clears the prefs, saves this episode and
                        // sets pageSize to 1.
                        if (eId != null) {
                            if (eId.equals(String.valueOf(currentEpisode.getPosition()))) {
                                AppState.selectedEpisodeIndex = currentEpisode.getPosition();
                                AppState.pageSize = 0;
                            } else {
                                playerPrefs.clear();
                                String EpisodeName = currentEpisode.getName();
                                String EpisodeID = String.valueOf(currentEpisode.getPosition());
                                String EpisodeImageUrl = currentEpisode.getDescription();
                                String slug = currentEpisode.getSlug();
                                String EpisodeShowId = String.valueOf(currentEpisode.getIndex());
                                String EpisodeShowName = String.valueOf(currentEpisode.getDate());
                                String EpisodeDate = String.valueOf(currentEpisode.getTitle());
                                // Stores the episode as the current one using the getter-to-field
                                // mapping shown above. EpisodeShowName fills both the sixth and
                                // the last argument, and the remaining values are fixed.
                                playerPrefs.saveEpisodeWithoutShareLink(EpisodeName, EpisodeID, EpisodeImageUrl, slug, EpisodeShowId, EpisodeShowName, EpisodeDate, "0", String.valueOf(4), "0", "0", "0", "0", "0", EpisodeShowName);
                                AppState.pageSize = 1;
                                // The player sheet opens only when Activity_Main reports that it
                                // is running. Otherwise only the prefs and AppState values change.
                                if (Activity_Main.isRunning()) {
                                    Activity_Main.instance.getPlayerController().stopPlayback();
                                    AppState.enableSleepTimer = true;
                                    PlayerBottomSheet playerBottomSheet = new PlayerBottomSheet(EpisodeName, String.valueOf(EpisodeID), "", slug, EpisodeImageUrl, EpisodeImageUrl, "0", "0", "0", Boolean.valueOf(Activity_Main.isPlaying), AppState.mainActivity);
                                    playerBottomSheet.show(getActivity().getSupportFragmentManager(), playerBottomSheet.getTag());
                                    AppState.mainActivity.showMiniPlayer();
                                }
                                loadingDialog.dismiss();
                            }
                            AppState.scrollDelta = currentEpisode.getPosition();
                        } else {
                            // No stored episode: this saves the chosen one without clearing, and
                            // sets selectedEpisodeIndex, which the differing-id branch above
                            // leaves untouched.
                            AppState.pageSize = 1;
                            AppState.selectedEpisodeIndex = currentEpisode.getPosition();
                            String EpisodeName = currentEpisode.getName();
                            String EpisodeID = String.valueOf(currentEpisode.getPosition());
                            String EpisodeImageUrl = currentEpisode.getDescription();
                            String slug = currentEpisode.getSlug();
                            String EpisodeShowId = String.valueOf(currentEpisode.getIndex());
                            String EpisodeShowName = String.valueOf(currentEpisode.getDate());
                            String EpisodeDate = String.valueOf(currentEpisode.getTitle());
                            playerPrefs.saveEpisodeWithoutShareLink(EpisodeName, EpisodeID, EpisodeImageUrl, slug, EpisodeShowId, EpisodeShowName, EpisodeDate, "0", String.valueOf(4), "0", "0", "0", "0", "0", EpisodeShowName);
                            AppState.scrollDelta = currentEpisode.getPosition();

                            if (Activity_Main.isRunning()) {
                                Activity_Main.instance.getPlayerController().stopPlayback();
                                AppState.enableSleepTimer = true;
                                PlayerBottomSheet playerBottomSheet = new PlayerBottomSheet(EpisodeName, String.valueOf(EpisodeID), "", slug, EpisodeImageUrl, EpisodeImageUrl, "0", "0", "0", Boolean.valueOf(Activity_Main.isPlaying), AppState.mainActivity);
                                playerBottomSheet.show(getActivity().getSupportFragmentManager(), playerBottomSheet.getTag());
                                AppState.mainActivity.showMiniPlayer();
                            }
                            loadingDialog.dismiss();
                        }
                        AppState.maxRetryAttempts = 1;
                        AppState.previousTabPosition = 1;
                        // Closes the host only on this in-place path. The host sees the 201 result
                        // set above.
                        getActivity().onBackPressed();
                    } else {
                        pendingIndex = 0;
                        // value 0 is the only value onEpisodeLoaded acts on, and pendingIndex 0
                        // becomes AppState.currentPosition there.
                        new PlayAllTask(0).execute(new PostDetails[]{currentEpisode});
                    }
                } else {
                    pendingIndex = 0;
                    new PlayAllTask(0).execute(new PostDetails[]{currentEpisode});
                }
            } else {
                appUtils.showToast("No Valid Audio File Detected..Try Again Later");
            }
        }
        // Runs on every branch, so the dialog created above is dismissed whichever path was taken.
        loadingDialog.dismiss();
    }


    /**
     * Fetches the playlist episodes. On a reply with episodes, it rewrites the local board list,
     * builds PostDetails for each one and starts playback of the first. An empty list or an error
     * status only produces a toast.
     */
    private void fetchEpisodes(String followedBoardName, int pageNum) {
        episodeList = new ArrayList<>();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new CustomProgressDialog(activityContext);
        loadingDialog.show();
        // The access token is read again from the session for each request, so a token stored
        // after onCreateView is still used.
        accessToken = userPrefs.getUserData().get("access_token");
        apiService.getSmartPlaylistEpisodes("No", "No", accessToken, followedBoardName, String.valueOf(pageNum), 1).enqueue(new Callback<BoardDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<BoardDetailResponse> call, @NonNull Response<BoardDetailResponse> response) {
                if (response.isSuccessful()) {
                    // response.body() is used without a null check on a successful reply. A false
                    // status or null data skips straight to the dismiss calls below.
                    if (response.body().getStatus() && response.body().getData() != null) {
                        int size = response.body().getData().getEpisodes().size();
                        if (size > 0) {
                            // Cleared once before the loop, so the table holds only this reply's
                            // episodes. For example, three episodes leave three rows, and
                            // currentEpisode ends as the one at index 2.
                            localDatabase.clearBoardList();
                            for (int i = 0; i < size; i++) {
                                int episodeID = response.body().getData().getEpisodes().get(i).getId();
                                int episodeShowId = response.body().getData().getEpisodes().get(i).getShowId();
                                String episodeTitle = response.body().getData().getEpisodes().get(i).getTitle();
                                String episodeDate = response.body().getData().getEpisodes().get(i).getAudioFile();
                                String authorName = response.body().getData().getEpisodes().get(i).getShowTitle();
                                String episodeImageURLThumb = response.body().getData().getEpisodes().get(i).getEpisodeImage();
                                String episodeDuration = response.body().getData().getEpisodes().get(i).getDuration();
                                // currentEpisode and the list entry are separate objects built
                                // from the same values, with the loop index i as the position
                                // argument.
                                currentEpisode = new PostDetails(episodeID, episodeShowId, episodeTitle, episodeDate, authorName, episodeImageURLThumb, episodeDuration, String.valueOf(0), i, 0, 0, "");
                                PostDetails episode = new PostDetails(episodeID, episodeShowId, episodeTitle, episodeDate, authorName, episodeImageURLThumb, episodeDuration, String.valueOf(0), i, 0, 0, "");
                                episodeList.add(episode);
                                localDatabase.insertBoardListEpisode(new EpisodeEntity(episodeID, episodeTitle, episodeShowId, authorName, episodeImageURLThumb, episodeDuration, episodeDate, 0, 0, 0));
                                // playAll runs on the first pass, before the later episodes are
                                // inserted, while currentEpisode is still the first episode. It
                                // also replaces loadingDialog, so the dismiss below acts on the
                                // new dialog.
                                if (i == 0) {
                                    playAll();
                                }
                                loadingDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Episode Not Found", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                        }
                        loadingDialog.dismiss();
                    }
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else {
                    loadingDialog.dismiss();
                    // These listed codes show the HTTP message as a toast, and any other failing
                    // code shows nothing. 5000 and 6000 sit outside the standard HTTP range.
                    if (response.code() == 401 || response.code() == 403
                            || response.code() == 404 || response.code() == 405
                            || response.code() == 422 || response.code() == 500
                            || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<BoardDetailResponse> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appUtils.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Loads the board details. On a true status it stores the reply, shows the share coach mark on
     * first launch and, while the fragment is attached, fills the views along one of two branches.
     * A board the user does not own gets owner, follow and bottom-area state; an owned board gets
     * playlistId and playlistTitle instead.
     */
    private void loadPlaylistDetails(final String playlistId, final String boardId) {

        // Offline calls only show a toast and leave loadingDialog as it was, which can still be
        // null on a first resume.
        if (AppHelper.isNetworkConnected(getActivity())) {
            loadingDialog = new CustomProgressDialog(getActivity());
            loadingDialog.show();
            accessToken = userPrefs.getUserData().get("access_token");
            apiService.getSmartPlaylist("No", "No", accessToken, playlistId, boardId).enqueue(new Callback<BoardDetailResponse>() {
                @Override
                public void onResponse(@NonNull Call<BoardDetailResponse> call, @NonNull Response<BoardDetailResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            Log.e("progressDialog", "progressDialog");
                            loadingDialog.dismiss();
                            playlistResponse = response.body();
                            Log.e("SmartPlaylistFragment", "::" + playlistResponse);

                            try {
                                // Check if its first time launch or not
                                SharedPreferences settings = getActivity().getSharedPreferences(firstTimePrefKey, Context.MODE_PRIVATE);
                                // Reads a default of true, then stores false with commit before
                                // showing the coach mark, so the mark appears only on the first
                                // successful reply while that preference exists.
                                if (settings.getBoolean(firstTimePrefKey, true)) {
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putBoolean(firstTimePrefKey, false);
                                    editor.commit();
                                    showCoachMark();
                                }
                            } catch (Exception e) {
                                // Any exception here, such as getActivity returning null after
                                // detach, is printed and does not stop the view update below.
                                e.printStackTrace();
                            }

                            // getResources and the view calls need an attached fragment, so a
                            // reply that arrives after detach updates no views.
                            if (isAdded()) {
                                // Follow status 0 sets isFollowing to false, and status 1 sets it
                                // to true. Any other value keeps the previous isFollowing, which
                                // also picks the follow button text.
                                if (response.body().getData().getFollowStatus() == 0) {

                                    isFollowing = false;
                                } else if (response.body().getData().getFollowStatus() == 1) {
                                    isFollowing = true;
                                }

                                if (isFollowing) {
                                    followButton.setText(getResources().getString(R.string.str_unfollow));
                                } else {
                                    followButton.setText(getResources().getString(R.string.str_follow));
                                }

                                // 0 means the board is someone else's, and any non-zero owner flag
                                // counts as the user's own board.
                                isMyBoard = response.body().getData().getIsOwner() != 0;
                                descriptionText.setText(response.body().getData().getDescription());
                                if (!isMyBoard) {
                                    Log.e("show", "show_if");
                                    loadingDialog.dismiss();
                                    playlistKey = response.body().getData().getOwnerId();
                                    playlistName = response.body().getData().getName();
                                    playlistImageUrl = response.body().getData().getImage();
                                    shareUrl = response.body().getData().getShareUrl();
                                    Log.e("strShareURL", shareUrl);
                                    // Replaces the initial boardIdText and defaultOwnerName that
                                    // the follow button sends, using the board id and the board
                                    // name.
                                    boardIdText = String.valueOf(response.body().getData().getId());
                                    defaultOwnerName = String.valueOf(response.body().getData().getName());
                                    // Must be set before updateVisibility, which calls equals on
                                    // privateFlag.
                                    privateFlag = String.valueOf(response.body().getData().getPrivateFlag());
                                    updateVisibility();

                                    ownerBoardNameText.setText(response.body().getData().getOwnerName());
                                    lastUpdatedText.setText(response.body().getData().getLastUpdated());
                                    new ImageLoader(
                                            activityContext,
                                            response.body().getData().getImage(),
                                            playlistImage,
                                            "240", "240", 0, 2);

                                    new ImageLoader(
                                            activityContext,
                                            response.body().getData().getOwnerImage(),
                                            ownerImage,
                                            "150", "150", 1, 0);

                                    playlistNameText.setText(response.body().getData().getName());
                                    // Only exactly 1 gives the singular label. For example, 1
                                    // gives "1 FOLLOWER", while 0 gives "0 FOLLOWERS" and 12 gives
                                    // "12 FOLLOWERS".
                                    if (response.body().getData().getFollowerCount() == 1) {
                                        followerCountLabel = response.body().getData().getFollowerCount() + " FOLLOWER";
                                        followCountText.setText(response.body().getData().getFollowerCount() + " FOLLOWER");
                                    } else {
                                        followerCountLabel = response.body().getData().getFollowerCount() + " FOLLOWERS";
                                        followCountText.setText(response.body().getData().getFollowerCount() + " FOLLOWERS");
                                    }

                                    // These values drive the owner follow icon tap: followState
                                    // chooses follow or unfollow, and ownerBoardId is the id that
                                    // tap sends.
                                    playlistType = response.body().getData().getFollowStatus();
                                    followState = response.body().getData().getUserFollowStatus();
                                    ownerBoardName = response.body().getData().getOwnerName();
                                    ownerBoardId = response.body().getData().getOwnerId();


                                    // A followState of 1 shows the right_48 icon, and any other
                                    // value shows plus_48.
                                    if (followState == 1) {
                                        followToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
                                    } else {
                                        followToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
                                    }

                                    // Shows the areas that initViews hid. bottomPartLayout is set
                                    // visible here as well as in updateVisibility.
                                    bottomPartLayout.setVisibility(View.VISIBLE);
                                    dataLayout.setVisibility(View.VISIBLE);
                                    songThumbnailLayout.setVisibility(View.VISIBLE);
                                    smartOrNotIcon.setVisibility(View.VISIBLE);
                                } else {
                                    loadingDialog.dismiss();
                                    playlistName = response.body().getData().getName();
                                    playlistImageUrl = response.body().getData().getImage();
                                    shareUrl = response.body().getData().getShareUrl();
                                    Log.e("strShareURL", shareUrl);

                                    // The qualified name reaches the field, which the parameter of
                                    // the same name hides inside this method.
                                    SmartPlaylistDetailFragment.this.playlistId = String.valueOf(response.body().getData().getId());
                                    playlistTitle = String.valueOf(response.body().getData().getName());
                                    privateFlag = String.valueOf(response.body().getData().getPrivateFlag());
                                    updateVisibility();

                                    new ImageLoader(
                                            activityContext,
                                            response.body().getData().getImage(),
                                            playlistImage,
                                            "240", "240", 0, 2);

                                    new ImageLoader(
                                            activityContext,
                                            response.body().getData().getOwnerImage(),
                                            ownerImage,
                                            "150", "150", 1, 0);

                                    playlistNameText.setText(response.body().getData().getName());
                                    if (response.body().getData().getFollowerCount() == 1) {
                                        followerCountLabel = response.body().getData().getFollowerCount() + " FOLLOWER";
                                        followCountText.setText(response.body().getData().getFollowerCount() + " FOLLOWER");
                                    } else {
                                        followerCountLabel = response.body().getData().getFollowerCount() + " FOLLOWERS";
                                        followCountText.setText(response.body().getData().getFollowerCount() + " FOLLOWERS");
                                    }
                                    dataLayout.setVisibility(View.VISIBLE);
                                    songThumbnailLayout.setVisibility(View.VISIBLE);
                                    smartOrNotIcon.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            // A successful HTTP reply with a false status shows the server's
                            // message and keeps the previous playlistResponse.
                            String strMsg = response.body().getMessage();
                            appUtils.showToast(strMsg);
                            loadingDialog.dismiss();
                        }
                    } else {
                        loadingDialog.dismiss();
                        switch (response.code()) {
                            case 401:
                            case 403:
                            case 404:
                            case 405:
                            case 422:
                            case 500:
                            case 5000:
                            case 6000:
                            case 429:
                                // 401 and 403 repeat the request once with an empty playlistId
                                // and the same boardId. The other listed codes, and a repeated
                                // 401 or 403, show b() as a toast, and unlisted codes show nothing.
                                if ((response.code() == 401 || response.code() == 403) && !"".equals(playlistId)) {
                                    // Example: onResume passes apiToken as playlistId. A 401
                                    // repeats the call with "", and a second 401 then fails the
                                    // non-empty test, so the message is shown instead of looping.
                                    loadPlaylistDetails("", boardId);
                                } else {
                                    appUtils.showToast("" + response.message());
                                }
                                break;
                        }
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<BoardDetailResponse> call, @NonNull Throwable t) {
                    appUtils.showToast("" + t.getMessage());
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });

        } else {
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * A privateFlag of "Y" shows the private icon and hides share, and any other value does the
     * reverse. An owned board hides the bottom area and the follow button. privateFlag must be
     * non-null before this is called.
     */
    public void updateVisibility() {
        if (privateFlag.equals("Y")) {
            privateIcon.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.GONE);
        } else {
            privateIcon.setVisibility(View.GONE);
            shareIcon.setVisibility(View.VISIBLE);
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
     * While isFollowing is true, this asks for confirmation and the OK handler then calls
     * deleteBoard. Otherwise it calls unfollowBoard at once. In both cases loadingDialog is shown,
     * so it must already exist.
     */
    private void confirmUnfollow(int boardId, String boardName) {
        if (isFollowing) {
            loadingDialog.show();
            showUnfollowBoardDialog(boardId, boardName);
        } else {
            loadingDialog.show();
            // Parses boardIdText again instead of using the boardId parameter. The two are equal
            // when called from the follow button.
            unfollowBoard(apiToken, Integer.parseInt(boardIdText));
        }
    }

    /**
     * The argument order differs from showFollowActionDialog: here the title and body come first,
     * then the board id and name, then the OK and Cancel texts.
     */
    private void showUnfollowBoardDialog(final int boardId, final String boardName) {
        String dialogTitle = getResources().getString(R.string.unfollowBoardDialogTitleText);
        String dialogData = getResources().getString(R.string.unfollowBoardDialogDataText);
        String dialogOk = getResources().getString(R.string.dialogOkCancelOkButtonTextYES);
        String dialogCancel = getResources().getString(R.string.dialogOkCancelCancelButtonText);
        showBoardActionDialog(dialogTitle, dialogData, boardId, boardName, dialogOk, dialogCancel);
    }

    /**
     * Reuses the add-board layout as a yes/no dialog. The heading, body and input are hidden, and
     * txt_content shows the question with the board name colored. AppState.isAutoPlayEnabled
     * decides whether the dialog can be cancelled.
     */
    private void showBoardActionDialog(String dialogTitle, String dialogData, final int boardId, final String boardName, String dialogOk, String dialogCancel) {
        dialog = new Dialog(getActivity());
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        ImageView dialogIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView dialogHeading = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dialogData1 = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText dialogData2 = dialog.findViewById(R.id.etAddNewBoard);
        TextView dialogButtonOk = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView dialogButtonCancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txt_content = dialog.findViewById(R.id.txt_content);

        dialogIcon.setImageResource(0);
        dialogHeading.setText(dialogTitle);
        dialogData1.setText(dialogData);
        dialogHeading.setVisibility(View.GONE);
        dialogData1.setVisibility(View.GONE);
        dialogButtonOk.setText(dialogOk);
        dialogButtonCancel.setText(dialogCancel);

        fontApplier.applySemiBoldFont(dialogHeading);
        fontApplier.applySansRegularFont(dialogData1);
        fontApplier.applySansRegularFont(dialogData2);
        fontApplier.applySemiBoldFont(dialogButtonOk);
        fontApplier.applySemiBoldFont(dialogButtonCancel);
        fontApplier.applySansRegularFont(txt_content);

        // The hidden input is given non-empty text, which the OK handler then tests with
        // appUtils.isEmpty.
        dialogData2.setText(dialogTitle + " " + boardName + "?");
        dialogData2.setEnabled(false);
        dialogData2.setBackground(null);
        dialogData2.setVisibility(View.GONE);
        txt_content.setVisibility(View.VISIBLE);

        String yourText = dialogTitle + " " + boardName + " ?";
        SpannableString ss = new SpannableString(yourText);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
        // Example: title "Unfollow" (length 8) and name "Jazz" give "Unfollow Jazz ?". The span
        // runs from 8 to 13, which colors " Jazz", the space plus the name.
        ss.setSpan(foregroundColorSpan, dialogTitle.length(), (dialogTitle + boardName).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_content.setText(ss, TextView.BufferType.SPANNABLE);
        txt_content.setMovementMethod(new ScrollingMovementMethod());


        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // OK reads a fresh api token from a new UserSession, then calls deleteBoard.
                // loadingDialog stays shown until that request's callback dismisses it.
                if (appUtils.isEmpty(dialogData2)) {
                    appUtils.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else {
                    if (!(AppHelper.isNetworkConnected(activityContext))) {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    } else {
                        UserSession session = new UserSession(activityContext);
                        HashMap<String, String> user = session.getUserData();
                        String apiToken = user.get("api_token");
                        deleteBoard(apiToken, boardId);
                        dialog.dismiss();
                    }
                }
            }
        });

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses the progress dialog that confirmUnfollow showed before opening
                // this dialog.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends apiService.followBoard with v as the token argument and the board id v1. On a true
     * status it shows the message, reloads the details and notifies Activity_Main's boards
     * listener when one is set.
     */
    private void unfollowBoard(String v, int v1) {
        accessToken = userPrefs.getUserData().get("access_token");
        apiService.followBoard("No", "No", accessToken, v, String.valueOf(v1)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    if (jsonObject.get("status").getAsBoolean()) {
                        final String strMsg = jsonObject.get("message").getAsString();
                        appUtils.showToast(strMsg);
                        if (!suppressRefresh) {
                            // Reloads with v, the api token, as the playlist id and boardIdText as
                            // the board id. This refreshes isFollowing and the button text from
                            // the server.
                            loadPlaylistDetails(v, boardIdText);
                            if (Activity_Main.getBoardsListener() != null) {
                                Activity_Main.getBoardsListener().onBoardsChanged();
                            }
                        }
                    } else {
                        final String strMsg = jsonObject.get("message").getAsString();
                        appUtils.showToast(strMsg);
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.code() != 401 && response.code() != 403
                            && response.code() != 404 && response.code() != 405
                            && response.code() != 422 && response.code() != 500
                            && response.code() != 5000 && response.code() != 6000) {
                        response.code();
                    }
                }
                // Dismissed at the end of every reply path, whatever the status or code.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends apiService.unfollowBoard. A true status shows the message and reloads the details.
     * Unlike unfollowBoard, it does not notify the boards listener.
     */
    private void deleteBoard(String v, int v1) {
        accessToken = userPrefs.getUserData().get("access_token");
        apiService.unfollowBoard("No", "No", accessToken, v, String.valueOf(v1)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    if (jsonObject.get("status").getAsBoolean()) {
                        final String strMsg = jsonObject.get("message").getAsString();
                        appUtils.showToast(strMsg);
                        if (!suppressRefresh) {
                            loadPlaylistDetails(v, boardIdText);
                        }
                    } else {
                        final String strMsg = jsonObject.get("message").getAsString();
                        appUtils.showToast(strMsg);
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.code() != 401 && response.code() != 403
                            && response.code() != 404 && response.code() != 405
                            && response.code() != 422 && response.code() != 500
                            && response.code() != 5000 && response.code() != 6000) {
                        response.code();
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends apiService.followUser for the owner id v1. On a true status it switches the owner icon
     * and local state. A false status shows an empty toast.
     */
    private void followUser(String v, String v1) {
        accessToken = userPrefs.getUserData().get("access_token");
        apiService.followUser("No", "No", accessToken, v, v1).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    if (jsonObject.get("status").getAsBoolean()) {
                        final String strMsg = jsonObject.get("message").getAsString();
                        appUtils.showToast(strMsg);
                        followToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
                        // A successful follow updates local state without reloading: the owner
                        // icon, playlistType 1 and followState 1. The follow button text keeps
                        // following the board state in isFollowing.
                        playlistType = 1;
                        // The board follow text is recomputed from isFollowing, since following
                        // the owner does not change the board's follow state.
                        followButton.setText(getResources().getString(isFollowing ? R.string.str_unfollow : R.string.str_follow));
                        followState = 1;
                    } else {
                        appUtils.showToast("");
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.code() != 401 && response.code() != 403
                            && response.code() != 404 && response.code() != 405
                            && response.code() != 422 && response.code() != 500
                            && response.code() != 5000 && response.code() != 6000) {
                        response.code();
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends apiService.unfollowUser. On a true status it switches the owner icon to plus_48 and
     * sets followState to 0, so the next icon tap follows again. playlistType is left as it was.
     */
    private void unfollowUser(String v, String v1) {
        accessToken = userPrefs.getUserData().get("access_token");
        apiService.unfollowUser("No", "No", accessToken, v, String.valueOf(v1)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    if (jsonObject.get("status").getAsBoolean()) {
                        final String strMsg = jsonObject.get("message").getAsString();
                        appUtils.showToast(strMsg);
                        followToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
                        followState = 0;
                    } else {
                        appUtils.showToast("");
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.code() != 401 && response.code() != 403
                            && response.code() != 404 && response.code() != 405
                            && response.code() != 422 && response.code() != 500
                            && response.code() != 5000 && response.code() != 6000) {
                        response.code();
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Confirmation dialog for unfollowing the owner, built on the same layout and span rules as
     * showBoardActionDialog. OK shows the progress dialog, closes this dialog and calls
     * unfollowUser with a fresh api token.
     */
    private void showFollowActionDialog(String dialogTitle, String dialogData, String dialogOk, String dialogCancel, final String userId, final String userName) {
        dialog = new Dialog(getActivity());
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView dialogIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);

        TextView dialogHeading = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dialogData1 = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText dialogData2 = dialog.findViewById(R.id.etAddNewBoard);
        TextView dialogButtonOk = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView dialogButtonCancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txt_content = dialog.findViewById(R.id.txt_content);

        dialogIcon.setImageResource(0);
        dialogHeading.setText(dialogTitle);
        dialogData1.setText(dialogData);
        dialogHeading.setVisibility(View.GONE);
        dialogData1.setVisibility(View.GONE);
        dialogButtonOk.setText(dialogOk);
        dialogButtonCancel.setText(dialogCancel);

        fontApplier.applySemiBoldFont(dialogHeading);
        fontApplier.applySansRegularFont(dialogData1);
        fontApplier.applySansRegularFont(dialogData2);
        fontApplier.applySemiBoldFont(dialogButtonOk);
        fontApplier.applySemiBoldFont(dialogButtonCancel);
        fontApplier.applySansRegularFont(txt_content);

        dialogData2.setText(dialogTitle + " " + userName + "?");
        dialogData2.setEnabled(false);
        dialogData2.setBackground(null);
        dialogData2.setVisibility(View.GONE);
        txt_content.setVisibility(View.VISIBLE);

        String yourText = dialogTitle + " " + userName + " ?";
        SpannableString ss = new SpannableString(yourText);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
        // Same span arithmetic as the board dialog: it covers the space and userName, and stops
        // before " ?".
        ss.setSpan(foregroundColorSpan, dialogTitle.length(), (dialogTitle + userName).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_content.setText(ss, TextView.BufferType.SPANNABLE);
        txt_content.setMovementMethod(new ScrollingMovementMethod());

        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(AppHelper.isNetworkConnected(getActivity()))) {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    UserSession session = new UserSession(getActivity());
                    HashMap<String, String> user = session.getUserData();
                    String apiToken = user.get("api_token");
                    loadingDialog.show();
                    dialog.dismiss();
                    // Checks the network a second time just before sending. Both checks give the
                    // same toast when offline.
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        unfollowUser(apiToken, userId);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            }
        });

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Dismisses any progress dialog left from earlier steps before the question is shown. This
        // requires loadingDialog to exist.
        loadingDialog.dismiss();
        dialog.show();
    }


    /**
     * Reloads the details every time the fragment resumes, so returning from another screen shows
     * current follow and visibility state. apiToken is passed as the playlist id.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("GoEditPlaylist", "PlaylistOnResume");
        loadPlaylistDetails(apiToken, String.valueOf(boardId));
    }

    /**
     * Shares through Branch: it builds a content object titled with boardName and carrying
     * playlistImageUrl, and link properties that point every platform URL at shareLink. It then
     * requests a short link, which is only logged, and opens a share sheet with those same
     * settings.
     */
    @Override
    public void onShareVia(String shareLink, String boardName, String line1, String line2) {

        //SmartPlaylist Share

        Log.e("smartplaylistsss", shareLink + " / " + boardName + " / " + playlistId + " / " + playlistImageUrl);
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("smartplaylists")
                .setTitle(boardName)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(new ContentMetadata()
                        .addCustomMetadata("image", playlistImageUrl));
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("facebook")
                .setFeature("content sharing")
                .setCampaign("smartplaylists")
                .setStage("Android")
                .addControlParameter("$android_url", shareLink)
                .addControlParameter("$desktop_url", shareLink)
                .addControlParameter("$ios_url", shareLink)
                .addControlParameter("$ipad_url", shareLink);

        // The short URL produced here is only logged. The share sheet below is given the same
        // object and link properties separately.
        branchUniversalObject.generateShortUrl(getActivity(), linkProperties, new io.branch.referral.Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, io.branch.referral.BranchError error) {
                if (error == null) {
                    Log.i("BRANCH SDK", "got my Branch link to share: " + url);
                }
            }
        });
        // The sheet's message is built from boardName; the line1 and line2 arguments are not used
        // in it.
        ShareSheetStyle shareSheetStyle = new ShareSheetStyle(getActivity(), "Check this out!", "Listen " + boardName + " on Zentalor \n")
                .setCopyUrlStyle(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                .setMoreOptionStyle(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_menu_search), "Show more")
                .addPreferredSharingOption(io.branch.referral.SharingHelper.SHARE_WITH.FACEBOOK)
                .addPreferredSharingOption(io.branch.referral.SharingHelper.SHARE_WITH.EMAIL)
                .addPreferredSharingOption(io.branch.referral.SharingHelper.SHARE_WITH.MESSAGE)
                .addPreferredSharingOption(io.branch.referral.SharingHelper.SHARE_WITH.HANGOUT)
                .setAsFullWidthStyle(true)
                .setSharingTitle("Share With");


        // Every share callback is empty, so the share result and dismissal are not acted on.
        branchUniversalObject.showShareSheet(getActivity(), linkProperties, shareSheetStyle, new io.branch.referral.Branch.BranchLinkShareListener() {
            @Override
            public void onLinkShareResponse(String sharedTo, String sharedLink, io.branch.referral.BranchError error) {

            }

            @Override
            public void onShareLinkDialogLaunched() {

            }

            @Override
            public void onChannelSelected(String errorMsg) {

            }

            @Override
            public void onShareLinkDialogDismissed() {

            }
        });


    }

    /**
     * Points a GuideView at shareCoachLayout with the coach_share title. A tap outside the view
     * dismisses it. The dismiss listener's single case does nothing, and isCoachShown is set to
     * false after showing.
     */
    private void showCoachMark() {
        showcaseBuilder = new smartdevelop.ir.eram.showcaseviewlib.GuideView.Builder(getActivity())
                .setTitle(getResources().getString(R.string.coach_share))
                .setGravity(smartdevelop.ir.eram.showcaseviewlib.GuideView.Gravity.center)
                .setDismissType(smartdevelop.ir.eram.showcaseviewlib.GuideView.DismissType.outside)
                .setTargetView(shareCoachLayout)
                .setGuideListener(new smartdevelop.ir.eram.showcaseviewlib.GuideView.GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        switch (view.getId()) {
                            case R.id.linear_share_coach:
                                break;
                        }
                    }
                });

        showcaseView = showcaseBuilder.build();
        showcaseView.show();
        isCoachShown = false;
    }

    /**
     * A null bitmap, for example from a failed download, writes nothing. Exceptions are printed,
     * so a failed write leaves no file and the next visit downloads again.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        try {
            // Creates playlist_image under the app files directory, the same folder onCreateView
            // checks for the cached cover.
            File path = new File(context.getFilesDir(), "playlist_image");
            path.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(path, name));
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Image Download Task
    class ImageDownloadTask extends AsyncTask {
        /**
         * Raw AsyncTask that takes {url, name} as a String array, downloads the cover in the
         * background and saves it on the main thread as name_other.png.
         */
        ImageDownloadTask() {
        }

        /**
         * Set by loadImage in doInBackground and read by saveDownloadedImage in onPostExecute,
         * which AsyncTask runs afterwards.
         */
        String imName = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast works because execute was given a String[], and that array itself becomes
            // this varargs parameter.
            return loadImage((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The bitmap is null when the download or decode failed, and saveBitmap then returns
            // without writing.
            Bitmap bitmap = ((Bitmap) o);
            saveDownloadedImage(bitmap);
        }

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;
            try {
                // Requests a 200 by 200 image by appending "?w=200&h=200" to the link as given.
                String httpAdd = url + "?w=200&h=200";
                URL urlObj = new URL(httpAdd);
                InputStream is = urlObj.openStream();
                // decodeStream returns null for data it cannot decode, and that null passes
                // through to saveBitmap.
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadImage(String... params) {
            // params[0] is the link and params[1] the file name stem, matching the order
            // onCreateView passes them in.
            imName = params[1];
            return downloadBitmap(params[0], imName);
        }

        protected void saveDownloadedImage(Bitmap result) {
            // If the fragment has detached, getActivity returns null. The resulting exception from
            // getFilesDir is raised inside saveBitmap's try and printed there.
            saveBitmap(getActivity(), result, imName + "_other.png");
        }
    }

    class PlayAllTask extends AsyncTask {
        /**
         * Shows the shared progress dialog on the calling thread, so loadingDialog must exist when
         * the task is built. value selects the behavior, and only 0 does anything in
         * onEpisodeLoaded.
         */
        PlayAllTask(int value) {
            loadingDialog.show();
            this.value = value;
        }

        /**
         * Starts at 0, and loadEpisode sets it to 1. The -1 branch in onEpisodeLoaded shows a
         * not-found toast.
         */
        int resultCode = 0;
        int value;

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast works because playAll passes a PostDetails[] array to execute.
            return loadEpisode((PostDetails[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            PostDetails episode = ((PostDetails) o);
            onEpisodeLoaded(episode);
        }


        /**
         * Does no background work and returns the first episode unchanged, after marking the
         * result as 1.
         */
        protected PostDetails loadEpisode(PostDetails... params) {
            resultCode = 1;
            return params[0];
        }

        /**
         * Repeats playAll's downloaded-episode setup for the task path. The differences are that
         * currentPosition comes from pendingIndex, setResult is wrapped in try, and the host is
         * not closed.
         */
        protected void onEpisodeLoaded(PostDetails episode) {
            loadingDialog.dismiss();
            if (resultCode == 1) {
                loadingDialog.dismiss();
                if (value == 0) {
                    AppState.visibleItemCount = 0;
                    AppState.currentPosition = pendingIndex;
                    AppState.queuePosition = 0;
                    AppState.isFromQueue = 0;
                    AppState.bufferedSeconds = 0;
                    AppState.durationSeconds = 1;
                    HashMap<String, String> ePref = playerPrefs.getEpisode();
                    String eId = ePref.get("episode_id");
                    if (eId != null) {
                        // Same comparison as in playAll: a matching stored id keeps the prefs with
                        // pageSize 0, while a different id clears them, saves this episode, sets
                        // pageSize 1 and opens the player sheet.
                        if (eId.equals(String.valueOf(episode.getPosition()))) {
                            AppState.selectedEpisodeIndex = episode.getPosition();
                            AppState.pageSize = 0;
                        } else {
                            playerPrefs.clear();
                            String EpisodeName = episode.getName();
                            String EpisodeID = String.valueOf(episode.getPosition());
                            String EpisodeImageUrl = episode.getDescription();
                            String slug = episode.getSlug();
                            String EpisodeShowId = String.valueOf(episode.getIndex());
                            String EpisodeShowName = String.valueOf(episode.getDate());
                            String EpisodeDate = String.valueOf(episode.getTitle());
                            playerPrefs.saveEpisodeWithoutShareLink(EpisodeName, EpisodeID, EpisodeImageUrl, slug, EpisodeShowId, EpisodeShowName, EpisodeDate, "0", String.valueOf(4), "0", "0", "0", "0", "0", EpisodeShowName);
                            AppState.pageSize = 1;
                            if (Activity_Main.isRunning()) {
                                Activity_Main.instance.getPlayerController().stopPlayback();
                                AppState.enableSleepTimer = true;
                                PlayerBottomSheet playerBottomSheet = new PlayerBottomSheet(EpisodeName, String.valueOf(EpisodeID), "", slug, EpisodeImageUrl, EpisodeImageUrl, "0", "0", "0", Boolean.valueOf(Activity_Main.isPlaying), AppState.mainActivity);
                                playerBottomSheet.show(getActivity().getSupportFragmentManager(), playerBottomSheet.getTag());
                                AppState.mainActivity.showMiniPlayer();
                            }
                        }
                        AppState.scrollDelta = episode.getPosition();

                        // getActivity may be null if the fragment detached before the task
                        // finished. The try keeps that from stopping the remaining steps.
                        try {
                            Intent slideHostIntent = new Intent();
                            slideHostIntent.putExtra("isFromPlayall", true);
                            getActivity().setResult(201, slideHostIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No stored episode: this saves the episode, sets the result for the host
                        // and then opens the player sheet, but only when Activity_Main reports
                        // that it is running.
                        AppState.pageSize = 1;
                        AppState.selectedEpisodeIndex = episode.getPosition();
                        String EpisodeName = episode.getName();
                        String EpisodeID = String.valueOf(episode.getPosition());
                        String EpisodeImageUrl = episode.getDescription();
                        String slug = episode.getSlug();
                        String EpisodeShowId = String.valueOf(episode.getIndex());
                        String EpisodeShowName = String.valueOf(episode.getDate());
                        String EpisodeDate = String.valueOf(episode.getTitle());
                        playerPrefs.saveEpisodeWithoutShareLink(EpisodeName, EpisodeID, EpisodeImageUrl, slug, EpisodeShowId, EpisodeShowName, EpisodeDate, "0", String.valueOf(4), "0", "0", "0", "0", "0", EpisodeShowName);
                        AppState.scrollDelta = episode.getPosition();

                        try {
                            Intent slideHostIntent = new Intent();
                            slideHostIntent.putExtra("isFromPlayall", true);
                            getActivity().setResult(201, slideHostIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (Activity_Main.isRunning()) {
                            Activity_Main.instance.getPlayerController().stopPlayback();
                            AppState.enableSleepTimer = true;
                            PlayerBottomSheet playerBottomSheet = new PlayerBottomSheet(EpisodeName, String.valueOf(EpisodeID), "", slug, EpisodeImageUrl, EpisodeImageUrl, "0", "0", "0", Boolean.valueOf(Activity_Main.isPlaying), AppState.mainActivity);
                            playerBottomSheet.show(getActivity().getSupportFragmentManager(), playerBottomSheet.getTag());
                            AppState.mainActivity.showMiniPlayer();
                        }
                    }
                    // Set only on the value 0 path, after either branch, matching the values
                    // playAll sets on its in-place path.
                    AppState.maxRetryAttempts = 1;
                    AppState.previousTabPosition = 1;
                }
            } else if (resultCode == -1) {
                try {
                    appUtils.showToast(getString(R.string.str_episode_download_error_notFound));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The final dismiss runs for every result code, including codes that match neither
            // branch.
            loadingDialog.dismiss();
        }
    }
}
