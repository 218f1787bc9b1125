package com.zentalor.android.activities;

import static com.zentalor.android.AppConstants.shareContentIdExtra;
import static com.zentalor.android.AppConstants.shareShowDataExtra;
import static com.zentalor.android.AppConstants.shareTypeExtra;
import static com.zentalor.android.chat.constants.ChatConstants.initialized;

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
import android.util.Log;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import com.google.firebase.firestore.e_2;
import com.google.firebase.firestore.g_2;
import com.google.firebase.firestore.u;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.Activity_NewBoardDetail;
import com.zentalor.android.bottom_navigation.boards.BoardNewFragment;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.bottom_navigation.notification_tab.Fragment_NotificationNetwork;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.chat.view.ChatActivity;
import com.zentalor.android.constant_apis.ConnectionReceiver;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.player_media_session.MediaBrowserHelper;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.player_media_session.PlayerListener;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Main screen that hosts the bottom-navigation fragments and player sheet, and implements each of
 * their callback interfaces. It also routes notification extras to detail screens and applies the
 * per-user document updates from firestore.
 */
public class Activity_Main extends AppCompatActivity implements ComponentCallbacks2, QueueFragment.FragmentInteractionListener,
        BoardNewFragment.OnFragmentInteractionListener,
        FollowBoardsFragment.FragmentInteractionListener,
        MyBoardsFragment.FragmentInteractionListener,
        Fragment_Network.FeedListener, Fragment_NotificationNetwork.FragmentInteractionListener, ConnectionReceiver.ConnectivityListener,
        PlayerBottomSheet.PlayerSheetListener, PlayerListener {
    public static Activity activity;
    public static ImageButton playPauseButton, nextButton, previousButton2, shuffleButton, repeatButton;
    public static Boolean autoPlayEnabled2 = true;
    public static NotificationManager notificationManager;
    private static DatabaseHelper downloadDatabase;
    ConnectionReceiver connectionReceiver = null;
    String loginType = "Email";
    g_2 firestore;
    private String apiToken;
    Boolean premiumFlag;
    private com.zentalor.android.constant_apis.AppHelper messageHelper;

    private FragmentManager fragmentManager;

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
                        str_redirect_to = com.google.common.a.t.a(str_redirect_to) ? "" : str_redirect_to;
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
                        str_redirect_to = com.google.common.a.t.a(str_redirect_to) ? "" : str_redirect_to;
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
                        str_redirect_to = com.google.common.a.t.a(str_redirect_to) ? "" : str_redirect_to;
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
                        Intent feedComment = new Intent(this, FeedCommentActivity.class);
                        // The like and tag branches use the shared AppConstants keys. The comment
                        // branches use "content_id", "type" and "post_type". Only the
                        // individual_post flag differs between the group and individual variants.
                        feedComment.putExtra(shareContentIdExtra, Integer.parseInt(getIntent().getStringExtra(shareContentIdExtra)));
                        feedComment.putExtra(shareShowDataExtra, getIntent().getStringExtra(shareShowDataExtra));
                        feedComment.putExtra(shareTypeExtra, getIntent().getStringExtra(shareTypeExtra));
                        feedComment.putExtra("individual_post", false);
                        startActivity(feedComment);
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }

                } else if (TypeFCM.trim().equals("INDIVIDUALPOSTLIKE")) {

                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        Intent feedComment = new Intent(this, FeedCommentActivity.class);
                        feedComment.putExtra(shareContentIdExtra, Integer.parseInt(getIntent().getStringExtra(shareContentIdExtra)));
                        feedComment.putExtra(shareShowDataExtra, getIntent().getStringExtra(shareShowDataExtra));
                        feedComment.putExtra(shareTypeExtra, getIntent().getStringExtra(shareTypeExtra));
                        feedComment.putExtra("individual_post", true);
                        startActivity(feedComment);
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
                        Intent feedComment = new Intent(this, FeedCommentActivity.class);
                        feedComment.putExtra(shareContentIdExtra, Integer.parseInt(getIntent().getStringExtra(shareContentIdExtra)));
                        feedComment.putExtra(shareShowDataExtra, getIntent().getStringExtra(shareShowDataExtra));
                        feedComment.putExtra(shareTypeExtra, getIntent().getStringExtra(shareTypeExtra));
                        feedComment.putExtra("individual_post", true);
                        startActivity(feedComment);
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else if (TypeFCM.trim().equals("GIFTCONTENT")) {

                    if (com.zentalor.android.constant_apis.AppHelper.isNetworkConnected(this)) {
                        // The "subtype" extra must be present, because equals is called on it
                        // directly. Only "s" opens series detail.
                        if (getIntent().getStringExtra("subtype").equals("s")) {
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
            firestore.a("prod_" + strUserID).a(new e_2<u>() {
                @Override
                public void a(u value, com.google.firebase.firestore.i e) {
                    // The callback's error argument is ignored. Only a non-null value is
                    // processed.
                    if (value != null) {
                        for (com.google.firebase.firestore.b_2 doc : value.b()) {
                            // Entries named "queue" or "premium" are handled specially. Every
                            // other entry is treated as a listening-position record.
                            if (doc.a().a().equals("queue") || doc.a().a().equals("premium")) {
                                if (doc.a().a().equals("premium")) {
                                    // Boolean.parseBoolean accepts only "true", ignoring case. A
                                    // missing field becomes "null", so the premium flag is set to
                                    // false.
                                    userSession.setPremiumFeaturesStatus(Boolean.parseBoolean("" + doc.a().b().get("isPurchased")));
                                } else {
                                    try {
                                        // A missing "sequence" field throws here. The catch below
                                        // then skips the badge update, the queue reload and the
                                        // fetch.
                                        String userFullName = doc.a().b().get("sequence").toString();
                                        userSession.setQueueSequence(userFullName + "");
                                        // The fragment is found only while it is attached under
                                        // the tag "Queue". Otherwise it is null and no reload
                                        // happens.
                                        QueueFragment fragmentQueue = (QueueFragment) fragmentManager.findFragmentByTag("Queue");
                                        // An empty sequence sets the badge to 0. Otherwise the
                                        // badge equals the number of entries splitCsv returns.
                                        if (userFullName.length() > 0) {
                                            List<String> strings = messageHelper.splitCsv("" + doc.a().b().get("sequence"));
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
                                    String position = "" + doc.a().b().get("position");
                                    String duration = "" + doc.a().b().get("duration");
                                    int episode_id = Integer.parseInt("" + doc.a().b().get("id"));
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

    /**
     * Static so the system can instantiate it without an Activity_Main instance. It can therefore
     * reach only static members of the outer class, such as cancelTasks.
     */
    public static class NotificationDismissReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // requireNonNull throws if the broadcast has no extras. "not_key" must also be
            // present, and only "REMOVED" (after trim) cancels the tasks.
            if (Objects.requireNonNull(arg1.getExtras()).getString("not_key").trim().contentEquals("REMOVED")) {
                cancelTasks();
            }
        }
    }

    /**
     * PositionListener and BufferListener declare the same methods but are separate types. An
     * implementer must be registered for each one separately.
     */
    public interface PositionListener {
        void onPositionChanged(int position);

        void onRangeChanged(int minPosition, int maxPosition);
    }

    public interface BufferListener {
        void onPositionChanged(int position);

        void onRangeChanged(int minPosition, int maxPosition);
    }

    public interface PlaybackListener {
        void onStart2();

        void onProgress(int position);

        void onStop2();
    }

    public interface ItemListener {
        void onReady();

        void onControlValue(int value);
    }

    public interface MainActivityCallback {
        void onRefresh();

        void onStateChanged3(int state);
    }

    /**
     * Connects to MusicService through MediaBrowserHelper and feeds the resulting controller to
     * the seek bar.
     */
    private class MediaBrowserConnection extends MediaBrowserHelper {
        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onMediaControllerReady(@NonNull MediaControllerCompat controllerCompat) {
            // The seek bar is bound with mediaListener before the controller is stored in the
            // field.
            seekBar.setMediaController(controllerCompat, mediaListener);
            mediaController = controllerCompat;
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
            // The helper's own handling of the children runs before any item is queued.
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
     * Raw AsyncTask. params[0] is the image URL and params[1] is the file-name suffix, and fewer
     * than two entries throws ArrayIndexOutOfBoundsException. The suffix is stored in the
     * background step and read in onPostExecute, which runs after doInBackground returns.
     */
    class ImageDownloadTask extends AsyncTask {

        Context context;
        String suffix = "";

        public ImageDownloadTask(Context context) {
            this.context = context;

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object object) {
            // The bitmap can be null here when the download or decode failed.
            saveBitmap((Bitmap) object);
        }

        /**
         * Any exception is printed and null is returned. suffixToImage is not used in the request.
         */
        private Bitmap downloadBitmap(String urlString, String suffixToImage) {
            Bitmap bitmap = null;
            try {
                // "?w=200&h=200" is appended to the URL text exactly as given, e.g. "…/a.jpg"
                // becomes "…/a.jpg?w=200&h=200".
                InputStream in = new URL(urlString + "?w=" + 200 + "&h=" + 200).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... args) {
            suffix = args[1];
            return downloadBitmap(args[0], suffix);
        }

        protected void saveBitmap(Bitmap bitmap) {

            // For example, suffix "42" is written as "42_other.png".
            saveBitmapToFile(context, bitmap, suffix + "_other.png");

        }
    }

}
