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

import com.google.c.o;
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

import d.b_2;
import d.d_2;
import d.r;

import de.hdodenhof.circleimageview.CircleImageView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.am;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.g;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Detail screen for one playlist (board). It loads the board's details and contributors, follows
 * or unfollows the board, subscribes to its owner, shares it and plays all its episodes. Most
 * fields stay at their initial values until loadPlaylistDetails gets a response.
 */
public class PlaylistDetailsFragment extends Fragment implements View.OnClickListener, ShareActionListener {
    View view;

    /**
     * getActivity() returns null while the fragment is being constructed, so this holds null until
     * onCreateView assigns it again.
     */
    Context context = getActivity();
    LinearLayoutManager subscriberLayoutManager;
    private FontHelper fontHelper;
    private String ownerUsername;
    private AppHelper helper;
    private EpisodeSession playerPrefs;
    private UserSession sessionPrefs;
    /**
     * Static, so all instances share one service; each initViews replaces it with one built from
     * its own activity.
     */
    private static ZentalorApi apiService;
    private RelativeLayout playAllLayout, bottomPartLayout, thumbnailLayout;
    private Button followButton;
    private ImageView shareImage;
    private CircleImageView ownerImage;
    private TextView playAllView, playlistNameView, ownerBoardNameView, lastUpdatedView, playlistDescView, followCountView, recentContributorsView;
    private ImageView privateIcon;

    private Dialog dialog;
    private Boolean followFlag = AppState.NOT_FOLLOWING, skipRefresh = false;
    private CustomProgressDialog progressDialog;
    private String currentUsername = "";
    /**
     * Both values are replaced only by a load of someone else's board. Follow and unfollow pass
     * boardId to Integer.parseInt, so it has to stay numeric text.
     */
    private String boardId = "225";
    private String boardName = "Alex Sample";
    private boolean isMyBoard = false;
    private BoardDetailResponse2 playlistResponse;
    String followerText, shareUrl;
    private String privateFlag, sharedFlag;
    int playlistId;
    private CustomProgressDialog subscribeDialog;
    String apiToken, accessToken;
    String ownerBoardName = "", ownerName = "";
    private String boardIdOut;
    int followStatus = 0, subscribeStatus = 0;
    private DatabaseHelper dbHelper;
    List<PostDetails> episodes;
    PostDetails currentEpisode;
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
     * Used both as the SharedPreferences file name and as the key inside that file.
     */
    final String firstTimeKey = "FIRST_TIME_PLAYLIST_DETAIL";
    private boolean showcaseShown = false;
    private smartdevelop.ir.eram.showcaseviewlib.b_2 showcase;
    private smartdevelop.ir.eram.showcaseviewlib.b_2.a_2 showcaseBuilder;
    private String navigateFlag;

    public PlaylistDetailsFragment() {

    }

    /**
     * Reads the tokens, the playlist id and the registration flag, then builds the views. Details
     * are not requested here; onResume requests them on first display and again on every return.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_playlist, container, false);
        context = getActivity();
        playerPrefs = new EpisodeSession(getActivity());
        sessionPrefs = new UserSession(getActivity());
        HashMap<String, String> user = sessionPrefs.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        // The id comes from the host activity's intent. Without the extra it is 0, and requests go
        // out for id "0".
        playlistId = getActivity().getIntent().getIntExtra(AppState.EXTRA_PLAYLIST_ID, 0);

        RegisterSession registerSession = new RegisterSession(getActivity());
        HashMap<String, String> userRegister = registerSession.getRegistrationData();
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
     * Sets up helpers and views. The detail sections start hidden until loadPlaylistDetails
     * reveals them, and an empty adapter is attached so the list has one before contributors
     * arrive.
     */
    private void initViews() {
        fontHelper = new FontHelper(getActivity());
        helper = new AppHelper(getActivity());
        subscribeDialog = new CustomProgressDialog(getActivity());
        progressDialog = new CustomProgressDialog(getActivity());
        apiService = RetrofitProvider.buildRetrofit(getActivity()).a(ZentalorApi.class);
        dbHelper = new DatabaseHelper(getActivity());

        // Starting value only; loadPlaylistDetails overwrites isMyBoard from the server's isMine
        // value.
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

        // recentLayout is later revealed only when there is at least one contributor.
        bottomPartLayout.setVisibility(View.GONE);

        infoLayout.setVisibility(View.GONE);
        recentLayout.setVisibility(View.GONE);
        thumbnailLayout.setVisibility(View.GONE);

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
     * instead of calling the API, and share goes straight to shareViaBranch without the options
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
                    toggleFollow(Integer.parseInt(boardId), boardName);
                }
                break;
            case R.id.imgV_share: {
                if (navigateFlag.equals("11")) {
                    shareViaBranch(shareUrl, playlistName, "Listen ", " on Zentalor.com \n");
                } else {
                    Log.e("strShareURL", shareUrl);
                    shareDialog = new ShareOptionsDialog(getActivity(), shareUrl, playlistName, "Listen ", " on Zentalor.com \n", this);
                    // isPrivateBoard is true exactly when the board is the user's own (isMine not
                    // "0"). isSharedBoard is true only for someone else's board that the user
                    // follows.
                    Boolean isPrivateBoard = false, isSharedBoard = false;
                    if (playlistResponse.getData().getIsMine().toString().equals("0")) {
                        isPrivateBoard = false;
                        isSharedBoard = ((playlistResponse.getData().getFollowStatus().toString().equals("1")) ? true : false);
                    } else {
                        isPrivateBoard = true;
                        isSharedBoard = false;
                    }
                    MyBoardsHolder myBoards = new MyBoardsHolder(playlistResponse.getData().getBoardId(), playlistResponse.getData().getBoardName(), playlistResponse.getData().getBoardImage(), playlistResponse.getData().getIsMine().toString(), playlistResponse.getData().getFollowStatus().toString(), playlistResponse.getData().getUsername(), playlistResponse.getData().getOwnerImage(), playlistResponse.getData().getEpisodeCount(), "" + playlistResponse.getData().getFollowerCount(), playlistResponse.getData().getLastUpdated(), playlistResponse.getData().getUsername(), isSharedBoard, isPrivateBoard, playlistResponse.getData().getDescription());
                    shareDialog.showShareOptionsFor(AppState.SHARE_TYPE_PLAYLIST, myBoards, playlistId, playlistName, imageLink, playlistResponse.getData().getDescription(), false);
                }
                break;
            }
            // Opens the owner's profile by currentUsername. Only a load of someone else's board
            // sets it; for an own board it stays "".
            case R.id.circle_owner_image:
                Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                Log.e("user_name", currentUsername);
                intent.putExtra("username", currentUsername);
                intent.putExtra("ImageLink", imageLink);
                startActivity(intent);
                break;
            case R.id.relative_play_all:
                // Makes the next onResume of this fragment finish the host activity.
                AppState.finishOnResume = true;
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
                    // subscribeStatus 0 subscribes at once; any other value asks for confirmation
                    // before unsubscribing.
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
     * stored and opened right here with playIndex 0; any other episode goes through
     * PlayEpisodeTask. The spinner shown at the top is dismissed at the end on every path.
     */
    public void playAll() {
        progressDialog.show();
        Log.d("PlayAll", "inside PlayAll");
        // The download check lets a saved episode play with no connection.
        if (((AppHelper.isNetworkConnected(getActivity())) || ((dbHelper.getDownloadCountByEpisodeId(currentEpisode.getPosition()) > 0) ? true : false))) {
            // showLink below is built from getDate(), so a null here means there is no link to
            // hand to the player.
            if (currentEpisode.getDate() != null) {
                if (dbHelper.getDownloadCount() > 0) {
                    if (dbHelper.getDownloadCountByEpisodeId(currentEpisode.getPosition()) > 0) {
                        // Only playFromBoard is 1. The other source flags are zeroed so no value
                        // from earlier playback is left set.
                        AppState.playFromShow = 0;
                        AppState.playIndex = 0;
                        AppState.playFromSearch = 0;
                        AppState.playbackMode = 0;
                        AppState.playFromDownloads = 0;
                        AppState.playFromBoard = 1;
                        HashMap<String, String> episode = playerPrefs.getEpisode();
                        String status = episode.get("episode_id");
                        // A stored episode with the same id is resumed as is, with isNewEpisode 0
                        // and the preferences untouched. A different id clears the stored episode
                        // and saves this one with isNewEpisode 1.
                        if (status != null) {
                            String epiID = episode.get("episode_id");
                            String currId = String.valueOf(currentEpisode.getPosition());
                            if (epiID.equals(currId)) {
                                AppState.currentEpisodeId = currentEpisode.getPosition();
                                AppState.isNewEpisode = 0;
                            } else {
                                playerPrefs.clear();
                                String onlineString = "0";
                                String prefThumb = "4";
                                String showName = currentEpisode.getName();
                                String episodeID = String.valueOf(currentEpisode.getPosition());
                                String showDescription = currentEpisode.getDescription();
                                String showSlug = currentEpisode.getSlug();
                                // This local String shadows the int field episodeIndex; the field
                                // is not changed in this block.
                                String episodeIndex = String.valueOf(currentEpisode.getIndex());
                                String showLink = String.valueOf(currentEpisode.getDate());
                                String showImage = String.valueOf(currentEpisode.getTitle());
                                String date = currentEpisode.getAuthor();
                                String views = String.valueOf(currentEpisode.getCount());
                                String likes = String.valueOf(currentEpisode.getTotal());
                                String dislikes = "0";
                                playerPrefs.saveEpisodeWithoutShareLink(showName, String.valueOf(episodeID), showDescription, showSlug, episodeIndex, showLink, showImage, onlineString, String.valueOf(prefThumb), "0", "0", views, likes, dislikes, showLink);
                                AppState.isNewEpisode = 1;
                                // Without a media controller the episode is only saved; no sheet
                                // is shown and the listener is not called.
                                if (Activity_Main.mediaController != null) {
                                    if (Activity_Main.isPlayerConnected()) {
                                        Activity_Main.mediaController.e().c();
                                    }
                                    AppState.playerSheetShown = true;
                                    PlayerBottomSheet bottomSheetDialogFragment = new PlayerBottomSheet(showName, String.valueOf(episodeID), "", showSlug, showDescription, showDescription, "0", "0", "0", Activity_Main.isPlaying, AppState.playerListener);
                                    bottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                                    AppState.playerListener.onEpisodeChanged();
                                }
                            }
                            AppState.lastEpisodeId = currentEpisode.getPosition();
                        } else {
                            String onlineString = "0";
                            String prefThumb = "4";
                            AppState.isNewEpisode = 1;
                            AppState.currentEpisodeId = currentEpisode.getPosition();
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
                            AppState.lastEpisodeId = currentEpisode.getPosition();
                            if (Activity_Main.mediaController != null) {
                                if (Activity_Main.isPlayerConnected()) {
                                    Activity_Main.mediaController.e().c();
                                }
                                AppState.playerSheetShown = true;
                                PlayerBottomSheet bottomSheetDialogFragment = new PlayerBottomSheet(showName, String.valueOf(episodeID), "", showSlug, showDescription, showDescription, "0", "0", "0", Activity_Main.isPlaying, AppState.playerListener);
                                bottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                                AppState.playerListener.onEpisodeChanged();
                            }
                        }
                        AppState.playerStarted = 1;
                        AppState.showMiniPlayer = 1;
                    } else {
                        // Resetting the field makes PlayEpisodeTask set AppState.playIndex to 0.
                        episodeIndex = 0;
                        new PlayEpisodeTask(0).execute(new PostDetails[]{currentEpisode});
                    }
                } else {
                    episodeIndex = 0;
                    new PlayEpisodeTask(0).execute(new PostDetails[]{currentEpisode});
                }
            } else {
                helper.showToast("No Valid Audio File Detected..Try Again Later");
            }
        } else {
            helper.showToast(getResources().getString(R.string.noInternetConnection));
        }
        progressDialog.dismiss();
    }

    /**
     * Fetches the board's episodes, mirrors them into the local board list and starts playback of
     * the first one. An empty list shows "Episode Not Found" and leaves the stored list alone.
     */
    private void loadEpisodes(final String token, final int id) {

        episodes = new ArrayList<>();
        // Like the other request methods, this rereads the access token from UserSession instead
        // of reusing the one read in onCreateView.
        HashMap<String, String> user = sessionPrefs.getUserData();
        accessToken = user.get("access_token");

        b_2<EpisodeListResponse> call = apiService.getBoardEpisodes("No", "No", accessToken, token, String.valueOf(id), 1);
        call.a(new d_2<EpisodeListResponse>() {
            @Override
            public void onResponse(@NonNull b_2<EpisodeListResponse> call, @NonNull r<EpisodeListResponse> response) {
                if (response.c()) {
                    if (response.d().getStatus() && response.d().getData() != null) {
                        int episode_count = response.d().getData().getEpisodes().size();
                        if (episode_count > 0) {

                            // The stored board list is cleared only once the response holds at
                            // least one episode. A failed or empty fetch keeps the previous list.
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

                                eId = response.d().getData().getEpisodes().get(i).getEpisodeId();
                                sId = response.d().getData().getEpisodes().get(i).getShowId();
                                eTitle = response.d().getData().getEpisodes().get(i).getTitle();
                                eAudioURL = (String) response.d().getData().getEpisodes().get(i).getAudioUrl();
                                eShowName = response.d().getData().getEpisodes().get(i).getShowName();
                                eThumbnail = response.d().getData().getEpisodes().get(i).getThumbnail();
                                eDuration = (String) response.d().getData().getEpisodes().get(i).getDuration();
                                eLikeCount = response.d().getData().getEpisodes().get(i).getLikeCount();
                                eCommentCount = response.d().getData().getEpisodes().get(i).getCommentCount();
                                eDate = response.d().getData().getEpisodes().get(i).getDate();

                                // currentEpisode and the list entry are separate objects built
                                // from the same values.
                                currentEpisode = new PostDetails(eId, sId, eTitle, eAudioURL, eShowName, eThumbnail, eDuration, "0", i, eLikeCount, eCommentCount, eDate);
                                PostDetails episode = new PostDetails(eId, sId, eTitle, eAudioURL, eShowName, eThumbnail, eDuration, "0", i, eLikeCount, eCommentCount, eDate);
                                episodes.add(episode);
                                dbHelper.insertBoardListEpisode(new EpisodeEntity(eId, eTitle, sId, eShowName, eThumbnail, eDuration, eAudioURL, 0, eLikeCount, eCommentCount));
                                // start playback with the first episode
                                if (i == 0) {
                                    // playAll runs while currentEpisode is still the first
                                    // episode, before the remaining episodes are inserted. Later
                                    // iterations overwrite currentEpisode, so after the loop it
                                    // holds the last one.
                                    playAll();
                                }
                                progressDialog.dismiss();
                            }

                        } else {

                            Toast.makeText(getActivity(), "Episode Not Found", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    // Only these codes show the response's message in a toast; any other code just
                    // closes the spinner.
                    if (response.a() == 401 || response.a() == 403 || response.a() == 404 || response.a() == 405 || response.a() == 422 || response.a() == 500 || response.a() == 5000 || response.a() == 6000
                            || response.a() == 429) {
                        helper.showToast("" + response.b());
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull b_2<EpisodeListResponse> call, @NonNull Throwable throwable) {
                progressDialog.dismiss();
                helper.showToast("" + throwable.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fills the screen from the board detail response, taking one of two branches on isMine. For
     * someone else's board it sets boardId, the owner names and the subscribe state, and shows the
     * follow controls. For the user's own board it sets boardIdOut and leaves those fields as they
     * were. Offline, only a toast is shown.
     */
    private void loadPlaylistDetails(final String token, final String id) {
        if (AppHelper.isNetworkConnected(getActivity())) {
            HashMap<String, String> user = sessionPrefs.getUserData();
            accessToken = user.get("access_token");

            b_2<BoardDetailResponse2> call33 = apiService.getBoardDetails("No", "No", accessToken, token, id);
            call33.a(new d_2<BoardDetailResponse2>() {
                @Override
                public void onResponse(@NonNull b_2<BoardDetailResponse2> call33, @NonNull r<BoardDetailResponse2> response) {
                    if (response.c()) {
                        // The response can arrive after the fragment has left its activity.
                        // getResources() throws and getActivity() returns null once it is
                        // detached, so nothing on screen is touched then.
                        if (isAdded()) {
                            if (response.d().getStatus()) {

                                // playlistResponse is stored only after both flag checks finish
                                // without an exception. The share handler in onClick reads it.
                                try {
                                    if (response.d().getData().getSharedFlag().equals("Y")) {
                                        sharedIcon.setVisibility(View.VISIBLE);

                                    }
                                    if (response.d().getData().getPrivateFlag().equals("N")) {
                                        shareCoachLayout.setVisibility(View.VISIBLE);

                                    }

                                    playlistResponse = response.d();

                                    // show the share walkthrough only once
                                    SharedPreferences prefs = getActivity().getSharedPreferences(firstTimeKey, Context.MODE_PRIVATE);
                                    // The flag is written false before the walkthrough shows, and
                                    // commit() writes it at once. It is used up on the first
                                    // successful load whether or not showShowcase then runs.
                                    boolean restoredText = prefs.getBoolean(firstTimeKey, true);
                                    if (restoredText) {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putBoolean(firstTimeKey, false);
                                        editor.commit();
                                        if (isAdded()) {
                                            showShowcase();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Only 1 and 0 change followFlag and the button text; any other
                                // value leaves both as they were.
                                if (response.d().getData().getFollowStatus() == 1) {
                                    followFlag = AppState.FOLLOWING;
                                    followButton.setText(getResources().getString(R.string.str_unfollow));
                                } else if (response.d().getData().getFollowStatus() == 0) {
                                    followFlag = AppState.NOT_FOLLOWING;
                                    followButton.setText(getResources().getString(R.string.str_follow));
                                }

                                // The server value replaces the intent's "ismyboard" extra.
                                if (response.d().getData().getIsMine() != 0) {
                                    isMyBoard = true;
                                } else {
                                    isMyBoard = false;
                                }

                                playlistDescView.setText(response.d().getData().getDescription());
                                if (!isMyBoard) {

                                    contributors = response.d().getData().getContributors();
                                    if (contributors.size() > 0) {
                                        try {
                                            if (isAdded()) {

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
                                        recentLayout.setVisibility(View.VISIBLE);
                                    }

                                    ownerUsername = response.d().getData().getUsername();
                                    //MAIN DETAILS
                                    playlistName = response.d().getData().getBoardName();
                                    imageLink = response.d().getData().getBoardImage();
                                    shareUrl = response.d().getData().getShareUrl();
                                    Log.e("strShareURLIN", shareUrl);

                                    currentUsername = response.d().getData().getUsername();
                                    // Follow and unfollow requests send this boardId. The
                                    // own-board branch never sets it, and there updateVisibility
                                    // hides the follow button instead.
                                    boardId = String.valueOf(response.d().getData().getBoardId());
                                    boardName = String.valueOf(playlistName);
                                    // String.valueOf turns a null flag into the text "null".
                                    // updateVisibility therefore always gets a non-null string and
                                    // treats that case as not private.
                                    privateFlag = String.valueOf(response.d().getData().getPrivateFlag());
                                    sharedFlag = String.valueOf(response.d().getData().getSharedFlag());
                                    // Must run after isMyBoard and privateFlag are set above.
                                    updateVisibility();
                                    ownerBoardNameView.setText(response.d().getData().getOwnerBoardName());
                                    lastUpdatedView.setText(response.d().getData().getLastUpdated());

                                    String file_name = imageLink;

                                    file_name = helper.getFileNameFromPath(file_name);

                                    // The cache path must match what savePlaylistImage writes:
                                    // filesDir/playlist_image/<name>_other.png, where <name> comes
                                    // from getFileNameFromPath. On a miss, the ImageLoader fills
                                    // the view now and PlaylistImageTask writes the file for later
                                    // loads.
                                    File taskImageFile = new File(getActivity().getFilesDir() + "/playlist_image", file_name + "_other.png");
                                    if (!taskImageFile.exists()) {
                                        PlaylistImageTask task = new PlaylistImageTask();
                                        task.execute(new String[]{imageLink, "" + file_name});
                                        ImageLoader imageLoader = new ImageLoader(context, imageLink, playlistImage, "200", "200", 0, 2);

                                    } else {
                                        playlistImage.setImageBitmap(helper.loadPlaylistImage(getContext(), file_name + "_other.png"));
                                    }
                                    new ImageLoader(context, response.d().getData().getOwnerImage(), ownerImage, "150", "150", 1, 0);

                                    playlistNameView.setText(playlistName);
                                    // Exactly 1 takes the singular: 0 gives "0 FOLLOWERS", 1 gives
                                    // "1 FOLLOWER", 12 gives "12 FOLLOWERS".
                                    if (response.d().getData().getFollowerCount() == 1) {
                                        followerText = response.d().getData().getFollowerCount() + " FOLLOWER";
                                        followCountView.setText(response.d().getData().getFollowerCount() + " FOLLOWER");
                                    } else {
                                        followerText = response.d().getData().getFollowerCount() + " FOLLOWERS";
                                        followCountView.setText(response.d().getData().getFollowerCount() + " FOLLOWERS");
                                    }

                                    followStatus = response.d().getData().getFollowStatus();
                                    subscribeStatus = response.d().getData().getSubscribeStatus();
                                    ownerBoardName = response.d().getData().getOwnerBoardName();
                                    ownerName = response.d().getData().getUsername();
                                    // The icon mirrors subscribeStatus, and onClick uses the same
                                    // value to choose between subscribe and unsubscribe.
                                    if (subscribeStatus == 1) {
                                        followToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
                                    } else {
                                        followToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
                                    }
                                    bottomPartLayout.setVisibility(View.VISIBLE);
                                    infoLayout.setVisibility(View.VISIBLE);
                                    thumbnailLayout.setVisibility(View.VISIBLE);

                                } else {
                                    // Own board: contributors, name, image and share URL still
                                    // load, but the owner and subscribe fields keep their previous
                                    // values.
                                    contributors = response.d().getData().getContributors();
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
                                    playlistName = response.d().getData().getBoardName();
                                    imageLink = response.d().getData().getBoardImage();
                                    shareUrl = response.d().getData().getShareUrl();

                                    Log.e("strShareURLOut", shareUrl);

                                    // Kept apart from boardId; follow and unfollow read only
                                    // boardId.
                                    boardIdOut = String.valueOf(response.d().getData().getBoardId());

                                    privateFlag = String.valueOf(response.d().getData().getPrivateFlag());
                                    sharedFlag = String.valueOf(response.d().getData().getSharedFlag());
                                    updateVisibility();

                                    // Own-board images skip the file cache and load at 240 rather
                                    // than 200.
                                    new ImageLoader(context, imageLink, playlistImage, "240", "240", 0, 2);
                                    new ImageLoader(context, response.d().getData().getOwnerImage(), ownerImage, "150", "150", 1, 0);

                                    playlistNameView.setText(playlistName);
                                    if (response.d().getData().getFollowerCount() == 1) {
                                        followerText = response.d().getData().getFollowerCount() + " FOLLOWER";
                                        followCountView.setText(response.d().getData().getFollowerCount() + " FOLLOWER");
                                    } else {
                                        followerText = response.d().getData().getFollowerCount() + " FOLLOWERS";
                                        followCountView.setText(response.d().getData().getFollowerCount() + " FOLLOWERS");
                                    }

                                    infoLayout.setVisibility(View.VISIBLE);
                                    thumbnailLayout.setVisibility(View.VISIBLE);

                                }

                            } else {
                                String message = response.d().getMessage();
                                helper.showToast(message);
                                progressDialog.dismiss();
                            }
                        } else {
                            progressDialog.dismiss();
                            if (response.a() == 401 || response.a() == 403 || response.a() == 404 || response.a() == 405 || response.a() == 422 || response.a() == 500 || response.a() == 5000 || response.a() == 6000 || response.a() == 429) {
                                if (!(response.a() == 401 || response.a() == 403)) {
                                    helper.showToast("" + response.b());
                                }
                            }
                        }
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
                public void onFailure(@NonNull b_2<BoardDetailResponse2> call33, @NonNull Throwable throwable) {
                    helper.showToast("" + throwable.getMessage());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            helper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Shows the private icon only for a "Y" flag, and hides the follow row and button on the
     * user's own board. privateFlag must be non-null.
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
     * When following, asks for confirmation before unfollowing; when not following, follows at
     * once. Both paths show the spinner first, and the follow path reads the boardId field, not
     * the parameter.
     */
    private void toggleFollow(int boardId, String boardName) {
        if (followFlag) {
            //show dialog
            progressDialog.show();
            // The spinner stays up under the dialog. Cancel dismisses it, and a confirmed unfollow
            // leaves it to unfollowBoard's response.
            showUnfollowBoardDialog(boardId, boardName);
        } else {
            progressDialog.show();
            followBoard(apiToken, Integer.parseInt(this.boardId));
        }
    }

    private void showUnfollowBoardDialog(final int boardId, final String boardName) {
        String unfollowBoard = getResources().getString(R.string.unfollowBoardDialogTitleText);
        String unfollowBoardData = getResources().getString(R.string.unfollowBoardDialogDataText);
        String okText = getResources().getString(R.string.dialogOkCancelOkButtonTextYES);
        String cancelText = getResources().getString(R.string.dialogOkCancelCancelButtonText);
        showBoardDialog(unfollowBoard, unfollowBoardData, boardId, boardName, okText, cancelText);
    }

    /**
     * Reuses the add-new-board dialog layout with its title, body and text field hidden.
     * txt_content carries the whole question, with the board name in blue.
     */
    private void showBoardDialog(String title, String data, final int boardId, final String boardName, String okText, String cancelText) {
        dialog = new Dialog(getActivity());
        dialog.setCancelable(AppState.DIALOG_CANCELABLE);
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

        // The confirm handler passes this hidden field to helper.isEmpty before unfollowing, so
        // the text set here is what that check sees.
        addNewBoard.setText(title + " " + boardName + "?");
        addNewBoard.setEnabled(false);
        addNewBoard.setBackground(null);

        addNewBoard.setVisibility(View.GONE);

        txt_content.setVisibility(View.VISIBLE);
        // Worked example: a title of "Unfollow" (8 chars) and a name of "Jazz" give "Unfollow Jazz
        // ?". The span runs from 8 to 8+4+1 = 13, so " Jazz" is blue with its leading space and "
        // ?" stays plain.
        String myWholeText = title + " " + boardName + " ?";
        Spannable spannableposted = new SpannableString(myWholeText);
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
                    // Reads api_token from a fresh UserSession rather than the apiToken field.
                    if (AppHelper.isNetworkConnected(context)) {
                        UserSession session = new UserSession(context);
                        HashMap<String, String> user = session.getUserData();
                        String apiToken = user.get("api_token");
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * On success, shows the server message. Unless skipRefresh is set, it then reloads the details
     * and tells the boards listener, when one is registered, that boards changed.
     */
    private void followBoard(final String token, int id) {
        HashMap<String, String> user = sessionPrefs.getUserData();
        accessToken = user.get("access_token");

        b_2<o> call = apiService.followBoard("No", "No", accessToken, token, String.valueOf(id));
        call.a(new d_2<o>() {
            @Override
            public void onResponse(@NonNull b_2<o> call, @NonNull r<o> response) {
                if (response.c()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    o dislikeObject = response.d();
                    assert dislikeObject != null;
                    if (dislikeObject.a("status").g()) {
                        String message = dislikeObject.a("message").c();

                        helper.showToast(message);
                        Log.e("message", message + " follow");
                        //if refresh not required
                        if (!skipRefresh) {
                            // Reloads by boardId, not by playlistId as onResume does; the token
                            // passes through unchanged.
                            loadPlaylistDetails(token, boardId);
                            if (Activity_Main.getBoardsListener() != null) {
                                Activity_Main.getBoardsListener().onBoardsChanged();
                            }
                        }
                    } else {
                        Log.e("message", "" + " follow_else");
                        helper.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.a() == 401 || response.a() == 403 || response.a() == 404 || response.a() == 405 || response.a() == 422 || response.a() == 500 || response.a() == 5000 || response.a() == 6000 || response.a() == 429) {
                        helper.showToast("" + response.b());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull b_2<o> call, @NonNull Throwable throwable) {
                helper.showToast("" + throwable.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same flow as followBoard, except that it does not notify the boards listener.
     */
    private void unfollowBoard(final String token, int id) {
        HashMap<String, String> user = sessionPrefs.getUserData();
        accessToken = user.get("access_token");

        b_2<o> call = apiService.unfollowBoard("No", "No", accessToken, token, String.valueOf(id));
        call.a(new d_2<o>() {
            @Override
            public void onResponse(@NonNull b_2<o> call, @NonNull r<o> response) {
                if (response.c()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    o likeObject = response.d();
                    assert likeObject != null;
                    if (likeObject.a("status").g()) {
                        String message = likeObject.a("message").c();
                        helper.showToast(message);
                        Log.e("message", message + " unfollow");
                        if (!skipRefresh) {
                            loadPlaylistDetails(token, boardId);
                        }
                    } else {
                        Log.e("message", "" + " unfollow_else");
                        helper.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.a() == 401 || response.a() == 403 || response.a() == 404 || response.a() == 405 || response.a() == 422 || response.a() == 500 || response.a() == 5000 || response.a() == 6000 || response.a() == 429) {
                        helper.showToast("" + response.b());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull b_2<o> call, @NonNull Throwable throwable) {
                helper.showToast("" + throwable.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Subscribes to the board owner by username. On success the icon and subscribeStatus switch to
     * subscribed, so the next tap asks to unsubscribe.
     */
    private void subscribeUser(final String token, final String subscribeToId) {
        HashMap<String, String> user = sessionPrefs.getUserData();
        accessToken = user.get("access_token");

        b_2<o> call = apiService.subscribeUser("No", "No", accessToken, token, subscribeToId);
        call.a(new d_2<o>() {
            @Override
            public void onResponse(@NonNull b_2<o> call, @NonNull r<o> response) {
                if (response.c()) {
                    o apiResponse = response.d();
                    assert apiResponse != null;
                    if (apiResponse.a("status").g()) {
                        String message = apiResponse.a("message").c();
                        Log.e("message", message + " subscribe");
                        helper.showToast(message);
                        followToggleIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
                        subscribeStatus = 1;

                    } else {
                        Log.e("message", "" + " subscribe_else");
                        helper.showToast("");
                    }
                    if (subscribeDialog.isShowing()) {
                        subscribeDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.a() == 401 || response.a() == 403 || response.a() == 404 || response.a() == 405 || response.a() == 422 || response.a() == 500 || response.a() == 5000 || response.a() == 6000 || response.a() == 429) {
                        helper.showToast("" + response.b());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull b_2<o> call, @NonNull Throwable throwable) {
                helper.showToast("" + throwable.getMessage());
                if (subscribeDialog.isShowing()) {
                    subscribeDialog.dismiss();
                }
            }
        });
    }

    /**
     * Reverse of subscribeUser. On success the icon and subscribeStatus return to 0, so the next
     * tap subscribes again.
     */
    private void unsubscribeUser(final String token, String subscribeToId) {
        HashMap<String, String> user = sessionPrefs.getUserData();
        accessToken = user.get("access_token");

        b_2<o> call = apiService.unsubscribeUser("No", "No", accessToken, token, String.valueOf(subscribeToId));
        call.a(new d_2<o>() {
            @Override
            public void onResponse(@NonNull b_2<o> call, @NonNull r<o> response) {
                if (response.c()) {
                    o apiResponse = response.d();
                    assert apiResponse != null;
                    if (apiResponse.a("status").g()) {
                        String message = apiResponse.a("message").c();
                        Log.e("message", message + " unsubscribe");
                        helper.showToast(message);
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
                    progressDialog.dismiss();
                    if (response.a() == 401 || response.a() == 403 || response.a() == 404 || response.a() == 405 || response.a() == 422 || response.a() == 500 || response.a() == 5000 || response.a() == 6000 || response.a() == 429) {
                        helper.showToast("" + response.b());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull b_2<o> call, @NonNull Throwable throwable) {
                helper.showToast("" + throwable.getMessage());
                if (subscribeDialog.isShowing()) {
                    subscribeDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same layout and blue-name text as showBoardDialog, here with the owner's board name.
     * Confirming unsubscribes userName and keeps subscribeDialog showing until the response.
     */
    private void showSubscribeDialog(String title, String data, final String ok, String cancel, final String userName, final String boardName) {
        dialog = new Dialog(getActivity());
        dialog.setCancelable(AppState.DIALOG_CANCELABLE);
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
                if (!AppHelper.isNetworkConnected(getActivity())) {
                    helper.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    UserSession session = new UserSession(getActivity());
                    HashMap<String, String> user = session.getUserData();
                    String apiToken = user.get("api_token");
                    subscribeDialog.show();
                    dialog.dismiss();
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

        subscribeDialog.dismiss();
        dialog.show();
    }

    /**
     * Runs on every return to the screen and is the only place the details for playlistId are
     * requested. The flag is static in AppState, so it outlives this fragment. It is cleared right
     * after finishing, so only one resume acts on it, and the detail request still goes out on
     * that resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (AppState.finishOnResume) {
            getActivity().finish();
            AppState.finishOnResume = false;
        }

        loadPlaylistDetails(apiToken, String.valueOf(playlistId));
    }

    /**
     * Builds a share link for the playlist and opens the share sheet. The metadata carries
     * privateFlag, sharedFlag, playlistName and imageLink from the last detail load; all are null
     * before one arrives.
     */
    @Override
    public void shareViaBranch(String strShareURL, String strSharePlaylistName, String tagLine, String tagLine2) {

        Log.e("playlistsss", strShareURL + " / " + strSharePlaylistName + " / " + privateFlag + " / " + imageLink + " / " + playlistName +" / " + sharedFlag);

        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .a("playlists")
                .b(strSharePlaylistName)
                .a(BranchUniversalObject.a_2.PUBLIC)
                .b(BranchUniversalObject.a_2.PUBLIC)
                .a(new ContentMetadata()
                        .a("private", privateFlag)
                        .a("shared", sharedFlag)
                        .a("board_name", playlistName)
                        .a("image", imageLink));

        // The same share URL is set under the android, desktop, ios and ipad keys, so every
        // platform opens one page.
        LinkProperties linkProperties = new LinkProperties()
                .c("facebook")
                .a("content sharing")
                .d("playlists")
                .b("Android")

                .a("$android_url", strShareURL)
                .a("$desktop_url", strShareURL)
                .a("$ios_url", strShareURL)
                .a("$ipad_url", strShareURL);

        // This callback only logs the link; the share sheet call below does not use it.
        branchUniversalObject.a(getActivity(), linkProperties, new io.branch.referral.c_2.a_2() {
            @Override
            public void a(String url, io.branch.referral.f error) {
                if (error == null) {
                    Log.i("BRANCH SDK", "got my Branch link to share: " + url);
                }
            }
        });

        g shareOptions = new g(getActivity(), "Check this out!", "Listen " + strSharePlaylistName + " on Zentalor \n")
                .a(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                .a(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_menu_search), "Show more")
                .a(am.a_2.FACEBOOK)
                .a(am.a_2.EMAIL)
                .a(am.a_2.MESSAGE)
                .a(am.a_2.HANGOUT)
                .a(true)
                .a("Share With");

        branchUniversalObject.a(getActivity(), linkProperties, shareOptions, new io.branch.referral.c_2.b_2() {
            @Override
            public void a() {
            }

            @Override
            public void a(String sharedLink) {

            }

            @Override
            public void a(String sharedLink, String sharedChannel, io.branch.referral.f error) {

            }

            @Override
            public void b() {
            }
        });
    }

    // Downloads a contributor avatar and caches it under user_image.
    class UserImageTask extends AsyncTask {
        /**
         * Set from params[1] on the worker thread and read by onPostExecute to name the cache
         * file.
         */
        String file_name = "";

        /**
         * execute must be given a String[] of url and file name. That array reaches here as is;
         * two loose Strings would arrive as an Object[] and this cast would throw.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url, String file_name) {
            Bitmap output = null;
            try {
                // Appends a size query, so the url must carry no query of its own: ".../a.jpg"
                // becomes ".../a.jpg?w=150&h=150". Any failure while fetching or decoding returns
                // null.
                InputStream in = new URL(url + "?w=150&h=150").openStream();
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

        protected void saveBitmap(Bitmap bitmap) {
            saveUserImage(getActivity(), bitmap, file_name + "_other.png");
        }
    }

    // Downloads the playlist image and caches it under playlist_image.
    class PlaylistImageTask extends AsyncTask {
        /**
         * Set from params[1] on the worker thread and read by onPostExecute to name the cache
         * file.
         */
        String file_name = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            savePlaylistBitmap((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url, String file_name) {
            Bitmap output = null;
            try {
                // Same size query as the avatar task, at 200 by 200: ".../a.jpg" becomes
                // ".../a.jpg?w=200&h=200".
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

        protected void savePlaylistBitmap(Bitmap bitmap) {
            savePlaylistImage(getActivity(), bitmap, file_name + "_other.png");
        }
    }

    // Stores the given episode as the current one and opens the player.
    class PlayEpisodeTask extends AsyncTask {
        int resultCode = 0;
        int mode;

        /**
         * The spinner shown here is dismissed in handleResult.
         */
        PlayEpisodeTask(int mode) {
            progressDialog.show();
            this.mode = mode;
        }

        /**
         * The cast holds only because playAll passes a PostDetails[] to execute; a single loose
         * PostDetails would arrive wrapped in an Object[] and fail here.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return prepareEpisode((PostDetails[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((PostDetails) result);
        }

        /**
         * Does no work off the main thread; it sets resultCode 1 and returns the first episode.
         */
        protected PostDetails prepareEpisode(PostDetails... params) {
            resultCode = 1;
            return params[0];
        }

        protected void handleResult(PostDetails episode) {
            progressDialog.dismiss();
            if (resultCode == 1) {//successfully retrieved
                progressDialog.dismiss();
                // Only mode 0 acts, and playAll always passes 0.
                if (mode == 0) {
                    AppState.playFromShow = 0;
                    // This is the int field, which playAll sets to 0 before starting the task. The
                    // String episodeIndex declared below shadows it only inside its own block.
                    AppState.playIndex = episodeIndex;
                    AppState.playFromSearch = 0;
                    AppState.playbackMode = 0;
                    AppState.playFromDownloads = 0;
                    AppState.playFromBoard = 1;
                    HashMap<String, String> user = playerPrefs.getEpisode();
                    String status = user.get("episode_id");

                    // Same resume-or-replace rule as in playAll: a matching stored id resumes, and
                    // any other id clears the stored episode and saves this one.
                    if (status != null) {
                        String epiID = user.get("episode_id");
                        String currId = String.valueOf(episode.getPosition());
                        if (epiID.equals(currId)) {
                            //resume episode
                            AppState.currentEpisodeId = episode.getPosition();
                            AppState.isNewEpisode = 0;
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
                            AppState.isNewEpisode = 1;
                            // Without a connected player the episode is only saved; no sheet is
                            // shown.
                            if (Activity_Main.isPlayerConnected()) {
                                Activity_Main.mediaController.e().d();
                                AppState.playerSheetShown = true;
                                PlayerBottomSheet bottomSheetDialogFragment = new PlayerBottomSheet(showName, String.valueOf(episodeID), "", showSlug, showDescription, showDescription, "0", "0", "0", Activity_Main.isPlaying, AppState.playerListener);
                                try {
                                    // The sheet goes on this fragment's child manager. The catch
                                    // keeps a failure in show() from stopping this step before the
                                    // listener call.
                                    bottomSheetDialogFragment.show(getChildFragmentManager(), bottomSheetDialogFragment.getTag());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (AppState.playerListener != null) {
                                    AppState.playerListener.onEpisodeChanged();
                                }
                            }
                        }
                        AppState.lastEpisodeId = episode.getPosition();
                    } else {
                        //get episode details
                        String onlineString = "0";
                        String prefThumb = "4";
                        AppState.isNewEpisode = 1;
                        AppState.currentEpisodeId = episode.getPosition();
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
                        AppState.lastEpisodeId = episode.getPosition();
                        if (Activity_Main.isPlayerConnected()) {
                            Activity_Main.mediaController.e().d();
                            AppState.playerSheetShown = true;
                            PlayerBottomSheet bottomSheetDialogFragment = new PlayerBottomSheet(showName, String.valueOf(episodeID), "", showSlug, showDescription, showDescription, "0", "0", "0", Activity_Main.isPlaying, AppState.playerListener);
                            try {
                                bottomSheetDialogFragment.show(getChildFragmentManager(), bottomSheetDialogFragment.getTag());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (AppState.playerListener != null) {
                                AppState.playerListener.onEpisodeChanged();
                            }
                        }
                    }
                    AppState.playerStarted = 1;
                    AppState.showMiniPlayer = 1;
                }
            } else if (resultCode == -1) {//Error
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
     * Shows contributor avatars from the list it was built with. loadPlaylistDetails builds a new
     * adapter for each response instead of updating this one.
     */
    public class ContributorsAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final List<BoardDetailResponse2.BoardContributor> contributors;

        public ContributorsAdapter(Context ctx, List<BoardDetailResponse2.BoardContributor> contributors) {
            this.context = ctx;
            this.contributors = contributors;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindContributor((ContributorHolder) holder, position);
        }

        @NonNull
        public ContributorHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_recent_contributors, parent, false);
            return new ContributorHolder(view);
        }

        /**
         * Reassigned on every bind, so it only holds the file of the most recently bound row.
         */
        File file;

        public void bindContributor(@NonNull ContributorHolder viewHolder, int position) {

            final BoardDetailResponse2.BoardContributor contributor = contributors.get(position);
            String strContributorImage = contributor.getUserImage();
            String file_name = strContributorImage;

            file_name = helper.getFileNameFromPath(file_name);

            // Same cache layout as saveUserImage: filesDir/user_image/<name>_other.png. On a miss,
            // ImageLoader fills the row now and UserImageTask writes the file for later binds.
            this.file = new File(getActivity().getFilesDir() + "/user_image", file_name + "_other.png");
            if (!this.file.exists()) {
                UserImageTask task = new UserImageTask();
                task.execute(new String[]{strContributorImage, "" + file_name});
                ImageLoader imageLoader = new ImageLoader(context, strContributorImage, viewHolder.avatarView, "150", "150", 1, 0);

            } else {
                viewHolder.avatarView.setImageBitmap(helper.loadUserImage(PlaylistDetailsFragment.this.context, file_name + "_other.png"));
            }

            //ONCLICK
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile opens only when online; offline shows a toast.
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
            Log.e("Datass", "" + PlaylistDetailsFragment.this.contributors.size());
            return contributors.size();
        }

        /**
         * Holds the avatar and name views of one card_recent_contributors row.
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
     * Shows the share walkthrough anchored to shareCoachLayout, which loadPlaylistDetails makes
     * visible only when the private flag is "N". Its click handler takes no action for any view.
     */
    private void showShowcase() {

        showcaseBuilder = new smartdevelop.ir.eram.showcaseviewlib.b_2.a_2(getActivity())
                .a(getResources().getString(R.string.coach_share))
                .a(smartdevelop.ir.eram.showcaseviewlib.b_2.c_2.center)
                .a(smartdevelop.ir.eram.showcaseviewlib.b_2.b_3.outside)
                .a(shareCoachLayout)
                .a(new smartdevelop.ir.eram.showcaseviewlib.b_2.d_2() {
                    @Override
                    public void a(View view) {
                        switch (view.getId()) {
                            case R.id.linear_share_coach:
                                break;
                            default:
                                break;
                        }
                    }
                });
        showcase = showcaseBuilder.a();
        showcase.b();
        showcaseShown = false;
    }

    /**
     * Writes the bitmap as PNG under filesDir/playlist_image, creating the folder if needed; the
     * name must match the lookup in loadPlaylistDetails. PNG is lossless, so the quality value 100
     * has no effect. Errors are printed and dropped.
     */
    private void savePlaylistImage(Context mcontext, Bitmap bm, String fileName) {
        try {
            File dir = new File(mcontext.getFilesDir(), "playlist_image");
            dir.mkdirs();
            File file = new File(dir, fileName);
            FileOutputStream fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as savePlaylistImage but under user_image, matching the lookup in bindContributor.
     */
    private void saveUserImage(Context mcontext, Bitmap bm, String fileName) {
        try {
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
