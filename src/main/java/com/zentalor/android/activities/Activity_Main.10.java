package com.zentalor.android.activities;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.ItemActionListener;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.BoardNewFragment;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.marketplace.model.StatusResponse;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.notification_tab.Fragment_NotificationNetwork;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ConnectionReceiver;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.CourseInfo;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.player_media_session.MediaBrowserHelper;
import com.zentalor.android.player_media_session.MediaLibrary;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.player_media_session.PlayerListener;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Main host activity. It swaps the bottom-navigation tab fragments and receives callbacks from
 * those fragments, from connectivity changes, from the player sheet and from the player.
 */
public class Activity_Main extends AppCompatActivity implements ComponentCallbacks2, QueueFragment.FragmentInteractionListener, BoardNewFragment.OnFragmentInteractionListener, FollowBoardsFragment.FragmentInteractionListener, MyBoardsFragment.FragmentInteractionListener, Fragment_Network.FeedListener, Fragment_NotificationNetwork.FragmentInteractionListener, ConnectionReceiver.ConnectivityListener, PlayerBottomSheet.PlayerSheetListener, PlayerListener {
    public static ImageButton previousButton2;
    public static ImageButton playPauseButton, nextButton;
    public static ImageButton shuffleButton;

    public boolean isBranchLinked;
    public static Activity activity;

    private com.zentalor.android.constant_apis.CustomProgressDialog loadingDialog;

    private com.zentalor.android.constant_apis.AppHelper messageHelper;

    private FragmentManager fragmentManager;

    private boolean bottomHomePressed;

    private static int currentMode = 0;

    int state;

    //Monitor network and internet connectivity
    ConnectionReceiver connectionReceiver = null;
    private Dialog dialog;

    private UserSession userPrefs;
    private String accessToken, apiToken;

    private ZentalorApi apiService;

    private FontHelper presenter;

    String loginType = "Email";
    Boolean flag;
    private static DatabaseHelper downloadDatabase;

    private ProgressBar progressBar;

    private ArrayList<CourseInfo> episodeList;

    private static EpisodeSession playbackPrefs;

    public static MediaControllerCompat mediaController;
    final String deviceId;
    private static long lastTimestamp = 0;

    public static Boolean autoPlayEnabled2 = true;
    private static boolean isActive2 = false;

    public static NotificationManager notificationManager;

    final int maxItems;
    int currentIndex;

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

    /**
     * Connects to MusicService. The controller it receives is handed to the seek bar and also
     * stored in the static mediaController field.
     */
    private class MediaBrowserConnection extends MediaBrowserHelper {
        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onMediaControllerReady(@NonNull MediaControllerCompat mediaController) {
            // The seek bar is bound to the controller before the controller is published in the
            // static field.
            seekBar.setMediaController(mediaController, mediaListener);
            Activity_Main.mediaController = mediaController;
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
            super.onChildrenLoaded(parentId, children);
            final MediaControllerCompat mediaController = getMediaController();

            // Hand every loaded item to the controller
            for (final MediaBrowserCompat.MediaItem mediaItem : children) {
                mediaController.a(mediaItem.a());
            }

            mediaController.a().a();
        }

    }

    public static class NotificationDismissReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Senders must include a "not_key" string extra. A missing extras bundle makes
            // requireNonNull throw. Only the exact value "REMOVED", after trimming, cancels tasks.
            String message = Objects.requireNonNull(intent.getExtras()).getString("not_key").trim();
            if (message.contentEquals("REMOVED")) {
                cancelTasks();
            }
        }
    }

    private void showQueueRemovalDialog(String heading, String data, String okayButtonText, String cancelButtonText, PostDetails details,  Context context, ItemActionListener listener, int position) {
        dialog = new Dialog(context);
        // The passed context is cast to Activity for the font helper and message helper, so it
        // must be an Activity.
        presenter = new FontHelper((Activity) context);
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

        presenter.applyHeadingFont(headingText);
        presenter.applyBodyFont(dataText);
        presenter.applyBodyFont(etAddNewBoard);
        presenter.applyHeadingFont(okBoardButton);
        presenter.applyHeadingFont(cancelBoardButton);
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
     * Same dialog layout as the offline-capable removal dialog, but it needs the presenter and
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
        presenter.applyHeadingFont(headingText);
        presenter.applyBodyFont(dataText);
        presenter.applyBodyFont(etAddNewBoard);
        presenter.applyHeadingFont(okBoardButton);
        presenter.applyHeadingFont(cancelBoardButton);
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
        accessToken = (String) userPrefs.getUserData().get("access_token");

        Call<com.google.c.o> call = apiService.updateEpisodeDuration("No", "No", accessToken, api_token, board_id, board_user_id);
        call.enqueue(new Callback<com.google.c.o>() {
            @Override
            public void onResponse(@NonNull Call<com.google.c.o> call, @NonNull Response<com.google.c.o> response) {
                if (response.isSuccessful()) {
                    com.google.c.o jsonObject = response.body();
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
            public void onFailure(@NonNull Call<com.google.c.o> call, @NonNull Throwable t) {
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
        String accessToken = (String) userPrefs.getUserData().get("access_token");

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

    /**
     * Downloads a 200x200 image on a background thread and saves it as PNG on the main thread.
     */
    class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap> {

        Context context;
        String suffix = "";

        public ImageDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        /**
         * params[0] is the image URL and params[1] the file name prefix. Fewer than two params
         * throws ArrayIndexOutOfBoundsException on the background thread.
         */
        protected Bitmap loadBitmap(String... params) { //url
            suffix = params[1];
            return downloadBitmap(params[0], suffix);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveBitmapToFile(context, bitmap, suffix + "_other.png");
        }

        private Bitmap downloadBitmap(String url, String type) {
            Bitmap bitmap = null;
            try {
                // The size query is appended as-is, so the URL must not already contain a query
                // string.
                InputStream is = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }
    }

    private void saveBitmapToFile(Context context, Bitmap bitmap, String name) {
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

    public interface MainActivityCallback {
        void onRefresh();

        void onStateChanged3(int state);
    }

    public interface ActionListener {
        void onReady();
    }

    public interface ItemListener {
        void onReady();

        void onControlValue(int value);
    }

    public interface PlaybackListener {
        void onStart2();

        void onProgress(int progress);

        void onStop2();
    }

    /**
     * BufferListener and PositionListener declare identical methods, so one implementation can
     * serve as both.
     */
    public interface BufferListener {
        void onPositionChanged(int position);

        void onRangeChanged(int min, int max);
    }

    public interface PositionListener {
        void onPositionChanged(int position);

        void onRangeChanged(int min, int max);
    }



}
