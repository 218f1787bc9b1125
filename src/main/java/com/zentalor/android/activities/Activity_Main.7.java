package com.zentalor.android.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.api2.RetrofitProvider;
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
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.DownloadEpisode;
import com.zentalor.android.database.DownloadedShow;
import com.zentalor.android.database.EpisodeEntity;
import com.zentalor.android.database.QueueEpisode;
import com.zentalor.android.holders.CourseInfo;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.player_media_session.MediaBrowserHelper;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.player_media_session.PlayerListener;
import com.zentalor.android.preferences.EpisodeSession;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Main extends AppCompatActivity implements ComponentCallbacks2, QueueFragment.FragmentInteractionListener, BoardNewFragment.OnFragmentInteractionListener, FollowBoardsFragment.FragmentInteractionListener, MyBoardsFragment.FragmentInteractionListener, Fragment_Network.FeedListener, Fragment_NotificationNetwork.FragmentInteractionListener, ConnectionReceiver.ConnectivityListener, PlayerBottomSheet.PlayerSheetListener, PlayerListener {

    private String accessToken;
    boolean isConnected;
    /**
     * Static and replaced on every loadPlaylist call with a new EpisodeSession for the given
     * context.
     */
    private static EpisodeSession playbackPrefs;
    ConnectionReceiver connectionReceiver = null;
    String loginType = "Email";
    public static Activity activity;
    private CustomProgressDialog loadingDialog;
    final String deviceId;
    private static boolean isActive = false;
    public ImageButton miniPlayButton;
    final int maxItems;
    private EpisodeAdapter adapter;
    private static long lastTimestamp = 0L;
    public static ImageButton playPauseButton, nextButton, previousButton, shuffleButton, repeatButton;
    private ArrayList<CourseInfo> episodeList;
    /**
     * Static and shared by every instance. It must be set before loadPlaylist or postEpisodeAction
     * runs.
     */
    private static DatabaseHelper downloadDatabase;

    public static NotificationManager notificationManager;
    private List<PostDetails> episodeItems;
    private ShakeDetector apiClient;
    Boolean isQueueActive, isSubscribed;
    Boolean isAutoMessageRunning;
    public ImageView coverImage;
    static Boolean isAutoPlay = false;
    private AppHelper messageHelper;

    /**
     * Binds to MusicService. When the connection is made, the controller is stored where the
     * static player controls and the seek bar can reach it.
     */
    private class MediaBrowserConnection extends MediaBrowserHelper {
        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onConnected(@NonNull MediaControllerCompat compat) {
            // The seek bar gets the controller together with the shared static mediaListener. The
            // static mediaController is set only after that.
            Activity_Main.this.seekBar.setMediaController(compat, Activity_Main.mediaListener);
            Activity_Main.mediaController = compat;
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> list) {
            // The base class handles the children first. Then each item is passed to the
            // controller in list order, and one call chain runs once after the loop.
            super.onChildrenLoaded(parentId, list);
            MediaControllerCompat compat = getMediaController();
            for (MediaBrowserCompat.MediaItem item : list) {
                compat.a(item.a());
            }
            compat.a().a();
        }
    }

    /**
     * Loads a bitmap off the UI thread and saves it on the UI thread as imageName + "_other.png".
     * For example, the name "cover" is saved as "cover_other.png". A failed load still passes null
     * to saveImage.
     */
    class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
        String imageName = "";
        Context context;

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadImage(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveImage(bitmap);
        }

        public ImageDownloadTask(Context context) {
            this.context = context;
        }

        /**
         * Returns null on any failure, including a failed decode, and does not use the name. The
         * size query is appended as is, so the URL is expected to carry no query of its own.
         */
        private Bitmap loadBitmap(String url, String name) {
            Bitmap bitmap = null;
            try {
                // Requests a 200x200 version of the image
                InputStream stream = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        // params[0] is the image URL, params[1] the name the image is saved under
        protected Bitmap downloadImage(String... params) {
            // imageName is stored here, on the background thread, before the load. onPostExecute
            // later reads it on the UI thread to name the saved file.
            imageName = params[1];
            return loadBitmap(params[0], imageName);
        }

        protected void saveImage(Bitmap bitmap) {
            Activity_Main.this.saveImageToStorage(context, bitmap, imageName + "_other.png");
        }
    }

    /**
     * Only a "not_key" extra equal to "REMOVED" after trimming calls cancelTasks. An intent
     * without extras, or without that key, throws a NullPointerException.
     */
    public static class NotificationDismissReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.requireNonNull(intent.getExtras()).getString("not_key").trim().contentEquals("REMOVED")) {
                Activity_Main.cancelTasks();
            }
        }
    }

    /**
     * Each listener interface pairs a plain callback with an overload. postEpisodeAction calls the
     * two-argument range form with the like flag and the episode id.
     */
    public interface PositionListener {
        void onRangeChanged(int value);

        void onRangeChanged(int flag, int episodeId);
    }

    public interface BufferListener {
        void onRangeChanged(int value);

        void onRangeChanged(int flag, int episodeId);
    }

    public interface PlaybackListener {
        void onRefresh();

        void onRefresh(int position);

        void onReset();
    }

    public interface ListUpdateListener {
        void onUpdate();

        void onUpdate(int position);
    }

    public interface ItemUpdateListener {
        void onUpdate();

        void onUpdate(int position);
    }

    public interface ActionListener {
        void onAction();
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
            if (AppState.queueType == 1) {

                episodeItems.clear();
                // An empty source leaves episodeItems empty, and episodeList keeps whatever it
                // held before this call.
                if (downloadDatabase.getQueueCount() != 0) {

                    episodeList = new ArrayList<>();
                    int k = 0;
                    for (QueueEpisode queueEpisode : downloadDatabase.getQueueEpisodes()) {

                        PostDetails details = new PostDetails(queueEpisode.getEpisodeId(), queueEpisode.getEpisodeName(), queueEpisode.getShowName(), queueEpisode.getDuration(), queueEpisode.getImageUrl(), queueEpisode.getAudioUrl(), queueEpisode.getShowId(), queueEpisode.getSlug(), "0", 0, 0, queueEpisode.getTag(), queueEpisode.getPosition());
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

                        PostDetails details = new PostDetails(downloadedShow.getEpisodeId(), downloadedShow.getEpisodeName(), downloadedShow.getShowName(), downloadedShow.getDuration(), downloadedShow.getImageUrl(), downloadedShow.getAudioUrl(), downloadedShow.getShowId(), downloadedShow.getSlug(), "0", 0, 0, "", downloadedShow.getPosition());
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

                        PostDetails details = new PostDetails(downloadEpisode.getEpisodeId(), downloadEpisode.getEpisodeName(), downloadEpisode.getShowName(), downloadEpisode.getDuration(), downloadEpisode.getImageUrl(), downloadEpisode.getAudioUrl(), downloadEpisode.getShowId(), downloadEpisode.getSlug(), "0", 0, 0, "", downloadEpisode.getPosition());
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

                        PostDetails details = new PostDetails(episodeEntities.getEpisodeId(), episodeEntities.getEpisodeName(), episodeEntities.getShowName(), episodeEntities.getDuration(), episodeEntities.getImageUrl(), episodeEntities.getAudioUrl(), episodeEntities.getShowId(), episodeEntities.getTag(), "0", 0, 0, "", episodeEntities.getPosition());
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
                        if (AppState.queueType == 1 || AppState.queuePosition == 1 || AppState.bufferedSeconds == 1 || AppState.durationSeconds == 1) {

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

}
