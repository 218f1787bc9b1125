package com.zentalor.android.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.audiofx.LoudnessEnhancer;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.g_2;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.zentalor.android.AppState;
import com.zentalor.android.ItemActionListener;
import com.zentalor.android.bottom_navigation.boards.BoardNewFragment;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.notification_tab.Fragment_NotificationNetwork;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ConnectionReceiver;
import com.zentalor.android.constant_apis.DownloadService;
import com.zentalor.android.constant_apis.DurationFormatter;
import com.zentalor.android.database.DatabaseHelper;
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
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Playback state is kept in static fields, so it persists across instances of this activity within
 * the process.
 */
public class Activity_Main extends AppCompatActivity implements ComponentCallbacks2,QueueFragment.FragmentInteractionListener, BoardNewFragment.OnFragmentInteractionListener,
        FollowBoardsFragment.FragmentInteractionListener, MyBoardsFragment.FragmentInteractionListener,
        Fragment_Network.FeedListener, Fragment_NotificationNetwork.FragmentInteractionListener, ConnectionReceiver.ConnectivityListener, PlayerBottomSheet.PlayerSheetListener, PlayerListener {

    public static PlaybackCallback mediaPlayer;
    private static DatabaseHelper downloadDatabase;
    private static EpisodeSession playbackPrefs;
    public static Activity activity;
    public static ImageButton playPauseButton;
    public static ImageButton nextButton;
    public static NotificationManager notificationManager;
    public static MediaBrowserHelper mediaBrowser;
    private static long lastTimestamp = 0L;
    public static Boolean isPaused = true;
    private static int currentMode = 0;
    public static boolean isPlaying = false;
    public static boolean clickRequested = false;
    public static long endTime = 0L;
    public static long currentPosition = 0L;
    static boolean isActive = false;
    public static  String currentAudioUrl = "";
    static Boolean isAutoPlay = false;
    String flag;
    private MediaSeekBar seekBar;
    private TextView durationLabel;
    private DurationFormatter timeFormatter;
    private BottomSheetBehavior bottomSheet;
    private View bottomSheetView;
    private Handler handler;
    private UserSession userPrefs;
    private AppHelper messageHelper;
    public ImageButton miniPlayButton;
    public BottomNavigationViewEx bottomNavigation;
    int lastPosition;
    Boolean isSubscribed;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    g_2 firestore;
    String userId;
    ConnectionReceiver connectionReceiver = null;
    String loginType = "Email";
    final String deviceId;
    int currentIndex;
    private String apiToken;
    private boolean isActive3;
    public boolean isBranchLinked;
    private final Runnable debugRunnable;

    private class MediaBrowserConnection extends 	MediaBrowserHelper {


        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onMediaControllerReady(@NonNull MediaControllerCompat mediaController) {
                seekBar.attachController(mediaController, mediaListener);

                Activity_Main.mediaController = mediaController;
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId,
                                        @NonNull List<MediaBrowserCompat.MediaItem> children) {
            // The superclass handles the children first, and then each item is queued on the
            // controller.
            super.onChildrenLoaded(parentId, children);

            final MediaControllerCompat mediaController = getMediaController();

            // Queue up all loaded media items.
            for (final MediaBrowserCompat.MediaItem mediaItem : children) {
                mediaController.a(mediaItem.a());
            }
            // Call prepare now so pressing play just works.
            mediaController.a().a();
        }
    }

    // Downloads a 200x200 image and stores it as "<id>_other.png".
    class ImageDownloadTask extends AsyncTask {
        String fileId = "";
        Context context;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onImageLoaded((Bitmap) result);
        }

        public ImageDownloadTask(Context context) {
            this.context = context;
        }

        private Bitmap downloadBitmap(String imageUrl, String id) {
            Bitmap bitmap = null;
            try {
                // The size query is appended with "?", so imageUrl must not already carry a query
                // string.
                InputStream stream = new URL(imageUrl + "?w=200&h=200").openStream();
                // decodeStream returns null for data it cannot decode, and that null is passed on
                // to onImageLoaded.
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * params[0] is the image URL and params[1] is the file id. Fewer than two entries throws
         * ArrayIndexOutOfBoundsException.
         */
        protected Bitmap loadImage(String... params) {
            fileId = params[1];
            return downloadBitmap(params[0], fileId);
        }

        protected void onImageLoaded(Bitmap bitmap) {
            Activity_Main.this.saveImage(context, bitmap, fileId + "_other.png");
        }
    }

    public interface BufferListener{

        public void onRangeChanged(int min, int max);

        public void onPositionChanged(int position);
    }
   public interface PositionListener{
        public void onRangeChanged(int min, int max);
        public void onPositionChanged(int position);
    }

    public interface PlaybackListener {
        void onStart2();
        void onProgress(int position);
        void onStop2();

    }

    public interface ProgressListener {
        void onStart();
        void onProgress(int progress);
    }

    public interface CancelableAction {

        boolean canCancel();

        void onClose();

    }

   public  void startEpisode(final PostDetails episode, final ItemActionListener listener) {
       int mode = 0;
       // The current episode's position is saved before the active episode may be replaced.
       savePlaybackPosition();

       AppState.visibleItemCount = 0;
       // Nothing below runs unless one of the four source flags is 1. In that case the call only
       // saves the position and resets visibleItemCount.
       if (AppState.sourceFlag == 1 || AppState.queuePosition ==1 || AppState.bufferedSeconds==1 || AppState.durationSeconds==1) {

           AppState.currentPosition=lastPosition;
           HashMap activeEpisode = playbackPrefs.getActiveEpisode();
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


                   playbackPrefs.clearActiveEpisode();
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
                   if (AppState.sourceFlag == 1) {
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


                   // The arguments are positional and must follow saveActiveEpisode's parameter
                   // order. episodeCreated is passed twice.
                   playbackPrefs.saveActiveEpisode(episodename, episodeId1, episodeUrls, episodeSlugs, episodeDurations, episodeCreated, episodePermalinks, episodeTeasers, String.valueOf(mode), "0", h_count, subscribed, lastUpdate, episodeSizes, episodeCreated);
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

               if (AppState.sourceFlag ==1){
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


               playbackPrefs.saveActiveEpisode(episodename, episodeId1, episodeUrls, episodeSlugs, episodeDurations, episodeCreated, episodePermalinks, episodeTeasers, String.valueOf(mode), "0", h_count, subscribed, lastUpdate, episodeSizes, episodeCreated);

               AppState.scrollDelta = episode.getPosition();
               listener.onItemBound(episode, 4);
           }
       }

   }

    public void showElapsedTime(Long time) {
        if (Activity_Main.mediaPlayer!=null){
            Activity_Main.mediaPlayer.onError(Activity_Main.formatTime(time/1000));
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
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE overwrites any existing file of the same name in app-private storage. A
            // null bitmap throws here, and the exception is only printed.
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
                 FirebaseAuth.getInstance().e()
                         .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                             @Override
                             public void onComplete(@NonNull Task<AuthResult> task) {
                                 if (task.isSuccessful()) {
                                     userId = FirebaseAuth.getInstance().a().a();

                                     Map<String, String> queueDetail = new HashMap<>();
                                     queueDetail.put("sequence", productId);
                                     queueDetail.put("uid", userId);
                                     firestore = g_2.a();
                                     // This keys the document on the episodeId argument.
                                     // removeFromQueue and enqueueSequence key it on the stored
                                     // user_id.
                                     firestore.a("prod_" + episodeId)
                                             .a("queue")
                                             .a(queueDetail)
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

                FirebaseAuth.getInstance().e()
                        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    userId = FirebaseAuth.getInstance().a().a();


                                    queueDetail.put("uid",userId);
                                    HashMap userData = userPrefs.getUserData();
                                    String name = (String) userData.get("user_id");

                                    firestore = g_2.a();
                                    firestore.a("prod_"+ name)
                                            .a("queue")
                                            .a(queueDetail)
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
                                        mediaBrowser.getTransportControls().c();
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
            int sessionId = ExoCastPlayer.player.b().a();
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



        FirebaseAuth.getInstance().e()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            String userId = FirebaseAuth.getInstance().a().a();

                            Map<String, String> queueDetail = new HashMap<>();
                            queueDetail.put("sequence",sequence);
                            queueDetail.put("uid",userId);
                            HashMap userData = userPrefs.getUserData();
                            String name = (String) userData.get("user_id");

                            // This uses the firestore field, which enqueueProduct or
                            // removeFromQueue must already have set.
                            firestore.a("prod_"+ name)
                                    .a("queue")
                                    .a(queueDetail)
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
    public void onDurationChanged(int duration, int position) {
        // Position, duration and the seek bar maximum change only once the player is ready. The
        // callback still gets the last stored values.
        if (ExoCastPlayer.isReady) {
            currentPosition = position;
            endTime = duration;
            seekBar.setMax(duration);
        }
        // mediaPlayer is static and may be cleared elsewhere. Copying it to a local keeps the null
        // check and the call on the same object.
        PlaybackCallback callback = mediaPlayer;
        if (callback != null) {
            callback.onProgressUpdate((int) currentPosition, (int) endTime);
        }
    }

    @Override
    public void onStopTrackingTouch(int position) {
        if (handler != null) {
            handler.removeCallbacks(debugRunnable);
        }
        // The position is set before the sync so that it is the value stored. syncPlaybackProgress
        // also posts debugRunnable again.
        currentPosition = position;
        syncPlaybackProgress("onStopTrackingTouch");
        PlaybackCallback callback = mediaPlayer;
        if (callback != null) {
            callback.onProgressUpdate((int) currentPosition, (int) endTime);
        }
    }

    @Override
    public void onStartTrackingTouch() {
        if (handler != null) {
            handler.removeCallbacks(debugRunnable);
        }
        PlaybackCallback callback = mediaPlayer;
        if (callback != null) {
            callback.onProgressUpdate((int) currentPosition, (int) endTime);
        }
    }

    // Stores the position and syncs episode progress, locally and at the configured interval remotely.
    public void syncPlaybackProgress(String caller) {
        // lastTimestamp holds the playback position in ms, not a clock time.
        lastTimestamp = currentPosition;
        // This posts debugRunnable to run 1 s later. onStartTrackingTouch and onStopTrackingTouch
        // remove it, so it does not fire while the seek bar is being dragged.
        handler.postDelayed(debugRunnable, 1000L);
        playbackPrefs.setPlaybackPosition(currentPosition);
        if (endTime > 0L) {
            long position = currentPosition;
            // The report fires at most once while currentMode is 1, because currentMode is set
            // back to 0 here. It also needs a known duration (endTime above 0) and a nonzero
            // AppState.scrollDelta.
            if (position > position / 10L && AppState.scrollDelta != 0 && currentMode == 1) {
                currentMode = 0;
                reportEpisodePlayed(apiToken, AppState.scrollDelta);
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
                        syncEpisodeProgress(AppState.scrollDelta, Long.valueOf(currentPosition / 1000L), Long.valueOf(endTime / 1000L));
                    }
                }
            } else if (position / 1000L % 1L == 0L && AppState.scrollDelta != 0) {
                // Close to the end: progress is stored as 0.
                saveEpisodeProgress(AppState.scrollDelta, 0, (int) endTime / 1000);
                // Near the end, the remote sync runs when the whole-second position is a multiple
                // of 3.
                if (currentPosition / 1000L % 3L == 0L) {
                    syncEpisodeProgress(AppState.scrollDelta, Long.valueOf(0L), Long.valueOf(endTime / 1000L));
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
        return new StringBuilder().append(hours == 0L ? "00" : hours < 10L ? String.valueOf("0" + hours) : String.valueOf(hours))
                .append(":").append(minutes == 0L ? "00" : minutes < 10L ? String.valueOf("0" + minutes) : String.valueOf(minutes))
                .append(":").append(seconds == 0L ? "00" : seconds < 10L ? String.valueOf("0" + seconds) : String.valueOf(seconds))
                .toString();
    }

    public void playMusic() {
        if (isMusicConnected()) {
            Log.e("Play Music", ":::");
            MediaBrowserHelper browser = Activity_Main.mediaBrowser;
            if (browser != null) {
                browser.getTransportControls().b();
                // The play event is logged only when the transport call was actually issued.
                logPlayEvent();
            }
        }
    }

    private void logPlayEvent() {
        HashMap activeEpisode = playbackPrefs.getActiveEpisode();
        Log.e("activeEpisode play", ":" + activeEpisode.toString());
        AnalyticsTracker.logPlay((String) activeEpisode.get("episode_name"), "", (String) activeEpisode.get("episode_id"),
                (String) activeEpisode.get("duration"), (String) activeEpisode.get("episode_type"), formatTime(currentPosition), (String) activeEpisode.get("show_name"));
    }

    public void pauseMusic() {
        if (isMusicConnected()) {
            mediaBrowser.getTransportControls().c();
        }
    }

    public void fastForward() {
        if (isMusicConnected()) {
            mediaBrowser.getTransportControls().e();
        }
    }

    public void rewind() {
        if (isMusicConnected()) {
            mediaBrowser.getTransportControls().g();
        }
    }

    public void seekTo(int position) {
        if (isMusicConnected()) {
            mediaBrowser.getTransportControls().a((long) position);
        }
    }

    public void stopMusic() {
        if (isMusicConnected()) {
            Log.e("Stop Music", ":::" + currentPosition);
            mediaBrowser.getTransportControls().d();
        }
    }

    private void logStopEvent() {
        HashMap activeEpisode = playbackPrefs.getActiveEpisode();
        Log.e("activeEpisode stop", ":" + activeEpisode.toString());
        AnalyticsTracker.logStop((String) activeEpisode.get("episode_name"), "", (String) activeEpisode.get("episode_id"),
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
    public void onPlaybackStateChanged() {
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
                durationLabel.setText(timeFormatter.format(ExoCastPlayer.player.j()));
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
}
