package com.zentalor.android.activities;

import static com.zentalor.android.AppState.shareContentIdExtra;
import static com.zentalor.android.AppState.shareShowDataExtra;
import static com.zentalor.android.AppState.shareTypeExtra;
import static com.zentalor.android.chat.helper.ChatFlags.initialized;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.audiofx.LoudnessEnhancer;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.Vibrator;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.JsonObject;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.jaredrummler.android.device.DeviceName;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.ItemActionListener;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api.response.EpisodeSearchResponse;
import com.zentalor.android.api.response.StatusMessageResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.boards.Activity_NewBoardDetail;
import com.zentalor.android.bottom_navigation.boards.BoardNewFragment;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.discover.Activity_SearchResult;
import com.zentalor.android.bottom_navigation.discover.DiscoverFragment;
import com.zentalor.android.bottom_navigation.discover.trending.Activity_TrendingEpisodesMore;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.landing.MarketplaceLandingFragment;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.model.StatusResponse;
import com.zentalor.android.bottom_navigation.my_feed.Activity_RecEpisodes;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.bottom_navigation.notification_tab.Fragment_NotificationNetwork;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.callbacks.ItemTouchListener;
import com.zentalor.android.chat.view.ChatActivity;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.AppController;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ConnectionReceiver;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.DownloadService;
import com.zentalor.android.constant_apis.DurationFormatter;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.constant_apis.UrlValidator;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.DownloadEpisode;
import com.zentalor.android.database.DownloadedShow;
import com.zentalor.android.database.EpisodeEntity;
import com.zentalor.android.database.EpisodeRecord;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.CourseInfo;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.player_media_session.ExoCastPlayer;
import com.zentalor.android.player_media_session.MediaBrowserHelper;
import com.zentalor.android.player_media_session.MediaLibrary;
import com.zentalor.android.player_media_session.MediaSeekBar;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.player_media_session.PlaybackCallback;
import com.zentalor.android.player_media_session.PlaybackManager;
import com.zentalor.android.player_media_session.PlayerListener;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.SettingsSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import org.json.JSONObject;
import q.rorbin.badgeview.QBadgeView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;


/**
 * Implements the callback interfaces of its fragments, the player sheet and the connectivity
 * receiver, so each of them reports back to this one activity.
 */
public class Activity_Main extends AppCompatActivity implements ComponentCallbacks2, QueueFragment.FragmentInteractionListener,
        BoardNewFragment.OnFragmentInteractionListener, FollowBoardsFragment.FragmentInteractionListener,
        MyBoardsFragment.FragmentInteractionListener, Fragment_Network.FeedListener,
        Fragment_NotificationNetwork.FragmentInteractionListener, ConnectionReceiver.ConnectivityListener,
        PlayerBottomSheet.PlayerSheetListener, PlayerListener {

    /**
     * Connects to MusicService. When the controller is ready, it wires up the seek bar and
     * publishes the controller through the static field so other classes can reach it.
     */
    private class MediaBrowserConnection extends MediaBrowserHelper {

        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onMediaControllerReady(@NonNull MediaControllerCompat mediaController) {
            seekBar.attachController(mediaController, mediaListener);
            // Each new connection replaces the controller seen by every reader of this static
            // field.
            Activity_Main.mediaController = mediaController;
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
            // The helper's own handling runs first, before the children are handed to the
            // controller.
            super.onChildrenLoaded(parentId, children);
            MediaControllerCompat mediaController = getMediaController();
            // Each child goes to the controller in list order. With an empty list the loop is
            // skipped, but the call after it still runs.
            for (MediaBrowserCompat.MediaItem mediaItem : children) {
                mediaController.addQueueItem(mediaItem.getDescription());
            }
            mediaController.getTransportControls().prepare();
        }
    }

    // Downloads a 200x200 thumbnail and saves it as "<name>_other.png"
    class ImageDownloadTask extends AsyncTask {
        Context context;
        String suffix = "";

        public ImageDownloadTask(Context context) {
            this.context = context;
        }

        /**
         * The size parameters are appended with "?", so the url is expected to carry no query of
         * its own. Returns null when opening or decoding fails, and the error is only printed.
         */
        private Bitmap downloadBitmap(String url, String episodName) {
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new java.net.URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected Object doInBackground(Object... objects) {
            // Expects at least two strings: the url at index 0 and the file name stem at index 1.
            // Fewer throws ArrayIndexOutOfBoundsException.
            return loadBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread. The bitmap is passed on as is, including null after a
            // failed download.
            saveBitmap((Bitmap) result);
        }

        protected Bitmap loadBitmap(String... strings) {
            // Stored here on the background thread and read later in saveBitmap. AsyncTask runs
            // doInBackground before onPostExecute, so the value set here is the one used there.
            suffix = strings[1];
            return downloadBitmap(strings[0], suffix);
        }

        protected void saveBitmap(Bitmap bitmap) {
            // For example, the suffix "ep42" gives the file name "ep42_other.png".
            Activity_Main.this.saveBitmapToFile(context, bitmap, suffix + "_other.png");
        }
    }

    /**
     * Cancels the tasks only when the "not_key" extra, after trimming, is exactly "REMOVED". Any
     * other value is ignored. A broadcast with no extras stops at requireNonNull, and one without
     * the key fails on trim.
     */
    public static class NotificationDismissReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // contentEquals is case-sensitive, so "removed" does not match.
            if (Objects.requireNonNull(intent.getExtras()).getString("not_key").trim().contentEquals("REMOVED")) {
                Activity_Main.cancelTasks();
            }
        }
    }

    public interface PositionListener {
        void onPositionChanged(int position);
        void onRangeChanged(int hours, int minutes);
        // The other screens report a changed like under these names.
        default void onLikeChanged(int flag, int episodeId) { onRangeChanged(flag, episodeId); }
        default void updateLikeStatus(int flag, int episodeId) { onRangeChanged(flag, episodeId); }
    }

    public interface BufferListener {
        void onPositionChanged(int episodeCount);
        void onRangeChanged(int hours, int minutes);
        default void onLikeChanged(int flag, int episodeId) { onRangeChanged(flag, episodeId); }
        default void updateLikeStatus(int flag, int episodeId) { onRangeChanged(flag, episodeId); }
    }

    public interface PlaybackListener {
        void onStart2();
        void onProgress(int progress);
        void onStop2();
        // A changed queue, under the names the other screens use.
        default void onRefresh() { onStop2(); }
        default void onQueueUpdated() { onStop2(); }
        default void onQueueChanged() { onStop2(); }
        default void updateQueueCount() { onStop2(); }
    }

    public interface ItemListener {
        void onReady();
        void onControlValue(int progress);
        default void onBoardsChanged() { onReady(); }
    }

    public interface MainActivityCallback {
        void onBottomMarginChanged(int state);
        void onReloadRequested();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface ActionListener {
        void onReady();
    }

    /**
     * canCancel lets the holder ask before acting, and onClose is the action itself.
     */
    public interface CancelableAction {
        boolean canCancel();
        void onClose();
    }

    /**
     * These static fields belong to the class, not to an instance. They keep their values across
     * activity recreation within the same process, and any class can read or replace them.
     */
    public static MediaControllerCompat mediaController;
    public static PlayerListener mediaListener;
    public static PlaybackCallback mediaPlayer;
    public static CastContext castContext;
    private static ArrayList<AsyncTask<String, String, Void>> runningTasks;
    private static BufferListener progressListener;
    private static PositionListener countListener;
    private static ActionListener actionListener;
    private static RefreshListener refreshListener;
    private static MainActivityCallback actionListener2;
    private static ItemListener controlListener;
    private static PlaybackListener playbackListener;
    private static EpisodeSession playbackPrefs;
    private static DatabaseHelper downloadDatabase;
    public static Activity activity;
    public static NotificationDismissReceiver notificationDismissReceiver;
    public static ImageButton playPauseButton;
    public static ImageButton nextButton;
    public static ImageButton previousButton;
    public static NotificationManager notificationManager;
    public static ImageButton closePlayerButton;
    public static ImageButton seekForwardButton;
    public static ImageButton seekBackButton;
    public static MediaBrowserHelper mediaBrowser;
    private static boolean isActive2 = false;
    private static boolean autoPlayEnabled = true;
    private static long lastTimestamp = 0L;
    public static Boolean autoPlayEnabled2 = true;
    private static int currentMode = 0;
    private static Boolean isSearchOpen = false;
    public static boolean isPlaying = false;
    public static boolean clickRequested = false;
    public static long currentPosition = 0L;
    public static long endTime = 0L;
    public static String currentEpisodeId = "";
    public static String currentShowId = "";
    public static String currentArtistName = "";
    static boolean isActive = false;
    public static String currentAudioUrl = "";
    static Boolean isAutoPlay = false;
    String userId;
    Boolean isAutoMessageRunning;
    private ItemActionListener itemActionListener;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector registeredShakeDetector;
    private ImageButton shareButton;
    private Vibrator vibrator;
    private q.rorbin.badgeview.QBadgeView boardBadge;
    private FragmentManager fragmentManager;
    private RelativeLayout miniPlayerLayout;
    private SlidingUpPanelLayout slidingPanel;
    private CustomProgressDialog progressDialog;
    private ProgressBar progressBar;
    private ProgressBar loadingProgressBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private LinearLayout sheetLayout;
    private AppBarLayout appBarLayout;
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private MediaSeekBar seekBar;
    private TextView durationLabel;
    private TextView nowPlayingText;
    private TextView showNameText;
    private TextView feedTitleText;
    private TextView showNameMiniText;
    private TextView feedDateText;
    private ImageView albumArt;
    private ImageButton premiumDetailButton;
    private ImageButton collapseButton;
    private MediaMetadataRetriever metadataRetriever;
    private q.rorbin.badgeview.QBadgeView feedBadge;
    private q.rorbin.badgeview.QBadgeView notificationBadge;
    private ImageButton likeButton;
    private ImageButton expandButton;
    private ArrayList<CourseInfo> courseList;
    private DurationFormatter timeFormatter;
    private BottomSheetBehavior bottomSheet;
    private View bottomSheetView;
    private WifiManager.WifiLock wifiLock;
    private MediaSessionCompat mediaSession;
    private Dialog dialog;
    private CancelableAction panelCallback;
    private ImageView thumbnailImage;
    private TextView mediaBarText;
    private TextView subCountTextView;
    private TextView titleText;
    private TextView episodeTitleText;
    private TextView showTitleText;
    private ImageView imgModule;
    private TextView txtModule;
    private TextView descriptionText;
    private CardView cardContainer;
    private EpisodeAdapter adapter;
    private List<PostDetails> episodeItems;
    private FontHelper fontHelper;
    private Handler handler;
    private SettingsSession downloadQueue;
    private UserSession userPrefs;
    private ZentalorApi apiService;
    private AppHelper messageHelper;
    public ImageButton miniPlayButton;
    public ImageView coverImage;
    public BottomNavigationViewEx bottomNavigation;
    int currentTab;
    Boolean isSubscribed;
    long lastClickTime;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    FirebaseFirestore firestore;
    private String accessToken = "";
    ConnectionReceiver connectionReceiver = null;
    String loginType = "Email";
    final String deviceId = "FIRST_TIME_FRAGMENT_QUEUE";
    int requestCode;
    private final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    private final String cacheKey = "tech@company.example";
    int position;
    private int currentMode2 = 1;
    private String apiToken = "";
    private String cachedName = "";
    private String lastErrorMessage = "";
    private int lastErrorCode = 0;
    private String episodeTitle;
    private String episodeImage;
    private int episodeCount;
    private List<String> idList;
    private List<String> nameList;
    private String showId;
    private String showName;
    private String episodeUrl;
    private int selectedIndex;
    private String selectedId;
    private boolean isExpanded;
    private boolean isLoading;

    Boolean hasStarted = true;
    private boolean isActive3 = false;

    public boolean isBranchLinked = false;

    /**
     * Posting this runnable re-runs the playback state update with the label "Runnable".
     */
    private final Runnable debugRunnable = new Runnable() {
        @Override
        public void run() {
            syncPlaybackProgress("Runnable");
        }
    };
    Boolean isLoaded;

    /**
     * Any exception thrown while routing is caught at the end of this method and only printed. A
     * link that is malformed or lacks a required key therefore leaves the user on this screen and
     * opens nothing.
     */
    private Branch.BranchReferralInitListener branchCallback = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            try {
                String imageLink = "";
                Intent intent;
                // params are the deep linked params associated with the link that the user clicked before showing up
                if (error == null) {
                    Log.i("BRANCH SDK HOME", referringParams.toString());
                } else {
                    Log.i("BRANCH SDK", error.getMessage());
                }
                String deep_link_url = referringParams.getString("$desktop_url");
                Log.e("deep_link_url", deep_link_url);

                // Route the link by its fourth path segment; the fifth one holds the item id.
                if (deep_link_url.startsWith("http://")) {
                    Log.e("deep_link_url", "alex");
                    String[] deep_link_url_episode;
                    deep_link_url_episode = deep_link_url.split("/");
                    Log.e("deep_link_url_episode", deep_link_url_episode[4]);
                    Log.e("deep_link_url if", "" + deep_link_url_episode[3]);
                    switch (deep_link_url_episode[3]) {
                        case "episode":
                            imageLink = referringParams.getString("image");
                            Log.e("deep_link_url_episode", deep_link_url_episode[4] + " / " + imageLink);
                            // Episodes reached here are tagged "Notification" and open with
                            // calledByComment false. The else branch tags them "Referral" and
                            // passes true.
                            AnalyticsTracker.episodeEntryPoint = "Notification";
                            intent = new Intent(Activity_Main.this, Activity_EpisodeDetail.class);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                            // Episode and show ids are passed on as strings. Collection and
                            // playlist ids are parsed to int, so a non-numeric id there throws
                            // before startActivity.
                            intent.putExtra("episodeId", String.valueOf(deep_link_url_episode[4]));
                            intent.putExtra("calledByComment", false);
                            intent.putExtra("episodeImageLink", imageLink);
                            startActivity(intent);
                            break;
                        case "collections":
                            imageLink = referringParams.getString("image");
                            Log.e("deep_link_url_coll", deep_link_url_episode[4] + " / " + imageLink);
                            intent = new Intent(Activity_Main.this, Activity_CollectionDetail.class);
                            intent.putExtra("COLLECTION_ID", Integer.parseInt(deep_link_url_episode[4].trim()));
                            intent.putExtra("fragmentToCollDetails", "false");
                            intent.putExtra("showImageLink", imageLink);

                            startActivity(intent);
                            break;
                        case "playlists":
                            imageLink = referringParams.getString("image");
                            // Playlist links must carry "shared", "private" and "board_name". If
                            // any one is missing, getString throws and the playlist screen is not
                            // opened.
                            String shared = referringParams.getString("shared");
                            String privateFlag = referringParams.getString("private");
                            String boardName = referringParams.getString("board_name");
                            Log.e("deep_link_url_play", deep_link_url_episode[4] + " / " + imageLink + " / " + shared + " / " + privateFlag + " / " + boardName);
                            intent = new Intent(Activity_Main.this, Activity_Playlist_Playlist_Details.class);
                            intent.putExtra("ismyboard", true);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra(AppState.playlistBoardPrivateExtra, privateFlag);
                            // The shared flag travels under the extra key "Y". The smart playlist
                            // cases put the literal "Y" under the same key.
                            intent.putExtra("Y", shared);
                            intent.putExtra(AppState.playlistBoardIdExtra, Integer.parseInt(deep_link_url_episode[4].trim()));
                            intent.putExtra(AppState.playlistBoardNameExtra, boardName);
                            intent.putExtra(AppState.playlistBoardDescriptionExtra, "");
                            intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                            intent.putExtra("playlistImageLink", imageLink);
                            startActivity(intent);
                            break;
                        case "smartplaylists":
                            imageLink = referringParams.getString("image");
                            Log.e("deep_link_url_smart", deep_link_url_episode[4] + " / " + imageLink);
                            intent = new Intent(Activity_Main.this, Activity_Playlist_SmartPlaylist_Details.class);
                            intent.putExtra("ismyboard", true);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra("Y", "Y");
                            intent.putExtra("BOARD_ID", Integer.parseInt(deep_link_url_episode[4].trim()));
                            intent.putExtra(AppState.playlistBoardNameExtra, "");
                            intent.putExtra(AppState.playlistBoardDescriptionExtra, "");
                            intent.putExtra("playlistImageLink", imageLink);
                            startActivity(intent);
                            break;
                        // Any kind other than the ones listed above is treated as a show, with
                        // segment 4 as the show id.
                        default:
                            try {
                                // The value is discarded, so this works only as a presence check.
                                // A link without "board_id" throws here, and the inner catch skips
                                // opening the show.
                                referringParams.getString("board_id");
                                imageLink = referringParams.getString("image");
                                Log.e("deep_link_url_show", deep_link_url_episode[4] + " / " + imageLink);
                                AnalyticsTracker.searchEntryPoint = "Referral";
                                intent = new Intent(Activity_Main.this, Activity_ShowsDetail.class);
                                intent.putExtra("show_id", String.valueOf(deep_link_url_episode[4].trim()));
                                intent.putExtra("to_episodes", "false");
                                intent.putExtra("showImageLink", imageLink);
                                startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                } else {

                    String[] deep_link_url_episode;
                    deep_link_url_episode = deep_link_url.split("/");
                    Log.e("deep_link_url_episode", deep_link_url_episode[4]);
                    switch (deep_link_url_episode[3]) {

                        case "episode":
                            if (referringParams.has("image"))
                                imageLink = referringParams.getString("image");
                            Log.e("deep_link_url_episode", deep_link_url_episode[4] + " / " + imageLink);
                            AnalyticsTracker.episodeEntryPoint = "Referral";
                            intent = new Intent(Activity_Main.this, Activity_EpisodeDetail.class);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                            intent.putExtra("episodeId", String.valueOf(deep_link_url_episode[4]));
                            intent.putExtra("calledByComment", true);
                            intent.putExtra("episodeImageLink", imageLink);
                            startActivity(intent);
                            break;

                        case "playlists":
                            if (referringParams.has("image"))
                                imageLink = referringParams.getString("image");
                            String shared = referringParams.getString("shared");
                            String privateFlag = referringParams.getString("private");
                            String boardName = referringParams.getString("board_name");
                            intent = new Intent(Activity_Main.this, Activity_Playlist_Playlist_Details.class);
                            intent.putExtra("ismyboard", true);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra(AppState.playlistBoardPrivateExtra, privateFlag);
                            intent.putExtra("Y", shared);
                            intent.putExtra(AppState.playlistBoardIdExtra, Integer.parseInt(deep_link_url_episode[4].trim()));
                            intent.putExtra(AppState.playlistBoardNameExtra, boardName);
                            intent.putExtra(AppState.playlistBoardDescriptionExtra, "");
                            intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                            intent.putExtra("playlistImageLink", imageLink);
                            startActivity(intent);
                            break;

                        case "smartplaylists":
                            // This is the same presence check for "board_id", but there is no
                            // inner catch. A smart playlist link without it falls through to the
                            // outer catch and opens nothing.
                            referringParams.getString("board_id");
                            if (referringParams.has("image"))
                                imageLink = referringParams.getString("image");
                            intent = new Intent(Activity_Main.this, Activity_Playlist_SmartPlaylist_Details.class);
                            intent.putExtra("ismyboard", true);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra("Y", "Y");
                            intent.putExtra("BOARD_ID", Integer.parseInt(deep_link_url_episode[4].trim()));
                            intent.putExtra(AppState.playlistBoardNameExtra, "");
                            intent.putExtra(AppState.playlistBoardDescriptionExtra, "");
                            intent.putExtra("playlistImageLink", imageLink);
                            startActivity(intent);
                            break;
                        case "collections":
                            if (referringParams.has("image"))
                                imageLink = referringParams.getString("image");
                            Log.e("deep_link_url_coll", deep_link_url_episode[4] + " / " + imageLink);
                            intent = new Intent(Activity_Main.this, Activity_CollectionDetail.class);
                            // A collection id that is not made only of digits is sent as 0 instead
                            // of failing. For example, " 12 " trims to 12, "abc" gives 0 and ""
                            // gives 0. TextUtils.isDigitsOnly returns true for an empty string, so
                            // the isEmpty check inside is what routes "" to 0.
                            if (deep_link_url_episode[4].trim() != null)
                                if (TextUtils.isDigitsOnly(deep_link_url_episode[4].trim())) {

                                    if (!TextUtils.isEmpty(deep_link_url_episode[4].trim())) {
                                        intent.putExtra("COLLECTION_ID", Integer.parseInt(deep_link_url_episode[4].trim()));
                                    } else {
                                        intent.putExtra("COLLECTION_ID", 0);
                                    }
                                } else {
                                    intent.putExtra("COLLECTION_ID", 0);
                                }
                            intent.putExtra("fragmentToCollDetails", "false");
                            intent.putExtra("showImageLink", imageLink);
                            startActivity(intent);
                            break;

                        default:
                            try {
                                if (referringParams.has("image"))
                                    imageLink = referringParams.getString("image");
                                Log.e("deep_link_url_show", deep_link_url_episode[4] + " / " + imageLink);
                                AnalyticsTracker.searchEntryPoint = "Referral";
                                intent = new Intent(Activity_Main.this, Activity_ShowsDetail.class);
                                intent.putExtra("show_id", String.valueOf(deep_link_url_episode[4].trim()));
                                intent.putExtra("to_episodes", "false");
                                intent.putExtra("calledByShowsEpisode", false);
                                intent.putExtra("showImageLink", imageLink);
                                startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * The broadcast needs a "type" and a "count" extra. Only a type of exactly "Notifications"
     * updates the notification badge; any other type updates the podcast badge. The count is
     * passed on as a string without being parsed.
     */
    private BroadcastReceiver countReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            String count = intent.getStringExtra("count");
            if (type.equals("Notifications")) {
                setNotificationBadge(count);
            } else {
                setPodcastBadge(count);
            }
        }
    };
    final int maxItems = 300000;
    int currentIndex = 4;

    private ImageButton commentButton;

    public Activity_Main() {
    }

    private q.rorbin.badgeview.QBadgeView badgeView;
    private String pendingAction = "";
    private String pendingTitle = "";
    private String pendingLabel = "";
    private int pendingCount = 0;
    private String feedbackName = "BETA-FEEDBACK from ";
    private String feedbackBody = "";
    private int bufferSize = 0;
    private List<String> pendingEpisodeIds = new ArrayList<>();
    private List<String> pendingIds = new ArrayList<>();

    boolean isConnected = false;

    private boolean bottomHomePressed = false;

    /**
     * Returning false leaves the tapped tab unselected. This is done for every tab except the
     * queue when there is no network. The queue tab needs no connection check.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener2 = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_boards:
                    if (!AppHelper.isNetworkConnected(Activity_Main.this)) {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                        return false;
                    }
                    // The listener runs before the bar changes selection, so getSelectedItemId
                    // still holds the previous tab. Tapping a different tab switches to it;
                    // tapping the current tab refreshes its fragment instead. The tab indices are
                    // feed 0, boards 1, marketplace 2, discover 3 and queue 4.
                    if (R.id.navigation_boards != bottomNavigation.getSelectedItemId()) {
                        openTab(1);
                    } else {
                        fragmentManager = getSupportFragmentManager();
                        // Fragments are looked up by tag, and the lookup is case-sensitive. The
                        // tags are "Playlists", "Discover", "marketplace", "Feed" and "Queue", and
                        // a tag spelled differently finds nothing, so reselecting does not
                        // refresh.
                        if (fragmentManager.findFragmentByTag("Playlists") != null) {
                            BoardNewFragment currentPlaylistsFragment = ((BoardNewFragment) fragmentManager.findFragmentByTag("Playlists"));
                            if (currentPlaylistsFragment != null) {
                                currentPlaylistsFragment.refresh();
                            }
                        }
                    }
                    break;

                case R.id.navigation_discover:
                    if (!AppHelper.isNetworkConnected(Activity_Main.this)) {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                        return false;
                    }
                    if (R.id.navigation_discover != bottomNavigation.getSelectedItemId()) {
                        openTab(3);
                    } else {
                        fragmentManager = getSupportFragmentManager();
                        if (fragmentManager.findFragmentByTag("Discover") != null) {
                            DiscoverFragment discoverFragment = (DiscoverFragment) (fragmentManager.findFragmentByTag("Discover"));
                            if (discoverFragment != null) {
                                discoverFragment.refresh();
                            }
                            discoverFragment.refresh();
                        }
                    }
                    break;

                case R.id.navigation_marketplace:
                    if (!AppHelper.isNetworkConnected(Activity_Main.this)) {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                        return false;
                    }
                    if (R.id.navigation_marketplace != bottomNavigation.getSelectedItemId()) {
                        openTab(2);
                    } else {
                        fragmentManager = getSupportFragmentManager();
                        if (fragmentManager.findFragmentByTag("marketplace") != null) {
                            MarketplaceLandingFragment marketplaceLandingFragment = ((MarketplaceLandingFragment) (fragmentManager.findFragmentByTag("marketplace")));
                            if (marketplaceLandingFragment != null) {
                                marketplaceLandingFragment.refreshFeed();
                            }
                        }
                    }
                    break;

                case R.id.navigation_myfeed:
                    if (!AppHelper.isNetworkConnected(Activity_Main.this)) {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                        return false;
                    }
                    if (R.id.navigation_myfeed != bottomNavigation.getSelectedItemId()) {
                        // bottomHomePressed is raised only from the feed tab. It is set both when
                        // switching to the feed and when reselecting it while a "Feed" fragment
                        // exists.
                        bottomHomePressed = true;
                        openTab(0);
                    } else {
                        fragmentManager = getSupportFragmentManager();

                        if (fragmentManager.findFragmentByTag("Feed") != null) {
                            bottomHomePressed = true;
                            Fragment_Network feedFragment = ((Fragment_Network) (fragmentManager.findFragmentByTag("Feed")));
                            if (feedFragment != null) {
                                feedFragment.refreshData();
                            }
                        }
                    }
                    break;

                case R.id.navigation_queue:
                    if (R.id.navigation_queue != bottomNavigation.getSelectedItemId()) {
                        openTab(4);
                    } else {
                        fragmentManager = getSupportFragmentManager();
                        if (fragmentManager.findFragmentByTag("Queue") != null) {
                            // Any failure while reloading the queue, including a
                            // ClassCastException if the "Queue" tag holds another fragment type,
                            // is printed and the tab still reports as selected.
                            try {
                                QueueFragment queueFragment = (QueueFragment) (fragmentManager.findFragmentByTag("Queue"));
                                if (queueFragment != null) {
                                    queueFragment.scrollToTopAndReload();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
            return true;
        }
    };

    Boolean refreshFlag = true;
    private NestedScrollView nestedScrollView;
    private LinearLayout headerLayout;
    private TextView episodeNameText;
    private TextView upNextText;
    private TextView currentTimeText;
    private TextView episodeNameMiniText;
    private CustomProgressDialog loadingDialog;
    private TextView likeText;
    private TextView commentText;
    private TextView collapsedNowPlayingText;
    private ImageView ctaImage;
    private ImageView collapsedLogoImage;
    private ProgressBar bufferingBar;
    private TextView collapsedEpisodeNameText, collapsedShowNameText;
    int LAUNCH_SECOND_ACTIVITY;
    int lastPosition;
    Boolean resumeFlag;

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
        if(progressListener!=null){
            return progressListener;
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
        if (playbackListener != null) {
            return playbackListener;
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
        bottomNavigation.setCurrentItem(2);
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
        showNameMiniText = findViewById(R.id.txt_show_name_mini);
        miniPlayButton = findViewById(R.id.imgB_playpause_mini);
        coverImage = findViewById(R.id.mini_player_icon_back);
        cardContainer = findViewById(R.id.imgV_play_pause_card_view);
        closePlayerButton = findViewById(R.id.imgB_close_player_mini);
        bufferingBar = findViewById(R.id.progressB_playpause);
        episodeNameText = findViewById(R.id.txt_episode_title);
        showNameText = findViewById(R.id.txt_show_title);
        upNextText =findViewById(R.id.txt_upNext);

        collapsedEpisodeNameText = findViewById(R.id.txt_episode_title_collapse);
        collapsedShowNameText = findViewById(R.id.txt_show_title_collapse);
        nowPlayingText = findViewById( R.id.txt_now_playing);
        collapsedNowPlayingText = findViewById(R.id.txt_now_playing_collapse);
        albumArt = findViewById(R.id.imgV_episodesLogo);
        collapsedLogoImage = findViewById(R.id.imgV_episodesLogo_collpased);

        playPauseButton = findViewById(R.id.imgB_play_control);
        nextButton = findViewById(R.id.imgB_next_control);
        previousButton = findViewById(R.id.imgB_previous_control);
        seekForwardButton = findViewById(R.id.imgB_seek_forward);
        seekBackButton = findViewById(R.id.imgB_seek_back);
        premiumDetailButton = findViewById(R.id.imgB_showDetails);
        expandButton = findViewById(R.id.imgB_showDetails_expand);
        currentTimeText = findViewById(R.id.txt_episode_currentTime);
        durationLabel = findViewById(R.id.txt_episode_totalTime);
        progressBar = findViewById(R.id.progressB_playpause_expanded);
        likeButton = findViewById(R.id.imgB_speed_skip_silence);
        commentButton = findViewById(R.id.imgB_comment);
        shareButton = findViewById(R.id.imgB_share);
        ctaImage = findViewById(R.id.imgB_ctaEpisode);
        likeText = findViewById(R.id.txt_like);
        commentText = findViewById(R.id.txt_comment);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener2);
        bottomNavigation.enableAnimation(false);
        bottomNavigation.enableShiftingMode(false);
        bottomNavigation.enableItemShiftingMode(false);

    }

    /**
     * Does nothing until the feed badge view has been created.
     */
    public void setFeedBadgeCount(int count) { if (badgeView != null) { badgeView.setBadgeBackgroundColor(getResources().getColor(R.color.greenbluish))
            .setBadgeNumber(count)
            .setGravityOffset(12, 2, true)
            .setOnDragStateChangedListener(new q.rorbin.badgeview.Badge.OnDragStateChangedListener() {
                @Override
                public void onDragStateChanged(int i, q.rorbin.badgeview.Badge badgeView, View targetView) {

                }
            });
    }

    }

    /**
     * Only the exact string "0" hides the badge; any other text is shown as is.
     */
    public void setNotificationBadge(String count) { if (feedBadge != null) {
        if (!count.equals("0")) {
            feedBadge.setVisibility(View.VISIBLE); feedBadge.setBadgeBackgroundColor(getResources().getColor(R.color.greenbluish))
                    .setBadgeText(count+"")
                    .setGravityOffset(12, 2, true)
                    .setOnDragStateChangedListener(new q.rorbin.badgeview.Badge.OnDragStateChangedListener() {
                        @Override
                        public void onDragStateChanged(int i, q.rorbin.badgeview.Badge badgeView, View targetView) {

                        }
                    });
        } else {
            feedBadge.setVisibility(View.GONE);
        } }

    }

    public void setPodcastBadge(String count) { if(notificationBadge!=null) { if (!count.equals("0")) {
            notificationBadge.setVisibility(View.VISIBLE); notificationBadge.setBadgeBackgroundColor(getResources().getColor(R.color.greenbluish))
                    .setBadgeText(count+"")
                    .setGravityOffset(12, 2, true)
                    .setOnDragStateChangedListener(new q.rorbin.badgeview.Badge.OnDragStateChangedListener() {
                        @Override
                        public void onDragStateChanged(int i, q.rorbin.badgeview.Badge badgeView, View targetView) {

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
        io.branch.referral.Branch.sessionBuilder(Activity_Main.this).withCallback(branchCallback).reInit();
    }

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
            bottomNavigation.setCurrentItem(4);
            AppState.isLoading = false;
        }
        if(AppState.hasMorePages){
            bottomNavigation.setCurrentItem(1);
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
            TextView showNameMiniText = (TextView) findViewById(R.id.txt_show_name_mini);
            episodeNameMiniText.setText(episodeName);
            showNameMiniText.setText(showName);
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
        sensorManager.registerListener(registeredShakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

    }
    Boolean premiumFlag;

    /**
     * Reads the "type_noti" extra of the launching intent and opens the matching screen. Nothing
     * happens if the device is offline at the first check, if the extra is absent, or if the code
     * matches no branch. Each branch checks the network again, so its toast appears only when
     * connectivity is lost between the two checks.
     */
    void handleNotificationIntent() {
        Log.d("handleNotification", " 1");
        if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
            Log.d("handleNotification", " 2");
            if (getIntent().getStringExtra("type_noti") != null) {
                Log.d("handleNotification", " 3");
                String TypeFCM = getIntent().getStringExtra("type_noti");
                String strFollowingStatus, strFollowingUserID;
                // "FU" and "FBU" are compared without trim(), while every later code is trimmed
                // first. A padded "FU" therefore matches none of the branches.
                if (TypeFCM.equals("FU") || TypeFCM.equals("FBU")) {
                    strFollowingUserID = getIntent().getStringExtra("username");
                    // The "image" extra is forwarded under the key "ImageLink".
                    strFollowingStatus = getIntent().getStringExtra("image");//to get user image
                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        Intent goToUserProfileIntent = new Intent(this, Activity_UserProfile_New.class);
                        goToUserProfileIntent.putExtra("username", strFollowingUserID);
                        goToUserProfileIntent.putExtra("ImageLink", strFollowingStatus);
                        goToUserProfileIntent.putExtra("from", "feed");
                        startActivity(goToUserProfileIntent);
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else if (TypeFCM.trim().equals("BNE")) {

                    // A missing BOARD_ID arrives as 0 and is still passed to the board screen.
                    int boardID = getIntent().getIntExtra("BOARD_ID", 0);
                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        Intent goToBoardDetail = new Intent(this, Activity_NewBoardDetail.class);
                        goToBoardDetail.putExtra("ismyboard", false);
                        goToBoardDetail.putExtra("BOARD_ID", boardID);
                        goToBoardDetail.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        startActivity(goToBoardDetail);

                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else if (TypeFCM.trim().equals("SNE")) {
                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        String str_redirect_to = getIntent().getStringExtra("redirect_to");
                        // Any value that passes this check becomes an empty string, which then
                        // takes the episode branch below.
                        str_redirect_to = com.google.common.base.Strings.isNullOrEmpty(str_redirect_to) ? "" : str_redirect_to;
                        // Every redirect_to value other than "show" opens episode detail.
                        if (str_redirect_to.equals("show")) {
                            String showIDData = getIntent().getStringExtra("show_id");
                            Intent shows = new Intent(this, Activity_ShowsDetail.class);
                            // String.valueOf on a null String gives the text "null", so a missing
                            // show_id reaches the show screen as "null".
                            shows.putExtra("show_id", String.valueOf(showIDData));
                            shows.putExtra("to_episodes", "true");
                            shows.putExtra("calledByShowsEpisode", true);
                            shows.putExtra("showImageLink", "");
                            startActivity(shows);
                        } else {
                            String strEpisodeID = getIntent().getStringExtra("epi_id");
                            Intent startEpisodeDetailActivity = new Intent(this, Activity_EpisodeDetail.class);
                            startEpisodeDetailActivity.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            startEpisodeDetailActivity.putExtra("episodeId", strEpisodeID);
                            startEpisodeDetailActivity.putExtra("calledByComment", "false");
                            startEpisodeDetailActivity.putExtra("episodeImageLink", "");
                            startActivity(startEpisodeDetailActivity);
                        }
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else if (TypeFCM.trim().equals("c_premium")) {
                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        String str_redirect_to = getIntent().getStringExtra("content_type");
                        str_redirect_to = com.google.common.base.Strings.isNullOrEmpty(str_redirect_to) ? "" : str_redirect_to;
                        if (str_redirect_to.equals("show")) {
                            //Show case
                            try {
                                // A missing id or "0" skips navigation. A non-numeric id makes
                                // parseInt throw NumberFormatException, a subclass of
                                // IllegalArgumentException, so it is swallowed here and nothing
                                // opens.
                                if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("0")) {
                                    Intent seriesDetailActivity = new Intent(this, Series_DetailsActivity.class);
                                    // Series detail receives show_id as an int here.
                                    seriesDetailActivity.putExtra("show_id", Integer.parseInt(getIntent().getStringExtra("id")));
                                    seriesDetailActivity.putExtra("is_premium", true);
                                    seriesDetailActivity.putExtra("showImageLink", "");
                                    startActivity(seriesDetailActivity);
                                }
                            } catch (IllegalArgumentException e) {
                            }
                        } else {
                            // The intent is built before the id check and is used only when the id
                            // is present and not "0". This parse sits outside any try, so a
                            // non-numeric id propagates out of the method.
                            Intent episodeDetailActivity = new Intent(this, Premium_EpisodeDetailsActivity.class);
                            //episode case
                            if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("0")) {
                                episodeDetailActivity.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                                episodeDetailActivity.putExtra("episodeId", Integer.parseInt(getIntent().getStringExtra("id")));
                                episodeDetailActivity.putExtra("is_premium", true);
                                episodeDetailActivity.putExtra("episodeImageLink", "");
                                startActivity(episodeDetailActivity);
                            }
                        }
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else if (TypeFCM.trim().equals("c_free")) {
                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        String str_redirect_to = getIntent().getStringExtra("content_type");
                        str_redirect_to = com.google.common.base.Strings.isNullOrEmpty(str_redirect_to) ? "" : str_redirect_to;
                        if (str_redirect_to.equals("show")) {
                            //show case
                            if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("0")) {
                                Intent showsNew = new Intent(this, Activity_ShowsDetail.class);
                                // Parsing and re-concatenating normalizes the id text, e.g. "007"
                                // is passed as "7". Show detail receives it as a String.
                                showsNew.putExtra("show_id", "" + Integer.parseInt(getIntent().getStringExtra("id")));
                                showsNew.putExtra("is_premium", false);
                                showsNew.putExtra("showImageLink", "");
                                startActivity(showsNew);
                            }
                        } else {
                            //epi case
                            if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("0")) {
                                Intent freeEpi = new Intent(this, Activity_EpisodeDetail.class);
                                freeEpi.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                                freeEpi.putExtra("episodeId", Integer.parseInt(getIntent().getStringExtra("id")));
                                freeEpi.putExtra("is_premium", false);
                                freeEpi.putExtra("episodeImageLink", "");
                                startActivity(freeEpi);
                            }
                        }
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else if (TypeFCM.trim().equals("TAG")) {
                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        String epiID = getIntent().getStringExtra("episodeId");
                        Intent startEpisodeDetail = new Intent(this, Activity_EpisodeDetail.class);
                        // A missing episodeId is passed as the text "null".
                        startEpisodeDetail.putExtra("episodeId", String.valueOf(epiID));
                        startEpisodeDetail.putExtra("comment_id", getIntent().getStringExtra("comment_id"));
                        startEpisodeDetail.putExtra("calledByComment", true);
                        startEpisodeDetail.putExtra("episodeImageLink", "");
                        startActivity(startEpisodeDetail);
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else if (TypeFCM.trim().equals("POSTCOMMENT")) {

                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        Intent feedComment = new Intent(this, FeedCommentActivity.class);
                        // content_id must be a numeric string. parseInt throws
                        // NumberFormatException on null or non-digits, and nothing catches it in
                        // this method.
                        feedComment.putExtra("content_id", Integer.parseInt(getIntent().getStringExtra("content_id")));
                        feedComment.putExtra("type", getIntent().getStringExtra("post_type"));
                        feedComment.putExtra("individual_post", false);
                        Log.e("Datas_Main", getIntent().getStringExtra("content_id") + " " + getIntent().getStringExtra("post_type"));
                        startActivity(feedComment);
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else if (TypeFCM.trim().equals("POSTTAGCOMMENT")) {

                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        Intent getFintent = getIntent();
                        Intent feedComment = new Intent(this, FeedCommentActivity.class);
                        feedComment.putExtra("content_id", Integer.parseInt(getFintent.getStringExtra("content_id")));
                        feedComment.putExtra("type", getFintent.getStringExtra("post_type"));
                        feedComment.putExtra("individual_post", false);
                        startActivity(feedComment);
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else if (TypeFCM.trim().equals("POSTLIKE")) {

                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        Intent postDetailsIntent = new Intent(this, com.zentalor.android.share_post.Activity_PostDetails.class);
                        // The like and tag branches use the shared AppState keys. The comment
                        // branches use "content_id", "type" and "post_type". Only the
                        // individual_post flag differs between the group and individual variants.
                        postDetailsIntent.putExtra(shareContentIdExtra, Integer.parseInt(getIntent().getStringExtra(shareContentIdExtra)));
                        postDetailsIntent.putExtra(shareShowDataExtra, getIntent().getStringExtra(shareShowDataExtra));
                        postDetailsIntent.putExtra(shareTypeExtra, getIntent().getStringExtra(shareTypeExtra));
                        postDetailsIntent.putExtra("individual_post", false);
                        startActivity(postDetailsIntent);
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }

                } else if (TypeFCM.trim().equals("INDIVIDUALPOSTLIKE")) {

                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        Intent postDetailsIntent = new Intent(this, com.zentalor.android.share_post.Activity_PostDetails.class);
                        postDetailsIntent.putExtra(shareContentIdExtra, Integer.parseInt(getIntent().getStringExtra(shareContentIdExtra)));
                        postDetailsIntent.putExtra(shareShowDataExtra, getIntent().getStringExtra(shareShowDataExtra));
                        postDetailsIntent.putExtra(shareTypeExtra, getIntent().getStringExtra(shareTypeExtra));
                        postDetailsIntent.putExtra("individual_post", true);
                        startActivity(postDetailsIntent);
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else if (TypeFCM.trim().equals("INDIVIDUALPOSTCOMMENT")) {

                    Log.e("CheckService", "Main if");
                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        Intent feedComment = new Intent(this, FeedCommentActivity.class);
                        feedComment.putExtra("content_id", Integer.parseInt(getIntent().getStringExtra("content_id")));
                        feedComment.putExtra("type", getIntent().getStringExtra("post_type"));
                        feedComment.putExtra("individual_post", true);
                        startActivity(feedComment);
                        Log.e("CheckService", Integer.parseInt(getIntent().getStringExtra("content_id")) + " / " + getIntent().getStringExtra("post_type"));
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else if (TypeFCM.trim().equals("INDIVIDUALPOSTTAGCOMMENT")) {

                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        Intent feedComment = new Intent(this, FeedCommentActivity.class);
                        feedComment.putExtra("content_id", Integer.parseInt(getIntent().getStringExtra("content_id")));
                        feedComment.putExtra("type", getIntent().getStringExtra("post_type"));
                        feedComment.putExtra("individual_post", true);
                        startActivity(feedComment);
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else if (TypeFCM.trim().equals("INDIVIDUALPOSTTAG")) {

                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        Intent postDetailsIntent = new Intent(this, com.zentalor.android.share_post.Activity_PostDetails.class);
                        postDetailsIntent.putExtra(shareContentIdExtra, Integer.parseInt(getIntent().getStringExtra(shareContentIdExtra)));
                        postDetailsIntent.putExtra(shareShowDataExtra, getIntent().getStringExtra(shareShowDataExtra));
                        postDetailsIntent.putExtra(shareTypeExtra, getIntent().getStringExtra(shareTypeExtra));
                        postDetailsIntent.putExtra("individual_post", true);
                        startActivity(postDetailsIntent);
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else if (TypeFCM.trim().equals("GIFTCONTENT")) {

                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        // The "subtype" extra must be present, because equals is called on it
                        // directly. Only "s" or "S" opens series detail.
                        if (getIntent().getStringExtra("subtype").equalsIgnoreCase("s")) {
                            Intent goToSeriesDetailIntent = new Intent(this, Series_DetailsActivity.class);
                            goToSeriesDetailIntent.putExtra("show_id", getIntent().getStringExtra("show_id"));
                            goToSeriesDetailIntent.putExtra("is_premium", true);
                            goToSeriesDetailIntent.putExtra("showImageLink", getIntent().getStringExtra("showImageLink"));
                            startActivity(goToSeriesDetailIntent);
                        } else {
                            Intent goToEpisodeDetailIntent = new Intent(this, Premium_EpisodeDetailsActivity.class);
                            goToEpisodeDetailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            goToEpisodeDetailIntent.putExtra("episodeId", getIntent().getStringExtra("epi_id"));
                            goToEpisodeDetailIntent.putExtra("is_premium", true);
                            goToEpisodeDetailIntent.putExtra("episodeImageLink", getIntent().getStringExtra("episodeImageLink"));
                            startActivity(goToEpisodeDetailIntent);
                        }
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else if (TypeFCM.trim().equals("sendbird_msg")) {

                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        Intent goToSendBirdIntent = new Intent(this, ChatActivity.class);
                        goToSendBirdIntent.putExtra("GROUP_CHANNEL_URL", getIntent().getStringExtra("GROUP_CHANNEL_URL"));
                        // The chat screen receives the ChatConstants value "initialized" as its
                        // Login_Type.
                        goToSendBirdIntent.putExtra("Login_Type", initialized);
                        startActivity(goToSendBirdIntent);
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            }
        }
    }

    /**
     * Hands firestore a callback for the key "prod_" plus the stored user id. A missing user_id
     * yields "prod_null". Exceptions thrown while setting this up are only printed.
     */
    public void syncQueueFromFirestore() {
        UserSession userSession = new UserSession(this);
        HashMap<String, String> userDetails = userSession.getUserData();
        String strUserID = userDetails.get("user_id");

        try {
            firestore.collection("prod_" + strUserID).addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(QuerySnapshot value, com.google.firebase.firestore.FirebaseFirestoreException e) {
                    // The callback's error argument is ignored. Only a non-null value is
                    // processed.
                    if (value != null) {
                        for (com.google.firebase.firestore.DocumentChange doc : value.getDocumentChanges()) {
                            // Entries named "queue" or "premium" are handled specially. Every
                            // other entry is treated as a listening-position record.
                            if (doc.getDocument().getId().equals("queue") || doc.getDocument().getId().equals("premium")) {
                                if (doc.getDocument().getId().equals("premium")) {
                                    // Boolean.parseBoolean accepts only "true", ignoring case. A
                                    // missing field becomes "null", so the premium flag is set to
                                    // false.
                                    userSession.setPremiumFeaturesStatus(Boolean.parseBoolean("" + doc.getDocument().getData().get("isPurchased")));
                                } else {
                                    try {
                                        // A missing "sequence" field throws here. The catch below
                                        // then skips the badge update, the queue reload and the
                                        // fetch.
                                        String userFullName = doc.getDocument().getData().get("sequence").toString();
                                        userSession.setQueueSequence(userFullName + "");
                                        // The fragment is found only while it is attached under
                                        // the tag "Queue". Otherwise it is null and no reload
                                        // happens.
                                        QueueFragment fragmentQueue = (QueueFragment) fragmentManager.findFragmentByTag("Queue");
                                        // An empty sequence sets the badge to 0. Otherwise the
                                        // badge equals the number of entries splitCsv returns.
                                        if (userFullName.length() > 0) {
                                            List<String> strings = messageHelper.splitCsv("" + doc.getDocument().getData().get("sequence"));
                                            setFeedBadgeCount(strings.size());
                                        } else {
                                            setFeedBadgeCount(0);
                                        }
                                        if(fragmentQueue != null) {
                                            fragmentQueue.reloadQueue();
                                        }
                                        // With no network, the stored sequence and badge are still
                                        // updated, but fetchQueue is not called.
                                        if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(Activity_Main.this)) {
                                            fetchQueue(apiToken);
                                        } else
                                            messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    // String concatenation turns a missing field into "null",
                                    // never a null reference, so the null checks below always
                                    // pass. A missing value then fails in parseInt and is caught
                                    // below.
                                    String position = "" + doc.getDocument().getData().get("position");
                                    String duration = "" + doc.getDocument().getData().get("duration");
                                    int episode_id = Integer.parseInt("" + doc.getDocument().getData().get("id"));
                                    if (duration != null && !duration.isEmpty() && position != null) {
                                        int position_seconds = Integer.parseInt("" + position);
                                        int duration_seconds = Integer.parseInt("" + duration);
                                        // Only a positive id, positive duration and non-negative
                                        // position are saved. For example, id 12, position 0 and
                                        // duration 1800 are stored, while duration 0 is dropped.
                                        if (episode_id > 0 && duration_seconds > 0 && position_seconds >= 0)
                                            downloadDatabase.saveListeningPosition(episode_id, position_seconds, duration_seconds);
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  public interface MainActivityCallback2 {
    void onRefresh();

    void onEpisodeChanged(int position);
  }

  String activityTag;
  private int totalDuration;

  @Override
  protected void onStart() {
    super.onStart();
    Log.e("FragmentMain", "onStart: ");
    mediaBrowser.onStart();;
    IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
    registerReceiver(connectionReceiver, intentFilter);

    timeFormatter = new DurationFormatter();

    // A new handler and a state refresh happen only when nothing is playing.
    if (!isPlaying) {
      handler = new Handler();
      syncPlaybackProgress("Onstart");

    }
    if (loadingDialog == null) loadingDialog = new com.zentalor.android.constant_apis.CustomProgressDialog(Activity_Main.this);
    fontHelper.applySansRegularFont(episodeNameText);
    fontHelper.applySansRegularFont(showNameText);
    fontHelper.applySansRegularFont(collapsedEpisodeNameText);
    fontHelper.applySansRegularFont(collapsedShowNameText);
    fontHelper.applySansRegularFont(episodeNameMiniText);
    fontHelper.applySansRegularFont(showNameMiniText);
    fontHelper.applySemiBoldFont(upNextText);
    fontHelper.applySansRegularFont(nowPlayingText);
    fontHelper.applySansRegularFont(collapsedNowPlayingText);
    episodeNameText.setSelected(true);
    fontHelper.applySemiBoldFont(episodeNameMiniText);
    fontHelper.applySemiBoldFont(showNameMiniText);

    // Branch init
    io.branch.referral.Branch.sessionBuilder(this).withCallback(branchCallback).withData(getIntent() != null ? getIntent().getData() : null).init();
  }
    @Override
    protected void onPause() {
    isActive3 = true;
    super.onPause();
  }
    private void startPlayback() {
    hasStarted = true;

    // A nonzero pageSize sends one call through the second branch below, which resets it to 0 so
    // later calls take this branch.
    if (AppState.pageSize == 0) {
      boolean playing = isPlaying;
      if (!playing) {
        if (autoPlayEnabled) {
          HashMap<String, String> Aheader = playbackPrefs.getEpisode();
          String auido_url = Aheader.get("audio_file");
          String duration = Aheader.get("duration");
          final String episode_id = Aheader.get("episode_id");
          currentAudioUrl = auido_url;
          log("audio_url_robin initialStage" + auido_url);
          log("episode_id" + episode_id);


          if (auido_url != null) {
            // The per-episode lookup runs only when any download exists at all. With none, the
            // remote URL must pass the validator before it is streamed.
            int count = downloadDatabase.getDownloadCount();
            String localPath = "";
            if (count > 0) {
              // Prefer a downloaded copy of the episode
              List<DownloadEpisode> downloadEpisode = downloadDatabase.getDownloadsByEpisodeId(Integer.parseInt(episode_id));
              if (downloadEpisode.size() > 0) {
                for (DownloadEpisode epi : downloadEpisode) {

                  localPath = epi.getDownloadedPath();
                }
              }
              log("audio url downloaded_path" + localPath);

              // An empty path means there is no local copy, so playback needs a network
              // connection.
              if (!localPath.equals("")) {

                currentAudioUrl = localPath;
                playbackPrefs.setAudioFile(localPath);
                startPlayback2();
                MediaLibrary.updateUrl(this, localPath);
                playMusic();
              } else {
                if (AppHelper.isNetworkConnected(this)) {
                  startPlayback2();
                  MediaLibrary.updateUrl(this, auido_url);
                  playMusic();

                } else {
                  messageHelper.showToast(getResources().getString(R.string.noInternetConnection));

                }
              }
            } else {
              if (UrlValidator.isValidUrl(auido_url)) {
                boolean isAvailable = AppHelper.isNetworkConnected(this);
                if (isAvailable) {
                  startPlayback2();
                  MediaLibrary.updateUrl(this, auido_url);
                  playMusic();
                } else {
                  messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
              } else {
                messageHelper.showToast("Cannot Stream this Podcast..");
              }
            }

            // The stored duration decides how the label is filled: null or "0" loads it in the
            // background, the text "null" reads it from the media, and anything else is parsed as
            // "HH:mm:ss".
            if (duration == null || duration.equals("0")) {
              boolean isAvailable = AppHelper.isNetworkConnected(this);
              if (isAvailable) {
                new DurationLoadTask().execute(auido_url);
              } else {
                messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
              }
            } else if (!duration.equals("null")) {

              long duration_main = parseDuration(duration);
              showElapsedTime(0l);
              Log.d("Receiver ", "Total Duration1");
              if (timeFormatter == null) {
                timeFormatter = new DurationFormatter();
              }
              long durations = duration_main;
              durationLabel.setText(timeFormatter.format(durations));

            } else {
              // No stored duration: read it from the media itself
              String localPathStr = "";
              try {
                int count1 = downloadDatabase.getDownloadCount();
                if (count1 > 0) {
                  List<DownloadEpisode> downloadEpisode = downloadDatabase.getDownloadsByEpisodeId(Integer.parseInt(episode_id));
                  if (downloadEpisode.size() > 0) {
                    for (DownloadEpisode epi : downloadEpisode) {

                      localPathStr = epi.getDownloadedPath();
                    }
                  }
                  log("audio url downloaded_pathStr" + localPathStr);

                  if (!localPathStr.equals("")) {

                    currentAudioUrl = localPathStr;
                    playbackPrefs.setAudioFile(localPathStr);

                    metadataRetriever.setDataSource(localPathStr);
                  } else {
                    if (UrlValidator.isValidUrl(auido_url)) {
                      boolean isAvailable = AppHelper.isNetworkConnected(this);
                      if (isAvailable) {
                        metadataRetriever.setDataSource(auido_url);
                      } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                      }
                    } else {
                      messageHelper.showToast("Cannot Stream this Podcast..");
                    }
                  }
                } else {
                  if (UrlValidator.isValidUrl(auido_url) || isHttpUrl(auido_url)) {
                    boolean isAvailable = AppHelper.isNetworkConnected(this);
                    if (isAvailable) {
                      metadataRetriever.setDataSource(auido_url);

                    } else {
                      messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }


                  } else {
                    messageHelper.showToast("Cannot Stream this Podcast..");

                  }
                }
                // The duration metadata is a millisecond count as text. It is stored both as the
                // total duration and as the current position.
                long duration_Ex = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                showElapsedTime(duration_Ex);
                totalDuration = (int) duration_Ex;
                Log.d("Receiver ", "Total Duration2" + totalDuration);
                currentPosition = duration_Ex;
                // Milliseconds to minutes and seconds: 125,000 ms gives dur 125, mint 2 and
                // seconds 5, and the label reads "2:5".
                long dur = (duration_Ex / 1000L);
                Long mint = dur / 60L;
                long seconds = dur - (mint * 60);

                metadataRetriever.release();
                durationLabel.setText(mint + ":" + seconds);


              } catch (IllegalArgumentException | java.io.IOException ex) {
                System.out.println("Caught an IllegalArgumentException..." + ex.getMessage());
              }
            }
          }
          // After the auto-play branch the buttons show the pause state whether or not playback
          // started.
          onPlayerStatus(currentIndex, "playpause_pause");
          Log.d("MainActivity", "value playpause_pause");
          playPauseButton.setImageResource(R.drawable.pause_96);
        } else if (!playing) {
          onPlayerStatus(currentIndex, "playpause_pause1");
          Log.d("MainActivity", "value playpause_pause1");
          playPauseButton.setImageResource(R.drawable.pause_96);
          setBuffering(false);
          miniPlayButton.setImageResource(R.drawable.pause_white1_96);
          showElapsedTime(currentPosition);
          if (timeFormatter == null) {
            timeFormatter = new DurationFormatter();
          }
          durationLabel.setText(timeFormatter.format(PlaybackManager.instance.getDuration()));
        } else {
          onPlayerStatus(currentIndex, "playpause_play11");
          playPauseButton.setImageResource(R.drawable.play_96);
          setBuffering(false);
          miniPlayButton.setImageResource(R.drawable.play_white1_96);
        }
      } else {
        if (isMusicConnected()) {
          if (isPlaying) {
            onPlayerStatus(currentIndex, "playpause_play1");
            playPauseButton.setImageResource(R.drawable.play_96);
            setBuffering(false);
            miniPlayButton.setImageResource(R.drawable.play_white1_96);
          }
        }
      }
    } else {
      // Reset first, so this branch runs once for each time pageSize is set to a nonzero value.
      AppState.pageSize = 0;
      HashMap<String, String> Aheader = playbackPrefs.getEpisode();
      String auido_url = Aheader.get("audio_file");
      String duration = Aheader.get("duration");
      final String episode_id = Aheader.get("episode_id");
      log("audio url" + auido_url);
      log("episode_id" + episode_id);
      currentAudioUrl = auido_url;
      if (auido_url != null) {

        if (duration == null || duration.equals("0")) {
          try {
            boolean isAvailable = AppHelper.isNetworkConnected(this);
            if (isAvailable) {
              new DurationLoadTask().execute(auido_url);
            } else {
              messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }

          } catch (IllegalArgumentException ex) {
            System.out.println("Caught an IllegalArgumentException..." + ex.getMessage());
          }
        } else if (!duration.equals("null")) {
          showElapsedTime(parseDuration(duration));

          totalDuration = (int) parseDuration(duration);
          Log.d("Receiver ", "Total Duration10" + totalDuration);
          currentPosition = totalDuration;

          if (timeFormatter == null) {
            timeFormatter = new DurationFormatter();
          }
          durationLabel.setText(timeFormatter.format(parseDuration(duration)));
        } else {
          if (UrlValidator.isValidUrl(auido_url) || isHttpUrl(auido_url)) {
            try {

              new DurationLoadTask().execute(auido_url);


            } catch (IllegalArgumentException ex) {
              System.out.println("Caught an IllegalArgumentException..." + ex.getMessage());
            }

          } else {
            messageHelper.showToast("");

          }
        }
        String localPath = "";
        // In this branch the episode id is parsed without checking the download count first, so a
        // non-numeric id throws here.
        List<DownloadEpisode> downloadEpisode = downloadDatabase.getDownloadsByEpisodeId(Integer.parseInt(episode_id));
        if (downloadEpisode.size() > 0) {
          for (DownloadEpisode epi : downloadEpisode) {

            localPath = epi.getDownloadedPath();
          }
        }
        log("audio url downloaded_path" + localPath);

        if (!localPath.equals("")) {

          currentAudioUrl = localPath;
          playbackPrefs.setAudioFile(localPath);
          startPlayback2();
          MediaLibrary.updateUrl(this, localPath);
          playMusic();
        } else {
          if (AppHelper.isNetworkConnected(this)) {

            // Short or business-hosted URLs need a signed URL first
            if (auido_url.length() >= 40 && !auido_url.contains("zentalor-business-production"))  {
              startPlayback2();
              MediaLibrary.updateUrl(this, auido_url);
              playMusic();

            } else {
              loadSignedUrl(Integer.parseInt(episode_id), this);
            }

          } else {
            messageHelper.showToast(getResources().getString(R.string.noInternetConnection));

          }
        }

      }


      onPlayerStatus(currentIndex, "playpause_pause2");
      playPauseButton.setImageResource(R.drawable.pause_96);
      // Buffering is turned on here, and this branch does not turn it off.
      setBuffering(true);

    }
  }

  /**
   * Requests a signed URL for the episode with the stored access token. It writes that URL into
   * matching course items and then plays it.
   */
  private void loadSignedUrl(int episodeId, Context context) {
    userPrefs = new UserSession(context);
    String accessToken = userPrefs.getUserData().get("access_token");
    com.zentalor.android.api2.RetrofitProvider.getInstance(context).create(ZentalorApi.class).getSignedUrlPremium(accessToken, "en", episodeId).enqueue(new Callback<StatusResponse>() {
      @Override
      public void onResponse(@NonNull Call<StatusResponse> call, @NonNull final Response<StatusResponse> response) {
        // Non-success responses and failures leave playback untouched. Playback starts only when
        // the body's status is true.
        if (response.isSuccessful()) {
          boolean status = response.body().isStatus();

          if (episodeList != null) {
            int j = 0;
            // Every entry with this episode id gets the signed URL. Removing and re-adding at the
            // same index keeps the list size and order, so j stays valid.
            while (j < episodeList.size()) {
              if (episodeList.get(j).getEpisodeId() == episodeId) {
                CourseInfo courseInfo1 = episodeList.get(j);
                courseInfo1.setAudioFile(response.body().getUrl());
                episodeList.remove(j);
                episodeList.add(j, courseInfo1);
              }
              j++;
            }
          }
          Log.d("ExoPlayer", "getSignedUrlPremium updateUrl" + response.body().getUrl());
          if (status) {
            String auidoFile = response.body().getUrl();
            startPlayback2();
            MediaLibrary.updateUrl(context, auidoFile);
            playMusic();
          }
        }
      }

      @Override
      public void onFailure(@NonNull Call<StatusResponse> call, @NonNull Throwable throwable) {

        Log.d("Error","onFailure");
      }
    });
  }

  /**
   * Reads an "HH:mm:ss" duration as a time of day on 1970-01-01 in UTC, so the epoch milliseconds
   * equal the length. "01:02:03" gives 3,723,000 ms; "02:03", minutes and seconds only, gives
   * 123,000 ms.
   */
  private long parseDuration(String duration) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // UTC keeps the device's time zone out of the result; in any other zone that zone's offset
    // would be added to every duration.
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    Date date = null;
    try {
      String durationTrimmed;
      if (duration != null && !duration.equals("")) {
        // Surrounding double quotes are stripped first, so "\"00:45:10\"" gives 2,710,000 ms.
        // SimpleDateFormat is lenient by default, so "00:90:00" rolls over to 5,400,000 ms.
        durationTrimmed = duration.replaceAll("\"", "");
        date = sdf.parse("1970-01-01 " + (durationTrimmed.split(":").length == 2 ? "00:" : "") + durationTrimmed);
      } else {
        // Null or empty input parses as midnight and returns 0.
        date = sdf.parse("1970-01-01 00:00:00");
      }

    } catch (ParseException e) {
      e.printStackTrace();
    }
    // When parsing failed, date is still null; getTime then throws, the exception is caught and
    // the method returns 100.
    try {
      assert date != null;
      return date.getTime();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 100;
  }

  // Saves the playback progress of an episode to Firestore
  public void saveProgress(final int episodeid, final Long position, final Long duration) {
    // Nothing is written unless the episode id is positive, the position is not negative and the
    // duration is positive. position and duration are unboxed here, so null values throw.
    if (episodeid > 0 && position >= 0 && duration > 0) {
      FirebaseAuth.getInstance().signInAnonymously()
        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
          @Override
          public void onComplete(@NonNull Task<AuthResult> task) {
            // The progress entry is written only after the task succeeds.
            if (task.isSuccessful()) {
              userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
              // The entry holds the episode id, the position, the duration and the user id.
              Map<String, Object> watchEpisode = new HashMap<>();
              watchEpisode.put("id", episodeid);
              watchEpisode.put("position", position);
              watchEpisode.put("duration", duration);
              watchEpisode.put("uid", userId);
              String prodIdLogin = userPrefs.getUserData().get("user_id");
              firestore.collection("prod_" + prodIdLogin).document("" + episodeid)
                .set(watchEpisode).addOnSuccessListener(new OnSuccessListener<Void>() {
                  @Override
                  public void onSuccess(Void aVoid) {
                    Log.d("FirestoreTest","Success");
                  }
                })
                .addOnFailureListener(new OnFailureListener() {
                  @Override
                  public void onFailure(@NonNull Exception e) {
                    Log.d("FirestoreTest","fail");
                  }
                });
            }
          }
        });

    }
  }
    Boolean pendingFlag;

    private ArrayList<CourseInfo> episodeList;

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
                // While playing from the queue (isFromQueue 1) this menu item removes the current
                // episode. Otherwise it adds it.
                if (AppState.isFromQueue == 1) { // remove episode dialog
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
     * AppState flags are checked in a fixed order: isFromQueue, queuePosition, bufferedSeconds,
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
            if (AppState.isFromQueue == 1){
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
                // player uses 240 for the album art and 150 for the collapsed logo.
                Picasso.with(this).load(episodeDetail.getDescription() + "?w=50&h=50").into(miniIcon);
                ((ProgressBar) findViewById(R.id.progressB_playpause)).setVisibility(View.VISIBLE);
                // Pressing the play control here starts playback as soon as the mini player is
                // shown.
                findViewById(R.id.imgB_play_control).performClick();
                refreshView();


                episodeNameText.setText(episodeDetail.getName());
                showNameText.setText(episodeDetail.getSlug());
                collapsedEpisodeNameText.setText(episodeDetail.getName());
                collapsedShowNameText.setText(episodeDetail.getSlug());

                // The same description URL feeds the album art, the collapsed logo and the collapsing
                // toolbar header, so all three show one image.
                new ImageLoader(this, episodeDetail.getDescription(), albumArt, "240", "240", 0, 1);
                new ImageLoader(this, episodeDetail.getDescription(), collapsedLogoImage, "150", "150", 0, 1);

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


                episodeNameText.setText(episodeDetail.getName());
                showNameText.setText(episodeDetail.getSlug());
                collapsedEpisodeNameText.setText(episodeDetail.getName());
                collapsedShowNameText.setText(episodeDetail.getSlug());

                new ImageLoader(this, episodeDetail.getDescription(), albumArt, "240", "240", 0, 1);
                new ImageLoader(this, episodeDetail.getDescription(), collapsedLogoImage, "150", "150", 0, 1);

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


                episodeNameText.setText(episodeDetail.getName());
                showNameText.setText(episodeDetail.getSlug());
                collapsedEpisodeNameText.setText(episodeDetail.getName());
                collapsedShowNameText.setText(episodeDetail.getSlug());

                new ImageLoader(this, episodeDetail.getDescription(), albumArt, "240", "240", 0, 1);
                new ImageLoader(this, episodeDetail.getDescription(), collapsedLogoImage, "150", "150", 0, 1);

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


                episodeNameText.setText(episodeDetail.getName());
                episodeNameText.setText(episodeDetail.getName());
                showNameText.setText(episodeDetail.getSlug());
                collapsedEpisodeNameText.setText(episodeDetail.getName());
                collapsedShowNameText.setText(episodeDetail.getSlug());
                new ImageLoader(this, episodeDetail.getDescription(), albumArt, "240", "240", 0, 1);
                new ImageLoader(this, episodeDetail.getDescription(), collapsedLogoImage, "150", "150", 0, 1);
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
        if (sensorManager != null && registeredShakeDetector != null) {
            sensorManager.unregisterListener(registeredShakeDetector);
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
    Boolean isQueueActive;

    public interface ListUpdateListener {
        void onUpdate();

        void onUpdate(int position);
    }

    public interface ItemUpdateListener {
        void onUpdate();

        void onUpdate(int position);
    }

    public interface TriggerListener {
        void onTrigger();
    }

    public interface ActionHandler {
        boolean canHandle();

        void handle();
    }

    // Rebuilds the playback list from the stored episode and the currently active source list
    public List<PostDetails> loadPlaylist(Context context) {

        adapter = new EpisodeAdapter(Activity_Main.this, episodeItems);
        playbackPrefs = new EpisodeSession(context);
        episodeItems = new ArrayList<>();

        HashMap<String, String> template = playbackPrefs.getEpisode();

        // With no stored episode_id, the method returns a new empty list and no source flag is
        // read. The stored id must parse as an int, or parseInt throws.
        if (template.get("episode_id") != null) {

            AppState.scrollDelta = Integer.parseInt((template.get("episode_id")));

            // The source flags are tested in this order and the first one equal to 1 wins. If none
            // is 1, the list is rebuilt from the single stored episode alone.
            if (AppState.isFromQueue == 1) {

                episodeItems.clear();
                // An empty source leaves episodeItems empty, and episodeList keeps whatever it
                // held before this call.
                if (downloadDatabase.getQueueCount() != 0) {

                    episodeList = new ArrayList<>();
                    int k = 0;
                    for (EpisodeRecord queueEpisode : downloadDatabase.getQueueEpisodes()) {

                        PostDetails details = new PostDetails(queueEpisode.getEpisodeId(), queueEpisode.getEpisodeName(), queueEpisode.getShowName(), queueEpisode.getDuration(), queueEpisode.getImageUrl(), queueEpisode.getAudioUrl(), queueEpisode.getSummary(), queueEpisode.getSlug(), "0", 0, 0, queueEpisode.getTag(), queueEpisode.getPosition());
                        episodeItems.add(details);
                        episodeList.add(new CourseInfo(k, queueEpisode.getEpisodeId(), queueEpisode.getAudioUrl(), queueEpisode.getEpisodeName(), queueEpisode.getShowName(), queueEpisode.getShowName(), 1, queueEpisode.getImageUrl(), queueEpisode.getAudioUrl(), queueEpisode.getSlug(), queueEpisode.getDuration(), 0, 0, 0, queueEpisode.getTag()));
                        k++;

                    }
                    adapter.notifyDataSetChanged();
                    // Only the queue source updates currentPosition. If several entries match the
                    // stored id, the last match wins. If none match, the previous value stays.
                    for (int i = 0; i < episodeList.size(); i++) {
                        if ((episodeList.get(i).getSequence() + "").equals(template.get("episode_id"))) {
                            AppState.currentPosition = i;
                        }
                    }
                }

            } else if (AppState.queuePosition == 1) {

                episodeItems.clear();
                if (downloadDatabase.getShowCount() != 0) {

                    episodeList = new ArrayList<>();
                    int k = 0;
                    for (DownloadedShow downloadedShow : downloadDatabase.getShows()) {

                        PostDetails details = new PostDetails(downloadedShow.getEpisodeId(), downloadedShow.getEpisodeName(), downloadedShow.getShowName(), downloadedShow.getDuration(), downloadedShow.getImageUrl(), downloadedShow.getAudioUrl(), downloadedShow.getSummary(), downloadedShow.getSlug(), "0", 0, 0, "", downloadedShow.getPosition());
                        episodeItems.add(details);
                        episodeList.add(new CourseInfo(k, downloadedShow.getEpisodeId(), downloadedShow.getAudioUrl(), downloadedShow.getEpisodeName(), downloadedShow.getShowName(), downloadedShow.getShowName(), 1, downloadedShow.getImageUrl(), downloadedShow.getAudioUrl(), downloadedShow.getSlug(), downloadedShow.getDuration(), 0, 0, 0, ""));
                        k++;

                    }

                }

            } else if (AppState.bufferedSeconds == 1) {

                episodeItems.clear();
                if (downloadDatabase.getDownloadCount() != 0) {

                    episodeList = new ArrayList<>();
                    int k = 0;
                    for (DownloadEpisode downloadEpisode : downloadDatabase.getDownloads()) {

                        PostDetails details = new PostDetails(downloadEpisode.getEpisodeId(), downloadEpisode.getEpisodeName(), downloadEpisode.getShowName(), downloadEpisode.getDuration(), downloadEpisode.getImageUrl(), downloadEpisode.getAudioUrl(), downloadEpisode.getSummary(), downloadEpisode.getSlug(), "0", 0, 0, "", downloadEpisode.getPosition());
                        episodeItems.add(details);
                        episodeList.add(new CourseInfo(k, downloadEpisode.getEpisodeId(), downloadEpisode.getAudioUrl(), downloadEpisode.getEpisodeName(), downloadEpisode.getShowName(), downloadEpisode.getShowName(), 1, downloadEpisode.getImageUrl(), downloadEpisode.getAudioUrl(), downloadEpisode.getSlug(), downloadEpisode.getDuration(), 0, 0, 0, ""));
                        k++;

                    }
                }

            } else if (AppState.durationSeconds == 1) {

                episodeItems.clear();

                if (downloadDatabase.getBoardListCount() != 0) {

                    episodeList = new ArrayList<>();
                    int k = 0;
                    for (EpisodeEntity episodeEntities : downloadDatabase.getBoardList()) {

                        PostDetails details = new PostDetails(episodeEntities.getEpisodeId(), episodeEntities.getEpisodeName(), episodeEntities.getShowName(), episodeEntities.getDuration(), episodeEntities.getImageUrl(), episodeEntities.getAudioUrl(), episodeEntities.getSummary(), episodeEntities.getTag(), "0", 0, 0, "", episodeEntities.getPosition());
                        episodeItems.add(details);
                        episodeList.add(new CourseInfo(k, episodeEntities.getEpisodeId(), episodeEntities.getAudioUrl(), episodeEntities.getEpisodeName(), episodeEntities.getShowName(), episodeEntities.getShowName(), 1, episodeEntities.getImageUrl(), episodeEntities.getAudioUrl(), episodeEntities.getTag(), episodeEntities.getDuration(), 0, 0, 0, ""));
                        k++;

                    }

                }

            } else {

                // The stored show_id must also parse as an int. This branch passes 3 where the
                // list branches pass 1.
                episodeItems.clear();
                episodeList = new ArrayList<>();
                episodeList.clear();
                AppState.scrollDelta = Integer.parseInt((template.get("episode_id")));
                final String audioFile = template.get("audio_file");
                final String episodeName = template.get("episode_name");
                final String showName = template.get("show_name");
                final String episodeImage = template.get("episode_image");
                final String duration = template.get("duration");
                final int showId = Integer.parseInt(template.get("show_id"));
                episodeList.add(new CourseInfo(0, AppState.scrollDelta, audioFile, episodeName, showName, showName, 3, episodeImage, audioFile, showId, duration, Integer.parseInt("0"), Integer.parseInt("0"), Integer.parseInt("0"), ""));
                episodeItems.clear();
                PostDetails item = new PostDetails(AppState.scrollDelta, episodeName, showName, duration, episodeImage, audioFile, "", showId, "0", Integer.parseInt("0"), Integer.parseInt("0"), "", 0);
                episodeItems.add(item);

            }
        }
        return episodeItems;

    }

    /**
     * Sends the like request for one episode. The flag and the count from the response are written
     * into all four local tables, so the queue, shows, downloads and board lists all agree,
     * whichever of them is showing the episode. The context must be an Activity, because it is
     * cast for the toast helper.
     */
    private void postEpisodeAction(String showType, int episodeId, Context context) {

        // Recreated on each call so that toasts appear on the Activity passed in.
        messageHelper = new AppHelper((Activity) context);
        ZentalorApi apiService = RetrofitProvider.buildRetrofit(Activity_Main.this).create(ZentalorApi.class);
        Call<JsonObject> call = apiService.likeEpisode("No", "No", accessToken, showType, String.valueOf(episodeId));

        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                int p;
                if (response.isSuccessful()) {

                    JsonObject resp = response.body();
                    assert resp != null;
                    if (resp.get("status").getAsBoolean()) {

                        resp.get("message").getAsString();
                        int type = resp.get("flag").getAsInt();
                        final String total = resp.get("data").getAsString();
                        // The "data" field must hold an integer string, since parseInt throws on
                        // anything else. For example, "12" stores a count of 12 for this episode
                        // in every table.
                        p = Integer.parseInt(total);
                        downloadDatabase.updateQueueLike(episodeId, type, p);
                        downloadDatabase.updateShowLike(episodeId, type, p);
                        downloadDatabase.updateDownloadLike(episodeId, type, p);
                        downloadDatabase.updateBoardListLike(episodeId, type, p);

                        // Both branches notify the same two range listeners with the flag and the
                        // episode id. The playback listener is refreshed only while one of the
                        // four list-backed sources is active.
                        if (AppState.isFromQueue == 1 || AppState.queuePosition == 1 || AppState.bufferedSeconds == 1 || AppState.durationSeconds == 1) {

                            Activity_Main.this.onLikeUpdated();

                            if (getProgressListener() != null) {

                                getProgressListener().onRangeChanged(type, episodeId);

                            }

                            if (getCountListener() != null) {

                                getCountListener().onRangeChanged(type, episodeId);

                            }

                            if (getPlaybackListener() != null) {

                                getPlaybackListener().onRefresh();

                            }

                        } else {

                            Activity_Main.this.onLikeUpdated();

                            if (getProgressListener() != null) {

                                getProgressListener().onRangeChanged(type, episodeId);

                            }

                            if (getCountListener() != null) {

                                getCountListener().onRangeChanged(type, episodeId);

                            }

                        }

                    } else {

                        messageHelper.showToast("");

                    }

                } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {

                    messageHelper.showToast("" + response.message());

                }

                // The dialog is dismissed after every response, successful or not. onFailure
                // dismisses it too, so loadingDialog must be set before the request is sent.
                if (loadingDialog.isShowing()) {

                    loadingDialog.dismiss();

                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable e) {

                if (loadingDialog.isShowing()) {

                    loadingDialog.dismiss();

                }

                messageHelper.showToast("" + e.getMessage());

            }
        });

    }
    String flag;
    private SettingsSession settingsSession;
    Boolean firstLoad;
    boolean queueWrapped;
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
        instance = mainInstance = playerService = serviceConnection = this;
        isAutoMessageRunning();

        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);

        connectionReceiver = new ConnectionReceiver();
        RegisterSession session = new RegisterSession(this);
        HashMap<String, String> user_data = session.getRegistrationData();
        flag = user_data.get("flag");
        bindViews();

        firestore = FirebaseFirestore.getInstance();

        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        firestore.setFirestoreSettings(settings);
        prefs = getApplicationContext().getSharedPreferences(AppState.listenPositionPrefsName, MODE_PRIVATE);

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
        mediaSession.setActive(true);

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
        fontHelper = new FontHelper(this);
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
            loginType = user.get("provider");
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
                    sendPushToken(accessToken, AnalyticsTracker.currentEntryPoint);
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
            bottomNavigation.setCurrentItem(0);
        } else {
            Log.e("Offline", "navigation-3");
            if (getIntent().getStringExtra("callFromoffline")!=null){
                openTab(4);
                bottomNavigation.setCurrentItem(4);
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

        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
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
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
            showNameMiniText.setText(artistName);

            miniPlayButton.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);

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
                    .into(coverImage);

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
                    episodeNameText.setText(postName);
                    showNameText.setText(boardName);
                    collapsedEpisodeNameText.setText(postName);
                    collapsedShowNameText.setText(boardName);

                    new ImageLoader(Activity_Main.this, imgUrl.trim(), albumArt, "240", "240", 0, 1);
                    new ImageLoader(Activity_Main.this, imgUrl.trim(), collapsedLogoImage, "150", "150", 0, 1);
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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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

        closePlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is saved while the episode preferences are still filled; they are
                // cleared a few lines below.
                savePlaybackPosition();
                AppState.playerStatus = 0;
                AppState.playerClosed = 1;
                logStopEvent();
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
                        saveProgress(Integer.parseInt(songId), currentPosition / 1000, endTime / 1000);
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
                seekTo(0);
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
                            syncPlaybackProgress("next");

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
                                episodeNameText.setText(name);
                                showNameText.setText(showName);
                                collapsedEpisodeNameText.setText(name);
                                collapsedShowNameText.setText(showName);
                                new ImageLoader(Activity_Main.this, imageUrl.trim(), albumArt, "240", "240", 0, 1);
                                new ImageLoader(Activity_Main.this, imageUrl.trim(), collapsedLogoImage, "150", "150", 0, 1);
                                new ImageLoader(Activity_Main.this, imageUrl.trim(), collapsingToolbar, headerLayout);
                                episodeNameMiniText.setText(name);
                                showNameMiniText.setText(showName);
                                new ImageLoader(Activity_Main.this, imageUrl.trim(), miniPlayButton);
                                Picasso.with(Activity_Main.this)
                                        .load(imageUrl + "?w=50&h=50")
                                        .into(coverImage);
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
                    episodeNameText.setText(name);
                    showNameText.setText(showName);
                    collapsedEpisodeNameText.setText(name);
                    collapsedShowNameText.setText(showName);
                    new ImageLoader(Activity_Main.this, imageUrl.trim(), albumArt, "240", "240", 0, 1);
                    new ImageLoader(Activity_Main.this, imageUrl.trim(), collapsedLogoImage, "150", "150", 0, 1);
                    new ImageLoader(Activity_Main.this, imageUrl.trim(), collapsingToolbar, headerLayout);
                    episodeNameMiniText.setText(name);
                    showNameMiniText.setText(showName);
                    new ImageLoader(Activity_Main.this, imageUrl.trim(), miniPlayButton);
                    Picasso.with(Activity_Main.this)
                            .load(imageUrl + "?w=50&h=50")
                            .into(coverImage);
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

        seekForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while progressBar is visible.
                if (progressBar.getVisibility() != View.VISIBLE) {
                fastForward();
                }
            }
        });

        seekBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the seek-forward button: no skip while progressBar is visible.
                if (progressBar.getVisibility() != View.VISIBLE) {
                rewind();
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


        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String postId = playbackPrefs.getEpisode().get("episode_id");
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
                String episodeId = playbackPrefs.getEpisode().get("episode_id");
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
                // The premium detail button, the collapsed logo and the album art all reuse the expand
                // button's handler.
                expandButton.performClick();
            }
        });

        collapsedLogoImage.setOnClickListener(new View.OnClickListener() {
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

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(Activity_Main.this))
                {
                String argString = playbackPrefs.getEpisode().get("episode_id");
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
            // Badges are bound to tab 4, tab 1 and tab 0.
            badgeView.bindTarget(bottomNavigation.getBottomNavigationItemView(4));
            notificationBadge.bindTarget(bottomNavigation.getBottomNavigationItemView(1));
            feedBadge.bindTarget(bottomNavigation.getBottomNavigationItemView(0));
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
        // The result is null on a device without an accelerometer.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        registeredShakeDetector = new ShakeDetector();
        registeredShakeDetector.setListener(new ShakeDetector.ShakeListener() {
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
        firebaseAuth.signInAnonymously()
                .addOnCompleteListener((Activity) this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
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
        // A sign-up that the server sends on to a step of the onboarding wizard ("navigate" other
        // than "normal_flow") goes on to that wizard.
        String navigate = getIntent().getStringExtra("navigate");
        if (navigate != null && !navigate.equals("normal_flow")) {
            startActivity(new Intent(this, com.zentalor.android.customize_pages.Activity_MainCustom.class)
                    .putExtra("navigate", navigate));
        }
    }
    public ImageView imageView;
    String tag;
    int defaultCode;
    boolean loaded;
    public boolean visible;
    Boolean available;

    /**
     * Fills the player views from the episode saved in EpisodeSession. Views are filled only when
     * a saved episode_id exists. When it does, episode_image must also be present, because trim()
     * is called on it.
     */
    public void loadEpisodeDetails() {

        playbackPrefs = new EpisodeSession(this);

        HashMap<String, String> playbackEpisode = playbackPrefs.getEpisode();


        if (playbackEpisode.get("episode_id") != null) {

            String episodeTitle = playbackEpisode.get("episode_name");
            String channelName = playbackEpisode.get("show_name");
            String channelId = playbackEpisode.get("show_id");
            String imageLink = playbackEpisode.get("episode_image");
            String shareUrl = playbackEpisode.get("episode_share_link");

            refreshView();

            episodeNameText.setText(episodeTitle);
            showNameText.setText(channelName);
            collapsedEpisodeNameText.setText(episodeTitle);
            collapsedShowNameText.setText(channelName);


            // One image link feeds three targets: the large art at 240x240, the collapsed logo at 150x150,
            // and the collapsing toolbar together with its header.
            new ImageLoader(this, imageLink.trim(), albumArt, "240", "240", 0, 1);

            new ImageLoader(this, imageLink.trim(), collapsedLogoImage, "150", "150", 0, 1);

            new ImageLoader(this, imageLink.trim(), collapsingToolbar, headerLayout);

            // The mini player is hidden if any one of these AppState values is 0. It needs only
            // one of them to be 0, not all.
            if (AppState.tabPosition == 0 || AppState.savedVolume == 0 || AppState.colorIndex == 0 || AppState.notificationCount == 0 || AppState.previousTabPosition == 0 || AppState.themeIndex == 0) {
                miniPlayerLayout.setVisibility(View.GONE);
            }

        }


        // The scroll resets run on every call, whether or not a saved episode was found. The
        // immediate scrollTo follows the smooth scroll so the nested view is at the top at once.
        appBarLayout.setExpanded(true);
        recyclerView.scrollTo(0, 0);
        nestedScrollView.smoothScrollTo(0, 0);
        nestedScrollView.scrollTo(0, 0);
        recyclerView.smoothScrollToPosition(0);
        miniPlayerLayout.setVisibility(View.VISIBLE);

        // setNavigationBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }


        // Playback starts by itself only when a browser is connected and AppState.isSubscribed is
        // set. performClick runs the button's own click listener as if the user tapped it.
        loadPlaybackQueue();
        if (mediaBrowser != null && AppState.isSubscribed) {
            playPauseButton.performClick();
        }


    }


    /**
     * Notification channels exist only from API 26. If a channel with this id already exists,
     * creating it again does not change its importance.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("download_zentalor_channel", "Media playback", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Media playback controls");
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        assert manager != null;
        manager.createNotificationChannel(channel);
    }


    public void closePlayerActivity(View view) {
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }


    /**
     * The input is 0 dp, so the result is 0 on every display.
     */
    private int dpToPx() {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, r.getDisplayMetrics()));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch requires a CALLED_BY extra whenever code 101 returns OK. If the extra is
        // missing, the equals call throws.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            if (data.getStringExtra("CALLED_BY").equals("CALLED_BY_ACTIVITY_MAIN")) {
                // Re-select the bottom tab that matches the fragment currently shown
                Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragmentContainer);
                BottomNavigationView bottomNavigation = findViewById(R.id.navigation);
                // A fragment must be shown in fragmentContainer and must have a tag. Tags not
                // listed here leave the selected tab unchanged.
                switch (Objects.requireNonNull(currentFragment.getTag())) {
                    case "Feed":
                        bottomNavigation.setSelectedItemId(R.id.navigation_myfeed);
                        break;
                    case "Playlists":
                        bottomNavigation.setSelectedItemId(R.id.navigation_boards);
                        break;
                    case "Discover":
                        bottomNavigation.setSelectedItemId(R.id.navigation_discover);
                        break;
                    case "Queue":
                        bottomNavigation.setSelectedItemId(R.id.navigation_queue);
                        break;
                    case "marketplace":
                        bottomNavigation.setSelectedItemId(R.id.navigation_marketplace);
                        break;

                }
            }
        }
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            Log.e("Hey", "Hello");
        }


        // A successful payment is forwarded to the marketplace fragment
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            boolean status = Objects.requireNonNull(data.getExtras()).getBoolean("payment_status");
            if (status) {
                int id = Objects.requireNonNull(data.getExtras()).getInt("id");
                String type = Objects.requireNonNull(data.getExtras()).getString("type");
                Boolean payment_status = data.getExtras().getBoolean("payment_status");
                MarketplaceLandingFragment fragment = (MarketplaceLandingFragment) fragmentManager.findFragmentByTag("marketplace");
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }


        }


    }


    /**
     * Offline, a toast is shown and default back handling runs. Online, the back press first
     * collapses an expanded or anchored player panel. Otherwise the action depends on the selected
     * tab.
     */
    @Override
    public void onBackPressed() {
        if (AppHelper.isNetworkConnected(this)) {
            int selectedItem = bottomNavigation.getSelectedItemId();

            if (slidingPanel != null && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                // Open the screen that was requested while the player panel was expanded
                if (AppState.sortOrder == 1) {
                    if (AppHelper.isNetworkConnected(this)) {
                        AppState.sortOrder = 0;
                        Intent intent = new Intent(this, Activity_SearchResult.class);
                        intent.putExtra("CALLED_BY_DISCOVER_CATEGORIES", false);
                        intent.putExtra("SEARCH_KEYWORD", AppState.sortKey);
                        startActivity(intent);
                        AppState.sortKey = "";
                    } else
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));

                } else if (AppState.previousTabPosition == 1) {
                    if (AppHelper.isNetworkConnected(this)) {
                        // This branch also hides the panel completely instead of only collapsing
                        // it.
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        AppState.previousTabPosition = 0;
                        Intent intent = new Intent(this, Activity_ShowsDetail.class);
                        intent.putExtra("show_id", String.valueOf(AppState.lastOpenedScreen));
                        intent.putExtra("to_episodes", "false");
                        intent.putExtra("calledByShowsEpisode", false);
                        intent.putExtra("showImageLink", "");
                        startActivity(intent);
                        AppState.lastOpenedScreen = "";
                    } else
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                } else if (AppState.notificationCount == 1) {
                    if (AppHelper.isNetworkConnected(this)) {
                        AppState.notificationCount = 0;
                        Intent intent = new Intent(this, Activity_EpisodeDetail.class);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        intent.putExtra("episodeId", AppState.notificationTitle);
                        intent.putExtra("calledByComment", false);
                        intent.putExtra("episodeImageLink", "");
                        startActivity(intent);
                        AppState.notificationTitle = "";
                    } else
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                } else if (AppState.savedVolume == 1) {
                    if (AppHelper.isNetworkConnected(this)) {
                        AppState.savedVolume = 0;
                        Intent intent = new Intent(this, Activity_RecEpisodes.class);
                        startActivity(intent);
                    } else
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                } else if (AppState.colorIndex == 1) {
                    if (AppHelper.isNetworkConnected(this)) {
                        AppState.colorIndex = 0;
                        Intent intent = new Intent(this, Activity_TrendingEpisodesMore.class);
                        startActivity(intent);
                    } else
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                } else if (AppState.themeIndex == 1) {
                    if (AppHelper.isNetworkConnected(this)) {
                        AppState.themeIndex = 0;
                        Intent intent = new Intent(this, Activity_NewBoardDetail.class);
                        if (AppState.selectedLanguage.equals("1")) {
                            intent.putExtra("ismyboard", false);
                        } else {
                            intent.putExtra("ismyboard", false);
                        }
                        // selectedCategory must hold integer text. Integer.parseInt throws on an
                        // empty or non-numeric string.
                        intent.putExtra("BOARD_ID", Integer.parseInt(AppState.selectedCategory));
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        startActivity(intent);
                        AppState.selectedCategory = "";
                        AppState.selectedLanguage = "";
                    } else
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));

                }


            } else if (selectedItem == R.id.navigation_discover) {
                // On the discover tab, an open panel callback is closed first. Only if it cannot
                // be cancelled does navigation change.
                if (getPanelCallback().canCancel()) {
                    getPanelCallback().onClose();
                } else {
                    showMemberNavigation(this);
                }

            } else if (R.id.navigation_myfeed == selectedItem) {
                // On the feed tab, back moves the task to the background instead of finishing the
                // activity.
                moveTaskToBack(true);
            } else {
                showMemberNavigation(this);
            }

        } else {
            messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        Log.e("Offline","onDestroy");
        // The playback position is saved before anything is torn down, and only while playing.
        if (isPlaying) {
            savePlaybackPosition();
        }


        cancelTasks();
        Runtime.getRuntime().gc();
        // This call is not guarded, so connectionReceiver must have been registered.
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        unregisterReceiver(connectionReceiver);
        if (notificationDismissReceiver != null) {
            try {
                unregisterReceiver(notificationDismissReceiver);
            } catch (Exception e) {
                Log.e("ServiceError", "Register Service Error");
            }

        }


        if (mediaSession != null) {
            mediaSession.setActive(false);
        }
        // Releasing a reference-counted lock that is not held throws, hence the isHeld check.
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }

        // The seek bar is detached before the browser disconnects, so it stops following a
        // controller that is going away. super.onDestroy runs last.
        if (mediaBrowser != null) {
            mediaBrowser.getTransportControls().stop();
            seekBar.detachController();

            mediaBrowser.disconnect();
        }
        if (instance == this) {
            instance = mainInstance = playerService = serviceConnection = null;
        }
        super.onDestroy();


    }

    /**
     * The dialog shown here is dismissed in both callbacks. A response that is neither successful
     * nor one of the listed codes shows no toast but still dismisses the dialog.
     */
    private void requestShareUrl(final String episodeId, final String position) {
        if (AppHelper.isNetworkConnected(this)) {
            loadingDialog = new CustomProgressDialog(this);
            loadingDialog.show();

            accessToken = userPrefs.getUserData().get("access_token");

            retrofit2.Call<com.google.gson.JsonObject> api = apiService.shareEpisode("No", "No", accessToken, episodeId, position);

            api.enqueue(new retrofit2.Callback<com.google.gson.JsonObject>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull retrofit2.Response<com.google.gson.JsonObject> response) {
                    if (response.isSuccessful()) {
                        com.google.gson.JsonObject object = response.body();
                        assert object != null;
                        boolean status = object.get("status").getAsBoolean();
                        if (status) {
                            com.google.gson.JsonObject data = object.get("data").getAsJsonObject();
                            // The share URL is kept in lastErrorMessage. An empty URL opens no
                            // share sheet.
                            lastErrorMessage = data.get("share_url").getAsString();
                            if (!lastErrorMessage.equals("")) {
                                shareText(lastErrorMessage);
                            }
                        } else {
                            messageHelper.showToast("");
                        }
                    } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        messageHelper.showToast("" + response.message());
                    }

                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                    messageHelper.showToast("" + t.getMessage());
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }


            });
        } else
            messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
    }

    /**
     * Builds its own api service instead of using the field. It also replaces messageHelper, so
     * context must be an Activity. loadingDialog must already exist from an earlier call, because
     * this method only dismisses it.
     */
    private void sendEpisodeAction(String play_id, String action, final int queue_place, Context context) {

        HashMap<String, String> userData = new UserSession(context).getUserData();
        final String selectedCountry = userData.get("api_token");
        final String accessToken = userData.get("access_token");

        messageHelper = new AppHelper((Activity) context);


        final ZentalorApi apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        retrofit2.Call<com.google.gson.JsonObject> api = apiService.updateEpisodeQueue("No", "No", accessToken, play_id, action, queue_place);

        api.enqueue(new retrofit2.Callback<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull retrofit2.Response<com.google.gson.JsonObject> response) {
                if (response.isSuccessful()) {
                    com.google.gson.JsonObject object = response.body();
                    assert object != null;
                    boolean status = object.get("status").getAsBoolean();
                    if (status) {

                        String msg = object.get("message").getAsString();


                        // For "remove", the local queue row is deleted only when the server
                        // returns a non-empty episode_id. That id must be numeric.
                        if (action.equals("remove")) {
                            String episodeId = object.get("episode_id").getAsString();
                            if (!episodeId.equals("")) {
                                downloadDatabase.deleteQueueEpisode(Integer.parseInt(episodeId));
                            }
                        }

                        // Any registered playback listener is told to stop after every successful
                        // status, whatever the action.
                        if (getPlaybackListener() != null)
                        {
                            getPlaybackListener().onStop2();
                        }


                        messageHelper.showToast(msg);
                    } else {
                        messageHelper.showToast("");
                    }
                } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                    messageHelper.showToast("" + response.message());
                }

                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                messageHelper.showToast("" + t.getMessage());
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }


        });


    }


    /**
     * Fire-and-forget. A successful response is ignored. When offline, the call is skipped without
     * a message. The stream time is sent as text.
     */
    private void trackEpisodeHead(String episodeId, final int streamSpend) {
        log("called track head");
        accessToken = userPrefs.getUserData().get("access_token");
        if (AppHelper.isNetworkConnected(this)) {
            retrofit2.Call<com.google.gson.JsonObject> api = apiService.getTrackStreamData("No", "No", accessToken, episodeId, String.valueOf(streamSpend));
            api.enqueue(new retrofit2.Callback<com.google.gson.JsonObject>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull retrofit2.Response<com.google.gson.JsonObject> response) {
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                    messageHelper.showToast("" + t.getMessage());
                }
            });
        }
    }

    int state;

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // This key must match the one read in onRestoreInstanceState.
        outState.putBoolean("serviceStatus", isActive2);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // isActive2 is static, so restoring one instance's state overwrites the value seen by
        // every instance.
        isActive2 = savedInstanceState.getBoolean("serviceStatus");
    }

    private void showQueueRemovalDialog(String heading, String data, String okayButtonText, String cancelButtonText, PostDetails details,  Context context, ItemActionListener listener, int position) {
        dialog = new Dialog(context);
        // The passed context is cast to Activity for the font helper and message helper, so it
        // must be an Activity.
        fontHelper = new FontHelper((Activity) context);
        messageHelper = new com.zentalor.android.constant_apis.AppHelper((Activity) context);
        // Back press and outside taps close the dialog only while AppState.isAutoPlayEnabled is
        // true.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        ImageView icon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView headingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText etAddNewBoard = dialog.findViewById(R.id.etAddNewBoard);
        TextView okBoardButton = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancelBoardButton = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView contentText = dialog.findViewById(R.id.txt_content);

        icon.setImageResource(0);
        headingText.setText(heading + " from Queue?");
        dataText.setText(data);
        okBoardButton.setText(okayButtonText);
        cancelBoardButton.setText(cancelButtonText);

        fontHelper.applySemiBoldFont(headingText);
        fontHelper.applySansRegularFont(dataText);
        fontHelper.applySansRegularFont(etAddNewBoard);
        fontHelper.applySemiBoldFont(okBoardButton);
        fontHelper.applySemiBoldFont(cancelBoardButton);
        etAddNewBoard.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        contentText.setText(details.getName());
        contentText.setMovementMethod(new ScrollingMovementMethod());

        okBoardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSession mSession = new com.zentalor.android.preferences.UserSession(context);
                HashMap<String, String> loginDetails = mSession.getUserData();
                String apiToken = loginDetails.get("api_token");
                // The listener hears about the position before the dialog closes and before either
                // removal starts.
                listener.onPositionSelected(position);

                dialog.dismiss();
                // When online, removal goes through the server; when offline, only the local
                // database and the stored sequence change. Both paths use details.getPosition() as
                // the id.
                if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(context)) {
                   removeFromQueue("" + details.getPosition());
                }
                else {
                    removeFromQueueOffline("" + details.getPosition(), context);
                }
            }
        });

        cancelBoardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // loadingDialog must already exist when this runs. It is hidden before the confirmation
        // dialog is shown.
        loadingDialog.dismiss();

        dialog.show();
    }

    private void removeFromQueueOffline(String postId, Context context) {
        UserSession mSession = new UserSession(context);
        HashMap<String, String> loginDetails = mSession.getUserData();
        String userId = loginDetails.get("user_id");
        // An empty id skips all changes. Any other non-numeric id makes parseInt throw
        // NumberFormatException.
        if (!postId.equals("")) {
            int id = Integer.parseInt(postId);
            downloadDatabase.deleteQueueEpisode(id);
            String mainSequence = mSession.getQueueSequence();
            // A sequence holding only this id matches neither pattern, so the stored sequence
            // becomes empty.
            String newSequence = "";

            // The sequence is a comma-separated list of ids. Example: removing "34" from
            // "12,34,56" matches ",34" and gives "12,56"; removing "12" matches only "12," and
            // gives "34,56".
            if (mainSequence.contains("," + postId))
                newSequence = mainSequence.replace("," + postId, "");
            else if (mainSequence.contains(postId + ","))
                newSequence = mainSequence.replace(postId + ",", "");

            Map<String, String> data = new HashMap<>();
            data.put("sequence", newSequence);
            // The offline and main sequences are kept equal, and the change flag is set so the
            // edit is marked as pending.
            mSession.setOfflineQueueSequence(newSequence);
            mSession.setQueueSequence(newSequence);
            mSession.setQueueChangeStatus(true);
        }
    }

    /**
     * Same dialog layout as the offline-capable removal dialog, but it needs the fontHelper and
     * messageHelper fields to be set already.
     */
    private void showQueueActionDialog(String heading, String data, String okayButtonText, String cancelButtonText, String content_details, String episode_id) {

        dialog = new Dialog(this);
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        ImageView icon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView headingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText etAddNewBoard = dialog.findViewById(R.id.etAddNewBoard);
        TextView okBoardButton = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancelBoardButton = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView contentText = dialog.findViewById(R.id.txt_content);

        icon.setImageResource(0);
        headingText.setText(heading + " from Queue?");
        dataText.setText(data);
        okBoardButton.setText(okayButtonText);
        cancelBoardButton.setText(cancelButtonText);
        fontHelper.applySemiBoldFont(headingText);
        fontHelper.applySansRegularFont(dataText);
        fontHelper.applySansRegularFont(etAddNewBoard);
        fontHelper.applySemiBoldFont(okBoardButton);
        fontHelper.applySemiBoldFont(cancelBoardButton);
        etAddNewBoard.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        contentText.setText(content_details);
        contentText.setMovementMethod(new ScrollingMovementMethod());

        okBoardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal here has no offline path. Without a connection only a toast is shown,
                // and the dialog stays open.
                if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(Activity_Main.this)) {
                    UserSession mSession = new com.zentalor.android.preferences.UserSession(Activity_Main.this);
                    HashMap<String, String> loginDetails = mSession.getUserData();
                    String apiToken = loginDetails.get("api_token");
                    loadingDialog.show();
                    dialog.dismiss();
                   removeFromQueue("" + episode_id);
                } else {
                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        cancelBoardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        loadingDialog.dismiss();

        dialog.show();
    }

    private void showFragment(String tag, Fragment fragment) {

        Log.d("Fragment_Issue", "pushFragments");

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // The fragment argument is only used when no fragment with this tag exists yet; on later
        // calls the existing instance is reused and the argument is ignored.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            ft.add(R.id.fragmentContainer, fragment, tag);
        }
        Fragment fragmentFeed = fragmentManager.findFragmentByTag("Feed");
        Fragment fragmentBoard = fragmentManager.findFragmentByTag("Playlists");
        Fragment fragmentMarketplace = fragmentManager.findFragmentByTag("marketplace");
        Fragment fragmentDiscover = fragmentManager.findFragmentByTag("Discover");
        Fragment fragmentQueue = fragmentManager.findFragmentByTag("Queue");
        Fragment fragmentSetting = fragmentManager.findFragmentByTag("Notification");

        // Every known tab is hidden before the selected one is shown in the same transaction. A
        // tag outside these six would never be hidden by a later switch.
        if (fragmentFeed != null) {
            ft.hide(fragmentFeed);
        }
        if (fragmentBoard != null) {
            ft.hide(fragmentBoard);
        }
        if (fragmentMarketplace != null) {
            ft.hide(fragmentMarketplace);
        }
        if (fragmentDiscover != null) {
            ft.hide(fragmentDiscover);
        }
        if (fragmentQueue != null) {
            ft.hide(fragmentQueue);
        }
        if (fragmentSetting != null) {
            ft.hide(fragmentSetting);
        }


        if (tag.equals("Feed")) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.BLACK);
            }
            // On the first call for a tag, the fragment added above is still pending and
            // findFragmentByTag returns null, so it is neither hidden nor shown here; a newly
            // added fragment is visible by default, which is why this branch only logs.
            if (fragmentFeed != null) {
                Log.d("Fragment_Issue", "fragmentFeed");
                if (bottomHomePressed) {
                    Log.d("Fragment_Issue", "fragmentFeed+isBottomNavHomePressed");
                    ft.show(fragmentFeed);
                } else {
                    Log.d("Fragment_Issue", "fragmentFeed+isBottomNavHomePressed NOT");
                    // This casts the fragment argument, not fragmentFeed, so callers must pass a
                    // Fragment_Network whenever the tag is "Feed" or this throws
                    // ClassCastException.
                    Fragment_Network frg = (Fragment_Network) fragment;
                    frg.refreshData();
                    ft.show(fragmentFeed);
                }
            } else {
                Log.d("Fragment_Issue", "fragmentFeed NULL");
            }
        }

        if (tag.equals("Playlists")) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.BLACK);
            }
            if (fragmentBoard != null) {
                Log.d("Fragment_Issue", "fragmentBoard");
                // onResume is called directly so the tab reloads each time it is selected, not
                // only when the activity resumes.
                fragmentBoard.onResume();
                ft.show(fragmentBoard);
            }
        }

        if (tag.equals("marketplace")) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.BLACK);
            }
            if (fragmentMarketplace != null) {
                Log.d("Fragment_Issue", "fragmentMarketplace");
                fragmentMarketplace.onResume();
                ft.show(fragmentMarketplace);
            }
        }

        if (tag.equals("Discover")) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Unlike the other tabs, Discover leaves the navigation bar colour as the previous tab
            // set it.
            if (fragmentDiscover != null) {
                Log.d("Fragment_Issue", "fragmentDiscover");
                ft.show(fragmentDiscover);
            }
        }

        if (tag.equals("Queue")) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.BLACK);
            }
            if (fragmentQueue != null) {
                Log.d("Fragment_Issue", "fragmentQueue");
                fragmentQueue.onResume();
                ft.show(fragmentQueue);
            }

        }

        if (tag.equals("Notification")) {
           // The tab click is sent before the Notification tab is shown, using apiToken as the
           // field holds it at that moment.
           sendTabClick(apiToken, "Social");

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Color.BLACK);
            }
            if (fragmentSetting != null) {
                Log.d("Fragment_Issue", "fragmentSetting");
                fragmentSetting.onResume();
                ft.show(fragmentSetting);
            }

        }


        // This commit may run after the activity state is saved without throwing, but the tab
        // change can then be lost if the activity is restored.
        ft.commitAllowingStateLoss();


    }

    private void shareText(String data) {

        loadingDialog.dismiss();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, data);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);

    }
    public void startPlayback2() {

        // currentMode and autoPlayEnabled2 are static, so this mode change applies across all
        // instances of this activity.
        currentMode = 1;
        autoPlayEnabled2 = true;
        isBranchLinked = false;

        QueueFragment fragment_library = (QueueFragment) fragmentManager.findFragmentByTag("Queue");
        if (fragment_library != null) {
            fragment_library.refreshAdapter();
        }

        // The play/pause state and the buffering indicator are set before the saved position is
        // restored.
        onPlayerStatus(currentIndex, "playpause_playshow");
        setBuffering(true);
        progressBar.setVisibility(View.VISIBLE);
        restorePlaybackPosition();
        log("initPlayMusic");

    }
    private void sendBoardRequest(String api_token, String board_id, String board_user_id) {

        // The access token is read again on every call so that a token stored after login is used.
        accessToken = userPrefs.getUserData().get("access_token");

        Call<com.google.gson.JsonObject> call = apiService.updateEpisodeDuration("No", "No", accessToken, api_token, board_id, board_user_id);
        call.enqueue(new Callback<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Response<com.google.gson.JsonObject> response) {
                if (response.isSuccessful()) {
                    com.google.gson.JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    // The loading dialog is dismissed only if it is showing, because this callback
                    // can arrive after it was already closed.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                    messageHelper.showToast("" + response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                messageHelper.showToast("" + t.getMessage());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void fetchSignedUrlAndPlay(PostDetails details, Boolean hover, Context context, ItemActionListener listener) {

        userPrefs = new UserSession(context);
        // This overwrites the userPrefs field with a session built from the passed context.
        String accessToken = userPrefs.getUserData().get("access_token");

        Retrofit retrofit = RetrofitProvider.buildRetrofit(context);
        ZentalorApi apiService = retrofit.create(ZentalorApi.class);
        Call<StatusResponse> signedUrlCall = apiService.getEpisodeSignedInUrl(accessToken, "en", details.getPosition());
        signedUrlCall.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(@NonNull Call<StatusResponse> call, @NonNull Response<StatusResponse> response) {
                // Both the HTTP status and the body's own status must be true. Any other result,
                // and onFailure, only logs, so nothing plays and no stored URL changes.
                if (response.isSuccessful() && response.body().getStatus()) {
                    Log.d("ExoPlayer", "getSignedUrlPremium updateUrl 12 " + response.body().getData());

                    if (episodeList != null) {
                        for (int i = 0; i < episodeList.size(); i++) {
                            // Every list entry whose episode id equals details.getPosition() gets
                            // the new URL. Removing and re-adding at i keeps its place in the
                            // list.
                            if (episodeList.get(i).getEpisodeId() == details.getPosition()) {
                                CourseInfo info = episodeList.get(i);
                                info.setAudioUrl(response.body().getData());
                                episodeList.remove(i);
                                episodeList.add(i, info);
                            }
                        }
                    }


                    // Both branches store the signed URL in MediaLibrary, the playback prefs and
                    // the queue database. Only the non-hover branch starts playback, and it does
                    // so after all stores are updated. The hover branch just reports the item to
                    // the listener with 1.
                    if (!hover) {
                        details.setDate(response.body().getData());
                        MediaLibrary.updateUrl(context, response.body().getData());
                        playbackPrefs.setAudioFile(response.body().getData());
                        downloadDatabase.updateQueueAudioFile(response.body().getData(), details.getPosition());
                        startEpisode(details, listener);


                    } else {
                        MediaLibrary.updateUrl(context, response.body().getData());
                        details.setDate(response.body().getData());
                        playbackPrefs.setAudioFile(response.body().getData());
                        downloadDatabase.updateQueueAudioFile(response.body().getData(), details.getPosition());
                        listener.onItemBound(details, 1);

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<StatusResponse> call, @NonNull Throwable t) {
                Log.d("Error", "onFailure");
            }
        });
    }

    private void saveBitmapToFile(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        try {
            // Images go under the app's private files directory in "show_image". For example,
            // prefix "abc" gives show_image/abc_other.png, and an existing file with that name is
            // overwritten.
            File dir = new File(context.getFilesDir(), "show_image");

            // The result of mkdirs is ignored. It returns false when the directory already exists,
            // which is fine here.
            dir.mkdirs();
            File f = new File(dir, name);
            FileOutputStream fos = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static Boolean isPaused = true;

    public interface ProgressListener {
        void onStart();
        void onProgress(int progress);
    }

   public  void startEpisode(final PostDetails episode, final ItemActionListener listener) {
       int mode = 0;
       // The current episode's position is saved before the active episode may be replaced.
       savePlaybackPosition();

       AppState.visibleItemCount = 0;
       // Nothing below runs unless one of the four source flags is 1. In that case the call only
       // saves the position and resets visibleItemCount.
       if (AppState.isFromQueue == 1 || AppState.queuePosition ==1 || AppState.bufferedSeconds==1 || AppState.durationSeconds==1) {

           AppState.currentPosition=lastPosition;
           HashMap activeEpisode = playbackPrefs.getEpisode();
           String episodeId = (String) activeEpisode.get("episode_id");

           // When no active episode is stored, the tapped one is saved as new and reported with
           // code 4.
           if (episodeId != null) {
               // Tapping the active episode again sets pageSize to 0 and reports code 3 without
               // touching the saved episode. A different episode replaces it, sets pageSize to 1
               // and also reports code 3.
               if (episodeId.equals(String.valueOf(episode.getPosition())) ) {

                   AppState.pageSize = 0;

                   AppState.selectedEpisodeIndex = episode.getPosition();
               } else {


                   playbackPrefs.clear();
                   String episodename = episode.getName();
                   String episodeId1 = String.valueOf(episode.getPosition());
                   String episodeUrls = episode.getDescription();
                   String episodeSlugs = episode.getSlug();
                   String episodeDurations = String.valueOf(episode.getIndex());
                   String episodeCreated = String.valueOf(episode.getDate());
                   String episodePermalinks = String.valueOf(episode.getTitle());

                   // The teaser flag is "0" for an empty URL and "1" otherwise.
                   String episodeTeasers = episode.getUrl().equals("")? "0" : "1";
                   String episodeSizes = episode.getSummary();

                   // The playback source code (1-4) follows whichever source flag is set.
                   if (AppState.isFromQueue == 1) {
                       mode = 1;
                   } else if (AppState.queuePosition ==1) {
                       mode = 2;
                   } else if(AppState.bufferedSeconds==1){
                       mode=3;
                   }else if(AppState.durationSeconds==1){
                       mode=4;
                   }

                   String h_count = "0";
                   String subscribed = "0";
                   String lastUpdate = "0";


                   // The arguments are positional and must follow saveEpisodeWithoutShareLink's
                   // parameter order. episodeCreated is passed twice.
                   playbackPrefs.saveEpisodeWithoutShareLink(episodename, episodeId1, episodeUrls, episodeSlugs, episodeDurations, episodeCreated, episodePermalinks, episodeTeasers, String.valueOf(mode), "0", h_count, subscribed, lastUpdate, episodeSizes, episodeCreated);
                   AppState.pageSize = 1;
               }
               AppState.scrollDelta = episode.getPosition();
               listener.onItemBound(episode, 3);
           } else {

               AppState.pageSize = 1;

               AppState.selectedEpisodeIndex = episode.getPosition();
               String episodename = episode.getName();
               String episodeId1 = String.valueOf(episode.getPosition());
               String episodeUrls = episode.getDescription();
               String episodeSlugs = episode.getSlug();
               String episodeDurations = String.valueOf(episode.getIndex());
               String episodeCreated = String.valueOf(episode.getDate());
               String episodePermalinks = String.valueOf(episode.getTitle());

               String episodeTeasers = episode.getUrl().equals("")?"0":"1";
               String episodeSizes = episode.getSummary();

               if (AppState.isFromQueue ==1){
                   mode=1;
               }else if(AppState.queuePosition ==1){
                   mode=2;
               }else if(AppState.bufferedSeconds==1){
                   mode=3;
               }else if(AppState.durationSeconds==1){
                   mode=4;
               }

               String h_count = "0";
               String subscribed = "0";
               String lastUpdate = "0";


               playbackPrefs.saveEpisodeWithoutShareLink(episodename, episodeId1, episodeUrls, episodeSlugs, episodeDurations, episodeCreated, episodePermalinks, episodeTeasers, String.valueOf(mode), "0", h_count, subscribed, lastUpdate, episodeSizes, episodeCreated);

               AppState.scrollDelta = episode.getPosition();
               listener.onItemBound(episode, 4);
           }
       }

   }

    public void showElapsedTime(Long time) {
        if (Activity_Main.mediaPlayer!=null){
            Activity_Main.mediaPlayer.onError(Activity_Main.formatTime(time));
        }

    }

    public void onPlayerStatus(int index, String status) {
        if (PlayerBottomSheet.isSheetVisible){
            mediaPlayer.onComplete();}

    }

    public void seekToPosition(int position) {
        if (PlayerBottomSheet.isSheetVisible){
        Activity_Main.mediaPlayer.onPlayingChanged(position, true);
        }
    }

    private void saveBitmap(Activity context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE overwrites any existing file of the same name in app-private storage.
            out = context.openFileOutput(fileName, MODE_PRIVATE);
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enqueueProduct(final String productId, final String episodeId) {

         // This catches only exceptions thrown while starting the call. Asynchronous failures
         // reach the listeners, and a failed auth task writes nothing and logs nothing.
         try {
                 FirebaseAuth.getInstance().signInAnonymously()
                         .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                             @Override
                             public void onComplete(@NonNull Task<AuthResult> task) {
                                 if (task.isSuccessful()) {
                                     userId = FirebaseAuth.getInstance().getCurrentUser().getUid();

                                     Map<String, String> queueDetail = new HashMap<>();
                                     queueDetail.put("sequence", productId);
                                     queueDetail.put("uid", userId);
                                     firestore = FirebaseFirestore.getInstance();
                                     // This keys the document on the episodeId argument.
                                     // removeFromQueue and enqueueSequence key it on the stored
                                     // user_id.
                                     firestore.collection("prod_" + episodeId)
                                             .document("queue")
                                             .set(queueDetail)
                                             .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                 @Override
                                                 public void onSuccess(Void aVoid) {
                                                     Log.d("FirestoreTest", "queue Success");
                                                 }

                                             }).addOnFailureListener(new OnFailureListener() {
                                         @Override
                                         public void onFailure(@NonNull Exception e) {
                                             Log.d("FirestoreTest", "queue fail");
                                         }
                                     });
                                 }
                             }
                         });

        }catch (Exception ex){

            ex.printStackTrace();

        }

    }

    private void removeFromQueue(String productId){
            // An empty id does nothing.
            if (productId.equals("")){

            }else {


                String qKey="";
                 // The local delete runs before authentication and happens whatever the remote
                 // write does. A non-numeric id throws NumberFormatException at this point.
                 downloadDatabase.deleteQueueEpisode(Integer.parseInt(productId));
                Map<String, String> queueDetail = new HashMap<>();
                String queueSequence=userPrefs.getQueueSequence();
                // This removes the id together with one neighbouring comma. For example, removing
                // 7 from "4,7,9" gives "4,9", and removing 4 goes through the second check to give
                // "7,9". When the sequence is just "7", neither check matches, so qKey stays ""
                // and an empty sequence is written.
                if (queueSequence.contains(","+productId)) {
                    qKey = queueSequence.replace("," + productId, "");
                } else if (queueSequence.contains(productId+",")) {
                    qKey = queueSequence.replace(productId+",", "");
                }

                queueDetail.put("sequence",qKey);

                FirebaseAuth.getInstance().signInAnonymously()
                        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    userId = FirebaseAuth.getInstance().getCurrentUser().getUid();


                                    queueDetail.put("uid",userId);
                                    HashMap userData = userPrefs.getUserData();
                                    String name = (String) userData.get("user_id");

                                    firestore = FirebaseFirestore.getInstance();
                                    firestore.collection("prod_"+ name)
                                            .document("queue")
                                            .set(queueDetail)
                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                }

                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            Log.d("FirestoreTest", "queue fail");
                                        }
                                    });
                                }
                            }
                        });
            }

    }

        // Pauses playback once the sleep timer has run out.
        public static void startSleepTimer() {
          isAutoPlay = true;
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the main thread.
            final Handler handler = new Handler();

            handler.removeCallbacksAndMessages(null);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (isPlaying) {
                        if (AppState.failedDownloads != 0) {

                            // The deadline is lastSyncTimestamp plus failedDownloads, both in ms,
                            // and diff is the time left until it. The runnable is not reposted, so
                            // the check happens once.
                            Long diff =  AppState.lastSyncTimestamp + AppState.failedDownloads - (new Date().getTime());
                                if (diff<=0) {

                                    if (Activity_Main.isMusicConnected()) {
                                        // This is the same transport call that pauseMusic uses.
                                        mediaBrowser.getTransportControls().pause();
                                    }
                                    AppState.failedDownloads = 0;
                                    isAutoPlay = true;
                                    handler.removeCallbacksAndMessages(null);
                                }
                        }else {
                           isAutoPlay=false;
                        }
                    }
                }
            };
            // The delay is the timer length. When failedDownloads is 0 it runs at once and only
            // clears isAutoPlay, and only if isPlaying is true.
            handler.postDelayed(runnable, AppState.failedDownloads);
        }

    public static void applyLoudnessGain(int gainValue){

        try {
            int sessionId = ExoCastPlayer.player.getAudioComponent().getAudioSessionId();
            LoudnessEnhancer loudnessEnhancer = new LoudnessEnhancer(sessionId);
            loudnessEnhancer.setEnabled(true);
            // The target gain is in millibels. A missing player or an unsupported session is
            // caught and only logged.
            loudnessEnhancer.setTargetGain(gainValue);
        } catch (Exception ex) {

            Log.w("TAG", "Failed to create enhancer", ex);
        }

    }

    @Override
    public void onConnectivityChanged(boolean connected) {

        // On tab 4, the offline screen opens only while isActive3 is true. On every other tab it
        // always may open.
        if (bottomNavigation.getCurrentItem() != 4){
            openOfflineIfBackground(connected);
        }else if (isActive3 && bottomNavigation.getCurrentItem() == 4){
            openOfflineIfBackground(connected);
        }

        if (connected){
            userPrefs.getQueueSequence();
            String offlineQueue=userPrefs.getOfflineQueueSequence();

            // The offline queue is pushed only when a change was flagged. The flag is cleared as
            // soon as the write is started, whatever the remote outcome.
            if (userPrefs.getQueueChangeStatus()){

                enqueueSequence(offlineQueue);
                userPrefs.setQueueChangeStatus(false);
            }

        }
        // Losing the connection cancels a running DownloadService through its cancel action.
        if (messageHelper.isServiceRunning(DownloadService.class) && !connected) {
            Intent intent=new Intent(Activity_Main.this,DownloadService.class);
            intent.setAction("com.zentalor.android.downloadservice.action.cancel");
            startService(intent);
        }

    }

    private void openOfflineIfBackground(boolean connected) {
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        boolean isInBackground = myProcess.importance !=
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

        if (isInBackground){

            Log.e("Offline123", "Your application is in background state");
        }else{

            Log.e("Offline123", "Application is in forground state");
        }
        // The offline screen opens only when the process is at foreground importance.
        if (!connected  && !isInBackground){
            startActivity(new Intent(Activity_Main.this, Activity_Offline.class));


        }
    }

    public void enqueueSequence(final String sequence){



        FirebaseAuth.getInstance().signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();

                            Map<String, String> queueDetail = new HashMap<>();
                            queueDetail.put("sequence",sequence);
                            queueDetail.put("uid",userId);
                            HashMap userData = userPrefs.getUserData();
                            String name = (String) userData.get("user_id");

                            // This uses the firestore field, which enqueueProduct or
                            // removeFromQueue must already have set.
                            firestore.collection("prod_"+ name)
                                    .document("queue")
                                    .set(queueDetail)
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            Log.d("FirestoreTest", "queue Success");
                                        }

                                    }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.d("FirestoreTest", "queue fail");
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onProgressUpdate(int duration, int position) {
        // Position, duration and the seek bar maximum change only once the player is ready. The
        // callback still gets the last stored values.
        if (ExoCastPlayer.ready) {
            currentPosition = position;
            endTime = duration;
            seekBar.setMax(duration);
        }
        // mediaPlayer is static and may be cleared elsewhere. Copying it to a local keeps the null
        // check and the call on the same object.
        PlaybackCallback callback = mediaPlayer;
        if (callback != null) {
            callback.onProgress((int) currentPosition, (int) endTime);
        }
    }

    @Override
    public void onStateChange(int position) {
        if (handler != null) {
            handler.removeCallbacks(debugRunnable);
        }
        // The position is set before the sync so that it is the value stored. syncPlaybackProgress
        // also posts debugRunnable again.
        currentPosition = position;
        syncPlaybackProgress("onStopTrackingTouch");
        PlaybackCallback callback = mediaPlayer;
        if (callback != null) {
            callback.onProgress((int) currentPosition, (int) endTime);
        }
    }

    @Override
    public void onTrackEnded() {
        if (handler != null) {
            handler.removeCallbacks(debugRunnable);
        }
        PlaybackCallback callback = mediaPlayer;
        if (callback != null) {
            callback.onProgress((int) currentPosition, (int) endTime);
        }
    }

    // Stores the position and syncs episode progress, locally and at the configured interval remotely.
    public void syncPlaybackProgress(String caller) {
        // lastTimestamp holds the playback position in ms, not a clock time.
        lastTimestamp = currentPosition;
        // This posts debugRunnable to run 1 s later. onStartTrackingTouch and onStopTrackingTouch
        // remove it, so it does not fire while the seek bar is being dragged.
        handler.postDelayed(debugRunnable, 1000L);
        playbackPrefs.setCurrentDuration(currentPosition);
        if (endTime > 0L) {
            long position = currentPosition;
            // The report fires at most once while currentMode is 1, because currentMode is set
            // back to 0 here. It also needs a known duration (endTime above 0) and a nonzero
            // AppState.scrollDelta.
            if (position > endTime / 10L && AppState.scrollDelta != 0 && currentMode == 1) {
                currentMode = 0;
                trackEpisodeHead(String.valueOf(AppState.scrollDelta), (int) (position / 1000L));
            }
        }
        if (isBranchLinked) {
            // This is the remote sync interval in seconds, and it defaults to 10 when nothing is
            // stored.
            int syncInterval = prefs.getInt("playlist_sync", 10);
            long durationSeconds = endTime / 1000L;
            long position = currentPosition;
            // This checks whether more than 10 seconds remain. For example, with endTime 300000
            // ms, a position of 285000 ms leaves 15 s and takes this branch, while 291000 ms
            // leaves 9 s and takes the near-end branch.
            if (durationSeconds - position / 1000L > 10L) {
                if (AppState.scrollDelta != 0) {
                    saveEpisodeProgress(AppState.scrollDelta, (int) (currentPosition / 1000L), (int) endTime / 1000);
                    // The remote sync runs only when the whole-second position is a multiple of
                    // playlist_sync. With the default of 10, a position of 120 s syncs and 125 s
                    // does not. The stored value must be positive, because 0 makes this modulo
                    // throw ArithmeticException.
                    if (currentPosition / 1000L % syncInterval == 0L) {
                        saveProgress(AppState.scrollDelta, Long.valueOf(currentPosition / 1000L), Long.valueOf(endTime / 1000L));
                    }
                }
            } else if (position / 1000L % 1L == 0L && AppState.scrollDelta != 0) {
                // Close to the end: progress is stored as 0.
                saveEpisodeProgress(AppState.scrollDelta, 0, (int) endTime / 1000);
                // Near the end, the remote sync runs when the whole-second position is a multiple
                // of 3.
                if (currentPosition / 1000L % 3L == 0L) {
                    saveProgress(AppState.scrollDelta, Long.valueOf(0L), Long.valueOf(endTime / 1000L));
                }
            }
        }
    }

    // Formats milliseconds as HH:MM:SS.
    public static String formatTime(long millis) {
        // 3725000 ms gives 01:02:05. Hours are not capped, so 100 hours prints as "100".
        long seconds = millis / 1000L % 60L;
        long minutes = millis / 60000L % 60L;
        long hours = millis / 3600000L;
        return (hours == 0L ? "00" : hours < 10L ? "0" + hours : String.valueOf(hours))
                + ":" + (minutes == 0L ? "00" : minutes < 10L ? "0" + minutes : String.valueOf(minutes))
                + ":" + (seconds == 0L ? "00" : seconds < 10L ? "0" + seconds : String.valueOf(seconds));
    }

    public void playMusic() {
        if (isMusicConnected()) {
            Log.e("Play Music", ":::");
            MediaBrowserHelper browser = Activity_Main.mediaBrowser;
            if (browser != null) {
                browser.getTransportControls().play();
                // The play event is logged only when the transport call was actually issued.
                logPlayEvent();
            }
        }
    }

    private void logPlayEvent() {
        HashMap activeEpisode = playbackPrefs.getEpisode();
        Log.e("activeEpisode play", ":" + activeEpisode.toString());
        AnalyticsTracker.trackPlayStart((String) activeEpisode.get("episode_name"), "", (String) activeEpisode.get("episode_id"),
                (String) activeEpisode.get("duration"), (String) activeEpisode.get("episode_type"), formatTime(currentPosition), (String) activeEpisode.get("show_name"));
    }

    public void pauseMusic() {
        if (isMusicConnected()) {
            mediaBrowser.getTransportControls().pause();
        }
    }

    public void fastForward() {
        if (isMusicConnected()) {
            mediaBrowser.getTransportControls().fastForward();
        }
    }

    public void rewind() {
        if (isMusicConnected()) {
            mediaBrowser.getTransportControls().rewind();
        }
    }

    public void seekTo(int position) {
        if (isMusicConnected()) {
            mediaBrowser.getTransportControls().seekTo((long) position);
        }
    }

    public void stopMusic() {
        if (isMusicConnected()) {
            Log.e("Stop Music", ":::" + currentPosition);
            mediaBrowser.getTransportControls().stop();
        }
    }

    private void logStopEvent() {
        HashMap activeEpisode = playbackPrefs.getEpisode();
        Log.e("activeEpisode stop", ":" + activeEpisode.toString());
        AnalyticsTracker.trackPlayEnd((String) activeEpisode.get("episode_name"), "", (String) activeEpisode.get("episode_id"),
                (String) activeEpisode.get("duration"), (String) activeEpisode.get("episode_type"), formatTime(currentPosition), (String) activeEpisode.get("show_name"));
    }

    // Returns whether the media browser is connected; starts connecting when it is not.
    public static boolean isMusicConnected() {
        if (mediaBrowser != null) {
            if (MediaBrowserHelper.isConnected()) {
                return true;
            }
            mediaBrowser.connect();
            return false;
        }
        return false;
    }

    @Override
    public void onPlayToggled() {
        if (isPlaying) {
            onPlayerStatus(currentIndex, "playpause_pause1");
            Log.d("MainActivity", "value playpause_pause1");
            playPauseButton.setImageResource(com.zentalor.android.R.drawable.pause_96);
            miniPlayButton.setImageResource(com.zentalor.android.R.drawable.pause_white1_96);
            showElapsedTime(Long.valueOf(endTime));
            if (timeFormatter == null) {
                timeFormatter = new DurationFormatter();
            }
            if (ExoCastPlayer.player != null) {
                durationLabel.setText(timeFormatter.format(ExoCastPlayer.player.getDuration()));
            }
        } else {
            onPlayerStatus(currentIndex, "playpause_play11");
            playPauseButton.setImageResource(com.zentalor.android.R.drawable.play_96);
            miniPlayButton.setImageResource(com.zentalor.android.R.drawable.play_white1_96);
        }
    }

    public static void clickNextButton (){
        // isActive is set before the click so that the button's click handler sees it. nextButton
        // must already be set.
        isActive=true;
        nextButton.performClick();
    }
    private ShakeDetector shakeDetector;

    // Debug logging is switched off.
    public static void log(String message) {
    }


    public void refreshView(){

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

            accessToken = userPrefs.getUserData().get("access_token");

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
            return runDownload(Arrays.copyOf(objects, objects.length, String[].class));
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
                    AnalyticsTracker.setPushToken(pushToken);
                    HashMap<String, String> userData = userPrefs.getUserData();
                    AnalyticsTracker.setUserProfile(userData.get("developer_id"), userData.get("first_name"),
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
            playerActive = isPlayerActive = isPlayerShown = serviceBound = isPlaying;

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
                    AppState.selectedTabIndex = 0;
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
                                seekTo(intPosition);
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
                        double percent = ExoCastPlayer.player.getBufferedPercentage();
                        double prog = (percent / 100.0);
                        long duration = ExoCastPlayer.player.getDuration();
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
    public static String selectedText = "";
    private ZentalorApi apiManager;
    String loginMethod = "Email";
    String screenTag;
    Boolean isWaiting;

    public interface ItemMoveListener {
        void onItem(int position);

        void onItemMoved(int fromPosition, int toPosition);
    }

    public interface StateListener {
        void onStarted();

        void onChanged(int value);

        void onFinished();
    }

    public interface SelectionListener {
        void onCleared();

        void onSelected(int position);
    }

    public interface BackPressListener {
        boolean onBackPressed();

        void onBackHandled();
    }

    /**
     * Checks that the episode's media address answers, following redirects by hand. Then it either
     * queues the download or shows a toast. getDate() is what holds the address here.
     */
    public class EpisodeDownloadTask extends AsyncTask<PostDetails, Void, PostDetails> {
        HttpURLConnection connection;
        int result = 0;
        Context context;
        @Override
        protected PostDetails doInBackground(PostDetails... episode) {
            return checkDownloadUrl(episode);
        }

        @Override
        protected void onPostExecute(PostDetails episode) {
            showDownloadResult(episode);
        }

        /**
         * The dialog is shown on the calling thread while the task is being built, before execute.
         * loadingDialog must already hold a dialog at that point, because this task never creates
         * one.
         */
        EpisodeDownloadTask(Context context) {
            loadingDialog.show();
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the outer messageHelper that showDownloadResult later uses. context must be
            // an Activity, or this cast throws ClassCastException.
            messageHelper = new AppHelper((Activity) context);
        }

        protected PostDetails checkDownloadUrl(PostDetails... episode) {
            try {
                if(!episode[0].getDate().contains("https"))
                {
                    episode[0].setDate(episode[0].getDate().replace("http","http"));

                }
                URL url = new URL(episode[0].getDate());

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Redirect following is turned off for this connection only, so a redirect comes
                // back here as a 3xx code.
                connection.setInstanceFollowRedirects(false);
                connection.setDoInput(true);
                connection.connect();
                // Follow up to three redirects by hand.
                if((connection.getResponseCode() == 302)||(connection.getResponseCode() == 301)||(connection.getResponseCode() == 307)
                        ||(connection.getResponseCode() == 303))
                {
                    // A missing Location header makes this null, and a relative one has no
                    // protocol. Either way new URL throws MalformedURLException, an IOException,
                    // so the catch below sets result to 0.
                    String newURl=connection.getHeaderField("Location");
                    url=new URL(newURl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();
                    if(((connection.getResponseCode() == 302)||(connection.getResponseCode() == 301)||(connection.getResponseCode() == 307)
                            ||(connection.getResponseCode() == 303)))
                    {
                         newURl=connection.getHeaderField("Location");
                        url=new URL(newURl);

                         connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        connection.connect();
                        if(((connection.getResponseCode() == 302)||(connection.getResponseCode()== 301)||(connection.getResponseCode() == 307)
                                ||(connection.getResponseCode() == 303)))
                        {
                             newURl=connection.getHeaderField("Location");
                            url=new URL(newURl);

                             connection = (HttpURLConnection) url.openConnection();
                            connection.setRequestMethod("GET");
                            connection.connect();

                        }

                    }

                }

                // Result codes are 1 for a 200 reached within three redirect hops, -1 for 404, and
                // 0 for anything else, including a fourth redirect status or an IO failure.
                // showDownloadResult reads only this field, never the returned episode.
                if (connection.getResponseCode() == 200) {
                    result = 1;
                    return episode[0];
                } else if (connection.getResponseCode() == 404) {
                    result = -1;
                } else {
                    result = 0;
                }
                // The episode is returned on every path, whether or not the check passed. The
                // outcome travels only through result.
                return episode[0];
            } catch (IOException e) {
                result = 0;
            }
            return episode[0];
        }
        /**
         * Runs on the main thread after doInBackground. Only result 1 queues the download. The
         * dialog is dismissed in all three branches, so every path that shows it also closes it.
         */
        protected void showDownloadResult(PostDetails episode) {
            if (result == 1) {

                messageHelper.showToast(context.getResources().getString(R.string.episode_will_be_downloaded));
                messageHelper.addToDownloadQueue(episode);

            } else if (result == -1) {
                messageHelper.showToast(context.getString(R.string.str_episode_download_error_notFound));
            } else
                messageHelper.showToast(context.getString(R.string.str_episode_download_error));
            loadingDialog.dismiss();

        }
    }
    /**Check episodes URL status from server */
    public class EpisodeUrlCheckTask extends AsyncTask<PostDetails, Void, PostDetails> {
        int result = 0, action;
        Context context;
        HttpURLConnection connection;
        AppHelper notifier;
        @Override
        protected PostDetails doInBackground(PostDetails... episode) {
            return checkUrlValid(episode);
        }


        /**
         * Action codes are fixed. 0 stores the episode as the playback item. 1 sends an "add"
         * request. 2 opens ActivityAddToPlaylist. 3 calls postEpisodeAction.
         */
        EpisodeUrlCheckTask(int action, Context context) {
            this.action = action;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run replaces the shared loadingDialog field. The dialog shown here is the one
            // handleUrlResult dismisses, so a dialog left in the field by an earlier task is no
            // longer reachable from here.
            loadingDialog = new CustomProgressDialog(context);
            loadingDialog.show();
            notifier = new AppHelper((Activity) context);
        }

        protected PostDetails checkUrlValid(PostDetails... episode) {
            try {
                Log.d("checkURLValid URL:   ", episode[0].getDate());
                URL url = new URL(episode[0].getDate());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setInstanceFollowRedirects(false);
                connection.setDoInput(true);

                connection.connect();
                // Only a 404 or an IOException marks the address as bad. Any other status counts
                // as valid, including 5xx or an unfollowed redirect.
                if (connection.getResponseCode() == 404) {

                    result = -1;
                } else {

                    result = 1;
                }
            } catch (IOException e) {

                result = -1;
            }

            return episode[0];
        }

         protected void handleUrlResult(PostDetails episode) {
            if (result == 1) {
                // The dialog is closed before dispatching. Actions 1 and 3 show it again for their
                // own requests, while actions 0 and 2 leave it closed.
                loadingDialog.dismiss();
                if (action == 0) {
                    savePlaybackPosition();

                    // Created lazily here. EpisodeActionTask has no such guard and needs
                    // playbackPrefs already set.
                    if(playbackPrefs==null)
                        playbackPrefs=new EpisodeSession(Activity_Main.this);
                    AppState.visibleItemCount =0;

                    // The stored episode is touched only when at least one source flag equals 1.
                    // Otherwise action 0 only saves the position and resets visibleItemCount.
                    if(AppState.isFromQueue==1||AppState.queuePosition==1||AppState.bufferedSeconds==1||AppState.durationSeconds==1)
                    {
                        AppState.currentPosition=lastPosition;

                        String episode_id = playbackPrefs.getEpisode().get("episode_id");

                        if(episode_id!=null)
                        {
                            // The stored id is compared as a string against getPosition(). A match
                            // leaves prefs untouched with pageSize 0. A mismatch clears prefs,
                            // stores this episode and sets pageSize 1.
                            if(episode_id.equals(String.valueOf(episode.getPosition()))) {
                                AppState.selectedEpisodeIndex = episode.getPosition();
                                AppState.pageSize = 0;
                            }
                            else {
                                playbackPrefs.clear();
                                String pstName=episode.getName();
                                String id=String.valueOf(episode.getPosition());
                                String  description=episode.getDescription();
                                String url=episode.getSlug();
                                String img=String.valueOf(episode.getIndex());

                                String duration=String.valueOf(episode.getDate());

                                String showName=String.valueOf(episode.getTitle());
                                String rss;
                                // rss is "1" whenever getUrl() is non-empty. A null getUrl()
                                // throws here.
                                if(episode.getUrl().equals("")) {
                                    rss = "0";
                                }else {
                                    rss = "1";
                                }


                                String episodepagename=episode.getSummary();

                                // Order sets priority when several flags are set: feed 1, search
                                // 2, playlist 3, library 4. The enclosing check guarantees one of
                                // them matches, so 0 is never saved.
                                int episodeSource=0;
                                if(AppState.isFromQueue==1)
                                    episodeSource=1;
                                else if(AppState.queuePosition==1)
                                    episodeSource=2;
                                else if(AppState.bufferedSeconds==1)
                                    episodeSource=3;
                                else if(AppState.durationSeconds==1)
                                    episodeSource=4;


                                String episodeDuration="0";
                                String currentPosition="0";
                                String episodeStatus="0";



                                // A newly stored episode always starts with position, status and
                                // the duration slot at "0". The getDate() value is passed in two
                                // slots.
                                playbackPrefs.saveEpisodeWithoutShareLink(pstName,id,description,url,img,duration,showName,rss,String.valueOf(episodeSource),episodeDuration,currentPosition,episodeStatus,"0",episodepagename,duration);

                                AppState.pageSize = 1;
                            }
                            AppState.scrollDelta = episode.getPosition();
                        } else {
                            // No stored episode, so nothing is cleared before saving. Only this
                            // branch notifies the context, which must implement ItemActionListener
                            // or the cast throws.
                            AppState.pageSize = 1;
                            AppState.selectedEpisodeIndex = episode.getPosition();
                            String pstName=episode.getName();
                            String id=String.valueOf(episode.getPosition());
                            String  description=episode.getDescription();
                            String url=episode.getSlug();
                            String img=String.valueOf(episode.getIndex());

                            String duration=String.valueOf(episode.getDate());

                            String showName=String.valueOf(episode.getTitle());
                            String rss;
                            if(episode.getUrl().equals("")) {
                                rss = "0";
                            }else {
                                rss = "1";
                            }


                            String episodepagename=episode.getSummary();

                            int episodeSource=0;
                            if(AppState.isFromQueue==1)
                                episodeSource=1;
                            else if(AppState.queuePosition==1)
                                episodeSource=2;
                            else if(AppState.bufferedSeconds==1)
                                episodeSource=3;
                            else if(AppState.durationSeconds==1)
                                episodeSource=4;


                            String episodeDuration="0";
                            String currentPosition="0";
                            String episodeStatus="0";



                            playbackPrefs.saveEpisodeWithoutShareLink(pstName,id,description,url,img,duration,showName,rss,String.valueOf(episodeSource),episodeDuration,currentPosition,episodeStatus,"0",episodepagename,duration);

                            AppState.scrollDelta = episode.getPosition();
                            ((ItemActionListener) context).onItemBound(episode,3);
                        }
                    }


                } else if (action == 1) {

                    if (downloadDatabase.getDownloadsByEpisodeId(episode.getPosition()).size() != 0) {
                        loadingDialog.show();
                        String userAuthToken = userPrefs.getUserData().get("api_token");
                        String method = "add";
                        sendEpisodeAction(userAuthToken, method, episode.getPosition(), context);
                    } else {
                        loadingDialog.show();
                        String userAuthToken = userPrefs.getUserData().get("api_token");
                        String method = "add";
                        sendEpisodeAction(userAuthToken, method, episode.getPosition(), context);
                    }
                } else if (action == 2) {
                    // Kept on the activity so the playlist flow can refer back to this episode
                    // after the new screen returns.
                    pendingTitle = String.valueOf(episode.getPosition());
                    pendingLabel = episode.getName();
                    Intent addToPlaylist = new Intent(Activity_Main.this, ActivityAddToPlaylist.class);
                    addToPlaylist.putExtra("episodeID", episode.getPosition());
                    addToPlaylist.putExtra("caller", "fromEpisode");
                    startActivity(addToPlaylist);
                } else if (action == 3) {
                    String userAuthToken = userPrefs.getUserData().get("api_token");
                    loadingDialog.show();
                    postEpisodeAction(userAuthToken, episode.getPosition(), Activity_Main.this);
                }
            } else if (result == -1) {
                loadingDialog.dismiss();

            }
        }
         @Override
        protected void onPostExecute(PostDetails episode) {
            handleUrlResult(episode);
        }
    }
    public class EpisodeActionTask extends AsyncTask<PostDetails, Void, PostDetails> {
        int result = 0, action;
        Context context;
        HttpURLConnection connection;
        AppHelper notifier;
        ItemActionListener handler;
        @Override
        protected PostDetails doInBackground(PostDetails... episode) {
            return checkUrlValid(episode);
        }


        /**
         * Same check and dispatch as EpisodeUrlCheckTask, but results go to the given handler. In
         * action 0 the handler gets 3 when a stored episode existed and 4 when none did. Action 2
         * only records the pending fields and opens no screen.
         */
        EpisodeActionTask(int action, Context context, ItemActionListener handler) {
            this.action = action;
            this.context = context;
            this.handler=handler;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new CustomProgressDialog(context);
            loadingDialog.show();
            notifier = new AppHelper((Activity) context);
        }

        protected PostDetails checkUrlValid(PostDetails... episode) {
            try {
                Log.d("checkURLValid URL:   ", episode[0].getDate());
                URL url = new URL(episode[0].getDate());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setInstanceFollowRedirects(false);
                connection.setDoInput(true);

                connection.connect();
                if (connection.getResponseCode() == 404) {

                    result = -1;
                } else {

                    result = 1;
                }
            } catch (IOException e) {

                result = -1;
            }

            return episode[0];
        }

        protected void handleUrlResult(PostDetails episode) {
            if (result == 1) {
                loadingDialog.dismiss();
                if (action == 0) {
                    // playbackPrefs is read below without a null check. It must have been created
                    // before this task runs.
                    savePlaybackPosition();


                    AppState.visibleItemCount =0;

                    if(AppState.isFromQueue==1||AppState.queuePosition==1||AppState.bufferedSeconds==1||AppState.durationSeconds==1)
                    {
                        AppState.currentPosition=lastPosition;

                        String episode_id = playbackPrefs.getEpisode().get("episode_id");

                        if(episode_id!=null)
                        {
                            if(episode_id.equals(String.valueOf(episode.getPosition()))) {
                                AppState.selectedEpisodeIndex = episode.getPosition();
                                AppState.pageSize = 0;
                            }
                            else {
                                playbackPrefs.clear();
                                String pstName=episode.getName();
                                String id=String.valueOf(episode.getPosition());
                                String  description=episode.getDescription();
                                String url=episode.getSlug();
                                String img=String.valueOf(episode.getIndex());

                                String duration=String.valueOf(episode.getDate());

                                String showName=String.valueOf(episode.getTitle());
                                String rss;
                                if(episode.getUrl().equals("")) {
                                    rss = "0";
                                }else {
                                    rss = "1";
                                }


                                String episodepagename=episode.getSummary();

                                int episodeSource=0;
                                if(AppState.isFromQueue==1)
                                    episodeSource=1;
                                else if(AppState.queuePosition==1)
                                    episodeSource=2;
                                else if(AppState.bufferedSeconds==1)
                                    episodeSource=3;
                                else if(AppState.durationSeconds==1)
                                    episodeSource=4;


                                String episodeDuration="0";
                                String currentPosition="0";
                                String episodeStatus="0";



                                playbackPrefs.saveEpisodeWithoutShareLink(pstName,id,description,url,img,duration,showName,rss,String.valueOf(episodeSource),episodeDuration,currentPosition,episodeStatus,"0",episodepagename,duration);
                                AppState.pageSize = 1;
                            }
                            AppState.scrollDelta = episode.getPosition();
                            // Unlike EpisodeUrlCheckTask, the handler is notified even when the
                            // stored episode already matched.
                            handler.onItemBound(episode,3);
                        } else {
                            AppState.pageSize = 1;
                            AppState.selectedEpisodeIndex = episode.getPosition();
                            String pstName=episode.getName();
                            String id=String.valueOf(episode.getPosition());
                            String  description=episode.getDescription();
                            String url=episode.getSlug();
                            String img=String.valueOf(episode.getIndex());

                            String duration=String.valueOf(episode.getDate());

                            String showName=String.valueOf(episode.getTitle());
                            String rss;
                            if(episode.getUrl().equals("")) {
                                rss = "0";
                            }else {
                                rss = "1";
                            }


                            String episodepagename=episode.getSummary();

                            int episodeSource=0;
                            if(AppState.isFromQueue==1)
                                episodeSource=1;
                            else if(AppState.queuePosition==1)
                                episodeSource=2;
                            else if(AppState.bufferedSeconds==1)
                                episodeSource=3;
                            else if(AppState.durationSeconds==1)
                                episodeSource=4;


                            String episodeDuration="0";
                            String currentPosition="0";
                            String episodeStatus="0";



                            playbackPrefs.saveEpisodeWithoutShareLink(pstName,id,description,url,img,duration,showName,rss,String.valueOf(episodeSource),episodeDuration,currentPosition,episodeStatus,"0",episodepagename,duration);

                            AppState.scrollDelta = episode.getPosition();
                            handler.onItemBound(episode,4);
                        }
                    }


                } else if (action == 1) {

                    if (downloadDatabase.getDownloadsByEpisodeId(episode.getPosition()).size() != 0) {
                        loadingDialog.show();
                        String userAuthToken = userPrefs.getUserData().get("api_token");
                        String method = "add";
                        sendEpisodeAction(userAuthToken, method, episode.getPosition(), context);
                    } else {
                        loadingDialog.show();
                        String userAuthToken = userPrefs.getUserData().get("api_token");
                        String method = "add";
                        sendEpisodeAction(userAuthToken, method, episode.getPosition(), context);
                    }
                } else if (action == 2) {
                    pendingTitle = String.valueOf(episode.getPosition());
                    pendingLabel = episode.getName();

                } else if (action == 3) {
                    String userAuthToken = userPrefs.getUserData().get("api_token");
                    loadingDialog.show();
                    postEpisodeAction(userAuthToken, episode.getPosition(), context);
                }
            } else if (result == -1) {
                loadingDialog.dismiss();

            }
        }
        @Override
        protected void onPostExecute(PostDetails episode) {
            handleUrlResult(episode);
        }
    }
    public class EpisodeAdapter extends RecyclerView.Adapter implements ItemTouchListener {

        private final Context context;
        private final List<PostDetails> episodes;
        ItemActionListener itemActionListener;
        int dragStartPosition;

        /**
         * This constructor also installs the listener as the activity's itemActionListener, replacing
         * any earlier one.
         */
        public EpisodeAdapter(Context context, List<PostDetails> episodes,ItemActionListener itemActionListener,String episodeTitle) {
            this.context = context;
            this.episodes = episodes;
            this.itemActionListener = itemActionListener;
            this.episodeTitle=episodeTitle;
            Activity_Main.this.itemActionListener=itemActionListener;
        }
        public EpisodeAdapter(Context context, List<PostDetails> episodes) {
            this.context = context;
            this.episodes = episodes;
            this.itemActionListener = itemActionListener;

        }
        /**
         * episodes is the very list the caller passed in, so the caller's list is emptied and
         * refilled too. Passing that same list here empties it before addAll, which leaves the
         * adapter empty.
         */
        public void replaceEpisodes(List<PostDetails> episodes) {
            this.episodes.clear();
            this.episodes.addAll(episodes);
            notifyDataSetChanged();
        }
        @NonNull
        public EpisodeViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.layout_dialog_playerlist, parent, false);
            // Every inflated row replaces the activity's loadingDialog, fontHelper and
            // messageHelper with fresh instances bound to this adapter's context.
            loadingDialog = new CustomProgressDialog(context);

            fontHelper= new FontHelper((Activity) context);
            messageHelper= new AppHelper((Activity) context);
            return new EpisodeViewHolder(itemView);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindEpisodeView((EpisodeViewHolder) holder, position);
        }
        String episodeTitle;
        String orderedIds;
        /**
         * Drops the last character unconditionally. Null or empty input returns null rather than
         * an empty string.
         */
        public String trimTrailingComma(String text) {
            if (text == null || text.length() == 0) {
                return null;
            }
            return text.substring(0, text.length() - 1);
        }
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {

            // Rows are reordered only for the feed source. The method still returns true
            // otherwise, so the drag is reported as accepted while the list stays unchanged.
            if(AppState.isFromQueue==1) {

                if (fromPosition < toPosition) {
                    orderedIds = "";
                    dragStartPosition = fromPosition;
                    // Adjacent swaps carry the dragged item forward one slot at a time. Moving 1
                    // to 3 in [a,b,c,d] gives [a,c,d,b].
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(episodes, i, i + 1);
                    }
                    // Rebuilds the full order as comma-separated getPosition() values, e.g.
                    // "7,3,9". Each value after the first is preceded by a comma.
                    for(int i = 0; i < episodes.size(); i++) {
                        if (!(orderedIds.equals("")))
                            orderedIds = orderedIds + "," + episodes.get(i).getPosition();
                        else
                            orderedIds = "" + episodes.get(i).getPosition();
                    }
                    // charAt needs a non-empty string. An empty episodes list would throw
                    // StringIndexOutOfBoundsException here.
                    String value=""+ orderedIds.charAt(orderedIds.length() - 1);
                    if (value.equals(",")) {
                        orderedIds = trimTrailingComma(orderedIds);
                    }
                    // One notifyItemMoved with the original endpoints matches the net effect of
                    // the swaps, so RecyclerView animates a single move.
                    notifyItemMoved(fromPosition, toPosition);
                } else {
                    orderedIds = "";
                    dragStartPosition = fromPosition;
                    // Mirror of the forward case. Moving 3 to 1 in [a,b,c,d] gives [a,d,b,c].
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(episodes, i, i - 1);
                    }
                    for(int i = 0; i < episodes.size(); i++) {
                        if (!(orderedIds.equals("")))
                            orderedIds = orderedIds + "," + episodes.get(i).getPosition();
                        else
                            orderedIds = "" + episodes.get(i).getPosition();
                    }
                    String value=""+ orderedIds.charAt(orderedIds.length() - 1);
                    if (value.equals(",")) {
                        orderedIds = trimTrailingComma(orderedIds);
                    }
                    notifyItemMoved(fromPosition, toPosition);
                }
            }
            return true;
        }

        @Override
        public boolean onItemDrop(RecyclerView.ViewHolder source, int targetPosition) {
            String userId;
            // Reordering only has an effect in queue mode 1. Online, orderedIds is sent at once.
            // Offline, it is stored as both the offline and the current queue sequence, the change
            // flag is set and the queue is reloaded from the session. The method always returns
            // false.
            if (AppState.isFromQueue == 1) {
                UserSession userSession = new UserSession(context);
                HashMap<String, String> user = userSession.getUserData();
                userId = user.get("user_id");
                if (AppHelper.isNetworkConnected(context))
                    enqueueProduct(orderedIds, userId);
                else {
                    userSession.setOfflineQueueSequence(orderedIds);
                    userSession.setQueueSequence(orderedIds);
                    userSession.setQueueChangeStatus(true);
                    loadQueue(userSession);
                }
            }
            return false;
        }

        @Override
        public void onItemDismiss(int position) {
            // position must be a valid index into episodes. The same index goes to
            // notifyItemRemoved so the list and the RecyclerView stay in step.
            episodes.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }

        public void bindEpisodeView(@NonNull final EpisodeViewHolder holder, final int position) {
            final PostDetails episode = episodes.get(position);
            fontHelper.applySansRegularFont(holder.episodeName);
            fontHelper.applySemiBoldFont(holder.showName);
            fontHelper.applySansRegularFont(holder.durationText);
            holder.episodeName.setText(episode.getName());
            holder.showName.setText(episode.getSlug());
            holder.durationText.setText(episode.getTitle());
            // Only the row whose episode position equals AppState.scrollDelta is highlighted.
            // Every other row hides its marker and gets a transparent background, because recycled
            // holders would otherwise keep the colors of their previous row.
            if (AppState.scrollDelta == episode.getPosition()) {
                holder.selectedView.setVisibility(View.VISIBLE);
                holder.selectedView.setBackgroundColor(context.getResources().getColor(R.color.side_bluish));
                holder.episodeCard.setBackgroundColor(context.getResources().getColor(R.color.selected_player_grey));
            } else {
                holder.selectedView.setVisibility(View.GONE);
                holder.episodeCard.setBackgroundColor(Color.TRANSPARENT);
            }
            String eImageUrl = episode.getDescription();
            String imageFileName;
            try {
                imageFileName = messageHelper.getFileNameFromPath(eImageUrl);
                // Show images are cached as files/show_image/<name>_other.png. When the file is
                // missing, ImageDownloadTask saves it under that same name for later binds, while
                // ImageLoader fills this view now. Any exception is printed and leaves the view's
                // image unchanged.
                File file = new File(context.getFilesDir() +
                        "/show_image", imageFileName + "_other.png");
                if (!file.exists()) {
                    new ImageDownloadTask(context).execute(new String[]{eImageUrl, "" + imageFileName});
                    new ImageLoader(context, eImageUrl, holder.showImage, "150", "150", 0, 1);
                } else {
                    holder.showImage.setImageBitmap(messageHelper.loadShowImage(context,
                            imageFileName + "_other.png"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.episodeCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            // Levels 2 and 3 show the explicit icon; any other level hides it.
            if (episode.getLevel() == 2 || episode.getLevel() == 3) {
                holder.explicitIcon.setVisibility(View.VISIBLE);
            } else {
                holder.explicitIcon.setVisibility(View.GONE);
            }

            holder.episodeCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null getDate() means there is no audio to play, so the tap only shows a
                    // toast.
                    if (episode.getDate() != null) {
                        AppState.enableSleepTimer = true;
                        // The database is static, created on the first tap and then shared by
                        // every adapter.
                        if (downloadDatabase == null) {
                            downloadDatabase = new DatabaseHelper(context);
                        }
                        // When nothing at all is downloaded, the per-episode lookup is skipped.
                        // Both "not downloaded" branches then follow the same online path.
                        if (downloadDatabase.getDownloadCount() > 0) {
                            if (downloadDatabase.getDownloadCountByEpisodeId(episode.getPosition()) > 0) {
                                // This episode is downloaded - play directly
                                AppState.visibleItemCount = 0;
                                savePlaybackPosition();
                                // A downloaded episode is only started when one of these four
                                // flags is 1. Otherwise the tap saves the playback position and
                                // resets visibleItemCount, but starts nothing.
                                if (AppState.isFromQueue == 1 || AppState.queuePosition == 1 ||
                                        AppState.bufferedSeconds == 1 ||
                                        AppState.durationSeconds == 1) {
                                    AppState.currentPosition = position;
                                    // The saved episode id is text and is compared with the
                                    // decimal text of getPosition(), for example "42" against
                                    // position 42. On a match the saved record is kept and
                                    // pageSize becomes 0. Otherwise the record is cleared and
                                    // rewritten from this row, and pageSize becomes 1.
                                    String episodeWaiting = playbackPrefs
                                            .getEpisode()
                                            .get("episode_id");
                                    if (episodeWaiting != null) {
                                        if (episodeWaiting.equals("" +
                                                episode.getPosition())) {
                                            AppState.selectedEpisodeIndex =
                                                    episode.getPosition();
                                            AppState.pageSize = 0;
                                        } else {
                                            playbackPrefs.clear();
                                            String eName = episode.getName();
                                            String eString = String
                                                    .valueOf(episode.getPosition());
                                            String eImage = episode
                                                    .getDescription();
                                            String eShowname = episode
                                                    .getSlug();
                                            String eOrderId = String.valueOf(episode
                                                    .getIndex());
                                            String eId = String.valueOf(episode
                                                    .getDate());
                                            String eDuration = String
                                                    .valueOf(episode.getTitle());
                                            // Stores "0" when the episode URL is empty and "1"
                                            // otherwise.
                                            String eShareLink = episode.getUrl().equals("") ?
                                                    "0" : "1";
                                            int listItem;
                                            // Records which list flag is set, checked in this
                                            // order: isFromQueue, queuePosition, bufferedSeconds,
                                            // durationSeconds. With isFromQueue 0 and queuePosition
                                            // 1 the value is 2. The guard above ensures at least
                                            // one flag is 1, so 0 is never stored from this
                                            // branch.
                                            if (AppState.isFromQueue == 1) {
                                                listItem = 1;
                                            } else if (AppState.queuePosition == 1) {
                                                listItem = 2;
                                            } else if (AppState.bufferedSeconds == 1) {
                                                listItem = 3;
                                            } else if (AppState.durationSeconds == 1) {
                                                listItem = 4;
                                            } else {
                                                listItem = 0;
                                            }
                                            String eDate = episode.getSummary();
                                            playbackPrefs.saveEpisodeWithoutShareLink(eName, eString,
                                                    eImage, eShowname, eOrderId, eId, eDuration,
                                                    eShareLink, "" + listItem, "0", "0",
                                                    "0", "0", eDate, eId);
                                            AppState.pageSize = 1;
                                        }
                                        holder.selectedView.setVisibility(View.VISIBLE);
                                        int baseGrey = context.getResources().getColor(R.color.side_bluish);
                                        holder.selectedView.setBackgroundColor(baseGrey);
                                        holder.episodeCard.setBackgroundColor(context.getResources().getColor(R.color.selected_grey));
                                        // scrollDelta holds the position of the selected episode,
                                        // and bindEpisodeView highlights the row that matches it.
                                        // notifyDataSetChanged rebinds every row, so the row
                                        // highlighted before is reset.
                                        AppState.scrollDelta = episode.getPosition();
                                        notifyDataSetChanged();
                                        String.valueOf(episode.getDate());
                                        itemActionListener.onItemBound(episode, 1);
                                    } else {
                                        AppState.pageSize = 1;
                                        AppState.selectedEpisodeIndex =
                                                episode.getPosition();
                                        String inputParameters = episode.getName();
                                        String inputParameters1 = String
                                                .valueOf(episode.getPosition());
                                        String inputParameters2 = episode
                                                .getDescription();
                                        String inputParameters3 = episode
                                                .getSlug();
                                        String inputParameters4 = String.valueOf(episode
                                                .getIndex());
                                        String inputParameters5 = String.valueOf(episode
                                                .getDate());
                                        String inputParameters6 = String.valueOf(episode
                                                .getTitle());
                                        String eShareLink = episode.getUrl().equals("") ?
                                                "0" : "1";
                                        String eDate = episode.getSummary();
                                        int listItem;
                                        // Same flag order as the branch above: isFromQueue gives 1,
                                        // queuePosition 2, bufferedSeconds 3, durationSeconds 4.
                                        if (AppState.isFromQueue == 1) {
                                            listItem = 1;
                                        } else if (AppState.queuePosition == 1) {
                                            listItem = 2;
                                        } else if (AppState.bufferedSeconds == 1) {
                                            listItem = 3;
                                        } else if (AppState.durationSeconds == 1) {
                                            listItem = 4;
                                        } else {
                                            listItem = 0;
                                        }
                                        playbackPrefs.saveEpisodeWithoutShareLink(inputParameters, inputParameters1,
                                                inputParameters2, inputParameters3,
                                                inputParameters4, inputParameters5,
                                                inputParameters6, eShareLink,
                                                "" + listItem, "0", "0",
                                                "0", "0", eDate, inputParameters5);
                                        holder.selectedView.setVisibility(View.VISIBLE);
                                        holder.selectedView.setBackgroundColor(
                                                context.getResources().getColor(R.color.side_bluish));
                                        holder.episodeCard.setBackgroundColor(context.getResources().getColor(R.color.selected_grey));
                                        AppState.scrollDelta = episode.getPosition();
                                        notifyDataSetChanged();
                                        itemActionListener.onItemBound(episode, 2);
                                    }
                                }
                            } else {
                                if (AppHelper.isNetworkConnected(context)) {
                                    // Remembers which row started playback before any network
                                    // request is made.
                                    lastPosition = position;
                                    String date = String.valueOf(episode.getDate());
                                    // A getDate() value at least 40 characters long that does not
                                    // contain "zentalor-business-production" is played directly
                                    // with startEpisode. Any other value goes through
                                    // fetchSignedUrlAndPlay first. The same test gates the menu
                                    // items and picks the detail screen below, so change every
                                    // copy together.
                                    if (date.length() >= 40 && !date.contains("zentalor-business-production")) {
                                        startEpisode(episode, itemActionListener);
                                    } else {
                                        fetchSignedUrlAndPlay(episode, false, context, itemActionListener);
                                    }
                                } else {
                                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                }
                            }
                        } else {
                            if (AppHelper.isNetworkConnected(context)) {
                                lastPosition = position;
                                String date = String.valueOf(episode.getDate());
                                if (date.length() >= 40 && !date.contains("zentalor-business-production")) {
                                    startEpisode(episode, itemActionListener);
                                } else {
                                    fetchSignedUrlAndPlay(episode, false, context, itemActionListener);
                                }
                            } else {
                                messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    } else {
                        messageHelper.showToast("No Valid Audio File Detected..Try Again Later");
                    }
                }
            });

            holder.ctaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PopupMenu menu = new PopupMenu(context, holder.ctaImage);

                    menu.getMenu().add(Menu.NONE, 1, 0, R.string.menuItemViewEpisode);
                    // Remove-from-queue is offered only in queue mode 1, and only when none of the
                    // other three list flags is 1.
                    if (AppState.queuePosition != 1 && AppState.bufferedSeconds != 1 && AppState.durationSeconds != 1) {
                        if (AppState.isFromQueue == 1) {
                            menu.getMenu().add(Menu.NONE, 5, 0, R.string.menuItemRemoveFromQueue);
                        }
                    }
                    // String.valueOf turns a null date into "null", which is four characters long.
                    // An episode without a date therefore never gets the add-to-board or
                    // download items.
                    String date = String.valueOf(episode.getDate());
                    if (date.length() >= 40 && !date.contains("zentalor-business-production")) {
                        menu.getMenu().add(Menu.NONE, 6, 0, R.string.menuItemAddToBoard);
                        menu.getMenu().add(Menu.NONE, 7, 0, R.string.menuItemDownload);
                    }
                    menu.show();
                    userPrefs = new UserSession(context);
                    HashMap<String, String> user;
                    user = userPrefs.getUserData();
                    final String apiKey = user.get("api_token");

                    final Intent intent = new Intent(context, Activity_EpisodeDetail.class);
                    final Intent intent2 = new Intent(context, ActivityAddToPlaylist.class);

                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case 1: {
                                    if (AppHelper.isNetworkConnected(context)) {
                                        // itemActionListener is dismissed before either detail screen
                                        // opens.
                                        itemActionListener.onDismiss();
                                        if (date.length() >= 40 && !date.contains("zentalor-business-production")) {
                                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            intent.putExtra("episodeId", String.valueOf(episode.getPosition()));
                                            intent.putExtra("calledByComment", false);
                                            intent.putExtra("episodeImageLink", episode.getDescription());
                                            context.startActivity(intent);
                                        } else {
                                            // This screen takes episodeId as a number plus
                                            // is_premium true, while the regular detail screen
                                            // takes it as text.
                                            Intent intent3 = new Intent(context, Premium_EpisodeDetailsActivity.class);
                                            intent3.putExtra("episodeId", episode.getPosition());
                                            intent3.putExtra("is_premium", true);
                                            intent3.putExtra("episodeImageLink", episode.getDescription());
                                            context.startActivity(intent3);
                                        }
                                    } else {
                                        messageHelper.showToast(context.getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                                }
                                case 2: {
                                    savePlaybackPosition();
                                    if (AppHelper.isNetworkConnected(context) ||
                                            downloadDatabase.getDownloadCountByEpisodeId(episode.getPosition()) > 0) {
                                        if (episode.getDate() != null) {
                                            new EpisodeActionTask(0, context, itemActionListener).execute(new PostDetails[]{episode});
                                        } else {
                                            messageHelper.showToast(context.getResources().getString(R.string.str_audio_file_error));
                                        }
                                    } else {
                                        messageHelper.showToast(context.getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                                }
                                case 5: {
                                    if (AppState.isFromQueue == 1) {
                                        // The selected episode (position equal to scrollDelta)
                                        // cannot be removed; a toast is shown instead.
                                        if (!(AppState.scrollDelta == episode.getPosition())) {
                                            showQueueRemovalDialog(context.getResources().getString(R.string.removeEpisodeDialogTitleText1),
                                                    context.getResources().getString(R.string.removeEpisodeDialogDataText),
                                                    context.getResources().getString(R.string.dialogOkCancelOkButtonText),
                                                    context.getResources().getString(R.string.dialogOkCancelCancelButtonText),
                                                    episodes.get(position),
                                                    context, itemActionListener, position);
                                        } else {
                                            messageHelper.showToast("Can't Remove Playing Episode");
                                        }
                                    } else {
                                        if (AppHelper.isNetworkConnected(context)) {
                                            if (episode.getDate() != null) {
                                                ZentalorApi retroInterface = RetrofitProvider.buildRetrofit(context).create(ZentalorApi.class);
                                                messageHelper.queueEpisode("" + episode.getPosition(), loadingDialog, userPrefs, messageHelper, retroInterface);
                                            } else {
                                                messageHelper.showToast(context.getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            messageHelper.showToast(context.getResources().getString(R.string.noInternetConnection));
                                        }
                                    }
                                    break;
                                }
                                case 6: {
                                    if (AppHelper.isNetworkConnected(context)) {
                                        if (episode.getDate() != null) {
                                            intent2.putExtra("episodeID", episode.getPosition());
                                            intent2.putExtra("caller", "fromEpisode");
                                            context.startActivity(intent2);
                                        } else {
                                            messageHelper.showToast(context.getString(R.string.str_audio_file_error));
                                        }
                                    } else {
                                        messageHelper.showToast(context.getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                                }
                                case 3: {
                                    if (AppHelper.isNetworkConnected(context)) {
                                        if (episode.getDate() != null) {
                                            new EpisodeActionTask(3, context, itemActionListener).execute(new PostDetails[]{episode});
                                        } else {
                                            messageHelper.showToast(context.getString(R.string.str_audio_file_error));
                                        }
                                    } else {
                                        messageHelper.showToast(context.getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                                }
                                case 4: {
                                    if (AppHelper.isNetworkConnected(context)) {
                                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                        intent.putExtra("episodeId", String.valueOf(episode.getPosition()));
                                        intent.putExtra("calledByComment", true);
                                        context.startActivity(intent);
                                    } else {
                                        messageHelper.showToast(context.getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                                }
                                case 7: {
                                    if (AppHelper.isNetworkConnected(context)) {
                                        if (episode.getDate() != null) {
                                            // Only episodes not yet in the download database are
                                            // handled. Directly playable ones are downloaded here,
                                            // and the rest are marked and queued through the
                                            // helper and the API service.
                                            if (downloadDatabase.getDownloadCountByEpisodeId(episode.getPosition()) <= 0) {
                                                if (date.length() >= 40 && !date.contains("zentalor-business-production")) {
                                                    if (episode.getDate() != null) {
                                                        new EpisodeDownloadTask(context).execute(new PostDetails[]{episode});
                                                    } else {
                                                        messageHelper.showToast(getString(R.string.str_audio_file_error));
                                                    }
                                                } else {
                                                    messageHelper.markAndQueueEpisode(accessToken, episode, apiService);
                                                }
                                            }
                                        } else {
                                            messageHelper.showToast(context.getString(R.string.str_audio_file_error));
                                        }
                                    } else {
                                        messageHelper.showToast(context.getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                                }
                            }
                            return false;
                        }
                    });
                    menu.show();
                }
            });
        }

        public class EpisodeViewHolder extends RecyclerView.ViewHolder {
            final TextView durationText;
            final TextView showName;
            final TextView episodeName;

            final ImageView explicitIcon;
            final ImageView ctaImage;
            final ImageView showImage;

            final CardView logoCard;
            final CardView episodeCard;
            final View selectedView;

            EpisodeViewHolder(View view) {
                super(view);
                showImage = view.findViewById(R.id.linear_mainContainer);
                episodeName = view.findViewById(R.id.txt_episodeName);
                showName = view.findViewById(R.id.txt_showName);
                durationText = view.findViewById(R.id.txt_episode_duration);
                ctaImage = view.findViewById(R.id.imgB_ctaEpisode);
                selectedView = view.findViewById(R.id.view_selected);
                episodeCard = view.findViewById(R.id.cardV_episode);
                logoCard = view.findViewById(R.id.imgV_showLogo);
                explicitIcon = view.findViewById(R.id.imgV_explicitOrNot);

            }
        }
    }

    public interface ControlListener {
        void onReady();

        void onControlValue(int i);
    }

    long durationSeconds;


    public static class HeadPhoneControlBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            final String action = intent.getAction();

            // The receiver acts only through the static buttons, so every event is ignored until
            // playPauseButton has been assigned.
            if (playPauseButton != null) {

                // Bluetooth connects, disconnects and adapter state changes only pause. The click
                // toggles, so it is guarded by isPlaying.
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) ||
                        BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) ||
                        BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    if (isPlaying) {
                        playPauseButton.performClick();
                    }
                }

                if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                    // A state of 0 (unplugged) and a state of 1 (plugged) both pause. A missing
                    // extra gives -1 and is ignored.
                    switch (intent.getIntExtra("state", -1)) {
                        case 0:
                            if (isPlaying) {
                                playPauseButton.performClick();
                            }

                            break;
                        case 1:

                            if (isPlaying) {
                                playPauseButton.performClick();
                            }
                            break;
                        default:
                            break;
                    }
                }

                final KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (event == null) {
                    return;
                }
                final int action2 = event.getKeyCode();
                // Only the ACTION_UP event is handled, so one button press toggles once instead of
                // once for down and once for up. The hook key toggles whatever the current state
                // is.
                if ((action2 == KeyEvent.KEYCODE_HEADSETHOOK)
                        && event.toString().contains("ACTION_UP")) {
                    playPauseButton.performClick();
                }

                // PAUSE and PLAY both just toggle, so either key flips the current state.
                if ((action2 == KeyEvent.KEYCODE_MEDIA_PAUSE
                        || action2 == KeyEvent.KEYCODE_MEDIA_PLAY)
                        && (event.toString().contains("ACTION_UP"))) {
                    playPauseButton.performClick();
                }

                if ((action2 == KeyEvent.KEYCODE_MEDIA_PREVIOUS)
                        && event.toString().contains("ACTION_UP")) {
                    previousButton.performClick();
                }
                if ((action2 == KeyEvent.KEYCODE_MEDIA_NEXT)
                        && event.toString().contains("ACTION_UP")) {
                    nextButton.performClick();
                    // isActive is cleared only on the next key.
                    isActive = false;
                }

            }

        }

    }

    class DurationLoadTask extends AsyncTask {
        @SuppressLint("WrongThread")
        protected String extractDuration(String... aurl) {
            long minutes;
            long totalSeconds;
            try {
                Activity_Main.this.metadataRetriever = new MediaMetadataRetriever();
                Map<String, String> headers = new HashMap();
                Activity_Main.this.metadataRetriever.setDataSource(aurl[0], headers);
                // METADATA_KEY_DURATION is in milliseconds, so durationSeconds holds milliseconds
                // until the division below.
                Activity_Main.this.durationSeconds = Long.parseLong(Activity_Main.this.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                // Runs before the division, so showElapsedTime receives milliseconds.
                Activity_Main.this.showElapsedTime(durationSeconds);

                // Stores the duration in milliseconds, narrowed to int.
                Activity_Main.this.lastErrorCode = (int) Activity_Main.this.durationSeconds;


                Log.d("Receiver ", "Total Duration5 :" + Activity_Main.this.lastErrorCode);

                // currentPosition receives the duration in milliseconds, not a playback position.
                currentPosition = Activity_Main.this.durationSeconds;
                Activity_Main.this.durationSeconds /= 1000;
                // For 754000 ms the duration is 754 s, which gives 12 minutes and 754 - 720 = 34
                // seconds, shown as "12:34". Seconds are not zero-padded, so 65 s shows as "1:5".
                minutes = Activity_Main.this.durationSeconds / 60;
                totalSeconds = Activity_Main.this.durationSeconds;
            } catch (Exception ex) {
                ex.printStackTrace();
                // When setDataSource or parsing fails, durationSeconds keeps its earlier value,
                // and that value is still sent by showDuration in onPostExecute.
                return null;
            }

            long seconds = totalSeconds - 60 * minutes;
            try {
                Activity_Main.this.metadataRetriever.release();

                // The label text is the task's result, which onPostExecute shows.
                return minutes + ":" + seconds;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        @SuppressLint("WrongThread")
        protected Object doInBackground(Object[] urls) {

            return extractDuration(Arrays.copyOf(urls, urls.length, String[].class));
        }

        @Override
        protected void onPostExecute(Object result) {

            // A failed extraction returns null, which sets an empty label.
            showDuration((String) result);

        }

        protected void showDuration(String paramBitmap) {
            super.onPostExecute(paramBitmap);

            Activity_Main.this.durationLabel.setText(paramBitmap);

            // After a successful extraction, durationSeconds is in seconds here.
            Activity_Main.this.sendBoardRequest(Activity_Main.this.apiToken, String.valueOf(AppState.scrollDelta), String.valueOf(Activity_Main.this.durationSeconds));

        }
    }

    public interface ReadyCallback {
        void onReady();
    }

    // Refreshes the episode rows after a like was saved in the local tables.
    private void onLikeUpdated() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (mediaPlayer instanceof PlayerBottomSheet) {
            ((PlayerBottomSheet) mediaPlayer).refreshEpisodeList();
        }
    }

    // Keeps the listening position (seconds) of an episode in the local table.
    private void saveEpisodeProgress(int episodeId, int position, int duration) {
        if (downloadDatabase != null) {
            downloadDatabase.saveListeningPosition(episodeId, position, duration);
        }
    }

    /**
     * The running home screen and the playback state, under the names the other screens read. The
     * instance fields are set in onCreate and cleared in onDestroy; the flags follow isPlaying.
     */
    public static Activity_Main instance, mainInstance, playerService, serviceConnection;
    public static boolean playerActive, isPlayerActive, isPlayerShown, serviceBound;
    public static boolean playbackStopped = false;
    public static String currentEpisodeImage = "";

    public static Activity_Main getInstance() {
        return instance;
    }

    public static boolean isRunning() {
        return instance != null;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    public static boolean isActive() {
        return instance != null;
    }

    public static boolean isServiceRunning() {
        return instance != null;
    }

    public static boolean isServiceBound() {
        return instance != null && isMusicConnected();
    }

    public static boolean isPlayerServiceBound() {
        return isServiceBound();
    }

    public static boolean isPlayerBound() {
        return isServiceBound();
    }

    public static boolean isServiceConnected() {
        return isServiceBound();
    }

    public static boolean isPlayerConnected() {
        return mediaController != null;
    }

    public static boolean isMediaControllerConnected() {
        return mediaController != null;
    }

    public MediaControllerCompat.TransportControls getPlayer() {
        return mediaBrowser.getTransportControls();
    }

    public MediaControllerCompat.TransportControls getPlayerControls() {
        return getPlayer();
    }

    public MediaControllerCompat.TransportControls getPlayback() {
        return getPlayer();
    }

    public Activity_Main getPlayerController() {
        return this;
    }

    public Activity_Main getPlayerFragment() {
        return this;
    }

    public Activity_Main getPlayerService() {
        return this;
    }

    public Activity_Main getService() {
        return this;
    }

    public void stopPlayback() {
        stopMusic();
    }

    public void stopPlayer() {
        stopMusic();
    }

    // Shows the episode saved in EpisodeSession in the players and, when AppState.isSubscribed is
    // set, starts it.
    public void refresh() {
        loadEpisodeDetails();
    }

    public void refreshPlayer() {
        loadEpisodeDetails();
    }

    public void refreshPlayerState() {
        loadEpisodeDetails();
    }

    public void refreshMiniPlayer() {
        loadEpisodeDetails();
    }

    public void showMiniPlayer() {
        loadEpisodeDetails();
    }

    public void updatePlayerView() {
        loadEpisodeDetails();
    }

    public void updatePlayerViews() {
        loadEpisodeDetails();
    }

    public void onPlayerOpened() {
        loadEpisodeDetails();
    }

    public void onEpisodeStarted() {
        loadEpisodeDetails();
    }

    public void onEpisodeChanged() {
        loadEpisodeDetails();
    }

    public void selectNavigationItem(int itemId) {
        bottomNavigation.setSelectedItemId(itemId);
    }

    public void updateQueueBadge() {
        setFeedBadgeCount(downloadDatabase.getQueueCount());
    }

    public void refreshFeed() {
        TabScreen feed = getFeedFragment();
        if (feed != null) {
            feed.refresh();
        }
    }

    public void refreshDownloads() {
        loadPlaybackQueue();
    }

    // Keeps the end of the queue list clear of the mini player.
    public void updateLayout(int bottomPadding) {
        QueueFragment queueFragment = getQueueFragment();
        if (queueFragment != null) {
            queueFragment.setBottomPadding(bottomPadding);
        }
    }

    public static void setMainActivityCallback(MainActivityCallback callback) {
        setActionListener(callback);
    }

    public static void setPlaybackListener(PlaybackListener listener) {
        playbackListener = listener;
    }

    public static PlaybackListener getQueueListener() {
        return getPlaybackListener();
    }

    public static PositionListener getLikeListener() {
        return getCountListener();
    }

    public static PositionListener getRecommendedListener() {
        return getCountListener();
    }

    public static BufferListener getFollowedListener() {
        return getProgressListener();
    }

    /**
     * Discover's search. Back on the Discover tab closes an open search first.
     */
    public interface SearchStateListener {
        boolean isSearchActive();
        void closeSearch();
    }

    public void setSearchStateListener(final SearchStateListener listener) {
        setPanelCallback(new CancelableAction() {
            @Override
            public boolean canCancel() {
                return listener.isSearchActive();
            }

            @Override
            public void onClose() {
                listener.closeSearch();
            }
        });
    }

    /**
     * A tab's fragment as the other screens reach it: they reload it, or keep its end clear of
     * the mini player.
     */
    public static class TabScreen {
        private final Fragment fragment;

        TabScreen(Fragment fragment) {
            this.fragment = fragment;
        }

        public void refresh() {
            if (fragment instanceof Fragment_Network) {
                ((Fragment_Network) fragment).refreshData();
            } else if (fragment instanceof BoardNewFragment) {
                ((BoardNewFragment) fragment).refresh();
            } else if (fragment instanceof DiscoverFragment) {
                ((DiscoverFragment) fragment).refresh();
            } else if (fragment instanceof MarketplaceLandingFragment) {
                ((MarketplaceLandingFragment) fragment).refreshFeed();
            } else if (fragment instanceof QueueFragment) {
                ((QueueFragment) fragment).reloadQueue();
            }
        }

        public void refreshBoards() {
            refresh();
        }

        public void onBoardsChanged() {
            refresh();
        }

        public void refreshLibrary() {
            refresh();
        }

        public void setBottomPadding(int padding) {
            View view = fragment.getView();
            if (view != null) {
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
            }
        }
    }

    private static Fragment findTab(String tag) {
        if (instance == null) {
            return null;
        }
        return instance.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static TabScreen tabScreen(String tag) {
        Fragment fragment = findTab(tag);
        return fragment == null ? null : new TabScreen(fragment);
    }

    public static QueueFragment getQueueFragment() {
        Fragment fragment = findTab("Queue");
        return fragment instanceof QueueFragment ? (QueueFragment) fragment : null;
    }

    public static TabScreen getEpisodesFragment() {
        return tabScreen("Queue");
    }

    public static TabScreen getFeedFragment() {
        return tabScreen("Feed");
    }

    public static TabScreen getMyFeedScreen() {
        return tabScreen("Feed");
    }

    public static TabScreen getFeedRefreshListener() {
        return tabScreen("Feed");
    }

    public static TabScreen getLibraryFragment() {
        return tabScreen("Feed");
    }

    public static TabScreen getLibraryListener() {
        return tabScreen("Feed");
    }

    public static TabScreen getHomeFragment() {
        return tabScreen("marketplace");
    }

    public static TabScreen getDiscoverFragment() {
        return tabScreen("Discover");
    }

    public static TabScreen getExploreFragment() {
        return tabScreen("Discover");
    }

    public static TabScreen getDiscoverScreen() {
        return tabScreen("Discover");
    }

    public static TabScreen getDiscoverRefreshListener() {
        return tabScreen("Discover");
    }

    public static TabScreen getBoardsFragment() {
        return tabScreen("Playlists");
    }

    public static TabScreen getBoardsScreen() {
        return tabScreen("Playlists");
    }

    public static TabScreen getBoardsInstance() {
        return tabScreen("Playlists");
    }

    public static TabScreen getBoardsListener() {
        return tabScreen("Playlists");
    }

    public static TabScreen getBoardsRefresher() {
        return tabScreen("Playlists");
    }

    public static TabScreen getBoardRefresher() {
        return tabScreen("Playlists");
    }

    public static TabScreen getBoardsRefreshListener() {
        return tabScreen("Playlists");
    }

    public static TabScreen getPlaylistsRefreshListener() {
        return tabScreen("Playlists");
    }

    public static TabScreen getMyBoardsFragment() {
        return tabScreen("Playlists");
    }

    public static TabScreen getPublicBoardsFragment() {
        return tabScreen("Playlists");
    }

    public static TabScreen getFollowingFragment() {
        return tabScreen("Playlists");
    }

    public static TabScreen getFollowingRefresher() {
        return tabScreen("Playlists");
    }

    public static TabScreen getProfileRefresher() {
        return tabScreen("Playlists");
    }
}
