/*
 * Receives push messages, turns each one into a system notification, and keeps the device's push
 * token. onMessageReceived sorts each message by its data map. A chat payload is parsed into a
 * ChannelMessage and goes to sendChatNotification; any other message is dispatched on its "type"
 * entry to one of the send...Notification methods, some after fetching images with downloadBitmap.
 * Each send method asks AppForegroundChecker whether the main process is in the foreground,
 * attaches either the target screen or an Activity_Splash route, creates its channel on Android O
 * and later, and posts. All PendingIntents draw request codes from the shared static requestCode
 * counter, and foreground arrivals of some types bump per-user counters that are announced by
 * local broadcast.
 */
package com.zentalor.android.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.activities.Activity_Splash;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.chat.Pojo.ChannelMessage;
import com.zentalor.android.chat.helper.ChatFlags;
import com.zentalor.android.chat.view.ChatActivity;
import com.zentalor.android.constant_apis.DownloadService;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform creates this service and calls onMessageReceived on a worker thread, not the main
 * thread, which is why downloadBitmap can block on the network inside it. Instance fields such as
 * notificationBitmap live as long as the service instance. requestCode and pushToken are static
 * and shared by every instance in the process.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Process-wide cache of the push token. fetchPushToken reads it first and only asks Firebase
     * when it is null or empty; the completion callback stores each token it receives. The
     * AtomicReference makes that write, made on the callback's thread, visible to later reads on
     * any other thread.
     */
    private static final AtomicReference<String> pushToken = new AtomicReference<>();
    /**
     * Request code of the next message's PendingIntent, so that each notification opens its own.
     */
    private static int requestCode = (int) System.currentTimeMillis();
    /**
     * Holds the big-picture bitmap of the most recent message that downloaded one; the SNE, BNE,
     * FU, FBU and GIFTCONTENT cases assign it. It stays set between messages handled by the same
     * instance, and it is null until a download runs or when the last download failed.
     */
    private Bitmap notificationBitmap;

    /**
     * Entry point for every push message. Nothing is posted unless the data map has at least one
     * entry, so a message that carries only a notification part produces no notification from this
     * method.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload11: " + remoteMessage.getData());
        }

        remoteMessage.getNotification();

        if (remoteMessage.getData() != null) {
            if (remoteMessage.getData().size() > 0) {

                // Map.toString prints entries as key=value inside braces. This test therefore
                // matches when the chat key's value is a JSON object string starting with a brace,
                // and also when any other value happens to contain the same text. The chat path is
                // checked before the switch, so a chat payload never reaches the type dispatch.
                if (remoteMessage.getData().toString().contains("sendbird={")) {
                    try {
                        Gson gson = new Gson();
                        // The value is parsed with org.json first, so malformed JSON throws
                        // JSONException, which is only printed, and nothing is posted. The
                        // re-serialised string is then mapped onto ChannelMessage by Gson.
                        String jsonInString = new JSONObject(remoteMessage.getData().get("sendbird")).toString();
                        ChannelMessage channelMessage = gson.fromJson(jsonInString, ChannelMessage.class);
                        sendChatNotification(channelMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Switching on a String calls hashCode on it, so a payload without a "type"
                    // entry throws NullPointerException here. A type that matches no case falls
                    // through the switch and posts nothing.
                    switch (remoteMessage.getData().get("type")) {
                        case "SNE": {
                            String desc = remoteMessage.getData().get("desc");
                            String title = remoteMessage.getData().get("title");
                            String ID = remoteMessage.getData().get("epi_id");
                            String ID1 = remoteMessage.getData().get("id");
                            String episode_count = remoteMessage.getData().get("episode_count");

                            String thumbnail = remoteMessage.getData().get("image");
                            // The same image URL is fetched twice with different size query
                            // parameters: 600x300 for the expanded BigPictureStyle picture and
                            // 150x150 for the large icon. Both downloads block this thread one
                            // after the other before anything is posted. If the "image" entry is
                            // missing, the URL text starts with "null" and the download returns
                            // null.
                            notificationBitmap = downloadBitmap(thumbnail + "?w=600&h=300");

                            Bitmap largeBitmap = downloadBitmap(thumbnail + "?w=150&h=150");

                            // ID carries the episode id (epi_id) and ID1 the show id (id);
                            // sendShowNotification picks between them using episode_count.
                            sendShowNotification(remoteMessage.getData().get("type"), ID, ID1, episode_count, desc, title, notificationBitmap, largeBitmap, thumbnail);
                        }
                        break;
                        case "BNE": {
                            String ID = remoteMessage.getData().get("id");
                            String desc = remoteMessage.getData().get("desc");
                            String title = remoteMessage.getData().get("title");
                            // A fixed image URL, not a value from the payload, is downloaded for
                            // this case.
                            notificationBitmap = downloadBitmap("https://app.podwave.example/image/eyJ3IjoyMDAsImgiOm51bGwsImltYWdlIjoiaHR0cHM6XC9cL3N0b3JpeW9oLXByb2QtczMtYXNzZXRzLTE3dDR6dWZsa3ZvcGsuczMuYXAtc291dGgtMS5hbWF6b25hd3MuY29tXC9zaG93c1wvMTEzNzg2MjcyOC5qcGcifQ%3D%3D?w=600&h=300");
                            // The board id comes from the "id" entry. Integer.parseInt throws
                            // NumberFormatException when it is missing or not a decimal integer,
                            // and that exception leaves onMessageReceived with nothing posted. The
                            // empty username and image arguments are not read on the BNE path.
                            sendFollowOrBoardNotification(remoteMessage.getData().get("type"), "", Integer.parseInt(ID), desc, title, notificationBitmap, "");
                        }
                        break;
                        case "FU":
                        case "FBU": {
                            String username = remoteMessage.getData().get("username");
                            String profile_pic = remoteMessage.getData().get("image");
                            String desc = remoteMessage.getData().get("desc");
                            String title = remoteMessage.getData().get("title");
                            // The same fixed image URL as the BNE case is downloaded here.
                            notificationBitmap = downloadBitmap("https://app.podwave.example/image/eyJ3IjoyMDAsImgiOm51bGwsImltYWdlIjoiaHR0cHM6XC9cL3N0b3JpeW9oLXByb2QtczMtYXNzZXRzLTE3dDR6dWZsa3ZvcGsuczMuYXAtc291dGgtMS5hbWF6b25hd3MuY29tXC9zaG93c1wvMTEzNzg2MjcyOC5qcGcifQ%3D%3D?w=600&h=300");
                            // Follow messages carry no board, so board id 0 is passed. The FU/FBU
                            // path reads only the username, image, title and desc.
                            sendFollowOrBoardNotification(remoteMessage.getData().get("type"), username, Integer.parseInt("0"), desc, title, notificationBitmap, profile_pic);
                        }
                        break;
                        case "home": {
                            // Unlike the other cases, title and text come from the notification
                            // part of the message rather than the data map, so both parts must be
                            // present. getNotification() returns null for a data-only message, and
                            // the getBody call on it then throws.
                            String desc = remoteMessage.getNotification().getBody().toString();
                            String title = remoteMessage.getNotification().getTitle();
                            sendHomeNotification(remoteMessage.getData().get("type"), title, desc);
                        }
                        break;
                        case "SPL": {
                            //smart playlist
                            String mediaUrl = remoteMessage.getData().get("mediaUrl");
                            String username = remoteMessage.getData().get("username");
                            String desc = remoteMessage.getData().get("desc");
                            String type = remoteMessage.getData().get("type");
                            String image = remoteMessage.getData().get("image");
                            String title = remoteMessage.getData().get("title");
                            String tray_icon = remoteMessage.getData().get("tray_icon");
                            // Integer.parseInt of the board_id entry; a missing entry also throws
                            // NumberFormatException, because parseInt(null) throws it.
                            int content_id = Integer.parseInt(remoteMessage.getData().get("board_id")); // board id of the playlist

                            // mediaUrl, username, image and tray_icon are passed along with the
                            // title and text; the playlist route itself is chosen by content_id
                            // alone.
                            sendSmartPlaylistNotification(mediaUrl, username, desc, type, image, title, tray_icon, content_id);
                        }
                        break;
                        case "c_premium":
                        case "c_free": {
                            // As in the home case, title and body come from the notification part,
                            // so a data-only c_premium or c_free message throws here.
                            String desc = remoteMessage.getNotification().getBody().toString();
                            String title = remoteMessage.getNotification().getTitle();
                            // id falls back to the empty string when absent, and
                            // sendPremiumContentNotification turns that into content id 0.
                            String id = remoteMessage.getData().containsKey("id") ? remoteMessage.getData().get("id") : "";
                            sendPremiumContentNotification(remoteMessage.getData().get("type"), remoteMessage.getData().get("content_type"), id, title, desc);
                        }
                        break;
                        case "POSTTAGCOMMENT":
                            // comment_id must parse as an int here, or NumberFormatException stops
                            // the message before anything is posted. The like cases below pass 0
                            // instead.
                            sendPostLikeOrCommentNotification(remoteMessage.getData().get("type"), Integer.parseInt(remoteMessage.getData().get("post_id")), remoteMessage.getData().get("username"), remoteMessage.getData().get("desc"), remoteMessage.getData().get("title"), Integer.parseInt(remoteMessage.getData().get("comment_id")), remoteMessage.getData().get("tray_icon"), remoteMessage.getData().get("post_type"), "");
                            break;
                        case "POSTCOMMENT":
                            sendPostLikeOrCommentNotification(remoteMessage.getData().get("type"), Integer.parseInt(remoteMessage.getData().get("post_id")), remoteMessage.getData().get("username"), remoteMessage.getData().get("desc"), remoteMessage.getData().get("title"), Integer.parseInt(remoteMessage.getData().get("comment_id")), remoteMessage.getData().get("tray_icon"), remoteMessage.getData().get("post_type"), "");
                            break;
                        case "POSTLIKE": {
                            String post_type_type = remoteMessage.getData().get("type");
                            int content_id_type = Integer.parseInt(remoteMessage.getData().get("post_id"));
                            String username = remoteMessage.getData().get("username");
                            String image = remoteMessage.getData().get("image");

                            // Likes carry no comment id, so 0 is passed as msg_id, and the
                            // payload's image goes in as image_user.
                            sendPostLikeOrCommentNotification(post_type_type, content_id_type, username, remoteMessage.getData().get("desc"), remoteMessage.getData().get("title"), 0, remoteMessage.getData().get("tray_icon"), remoteMessage.getData().get("post_type"), image);
                        }
                        break;
                        case "INDIVIDUALPOSTCOMMENT":
                            // The INDIVIDUAL cases use sendIndividualPostNotification, which
                            // follows the same routing as the post flows but marks the target
                            // screen with individual_post true.
                            sendIndividualPostNotification(remoteMessage.getData().get("type"), Integer.parseInt(remoteMessage.getData().get("post_id")), remoteMessage.getData().get("username"), remoteMessage.getData().get("desc"), remoteMessage.getData().get("title"), Integer.parseInt(remoteMessage.getData().get("comment_id")), remoteMessage.getData().get("tray_icon"), remoteMessage.getData().get("post_type"), "");
                            break;
                        case "INDIVIDUALPOSTLIKE": {
                            Log.e("CheckService", "Firebase");
                            String post_type_like_type = remoteMessage.getData().get("type");
                            int content_id_like_type = Integer.parseInt(remoteMessage.getData().get("post_id"));
                            String username1 = remoteMessage.getData().get("username");
                            String image1 = remoteMessage.getData().get("image");

                            sendIndividualPostNotification(post_type_like_type, content_id_like_type, username1, remoteMessage.getData().get("desc"), remoteMessage.getData().get("title"), 0, remoteMessage.getData().get("tray_icon"), remoteMessage.getData().get("post_type"), image1);
                        }
                        break;
                        case "INDIVIDUALPOSTTAGCOMMENT":
                            sendIndividualPostNotification(remoteMessage.getData().get("type"), Integer.parseInt(remoteMessage.getData().get("post_id")), remoteMessage.getData().get("username"), remoteMessage.getData().get("desc"), remoteMessage.getData().get("title"), Integer.parseInt(remoteMessage.getData().get("comment_id")), remoteMessage.getData().get("tray_icon"), remoteMessage.getData().get("post_type"), "");
                            break;
                        case "INDIVIDUALPOSTTAG":
                            // Tag-on-post messages pass no desc; sendIndividualPostTagNotification
                            // shows only the title.
                            sendIndividualPostTagNotification(remoteMessage.getData().get("type"), Integer.parseInt(remoteMessage.getData().get("post_id")), remoteMessage.getData().get("username"), remoteMessage.getData().get("title"), remoteMessage.getData().get("post_type"));
                            break;
                        case "TAG":
                            // The arguments map username to ID, comment_id to ID1 and episode_id
                            // to episodeId. Both ids stay Strings and are passed on unparsed, so
                            // this case cannot fail on a non-numeric id.
                            sendTagNotification(remoteMessage.getData().get("type"), remoteMessage.getData().get("username"), remoteMessage.getData().get("title"), remoteMessage.getData().get("comment_id"), remoteMessage.getData().get("episode_id"), notificationBitmap);
                            break;
                        case "GIFTCONTENT": {

                            String mediaUrl = remoteMessage.getData().get("mediaUrl");
                            String username = remoteMessage.getData().get("username");
                            String desc = remoteMessage.getData().get("desc");
                            String type = remoteMessage.getData().get("type");
                            String content_type = remoteMessage.getData().get("content_type");
                            String image = remoteMessage.getData().get("image");
                            String title = remoteMessage.getData().get("title");
                            String tray_icon = remoteMessage.getData().get("tray_icon");
                            // content_id is parsed to an int up front, so a missing or non-numeric
                            // value stops the message before any image is downloaded.
                            int content_id = Integer.parseInt(remoteMessage.getData().get("content_id"));

                            // As in the SNE case, two sizes of the same mediaUrl image are
                            // fetched, 600x300 and 150x150, both on this thread before posting.
                            notificationBitmap = downloadBitmap(mediaUrl + "?w=600&h=300");
                            Bitmap largeBitmap = downloadBitmap(mediaUrl + "?w=150&h=150");
                            sendContentNotification(type, content_type, content_id, desc, title, mediaUrl, username, tray_icon, notificationBitmap, largeBitmap);
                        }
                    }
                }
            }
        }

    }

    /**
     * Routes a smart-playlist push to the playlist screen for board content_id. In the background,
     * the splash screen receives the same extras as the direct intent, so both routes carry the
     * board id and the smart-playlist marker.
     */
    private void sendSmartPlaylistNotification(String mediaUrl, String username, String desc, String type, String image, String title, String tray_icon, int content_id) {
        PendingIntent pendingIntent = null;
        // The notification id is this timestamp cast to int. Only the low 32 bits survive the
        // cast, so the id can be negative. Each message adds a separate notification, except two
        // posted in the same millisecond, where the second replaces the first.
        long when = System.currentTimeMillis();

        if (AppForegroundChecker.isAppInForeground(MyFirebaseMessagingService.this)) {

            Intent intent;

            intent = new Intent(this, Activity_Playlist_Playlist_Details.class);
            intent.putExtra("ismyboard", false);
            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
            intent.putExtra("Y", "N");
            intent.putExtra(AppState.playlistBoardIdExtra, content_id);
            intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");

            // startActivity is called from a service context, which has no task of its own.
            // Without FLAG_ACTIVITY_NEW_TASK the platform throws AndroidRuntimeException.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // In the foreground the playlist screen opens at once, and the notification is still
            // posted with the same intent so it can be reopened by a tap.
            startActivity(intent);

            // requestCode++ hands out the current value and then advances it, so each
            // PendingIntent from this service differs by request code. Because of that,
            // FLAG_UPDATE_CURRENT never overwrites the extras of an earlier notification's intent.
            // The counter wraps past Integer.MAX_VALUE under int arithmetic.
            pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent intent = new Intent(this, Activity_Splash.class);
            intent.putExtra("ismyboard", false);
            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
            intent.putExtra("Y", "N");

            intent.putExtra(AppState.playlistBoardIdExtra, content_id);
            intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");

            // FLAG_ONE_SHOT lets the system deliver this PendingIntent only once. Every splash
            // route in this class uses it, while every direct-screen route uses
            // FLAG_UPDATE_CURRENT.
            pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_ONE_SHOT);

        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created before every post. This is needed before the first post on
            // Android O and later, where a notification on a channel that does not exist is not
            // shown. Repeating the call for an existing id is harmless.
            createPushNotificationChannel();
        }

        // This channel id must match the id used in createPushNotificationChannel. setAutoCancel
        // removes the notification when it is tapped.
        notificationBuilder = new NotificationCompat.Builder(this, "zentalor_push_notification")
                .setSmallIcon(R.drawable.zentalor_notify)
                .setContentTitle(title)
                .setContentText(desc)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify((int) when, notificationBuilder.build());
    }

    /**
     * Builds notifications for follow events (FU, FBU) and new-board events (BNE). FU/FBU open the
     * user profile of username, or the splash with type, username and image. BNE opens the
     * playlist screen for board_id, or the splash with the board id. Only the foreground FU/FBU
     * branch counts toward the in-app notification badge. A type that matches neither branch would
     * leave pendingIntent null, giving a notification that opens nothing, but onMessageReceived
     * passes only these three types.
     */
    private void sendFollowOrBoardNotification(String type, String username, int board_id, String desc, String title, Bitmap notificationBitmap, String image) {
        PendingIntent pendingIntent = null;
        Intent intent;
        long when = System.currentTimeMillis();

        if (type.equals("FU") || type.equals("FBU")) {

            if (AppForegroundChecker.isAppInForeground(MyFirebaseMessagingService.this)) {
                intent = new Intent(this, Activity_UserProfile_New.class);
                intent.putExtra("username", username);
                intent.putExtra("ImageLink", image);
                intent.putExtra("from", "feed");
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Adds this notification to the per-user notification_count and broadcasts the new
                // total. Background arrivals on this path are not counted.
                incrementNotificationCount();
            } else {
                Intent intentToOpenActivity = new Intent(this, Activity_Splash.class);
                intentToOpenActivity.putExtra("type", type);
                intentToOpenActivity.putExtra("username", username);
                intentToOpenActivity.putExtra("ImageLink", image);
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intentToOpenActivity, PendingIntent.FLAG_ONE_SHOT);

            }
        } else if (type.equals("BNE")) {
            if (AppForegroundChecker.isAppInForeground(MyFirebaseMessagingService.this)) {
                // If intent setup here throws, the exception is only printed. pendingIntent then
                // stays null, and the notification is still posted without a tap action.
                try {
                    intent = new Intent(this, Activity_Playlist_Playlist_Details.class);
                    intent.putExtra("ismyboard", false);
                    intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                    intent.putExtra("Y", "N");

                    intent.putExtra(AppState.playlistBoardIdExtra, board_id);
                    intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");

                    pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Intent intentToOpenActivity = new Intent(this, Activity_Splash.class);
                    intentToOpenActivity.putExtra("type", type);
                    // The splash receives the board id as an int extra under BOARD_ID, while the
                    // post flows send their ids as Strings.
                    intentToOpenActivity.putExtra("BOARD_ID", board_id);
                    pendingIntent = PendingIntent.getActivity(this, requestCode++, intentToOpenActivity, PendingIntent.FLAG_ONE_SHOT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createPushNotificationChannel();
        }

        notificationBuilder = new NotificationCompat.Builder(this, "zentalor_push_notification")
                .setSmallIcon(R.drawable.zentalor_notify)
                .setContentTitle(title)
                .setContentText(desc)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify((int) when, notificationBuilder.build());

    }

    /**
     * Handles feed-post comment and like pushes. POSTTAGCOMMENT and POSTCOMMENT open
     * FeedCommentActivity for the post, and POSTLIKE opens Activity_PostDetails with the title as
     * share data. All of them set individual_post to false, which is what separates them from
     * sendIndividualPostNotification. In the background each variant goes to the splash with
     * post_id as a String, post_type and type, and likes add the title. Each foreground arrival
     * bumps notification_count.
     */
    private void sendPostLikeOrCommentNotification(String type, int content_id_type, String username1, String desc, String title, int msg_id, String tray_icon, String pos_type, String image_user) {
        PendingIntent pendingIntent = null;
        long when = System.currentTimeMillis();


        if (type.equals("POSTTAGCOMMENT") || type.equals("POSTCOMMENT")) {

            if (AppForegroundChecker.isAppInForeground(MyFirebaseMessagingService.this)) {
                Intent intent1 = new Intent(this, FeedCommentActivity.class);
                intent1.putExtra("content_id", content_id_type);
                intent1.putExtra("type", pos_type);
                intent1.putExtra("individual_post", false);
                intent1.putExtra(AppState.shareShowDataExtra, "");

                pendingIntent = PendingIntent.getActivity(this, requestCode++, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                incrementNotificationCount();
            } else {

                Intent intentToOpenActivity = new Intent(this, Activity_Splash.class);
                // For post 123 the extra is the String "123", not the int 123.
                intentToOpenActivity.putExtra("post_id", "" + content_id_type);
                // The splash screen reads the post id as a String under "post_id".
                intentToOpenActivity.putExtra("post_type", pos_type);
                intentToOpenActivity.putExtra("type", type);
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intentToOpenActivity, PendingIntent.FLAG_ONE_SHOT);
                Log.e("Datas_Myservice_Splash", "" + content_id_type);
            }
        } else if (type.equals("POSTLIKE")) {

            if (AppForegroundChecker.isAppInForeground(MyFirebaseMessagingService.this)) {
                Intent intent1 = new Intent(this, com.zentalor.android.share_post.Activity_PostDetails.class);
                intent1.putExtra(AppState.shareContentIdExtra, content_id_type);
                intent1.putExtra(AppState.shareShowDataExtra, title);
                intent1.putExtra(AppState.shareTypeExtra, pos_type);
                intent1.putExtra("individual_post", false);

                pendingIntent = PendingIntent.getActivity(this, requestCode++, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                incrementNotificationCount();
            } else {

                Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName()).setPackage(null).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                PendingIntent.getActivity(this, 0, mStartActivity, 0);

                Intent intentToOpenActivity = new Intent(this, Activity_Splash.class);
                intentToOpenActivity.putExtra("post_id", "" + content_id_type);
                intentToOpenActivity.putExtra("title", title);
                // Two putExtra calls share this line. The title is added for likes but is absent
                // in the comment branch above.
                intentToOpenActivity.putExtra("post_type", pos_type); intentToOpenActivity.putExtra("type", type);
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intentToOpenActivity, PendingIntent.FLAG_ONE_SHOT);
            }
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createPushNotificationChannel();
        }

        notificationBuilder = new NotificationCompat.Builder(this, "zentalor_push_notification")
                .setSmallIcon(R.drawable.zentalor_notify)
                .setContentTitle(title)
                .setContentText(desc)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify((int) when, notificationBuilder.build());

    }

    /**
     * Same routing as sendPostLikeOrCommentNotification for the INDIVIDUAL variants.
     * INDIVIDUALPOSTCOMMENT and INDIVIDUALPOSTTAGCOMMENT open FeedCommentActivity, and
     * INDIVIDUALPOSTLIKE opens Activity_PostDetails, each with individual_post true. The splash
     * extras have the same shape as in the post flows and differ only in the type value, so type
     * is the one extra that separates the two flows on that route.
     */
    private void sendIndividualPostNotification(String type, int content_id_type, String username1, String desc, String title, int msg_id, String tray_icon, String individual_post_type, String image_user) {
        PendingIntent pendingIntent = null;
        long when = System.currentTimeMillis();


        if (type.equals("INDIVIDUALPOSTCOMMENT") || type.equals("INDIVIDUALPOSTTAGCOMMENT")) {

            if (AppForegroundChecker.isAppInForeground(MyFirebaseMessagingService.this)) {
                Intent intent1 = new Intent(this, FeedCommentActivity.class);
                intent1.putExtra("content_id", content_id_type);
                intent1.putExtra("type", individual_post_type);
                intent1.putExtra("individual_post", true);
                intent1.putExtra(AppState.shareShowDataExtra, "");

                pendingIntent = PendingIntent.getActivity(this, requestCode++, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                incrementNotificationCount();
            } else {

                Intent intentToOpenActivity = new Intent(this, Activity_Splash.class);
                intentToOpenActivity.putExtra("post_id", "" + content_id_type);
                intentToOpenActivity.putExtra("post_type", individual_post_type);
                intentToOpenActivity.putExtra("type", type);
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intentToOpenActivity, PendingIntent.FLAG_ONE_SHOT);
                Log.e("Datas_Myservice_Splash", "" + content_id_type);
                Log.e("CheckService", "sendPostIndividualLikeAndComment else");
            }
        } else if (type.equals("INDIVIDUALPOSTLIKE")) {

            if (AppForegroundChecker.isAppInForeground(MyFirebaseMessagingService.this)) {
                Intent intent1 = new Intent(this, com.zentalor.android.share_post.Activity_PostDetails.class);
                intent1.putExtra(AppState.shareContentIdExtra, content_id_type);
                intent1.putExtra(AppState.shareShowDataExtra, title);
                intent1.putExtra(AppState.shareTypeExtra, individual_post_type);
                intent1.putExtra("individual_post", true);

                pendingIntent = PendingIntent.getActivity(this, requestCode++, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                incrementNotificationCount();
            } else {

                Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName()).setPackage(null).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                PendingIntent.getActivity(this, 0, mStartActivity, 0);

                Intent intentToOpenActivity = new Intent(this, Activity_Splash.class);
                intentToOpenActivity.putExtra("post_id", "" + content_id_type);
                intentToOpenActivity.putExtra("title", title);
                intentToOpenActivity.putExtra("post_type", individual_post_type); intentToOpenActivity.putExtra("type", type);
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intentToOpenActivity, PendingIntent.FLAG_ONE_SHOT);
            }
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createPushNotificationChannel();
        }

        notificationBuilder = new NotificationCompat.Builder(this, "zentalor_push_notification")
                .setSmallIcon(R.drawable.zentalor_notify)
                .setContentTitle(title)
                .setContentText(desc)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify((int) when, notificationBuilder.build());

    }

    /**
     * Opens post details for a tag on an individual post. Only the INDIVIDUALPOSTTAG type builds
     * an intent; any other type leaves pendingIntent null. The content text is the empty string,
     * so the notification shows only the title.
     */
    private void sendIndividualPostTagNotification(String type, int content_id_type, String username1, String title, String pos_type) {
        PendingIntent pendingIntent = null;
        long when = System.currentTimeMillis();


        if (type.equals("INDIVIDUALPOSTTAG")) {

            if (AppForegroundChecker.isAppInForeground(MyFirebaseMessagingService.this)) {
                Intent intent1 = new Intent(this, com.zentalor.android.share_post.Activity_PostDetails.class);
                intent1.putExtra(AppState.shareContentIdExtra, content_id_type);
                // Share data is the empty string here, whereas the like flows pass the title.
                intent1.putExtra(AppState.shareShowDataExtra, "");
                intent1.putExtra(AppState.shareTypeExtra, pos_type);
                intent1.putExtra("individual_post", true);
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                incrementNotificationCount();
                Log.e("CheckService", "INDIVIDUALPOSTTAG if");
            } else {

                Log.e("CheckService", "INDIVIDUALPOSTTAG else");
                Intent intentToOpenActivity = new Intent(this, Activity_Splash.class);
                // The post id is sent as a String, as the splash screen reads a string extra.
                intentToOpenActivity.putExtra("post_id", "" + content_id_type);
                intentToOpenActivity.putExtra("post_type", pos_type);
                intentToOpenActivity.putExtra("type", type);
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intentToOpenActivity, PendingIntent.FLAG_ONE_SHOT);

            }
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createPushNotificationChannel();
        }

        notificationBuilder = new NotificationCompat.Builder(this, "zentalor_push_notification")
                .setSmallIcon(R.drawable.zentalor_notify)
                .setContentTitle(title)
                .setContentText("")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify((int) when, notificationBuilder.build());

    }

    /**
     * Routes a home push to Activity_Main, or to the splash in the background, with type home. It
     * posts with the fixed id 0. sendContentNotification, sendPremiumContentNotification,
     * sendShowNotification, sendTagNotification and sendChatNotification also use id 0, so a post
     * from any of them replaces a still-visible notification from another.
     */
    private void sendHomeNotification(String notificationType, String title, String desc) {
        PendingIntent pendingIntent = null;
        if (notificationType.equals("home")) {

            if (AppForegroundChecker.isAppInForeground(MyFirebaseMessagingService.this)) {
                Intent intent = new Intent(this, Activity_Main.class);
                intent.putExtra("type", notificationType);
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {

                Intent intentToOpenActivity = new Intent(this, Activity_Splash.class);
                intentToOpenActivity.putExtra("type", notificationType);
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intentToOpenActivity, PendingIntent.FLAG_ONE_SHOT);

            }
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createPushNotificationChannel();
        }

        notificationBuilder = new NotificationCompat.Builder(this, "zentalor_push_notification")
                .setSmallIcon(R.drawable.zentalor_notify)
                .setContentTitle(title)
                .setContentText(desc)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0/*ID of notification*/, notificationBuilder.build());

    }

    /**
     * Handles GIFTCONTENT. A contentType of "S" in any case means a series: the foreground opens
     * Series_DetailsActivity with an int show_id. Any other value opens
     * Premium_EpisodeDetailsActivity with an int episodeId. Both foreground intents set is_premium
     * to true. In the background the splash gets the id as a String under show_id or epi_id, plus
     * redirect_to show or episode. A null contentType throws NullPointerException at the first
     * equalsIgnoreCase.
     */
    private void sendContentNotification(String notificationType, String contentType, int contentId, String desc,
                                         String title, String mediaUrl, String username, String tray_icon,
                                         Bitmap notificationBitmap, Bitmap largeIcon) {

        PendingIntent pendingIntent = null;

        if (AppForegroundChecker.isAppInForeground(MyFirebaseMessagingService.this)) {

            Intent intent;

            // Only foreground arrivals bump podcast_count.
            incrementPodcastCount();

            if (contentType.equalsIgnoreCase("S")) {
                // The entry point is written to a static field when the notification is posted,
                // not when it is tapped, so it stays set until something else writes it.
                AnalyticsTracker.searchEntryPoint = "Notification";
                intent = new Intent(this, Series_DetailsActivity.class);
                intent.putExtra("show_id", contentId);
                intent.putExtra("is_premium", true);
                intent.putExtra("showImageLink", mediaUrl);
                intent.putExtra("type",notificationType);
                intent.putExtra("content_type",contentType);
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                AnalyticsTracker.episodeEntryPoint = "Notification";
                intent = new Intent(this,  Premium_EpisodeDetailsActivity.class);
                intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                intent.putExtra("episodeId", contentId);
                intent.putExtra("is_premium", true);
                intent.putExtra("episodeImageLink",mediaUrl);
                intent.putExtra("content_type",contentType);
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

        } else {


            if (contentType.equalsIgnoreCase("S")) {

                Intent intent = new Intent(this, Activity_Splash.class);
                intent.putExtra("type", notificationType);
                intent.putExtra("subtype", contentType);
                // is_premium goes in as the String "true" here but as the boolean true in the
                // foreground intents, so the two routes deliver different extra types under the
                // same key.
                intent.putExtra("is_premium", "true");
                intent.putExtra("show_id", "" + contentId);
                intent.putExtra("redirect_to", "show");
                intent.putExtra("showImageLink", mediaUrl);
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_ONE_SHOT);
            } else {
                Intent intent = new Intent(this, Activity_Splash.class);
                intent.putExtra("type", notificationType);
                intent.putExtra("subtype", contentType);
                intent.putExtra("is_premium", "true");
                intent.putExtra("epi_id", "" + contentId);
                intent.putExtra("redirect_to", "episode");
                intent.putExtra("episodeImageLink", mediaUrl);
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_ONE_SHOT);
            }
        }


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createPushNotificationChannel();
        }

        notificationBuilder = new NotificationCompat.Builder(this, "zentalor_push_notification")
                .setSmallIcon(R.drawable.zentalor_notify)
                .setContentTitle(title)
                .setContentText(desc)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0/*ID of notification*/, notificationBuilder.build());

    }

    /**
     * Handles c_premium and c_free pushes. The id String is turned into an int, with empty or null
     * giving 0: "57" gives 57 and "" gives 0, while a non-numeric id throws NumberFormatException.
     * In the foreground, premium content opens Series_DetailsActivity or
     * Premium_EpisodeDetailsActivity with int ids, and free content opens Activity_ShowsDetail or
     * Activity_EpisodeDetail with String ids. content_type "show", in any case, picks the show
     * screen; any other value picks the episode screen.
     */
    private void sendPremiumContentNotification(String notificationType, String contentType, String id, String title, String desc) {

        PendingIntent pendingIntent = null;

        int contentId = 0;
        if(id != null && !id.isEmpty()){
            contentId = Integer.parseInt(id);
        }

        // intent starts as a bare splash intent with no extras. In the foreground it is the
        // fallback when contentId is 0, and the background branch replaces it with one that
        // carries the payload.
        Intent intent;

        // without a content id the notification falls back to the splash screen
        intent = new Intent(this, Activity_Splash.class);


        if (notificationType.equals("c_premium") || notificationType.equals("c_free")) {

            if (AppForegroundChecker.isAppInForeground(MyFirebaseMessagingService.this)) {
                if (notificationType.equals("c_premium")) {
                    if (contentType.equalsIgnoreCase("show")) {
                        Intent detailIntent = new Intent(this, Series_DetailsActivity.class);
                        detailIntent.putExtra("show_id", contentId);
                        detailIntent.putExtra("is_premium", true);
                        detailIntent.putExtra("showImageLink","");
                        AnalyticsTracker.searchEntryPoint = "Notification";
                        // A zero id means the payload had no usable id, so the bare splash intent
                        // is used instead of the detail screen. Either branch consumes one request
                        // code.
                        if(contentId != 0)
                            pendingIntent = PendingIntent.getActivity(this, requestCode++, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        else
                            pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        Intent detailIntent = new Intent(this, Premium_EpisodeDetailsActivity.class);
                        detailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        detailIntent.putExtra("episodeId", contentId);
                        detailIntent.putExtra("is_premium", true);
                        detailIntent.putExtra("episodeImageLink","");
                        AnalyticsTracker.episodeEntryPoint = "Notification";
                        if(contentId != 0)
                            pendingIntent = PendingIntent.getActivity(this, requestCode++, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        else
                            pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                } else {
                    if (contentType.equalsIgnoreCase("show")) {
                        AnalyticsTracker.searchEntryPoint = "Notification";
                        Intent detailIntent = new Intent(this, Activity_ShowsDetail.class);
                        // Free-content screens take the id as a String, so 57 becomes "57";
                        // premium screens above take the int.
                        detailIntent.putExtra("show_id", contentId+"");
                        detailIntent.putExtra("is_premium", false);
                        detailIntent.putExtra("showImageLink","");
                        if(contentId != 0)
                            pendingIntent = PendingIntent.getActivity(this, requestCode++, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        else
                            pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        AnalyticsTracker.episodeEntryPoint = "Notification";
                        Intent detailIntent = new Intent(this, Activity_EpisodeDetail.class);
                        detailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        detailIntent.putExtra("episodeId", contentId+"");
                        detailIntent.putExtra("is_premium", false);
                        detailIntent.putExtra("episodeImageLink","");
                        if(contentId != 0)
                            pendingIntent = PendingIntent.getActivity(this, requestCode++, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        else
                            pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                }


            } else {

                intent = new Intent(this, Activity_Splash.class);
                intent.putExtra("type", notificationType);
                // The id is sent even when it is 0, so a missing id reaches the splash as "0".
                intent.putExtra("id", contentId+"");
                intent.putExtra("content_type", contentType);
                intent.putExtra("image", "");
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_ONE_SHOT);
            }
        }


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createPushNotificationChannel();
        }

        notificationBuilder = new NotificationCompat.Builder(this, "zentalor_push_notification")
                .setSmallIcon(R.drawable.zentalor_notify)
                .setContentTitle(title)
                .setContentText(desc)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0/*ID of notification*/, notificationBuilder.build());

    }


    /**
     * Handles SNE new-episode pushes. An episode_count above 1 leads to the show
     * (Activity_ShowsDetail with showID and to_episodes), and 1 or less leads to the single
     * episode (Activity_EpisodeDetail with ID). episode_count is parsed twice with
     * Integer.parseInt, so a missing or non-numeric value throws NumberFormatException and nothing
     * is posted. The notification expands to bigPicture with thumbnail as the large icon.
     */
    private void sendShowNotification(String notificationType, String ID, String showID, String episode_count, String desc, String title, Bitmap bigPicture, Bitmap thumbnail, String imageUrl) {

        PendingIntent pendingIntent = null;
        if (notificationType.equals("SNE")) {

            if (AppForegroundChecker.isAppInForeground(MyFirebaseMessagingService.this)) {

                incrementPodcastCount();

                Intent intent;

                // For example, "3" picks the show page, while "1", "0" or a negative count picks
                // the episode page.
                if (Integer.parseInt(episode_count) > 1) {
                    AnalyticsTracker.searchEntryPoint = "Notification";
                    intent = new Intent(this, Activity_ShowsDetail.class);
                    // String.valueOf turns a null showID into the text "null".
                    intent.putExtra("show_id", String.valueOf(showID));
                    intent.putExtra("to_episodes", "true");
                    intent.putExtra("redirect_to", "NA");
                    intent.putExtra("showImageLink", imageUrl);
                    intent.putExtra("type", notificationType);
                    pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    AnalyticsTracker.episodeEntryPoint = "Notification";
                    intent = new Intent(this, Activity_EpisodeDetail.class);
                    intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                    intent.putExtra("episodeId", ID);
                    intent.putExtra("calledByComment", "false");
                    intent.putExtra("episodeImageLink", imageUrl);
                    intent.putExtra("type", notificationType);
                    intent.putExtra("epi_id", ID);
                    intent.putExtra("redirect_to", "episode");
                    pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

            } else {


                if (Integer.parseInt(episode_count) > 1) {
                    Intent intentToOpenActivity = new Intent(this, Activity_Splash.class);
                    intentToOpenActivity.putExtra("type", notificationType);
                    intentToOpenActivity.putExtra("show_id", showID);
                    intentToOpenActivity.putExtra("redirect_to", "show");
                    intentToOpenActivity.putExtra("showImageLink", imageUrl);
                    pendingIntent = PendingIntent.getActivity(this, requestCode++, intentToOpenActivity, PendingIntent.FLAG_ONE_SHOT);
                } else {
                    Intent intentToOpenActivity = new Intent(this, Activity_Splash.class);
                    intentToOpenActivity.putExtra("type", notificationType);
                    intentToOpenActivity.putExtra("epi_id", ID);
                    intentToOpenActivity.putExtra("calledByComment", "false");
                    intentToOpenActivity.putExtra("redirect_to", "episode");
                    intentToOpenActivity.putExtra("episodeImageLink", imageUrl);
                    pendingIntent = PendingIntent.getActivity(this, requestCode++, intentToOpenActivity, PendingIntent.FLAG_ONE_SHOT);
                }
            }
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createPushNotificationChannel();
        }



        notificationBuilder = new NotificationCompat.Builder(this, "zentalor_push_notification")
                .setSmallIcon(R.drawable.zentalor_notify)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture))
                .setLargeIcon(thumbnail)
                .setContentText(desc)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // Only single-episode notifications get the Add to Queue action.
        if (Integer.parseInt(episode_count) <= 1) {

            // A non-numeric ID leaves e at 0 and only prints the stack trace, so the action is
            // still added.
            int e = 0;
            try {
                e = Integer.parseInt(ID);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            Intent addToDownloadIntent = new Intent(this, DownloadService.class);
            addToDownloadIntent.setAction("com.zentalor.android.downloadservice.action.addtodownload");
            addToDownloadIntent.getIntExtra("episode_id", e);
            // The episode id is also set as the intent's MIME type. Type is part of
            // Intent.filterEquals, so PendingIntent.getService with request code 0 yields a
            // separate PendingIntent for each episode instead of returning the previous one.
            addToDownloadIntent.setType(ID);

            PendingIntent pendingAddToDownloadIntent = PendingIntent.getService(this,
                    0, addToDownloadIntent, 0);

            // Tapping this action starts DownloadService with the add-to-download action, using a
            // platform drawable as its icon, and opens no activity.
            NotificationCompat.Action addToQueueAction = new NotificationCompat.Action(android.R.drawable.ic_media_next,
                    "Add to Queue", pendingAddToDownloadIntent);

            notificationBuilder.addAction(addToQueueAction);

        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0/*ID of notification*/, notificationBuilder.build());

    }


    /**
     * Handles TAG pushes for a comment on an episode. From onMessageReceived, ID carries the
     * username and ID1 the comment id, and the title is the only text shown. The foreground opens
     * Activity_EpisodeDetail and bumps notification_count. The background sends type, episodeId
     * and comment_id to the splash.
     */
    private void sendTagNotification(String notificationType, String ID, String title, String ID1, String episodeId, Bitmap bitmap) {

        PendingIntent pendingIntent = null;
        if (notificationType.equals("TAG")) {

            Intent intent;

            if (AppForegroundChecker.isAppInForeground(MyFirebaseMessagingService.this)) {

                AnalyticsTracker.episodeEntryPoint = "Notification";
                intent = new Intent(this, Activity_EpisodeDetail.class);
                intent.putExtra("episodeId", episodeId);
                // calledByComment is the boolean true here, while sendShowNotification passes the
                // String "false", so the episode screen receives different extra types under this
                // key.
                intent.putExtra("calledByComment", true);
                intent.putExtra("comment_id", ID1);
                intent.putExtra("episodeImageLink", "");
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                incrementNotificationCount();
            } else {
                intent = new Intent(this, Activity_Splash.class);
                intent.putExtra("type", notificationType);
                intent.putExtra("episodeId", episodeId);
                intent.putExtra("comment_id", ID1);
                pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_ONE_SHOT);
            }
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createPushNotificationChannel();
        }

        notificationBuilder = new NotificationCompat.Builder(this, "zentalor_push_notification")
                .setSmallIcon(R.drawable.zentalor_notify)
                .setContentTitle(title)
                .setContentText("")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0/*ID of notification*/, notificationBuilder.build());

    }


    /**
     * Fetches and decodes an image synchronously on the calling thread. Any failure is caught and
     * gives null: a malformed URL, an HTTP error status (getInputStream throws for those) or an
     * I/O problem. BitmapFactory.decodeStream also returns null for data it cannot decode, so
     * callers may hand null to the notification builder.
     */
    private Bitmap downloadBitmap(String image_url) {
        try {
            URL url = new URL(image_url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (Exception e) {
            Log.e("sda", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Defines the channel used by every notification here except chat. IMPORTANCE_HIGH allows
     * heads-up display, VISIBILITY_PUBLIC shows full content on the lock screen, and
     * setShowBadge(false) keeps launcher badges off. These settings apply when the channel is
     * first created; repeat calls for the same id do not reset what the user has changed.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createPushNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        CharSequence name = "Push Notification";
        String description = "Podwave Notifications";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel("zentalor_push_notification", name, importance);
        channel.setDescription(description);
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Same settings as the push channel but under its own id, so chat can be silenced separately
     * in system settings. The id must match the one sendChatNotification builds with.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChatNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        CharSequence name = "Chat Messages";
        String description = "Podwave Chat Messages";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel("zentalor_chat_messages", name, importance);
        channel.setDescription(description);
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Keeps a running count of notifications that arrived in the foreground, stored in the
     * SharedPreferences file named by AppState.currentUserId, so each user id has its own count.
     * commit writes synchronously before the broadcast. Listeners get the new total as a String
     * under "count" with type "Notifications": a stored 4 becomes 5, and the broadcast carries
     * "5".
     */
    public void incrementNotificationCount() {
        SharedPreferences sharedpreferences = getSharedPreferences(AppState.currentUserId,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        int currentNotificationCount = sharedpreferences.getInt("notification_count", 0);
        currentNotificationCount++;
        editor.putInt("notification_count", currentNotificationCount);
        editor.commit();

        Intent intent = new Intent("custom_notification_count");
        intent.putExtra("type", "Notifications");
        intent.putExtra("count", "" + currentNotificationCount);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Same scheme as incrementNotificationCount, but for podcast_count, sent on the same broadcast
     * action with type "Podcast"; receivers tell the two counters apart by that type.
     */
    public void incrementPodcastCount() {
        SharedPreferences sharedpreferences = getSharedPreferences(AppState.currentUserId,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        int currentPodcastCount = sharedpreferences.getInt("podcast_count", 0);
        currentPodcastCount++;
        editor.putInt("podcast_count", currentPodcastCount);
        editor.commit();

        Intent intent = new Intent("custom_notification_count");
        intent.putExtra("type", "Podcast");
        intent.putExtra("count", "" + currentPodcastCount);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Stateless helper. Each send method calls it to choose between direct navigation and the
     * splash route.
     */
    static class AppForegroundChecker {

        /**
         * True when a running process has exactly the name "com.zentalor.android" and foreground
         * importance. A process whose name has a suffix such as ":remote" does not count, and a
         * null list means false.
         */
        static boolean isAppInForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
            if (runningProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    // IMPORTANCE_FOREGROUND is required. A process that is only visible, or only
                    // running a foreground service, reports a different importance value and
                    // yields false.
                    if (processInfo.processName.equals("com.zentalor.android")
                            && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Callback for fetchPushToken. It is called at most once per fetch, and not at all when the
     * token request fails or returns no result.
     */
    public interface PushTokenListener {
        void onPushTokenReceived(String pushRegistrationId);
    }

    /**
     * Delivers the push token through listener. A cached non-empty token is delivered
     * synchronously on the calling thread before the method returns. Otherwise the token is
     * requested from FirebaseInstanceId and delivered later in the completion callback, which also
     * caches it. Calls made before the first request completes each start their own request.
     */
    public static void fetchPushToken(final PushTokenListener listener) {

        final String prefetchedToken = pushToken.get();
        // TextUtils.isEmpty treats null and "" alike, so either one triggers a fresh request.
        if (!TextUtils.isEmpty(prefetchedToken)) {
            listener.onPushTokenReceived(prefetchedToken);
            return;
        }

        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(
                new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the listener is never called, so a caller waiting for a token
                        // gets no signal.
                        if (!task.isSuccessful()) {
                            Log.w("MyFirebaseMsgService", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        InstanceIdResult token = task.getResult();
                        if (token == null) {
                            return;
                        }
                        // This local name shadows the static field, which is why the next line
                        // writes the cache through the class name.
                        final String pushToken = token.getToken();

                        Log.d("MyFirebaseMsgService", "FCM token received");
                        MyFirebaseMessagingService.pushToken.set(pushToken);
                        listener.onPushTokenReceived(pushToken);
                    }
                }
        );
    }

    /**
     * Posts a chat notification titled with the sender's name and showing the message text, on its
     * own chat channel. A foreground tap opens ChatActivity for the channel URL. A background tap
     * goes through the splash with the same channel URL and login type plus a chat-specific type
     * value. FLAG_ACTIVITY_CLEAR_TOP brings an existing ChatActivity in the task to the top
     * instead of stacking a second copy.
     */
    private void sendChatNotification(ChannelMessage channelMessage) {

        String title = channelMessage.getSender().getName();
        String GROUP_CHANNEL_URL = channelMessage.getChannel().getChannelUrl();
        String msg = channelMessage.getMessage();
        channelMessage.getUnreadMessageCount();

        PendingIntent pendingIntent = null;
        if (AppForegroundChecker.isAppInForeground(MyFirebaseMessagingService.this)) {
            Intent intent;
            intent = new Intent(this, ChatActivity.class);
            intent.putExtra("GROUP_CHANNEL_URL", GROUP_CHANNEL_URL);
            intent.putExtra("Login_Type", ChatFlags.initialized);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent intent = new Intent(this, Activity_Splash.class);
            intent.putExtra("GROUP_CHANNEL_URL", GROUP_CHANNEL_URL);
            intent.putExtra("Login_Type", ChatFlags.initialized);
            intent.putExtra("type", "sendbird_msg");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(this, requestCode++, intent, PendingIntent.FLAG_ONE_SHOT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChatNotificationChannel();
        }

        notificationBuilder = new NotificationCompat.Builder(this, "zentalor_chat_messages")
                .setSmallIcon(R.drawable.zentalor_notify)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0/*ID of notification*/, notificationBuilder.build());

    }


    /**
     * Called when the token changes; the body only logs the event.
     */
    @Override
    public void onNewToken(String s) {
        Log.i("MyFirebaseMsgService","onNewToken()");
    }
}
