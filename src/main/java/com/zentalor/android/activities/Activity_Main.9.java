package com.zentalor.android.activities;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.g_2;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.Activity_NewBoardDetail;
import com.zentalor.android.bottom_navigation.boards.BoardNewFragment;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.discover.Activity_SearchResult;
import com.zentalor.android.bottom_navigation.discover.trending.Activity_TrendingEpisodesMore;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.marketplace.landing.MarketplaceLandingFragment;
import com.zentalor.android.bottom_navigation.my_feed.Activity_RecEpisodes;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.notification_tab.Fragment_NotificationNetwork;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ConnectionReceiver;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.player_media_session.MediaBrowserHelper;
import com.zentalor.android.player_media_session.MediaSeekBar;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.player_media_session.PlayerListener;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Main screen. It hosts the bottom-navigation tabs, the sliding player panel and the media browser
 * connection, and it acts as the listener for the tab fragments, the connectivity receiver and the
 * player sheet.
 */
public class Activity_Main extends AppCompatActivity implements ComponentCallbacks2, QueueFragment.FragmentInteractionListener, BoardNewFragment.OnFragmentInteractionListener, FollowBoardsFragment.FragmentInteractionListener, MyBoardsFragment.FragmentInteractionListener, Fragment_Network.FeedListener, Fragment_NotificationNetwork.FragmentInteractionListener, ConnectionReceiver.ConnectivityListener, PlayerBottomSheet.PlayerSheetListener, PlayerListener {

    /**
     * These listeners, the player buttons and the media browser are static, so they outlive any
     * one instance of this activity and are shared with code that has no reference to it.
     */
    private static ActionListener actionListener;
    private static RefreshListener refreshListener;
    private static ItemListener controlListener;
    private static DatabaseHelper downloadDatabase;
    private static EpisodeSession playbackPrefs;
    public static Activity activity;
    public static NotificationDismissReceiver notificationDismissReceiver;
    public static ImageButton playPauseButton, nextButton, previousButton2, shuffleButton, repeatButton;
    public static MediaBrowserHelper mediaBrowser;

    private static long lastTimestamp = 0;
    public static boolean isPlaying = false;
    public static String currentEpisodeId = "";
    public static String currentShowId = "";
    static boolean isActive = false;
    private FragmentManager fragmentManager;
    private RelativeLayout miniPlayerLayout;
    private SlidingUpPanelLayout slidingPanel;
    private CustomProgressDialog loadingDialog;
    private CollapsingToolbarLayout collapsingToolbar;
    private LinearLayout headerLayout;
    private AppBarLayout appBarLayout;
    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerView;
    private MediaSeekBar seekBar;
    private TextView artistText2, albumText, dateText, commentText2;
    private ImageView albumArt, avatarImage;

    private WifiManager.WifiLock wifiLock;
    private MediaSessionCompat mediaSession;
    private UserSession userPrefs;
    private ZentalorApi apiService;
    private AppHelper messageHelper;
    public ImageView imageView;
    public BottomNavigationViewEx bottomNavigation;
    g_2 firestore;
    ConnectionReceiver connectionReceiver = null;
    String loginType = "Email";
    final String tag;
    final int defaultCode;
    private String accessToken;
    private String lastErrorMessage;
    boolean loaded;
    public boolean visible;
    Boolean available;


    public interface ActionListener {
        void onReady();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface ItemListener {
        void onReady();

        void onItemChanged(int position);
    }

    public interface BufferListener {
        void onRangeChanged(int min, int max);

        void onPositionChanged(int progress);
    }

    public interface PositionListener {
        void onRangeChanged(int min, int max);

        void onPositionChanged(int progress);
    }

    /**
     * Binds to MusicService. The seek bar is attached only once the controller is ready, so
     * seekBar must already exist before the connection completes.
     */
    private class MediaBrowserConnection extends MediaBrowserHelper {
        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onMediaControllerReady(@NonNull MediaControllerCompat controller) {
            seekBar.attachController(controller, mediaListener);
            mediaController = controller;
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {

            // The base class handles the loaded children first. The loop below then passes each
            // child to the controller in list order. An empty list skips the loop and goes
            // straight to the final controller call.
            super.onChildrenLoaded(parentId, children);

            final MediaControllerCompat mediaController = getMediaController();

            for (final MediaBrowserCompat.MediaItem mediaItem : children) {
                mediaController.a(mediaItem.a());
            }

            mediaController.a().a();
        }
    }

    public interface PlaybackListener {
        void onStart2();

        void onProgress(int progress);

        void onStop2();
    }

    public interface MainActivityCallback {
        void onStateChanged3(int state);

        void onRefresh();
    }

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

            artistText2.setText(episodeTitle);
            albumText.setText(channelName);
            dateText.setText(episodeTitle);
            commentText2.setText(channelName);


            // One image link feeds three targets: the large art at 240x240, the avatar at 150x150,
            // and the collapsing toolbar together with its header.
            new ImageLoader(this, imageLink.trim(), albumArt, "240", "240", 0, 1);

            new ImageLoader(this, imageLink.trim(), avatarImage, "150", "150", 0, 1);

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
            mediaSession.a(false);
        }
        // Releasing a reference-counted lock that is not held throws, hence the isHeld check.
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }

        // The seek bar is detached before the browser disconnects, so it stops following a
        // controller that is going away. super.onDestroy runs last.
        if (mediaBrowser != null) {
            mediaBrowser.getTransportControls().d();
            seekBar.detachController();

            mediaBrowser.disconnect();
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

            d.b_2<com.google.c.o> api = apiService.shareEpisode("No", "No", accessToken, episodeId, position);

            api.a(new d.d_2<com.google.c.o>() {
                @Override
                public void onResponse(@NonNull d.b_2<com.google.c.o> call, @NonNull d.r<com.google.c.o> response) {
                    if (response.c()) {
                        com.google.c.o object = response.d();
                        assert object != null;
                        boolean status = object.a("status").g();
                        if (status) {
                            com.google.c.o data = object.a("data").l();
                            // The share URL is kept in lastErrorMessage. An empty URL opens no
                            // share sheet.
                            lastErrorMessage = data.a("share_url").c();
                            if (!lastErrorMessage.equals("")) {
                                shareText(lastErrorMessage);
                            }
                        } else {
                            messageHelper.showToast("");
                        }
                    } else if (response.a() == 401 || response.a() == 403 || response.a() == 404 || response.a() == 405 || response.a() == 422 || response.a() == 500 || response.a() == 5000 || response.a() == 6000 || response.a() == 429) {
                        messageHelper.showToast("" + response.b());
                    }

                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull d.b_2<com.google.c.o> call, @NonNull Throwable t) {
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


        final ZentalorApi apiService = RetrofitProvider.buildRetrofit(this).a(ZentalorApi.class);
        d.b_2<com.google.c.o> api = apiService.updateEpisodeQueue("No", "No", accessToken, play_id, action, queue_place);

        api.a(new d.d_2<com.google.c.o>() {
            @Override
            public void onResponse(@NonNull d.b_2<com.google.c.o> call, @NonNull d.r<com.google.c.o> response) {
                if (response.c()) {
                    com.google.c.o object = response.d();
                    assert object != null;
                    boolean status = object.a("status").g();
                    if (status) {

                        String msg = object.a("message").c();


                        // For "remove", the local queue row is deleted only when the server
                        // returns a non-empty episode_id. That id must be numeric.
                        if (action.equals("remove")) {
                            String episodeId = object.a("episode_id").c();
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
                } else if (response.a() == 401 || response.a() == 403 || response.a() == 404 || response.a() == 405 || response.a() == 422 || response.a() == 500 || response.a() == 5000 || response.a() == 6000 || response.a() == 429) {
                    messageHelper.showToast("" + response.b());
                }

                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull d.b_2<com.google.c.o> call, @NonNull Throwable t) {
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
            d.b_2<com.google.c.o> api = apiService.getTrackStreamData("No", "No", accessToken, episodeId, String.valueOf(streamSpend));
            api.a(new d.d_2<com.google.c.o>() {
                @Override
                public void onResponse(@NonNull d.b_2<com.google.c.o> call, @NonNull d.r<com.google.c.o> response) {
                }

                @Override
                public void onFailure(@NonNull d.b_2<com.google.c.o> call, @NonNull Throwable t) {
                    messageHelper.showToast("" + t.getMessage());
                }
            });
        }
    }

    /**
     * params[0] is the image URL and params[1] is the file name prefix. If the download fails, the
     * bitmap is null and is still passed to saveBitmapToFile.
     */
    class ImageDownloadTask extends AsyncTask {
        Context context;
        String suffix = "";

        public ImageDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPostExecute(Object result) {
            onBitmapLoaded((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url, String suffix) {
            Bitmap bm = null;
            try {
                // The size parameters start with '?', so the URL given must not already carry a
                // query string.
                URL aURL = new URL(url + "?w=200&h=200");
                InputStream is = aURL.openStream();
                bm = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((String[]) params);
        }

        protected Bitmap loadBitmap(String... params) {
            suffix = params[1];
            return downloadBitmap(params[0], suffix);
        }

        protected void onBitmapLoaded(Bitmap bitmap) {
            // The file is saved as the prefix followed by "_other.png". For example, prefix "42"
            // gives "42_other.png".
            saveBitmapToFile(context, bitmap, suffix + "_other.png");
        }
    }

    /**
     * A static nested class, so the system can create it without an instance of the activity. The
     * intent must have extras with a not_key string, or this throws.
     */
    public static class NotificationDismissReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String message = Objects.requireNonNull(intent.getExtras()).getString("not_key");
            // Only the value "REMOVED", ignoring surrounding spaces, cancels the tasks. Any other
            // value is ignored.
            if (message.trim().contentEquals("REMOVED")) {
                cancelTasks();
            }
        }
    }

}
