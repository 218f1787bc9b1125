package com.zentalor.android.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.squareup.picasso.Picasso;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.StatusMessageResponse;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.boards.BoardNewFragment;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.notification_tab.Fragment_NotificationNetwork;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ConnectionReceiver;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.DownloadEpisode;
import com.zentalor.android.database.DownloadedShow;
import com.zentalor.android.database.EpisodeEntity;
import com.zentalor.android.database.EpisodeRecord;
import com.zentalor.android.holders.CourseInfo;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.player_media_session.MediaBrowserHelper;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.player_media_session.PlayerListener;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Main extends AppCompatActivity implements ComponentCallbacks2,
        QueueFragment.FragmentInteractionListener, BoardNewFragment.OnFragmentInteractionListener,
        FollowBoardsFragment.FragmentInteractionListener, MyBoardsFragment.FragmentInteractionListener,
        Fragment_Network.FeedListener, Fragment_NotificationNetwork.FragmentInteractionListener, ConnectionReceiver.ConnectivityListener, PlayerBottomSheet.PlayerSheetListener, PlayerListener {
    /**
     * These buttons are static so that player callbacks can press them without a reference to this
     * activity.
     */
    public static ImageButton playPauseButton, nextButton, previousButton;
    public static boolean clickRequested = false;
    static boolean isActive = false;
    public static Activity activity;
    private static DatabaseHelper downloadDatabase;
    private static EpisodeSession playbackPrefs;
    private static boolean autoPlayEnabled = true;
    private static long lastTimestamp = 0;
    final String deviceId;
    final int maxItems;
    public ImageButton miniPlayButton;
    public ImageView coverImage;
    public BottomNavigationViewEx bottomNavigation;
    ConnectionReceiver connectionReceiver = null;
    String loginType = "Email";
    boolean isConnected;
    Boolean pendingFlag;
    private SensorManager sensorManager;
    private ShakeDetector apiClient;
    private CustomProgressDialog loadingDialog;
    private CollapsingToolbarLayout collapsingToolbar;
    private LinearLayout headerLayout;
    private TextView artistText2;
    private TextView albumText;
    private ImageView albumArt;
    private ImageButton premiumDetailButton;

    private ArrayList<CourseInfo> episodeList;
    private TextView dateText;
    private TextView commentText2;
    private ImageView avatarImage;
    private List<PostDetails> episodeItems;
    private UserSession userPrefs;
    private String accessToken;
    private BroadcastReceiver countReceiver;

    private ZentalorApi apiService;
    private AppHelper messageHelper;

    /**
     * Connects to MusicService. When children load, every item is queued and the player is
     * prepared, so pressing play starts at once.
     */
    private class MediaBrowserConnection2 extends MediaBrowserHelper {
        private MediaBrowserConnection2(Context context) {
            super(context, MusicService.class);
        }

        /**
         * Hands the controller to the seek bar and stores it in the static field, so code outside
         * this connection can reach the same controller.
         */
        @Override
        protected void onMediaControllerReady(@NonNull MediaControllerCompat mediaController) {
            seekBar.setMediaController(mediaController, mediaListener);
            Activity_Main.mediaController = mediaController;
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {

            // The superclass handles the loaded children first. Queueing happens only after that
            // call returns.
            super.onChildrenLoaded(parentId, children);

            MediaControllerCompat mediaControllerCompat = getMediaController();

            // Queue up all media items.
            for (final MediaBrowserCompat.MediaItem mediaItem : children) {

                // Items are queued in the order the service returned them.
                mediaControllerCompat.addQueueItem(mediaItem.getDescription());
            }

            // Call prepare now so pressing play just works.
            mediaControllerCompat.getTransportControls().prepare();

        }
    }

    /**
     * Handles the player menu. Id 1 opens episode details, 2 adds to or removes from the queue, 3
     * adds to a playlist and 4 downloads. Other ids do nothing. Every action first needs a network
     * connection and otherwise only shows a toast.
     */
    @Override
    public void onMenuAction(int id) {

        String apiTokenS = "";
        String apiToken = "";
        HashMap<String, String> user = userPrefs.getUserData();

        apiTokenS = user.get("api_token");
        apiToken = user.get("api_token");
        Intent myIntent = new Intent(this, Activity_EpisodeDetail.class);
        // Every action works on the episode saved in EpisodeSession, not on any list selection.
        HashMap<String, String> episode = playbackPrefs.getEpisode();
        String showId, episodeId, episodeName, audioFile, servAudioFile, showName, episodeImageLink, duration;
        episodeId = episode.get("episode_id");
        episodeName = episode.get("episode_name");
        audioFile = episode.get("audio_file");
        servAudioFile = episode.get("serv_audio_file");
        showId = episode.get("show_id");
        showName = episode.get("show_name");
        duration = episode.get("duration");
        episodeImageLink = episode.get("episode_image");


        switch (id) {
            case 1:
                if (AppHelper.isNetworkConnected(this)) {
                    // An episode is treated as free only when its server audio path is at least 40
                    // characters long and does not contain "zentalor-business-production".
                    // Anything else opens the premium detail screen. The same test is repeated for
                    // the download action below, so keep the two in step.
                    if (servAudioFile.length() >= 40 && !servAudioFile.contains("zentalor-business-production")) { /* Open episode detail activity*/
                        myIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        myIntent.putExtra("episodeId", String.valueOf(episodeId));
                        myIntent.putExtra("calledByComment", false);
                        myIntent.putExtra("episodeImageLink", episodeImageLink);
                        startActivity(myIntent);
                    } else { /* Open premium episode details activity*/
                        Intent newInt = new Intent(this, Premium_EpisodeDetailsActivity.class);
                        // The premium screen takes the id as an int. episode_id must therefore be
                        // a decimal integer string here, or parseInt throws.
                        newInt.putExtra("episodeId", Integer.parseInt(episodeId));
                        newInt.putExtra("is_premium", true);
                        newInt.putExtra("episodeImageLink", episodeImageLink);
                        startActivity(newInt);
                    }
                } else {
                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
                break;
            case 2:
                // While playing from the queue (queueMode 1) this menu item removes the current
                // episode. Otherwise it adds it.
                if (AppState.queueMode == 1) { // remove episode dialog
                    if (AppHelper.isNetworkConnected(this)) {
                        loadingDialog.show();
                        showQueueActionDialog(getResources().getString(R.string.removeEpisodeDialogTitleText1),
                                getResources().getString(R.string.removeEpisodeDialogDataText),
                                getResources().getString(R.string.dialogOkCancelOkButtonText),
                                getResources().getString(R.string.dialogOkCancelCancelButtonText), episodeName, episodeId);
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else {    // add in queue
                    if (AppHelper.isNetworkConnected(this)) {
                        if (audioFile != null) {
                            // episode_id and show_id must both parse as ints. The remaining
                            // numeric arguments are fixed zeros.
                            PostDetails episodeItem = new PostDetails(Integer.parseInt(episodeId), Integer.parseInt(showId),
                                    episodeName, audioFile, showName, episodeImageLink, duration, "0", 0,
                                    Integer.parseInt("0"), Integer.parseInt("0"), "");

                            // The episode is only queued when getDate() is non-null. Otherwise the
                            // audio-file error toast is shown and nothing is sent.
                            if (episodeItem.getDate() != null) {
                                ZentalorApi apiService =
                                        RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
                                messageHelper.queueEpisode("" + episodeId,
                                        loadingDialog, userPrefs, messageHelper, apiService);
                            } else {
                                messageHelper.showToast(getString(R.string.str_audio_file_error));
                            }
                        }
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
                break;
            case 3: // Add to playlist
                if (AppHelper.isNetworkConnected(this)) {
                    PostDetails episodeDetail = new PostDetails(Integer.parseInt(episodeId), Integer.parseInt(showId),
                            episodeName, audioFile, showName, episodeImageLink,
                            duration, "0", 0,
                            Integer.parseInt("0"), Integer.parseInt("0"), "");
                    if (episodeDetail.getDate() != null) {
                        Intent myIntent2 = new Intent(this, ActivityAddToPlaylist.class);
                        myIntent2.putExtra("episodeID", Integer.parseInt(episodeId));
                        myIntent2.putExtra("caller", "fromEpisode");
                        startActivity(myIntent2);
                    } else {
                        messageHelper.showToast(getString(R.string.str_audio_file_error));
                    }
                } else {
                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
                break;
            case 4:
                if (AppHelper.isNetworkConnected(this)) {
                    PostDetails episodeDetail = new PostDetails(Integer.parseInt(episodeId), Integer.parseInt(showId),
                            episodeName, audioFile, showName, episodeImageLink,
                            duration, "0", 0,
                            Integer.parseInt("0"), Integer.parseInt("0"), "");

                    // Free episodes are downloaded locally. Premium ones go through the helper
                    // with the API token instead.
                    if (servAudioFile.length() >= 40 && !servAudioFile.contains("zentalor-business-production")) { /* Free episode: run the download task*/
                        // Order is reset to 0 before the download task receives the item.
                        episodeDetail.setOrder(0);
                        if (episodeDetail.getDate() != null) {
                            EpisodeDownloadTask downloadTask = new EpisodeDownloadTask(this);
                            downloadTask.execute(episodeDetail);
                        } else {
                            messageHelper.showToast(getString(R.string.str_audio_file_error));
                        }
                    } else { /* Premium episode*/
                        messageHelper.markAndQueueEpisode(apiToken, episodeDetail, apiService);
                    }
                } else {
                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
                break;
        }
    }

    /**
     * Rebuilds episodeItems and episodeList from the source the player is currently using. The
     * AppState flags are checked in a fixed order: queueMode, queuePosition, bufferedSeconds,
     * durationSeconds. The first one equal to 1 wins. If none is 1, both lists hold only the
     * current episode. If no episode_id is stored, episodeItems ends up empty and episodeList is
     * left as it was.
     */
    private void loadPlaybackQueue() {
        episodeItems = new ArrayList<>();
        if (playbackPrefs == null) playbackPrefs = new EpisodeSession(this);
        HashMap<String, String> episode = playbackPrefs.getEpisode();
        if (episode.get("episode_id") != null) {
            // Records the current episode id before any branch runs, so it is set even when the
            // chosen source turns out to be empty.
            AppState.scrollDelta = Integer.parseInt(episode.get("episode_id"));
            if (AppState.queueMode == 1){
                episodeItems.clear();
                int count = downloadDatabase.getQueueCount();
                // When the source table is empty, episodeItems stays cleared but episodeList is
                // not reassigned, so it keeps whatever it held before.
                if (count != 0) {
                    int i = 0;
                    episodeList = new ArrayList<>();
                    List<EpisodeRecord> episodes = downloadDatabase.getQueueEpisodes();
                    for (EpisodeRecord episodeRecord : episodes) {
                        PostDetails additionalInfo = new PostDetails(episodeRecord.getEpisodeId(), episodeRecord.getEpisodeName(), episodeRecord.getShowName(),
                                episodeRecord.getDuration(), episodeRecord.getEpisodeImage(), episodeRecord.getAudioFile(),
                                episodeRecord.getSummary(), episodeRecord.getShowId(), "0",
                                0, 0, episodeRecord.getLabel(), episodeRecord.getFlag());
                        episodeItems.add(additionalInfo);

                        // The first argument is the running index i. Both lists are filled in the
                        // same loop, so entry i of episodeList and entry i of episodeItems always
                        // describe the same episode.
                        CourseInfo courseInfo = new CourseInfo(i, episodeRecord.getEpisodeId(), episodeRecord.getAudioFile(),
                                episodeRecord.getEpisodeName(), episodeRecord.getShowName(), episodeRecord.getShowName(), 1,
                                episodeRecord.getEpisodeImage(), episodeRecord.getAudioFile(), episodeRecord.getShowId(),
                                episodeRecord.getDuration(), 0, 0, 0, episodeRecord.getLabel());
                        episodeList.add(courseInfo);
                        i++;
                    }
                }
            } else if (AppState.queuePosition == 1){
                episodeItems.clear();
                int count = downloadDatabase.getShowCount();
                if (count != 0) {
                    int i = 0;
                    episodeList = new ArrayList<>();
                    List<DownloadedShow> episodes = downloadDatabase.getShows();
                    for (DownloadedShow showRecord : episodes) {
                        PostDetails additionalInfo = new PostDetails(showRecord.getEpisodeId(), showRecord.getEpisodeName(), showRecord.getShowName(),
                                showRecord.getDuration(), showRecord.getEpisodeImage(), showRecord.getAudioFile(),
                                showRecord.getSummary(), showRecord.getShowId(), "0",
                                0, 0, "", showRecord.getFlag());
                        episodeItems.add(additionalInfo);

                        CourseInfo courseInfo = new CourseInfo(i, showRecord.getEpisodeId(), showRecord.getAudioFile(),
                                showRecord.getEpisodeName(), showRecord.getShowName(), showRecord.getShowName(), 1,
                                showRecord.getEpisodeImage(), showRecord.getAudioFile(), showRecord.getShowId(),
                                showRecord.getDuration(), 0, 0, 0, "");
                        episodeList.add(courseInfo);
                        i++;
                    }
                }
            }else if (AppState.bufferedSeconds == 1){
                episodeItems.clear();
                int count = downloadDatabase.getDownloadCount();
                if (count != 0) {
                    int i = 0;
                    episodeList = new ArrayList<>();
                    List<DownloadEpisode> episodes = downloadDatabase.getDownloads();
                    for (DownloadEpisode downloadEpisode : episodes) {
                        PostDetails additionalInfo = new PostDetails(downloadEpisode.getEpisodeId(), downloadEpisode.getEpisodeName(), downloadEpisode.getShowName(),
                                downloadEpisode.getDuration(), downloadEpisode.getEpisodeImage(), downloadEpisode.getAudioFile(),
                                downloadEpisode.getSummary(), downloadEpisode.getShowId(), "0",
                                0, 0, "", downloadEpisode.getFlag());
                        episodeItems.add(additionalInfo);

                        CourseInfo courseInfo = new CourseInfo(i, downloadEpisode.getEpisodeId(), downloadEpisode.getAudioFile(),
                                downloadEpisode.getEpisodeName(), downloadEpisode.getShowName(), downloadEpisode.getShowName(), 1,
                                downloadEpisode.getEpisodeImage(), downloadEpisode.getAudioFile(), downloadEpisode.getShowId(),
                                downloadEpisode.getDuration(), 0, 0, 0, "");
                        episodeList.add(courseInfo);
                        i++;
                    }
                }
            }else if (AppState.durationSeconds == 1){
                episodeItems.clear();
                int count = downloadDatabase.getBoardListCount();
                if (count != 0) {
                    int i = 0;
                    episodeList = new ArrayList<>();
                    List<EpisodeEntity> episodes = downloadDatabase.getBoardList();
                    for (EpisodeEntity episodeRecord : episodes) {
                        PostDetails additionalInfo = new PostDetails(episodeRecord.getEpisodeId(), episodeRecord.getEpisodeName(), episodeRecord.getShowName(),
                                episodeRecord.getDuration(), episodeRecord.getEpisodeImage(), episodeRecord.getAudioFile(),
                                episodeRecord.getSummary(), episodeRecord.getShowId(), String.valueOf(episodeRecord.getState()),
                                0, 0, "", episodeRecord.getFlag());
                        episodeItems.add(additionalInfo);

                        CourseInfo courseInfo = new CourseInfo(i, episodeRecord.getEpisodeId(), episodeRecord.getAudioFile(),
                                episodeRecord.getEpisodeName(), episodeRecord.getShowName(), episodeRecord.getShowName(), 1,
                                episodeRecord.getEpisodeImage(), episodeRecord.getAudioFile(), episodeRecord.getShowId(),
                                episodeRecord.getDuration(), 0, 0, 0, "");
                        episodeList.add(courseInfo);
                        i++;
                    }
                }
            }else{
                episodeItems.clear();
                episodeList = new ArrayList<>();
                episodeList.clear();
                AppState.scrollDelta = Integer.parseInt(episode.get("episode_id"));
                String audioFileUrl, showName, episodeName, url, duration;
                int showId = 0;
                audioFileUrl = episode.get("audio_file");
                episodeName = episode.get("episode_name");
                showName = episode.get("show_name");
                url = episode.get("episode_image");
                duration = episode.get("duration");
                // A missing or non-numeric show_id leaves showId at 0 instead of aborting the
                // rebuild.
                try {
                    showId = Integer.parseInt(episode.get("show_id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The single-episode fallback uses 3 where the table-backed sources use 1, and its
                // PostDetails carries "1" where they carry "0".
                CourseInfo course = new CourseInfo(0, AppState.scrollDelta, audioFileUrl, episodeName, showName,
                        showName, 3, url, audioFileUrl, showId,
                        duration, Integer.parseInt("1"), Integer.parseInt("0"),
                        Integer.parseInt("0"), "");
                episodeList.add(course);
                episodeItems.clear();

                PostDetails additionalInfo = new PostDetails(AppState.scrollDelta, episodeName, showName,
                        duration, url, audioFileUrl, "", showId,
                        "1", Integer.parseInt("0"), Integer.parseInt("0"), "", 0);
                episodeItems.add(additionalInfo);
            }
        }
    }

    /**
     * Skipping goes through the on-screen next button, so it behaves exactly like a tap. isActive
     * is cleared afterwards.
     */
    @Override
    public void onNextTrack() {
        nextButton.performClick();
        isActive = false;
    }

    @Override
    public void onPreviousTrack() {
        // Same approach as next: the tap handler of the previous button does the work.
        previousButton.performClick();
    }

    @Override
    public void onShareRequested() {
        // Sharing reuses the click handler of the premium detail button.
        premiumDetailButton.performClick();
    }

    /**
     * itemCount selects how the player UI is refreshed for the newly selected episode. Cases 1 and
     * 3 also press the play control. Cases 2 and 4 instead call loadEpisodeDetails(). Any other
     * value leaves the UI unchanged.
     */
    @Override
    public void onEpisodeSelected(PostDetails episodeDetail, int itemCount) {
        switch (itemCount) {
            case 1: {
                findViewById(R.id.relativeLayout_playerBottom).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txt_episodeName_mini)).setText(episodeDetail.getName());
                ((TextView) findViewById(R.id.txt_show_name_mini)).setText(episodeDetail.getSlug());
                View miniPlayView = findViewById(R.id.imgB_playpause_mini);
                miniPlayView.setVisibility(View.GONE);
                ImageView miniIcon = (ImageView) findViewById(R.id.mini_player_icon_back);
                miniPlayView.setVisibility(View.GONE);

                new ImageLoader(this, episodeDetail.getDescription(), miniPlayView);

                // The mini player icon loads the same image URL with w and h of 50. The full
                // player uses 240 for the album art and 150 for the avatar.
                Picasso.with(this).load(episodeDetail.getDescription() + "?w=50&h=50").into(miniIcon);
                ((ProgressBar) findViewById(R.id.progressB_playpause)).setVisibility(View.VISIBLE);
                // Pressing the play control here starts playback as soon as the mini player is
                // shown.
                findViewById(R.id.imgB_play_control).performClick();
                refreshView();


                artistText2.setText(episodeDetail.getName());
                albumText.setText(episodeDetail.getSlug());
                dateText.setText(episodeDetail.getName());
                commentText2.setText(episodeDetail.getSlug());

                // The same description URL feeds the album art, the avatar and the collapsing
                // toolbar header, so all three show one image.
                new ImageLoader(this, episodeDetail.getDescription(), albumArt, "240", "240", 0, 1);
                new ImageLoader(this, episodeDetail.getDescription(), avatarImage, "150", "150", 0, 1);

                new ImageLoader(this, episodeDetail.getDescription(), collapsingToolbar, headerLayout);

                break;
            }
            case 2: {
                findViewById(R.id.relativeLayout_playerBottom).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txt_episodeName_mini)).setText(episodeDetail.getName());
                ((TextView) findViewById(R.id.txt_show_name_mini)).setText(episodeDetail.getSlug());
                View miniPlayView = findViewById(R.id.imgB_playpause_mini);
                miniPlayView.setVisibility(View.GONE);
                ImageView miniIcon = (ImageView) findViewById(R.id.mini_player_icon_back);
                miniIcon.setVisibility(View.GONE);

                new ImageLoader(this, episodeDetail.getDescription(), miniPlayView);

                Picasso.with(this).load(episodeDetail.getDescription() + "?w=50&h=50").into(miniIcon);
                ((ProgressBar) findViewById(R.id.progressB_playpause)).setVisibility(View.VISIBLE);

                refreshView();


                artistText2.setText(episodeDetail.getName());
                albumText.setText(episodeDetail.getSlug());
                dateText.setText(episodeDetail.getName());
                commentText2.setText(episodeDetail.getSlug());

                new ImageLoader(this, episodeDetail.getDescription(), albumArt, "240", "240", 0, 1);
                new ImageLoader(this, episodeDetail.getDescription(), avatarImage, "150", "150", 0, 1);

                new ImageLoader(this, episodeDetail.getDescription(), collapsingToolbar, headerLayout);

                loadEpisodeDetails();
                break;
            }
            case 3: {
                findViewById(R.id.relativeLayout_playerBottom).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txt_episodeName_mini)).setText(episodeDetail.getName());
                ((TextView) findViewById(R.id.txt_show_name_mini)).setText(episodeDetail.getSlug());
                View miniPlayView = findViewById(R.id.imgB_playpause_mini);
                miniPlayView.setVisibility(View.GONE);
                ImageView miniIcon = (ImageView) findViewById(R.id.mini_player_icon_back);
                miniIcon.setVisibility(View.GONE);

                new ImageLoader(this, episodeDetail.getDescription(), miniPlayView);

                Picasso.with(this).load(episodeDetail.getDescription() + "?w=50&h=50").into(miniIcon);
                ((ProgressBar) findViewById(R.id.progressB_playpause)).setVisibility(View.VISIBLE);

                findViewById(R.id.imgB_play_control).performClick();
                refreshView();


                artistText2.setText(episodeDetail.getName());
                albumText.setText(episodeDetail.getSlug());
                dateText.setText(episodeDetail.getName());
                commentText2.setText(episodeDetail.getSlug());

                new ImageLoader(this, episodeDetail.getDescription(), albumArt, "240", "240", 0, 1);
                new ImageLoader(this, episodeDetail.getDescription(), avatarImage, "150", "150", 0, 1);

                new ImageLoader(this, episodeDetail.getDescription(), collapsingToolbar, headerLayout);
                break;
            }
            case 4: {
                findViewById(R.id.relativeLayout_playerBottom).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txt_episodeName_mini)).setText(episodeDetail.getName());
                ((TextView) findViewById(R.id.txt_show_name_mini)).setText(episodeDetail.getSlug());
                View miniPlayView = findViewById(R.id.imgB_playpause_mini);
                miniPlayView.setVisibility(View.GONE);
                ImageView miniIcon = (ImageView) findViewById(R.id.mini_player_icon_back);
                miniIcon.setVisibility(View.GONE);

                new ImageLoader(this, episodeDetail.getDescription(), miniPlayView);


                Picasso.with(this).load(episodeDetail.getDescription() + "?w=50&h=50").into(miniIcon);
                ((ProgressBar) findViewById(R.id.progressB_playpause)).setVisibility(View.VISIBLE);

                refreshView();


                artistText2.setText(episodeDetail.getName());
                artistText2.setText(episodeDetail.getName());
                albumText.setText(episodeDetail.getSlug());
                dateText.setText(episodeDetail.getName());
                commentText2.setText(episodeDetail.getSlug());
                new ImageLoader(this, episodeDetail.getDescription(), albumArt, "240", "240", 0, 1);
                new ImageLoader(this, episodeDetail.getDescription(), avatarImage, "150", "150", 0, 1);
                new ImageLoader(this, episodeDetail.getDescription(), collapsingToolbar, headerLayout);
                loadEpisodeDetails();
                break;
            }
        }
    }

    /**
     * Unregisters the count receiver and the shake listener when the activity leaves the screen.
     * Both are expected to be registered again when it returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(countReceiver);
        // Both objects are checked because the shake listener is only attached when a sensor
        // manager and detector were created.
        if (sensorManager != null && apiClient != null) {
            sensorManager.unregisterListener(apiClient);
        }
    }

    /**
     * Reports a tab click to the server and ignores the result. Either way the loading dialog is
     * dismissed if it is showing, so a dialog opened before this call does not stay up.
     */
    public void sendTabClick(String tabName, String params) {
        // The access token is read again on every call, so a token refreshed in UserSession is
        // used at once.
        accessToken = userPrefs.getUserData().get("access_token");
        apiService.updateLastAccessTime("No", "No", accessToken, tabName, params).enqueue(new Callback<StatusMessageResponse>() {
            @Override
            public void onResponse(@NonNull Call<StatusMessageResponse> call,
                                   @NonNull Response<StatusMessageResponse> response) {
                // The body is only read after isSuccessful(), and the message is logged only when
                // the status is true.
                if (response.isSuccessful() && response.body().getStatus())
                    Log.e("tab_click", response.body().getMessage() + "tab click");
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<StatusMessageResponse> call,
                                  @NonNull Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Callback contracts for fragments and views hosted by this activity. Each passes plain int
     * values or no arguments.
     */
    public interface ChangeListener {
        void onChanged(int value);

        void onRangeChanged(int first, int second);
    }

    public interface UpdateListener {
        void onUpdated(int value);

        void onRangeUpdated(int first, int second);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface MainActivityCallback {
        void onRefresh();

        void onStateChanged3(int state);
    }

    public interface ActionListener {
        void onReady();
    }

    public interface CancelableAction {
        boolean canCancel();

        void onClose();
    }

    public interface PlaybackListener {
        void onStart2();

        void onProgress(int progress);

        void onStop2();
    }

    /**
     * Downloads one image in the background and saves it as a PNG. The task needs exactly two
     * parameters: params[0] is the image URL and params[1] the file-name prefix.
     */
    class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

        Context context;
        String suffix = "";

        public ImageDownloadTask(Context context) {
            this.context = context;
        }

        /**
         * Any network or decode error is printed and null is returned, so callers must accept a
         * null bitmap.
         */
        private Bitmap downloadBitmap(String url, String suffix) {
            Bitmap bmp = null;
            try {
                // A width and height of 200 are appended as a query to the given URL.
                URL u = new URL(url + "?w=200&h=200");
                InputStream in = u.openStream();
                bmp = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bmp;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            // The prefix is stored in the field because onPostExecute runs later on the main
            // thread and builds the file name from it.
            suffix = params[1];
            return downloadBitmap(params[0], suffix);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The file name is the prefix plus "_other.png". For example, a prefix of "42" saves
            // as "42_other.png". A failed download passes a null bitmap here.
            saveBitmapToFile(context, result, suffix + "_other.png");
        }
    }

}
