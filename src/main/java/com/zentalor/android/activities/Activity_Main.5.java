package com.zentalor.android.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.zentalor.android.AppConstants;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.BoardNewFragment;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.notification_tab.Fragment_NotificationNetwork;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.constant_apis.ConnectionReceiver;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.DurationFormatter;
import com.zentalor.android.constant_apis.UrlValidator;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.DownloadEpisode;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.marketplace.model.StatusResponse;
import com.zentalor.android.holders.CourseInfo;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.player_media_session.MediaBrowserHelper;
import com.zentalor.android.player_media_session.MediaLibrary;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.player_media_session.PlaybackManager;
import com.zentalor.android.player_media_session.PlayerListener;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Main extends AppCompatActivity implements ComponentCallbacks2,
  QueueFragment.FragmentInteractionListener, 
  BoardNewFragment.OnFragmentInteractionListener, 
  FollowBoardsFragment.FragmentInteractionListener, 
  MyBoardsFragment.FragmentInteractionListener, 
  Fragment_Network.FeedListener, 
  Fragment_NotificationNetwork.FragmentInteractionListener,
  ConnectionReceiver.ConnectivityListener, PlayerBottomSheet.PlayerSheetListener, PlayerListener{

  // Fonts
  private FontHelper presenter;

  public static ImageButton repeatButton;
  public static ImageButton shuffleButton;
  public static ImageButton nextButton;
  public static ImageButton previousButton2;
  private static EpisodeSession episodeSession;
  private static DatabaseHelper downloadDatabase;

  public static MediaBrowserHelper mediaBrowser;
  private static boolean autoPlayEnabled = true;
  public static Boolean autoPlayEnabled2 = true;
  private CustomProgressDialog loadingDialog;
  public static boolean isPlaying = false;
  public static long currentPosition = 0;
  public static String currentAudioUrl = "";
  private TextView artistText2, albumText, dateText, commentText2, episodeNameMiniText, elapsedText, durationLabel, counterText, artistText, countText;
  private DurationFormatter timeFormatter;
  private MediaMetadataRetriever metadataRetriever;

  public static ImageButton playPauseButton;
  private Handler handler;
  private UserSession userPrefs;
  private AppHelper messageHelper;
  com.google.firebase.firestore.g_2 firestore;
  String userId;

  ConnectionReceiver connectionReceiver = null;
  public ImageButton miniPlayButton;
  public static Activity activity;

  private class MediaBrowserConnection extends MediaBrowserHelper
  {
    private MediaBrowserConnection(Context context)
    {
      super(context,MusicService.class);
    }

    @Override
    protected void onMediaControllerReady(@NonNull MediaControllerCompat mediaController)
    {

      // The controller also goes into a static field that every instance of the activity shares.
      seekBar.setMediaController(mediaController, playerListener);
      Activity_Main.mediaController = mediaController;
    }
    @Override
    protected void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children)
    {
      // The parent runs first. Then each child is added to the controller's queue in the order
      // received.
      super.onChildrenLoaded(parentId,children);
      final MediaControllerCompat mediaController_2 = getMediaController();

      // Queue up all media items.
      for (final MediaBrowserCompat.MediaItem mediaItem : children)
      {
        mediaController_2.a(mediaItem.a());
      }
      mediaController_2.a().a();

    }

  }

  public static class NotificationDismissReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Intents without extras make requireNonNull throw, and a missing "not_key" makes trim
      // throw. Only "REMOVED" cancels the tasks, and surrounding whitespace is ignored.
      String cancel = Objects.requireNonNull(intent.getExtras()).getString("not_key");
      if (cancel.trim().contentEquals("REMOVED")) {
        cancelTasks();
      }
    }
  }

  public interface MainActivityCallback {
    void onStateChanged3(int state);

    void onRefresh();
  }

  public interface PlaybackListener {
    void onStop2();

    void onStart2();
    void onProgress(int progress);
  }

  public interface MainActivityCallback2 {
    void onRefresh();

    void onEpisodeChanged(int position);
  }

  ArrayList<CourseInfo> courseItems;

  String loginType = "Email";
  final String activityTag;
  int currentIndex;
  private int totalDuration;
  private boolean isActive3;

  Boolean hasStarted;

  int lastPosition;
  private io.branch.referral.c_2.e branchCallback;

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
      updatePlaybackState("Onstart");

    }
    loadingDialog = new com.zentalor.android.constant_apis.CustomProgressDialog(Activity_Main.this);
    presenter.applySansRegularFont(artistText2);
    presenter.applySansRegularFont(albumText);
    presenter.applySansRegularFont(dateText);
    presenter.applySansRegularFont(commentText2);
    presenter.applySansRegularFont(episodeNameMiniText);
    presenter.applySansRegularFont(counterText);
    presenter.applySemiBoldFont(elapsedText);
    presenter.applySansRegularFont(artistText);
    presenter.applySansRegularFont(countText);
    artistText2.setSelected(true);
    presenter.applySemiBoldFont(episodeNameMiniText);
    presenter.applySemiBoldFont(counterText);

    // Branch init
    io.branch.referral.c_2.b(this).a(branchCallback).a(getIntent() != null ? getIntent().getData() : null).a();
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
    if (AppConstants.pageSize == 0) {
      boolean playing = isPlaying;
      if (!playing) {
        if (autoPlayEnabled) {
          HashMap<String, String> Aheader = episodeSession.getEpisodeDetails();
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
              List<DownloadEpisode> downloadEpisode = downloadDatabase.getDownloadsForEpisode(Integer.parseInt(episode_id));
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
                episodeSession.setAudioFile(localPath);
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
                  List<DownloadEpisode> downloadEpisode = downloadDatabase.getDownloadsForEpisode(Integer.parseInt(episode_id));
                  if (downloadEpisode.size() > 0) {
                    for (DownloadEpisode epi : downloadEpisode) {

                      localPathStr = epi.getDownloadedPath();
                    }
                  }
                  log("audio url downloaded_pathStr" + localPathStr);

                  if (!localPathStr.equals("")) {

                    currentAudioUrl = localPathStr;
                    episodeSession.setAudioFile("downloaded_pathStr");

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


              } catch (IllegalArgumentException ex) {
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
      AppConstants.pageSize = 0;
      HashMap<String, String> Aheader = episodeSession.getEpisodeDetails();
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
          showElapsedTime(20l);

          totalDuration = (int) 20L;
          Log.d("Receiver ", "Total Duration10" + totalDuration);
          currentPosition = totalDuration;

          if (timeFormatter == null) {
            timeFormatter = new DurationFormatter();
          }
          durationLabel.setText(timeFormatter.format(20L));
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
        List<DownloadEpisode> downloadEpisode = downloadDatabase.getDownloadsForEpisode(Integer.parseInt(episode_id));
        if (downloadEpisode.size() > 0) {
          for (DownloadEpisode epi : downloadEpisode) {

            localPath = epi.getDownloadedPath();
          }
        }
        log("audio url downloaded_path" + localPath);

        if (!localPath.equals("")) {

          currentAudioUrl = localPath;
          episodeSession.setAudioFile(localPath);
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
    String accessToken = (String) userPrefs.getUserDetails().get("access_token");
    com.zentalor.android.api2.RetrofitProvider.getInstance(context).a(ZentalorApi.class).getSignedUrlPremium(accessToken, "en", episodeId).enqueue(new Callback<StatusResponse>() {
      @Override
      public void onResponse(@NonNull Call<StatusResponse> call, @NonNull final Response<StatusResponse> response) {
        // Non-success responses and failures leave playback untouched. Playback starts only when
        // the body's status is true.
        if (response.isSuccessful()) {
          boolean status = response.body().isStatus();

          if (courseItems != null) {
            int j = 0;
            // Every entry with this episode id gets the signed URL. Removing and re-adding at the
            // same index keeps the list size and order, so j stays valid.
            while (j < courseItems.size()) {
              if (courseItems.get(j).getEpisodeId() == episodeId) {
                CourseInfo courseInfo1 = courseItems.get(j);
                courseInfo1.setAudioFile(response.body().getUrl());
                courseItems.remove(j);
                courseItems.add(j, courseInfo1);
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
   * equal the length. "01:02:03" gives 3,723,000 ms.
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
        date = sdf.parse("1970-01-01 " + durationTrimmed);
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
      FirebaseAuth.getInstance().e()
        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
          @Override
          public void onComplete(@NonNull Task<AuthResult> task) {
            // The progress entry is written only after the task succeeds.
            if (task.isSuccessful()) {
              userId = FirebaseAuth.getInstance().a().a();
              // The entry holds the episode id, the position, the duration and the user id.
              Map<String, Object> watchEpisode = new HashMap<>();
              watchEpisode.put("id", episodeid);
              watchEpisode.put("position", position);
              watchEpisode.put("duration", duration);
              watchEpisode.put("uid", userId);
              String prodIdLogin = (String) userPrefs.getUserDetails().get("user_id");
              firestore.a("prod_" + prodIdLogin).a("" + episodeid)
                .a(watchEpisode).addOnSuccessListener(new OnSuccessListener<Void>() {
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

  public abstract static interface CancelableAction
  {
    public abstract boolean canCancel();
    public abstract void onClose();
  }
  // Loads an image from the submitted URL and saves it
  class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
    String suffix="";
    Context context;
    public ImageDownloadTask(Context context) {
      this.context = context;
    }

    /**
     * Any exception, including a malformed URL or an unreachable host, yields null.
     */
    private Bitmap downloadBitmap(String url, String suffix) {
      Bitmap bitmap = null;
      try {
        // The size query is appended as it is, so the URL must not already carry a query string.
        InputStream stream = new URL(url + "?w=200&h=200").openStream();
        bitmap = BitmapFactory.decodeStream(stream);
        stream.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return bitmap;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
      // Callers must pass two arguments, the image URL and the name used for the saved file. Fewer
      // arguments throw ArrayIndexOutOfBoundsException.
      suffix= urls[1];
      return downloadBitmap(urls[0], suffix);
    }
    /**
     * Runs on the main thread and passes the bitmap on even when it is null.
     */
    @Override
    protected void onPostExecute(Bitmap bitmap) {
      // Save the downloaded bitmap under the given name
      saveBitmapToFile(context, bitmap, suffix+"_other.png");
    }
  }

  public interface BufferListener {
    void onRangeChanged(int min, int max);
    void onPositionChanged(int position);
  }

  public interface PositionListener {
    void onRangeChanged(int min, int max);
    void onPositionChanged(int position);
  }
}
