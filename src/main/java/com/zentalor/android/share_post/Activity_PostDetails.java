/*
 * Shows one shared post with its comment, the item it points to, and its like and comment counts,
 * and lets the user act on that item. onCreate reads the post id, type and text from the Intent,
 * binds the views, and starts loadPostDetails behind a loading dialog. The response callback fills
 * shared fields such as itemId, contentId, likedState, followState, subscribed, audioFile and
 * shareLink, and every later action reads them. Taps go through onClick and a popup menu to
 * Retrofit calls whose callbacks show toasts and close the dialog. Sharing goes out to
 * ShareOptionsDialog and comes back through onShareVia, which builds a Branch link and share
 * sheet.
 */
package com.zentalor.android.share_post;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.PostResponse;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.ShareSheetStyle;

/**
 * Registered as the click listener for the header buttons in initViews. It also acts as the
 * ShareActionListener handed to ShareOptionsDialog, which calls back into onShareVia.
 */
public class Activity_PostDetails extends AppCompatActivity implements View.OnClickListener, ShareActionListener {

    private FontHelper typefaceHelper;
    private AppHelper messenger;
    private CustomProgressDialog loadingDialog;
    /**
     * Only startPlayback uses it, to clear stored shows before a new episode is saved for
     * playback.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Holds the episode the player reads. startPlayback clears it and saves the chosen post into
     * it.
     */
    private EpisodeSession episodeSession;
    /**
     * Created in onCreate before loadPostDetails runs. Every network helper reads a fresh
     * access_token from it before it builds a request.
     */
    private UserSession sessionPrefs;
    /**
     * Built again each time the unsubscribe confirmation is opened. The OK and Cancel listeners
     * close whichever instance is current.
     */
    private Dialog addBoardDialog;

    /**
     * Turns accelerometer readings into shake events. It receives them only between onResume and
     * onPause.
     */
    private ShakeDetector shakeDetector;

    /**
     * Found in initViews. Every button except shareButton sends its clicks to onClick. shareButton
     * only shows the post image loaded in loadPostDetails.
     */
    private ImageView backButton,commentButton,likeButton,shareButton,playButton,moreOptionsButton;
    /**
     * The post id from the Intent. loadPostDetails sends it as the post to fetch, and menu items 5
     * and 6 pass it to the subscribe helpers. It stays 0 when the extra is missing.
     */
    int sourceId = 0;
    /**
     * Set from the listen count in the post details response. It must parse as an int wherever
     * Integer.parseInt reads it.
     */
    String listenCountText = "";
    /**
     * Reset to "0" before each playback start, so a post always plays from the beginning.
     */
    String playPosition = "";
    private SensorManager sensorManager;
    private Sensor shakeSensor;

    /**
     * Created again each time the Share menu item is chosen. It takes this activity as its
     * ShareActionListener.
     */
    public ShareOptionsDialog shareHelper;
    private TextView shareText,shareTitleText,descriptionText,userCommentText,descTitleText,contentDescText,likeCountText,commentCountText;
    private int listenCount;
    String sourceUrl,audioFile,followState,mediaInfo;
    /**
     * Show subscription flag from the server, 0 when not subscribed. The menu offers Subscribe
     * only when it is 0. Items 5 and 6 set it to 1 and 0 before their requests finish.
     */
    int subscribed;
    /**
     * The counts and likedState hold numeric text and "true"/"false" strings exactly as the server
     * sent them. The like toggle compares likedState to "true" and parses likeCount as an int, so
     * both must be loaded first.
     */
    String likeCount,commentCount,itemTitle,contentText,imageLink,likedState;
    /**
     * Two different ids from the response. contentId names the post itself for likes and comments.
     * itemId names the episode, show or playlist it points to, for navigation, queueing,
     * following, subscribing and sharing.
     */
    private int contentId,itemId;
    /**
     * apiToken is read once in onCreate. commentText is assigned only when the response has no
     * mentions, and it is passed into the share options. shareLink goes to ShareOptionsDialog and
     * into PostDetails for playback.
     */
    String apiToken,contentKind,commentText,shareLink;
    String postDescription;
    /**
     * True for a post that stands alone and does not point at a typed item. It chooses the
     * individual endpoints for loading and liking, hides the item header, and tells the comment
     * screen which kind of post it is.
     */
    boolean individualPost=false;

    //APIs
    private static ZentalorApi apiService;
    String accessToken;
    RelativeLayout postTypeView;
    /**
     * Keeps the most recent details request. loadPostDetails replaces it each time it runs.
     */
    Call<PostResponse> postDetailCall;
    /**
     * Keeps the most recent like request. It is replaced on every toggle, so only the latest call
     * stays referenced.
     */
    Call<JsonObject> actionCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);

        typefaceHelper = new FontHelper(this);
        messenger = new AppHelper(this);
        loadingDialog = new CustomProgressDialog(this);
        databaseHelper = new DatabaseHelper(this);
        episodeSession = new EpisodeSession(this);

        // The id defaults to 0 and the boolean to false when an extra is missing. postDescription
        // may be null, in which case setText shows an empty view.
        sourceId = getIntent().getIntExtra(AppState.shareContentIdExtra,0);
        postDescription = getIntent().getStringExtra(AppState.shareShowDataExtra);
        individualPost = getIntent().getBooleanExtra("individual_post",false);
        Log.e("Datas",sourceId+" / "+postDescription+" "+individualPost);
        // Must run after postDescription is read, because initViews copies it into
        // descriptionText. Must also run before the type check below, which changes playButton and
        // moreOptionsButton.
        initViews();

        // contentKind is assigned only when the type extra is present. Every later equals call on
        // it depends on this.
        if(getIntent().getStringExtra(AppState.shareTypeExtra)!=null)
        {
            contentKind = getIntent().getStringExtra(AppState.shareTypeExtra);
            // A collection post hides play and more options with INVISIBLE, not GONE, so the
            // header layout keeps its spacing.
            if(contentKind.equals(AppState.collectionContentType))
            {
                playButton.setVisibility(View.INVISIBLE);
                moreOptionsButton.setVisibility(View.INVISIBLE);
            }
            if(contentKind.equals(AppState.episodeContentType))
            {
                playButton.setVisibility(View.VISIBLE);
            }
        }

        //APIs
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);

        // sessionPrefs must exist before loadPostDetails, which reads access_token from it again.
        sessionPrefs = new UserSession(this);
        // apiToken and accessToken are taken from the stored user data here. A missing key gives
        // null, and that null is sent as is in the requests.
        HashMap< String, String> storedCredentials = sessionPrefs.getUserData();
        apiToken = storedCredentials.get("api_token");
        accessToken = storedCredentials.get("access_token");
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        // The accelerometer feeds shakeDetector. Registration waits until onResume.
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        //ShakeController
        shakeDetector = new ShakeDetector();
        // On each shake, the Instabug shaking threshold is set and the Instabug screen is shown.
        // The shake count passed in is not used.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                        BugReporting.setShakingThreshold(800);
                        Instabug.show();
                    }
        });

        // Opens the detail screen for the item the post points to, chosen by contentKind. itemId
        // and imageLink are read when the header is tapped, so they hold values only after
        // loadPostDetails has filled them.
        postTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The episode id is sent as a string. The show branch below also converts itemId
                // to a string.
                if(contentKind.equals(AppState.episodeContentType))
                {
                    Intent episodeDetailIntent = new Intent(Activity_PostDetails.this, Activity_EpisodeDetail.class);
                    episodeDetailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY",false);
                    episodeDetailIntent.putExtra("episodeId", String.valueOf(itemId));
                    episodeDetailIntent.putExtra("calledByComment", false);
                    episodeDetailIntent.putExtra("episodeImageLink",imageLink);
                    startActivity(episodeDetailIntent);
                }
                if(contentKind.equals(AppState.showContentType))
                {
                    Intent showDetailIntent = new Intent(Activity_PostDetails.this, Activity_ShowsDetail.class);
                    showDetailIntent.putExtra("show_id", String.valueOf(itemId));
                    showDetailIntent.putExtra("to_episodes","false");
                    showDetailIntent.putExtra("showImageLink",imageLink);
                    startActivity(showDetailIntent);
                }
                // A regular playlist gets itemId as an int under the AppState board-id key, and
                // the screen is started without expecting a result.
                if(contentKind.equals(AppState.playlistContentType))
                {
                    Intent boardDetailIntent = new Intent(Activity_PostDetails.this, Activity_Playlist_Playlist_Details.class);
                    boardDetailIntent.putExtra("ismyboard", false);
                    boardDetailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                    boardDetailIntent.putExtra("Y","N");
                    boardDetailIntent.putExtra(AppState.playlistBoardIdExtra,itemId);
                    boardDetailIntent.putExtra(AppState.playlistBoardNameExtra, itemTitle);
                    boardDetailIntent.putExtra("playlistImageLink",imageLink);
                    startActivity(boardDetailIntent);
                }
                // A smart playlist sends itemId under the literal "BOARD_ID" key instead. It is
                // started with startActivityForResult using request code 201.
                if(contentKind.equals(AppState.smartPlaylistContentType))
                {
                    Intent boardDetailIntent = new Intent(Activity_PostDetails.this, Activity_Playlist_SmartPlaylist_Details.class);
                    boardDetailIntent.putExtra("ismyboard", false);
                    boardDetailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                    boardDetailIntent.putExtra("Y","N");
                    boardDetailIntent.putExtra("BOARD_ID",itemId);
                    boardDetailIntent.putExtra(AppState.playlistBoardNameExtra, itemTitle);
                    boardDetailIntent.putExtra("playlistImageLink",imageLink);
                    startActivityForResult(boardDetailIntent, 201);
                }
            }
        });

        // Shown before the request starts. Every path of the loadPostDetails callback, failure
        // included, dismisses it.
        loadingDialog.show();
        loadPostDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening uses SENSOR_DELAY_UI, which delivers readings at a rate suited to the UI. This
        // is paired with the unregister call in onPause.
        sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, so no shake reaches the detector while the activity
        // is paused.
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    /**
     * Binds the views, routes button clicks to onClick, and sets fonts. It reads postDescription,
     * so onCreate must call it after reading the Intent extras.
     */
    private void initViews()
    {
        backButton = (ImageView) findViewById(R.id.img_back);
        commentButton = (ImageView) findViewById(R.id.imgV_comment);
        likeButton = (ImageView) findViewById(R.id.imgV_like);
        shareButton = (ImageView) findViewById(R.id.imgV_share);
        playButton = (ImageView) findViewById(R.id.imgV_play);
        moreOptionsButton = (ImageView) findViewById(R.id.imgB_moreOptions);
        backButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        moreOptionsButton.setOnClickListener(this);

        shareText = (TextView) findViewById(R.id.txt_share);
        shareTitleText = (TextView) findViewById(R.id.txt_share_title);
        descriptionText = (TextView) findViewById(R.id.txt_desc);
        userCommentText = (TextView) findViewById(R.id.txt_user_comment);
        descTitleText = (TextView) findViewById(R.id.txt_desc_title);
        contentDescText = (TextView) findViewById(R.id.txt_content_desc);
        likeCountText = (TextView) findViewById(R.id.txt_like_count);
        commentCountText = (TextView) findViewById(R.id.txt_commentCount);
        postTypeView = (RelativeLayout) findViewById(R.id.post_type_view);

        typefaceHelper.applySemiBoldFont(descTitleText);
        typefaceHelper.applySansRegularFont(shareTitleText);
        typefaceHelper.applySansRegularFont(shareText);
        typefaceHelper.applySansRegularFont(contentDescText);
        typefaceHelper.applySansRegularFont(descriptionText);
        typefaceHelper.applySansRegularFont(userCommentText);
        typefaceHelper.applySansRegularFont(likeCountText);
        typefaceHelper.applySansRegularFont(commentCountText);

        descriptionText.setText(postDescription);

        // A post that stands alone has no item to open or act on, so the header, the more-options
        // button and the description title are removed from the layout.
        if(individualPost)
        {
            postTypeView.setVisibility(View.GONE);
            moreOptionsButton.setVisibility(View.GONE);
            descTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches header taps by view id. Each branch that makes a request first checks for a
     * network and shows the no-internet toast when there is none.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.img_back:
                onBackPressed();
                break;

            // The comment screen gets contentId, not itemId, plus the type and the individual
            // flag. Without them it cannot find the post's own comment thread.
            case R.id.imgV_comment:
                if (AppHelper.isNetworkConnected(this)) {
                    Intent intent = new Intent(this, FeedCommentActivity.class);
                    intent.putExtra("content_id",contentId);
                    intent.putExtra("type",contentKind);
                    if(individualPost)
                    {
                        intent.putExtra("individual_post",true);
                    }
                    else
                    {
                        intent.putExtra("individual_post",false);
                    }
                    startActivity(intent);
                } else {
                    messenger.showToast(getResources().getString(R.string.noInternetConnection));
                }
                break;

            // Updates the like state on screen first, then sends the request. The icon and count
            // change at once, before the server replies.
            case R.id.imgV_like:
                if (AppHelper.isNetworkConnected(this)) {

                    // Needs loadPostDetails to have set likedState and a numeric likeCount. A
                    // non-numeric count makes Integer.parseInt throw NumberFormatException.
                    if(likedState.equals("true"))
                    {
                        likedState = "false";
                        likeButton.setImageResource(R.drawable.icon_like);
                        int newLikeCount = Integer.parseInt(likeCount);
                        newLikeCount--;
                        // The displayed count never goes below zero. For example, likeCount "0"
                        // while liked gives -1, which is shown and stored as "0". Likewise "3"
                        // minus one gives "2".
                        likeCountText.setText(newLikeCount>0?""+newLikeCount:"0");
                        likeCount = newLikeCount>0?""+newLikeCount:"0";

                    }
                    else
                    {
                        likedState = "true";
                        likeButton.setImageResource(R.drawable.icon_like_filled);
                        int newLikeCount = Integer.parseInt(likeCount);
                        newLikeCount++;
                        likeCountText.setText(newLikeCount>0?""+newLikeCount:"0");
                        likeCount = newLikeCount>0?""+newLikeCount:"0";
                    }
                    // Called after the local toggle in both branches. The server action is sent
                    // for contentId, and the post type is needed for non-individual posts.
                    sendLikeUpdate(apiToken,contentId,contentKind);

                } else {
                    messenger.showToast(getResources().getString(R.string.noInternetConnection));
                }
                break;

            // Built fresh on each tap. The items depend on contentKind and, for shows and
            // playlists, on the subscribed and followState values last loaded or changed. The menu
            // ids stored here are the cases handled in the click listener below.
            case R.id.imgB_moreOptions:
                PopupMenu popup = new PopupMenu(this, moreOptionsButton);
                if(contentKind.equals(AppState.episodeContentType)) {
                    popup.getMenu().add(Menu.NONE, 2, Menu.NONE, R.string.menuItemAddToQueue);
                    popup.getMenu().add(Menu.NONE, 3, Menu.NONE, R.string.menuItemAddToBoard);
                }
                if(contentKind.equals(AppState.showContentType)) {
                    // A show lists Subscribe when subscribed is 0 and Unsubscribe otherwise. Add
                    // to smart playlist is always listed for a show.
                    if (subscribed == 0) {
                        popup.getMenu().add(Menu.NONE, 5, Menu.NONE, R.string.str_subscribe);
                    } else {
                        popup.getMenu().add(Menu.NONE, 6, Menu.NONE, R.string.unsubscribeshowTitle);
                    }
                    popup.getMenu().add(Menu.NONE, 7, Menu.NONE, R.string.str_add_to_smart_playlist);
                }

                if(contentKind.equals(AppState.playlistContentType)) {
                    // followState must hold "true" or "false" from the response. Any value other
                    // than "false" shows Unfollow.
                    if(followState.equals("false")) {
                        popup.getMenu().add(Menu.NONE, 8, Menu.NONE, R.string.str_follow);
                    }
                    else
                    {
                        popup.getMenu().add(Menu.NONE, 9, Menu.NONE, R.string.str_unfollow);
                    }
                }

                if(contentKind.equals(AppState.smartPlaylistContentType)) {
                    if(followState.equals("false")) {
                        popup.getMenu().add(Menu.NONE, 8, Menu.NONE, R.string.str_follow);
                    }
                    else
                    {
                        popup.getMenu().add(Menu.NONE, 9, Menu.NONE, R.string.str_unfollow);
                    }
                }
                // Share is offered for all four item types. A collection post gets no share item
                // here.
                if(contentKind.equals(AppState.episodeContentType) || contentKind.equals(AppState.showContentType) || contentKind.equals(AppState.playlistContentType) || contentKind.equals(AppState.smartPlaylistContentType))
                {
                    popup.getMenu().add(Menu.NONE, 10, Menu.NONE, R.string.share);
                }
                popup.show();

                final Intent episodeDetailIntent = new Intent(this, Activity_EpisodeDetail.class);
                //handling menu item click event
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Each id matches one of the menu items added above. Returning false
                        // leaves the menu's default handling in place.
                        switch (item.getItemId()) {

                            // Add to queue needs an audio file from the response. The episode is
                            // queued by itemId, as a string, through AppHelper with the shared
                            // dialog, session and API.
                            case 2:
                                if (AppHelper.isNetworkConnected(Activity_PostDetails.this)) {
                                    if(audioFile!=null) {
                                        // queue episode to server
                                        messenger.queueEpisode("" + itemId,
                                                loadingDialog, sessionPrefs,
                                                messenger, apiService);
                                    }
                                    else
                                    {
                                        messenger.showToast(getString(R.string.str_audio_file_error));
                                    }
                                }
                                else
                                {
                                    messenger.showToast(getResources().getString(R.string.noInternetConnection));
                                }

                                break;

                            // Add to board opens ActivityAddToPlaylist for this episode's itemId,
                            // marked as coming from an episode. It also requires audioFile to be
                            // set.
                            case 3:
                                if (AppHelper.isNetworkConnected(Activity_PostDetails.this))
                                {
                                    if(audioFile!=null)
                                    {
                                        //choose which board the episode is added to
                                        final Intent intent = new Intent(Activity_PostDetails.this, ActivityAddToPlaylist.class);
                                        intent.putExtra("episodeID", itemId);
                                        intent.putExtra("caller", "fromEpisode");
                                        startActivity(intent);
                                    }
                                    else
                                    {
                                        messenger.showToast(getString(R.string.str_audio_file_error));
                                    }
                                }
                                else
                                {
                                    messenger.showToast(getResources().getString(R.string.noInternetConnection));
                                }
                                break;

                            case 4:
                                if (AppHelper.isNetworkConnected(Objects.requireNonNull(Activity_PostDetails.this)))
                                {
                                    Log.e("listen_count", "" + listenCountText);
                                    final PostDetails downloadData = new PostDetails(itemId,itemId,itemTitle,audioFile, itemTitle, imageLink, sourceUrl, "0", 0, Integer.parseInt(listenCountText), 0, mediaInfo);
                                    if(downloadData.getDate()!=null)
                                    {
                                        new EpisodeDownloadTask().execute(new PostDetails[]{downloadData});
                                    }
                                    else
                                    {
                                        messenger.showToast(getString(R.string.str_audio_file_error));
                                    }
                                }
                                else
                                {
                                    messenger.showToast(getResources().getString(R.string.noInternetConnection));
                                }

                                break;

                            // subscribed flips to 1 before the request, so reopening the menu
                            // offers Unsubscribe right away.
                            case 5:
                                if (AppHelper.isNetworkConnected(Activity_PostDetails.this)) {
                                    subscribed = 1;
                                    subscribeShow(apiToken, sourceId);
                                }else
                                {
                                    messenger.showToast(getResources().getString(R.string.noInternetConnection));
                                }
                                break;

                            // Opens a confirmation dialog. The unsubscribe call runs only after OK
                            // is tapped. subscribed is set to 0 as soon as this item is chosen.
                            case 6:
                                subscribed = 0;
                                final String title = getResources().getString(R.string.unsubscribeshowTitle);
                                final String message = getResources().getString(R.string.unsubscribeshowName);
                                final String positiveBtn = getResources().getString(R.string.dialogOkCancelOkButtonText);
                                final String negativeBtn = getResources().getString(R.string.dialogOkCancelCancelButtonText);
                                addBoardDialog = new Dialog(Activity_PostDetails.this);
                                addBoardDialog.setCancelable(AppState.isAutoPlayEnabled);

                                // Uses the add-board OK/Cancel layout. Its heading, data text and
                                // edit field are hidden below, and the question is shown in the
                                // txt_content view instead.
                                addBoardDialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
                                TextView tvDialogHeading = (TextView) addBoardDialog.findViewById(R.id.tvDialogOkCancelHeadingText);
                                TextView tvDialogData = (TextView) addBoardDialog.findViewById(R.id.tvDialogOkCancelDataText);
                                final EditText etAddBoard = (EditText) addBoardDialog.findViewById(R.id.etAddNewBoard);
                                TextView tvDialogOkCancelOk = (TextView) addBoardDialog.findViewById(R.id.tvDialogOkCancelOk);
                                final TextView tvDialogOkCancelCancel = (TextView) addBoardDialog.findViewById(R.id.tvDialogOkCancelCancel);
                                TextView tvDialogOkCancelHeadingText = (TextView) addBoardDialog.findViewById(R.id.txt_content);
                                tvDialogHeading.setText(title+ "?");
                                tvDialogData.setText(message);

                                tvDialogHeading.setVisibility(View.GONE);
                                tvDialogData.setVisibility(View.GONE);

                                tvDialogOkCancelOk.setText(positiveBtn);
                                tvDialogOkCancelCancel.setText(negativeBtn);

                                typefaceHelper.applySemiBoldFont(tvDialogHeading);
                                typefaceHelper.applySansRegularFont(tvDialogData);
                                typefaceHelper.applySansRegularFont(etAddBoard);
                                typefaceHelper.applySemiBoldFont(tvDialogOkCancelOk);
                                typefaceHelper.applySemiBoldFont(tvDialogOkCancelCancel);
                                typefaceHelper.applySansRegularFont(tvDialogOkCancelHeadingText);

                                etAddBoard.setText(itemTitle);
                                etAddBoard.setEnabled(false);
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
                                {
                                    etAddBoard.setBackground(null);
                                }
                                // The edit field is filled with the title and disabled, then
                                // hidden. The spannable line below is what the user reads.
                                etAddBoard.setVisibility(View.GONE);
                                tvDialogOkCancelHeadingText.setVisibility(View.VISIBLE);
                                final String finalMessage = title+" "+itemTitle+ " ?";
                                Spannable spannable = new SpannableString(finalMessage);
                                // Colors the space and the title, from title.length() to the end
                                // of itemTitle. For example, title "Drop" and itemTitle "News"
                                // give "Drop News ?" with characters 4 to 9, " News", in blue.
                                spannable.setSpan(new ForegroundColorSpan(Color.BLUE), title.length(), (title+itemTitle).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tvDialogOkCancelHeadingText.setText(spannable, TextView.BufferType.SPANNABLE);

                                // A scrolling movement method lets a long title scroll inside the
                                // heading view instead of being cut off.
                                tvDialogOkCancelHeadingText.setMovementMethod(new ScrollingMovementMethod());

                                // Checks the network twice. The first check only adds a toast, and
                                // the second decides whether to call. Without a network the toast
                                // appears twice and the dialog stays open.
                                tvDialogOkCancelOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if(!AppHelper.isNetworkConnected(Activity_PostDetails.this))
                                            messenger.showToast(getResources().getString(R.string.noInternetConnection));

                                        // This local apiToken shadows the field and is read again
                                        // from a new UserSession when OK is tapped.
                                        String apiToken = new UserSession(Activity_PostDetails.this).getUserData().get("api_token");
                                        if (AppHelper.isNetworkConnected(Activity_PostDetails.this)) {
                                            loadingDialog.show();
                                            unsubscribeShow(apiToken, sourceId, itemTitle);
                                            // The more-options icon is switched to the plus
                                            // drawable right after the request is sent, without
                                            // waiting for the reply.
                                            moreOptionsButton.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
                                            addBoardDialog.dismiss();
                                        } else
                                            messenger.showToast(getResources().getString(R.string.noInternetConnection));
                                    }
                                });

                                tvDialogOkCancelCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        addBoardDialog.dismiss();
                                    }
                                });

                                // Closes any loading dialog still showing before the confirmation
                                // dialog opens.
                                loadingDialog.dismiss();
                                addBoardDialog.show();
                                break;

                            // Opens ActivityAddToPlaylist in show mode with the show's itemId, so
                            // the user can pick a smart playlist. No network check is done here.
                            case 7:
                                final Intent intent = new Intent(Activity_PostDetails.this, ActivityAddToPlaylist.class);
                                intent.putExtra("caller", "fromShow");
                                intent.putExtra("showID", itemId);
                                startActivity(intent);
                                break;

                            // Follow chooses the regular or smart playlist endpoint by
                            // contentKind. followState becomes "true" before the reply, so the
                            // next menu offers Unfollow.
                            case 8:
                                if (AppHelper.isNetworkConnected(Activity_PostDetails.this)) {

                                    if(contentKind.equals(AppState.playlistContentType)) {
                                        loadingDialog.show();
                                        followState = "true";
                                        followPlaylist(apiToken, itemId,0);
                                    }
                                    else if(contentKind.equals(AppState.smartPlaylistContentType)) {
                                        loadingDialog.show();
                                        followState = "true";
                                        followSmartPlaylist(apiToken, itemId);
                                    }

                                } else
                                    messenger.showToast(getResources().getString(R.string.noInternetConnection));

                                break;

                            // Unfollow sets followState to "false" before the reply. No loading
                            // dialog is shown and no network check is done on this path.
                            case 9:
                                if(contentKind.equals(AppState.playlistContentType)) {
                                    followState = "false";
                                    unfollowPlaylist(apiToken, itemId);
                                }
                                else if(contentKind.equals(AppState.smartPlaylistContentType)) {
                                    followState = "false";
                                    unfollowSmartPlaylist(apiToken, itemId);
                                }
                                break;

                            case 10:
                                // This activity is passed as the last argument, and onShareVia
                                // below implements ShareActionListener.
                                shareHelper = new ShareOptionsDialog(Activity_PostDetails.this,
                                        shareLink,
                                        itemTitle,
                                        "Listen ", " on listenhub.example \n", Activity_PostDetails.this);


                                // Episodes and shows use showShareOptions. Both playlist types use
                                // showPlaylistShareOptions. Each passes itemId, title, image and
                                // commentText.
                                if(contentKind.equals(AppState.episodeContentType))
                                {
                                    Log.e("SHARE_EPISODE","SHARE_EPISODE");
                                    shareHelper.showShareOptions(AppState.episodeContentType,itemId,itemTitle,imageLink,commentText);
                                }else
                                if(contentKind.equals(AppState.showContentType))
                                {
                                    Log.e("SHARE_EPISODE","SHARE_SHOW");
                                    shareHelper.showShareOptions(AppState.showContentType,itemId,itemTitle,imageLink,commentText);
                                }else
                                if(contentKind.equals(AppState.playlistContentType))
                                {
                                    Log.e("SHARE_EPISODE","SHARE_PLAYLIST");
                                    shareHelper.showPlaylistShareOptions(AppState.playlistContentType,itemId,itemTitle,imageLink,commentText);
                                }else
                                if(contentKind.equals(AppState.smartPlaylistContentType))
                                {
                                    Log.e("SHARE_EPISODE",itemId+" "+itemTitle+" "+imageLink+" "+commentText);
                                    shareHelper.showPlaylistShareOptions(AppState.smartPlaylistContentType,itemId,itemTitle,imageLink,commentText);
                                }
                                break;
                        }
                        return false;
                    }
                });
                break;

            // Plays the post's audio from the start. Any playback already running in the main
            // activity's bound service is stopped first.
            case R.id.imgV_play:

                if (AppHelper.isNetworkConnected(this)) {
                    if(audioFile!=null)
                    {
                        // The service is reached only when Activity_Main reports a connection.
                        // Without that check, getService would be called on a connection that may
                        // not be bound.
                        if (Activity_Main.isServiceConnected()) {
                            Activity_Main.serviceConnection.getService().stopPlayback();
                        }
                        // Sets the global sleep-timer flag before the new episode starts.
                        AppState.enableSleepTimer = true;
                        playPosition = "0";
                        // Both id arguments are itemId, and the shareLink overload is used. The
                        // playback position is the "0" just assigned.
                        PostDetails mainPostDetails = new PostDetails(itemId,itemId,itemTitle,audioFile, itemTitle, imageLink, sourceUrl, playPosition, 0, listenCount, 0, mediaInfo,shareLink);
                        startPlayback(mainPostDetails);
                    }
                    else
                    {
                        messenger.showToast("No Valid Audio File Detected..Try Again Later");
                    }

                } else
                    messenger.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Fetches the post and copies its fields into the activity's state. Every action in onClick
     * depends on those fields. The loading dialog that onCreate shows is closed on every outcome.
     */
    private void loadPostDetails()
    {
        // The access token is read again from the session, not taken from the value stored in
        // onCreate.
        accessToken = sessionPrefs.getUserData().get("access_token");

        // An individual post is fetched by sourceId alone. A typed post also sends contentKind, so
        // contentKind must be set before this runs.
        if(individualPost)
        {
            postDetailCall = apiService.getIndividualPostDetails("No","No",accessToken,apiToken,sourceId);
        }
        else
        {
            postDetailCall = apiService.getPostDetails("No","No",accessToken,apiToken,sourceId,contentKind);
        }

        // Both callbacks update views and fields. When the body's status is true but data is null,
        // nothing is filled in and only the dialog is closed.
        postDetailCall.enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(@NonNull Call<PostResponse> call, @NonNull Response<PostResponse> response) {

                if(response.isSuccessful())
                {
                    response.body().getMessage();
                    if(response.body().getStatus())
                    {
                        loadingDialog.dismiss();
                        if(response.body().getData()!=null)
                        {
                            // itemId is set first because the header click and most menu actions
                            // use it. It is set even when the mentions branch below is taken.
                            itemId = response.body().getData().getItemId();
                            // When mentions are present, each "@<userId>" in the comment is turned
                            // into "@<name>", and each such name becomes a colored, clickable
                            // span.
                            if(response.body().getData().getMentions()!=null) //mentions mapping
                            {
                                String mentionsJson = response.body().getData().getComment();
                                String regExp = "";
                                for(int i=0;i<response.body().getData().getMentions().size();i++)
                                {
                                    String usr_id = ""+response.body().getData().getMentions().get(i).getUserId();
                                    String usr_name = response.body().getData().getMentions().get(i).getName();

                                    // Plain text replacement, not a regex. For example, "hi @42"
                                    // with mention userId 42 and name "Ann" becomes "hi @Ann".
                                    mentionsJson = mentionsJson.replace("@"+usr_id,"@"+usr_name);

                                    // names are matched literally, not as regular expressions
                                    if(i==0)
                                    {
                                        regExp = regExp +Pattern.quote(usr_name);
                                        Log.e("If_patter",regExp);
                                    }
                                    else
                                    {
                                        regExp = regExp +"|"+ Pattern.quote(usr_name);
                                        Log.e("else_patter",regExp);
                                    }
                                }
                                SpannableString ss = new SpannableString(mentionsJson);

                                // Every name is quoted, so the alternatives are literal. With the
                                // names Ann and Bob the pattern is @(\QAnn\E|\QBob\E), which
                                // matches "@Ann" and "@Bob" anywhere in the comment.
                                Pattern pattern = Pattern.compile("@(" + regExp + ")");
                                Matcher matcher = pattern.matcher(ss);
                                Log.e("If_patter",matcher.toString());
                                // Each match gets a color span and a click span over the same
                                // range, from the "@" to the end of the name.
                                while (matcher.find()) {

                                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#1363f5")),
                                            matcher.start(),
                                            matcher.end(),
                                            0);
                                    // group(0) includes the "@", so each span's click handler
                                    // compares against "@" + name.
                                    final String mention = matcher.group(0);
                                    ClickableSpan clickableSpan = new ClickableSpan() {
                                        @Override
                                        public void onClick(@NonNull View textView) {
                                            // Searches the mentions list in order and opens the
                                            // profile of the first name whose "@" form equals the
                                            // tapped text. Because the match is by display name,
                                            // two mentions with the same name always open the
                                            // first one.
                                            for(int i=0;i<response.body().getData().getMentions().size();i++)
                                            {
                                                String name = response.body().getData().getMentions().get(i).getName();
                                                String username = response.body().getData().getMentions().get(i).getUsername();
                                                String img_url = response.body().getData().getMentions().get(i).getImage();
                                                if(mention.equals("@" + name))
                                                {

                                                    Intent intent = new Intent(Activity_PostDetails.this, Activity_UserProfile_New.class);
                                                    intent.putExtra("username", username);
                                                    intent.putExtra("ImageLink", img_url);
                                                    startActivity(intent);
                                                    break;
                                                }
                                            }
                                        }

                                        // Leaving this empty skips ClickableSpan's default link
                                        // color and underline. The blue from the
                                        // ForegroundColorSpan is what the user sees.
                                        @Override
                                        public void updateDrawState(@NonNull TextPaint ds) {

                                        }
                                    };
                                    ss.setSpan(clickableSpan,
                                            matcher.start(),
                                            matcher.end(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                userCommentText.setText(ss);
                                // LinkMovementMethod is what sends taps to the ClickableSpans.
                                // Without it the mentions would be colored but could not be
                                // tapped.
                                userCommentText.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                            else
                            {
                                // With no mentions the comment is shown as plain text. This is the
                                // only place commentText is assigned.
                                commentText = response.body().getData().getComment();
                                userCommentText.setText(commentText);
                            }

                            // contentId is the id the like and comment actions send. Its value is
                            // logged for inspection.
                            contentId = response.body().getData().getContentId();
                            contentText = response.body().getData().getContentDescription();
                            likeCount = response.body().getData().getLikeCount();
                            commentCount = response.body().getData().getCommentCount();
                            itemTitle  = response.body().getData().getTitle();
                            imageLink = response.body().getData().getImage();
                            Log.e("content_id",""+contentId);
                            subscribed = response.body().getData().getIsSubscribed();
                            followState = response.body().getData().getIsFollowing();
                            // The like icon is set from the server state, so later toggles in
                            // onClick start from the right state. likedState must not be null
                            // here.
                            likedState = response.body().getData().getIsLiked();
                            if(likedState.equals("true"))
                            {
                                likeButton.setImageResource(R.drawable.icon_like_filled);
                            }
                            else
                            {
                                likeButton.setImageResource(R.drawable.icon_like);
                            }
                            // All of these are stored for later actions. audioFile gates play,
                            // queueing and adding to a board, and shareLink and mediaInfo go into
                            // PostDetails.
                            listenCountText = response.body().getData().getListenCount();
                            likeCount = response.body().getData().getLikeCount();
                            commentCount = response.body().getData().getCommentCount();
                            audioFile = response.body().getData().getAudioFile();
                            shareLink = response.body().getData().getShareLink();
                            mediaInfo = response.body().getData().getMediaInfo();
                            sourceUrl = response.body().getData().getSourceUrl();

                            // Loads the post image into shareButton. The size and trailing
                            // arguments are passed as they are to ImageLoader.
                            new ImageLoader(Activity_PostDetails.this, imageLink, shareButton, "150", "150", 0, 3);

                            shareTitleText.setText(itemTitle);
                            // Replaces the intent description that initViews placed in
                            // descriptionText with the item title.
                            descriptionText.setText(itemTitle);
                            likeCountText.setText(likeCount);
                            commentCountText.setText(commentCount);
                            contentDescText.setText(contentText);
                        }
                    }
                    else
                    {
                        loadingDialog.dismiss();

                        // This runs when the body's status is false. Only the listed codes show
                        // response.message() as a toast; any other code ends with no message.
                        if(response.code()==401 || response.code()==403 || response.code()==404 || response.code()==405 || response.code()==422
                                || response.code()==500|| response.code()==5000|| response.code()==6000 || response.code()==429)
                        {
                            messenger.showToast(""+response.message());
                        }
                    }
                }
                else
                {
                    loadingDialog.dismiss();

                    if(response.code()==401 || response.code()==403 || response.code()==404 || response.code()==405 || response.code()==422
                            || response.code()==500|| response.code()==5000|| response.code()==6000 || response.code()==429)
                    {
                        messenger.showToast(""+response.message());
                    }
                }
                // Also runs after the branches above have already closed the dialog, so every path
                // through onResponse ends with it closed.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<PostResponse> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                messenger.showToast(""+t.getMessage());
            }
        });
    }

    /**
     * Sends the like toggle. The parameters shadow the fields with the same names. The server is
     * expected to flip the state, since the same call is used for liking and unliking.
     */
    private void sendLikeUpdate(String apiToken, int contentId,String contentKind)
    {

        accessToken = sessionPrefs.getUserData().get("access_token");
        // Uses the same endpoint choice as loadPostDetails. Individual posts send contentId alone,
        // and typed posts also send the type.
        if(individualPost)
        {
            actionCall = apiService.likeIndividualPost("No","No",accessToken,apiToken,contentId);
        }
        else
        {
            actionCall = apiService.likePost("No","No",accessToken,apiToken,contentId,contentKind);
        }

        actionCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(response.isSuccessful())
                {
                    JsonObject successResponse = response.body();
                    assert successResponse != null;
                    if(successResponse.get("status").getAsBoolean())
                    {
                        String message = successResponse.get("message").getAsString();
                    }
                }
                else
                {
                    if(response.code()==401 || response.code()==403 || response.code()==404 || response.code()==405 || response.code()==422
                            || response.code()==500|| response.code()==5000|| response.code()==6000)
                    {
                    }
                    else
                    {

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // On failure the like icon and count stay as onClick left them. Only the error
                // message is shown.
                loadingDialog.dismiss();
                messenger.showToast(""+t.getMessage());
            }
        });
    }

    /**
     * Resets the global playback state, stores the post as the current episode, then opens the
     * player sheet. The reset must come before the save and the sheet, which read the new values.
     */
    private void startPlayback(PostDetails postDetails) {

        // Resets paging, queue, buffer and duration counters to their single-item values, so the
        // player treats this as one episode and not a position in a queue.
        AppState.visibleItemCount = 0;
        AppState.pageSize = 1;

        AppState.isFromQueue = 0;
        AppState.bufferedSeconds = 0;
        AppState.queuePosition = 0;
        AppState.durationSeconds = 0;

        // The shows table and the episode session are cleared before the new episode is saved, so
        // no stale entry remains next to it.
        databaseHelper.clearShows();
        episodeSession.clear();
        playPosition = "0";
        // Stores the episode with fixed "0" progress fields and playPosition "0". getDate() is
        // passed in two slots.
        episodeSession.saveEpisodeWithoutShareLink(postDetails.getName(), String.valueOf(postDetails.getPosition()), postDetails.getDescription(), postDetails.getSlug(), String.valueOf(postDetails.getIndex()),postDetails.getDate(), postDetails.getTitle(), "", String.valueOf( 0 ), "", playPosition, "0" , "0", "0",postDetails.getDate());
        AppState.maxRetryAttempts = 1;
        // scrollDelta and notificationTitle both take the post's position value, as a number and
        // as a string.
        AppState.scrollDelta = postDetails.getPosition();
        AppState.notificationCount = 1;
        AppState.notificationTitle = ""+postDetails.getPosition();
        AppState.isSubscribed = true;
        // The sheet is built from the same getters as the saved episode. It receives
        // Activity_Main's player-active flag and the main activity held in AppState.
        PlayerBottomSheet playerBottomSheet = new PlayerBottomSheet(postDetails.getName(), String.valueOf(postDetails.getPosition()), postDetails.getTag(),
                postDetails.getSlug(), postDetails.getDescription(), postDetails.getDescription(), "0" ,
                "0","0" ,  Activity_Main.isPlayerActive,AppState.mainActivity);
        playerBottomSheet.show(getSupportFragmentManager(), playerBottomSheet.getTag());
        // The main activity may be absent, for example when this screen was opened on its own. Its
        // player view is refreshed only when it is present.
        if (AppState.mainActivity != null) {
            AppState.mainActivity.updatePlayerView();
        }
    }
    /**
     * Runs in the background to check that the episode's URL answers before the episode is queued
     * for download. The result goes back to the UI thread through downloadStatus.
     */
    class EpisodeDownloadTask extends AsyncTask {
        HttpURLConnection conn;
        /**
         * 1 means HTTP 200, -1 means HTTP 404, and 0 means any other code or an IOException.
         * Written in doInBackground and read in onPostExecute.
         */
        int downloadStatus = 0;
        /**
         * The constructor runs on the thread that creates the task, so the loading dialog appears
         * before any background work begins.
         */
        EpisodeDownloadTask() {
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // AsyncTask passes the varargs array as is, so the cast works only when execute is
            // given a PostDetails[].
            return downloadEpisode((PostDetails[]) params );
        }

        @Override
        protected void onPostExecute(Object postDetails) {
            // Runs on the UI thread with the object doInBackground returned, which is the
            // PostDetails that was passed in.
            showDownloadResult((PostDetails)postDetails);
        }

        /**
         * Uses the PostDetails getDate() value as the URL to request.
         */
        protected PostDetails downloadEpisode(PostDetails... postDetails) {

            try {
                if (!postDetails[0].getDate().contains("https")) {
                    String url = postDetails[0].getDate().replace("http", "http");
                    postDetails[0].setDate(url);
                }
                // The first connection does not follow redirects on its own. The status-code
                // checks below handle the hops by hand.
                conn = (HttpURLConnection) ( new URL(postDetails[0].getDate()).openConnection());
                conn.setRequestMethod("GET");
                // Redirect following is turned off for conn only.
                conn.setInstanceFollowRedirects(false);
                conn.setDoInput(true);
                conn.connect();
                // Follows up to three redirects (codes 301, 302, 303 or 307) by opening each
                // Location header in turn. For example, 302 then 301 then 200 takes two hops and
                // ends on 200.
                if( conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                        || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                        || conn.getResponseCode() == 307 || conn.getResponseCode() == 303 )
                {
                    conn = (HttpURLConnection) ( new URL((conn.getHeaderField( "Location" ))).openConnection());
                    conn.setRequestMethod("GET");
                    conn.connect();
                    if(conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP       || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM            || conn.getResponseCode() == 307 || conn.getResponseCode() == 303 ) {
                        conn = (HttpURLConnection) ( new URL((conn.getHeaderField( "Location" ))).openConnection());
                        conn.setRequestMethod("GET");
                        conn.connect();
                        if(conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP       || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM            || conn.getResponseCode() == 307 || conn.getResponseCode() == 303 ) {
                            conn = (HttpURLConnection) ( new URL((conn.getHeaderField( "Location" ))).openConnection());
                            conn.setRequestMethod("GET");
                            conn.connect();
                        }
                    }
                }
                // Only the final connection's status is checked. A chain still redirecting after
                // three hops falls into the 0 case.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    downloadStatus = 1;
                } else if(conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    downloadStatus = -1;
                } else {
                    Log.d("Donload", "Episode Download " + conn.getResponseCode());
                    downloadStatus = 0;
                }

            } catch (IOException e) {
                // Any I/O failure, including a malformed URL or missing Location header during
                // redirects, ends as status 0, which means a generic error.
                Log.d("Donload", "Episode11 Download " + e.getMessage());
                e.printStackTrace();
                downloadStatus = 0;
            }
            // Returns the same object that came in, possibly with setDate applied, so
            // showDownloadResult queues the checked URL.
            return postDetails[0];
        }

        /**
         * Status 1 adds the episode to AppHelper's download queue. -1 and 0 show different error
         * toasts. The loading dialog is closed in all three cases.
         */
        protected void showDownloadResult(PostDetails postDetails) {
            if (downloadStatus == 1) {
                messenger.showToast(getResources().getString(R.string.episode_will_be_downloaded));
                messenger.addToDownloadQueue(postDetails);
            } else if(downloadStatus == -1){
                messenger.showToast(getString(R.string.str_episode_download_error_notFound));
            } else {
                messenger.showToast(getString(R.string.str_episode_download_error));
            }
            loadingDialog.dismiss();
        }
    }
    /**
     * Subscribes to the show. The request sends the itemId field loaded by loadPostDetails.
     */
    private void subscribeShow(String apiToken, int show_id)
    {
        accessToken = sessionPrefs.getUserData().get("access_token");
        apiService.subscribeShow("No","No",accessToken,apiToken,String.valueOf(itemId))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        // A successful HTTP reply with status true shows the server's message.
                        // Status false shows an empty toast.
                        if(response.isSuccessful())
                        {
                            JsonObject successResponse = response.body();
                            assert successResponse != null;
                            if(successResponse.get("status").getAsBoolean())
                            {
                                final String message = successResponse.get("message").getAsString();
                                messenger.showToast(message);
                            }
                            else
                            {
                                messenger.showToast("");
                            }
                        }
                        else
                        {
                            loadingDialog.dismiss();

                            if(response.code()==401 || response.code()==403 || response.code()==404 || response.code()==405 || response.code()==422
                                    || response.code()==500|| response.code()==5000|| response.code()==6000 || response.code()==429)
                            {
                                messenger.showToast(""+response.message());
                            }
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        messenger.showToast(""+t.getMessage());
                    }
                });
    }

    /**
     * Public because it is also reached from the confirmation dialog's listener. The request uses
     * itemId, and show_Name only appears in the success text.
     */
    public void unsubscribeShow(String apiToken, int showId,String show_Name) {
        accessToken = sessionPrefs.getUserData().get("access_token");
        apiService.unsubscribeShow("No","No",accessToken,apiToken,String.valueOf(itemId))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if(response.isSuccessful())
                        {
                            JsonObject successResponse = response.body();
                            assert successResponse != null;
                            if(successResponse.get("status").getAsBoolean())
                            {
                                final String message = successResponse.get("message").getAsString();
                                // The success toast is built from the show name and does not use
                                // the server message.
                                messenger.showToast("You have Successfully unsubscribed " + show_Name);
                            }
                            else
                            {
                                messenger.showToast("");
                            }
                        }
                        else
                        {
                            loadingDialog.dismiss();

                            if(response.code()==401 || response.code()==403 || response.code()==404 || response.code()==405 || response.code()==422
                                    || response.code()==500|| response.code()==5000|| response.code()==6000 || response.code()==429)
                            {
                                messenger.showToast(""+response.message());
                            }
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        loadingDialog.dismiss();
                        messenger.showToast(""+t.getMessage());
                    }
                });
    }

    /**
     * Follows a regular playlist by itemId. The request is the same whatever followStatus is.
     */
    private void followPlaylist(String apiToken, int playlist_id, final int followStatus)
    {
        accessToken = sessionPrefs.getUserData().get("access_token");

        apiService.followPlaylist("No","No",accessToken,apiToken,String.valueOf(itemId))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if(response.isSuccessful())
                        {
                            JsonObject successResponse = response.body();
                            assert successResponse != null;
                            final boolean status = successResponse.get("status").getAsBoolean();
                            final String message = successResponse.get("message").getAsString();
                            if(status)
                            {
                                messenger.showToast(message);
                                // The board list in Activity_Main is refreshed only when a
                                // refresher is registered. Without one the follow still shows its
                                // message.
                                if(Activity_Main.getBoardRefresher()!=null)
                                {
                                    Activity_Main.getBoardRefresher().refresh();
                                }
                            }
                            else
                            {
                                messenger.showToast(message);
                                // The server message is always shown first. When it is empty, a
                                // second, fixed toast says the board is already followed.
                                if(message.equals(""))
                                {
                                    messenger.showToast("You are Already Following this Board");
                                }
                            }
                        }
                        else
                        {
                            loadingDialog.dismiss();

                            if(response.code()==401 || response.code()==403 || response.code()==404 || response.code()==405 || response.code()==422
                                    || response.code()==500|| response.code()==5000|| response.code()==6000 || response.code()==429)
                            {
                                messenger.showToast(""+response.message());
                            }
                        }
                        // Closes the dialog only when it is showing, since the error branch may
                        // have closed it already.
                        if(loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        messenger.showToast(""+t.getMessage());
                        if(loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                });
    }
    /**
     * Unfollows a regular playlist by itemId. The server message is shown whether status is true
     * or false.
     */
    private void unfollowPlaylist(String apiToken, int playlist_id)
    {
        accessToken = sessionPrefs.getUserData().get("access_token");
        apiService.unfollowPlaylist("No","No",accessToken,apiToken,String.valueOf(itemId)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(response.isSuccessful())
                {
                    JsonObject successResponse = response.body();
                    assert successResponse != null;
                    final boolean status = successResponse.get("status").getAsBoolean();
                    final String message = successResponse.get("message").getAsString();
                    if(status)
                    {
                        messenger.showToast(message);
                    }
                    else
                    {
                        messenger.showToast(message);
                    }
                }
                else
                {
                    loadingDialog.dismiss();

                    if(response.code()==401 || response.code()==403 || response.code()==404 || response.code()==405 || response.code()==422
                            || response.code()==500|| response.code()==5000|| response.code()==6000 || response.code()==429)
                    {
                        messenger.showToast(""+response.message());
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                messenger.showToast(""+t.getMessage());
            }
        });
    }
    /**
     * Follows a smart playlist using the id passed in, which case 8 supplies as itemId. The dialog
     * is closed before the body is read.
     */
    private void followSmartPlaylist(String apiToken, int playlist_id)
    {
        accessToken = sessionPrefs.getUserData().get("access_token");
        apiService.followSmartPlaylist("No","No",accessToken,apiToken,String.valueOf(playlist_id)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(response.isSuccessful())
                {
                    if(loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    JsonObject successResponse = response.body();
                    assert successResponse != null;
                    if(successResponse.get("status").getAsBoolean())
                    {
                        final String message = successResponse.get("message").getAsString();
                        messenger.showToast(message);
                    }
                    else
                    {
                        final String message = successResponse.get("message").getAsString();
                        messenger.showToast(message);
                    }
                }
                else
                {
                    loadingDialog.dismiss();

                    if(response.code()==401 || response.code()==403 || response.code()==404 || response.code()==405 || response.code()==422
                            || response.code()==500|| response.code()==5000|| response.code()==6000 || response.code()==429)
                    {
                        messenger.showToast(""+response.message());
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                messenger.showToast(""+t.getMessage());
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Unfollows a smart playlist by the id passed in. Its reply handling is the same as
     * followSmartPlaylist's.
     */
    private void unfollowSmartPlaylist(String apiToken, int playlist_id)
    {
        accessToken = sessionPrefs.getUserData().get("access_token");
        apiService.unfollowSmartPlaylist("No","No",accessToken,apiToken,String.valueOf(playlist_id)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(response.isSuccessful())
                {
                    if(loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    JsonObject successResponse = response.body();
                    assert successResponse != null;
                    if(successResponse.get("status").getAsBoolean())
                    {
                        final String message = successResponse.get("message").getAsString();
                        messenger.showToast(message);
                    }
                    else
                    {
                        final String message = successResponse.get("message").getAsString();
                        messenger.showToast(message);
                    }
                }
                else
                {
                    loadingDialog.dismiss();
                    if(response.code()==401 || response.code()==403 || response.code()==404 || response.code()==405 || response.code()==422
                            || response.code()==500|| response.code()==5000|| response.code()==6000 || response.code()==429)
                    {
                        messenger.showToast(""+response.message());
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                messenger.showToast(""+t.getMessage());
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Called by ShareOptionsDialog with a link to share. The link sets the content's canonical id
     * and board_id, and all platform fallback URLs point back to that link.
     */
    @Override
    public void onShareVia(String mAutoTag, String mTitle, String message, String mSubHeading) {
        final String[] autoTagSplit = mAutoTag.split("/");
        final BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier(autoTagSplit[3])
                .setTitle(mTitle)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(new ContentMetadata()
                        .addCustomMetadata("board_id", autoTagSplit[4])
                        .addCustomMetadata("image", mTitle)
                );

        // The same properties go to both the short-URL request and the share sheet. The
        // $android_url, $desktop_url, $ios_url and $ipad_url control parameters send every
        // platform to mAutoTag.
        final LinkProperties properties = new LinkProperties()
                .setChannel("")
                .setFeature("content sharing")
                .setCampaign("podcasts")
                .setStage("Android")
                .addControlParameter("$android_url",mAutoTag)
                .addControlParameter("$desktop_url", mAutoTag)
                .addControlParameter("$ios_url",mAutoTag)
                .addControlParameter("$ipad_url", mAutoTag);

        // Asks Branch for a short URL. The result is only logged, and the share sheet below makes
        // its own link from the same object and properties.
        buo.generateShortUrl(Activity_PostDetails.this,properties,new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                Log.e("shortURL",url+" ");
            }
        });

        // Shows Branch's share sheet with Copy and More options, four preferred channels, full
        // width and a fixed title. The listener only logs when the sheet is dismissed and when a
        // share response comes back.
        buo.showShareSheet(Activity_PostDetails.this, properties, new ShareSheetStyle(this, "Check this out!","Listen "+mTitle+" on ListenHub \n")
                        .setCopyUrlStyle(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                        .setMoreOptionStyle(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_search), "Show more")
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.HANGOUT)
                        .setAsFullWidthStyle(true)
                        .setSharingTitle("Share With")
                , new Branch.BranchLinkShareListener() {
                    @Override
                    public void onShareLinkDialogLaunched() {

                    }

                    @Override
                    public void onShareLinkDialogDismissed() {
                        Log.e("shortURL",mAutoTag+" = Dismissed");
                    }

                    @Override
                    public void onChannelSelected(String channelName) {

                    }

                    @Override
                    public void onLinkShareResponse(String channelName, String url, BranchError error) {
                        Log.e("shortURL",mAutoTag +" = Response");
                    }

                }
        );
    }
}
