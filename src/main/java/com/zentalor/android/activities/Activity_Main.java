package com.zentalor.android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.firestore.g_2;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.BoardNewFragment;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.notification_tab.Fragment_NotificationNetwork;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ConnectionReceiver;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.DurationFormatter;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.preferences.SettingsSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.holders.CourseInfo;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.player_media_session.MediaBrowserHelper;
import com.zentalor.android.player_media_session.MediaSeekBar;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.player_media_session.PlaybackCallback;
import com.zentalor.android.player_media_session.PlayerListener;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.FontHelper;
import com.zentalor.android.ItemActionListener;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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
                mediaController.a(mediaItem.a());
            }
            mediaController.a().a();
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
    }

    public interface BufferListener {
        void onPositionChanged(int episodeCount);
        void onRangeChanged(int hours, int minutes);
    }

    public interface PlaybackListener {
        void onStart2();
        void onProgress(int progress);
        void onStop2();
    }

    public interface ItemListener {
        void onReady();
        void onControlValue(int progress);
    }

    public interface MainActivityCallback {
        void onStateChanged3(int state);
        void onRefresh();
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
    private static BufferListener navigationListener;
    private static PositionListener countListener;
    private static ActionListener actionListener;
    private static RefreshListener refreshListener;
    private static MainActivityCallback actionListener2;
    private static ItemListener controlListener;
    private static PlaybackListener connectionListener;
    private static EpisodeSession playbackPrefs;
    private static DatabaseHelper downloadDatabase;
    public static Activity activity;
    public static NotificationDismissReceiver notificationDismissReceiver;
    public static ImageButton playPauseButton;
    public static ImageButton nextButton;
    public static ImageButton previousButton;
    public static NotificationManager notificationManager;
    public static ImageButton previousButton2;
    public static ImageButton shuffleButton;
    public static ImageButton repeatButton;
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
    private ItemActionListener appPreferences;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private ShakeDetector apiClient;
    private ImageButton addToBoardButton;
    private Vibrator vibrator;
    private q.rorbin.badgeview.e boardBadge;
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
    private TextView artistText;
    private TextView albumText;
    private TextView feedTitleText;
    private TextView counterText;
    private TextView feedDateText;
    private ImageView albumArt;
    private ImageButton premiumDetailButton;
    private ImageButton collapseButton;
    private MediaMetadataRetriever metadataRetriever;
    private q.rorbin.badgeview.e feedBadge;
    private q.rorbin.badgeview.e notificationBadge;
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
    private FontHelper presenter;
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
    g_2 firestore;
    String accessToken;
    ConnectionReceiver connectionReceiver = null;
    String loginType = "Email";
    /**
     * These final fields must be assigned exactly once in every constructor, or the class does not
     * compile.
     */
    final String deviceId;
    final int requestCode;
    private final String[] permissions;
    private final String cacheKey;
    int position;
    private int currentMode2;
    private String apiToken;
    private String cachedName;
    private String lastErrorMessage;
    private int lastErrorCode;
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
    Boolean hasStarted;
    boolean isActive3;
    public boolean isBranchLinked;
    private final Runnable debugRunnable;
    private final BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener;
    Boolean isLoaded;
    private io.branch.referral.c_2.e branchCallback;
    private BroadcastReceiver countReceiver;
}
