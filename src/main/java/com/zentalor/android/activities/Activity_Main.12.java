package com.zentalor.android.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.EpisodeSearchResponse;
import com.zentalor.android.bottom_navigation.boards.BoardNewFragment;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.notification_tab.Fragment_NotificationNetwork;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ConnectionReceiver;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.EpisodeRecord;
import com.zentalor.android.holders.CourseInfo;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.player_media_session.ExoCastPlayer;
import com.zentalor.android.player_media_session.MediaBrowserHelper;
import com.zentalor.android.player_media_session.MediaSeekBar;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.player_media_session.PlaybackCallback;
import com.zentalor.android.player_media_session.PlayerListener;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the bottom-navigation tabs and the mini player, and receives callbacks from those tabs,
 * the connectivity receiver and the player sheet. Much of the playback state is static so that
 * receivers and other classes can read it without holding this instance.
 */
public class Activity_Main extends AppCompatActivity implements ComponentCallbacks2,
        QueueFragment.FragmentInteractionListener,
        BoardNewFragment.OnFragmentInteractionListener,
        FollowBoardsFragment.FragmentInteractionListener,
        MyBoardsFragment.FragmentInteractionListener,
        Fragment_Network.FeedListener,
        Fragment_NotificationNetwork.FragmentInteractionListener,
        ConnectionReceiver.ConnectivityListener, PlayerBottomSheet.PlayerSheetListener, PlayerListener {

    ConnectionReceiver connectionReceiver = null;
    private static long lastTimestamp = 0;
    private boolean bottomHomePressed;
    private ProgressBar progressBar;

    private MediaSeekBar seekBar;
    private RelativeLayout miniPlayerLayout;
    private BottomSheetBehavior bottomSheet;

    public boolean isBranchLinked;

    static boolean isActive = false;

    private AppHelper messageHelper;
    final String deviceId;
    private EpisodeAdapter adapter;
    private List<PostDetails> episodeItems;
    private UserSession userPrefs;
    private ArrayList<CourseInfo> episodeList;
    private ZentalorApi apiService;
    private ShakeDetector shakeDetector;
    String loginType = "Email";
    private String accessToken;
    private static boolean isActive2 = false;

    public static NotificationManager notificationManager;

    //Media Player Usage
    public static Activity activity;

    public static ImageButton playPauseButton;
    public static ImageButton nextButton;
    public static ImageButton previousButton2;
    public static ImageButton shuffleButton;
    public static ImageButton repeatButton;

    public static PlaybackCallback mediaPlayer;
    public static PlayerListener mediaListener;
    private static boolean autoPlayEnabled = true;
    public static Boolean autoPlayEnabled2 = true;

    public static boolean isPlaying = false;
    public static boolean clickRequested = false;
    public static long currentPosition = 0;
    public static long endTime = 0;
    private WifiManager.WifiLock wifiLock;
    Boolean isAutoMessageRunning;
    int currentIndex;

    /**
     *
     * for bottomSheet and player
     *
     *
     */
    public static MediaControllerCompat mediaController;
    public ImageButton miniPlayButton;
    private ProgressBar bufferingBar;
    public ImageView coverImage;
    private static EpisodeSession playbackPrefs;
    Boolean hasStarted;
    Boolean pendingFlag;

    private static DatabaseHelper downloadDatabase;

    // Debug logging is switched off.
    public static void log(String message) {
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface PlaybackListener {
        void onStart2();
        void onProgress(int elapsedTime);
        void onStop2();
    }

    public interface BufferListener {
        void onPositionChanged(int percent);
        void onRangeChanged(int min, int max);
    }
    public interface PositionListener {
        void onPositionChanged(int position);
        void onRangeChanged(int min, int max);
    }


    public void refreshView(){

    }

    public interface MainActivityCallback {
        void onStateChanged3(int refreshStatusIcon);
        void onRefresh();
    }

    /**
     * Rebuilds episodeItems and episodeList from the local queue table, in the order of the saved
     * queue sequence. Ids that are not in the sequence are skipped, and an id listed twice is
     * added twice. A fresh adapter is created on every call, and an empty table leaves both lists
     * empty.
     */
    public void loadQueue(UserSession userPrefs) {
        episodeList = new ArrayList<>();
        episodeItems = new ArrayList<>();
        adapter = new EpisodeAdapter(Activity_Main.this, episodeItems);
        List<String> queueListItems = new ArrayList<>();
        EpisodeRecord episode;
        int total = downloadDatabase.getQueueCount();
        // splitCsv is only called when the table has rows, so queueListItems stays empty
        // otherwise.
        if (total > 0) {
            String sequence = userPrefs.getQueueSequence();
            queueListItems = messageHelper.splitCsv(sequence);
        }
        if (total != 0) {
            List<EpisodeRecord> allCorses = downloadDatabase.getQueueEpisodes();

            int i = 0;

            for (int k = 0; k < queueListItems.size(); k++) {


                // Both ids are compared as strings. For example, the sequence entry "42" matches
                // an episode whose id is 42.
                String temp = "" + queueListItems.get(k);

                for (int j = 0; j < allCorses.size(); j++) {

                    if (temp.equals("" + allCorses.get(j).getEpisodeId())) {

                        episode = allCorses.get(j);

                        PostDetails postItem = new PostDetails(
                                episode.getEpisodeId(),
                                episode.getTitle(),
                                episode.getShowName(),
                                episode.getDuration(),
                                episode.getImage(),
                                episode.getAudioFile(),
                                "",
                                episode.getShowId(),
                                "0",
                                0,
                                0,
                                episode.getPlayState(),
                                episode.getPlayCount());
                        episodeItems.add(postItem);
                        CourseInfo c1;
                        c1 = new CourseInfo(i, episode.getEpisodeId(), episode.getAudioFile(), episode.getTitle(), episode.getShowName(), episode.getShowName(), 1, episode.getImage(),
                                episode.getAudioFile(), episode.getShowId(), episode.getDuration(), 0,
                                0, 0, episode.getPlayState());
                        episodeList.add(c1);
                        // i counts matches only, so CourseInfo sequences run 0..n-1 in queue
                        // order.
                        i++;
                    }
                }
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    private void fetchQueue(String deviceID) {

        episodeList = new ArrayList<>();
        if (AppHelper.isNetworkConnected(this)) {

            accessToken = (String) userPrefs.getUserData().get("access_token");

            String queue = userPrefs.getQueueSequence();
            // The saved sequence may end with a comma, as in "12,34,". That comma is dropped
            // before the sequence is sent, giving "12,34".
            if (queue.endsWith(",")) {
                queue = queue.substring(0, queue.length() - 1);
            }
            apiService.getEpisodeQueueListing("No", "No", accessToken, deviceID, queue)
                    .enqueue(new Callback<EpisodeSearchResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<EpisodeSearchResponse> call,
                                               @NonNull Response<EpisodeSearchResponse> response) {
                            // The body is only read after isSuccessful(), a true status and
                            // non-null data.
                            if (response.isSuccessful() && response.body().getStatus() && response.body().getData() != null) {
                                // The list is cleared before the size check, so an empty result
                                // still leaves the screen empty.
                                episodeItems.clear();
                                adapter.notifyDataSetChanged();
                                if (response.body().getData().size() > 0) {

                                    SharedPreferences sharedPreferences = getSharedPreferences("FIRST_TIME_FRAGMENT_QUEUE", Context.MODE_PRIVATE);
                                    Boolean isFirstTime = sharedPreferences.getBoolean("FIRST_TIME_FRAGMENT_QUEUE", true);
                                    // The first-time flag is set false once, on the first
                                    // non-empty response. commit() writes it synchronously.
                                    if (isFirstTime) {
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putBoolean("FIRST_TIME_FRAGMENT_QUEUE", false);
                                        editor.commit();
                                    }

                                    PostDetails postItem;
                                    // The local queue table is wiped here and refilled only with
                                    // episodes that appear in both the sequence and the response.
                                    downloadDatabase.clearQueue();
                                    EpisodeRecord queueEpisode;

                                    List<String> queueListItems = new ArrayList<>();
                                    String sequence = userPrefs.getQueueSequence();
                                    queueListItems = messageHelper.splitCsv(sequence);
                                    for (int i = 0; i < queueListItems.size(); i++) {
                                        String temp = "" + queueListItems.get(i);

                                        for (int j = 0; j < response.body().getData().size(); j++) {

                                            if (temp.equals("" + response.body().getData().get(j).getId())) {

                                                int episodeId = response.body().getData().get(j).getId();
                                                int seriesId = response.body().getData().get(j).getExplicit();
                                                int cId = response.body().getData().get(j).getShowId();
                                                String showName = response.body().getData().get(j).getTitle();
                                                String episodeName = response.body().getData().get(j).getShowName();
                                                String showImageUrl = response.body().getData().get(j).getImage();
                                                String episodeUrl = response.body().getData().get(j).getDuration();
                                                String courseImageUrl = response.body().getData().get(j).getAudioFile();
                                                int coursePrice = response.body().getData().get(j).getExplicit();
                                                response.body().getData().get(j).getCommentCount();

                                                // A show's cover is fetched only when <showId>.png
                                                // is not already in the app's files directory, so
                                                // each show is downloaded once.
                                                if (!getFileStreamPath(cId + ".png").exists()) {
                                                    new DataLoadTask().execute(showImageUrl, String.valueOf(cId));
                                                }

                                                // The arguments are positional, so their order must
                                                // match the EpisodeRecord constructor exactly. The
                                                // local variable names do not follow the getters
                                                // they are read from.
                                                queueEpisode = new EpisodeRecord(episodeId, seriesId, showName,
                                                        cId, episodeName, showImageUrl, episodeUrl, courseImageUrl,
                                                        "", 0, 0, 0, "0", coursePrice, 0);
                                                downloadDatabase.insertQueueEpisode(queueEpisode);

                                                postItem = new PostDetails(episodeId, seriesId, showName,
                                                        episodeName, episodeUrl, showImageUrl, courseImageUrl,
                                                        "", cId, "true", 0, 0, "0");
                                                episodeItems.add(postItem);
                                                CourseInfo c;
                                                // The first argument here is j, the item's index in
                                                // the response, not a running count. That differs
                                                // from loadQueue, which numbers entries 0..n-1 in
                                                // queue order.
                                                c = new CourseInfo(j, episodeId, courseImageUrl, showName,
                                                        episodeName, episodeName, 3, showImageUrl,
                                                        courseImageUrl, cId, episodeUrl, 0,
                                                        0, 0, "0");
                                                episodeList.add(c);
                                            }

                                        }
                                    }

                                    // Copies the level of the entry whose sequence equals
                                    // AppState.scrollDelta. If several entries match, the last one
                                    // wins. If none match, AppState.currentPosition keeps its
                                    // previous value.
                                    for (int i = 0; i < episodeList.size(); i++) {
                                        if (AppState.scrollDelta == episodeList.get(i).getSequence()) {
                                            AppState.currentPosition = episodeList.get(i).getLevel();
                                        }
                                    }
                                    adapter.replaceEpisodes(episodeItems);

                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<EpisodeSearchResponse> call,
                                              @NonNull Throwable t) {
                        }
                    });
        } else {
            messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }


    }

    /**
     * Expects params[0] to be the image URL and params[1] the file-name stem. The result is saved
     * as <stem>.png. A failed download passes a null bitmap to saveBitmap.
     */
    private class DataLoadTask extends AsyncTask {
        private final String TAG = "DownloadImage";
        String arg2 = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return runDownload((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveImage((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url, String arg2) {
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(url + "?w=240&h=240").openStream();   // Download Image from URL
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
                inputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap runDownload(String... params) {
            // The stem is kept in a field because onPostExecute only receives the bitmap.
            // AsyncTask runs doInBackground before onPostExecute, so the field is set by then.
            arg2 = params[1];
            return downloadBitmap(params[0], arg2);
        }

        protected void saveImage(Bitmap result) {
            saveBitmap(Activity_Main.this, result, arg2 + ".png");
        }
    }

    /**
     * Sets endTime from the stored listening position for the saved episode. Seconds are converted
     * to milliseconds, so 95 becomes 95000. A zero position sets endTime to 0. With no saved
     * episode id, endTime is left unchanged.
     */
    public void restorePlaybackPosition() {


        HashMap<String, String> playState = playbackPrefs.getEpisode();
        String episodeUrl = playState.get("episode_id");
        int intPosition = 0;
        if (episodeUrl != null) {
            if (downloadDatabase.getListeningPosition(episodeUrl) != null) {
                intPosition = downloadDatabase.getListeningPosition(episodeUrl).getPosition();
            }
            if ((intPosition) != 0) {
                log("position " + intPosition);
                intPosition = intPosition * 1000;
                endTime = (long) intPosition;
            } else {
                endTime = 0;
            }
        }
    }

    public static class NotificationDismissReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent must carry extras with a "not_key" string, or this line throws. Only the
            // value "REMOVED" (surrounding spaces ignored) cancels tasks.
            String dismissedNotification = Objects.requireNonNull(intent.getExtras()).getString("not_key").trim();
            if (dismissedNotification.contentEquals("REMOVED")) {
                cancelTasks();

            }

        }
    }

    /**
     * Same flow as DataLoadTask, but it requests 200x200, saves as <stem>_other.png, and uses the
     * context given to the constructor.
     */
    class ImageDownloadTask extends AsyncTask {
        String arg2 = "";
        Context context;

        public ImageDownloadTask(Context c) {
            this.context = c;
        }


        private Bitmap downloadBitmap(String url, String arg2) {
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(url + "?w=200&h=200").openStream();   // Download Image from URL
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runDownload((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveImage((Bitmap) result);
        }

        protected Bitmap runDownload(String... params) {
            arg2 = params[1];
            return downloadBitmap(params[0], arg2);
        }

        protected void saveImage(Bitmap result) {
            saveBitmap(context, result, arg2 + "_other.png");
        }
    }

    /**
     * clickRequested records the request even before the views exist. The views and the
     * mediaPlayer listener are only touched once bufferingBar is bound.
     */
    public void setBuffering(boolean on) {
        clickRequested = on;
        if (bufferingBar != null) {
            // A hidden mini player is brought back while audio is playing.
            if (miniPlayerLayout.getVisibility() == View.GONE && isPlaying) {
                miniPlayerLayout.setVisibility(View.VISIBLE);
            }

            if (on) {
                bufferingBar.setVisibility(View.VISIBLE);
                miniPlayButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.GONE);
            } else {
                bufferingBar.setVisibility(View.GONE);
                miniPlayButton.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.VISIBLE);
            }
            if (mediaPlayer != null)
                mediaPlayer.onBufferingChanged(on);
        }

    }


    public interface ItemListener {
        void onReady();
        void onControlValue(int seekerValue);
    }


    public interface CancelableAction {
        /**
         * Stop any work being done by the action.
         */
        void onClose();

        /**
         * Can the work be stopped?
         *
         * @return true if the work can be stopped, false if not.
         */
        boolean canCancel();
    }


    public boolean isAutoMessageRunning() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // check every running task for the AutoMessage log screen on top
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);

        // Reset first so that a true result from an earlier call does not carry over.
        isAutoMessageRunning = false;
        for (int i = 0; i < taskInfo.size(); i++) {
            // Compares each task's top activity with one fixed component name, ignoring case.
            if (taskInfo.get(i).topActivity.toString().equalsIgnoreCase("ComponentInfo{com.lyo.AutoMessage/com.lyo.AutoMessage.TextLogList}")) {
                isAutoMessageRunning = true;

            }
        }

        return isAutoMessageRunning;
    }

    private void sendPushToken(String authToken, String pushToken) {
        apiService.updatePushToken(authToken, "en", pushToken).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The token is stored and sent to analytics only after the server accepts it. A
                // failed call leaves the previous token saved.
                if (response.isSuccessful()) {
                    userPrefs.savePushToken(pushToken);
                    AnalyticsTracker.getInstance().setPushToken(pushToken);
                    HashMap<String, String> userData = userPrefs.getUserData();
                    AnalyticsTracker.identifyUser(userData.get("developer_id"), userData.get("first_name"),
                            userData.get("email"), "", userData.get("city"), userData.get("country"), loginType);
                } else {
                    Toast.makeText(Activity_Main.this, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
            }
        });
    }

    private class MediaControllerCallback extends MediaControllerCompat.Callback {

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // Set before the null check, so a null state counts as not playing.
            isPlaying = state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;

            if (state != null) {
                log(" playbackState " + state.getState());
                if (mediaPlayer != null)
                    mediaPlayer.onStateChanged2(isPlaying, state.getState());
                onPlayToggled();

                if (state.getState() == PlaybackStateCompat.STATE_STOPPED) {


                    // STOPPED resets the autoplay flags and counters. The resume entry for
                    // AppState.scrollDelta is deleted only when visibleItemCount is 0 and
                    // autoPlayEnabled2 is true.
                    autoPlayEnabled = true;
                    AppState.adapterPosition = 0;
                    AppState.failedDownloads = 0;
                    if (AppState.visibleItemCount == 0 && autoPlayEnabled2) {
                        downloadDatabase.deleteResume(String.valueOf(AppState.scrollDelta));
                    }
                    // Released only if held.
                    if (wifiLock.isHeld()) {
                        wifiLock.release();
                    }

                } else if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {


                    if (wifiLock != null) {
                        wifiLock.acquire();
                    }

                    showElapsedTime(currentPosition);

                    autoPlayEnabled2 = true;
                    isBranchLinked = true;
                    autoPlayEnabled = false;


                    /**
                     * Setting title and image to player buttons.
                     */
                    onPlayerStatus(currentIndex, "playpause_pause3");

                    // The spinner stays up until ExoCastPlayer reports ready.
                    if(ExoCastPlayer.ready){
                        setBuffering(false);
                    }else {
                        setBuffering(true);
                    }
                    miniPlayButton.setImageResource(R.drawable.pause_white1_96);
                    progressBar.setVisibility(View.GONE);
                    playPauseButton.setVisibility(View.VISIBLE);
                    playPauseButton.setImageResource(R.drawable.pause_96);


                    /**
                     * RestorePlaybackPosition >>>
                     *
                     */
                    HashMap<String, String> playState = playbackPrefs.getEpisode();
                    String episodeUrl = playState.get("episode_id");

                    if(episodeUrl!=null){

                        String duration = playState.get("duration");

                        // currentPosition is taken from the saved "duration" value, not from the
                        // player's position.
                        currentPosition = parseDuration(duration);

                        endTime = 0;
                        int intPosition = 0;

                        if (downloadDatabase.getListeningPosition(episodeUrl) != null) {
                            intPosition = downloadDatabase.getListeningPosition(episodeUrl).getPosition();
                        }
                        // A stored position is in seconds. It is applied only while hasStarted is
                        // true, and the flag is cleared after the first seek. Later PLAYING events
                        // therefore don't jump back to the saved point. For example, 95 s gives a
                        // seek to 95000 ms.
                        if ((intPosition) != 0) {
                            if(hasStarted){
                                intPosition = intPosition * 1000;
                                endTime = (long) intPosition;
                                seekMusic(intPosition);
                                hasStarted = false;
                            }

                            // The status string follows the buffering bar, which setBuffering set
                            // just above.
                            if (bufferingBar.getVisibility() == View.VISIBLE) {
                                onPlayerStatus(currentIndex, "loading");
                            } else if (bufferingBar.getVisibility() == View.GONE) {
                                onPlayerStatus(currentIndex, "notLoading");
                            }

                        } else {
                            hasStarted = false;
                            if (bufferingBar.getVisibility() == View.VISIBLE) {
                                onPlayerStatus(currentIndex, "loading");
                            } else if (bufferingBar.getVisibility() == View.GONE) {
                                onPlayerStatus(currentIndex, "notLoading");
                            }
                        }

                        if(mediaPlayer!=null){
                            // Both longs are cast to int. Millisecond values stay exact only up to
                            // 2147483647, about 24.8 days.
                            mediaPlayer.onProgress((int) endTime, (int) currentPosition);
                        }
                        /**
                         * RestorePlaybackPosition ENDED<<<
                         *
                         */
                    }

                } else if (state.getState() == PlaybackStateCompat.STATE_BUFFERING) {

                    try {
                        // Scales the first value by 1/100 and multiplies it by the second,
                        // truncating to int. For example, 25 and 200000 give 0.25 * 200000 =
                        // 50000, which is then passed to seekToPosition.
                        double percent = ExoCastPlayer.player.k();
                        double prog = (percent / 100.0);
                        long duration = ExoCastPlayer.player.j();
                        double durationD = (double) duration;
                        int position = (int) (prog * durationD);
                        seekToPosition(position);
                        setBuffering(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (state.getState() == PlaybackStateCompat.STATE_CONNECTING) {

                    setBuffering(true);

                } else {
                    setBuffering(false);

                }

            }
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();

        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            super.onQueueChanged(queue);

        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // A null metadata update is ignored.
            if (metadata == null) {
                return;
            }
        }

    }

    /**
     * Connects to MusicService through MediaBrowserHelper.
     */
    private class MediaBrowserConnection extends MediaBrowserHelper {
        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onConnected(@NonNull MediaControllerCompat mediaController) {
            // The seek bar is attached before the controller is published in the static field that
            // other code reads.
            seekBar.attachController(mediaController, mediaListener);
            Activity_Main.mediaController = mediaController;
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId,
                                        @NonNull List<MediaBrowserCompat.MediaItem> children) {
            super.onChildrenLoaded(parentId, children);

            final MediaControllerCompat mediaController = getMediaController();

            // Queue up all media items.
            for (final MediaBrowserCompat.MediaItem mediaItem : children) {
                mediaController.addQueueItem(mediaItem.getDescription());
            }

            // Call prepare now so pressing play just works.
            mediaController.getTransportControls().prepare();
        }
    }

}
