/*
 * Runs an Android service that looks up episodes through the app's Retrofit API, keeps a static
 * queue of them, and downloads each episode's audio into app storage while a foreground
 * notification is shown. Each download is a chain of worker threads joined by a Handler owned by
 * the service: the download thread posts message 0, the image load thread posts 1, and the image
 * save thread records the download and posts 3, which starts the next queue head or stops the
 * service. The static fields that describe the current episode are written by the download thread
 * and read by the later steps, so the chain expects one download at a time; fetchEpisodeAndQueue
 * checks isChainRunning before it starts one. The service can also add episodes to a local queue
 * table, write that queue's id sequence to Firestore after an anonymous Firebase sign-in, and
 * report finished downloads to the server.
 */
package com.zentalor.android.constant_apis;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.api.response.EpisodeSearchResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.marketplace.model.StatusResponse;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.DownloadEpisode;
import com.zentalor.android.database.EpisodeRecord;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.preferences.SettingsSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
    /**
     * Sends "download_events" local broadcasts with the episode id and status "complete" each time
     * an episode is stored in the queue table.
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * Most recent intent passed to onStartCommand. Later chain steps and fetchEpisodeAndQueue pass
     * it on to showDownloadNotification, and its IS_DOWNLOAD_ALL extra chooses which notification
     * layout is shown.
     */
    private Intent lastIntent;
    /**
     * Static, so entries outlive a stopped service instance. Index 0 is the next entry to
     * download. Entries are matched and removed by getPosition, which holds the episode id, and
     * both worker threads and the main thread read and change the list.
     */
    public static final ArrayList<PostDetails> downloadQueue = new ArrayList<>();
    /**
     * Set to true when the service goes to the foreground or an entry is added, and to false by
     * the cancel action. Message 0 starts the image step only while it is true, so a cancelled
     * chain ends after the download thread.
     */
    private Boolean isDownloading;
    /**
     * The three thread fields are kept so that the cancel action can interrupt the download and
     * isChainRunning can tell whether any step is still alive.
     */
    private Thread downloadThread;
    private Thread imageLoadThread;
    private Thread imageSaveThread;
    /**
     * Bitmap handed from the image load step to the image save step. It is null when loading
     * failed, and the save step then skips writing the image.
     */
    private Bitmap showBitmap;
    /**
     * Show id of the episode being finished. The saved image file is named after it, as in
     * "17.png" for show 17.
     */
    private String currentShowId = "";
    /**
     * Only ever set to the download directory under getFilesDir(), either the first time it is
     * needed or whenever the external storage check returns true.
     */
    private File downloadDir = null;
    /**
     * File written by the current download. It is set to null after a non-200 status or a failure,
     * and the image load step then skips the database and the image.
     */
    private File downloadFile = null;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationCompat.Builder cancelAllNotificationBuilder;
    private UserSession userPrefs;
    private ZentalorApi apiService;
    /**
     * These static strings describe the episode that was downloaded last. The download thread sets
     * them, and saveBitmapAndRecord parses the numeric ones back with Integer.parseInt to build
     * the DownloadEpisode row.
     */
    private static String fileName  = "";
    private static String episodeId  = "";
    private static String episodeTitle  = "";
    private static String showId  = "";
    private static String thumbnailUrl  = "";
    private static String imageUrl  = "";
    private static String showName  = "";
    private static String audioUrl  = "";
    /**
     * Start and end positions and the listen count are always stored as "0" for a new download.
     */
    private static String startPosition  = "";
    private static String endPosition  = "";
    private static String listenCount  = "";
    private HashMap<String, String> settings;
    /**
     * Number of downloads per show to keep, as text read from the settings. "0" turns the cleanup
     * in saveBitmapAndRecord off.
     */
    private String autoCleanupLimit = "";
    /**
     * Local database with two tables used here: downloaded episodes and queued episodes.
     */
    private DatabaseHelper downloadDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Both builders post on "download_zentalor_channel", the id that createNotificationChannel
        // registers on API 26 and later. Without that channel the notification is not shown on
        // those versions.
        notificationBuilder = new NotificationCompat.Builder(getApplication(), "download_zentalor_channel")
                .setSmallIcon(R.drawable.zentalor_notify);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        cancelAllNotificationBuilder= new NotificationCompat.Builder(getApplication(), "download_zentalor_channel");
        // Opened once per service instance. It is shared by the callbacks and by every worker
        // thread.
        downloadDatabase = new DatabaseHelper(this);
        userPrefs = new UserSession(this);
        SettingsSession settingsSession = new SettingsSession(this);
        settings = settingsSession.getSettings();
        // Read again in saveBitmapAndRecord, so a settings change made while the service runs is
        // seen at the next finished download.
        autoCleanupLimit = settings.get("auto_cleanup");
        // Retrofit client for every server call in the service. The calls are enqueued, so their
        // callbacks arrive on the main thread.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        broadcastManager = LocalBroadcastManager.getInstance(this);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stored before the switch so that the handler can reuse this intent for the next queue
        // entry after the current one finishes.
        lastIntent = intent;
        // START_STICKY lets the system restart the service with a null intent, and this check
        // skips such a restart.
        if (intent != null) {
            // The action names one of the commands below. addtodownload and addtoqueue carry the
            // episode id as decimal text in the intent type.
            switch (intent.getAction()) {
                case "com.zentalor.android.downloadservice.action.startforeground":
                    // The notification is built here before any episode text has been set on it.
                    // startForeground must be called soon after a foreground start, so it comes
                    // before the network check.
                    isDownloading=true;
                    Notification notification = notificationBuilder.build();
                    // Id 101 is shared with updateNotification and
                    // updateNotificationWithCancelAll, so their notify calls replace this
                    // foreground notification and do not add new ones.
                    startForeground(101, notification);

                    // Without a network the service stops at once, and the queue keeps its entries
                    // for a later start.
                    if (AppHelper.isNetworkConnected(AppState.mainActivity)) {
                        if (downloadQueue.size() != 0) {
                            // An entry whose getOrder is 0 is downloaded from the URL it already
                            // holds. Any other order first asks the server for a signed URL.
                            if(downloadQueue.get(0).getOrder()==0) {
                                showDownloadNotification(downloadQueue.get(0), intent);
                            } else {
                                refreshSignedUrl(downloadQueue.get(0), intent);
                            }
                        }
                    } else {
                        stopDownloadService();
                    }
                    break;
                case "com.zentalor.android.downloadservice.action.addtodownload":
                    // Integer.parseInt throws NumberFormatException if the type is not a decimal
                    // number.
                    fetchEpisodeAndQueue(Integer.parseInt(intent.getType()));
                    break;
                case "com.zentalor.android.downloadservice.action.addtoqueue":
                    // Only adds the episode to the local queue table and Firestore. It does not
                    // download anything.
                    addToQueue(Integer.parseInt(intent.getType()));
                    break;
                case "com.zentalor.android.downloadservice.action.stopforeground":
                    stopDownloadService();
                    break;
                case "com.zentalor.android.downloadservice.action.cancel":
                    // Cancel does something only while a download thread is alive. Between chain
                    // steps, or once the thread has ended, it is ignored.
                    if(downloadThread != null && downloadThread.isAlive()) {
                        if (downloadFile != null) {
                            try {
                                // Cleared first so that message 0, if the thread still posts it,
                                // does not start the image step.
                                isDownloading=false;
                                if(downloadFile != null && downloadFile.exists()) {
                                    deleteFile(downloadFile);
                                }
                            } catch (Exception exception) {
                            } finally {
                                // The whole queue is cleared, not just the current entry, before
                                // the thread is interrupted and the service stops.
                                downloadQueue.clear();
                                downloadThread.interrupt();
                                stopDownloadService();
                            }
                        } else {
                            // With no file created yet there is nothing to delete, so only the
                            // queue, the thread and the service are handled.
                            downloadQueue.clear();
                            downloadThread.interrupt();
                            stopDownloadService();
                        }
                    }
                    break;
                case "com.zentalor.android.downloadservice.action.cancelall":
                    // The Cancel All action only logs. The queue and the running download go on.
                    Log.e("alex", "Cancel All Clicked");

                    break;
            }
        }
        // Asks the system to recreate the service if it is killed. The recreated service receives
        // a null intent.
        return START_STICKY;
    }

    // 0: load the show image, 1: save the show image, 3: start the next queued download
    private final Handler messageHandler = new Handler() {
        // Runs each step on the Handler's thread. Worker threads post the message numbers, so the
        // threads start one after another and never at the same moment.
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    startImageSaveThread();
                    break;
                case 0:
                    // Skipped after a cancel, which ends the chain without saving the image or
                    // recording the download.
                    if (isDownloading) {
                        startImageLoadThread();
                    }
                    break;
                case 3:
                    // An empty queue ends the service. Otherwise the new head starts the same way
                    // as in the startforeground action, using lastIntent.
                    if (downloadQueue.size() == 0) {
                        stopDownloadService();
                    } else {
                        if (downloadQueue.size() != 0) {
                            if (AppHelper.isNetworkConnected(AppState.mainActivity)) {
                                if(downloadQueue.get(0).getOrder()==0) {
                                    showDownloadNotification(downloadQueue.get(0), lastIntent);
                                } else {
                                    refreshSignedUrl(downloadQueue.get(0), lastIntent);
                                }
                            } else {
                                stopDownloadService();
                            }
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Asks the server for queue data about one episode and stores every returned item in the local
     * queue table. Each stored item is also added to the Firestore sequence and announced with a
     * local broadcast, so listeners can refresh.
     */
    private void addToQueue(int episodeId) {
        // A new UserSession is created on each call, so the tokens are read fresh from the stored
        // user data.
        userPrefs = new UserSession(getApplicationContext());
        HashMap<String, String> userData = userPrefs.getUserData();
        String apiToken = userData.get("api_token");
        String accessToken = userData.get("access_token");



        apiService.getEpisodeQueueListing("No", "No", accessToken, apiToken, episodeId+"").enqueue(new Callback<EpisodeSearchResponse>() {
            @Override
            public void onResponse(@NonNull Call<EpisodeSearchResponse> call, @NonNull Response<EpisodeSearchResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // A null or empty data list stores nothing and sends no broadcast.
                        if ((response.body().getData() != null) && (response.body().getData().size() > 0)) {
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                final String item_id = response.body().getData().get(i).getId() + "";
                                int episodeId = response.body().getData().get(i).getId();
                                int explicitca = response.body().getData().get(i).getExplicit();
                                int showIdi = response.body().getData().get(i).getShowId();
                                String title = response.body().getData().get(i).getTitle();
                                String show_name = response.body().getData().get(i).getShowName();
                                String image = response.body().getData().get(i).getImage();
                                String duration = response.body().getData().get(i).getDuration();
                                String audioFile = response.body().getData().get(i).getAudioFile();
                                int explicit = response.body().getData().get(i).getExplicit();
                                int commentCount = response.body().getData().get(i).getCommentCount();
                                // The old row is deleted before the insert, so the queue table
                                // keeps one row per episode id.
                                if (downloadDatabase.getQueueEpisodesByEpisodeId(episodeId).size() != 0) {
                                    downloadDatabase.deleteQueueEpisode(episodeId);
                                }
                                downloadDatabase.insertQueueEpisode(new EpisodeRecord(episodeId, explicitca, title, showIdi, show_name, image, duration, audioFile, "", 0, 0, 0, "0",explicit,0));
                                // The trailing comma matches the sequence format, where each id is
                                // followed by a comma.
                                addToFirestoreQueue(episodeId+",");
                                // Sent once per stored item, so a response with three items sends
                                // three broadcasts.
                                Intent local = new Intent("download_events");
                                local.putExtra("episode_id",episodeId);
                                local.putExtra("status","complete");
                                broadcastManager.sendBroadcast(local);
                            }

                        }
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<EpisodeSearchResponse> call, @NonNull Throwable t) {
                // A failed call is only logged. Nothing is stored and nothing is broadcast.
                Log.e("morgan_notifications","ADD_TO_QUEUE_ACTION3");
            }
        });
    }
    /**
     * Expects the id followed by a comma, as in "42,". It puts the id in front of the stored queue
     * sequence and writes the result, with the Firebase uid, to the "queue" document of the user's
     * Firestore collection. The local sequence itself is not changed here.
     */
    public void addToFirestoreQueue(String episode_id) {

        FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();

        // Sequence of queued ids kept in the user session, in the same comma-ended format.
        final String restored = userPrefs.getQueueSequence();
        String episode_id1 = episode_id.replace(",","");
        // This is a substring test on the sequence text. When it is true, nothing is written.
        if (!restored.contains(episode_id1)) {
            // The new id goes first: "42," with a stored "7,3," gives "42,7,3,".
            final String s = episode_id + restored;
            // With an activity, the listener is tied to that activity's lifecycle by the Tasks
            // API, so it is removed when the activity stops.
            if (AppState.mainActivity != null) {
                FirebaseAuth.getInstance()
                        .signInAnonymously()
                        .addOnCompleteListener(AppState.mainActivity, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                // Nothing is written if the anonymous sign-in fails.
                                if (task.isSuccessful()) {
                                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                                    String uid = user.getUid();
                                    Log.e("FirebaseUID", "::" + uid);

                                    // The document holds the whole sequence string and the uid.
                                    // set replaces any earlier content of the document.
                                    Map<String, Object> dataToSave = new HashMap<String, Object>();
                                    dataToSave.put("sequence", s);
                                    dataToSave.put("uid", uid);


                                    HashMap<String, String> userData = userPrefs.getUserData();
                                    String userId = userData.get("user_id");

                                    Log.e("FirebaseUID", ":userId:prod_" + userId + ":::" + s);
                                    // The collection name is "prod_" followed by the stored
                                    // user_id, and the document is always "queue".
                                    firestoreDB.collection("prod_" + userId).document("queue")
                                            .set(dataToSave)
                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    Log.d("FirestoreTest", "queue Success");
                                                }
                                            })
                                            .addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception e) {
                                                    Log.d("FirestoreTest", "queue fail");
                                                }
                                            });

                                }
                            }
                        });
            } else {
                // No activity is available here, so the listener is not bound to one
                FirebaseAuth.getInstance()
                        .signInAnonymously()
                        .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            // Same write as the activity-bound branch above, without the debug
                            // logging.
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                                    String uid = user.getUid();
                                    Map<String, Object> dataToSave = new HashMap<String, Object>();
                                    dataToSave.put("sequence", s);
                                    dataToSave.put("uid", uid);

                                    HashMap<String, String> userData = userPrefs.getUserData();
                                    String userId = userData.get("user_id");

                                    firestoreDB.collection("prod_" + userId).document("queue")
                                            .set(dataToSave)
                                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    Log.d("FirestoreTest", "queue Success");
                                                }
                                            })
                                            .addOnFailureListener(new OnFailureListener() {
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

    }

    /**
     * Fetches one episode and queues it for download, unless a download record already exists for
     * it or it is already in downloadQueue. Adding it also moves the service to the foreground and,
     * unless a download is already under way, starts the queue head, which may be an earlier entry
     * rather than this one.
     */
    private void fetchEpisodeAndQueue(int episodeId) {
        // The tokens come from the stored user data. The response callback then runs on the main
        // thread.
        userPrefs = new UserSession(getApplicationContext());
        HashMap<String, String> userData = userPrefs.getUserData();
        String apiToken = userData.get("api_token");
        String accessToken = userData.get("access_token");
        // The reply is read as a raw Gson JsonObject, so each field below is read by key name.
        apiService.getEpisode("No", "No", accessToken, apiToken, episodeId+"")
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // When status is false the message is read and nothing is queued.
                                if (response.body().get("status").getAsBoolean()) {
                                    JsonObject data = response.body().get("data").getAsJsonObject();
                                    String showId = String.valueOf(data.get("show_id").getAsInt());
                                    String showName = data.get("show_name").getAsString();
                                    String showCategory = data.get("show_category").getAsString();
                                    String showImage = data.get("show_image").getAsString();
                                    String episodeName = data.get("episode_name").getAsString();
                                    String episodeDesc = data.get("episode_desc").getAsString();
                                    String shareUrl = data.get("share_url").getAsString();
                                    String dateString = data.get("last_updated").getAsString();
                                    int explicit = data.get("explicit").getAsInt();
                                    try{
                                        String duration = data.get("duration").getAsString();
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    String audioFile = null;
                                    if (data.get("audio_file") != null) {
                                        String audioFile1 = data.get("audio_file").toString();
                                        audioFile = audioFile1.replaceAll("\"","");
                                    }


                                    // Sets the final audio URL. A JSON null becomes a Java null,
                                    // and otherwise the string value is used, replacing the value
                                    // built above.
                                    audioFile = (data.get("audio_file") instanceof JsonNull ? null : data.get("audio_file").getAsString());
                                    // A JSON null duration becomes the text "null", not a Java
                                    // null.
                                    String duration = (data.get("duration") instanceof JsonNull ? "null" : data.get("duration").getAsString());
                                    // The download thread uses getDate of this object as the audio
                                    // URL, and refreshSignedUrl may replace it through setDate.
                                    // getPosition returns the episode id that is used for matching
                                    // in the queue.
                                    final PostDetails postDetails = new PostDetails(episodeId, Integer.parseInt(showId), episodeName, audioFile, showName, showImage, duration,null, 0,0,0, dateString);
                                    // Episodes that already have a download record are skipped
                                    // without any notice.
                                    if (downloadDatabase.getDownloadCountByEpisodeId(postDetails.getPosition()) == 0) {
                                        Boolean flag=false;
                                        // Linear scan by episode id. A match means the episode is
                                        // already queued, and the method returns without changing
                                        // anything.
                                        for(int j=0; j<downloadQueue.size(); j++) {
                                            if(downloadQueue.get(j).getPosition()==postDetails.getPosition()) {
                                                flag=true;
                                                break;
                                            }
                                        }
                                        if(flag) {
                                            return;
                                        }
                                        // Appended at the end, so it waits behind every entry
                                        // already queued.
                                        downloadQueue.add(postDetails);
                                        isDownloading=true;

                                        Notification notification = notificationBuilder.build();
                                        // Goes to the foreground on every accepted add, even while
                                        // a chain is running, using the same notification id 101.
                                        startForeground(101, notification);

                                        if (AppHelper.isNetworkConnected(AppState.mainActivity)) {
                                            // When a chain is running, the new entry is reached
                                            // later through message 3. Without this check a second
                                            // chain would overwrite the static episode fields of
                                            // the first.
                                            if (downloadQueue.size() != 0 && !isChainRunning()) {
                                                if(downloadQueue.get(0).getOrder()==0) {
                                                    showDownloadNotification(downloadQueue.get(0), lastIntent);
                                                } else {
                                                    refreshSignedUrl(downloadQueue.get(0), lastIntent);
                                                }
                                            }
                                        } else {
                                            // Without a network the service stops, and the new
                                            // entry stays queued for a later start.
                                            stopDownloadService();
                                        }
                                    }
                                } else {
                                    String message = response.body().get("message").getAsString();
                                }
                            }
                        } else if (response.code() == 401) {
                        } else if (response.code() == 403) {
                        } else if (response.code() == 404) {
                        } else if (response.code() == 405) {
                        } else if (response.code() == 422) {
                        } else if (response.code() == 500) {
                        } else if (response.code() == 5000) {
                        } else if (response.code() == 6000) {
                        } else {
                            response.code();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    }
                });
    }

    /**
     * Asks the server for a signed URL for the entry's episode, stores it with setDate and then
     * starts the download. If the call fails or reports a false status, only a log line is
     * written, the entry stays at the queue head and no chain starts.
     */
    private void refreshSignedUrl(PostDetails postDetails, Intent intent) {
        userPrefs = new UserSession(getApplicationContext());
        HashMap<String, String> userData = userPrefs.getUserData();
        String accessToken = userData.get("access_token");

        // The episode id is sent with the "en" argument. Only the access token is taken from the
        // user data.
        apiService.getEpisodeSignedInUrl(accessToken,"en",postDetails.getPosition()).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(@NonNull Call<StatusResponse> call, @NonNull Response<StatusResponse> response) {
                if (response.isSuccessful() && response.body().getStatus()) {
                    Log.e("getSignedUrlPrem","::"+response.body().getData());
                    // setDate overwrites the URL that the download thread reads with getDate.
                    postDetails.setDate(response.body().getData());
                    showDownloadNotification(postDetails, intent);
                }
            }

            @Override
            public void onFailure(@NonNull Call<StatusResponse> call, @NonNull Throwable t) {
                Log.d("Error","onFailure");
            }
        });
    }

    /**
     * Builds three PendingIntents (open the app, Cancel and Cancel All), shows one of the two
     * notification layouts and then starts the download thread for this entry.
     */
    private void showDownloadNotification(PostDetails download, Intent intent) {

        Bitmap largeIcon = null;
        // The launcher icon is decoded on each call. Only the Cancel All layout uses it, scaled to
        // 128 by 128.
        largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // The app's own launch intent with setPackage(null), so tapping the notification opens the
        // app's entry activity in a new task or brings its task forward.
        Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName())
                .setPackage(null)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        // Points back at this service. The action string makes onStartCommand run its cancel
        // branch.
        Intent cancelIntent = new Intent(this, DownloadService.class);
        cancelIntent.setAction("com.zentalor.android.downloadservice.action.cancel");
        // Both service PendingIntents use request code 0, but their intents have different
        // actions, so Android keeps them as two separate PendingIntents.
        PendingIntent cancelPendingIntent = PendingIntent.getService(this, 0,
                cancelIntent, 0);

        Intent cancelAllIntent = new Intent(this, DownloadService.class);
        cancelAllIntent.setAction("com.zentalor.android.downloadservice.action.cancelall");
        // Leads to the cancelall branch, which only logs.
        PendingIntent cancelPendingIntentAll = PendingIntent.getService(this, 0,
                cancelAllIntent, 0);

        // Registering a channel id that already exists does not create a second channel, so
        // calling this on every entry has no further effect.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        // A false or missing extra gives the single Cancel layout.
        if(intent.getBooleanExtra("IS_DOWNLOAD_ALL",false)) {
            updateNotificationWithCancelAll(pendingIntent, cancelPendingIntent, cancelPendingIntentAll, largeIcon, download);
        } else {
            updateNotification(pendingIntent, cancelPendingIntent, largeIcon, download);
        }
        // Started after the notification is posted, so the notification shows the episode name
        // before any bytes arrive.
        startDownloadThread(download, intent);
    }

    /**
     * RestrictedApi is suppressed because mActions is a field inside the support library. Clearing
     * it keeps the reused builder from adding one more Cancel action for every episode.
     */
    @SuppressLint("RestrictedApi")
    private void updateNotification(PendingIntent pendingIntent, PendingIntent cancelPendingIntent, Bitmap largeIcon, PostDetails download) {

        notificationBuilder.mActions.clear();
        // Later setters win, so the text ends up as "Zentalor" and the small icon as
        // zentalor_notify. setProgress(0, 0, true) shows an indeterminate bar because no byte
        // count is tracked.
        notificationBuilder.setContentTitle("Downloading Episode: " + download.getName())
                .setContentText("Download in progress")
                .setSmallIcon(R.drawable.icon_download_48)
                .setTicker("Zentalor")
                .setContentText("Zentalor")
                .setSmallIcon(R.drawable.zentalor_notify)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setProgress(0, 0, true)
                .setAutoCancel(true)
                .addAction(android.R.drawable.ic_media_next, "Cancel",
                        cancelPendingIntent);

        // Same id 101 as startForeground, so this replaces the foreground notification.
        notificationManager.notify(101, notificationBuilder.build());

    }

    /**
     * Same as updateNotification, but adds a Cancel All action and the scaled launcher icon. It
     * has no content intent, so tapping the body does not open the app.
     */
    @SuppressLint("RestrictedApi")
    private void updateNotificationWithCancelAll(PendingIntent pendingIntent, PendingIntent cancelPendingIntent, PendingIntent cancelPendingIntentAll, Bitmap largeIcon, PostDetails download) {

        // Cleared for the same reason as in updateNotification. Without it each episode would add
        // two more actions.
        cancelAllNotificationBuilder.mActions.clear();
        cancelAllNotificationBuilder.setContentTitle("Downloading Episode: " + download.getName())
                .setContentText("Download in progress")
                .setSmallIcon(R.drawable.icon_download_48)
                .setTicker("Zentalor")
                .setContentText("Zentalor")
                .setSmallIcon(R.drawable.zentalor_notify)
                .setLargeIcon(Bitmap.createScaledBitmap(largeIcon, 128, 128, false))
                .setOngoing(true)
                .setProgress(0, 0, true)
                .setAutoCancel(true)
                .addAction(android.R.drawable.ic_media_next, "Cancel",
                        cancelPendingIntent)
                .addAction(android.R.drawable.ic_media_next, "Cancel All",
                        cancelPendingIntentAll);

        // Uses id 101 as well, so the two layouts replace each other in one notification.
        notificationManager.notify(101, cancelAllNotificationBuilder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("alex", "In onDestroy");
    }

    /**
     * Registers the channel that both builders post on. High importance allows the notification to
     * appear as a heads-up alert.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel("download_zentalor_channel",
                "Download", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("Download Descriptions");
        // No launcher badge for this channel, and the content stays visible on the lock screen.
        notificationChannel.setShowBadge(false);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Downloads one entry on a new thread into ZentalorDownload under the app's files directory,
     * then removes it from the queue. It sends 0 on success or on a non-200 status. On any
     * exception it removes the entry and sends 3 so the next entry starts.
     */
    private void startDownloadThread(final PostDetails download, Intent intent) {
        // Each call makes a new Thread object and keeps it in downloadThread, so cancel and
        // isChainRunning always see the newest one.
        downloadThread = new Thread() {
            public void run() {
                try {
                    if(!download.getDate().contains("https")){
                        Log.e("DOWNLOAD", "run: "+ download.getDate());
                        String csurl=download.getDate().replace("http","http");
                        download.setDate(csurl);
                    }

                    // The episode details are copied into static fields before any network work.
                    // The later image steps read them after this thread has ended.
                    episodeId =String.valueOf(download.getPosition());
                    // One file per episode id: episode 42 is saved as "42_Zentalor.mp3", so
                    // downloading it again overwrites the earlier file.
                    fileName =String.valueOf(download.getPosition())+"_Zentalor.mp3";
                    // The record built later pairs these values as follows: name as the title,
                    // index as the show id, slug as the thumbnail, description as the image URL,
                    // title as the show name and date as the audio URL.
                    episodeTitle =download.getName();
                    showId =String.valueOf(download.getIndex());
                    thumbnailUrl =download.getSlug();
                    imageUrl =download.getDescription();
                    showName =download.getTitle();
                    audioUrl =download.getDate();
                    startPosition ="0";
                    endPosition ="0";
                    listenCount ="0";


                    Log.d("DownloadService","Before Download"+ download.getDate());

                    // The URL comes from getDate, which is either the stored audio URL or the
                    // signed URL set by refreshSignedUrl.
                    URL url = new URL(download.getDate() );
                    HttpURLConnection c = (HttpURLConnection) url.openConnection();
                    c.setRequestMethod("GET");
                    // This is a static default for new connections. HttpURLConnection still does
                    // not follow a redirect that changes protocol, such as https to http, so the
                    // checks below handle 301, 302, 303 and 307 by opening each Location
                    // themselves.
                    HttpURLConnection.setFollowRedirects(true);
                    c.connect();
                    // Follow up to three redirects by hand
                    if(c.getResponseCode()==302||c.getResponseCode()==301||c.getResponseCode()==307||c.getResponseCode()==303) {



                        // The Location header has to hold an absolute URL. Otherwise new URL
                        // throws, and the general catch below drops the entry.
                        c = (HttpURLConnection) new URL(c.getHeaderField("Location"))
                                .openConnection();
                        c.setRequestMethod("GET");
                        c.connect();

                        if(c.getResponseCode()==302||c.getResponseCode()==301||c.getResponseCode()==307||c.getResponseCode()==303) {



                            c = (HttpURLConnection) new URL(c.getHeaderField("Location"))
                                    .openConnection();
                            c.setRequestMethod("GET");
                            c.connect();
                            // This third hop is the last one. A fourth redirect leaves a 30x
                            // status for the check below.
                            if(c.getResponseCode()==302||c.getResponseCode()==301||c.getResponseCode()==307||c.getResponseCode()==303) {



                                c = (HttpURLConnection) new URL(c.getHeaderField("Location"))
                                        .openConnection();
                                c.setRequestMethod("GET");
                                c.connect();


                            }
                        }
                    }

                    // Status of the last connection after up to three hops. Any value other than
                    // 200 skips the file and leaves downloadFile null.
                    int status = c.getResponseCode();
                    if(status == 200){

                        // Whatever the check returns, the directory ends up as the download
                        // directory under getFilesDir().
                        if(downloadDir == null || new ExternalStorageChecker().isExternalStorageMounted()) {
                            downloadDir = new File(getFilesDir() + "/ZentalorDownload");
                        }
                        // mkdir creates only the last directory level, which is enough because
                        // getFilesDir() already exists.
                        if(!downloadDir.exists()) {
                            downloadDir.mkdir();
                        }
                        downloadFile = new File(downloadDir, fileName);
                        // createNewFile runs only for a new file. FileOutputStream below truncates
                        // an existing file anyway, so an earlier copy is overwritten from the
                        // start.
                        if (!downloadFile.exists()) {
                            downloadFile.createNewFile();
                        }

                        FileOutputStream f = new FileOutputStream(downloadFile);

                        InputStream in = c.getInputStream();

                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream. A 3 MB file takes about 3000 iterations.
                        byte[] buffer = new byte[1024];
                        int len1 = 0;
                        while ((len1 = in.read(buffer)) != -1) {
                            f.write(buffer, 0, len1);
                            // Writes a log line for every chunk.
                            Log.e("DownloadServiceBytes","bytes " + f.toString());
                        }
                        // On this path the streams are closed only after a full copy. If an
                        // exception is thrown, control goes to the catch blocks.
                        f.close();
                        in.close();
                    }else{
                        // Logs the status and URL. The entry is still removed and message 0 is
                        // still sent, so the chain goes on to the next entry.
                        Log.e("errrorrr",c.getResponseCode()+" / "+ download.getDate());
                        downloadFile = null;
                    }



                    // Removes the first entry with this episode id. After removal, index 0 is the
                    // next entry for message 3.
                    for(int j=0; j<downloadQueue.size(); j++) {
                        if(downloadQueue.get(j).getPosition()==download.getPosition()) {
                            downloadQueue.remove(j);
                            break;
                        }
                    }

                    // Message 0 leads to the image load step only while isDownloading is true.
                    Message message = Message.obtain();
                    message.what = 0;
                    messageHandler.sendMessage(message);
                } catch (InterruptedIOException ie) {
                    // Same removal as on the normal path, so a failed entry is not retried by
                    // message 3.
                    for(int i=0; i<downloadQueue.size(); i++) {
                        if(downloadQueue.get(i).getPosition()==download.getPosition()) {
                            downloadQueue.remove(i);
                            break;
                        }
                    }
                    // The service stops when nothing is left. Message 3 is still posted and starts
                    // the next entry when there is one.
                    if (downloadQueue.size() == 0) {
                        stopDownloadService();
                    }
                    downloadThread.interrupt();
                    Message message = Message.obtain();
                    message.what = 3;
                    messageHandler.sendMessage(message);
                    ie.printStackTrace();
                    downloadFile=null;
                } catch (Exception fe) {
                    if(downloadFile != null && downloadFile.exists()) {
                        deleteFile(downloadFile);
                    }
                    for(int i=0; i<downloadQueue.size(); i++) {
                        if(downloadQueue.get(i).getPosition()==download.getPosition()) {
                            downloadQueue.remove(i);
                            break;
                        }
                    }
                    if (downloadQueue.size() == 0) {
                        stopDownloadService();
                    }
                    downloadThread.interrupt();
                    Message message = Message.obtain();
                    message.what = 3;
                    messageHandler.sendMessage(message);
                    fe.printStackTrace();
                    downloadFile = null;
                }
            }
        };
        // The thread starts running at once. The caller does not wait for it.
        downloadThread.start();
    }

    /**
     * Second step of the chain, started by message 0. It removes the finished episode from the
     * queue table, loads the show image and posts 1.
     */
    private void startImageLoadThread() {
        imageLoadThread = new Thread() {
            public void run() {
                try {
                    // A null file means the download was not written, so the database and the
                    // image are skipped and the chain goes straight to the save step.
                    if (downloadFile != null) {
                        // episodeId is the static value set by the download thread, parsed back to
                        // an int.
                        List<DownloadEpisode> downloadCount = downloadDatabase.getDownloadsByEpisodeId(Integer.parseInt(episodeId));
                        // Removes the queue table row only when a download record for this episode
                        // already exists.
                        if (downloadCount.size() > 0) {
                            downloadDatabase.deleteQueueEpisode(Integer.parseInt(episodeId));
                        }
                        currentShowId ="";
                        currentShowId=showId;
                        // loadBitmap returns null on any failure. The save step then skips the
                        // image and the database record.
                        showBitmap = loadBitmap(imageUrl, currentShowId);
                        Message message = Message.obtain();
                        message.what = 1;
                        messageHandler.sendMessage(message);
                    } else {
                        // Posts 1 even without a file, so the chain still reaches message 3 and
                        // the next entry.
                        Message message = Message.obtain();
                        message.what = 1;
                        messageHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure here clears the whole queue and stops the service.
                    downloadQueue.clear();
                    imageLoadThread.interrupt();
                    stopDownloadService();
                }
            }
        };
        imageLoadThread.start();
    }

    /**
     * Third step of the chain, started by message 1. It saves the image, which also writes the
     * download record, and posts 3 to go on to the next entry.
     */
    private void startImageSaveThread() {
        imageSaveThread = new Thread() {
            public void run() {
                try {
                    // Saves only when a show id is set and a bitmap was loaded. Otherwise nothing
                    // is recorded, and the chain goes on.
                    if (currentShowId != "" && showBitmap != null) {
                        saveBitmapAndRecord(DownloadService.this, showBitmap, currentShowId + ".png");
                    }
                    // Posted whether or not anything was saved, so the next queue entry always
                    // gets its turn.
                    Message message = Message.obtain();
                    message.what = 3;
                    messageHandler.sendMessage(message);
                } catch (Exception e) {
                    Log.e("alex", e.toString());
                    e.printStackTrace();
                    downloadQueue.clear();
                    imageSaveThread.interrupt();
                    stopDownloadService();
                } finally {
                    if (downloadQueue.size() == 0) {
                        stopDownloadService();
                    }
                }
            }
        };
        imageSaveThread.start();
    }

    /**
     * File.delete returns false instead of throwing when it cannot delete. Both results are logged
     * with the static fileName of the latest download.
     */
    private void deleteFile(File downloadFile) {
        try {
            boolean deleted = downloadFile.delete();
            if (deleted) {
                Log.e("alex", fileName + " file deleted");
            } else {
                Log.e("alex", fileName + " NOT deleted");
            }
        } catch (Exception e) {
            Log.e("alex", e.toString());
        }
    }

    /**
     * stopForeground(true) removes notification 101, and stopSelf ends the service. The static
     * downloadQueue keeps whatever is left in it.
     */
    private void stopDownloadService() {
        stopForeground(true);
        stopSelf();
    }

    /**
     * True while any step's thread is alive or while a step message is waiting. This covers the
     * short gaps between steps, when the next message is queued but its thread has not started.
     */
    private boolean isChainRunning() {
        return (downloadThread != null && downloadThread.isAlive())
                || (imageLoadThread != null && imageLoadThread.isAlive())
                || (imageSaveThread != null && imageSaveThread.isAlive())
                || messageHandler.hasMessages(0) || messageHandler.hasMessages(1) || messageHandler.hasMessages(3);
    }

    /**
     * Fetches the image with "?w=240&h=240" added to the URL and decodes it. Any exception is
     * logged and gives null, and decodeStream also returns null for data it cannot decode.
     */
    private Bitmap loadBitmap(String url, String showId) {
        Bitmap bm = null;
        try {
            InputStream in = new URL(url+ "?w=240&h=240").openStream();
            bm = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            Log.e("alex", "Exception 1, Something went wrong!");
            e.printStackTrace();
        }
        return bm;
    }
    /**
     * Returns the text after the last '/': ".../img/cover.jpg" gives "cover.jpg". A string with no
     * slash is returned whole, and a null input is caught and gives "".
     */
    public String getFileNameFromUrl(String urlString) {
        String result = "";
        try {
            result = urlString.substring(urlString.lastIndexOf("/") + 1, urlString.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes the show image twice, as "<showId>.png" in the files directory and under show_image.
     * It then inserts the DownloadEpisode row, runs the per-show cleanup and makes both server
     * calls. Any exception ends the method silently, and the chain goes on.
     */
    private void saveBitmapAndRecord(Context context, Bitmap sourceBitmap, String fileName) {
        try {
            // getFileStreamPath points to the same file that openFileOutput writes below. The old
            // image is deleted first, and this path is the one stored in the record.
            File secondImage = getFileStreamPath(fileName);
            if (secondImage.exists()) {
                if(secondImage.delete()) Log.d("file",fileName+" deleted");
            }
            try {
                // The second copy is named after the last part of the image URL: "cover.jpg"
                // becomes "cover.jpg_other.png".
                String path1 = getFileNameFromUrl(imageUrl);
                // This copy has its own try, so a failure here does not stop the main copy or the
                // database record.
                File file = new File(context.getFilesDir(), "show_image");
                file.mkdirs();
                FileOutputStream fOut = new FileOutputStream(new File(file,path1+"_other.png"));
                // PNG is lossless, so the quality value 100 is ignored.
                sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // MODE_PRIVATE writes to a file only this app can read, and it replaces any content
            // left in it.
            FileOutputStream fOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
            String path = secondImage.getAbsolutePath();
            if (secondImage.exists()) {
                Log.d("file",path+" //");
            }
            // All five values come from the static strings of the current download. The last three
            // are always "0".
            int epId = Integer.parseInt(episodeId);
            int sId = Integer.parseInt(showId);
            int startpos = Integer.parseInt(startPosition);
            int endPos = Integer.parseInt(endPosition);
            int liscount = Integer.parseInt(listenCount);
            int status = 0;
            // The record stores the image path, the audio URL and the path of the downloaded file.
            // The audio URL is passed twice.
            downloadDatabase.insertDownload(new DownloadEpisode(epId, episodeTitle, sId, thumbnailUrl, path, showName, audioUrl, downloadFile.toString(), startpos, endPos, liscount, status,DownloadService.audioUrl));
            // Auto-cleanup: remove other downloads of this show once the limit is exceeded
            autoCleanupLimit = settings.get("auto_cleanup");
            // "0" turns cleanup off. Any other value must be a decimal number, or parseInt throws
            // and the method ends without cleanup or server calls.
            if(!autoCleanupLimit.equals("0")) {
                if(downloadDatabase.getDownloadCount()>0) {
                    int limit = Integer.parseInt(autoCleanupLimit);
                    int currentCount = downloadDatabase.getDownloadCountByShowId(Integer.parseInt(showId));
                    if(currentCount>0) {
                        // Example: with a limit of 2 and 4 downloads of this show, the array holds
                        // 2 ids. The loop below deletes the first 2 rows that are not the new
                        // episode, in the order getDownloadsByShowId returns them, which leaves 2.
                        if (currentCount > limit) {
                            // The list is read after the new row was inserted, so its size
                            // includes the episode that was just downloaded.
                            List<DownloadEpisode> downloadsByShowId = downloadDatabase.getDownloadsByShowId(Integer.parseInt(showId));
                            int[] episodeIds = new int[downloadsByShowId.size() - limit];
                            int i = 0;
                            for (DownloadEpisode downloadEpisode : downloadsByShowId) {
                                    // Stops once enough rows are gone, so no more than size minus
                                    // limit episodes are deleted.
                                    if (i == episodeIds.length) {
                                        break;
                                    }

                                    // The episode that was just saved is never deleted, even if it
                                    // comes first in the list.
                                    if (downloadEpisode.getEpisodeId() != Integer.parseInt(episodeId)) {
                                        episodeIds[i] = downloadEpisode.getEpisodeId();
                                        i++;
                                        File fileToDelete = null;
                                        fileToDelete = new File(downloadEpisode.getFilePath());
                                        // The database row is deleted even when the file could not
                                        // be deleted.
                                        boolean fdeleted = fileToDelete.delete();
                                        if (fdeleted)
                                            Log.d("filetoDelete", downloadEpisode.getFilePath() + " deleted");
                                        downloadDatabase.deleteDownloadEpisode(downloadEpisode.getEpisodeId());
                                    }

                            }
                        }
                    }
                }
            }

            // The server calls come after the record and the cleanup. Any exception thrown earlier
            // skips them.
            HashMap<String, String> userData = userPrefs.getUserData();
            String apiToken = userData.get("api_token");
            String accessToken = userData.get("access_token");
            // Refreshes this episode's row in the queue table from the server.
            syncQueueFromServer(apiToken, Integer.parseInt(episodeId), accessToken);
            // Reports the finished download to the server. The reply is only logged.
            notifyServerComplete(apiToken, Integer.parseInt(episodeId), accessToken);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as addToQueue, for the episode that was just downloaded, but each row also gets
     * its item type as the offline sequence. It runs on the image save thread, and without a
     * network it stops the service instead.
     */
    private void syncQueueFromServer(String apiToken, int episodeId, String accessToken) {
        if(AppHelper.isNetworkConnected(DownloadService.this)) {
            String accessToken1 = userPrefs.getUserData().get("access_token");

            // The access token is read again from the stored user data.
            apiService.getEpisodeQueueListing("No", "No", accessToken1, apiToken, episodeId+"").enqueue(new Callback<EpisodeSearchResponse>() {
                @Override
                public void onResponse(@NonNull Call<EpisodeSearchResponse> call, @NonNull Response<EpisodeSearchResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            if ((response.body().getData() != null) && (response.body().getData().size() > 0)) {
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    final String item_id = response.body().getData().get(i).getId() + "";
                                    int episodeId = response.body().getData().get(i).getId();
                                    int explicitca = response.body().getData().get(i).getExplicit();
                                    int showIdi = response.body().getData().get(i).getShowId();
                                    String title = response.body().getData().get(i).getTitle();
                                    String show_name = response.body().getData().get(i).getShowName();
                                    String image = response.body().getData().get(i).getImage();
                                    String duration = response.body().getData().get(i).getDuration();
                                    String audioFile = response.body().getData().get(i).getAudioFile();
                                    int explicit = response.body().getData().get(i).getExplicit();
                                    int type = response.body().getData().get(i).getType();
                                    int commentCount = response.body().getData().get(i).getCommentCount();
                                    // Delete and then insert, as in addToQueue, so there is one
                                    // row per episode id.
                                    if (downloadDatabase.getQueueEpisodesByEpisodeId(episodeId).size() != 0) {
                                        downloadDatabase.deleteQueueEpisode(episodeId);
                                    }
                                    // The last constructor argument is the item's type, which
                                    // addToQueue always sets to 0.
                                    EpisodeRecord episodeRecord = new EpisodeRecord(episodeId, explicitca, title, showIdi, show_name, image, duration, audioFile, "", 0, 0, 0, "0", explicit, type);
                                    // The same type value is also set as the offline sequence.
                                    episodeRecord.setOfflineSequence(type);
                                    downloadDatabase.insertQueueEpisode(episodeRecord);
                                    addToFirestoreQueue(episodeId+",");
                                    Intent local = new Intent("download_events");
                                    local.putExtra("episode_id",episodeId);
                                    local.putExtra("status","complete");
                                    broadcastManager.sendBroadcast(local);
                                }

                            }
                        }
                    }
                }
                @Override
                public void onFailure(@NonNull Call<EpisodeSearchResponse> call, @NonNull Throwable t) {

                }
            });
        } else {
            // Stops the service only when there is no network. A running download chain does not
            // check for this.
            stopDownloadService();
        }
    }

    /**
     * Sends the download report for one episode. The token is read again from the stored user
     * data, the reply body is only logged, and failures are ignored.
     */
    private void notifyServerComplete(String apiToken, int episodeId, String accessToken) {
        String accessToken1 = userPrefs.getUserData().get("access_token");
        apiService.getTrackDownloadData("No", "No", accessToken1, apiToken, String.valueOf(episodeId))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        // On a non-successful reply the body is null, so only a null is logged.
                        JsonObject downloadData = response.body();
                        assert downloadData != null;
                        Log.e("response", ""+downloadData);

                   }
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

                    }
                });
    }

}
