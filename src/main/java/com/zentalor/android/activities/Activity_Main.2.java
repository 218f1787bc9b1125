package com.zentalor.android.activities;
import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.BoardNewFragment;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.discover.DiscoverFragment;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.marketplace.landing.MarketplaceLandingFragment;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.notification_tab.Fragment_NotificationNetwork;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ConnectionReceiver;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.player_media_session.MediaBrowserHelper;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.player_media_session.PlayerListener;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

/**
 * Main screen behind the bottom navigation bar. It routes Branch deep links to detail screens,
 * keeps the media controller and updates the tab badges from broadcasts.
 */
@SuppressWarnings("ALL")
public class Activity_Main extends AppCompatActivity implements ComponentCallbacks2, QueueFragment.FragmentInteractionListener,
        BoardNewFragment.OnFragmentInteractionListener,
        FollowBoardsFragment.FragmentInteractionListener,
        MyBoardsFragment.FragmentInteractionListener,
        Fragment_Network.FeedListener,
        Fragment_NotificationNetwork.FragmentInteractionListener,
        ConnectionReceiver.ConnectivityListener, PlayerBottomSheet.PlayerSheetListener, PlayerListener {

    private static int currentMode = 0;
    public static Activity activity;
    private Vibrator vibrator;
    private AppHelper messageHelper;
    public BottomNavigationViewEx bottomNavigation;

    private FragmentManager fragmentManager;
    ConnectionReceiver connectionReceiver = null;
    String loginType = "Email";
    final String deviceId = "FIRST_TIME_FRAGMENT_QUEUE";
    final int maxItems = 300000;
    private final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    private final String cacheKey = "tech@company.example";
    int currentIndex = 4;

    private ImageButton commentButton;
    /**
     * Connects to MusicService through the media browser helper.
     */
    private class MediaBrowserConnection extends MediaBrowserHelper {
        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onMediaControllerReady(@NonNull MediaControllerCompat mediaController) {
            // When the controller becomes available, the seek bar receives it together with
            // mediaListener.
            seekBar.setMediaController(mediaController, mediaListener);
            // The controller is stored in a static field. It stays reachable after this activity
            // instance is gone, until the next connection replaces it.
            Activity_Main.mediaController = mediaController;
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId,
                                        @NonNull List<MediaBrowserCompat.MediaItem> children) {
            // The base helper handles the loaded children first, and only then are they queued on
            // the controller.
            super.onChildrenLoaded(parentId, children);

            final MediaControllerCompat mediaController = getMediaController();

            // Queue up all loaded media items.
            for (final MediaBrowserCompat.MediaItem mediaItem : children) {
                mediaController.a(mediaItem.a());
            }

            mediaController.a().a();
        }
    }

    /**
     * This is a raw AsyncTask, so it must be executed with exactly two strings: the image URL and
     * a prefix for the saved file name. With fewer than two, loadBitmap throws
     * ArrayIndexOutOfBoundsException on the background thread. For example, execute(url, "42")
     * saves the result as "42_other.png".
     */
    class ImageDownloadTask extends AsyncTask {
        String suffix = "";

        Context context;

        @Override
        @SuppressWarnings("unchecked")
        protected Object doInBackground(Object[] param) {
            return loadBitmap((String[]) param);
        }

        @Override
        protected void onPostExecute(Object param) {
            saveBitmap((Bitmap) param);
        }

        public ImageDownloadTask(Context context) {
            this.context = context;
        }

        private Bitmap downloadBitmap(String url, String suffix2) {
            Bitmap bm = null;
            try {
                // The size query is appended as-is, so the URL must not already contain a query
                // string. One that already has "?" would end up with a second "?".
                URL aURL = new URL(url + "?w=200&h=200");
                InputStream is = aURL.openStream();
                // Returns null when the stream cannot be decoded. Any exception, such as a bad URL
                // or a network error, is printed and also yields null.
                bm = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        protected Bitmap loadBitmap(String... param) {
            // The suffix is kept in a field because onPostExecute runs later on the main thread
            // and needs it to name the file.
            suffix = param[1];
            return downloadBitmap(param[0], suffix);
        }

        protected void saveBitmap(Bitmap bm) {
            // The file name is the suffix followed by "_other.png", and bm may be null when the
            // download failed.
            saveBitmapToFile(context, bm, suffix + "_other.png");
        }
    }

    public Activity_Main() {
    }

    public interface PlaybackListener {
        void onStart2();
        void onProgress(int progress);
        void onStop2();
    }
    public interface PositionListener {
        void onPositionChanged(int position);
        void onRangeChanged(int mediaLength, int maximum);
    }

    public interface BufferListener {
        void onPositionChanged(int position);
        void onRangeChanged(int mediaLength, int maximum);
    }

    private q.rorbin.badgeview.e badgeView;
    private int currentMode2 = 1;
    public interface MainActivityCallback {
        void onRefresh();
        void onStateChanged3(int state);
    }
    private String pendingAction = "";
    private String pendingTitle = "";
    private String pendingLabel = "";
    private int pendingCount = 0;
    private String feedbackName = "BETA-FEEDBACK from ";
    private String feedbackBody = "";
    private int bufferSize = 0;
    private List<String> pendingEpisodeIds = new ArrayList<>();
    private List<String> pendingIds = new ArrayList<>();
    private String apiToken = "";
    private String accessToken = "";
    private String cachedName = "";
    private int lastErrorCode = 0;
    private String lastErrorMessage = "";
    public static NotificationManager notificationManager;

    /**
     * Posting this runnable re-runs the playback state update with the label "Runnable".
     */
    private final Runnable debugRunnable = new Runnable() {
        @Override
        public void run() {
            updatePlaybackState("Runnable");
        }
    };

    public static ImageButton playPauseButton, nextButton;

    private boolean isActive = false;

    public interface ActionListener {
        void onReady();
    }

    Boolean hasStarted = true;

    boolean isConnected = false;

    private boolean bottomHomePressed = false;

    public boolean isBranchLinked = false;

    /**
     * Returning false leaves the tapped tab unselected. This is done for every tab except the
     * queue when there is no network. The queue tab needs no connection check.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener2 = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_boards:
                    if (!AppHelper.isNetworkAvailable(Activity_Main.this)) {
                        messageHelper.showMessage(getResources().getString(R.string.noInternetConnection));
                        return false;
                    }
                    // The listener runs before the bar changes selection, so getSelectedItemId
                    // still holds the previous tab. Tapping a different tab switches to it;
                    // tapping the current tab refreshes its fragment instead. The tab indices are
                    // feed 0, boards 1, marketplace 2, discover 3 and queue 4.
                    if (R.id.navigation_boards != bottomNavigation.getSelectedItemId()) {
                        switchTab(1);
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
                    if (!AppHelper.isNetworkAvailable(Activity_Main.this)) {
                        messageHelper.showMessage(getResources().getString(R.string.noInternetConnection));
                        return false;
                    }
                    if (R.id.navigation_discover != bottomNavigation.getSelectedItemId()) {
                        switchTab(3);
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
                    if (!AppHelper.isNetworkAvailable(Activity_Main.this)) {
                        messageHelper.showMessage(getResources().getString(R.string.noInternetConnection));
                        return false;
                    }
                    if (R.id.navigation_marketplace != bottomNavigation.getSelectedItemId()) {
                        switchTab(2);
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
                    if (!AppHelper.isNetworkAvailable(Activity_Main.this)) {
                        messageHelper.showMessage(getResources().getString(R.string.noInternetConnection));
                        return false;
                    }
                    if (R.id.navigation_myfeed != bottomNavigation.getSelectedItemId()) {
                        // bottomHomePressed is raised only from the feed tab. It is set both when
                        // switching to the feed and when reselecting it while a "Feed" fragment
                        // exists.
                        bottomHomePressed = true;
                        switchTab(0);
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
                        switchTab(4);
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
}
