package com.zentalor.android.activities;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.BoardNewFragment;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.discover.DiscoverFragment;
import com.zentalor.android.bottom_navigation.marketplace.landing.MarketplaceLandingFragment;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.notification_tab.Fragment_NotificationNetwork;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.constant_apis.ConnectionReceiver;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.player_media_session.MediaBrowserHelper;
import com.zentalor.android.player_media_session.MediaSeekBar;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.player_media_session.PlayerListener;
import com.zentalor.android.preferences.EpisodeSession;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Main screen: hosts the bottom-navigation tabs and the sliding player panel, and receives
 * callbacks from the queue, board, feed, notification, connectivity and player components.
 */
public class Activity_Main extends AppCompatActivity implements  ComponentCallbacks2,
                    QueueFragment.QueueListener, BoardNewFragment.BoardListener,
                    FollowBoardsFragment.BoardListener, MyBoardsFragment.BoardListener,
                    Fragment_Network.FeedListener, Fragment_NotificationNetwork.NotificationCountListener,
                    ConnectionReceiver.ConnectivityListener, PlayerBottomSheet.PlayerSheetListener,
                    PlayerListener {

    private SlidingUpPanelLayout slidingPanel;
    public  BottomNavigationViewEx bottomNavigation;
    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerView;

    public ImageView coverImage;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private LinearLayout headerLayout;
    private AppBarLayout appBarLayout;
    private RelativeLayout miniPlayerLayout;
    private MediaSeekBar seekBar;
    private TextView artistText, artistText2;
    private TextView albumText,elapsedText,albumText2;
    private TextView episodeNameMiniText;
    private TextView counterText;
    public ImageButton miniPlayButton;
    public static ImageButton previousButton2;
    private CardView cardContainer;
    private CustomProgressDialog loadingDialog;
    private TextView durationLabel,likeText,commentText, countText;
    private ImageView albumArt,ctaImage,avatarImage;
    public static ImageButton playPauseButton;
    public static ImageButton nextButton;
    public static ImageButton previousButton;
    public static ImageButton repeatButton;
    public static ImageButton shuffleButton;
    private ImageButton premiumDetailButton;
    private  ImageButton expandButton;
    private ProgressBar bufferingBar;
    private ProgressBar progressBar;
    private ImageButton likeButton,commentButton,
            addToBoardButton;
    private TextView dateText, commentText2;
    final int LAUNCH_SECOND_ACTIVITY;
    int lastPosition;
    int currentIndex;
    public static boolean isPlaying = false;
    private static EpisodeSession playbackPrefs;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private ShakeDetector apiClient;
    public static NotificationManager notificationManager;
    private static  PlaybackListener connectionListener;
    private static BufferListener navigationListener;
    private static ItemListener controlListener;
    private static PositionListener countListener;
    private static ActionListener actionListener;
    private static MainActivityCallback actionListener2;
    private static RefreshListener refreshListener;
    public static Activity activity;
    private static DatabaseHelper downloadDatabase;
    /**
     * Tasks cancelled together when the player notification is dismissed.
     */
    private static ArrayList<AsyncTask<String, String, Void>> runningTasks;
    ConnectionReceiver connectionReceiver = null;
    private q.rorbin.badgeview.e badgeView;
    private q.rorbin.badgeview.e feedBadge;
    private q.rorbin.badgeview.e notificationBadge;
    private boolean isActive3 = false;
    private String apiToken;
    SharedPreferences.Editor prefsEditor;
    Boolean resumeFlag;
    private CancelableAction panelCallback;
    /**
     * Empty until playback sets them.
     */
    public static String currentEpisodeId = "";
    public static String currentShowId = "";
    public static String currentArtistName = "";
    /**
     * Position mark for savePlaybackPosition; 0 means no mark is set.
     */
    private static long lastTimestamp = 0;
    public static long currentPosition = 0;
    String loginType = "Email";
    final String deviceId;
    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener2;
    private BroadcastReceiver countReceiver;

    /**
     * Connects to MusicService. Once connected, the controller is handed to the seek bar and kept
     * in a static field.
     */
    private class MediaBrowserConnection extends MediaBrowserHelper {
        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onConnected(@NonNull MediaControllerCompat mediaController) {
            Activity_Main.this.seekBar.setMediaController(mediaController, Activity_Main.mediaListener);
            Activity_Main.mediaController = mediaController;
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
            super.onChildrenLoaded(parentId, children);
            MediaControllerCompat mediaController = getMediaController();
            // Queue every loaded item, then prepare playback
            for (MediaBrowserCompat.MediaItem item : children) {
                mediaController.a(item.a());
            }
            mediaController.a().a();
        }
    }

    /**
     * Cancels the running tasks when a notification is dismissed. The intent must carry a
     * "not_key" string extra: with no extras requireNonNull throws. Only "REMOVED", after trimming
     * surrounding whitespace, triggers the cancel.
     */
    public static class NotificationDismissReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean notificationdismiss = Objects.requireNonNull(
                    intent.getExtras()).getString("not_key").trim().contentEquals("REMOVED");
            if (notificationdismiss){
                cancelTasks();
            }
        }
    }

    public interface RefreshListener {

        void onRefresh();
    }

    public interface MainActivityCallback {
        void onStateChanged3(int callback);

        void onRefresh();
    }

    public interface ActionListener {
        void onReady();
    }

    public interface PlaybackListener {
        void onStart2();

        void onProgress(int percent);

        void onStop2();
    }

    public interface BufferListener {
        void onRangeChanged(int max, int currentDuration);

        void onPositionChanged(int position);

    }

    public interface ItemListener {
        void onReady();
        void onControlValue(int value);
    }

    public interface PositionListener {
        void onRangeChanged(int max, int currentDuration);

        void onPositionChanged(int position);
    }

    /**
     * Cancels every tracked task with interruption allowed, skipping null entries; an empty list
     * does nothing. The assert only runs when assertions are enabled, so a null list fails at
     * requireNonNull with a NullPointerException.
     */
    private static void cancelTasks(){
        assert runningTasks != null;
        if (Objects.requireNonNull(runningTasks).size()>0){
            for (AsyncTask<String, String, Void> task:runningTasks) {
                if (task!=null) {
                    task.cancel(true);
                }
            }
        }
    }

    /**
     * True only for the plain "http" protocol, so "https" links return false. A null or malformed
     * string throws inside the try and yields false.
     */
    private static boolean isHttpUrl(String url) {
        try {
            URL thisUrl = new URL(url);
            String thisProtocol = thisUrl.getProtocol();
            return "http".equals(thisProtocol) ;

        } catch (Exception ignore) {
            return false;
        }
    }


    /**
     * Returns null until a listener has been stored, so callers must check before calling it; the
     * same holds for the other listener getters below.
     */
    public static BufferListener getProgressListener(){
        if(navigationListener!=null){
            return navigationListener;
        }else{
            return null;
        }
    }
    public static PositionListener getCountListener(){
        if(countListener!=null){
            return countListener;
        }else{
            return null;
        }
    }

    public static MainActivityCallback getActionListener() {
        if (actionListener2 != null) {
            return actionListener2;
        } else {
            return null;
        }
    }

    /**
     * Passing null clears the callback, and getActionListener then returns null.
     */
    public static void setActionListener(MainActivityCallback actionListener2) {
        Activity_Main.actionListener2 = actionListener2;
    }



    public static ItemListener getControlListener(){
        if(controlListener!=null){
            return controlListener;
        }else{
            return null;
        }
    }

    public static ActionListener getReadyListener() {
        if (actionListener != null) {
            return actionListener;
        } else {
            return null;
        }
    }

    public static RefreshListener getRefreshListener() {
        if (refreshListener != null) {
            return refreshListener;
        } else {
            return null;
        }
    }

    public static PlaybackListener getPlaybackListener() {
        if (connectionListener != null) {
            return connectionListener;
        } else {
            return null;
        }
    }

    // Stores the time listened since the last mark for the current episode's resume entry
    public static void savePlaybackPosition(){
        // Does nothing unless the session prefs, the database, an episode id and a resume entry
        // for that episode all exist.
        if(playbackPrefs!=null){
            final HashMap<String, String> episode = playbackPrefs.getEpisode();
            String currentEpisodeId = episode.get("episode_id");
            if(currentEpisodeId!=null && downloadDatabase!=null && downloadDatabase.hasResume(currentEpisodeId)){
                if (lastTimestamp != 0){
                    String currentResumeString = downloadDatabase.getResumeInfo(
                            String.valueOf(currentEpisodeId)
                    );

                    String[] currentResumeText = currentResumeString.split("/");
                    long currentResumeValue = Long.valueOf(currentPosition);
                    long lastTimeValue = lastTimestamp;
                    // Elapsed time since the mark, e.g. currentPosition 90000 and lastTimestamp
                    // 60000 give 30000, stored with "60000" as the total. The int cast wraps
                    // differences beyond int range.
                    int resumeValueUpd = (int) (currentResumeValue - lastTimeValue);
                    String totalValueUpd = String.valueOf(lastTimeValue);
                    // A zero difference writes nothing, so marking twice at the same position
                    // leaves the entry unchanged.
                    if (resumeValueUpd != 0){
                        downloadDatabase.updateResume(currentEpisodeId, totalValueUpd, String.valueOf(resumeValueUpd));
                    }
                }
                // Cleared whenever a resume entry exists, even if nothing was written, so the same
                // interval is never added twice; 0 means no mark is set.
                lastTimestamp = 0;
            }
        }
    }

    /**
     * Needs playbackPrefs and downloadDatabase to be set, since both are used without a null
     * check. Writes only when all three values are above zero.
     */
    public static void savePlaybackStats(int playbackValue, int durationValue, int timePlayed){
        final HashMap<String, String> episode = playbackPrefs.getEpisode();
        String currentEpisodeId = episode.get("episode_id");
        if(playbackValue>0 && timePlayed>0 && durationValue>0){
            downloadDatabase.saveListeningPosition(playbackValue, durationValue, timePlayed);
        }
    }



    /**
     * Shows the member navigation bar and hides the guest one. setSelectedItemId fires the
     * item-selected listener as if the feed tab had been tapped.
     */
    private void showMemberNavigation(Activity activity) {
        BottomNavigationView bottomNavigation = activity.findViewById(R.id.navigation);
        bottomNavigation.setVisibility(View.VISIBLE); bottomNavigation.setSelectedItemId(R.id.navigation_myfeed);
        BottomNavigationView bottomNavigation1 = activity.findViewById(R.id.navigation_guest);
        bottomNavigation1.setVisibility(View.GONE);

    }



    public interface CancelableAction {

        boolean canCancel();

        void onClose();
    }

    private CancelableAction getPanelCallback() {
        return panelCallback;
    }

    public void setPanelCallback(CancelableAction panelCallback) {
        this.panelCallback = panelCallback;
    }

    /**
     * Counts of 99 or more get a "+" suffix: 99 shows "99+", 150 shows "150+". A count of 0
     * becomes "0", which hides the badge. Both counts are then stored under "notification_count"
     * and "podcast_count".
     */
    @Override
    public void onProgress(int notif, int podCount) {
        if (notif >= 99) {
            setNotificationBadge(notif + "+");
        } else {
            setNotificationBadge(notif+"");
        }

        if (podCount >= 99) {
            setPodcastBadge(podCount + "+");
        } else {
            setPodcastBadge(podCount+"");
        }

        prefsEditor.putInt("notification_count", notif);
        prefsEditor.putInt("podcast_count", podCount);
        prefsEditor.commit();

    }

    @Override
    public void onRefresh2() {
        bottomNavigation.a(2);
    }

    @Override
    public void clearNotificationBadge() {
        prefsEditor.putInt("podcast_count", 0);
        prefsEditor.commit();
        setPodcastBadge("0");
        sendTabClick(apiToken,
                "Podcast");
    }

    /**
     * Positions 0 to 4 map to the five tabs and any other value is ignored. Each call builds a new
     * fragment instance.
     */
    private void openTab(int position) {
        switch (position){
            case 0:
                Fragment_Network fragmentNetwork= new Fragment_Network(Activity_Main.this);
                showFragment("Feed", fragmentNetwork);
                break;
            case 1:
                BoardNewFragment boardsFragment = new BoardNewFragment();
                showFragment("Playlists", boardsFragment);
                break;
            case 2:
                MarketplaceLandingFragment marketFragment = new MarketplaceLandingFragment();
                showFragment("marketplace", marketFragment);
                break;
            case 3:
                // The panel callback is optional, so it is closed only when one has been set.
                if (getPanelCallback() != null) {
                    getPanelCallback().onClose();
                }
                DiscoverFragment discoverFragment = new DiscoverFragment();
                showFragment("Discover", discoverFragment);
                break;
            case 4:
                QueueFragment queueFragment = new QueueFragment(Activity_Main.this);
                showFragment("Queue", queueFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Must run after the content view is set, or findViewById returns null. The selection listener
     * is attached only after all views are bound.
     */
    private void bindViews() {
        bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.setVisibility(View.VISIBLE);
        collapsingToolbar = findViewById(R.id.collapseT_player);
        headerLayout = findViewById(R.id.linear_gradientBg);
        appBarLayout = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        miniPlayerLayout = findViewById(R.id.relativeLayout_playerBottom);
        slidingPanel = findViewById(R.id.sliding_layout);
        nestedScrollView = findViewById(R.id.nested_view);
        recyclerView = findViewById(R.id.episode_list_recycle);

        seekBar = findViewById(R.id.songProgressBar);
        episodeNameMiniText = findViewById(R.id.txt_episodeName_mini);
        counterText = findViewById(R.id.txt_show_name_mini);
        miniPlayButton = findViewById(R.id.imgB_playpause_mini);
        coverImage = findViewById(R.id.mini_player_icon_back);
        cardContainer = findViewById(R.id.imgV_play_pause_card_view);
        previousButton2 = findViewById(R.id.imgB_close_player_mini);
        bufferingBar = findViewById(R.id.progressB_playpause);
        artistText2 = findViewById(R.id.txt_episode_title);
        albumText = findViewById(R.id.txt_show_title);
        elapsedText =findViewById(R.id.txt_upNext);

        dateText = findViewById(R.id.txt_episode_title_collapse);
        commentText2 = findViewById(R.id.txt_show_title_collapse);
        artistText = findViewById( R.id.txt_now_playing);
        countText = findViewById(R.id.txt_now_playing_collapse);
        albumArt = findViewById(R.id.imgV_episodesLogo);
        avatarImage = findViewById(R.id.imgV_episodesLogo_collpased);

        playPauseButton = findViewById(R.id.imgB_play_control);
        nextButton = findViewById(R.id.imgB_next_control);
        previousButton = findViewById(R.id.imgB_previous_control);
        shuffleButton = findViewById(R.id.imgB_seek_forward);
        repeatButton = findViewById(R.id.imgB_seek_back);
        premiumDetailButton = findViewById(R.id.imgB_showDetails);
        expandButton = findViewById(R.id.imgB_showDetails_expand);
        albumText2 = findViewById(R.id.txt_episode_currentTime);
        durationLabel = findViewById(R.id.txt_episode_totalTime);
        progressBar = findViewById(R.id.progressB_playpause_expanded);
        likeButton = findViewById(R.id.imgB_speed_skip_silence);
        commentButton = findViewById(R.id.imgB_comment);
        addToBoardButton = findViewById(R.id.imgB_share);
        ctaImage = findViewById(R.id.imgB_ctaEpisode);
        likeText = findViewById(R.id.txt_like);
        commentText = findViewById(R.id.txt_comment);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener2);
        bottomNavigation.a(false);
        bottomNavigation.b(false);
        bottomNavigation.c(false);

    }

    /**
     * Runs with two arguments, the image URL and a file-name suffix. The image is requested at
     * 200x200 and saved as suffix + "_other.png", e.g. suffix "42" gives "42_other.png". A
     * download failure is logged and a null bitmap is passed on to be saved.
     */
    class ImageDownloadTask extends AsyncTask<String, String, Bitmap> {
        String suffix = "";
        Context context;
        public ImageDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            return loadBitmap(strings);
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String suffix) {
            Bitmap bitmap = null;
            try{
                InputStream in = new URL(url+"?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }catch (Exception exception){
                exception.printStackTrace();
            }
            return bitmap;
        }
        protected Bitmap loadBitmap(String... urls) {
            // Fewer than two arguments throws ArrayIndexOutOfBoundsException on the background
            // thread.
            suffix = urls[1];
            return downloadBitmap(urls[0], suffix);
        }
        protected void saveBitmap(Bitmap bitmap){
            saveBitmapToFile(context, bitmap,suffix+"_other.png");
        }
    }

    /**
     * Does nothing until the feed badge view has been created.
     */
    public void setFeedBadgeCount(int count) { if (badgeView != null) { badgeView.b(getResources().getColor(R.color.greenbluish))
            .a(count)
            .a(12, 2, true)
            .a(new q.rorbin.badgeview.a_2.a_3() {
                @Override
                public void a(int i, q.rorbin.badgeview.a_2 badgeView, View targetView) {

                }
            });
    }

    }

    /**
     * Only the exact string "0" hides the badge; any other text is shown as is.
     */
    public void setNotificationBadge(String count) { if (feedBadge != null) {
        if (!count.equals("0")) {
            feedBadge.setVisibility(View.VISIBLE); feedBadge.b(getResources().getColor(R.color.greenbluish))
                    .a(count+"")
                    .a(12, 2, true)
                    .a(new q.rorbin.badgeview.a_2.a_3() {
                        @Override
                        public void a(int i, q.rorbin.badgeview.a_2 badgeView, View targetView) {

                        }
                    });
        } else {
            feedBadge.setVisibility(View.GONE);
        } }

    }

    public void setPodcastBadge(String count) { if(notificationBadge!=null) { if (!count.equals("0")) {
            notificationBadge.setVisibility(View.VISIBLE); notificationBadge.b(getResources().getColor(R.color.greenbluish))
                    .a(count+"")
                    .a(12, 2, true)
                    .a(new q.rorbin.badgeview.a_2.a_3() {
                        @Override
                        public void a(int i, q.rorbin.badgeview.a_2 badgeView, View targetView) {

                        }
                    });
        } else {
            notificationBadge.setVisibility(View.GONE);
        } } }

    /**
     * setIntent is needed because getIntent() otherwise keeps returning the intent the activity
     * was first started with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Log.d(Activity_Main.class.getName(), "onNewIntent");
        io.branch.referral.c_2.b(Activity_Main.this).a(branchCallback).b();
    }

    private io.branch.referral.c_2.e branchCallback;

    /**
     * AppState flags are one-shot: each one read here is reset after it is acted on, so the same
     * tab switch or player restore does not repeat on the next resume.
     */
    @Override
    protected void onResume() {
        Log.e("FragmentMain", "onResume: ");
        super.onResume();
        isActive3 = false;
        resumeFlag=false;
        AppState.mainActivity = Activity_Main.this;
        LocalBroadcastManager.getInstance(this).registerReceiver(countReceiver, new IntentFilter("custom_notification_count"));
        AppState.mainActivity= Activity_Main.this;
        if(AppState.isLoading){
            bottomNavigation.a(4);
            AppState.isLoading = false;
        }
        if(AppState.hasMorePages){
            bottomNavigation.a(1);
            AppState.hasMorePages = false;
        }
        // Restores the mini player from the saved episode session; playbackPrefs must already be
        // set here.
        if(AppState.maxRetryAttempts ==1){
            if(getPlaybackListener()!=null){
                getPlaybackListener().onProgress(340);
            }
            HashMap<String, String> episode = playbackPrefs.getEpisode();
            String episodeName= episode.get("episode_name");
            String episodeImage = episode.get("episode_image");
            String showName = episode.get("show_name");
            findViewById(R.id.relativeLayout_playerBottom).setVisibility(View.VISIBLE);
            loadingDialog.dismiss();
            AppState.isSubscribed = false;
            loadEpisodeDetails();
            TextView episodeNameMiniText = (TextView) findViewById(R.id.txt_episodeName_mini);
            TextView counterText = (TextView) findViewById(R.id.txt_show_name_mini);
            episodeNameMiniText.setText(episodeName);
            counterText.setText(showName);
            ImageButton miniPlayButton=(ImageButton) findViewById(R.id.imgB_playpause_mini);
            miniPlayButton.setVisibility(View.GONE);
            ImageView coverImage = (ImageView) findViewById(R.id.mini_player_icon_back);
            coverImage.setVisibility(View.GONE);
            new ImageLoader(Activity_Main.this,episodeImage, miniPlayButton);
            // Requests a 50x50 version of the episode image for the mini player.
            Picasso.with(Activity_Main.this).load(episodeImage+"?w=50&h=50").into(coverImage);
            ProgressBar bufferingBar = findViewById(R.id.progressB_playpause);
            bufferingBar.setVisibility(View.VISIBLE);

            // Play/pause icons are chosen from the static isPlaying flag, and buffering is turned
            // off in both branches.
            if(isPlaying==true){
                onPlayerStatus(currentIndex, "playpause_pause3");
                setBuffering(false);
                miniPlayButton.setImageResource(R.drawable.pause_white1_96);
            }else{
                onPlayerStatus(currentIndex, "playpause_play");
                playPauseButton.setImageResource(R.drawable.play_96);
                setBuffering(false);
                miniPlayButton.setImageResource(R.drawable.play_white1_96);
            }
        }
        // The shake detector is registered on every resume at UI-rate sensor updates.
        sensorManager.registerListener(apiClient, proximitySensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

    }





}
