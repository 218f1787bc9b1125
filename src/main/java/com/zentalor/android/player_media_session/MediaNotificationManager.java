/*
 * Builds the media-style notification for MusicService from the session's metadata, playback state
 * and token. The constructor creates each action once, each wired to a MediaButtonReceiver pending
 * intent for one playback action, and buildNotificationBuilder chooses among them based on which
 * actions the playback state allows. The large icon comes from a saved "<showId>.png", a default
 * image, or an asynchronous Picasso load that can re-post the notification when it finishes. It
 * reads Activity_Main's current show id and episode image, which MediaLibrary.setCurrentTrack
 * sets, and it closes the player through Activity_Main.closePlayerButton on destroy or when
 * StopActionReceiver fires.
 */
package com.zentalor.android.player_media_session;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.session.MediaButtonReceiver;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.constant_apis.AppHelper;

import java.io.File;
import java.io.FileInputStream;

 public  class MediaNotificationManager {
     private static final String TAG="d";

    private final NotificationCompat.Action playAction;
    private final NotificationCompat.Action pauseAction;
    private final NotificationCompat.Action nextAction;
    private final NotificationCompat.Action previousAction;
    private final NotificationCompat.Action replayAction;
    private final NotificationCompat.Action forwardAction;

    private final NotificationManager notificationManager;

    /**
     * The owning service supplies context, resources and the started-state flag checked before
     * late icon updates.
     */
    MusicService  service;

    // Picasso holds its targets weakly, so the target of the last image load is kept here.
    private Target largeIconTarget;

    public MediaNotificationManager(MusicService service) {
        this.service= service;

        notificationManager=(NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // Each action sends its playback action to the media session through MediaButtonReceiver,
        // so taps arrive as media-button events.
        playAction= new NotificationCompat.Action(R.drawable.exo_notification_play,service.getString(R.string.cd_play),
                MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_PLAY));
        pauseAction = new NotificationCompat.Action(R.drawable.exo_notification_pause, service.getString(R.string.exo_controls_pause_description),MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_PAUSE));
        nextAction =  new NotificationCompat.Action(R.drawable.exo_controls_next,service.getString(R.string.cd_next),MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_SKIP_TO_NEXT ));
        previousAction = new NotificationCompat.Action(R.drawable.exo_icon_previous,service.getString(R.string.cd_previous), MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));
        replayAction = new NotificationCompat.Action(R.drawable.notification_icon_replay ,service.getString(R.string.str_faq_zentalor), MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_REWIND));
        forwardAction = new NotificationCompat.Action(R.drawable.notification_icon_forward,service.getString(R.string.str_faq_zentalor),MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_FAST_FORWARD));

        // Removes any notification this app still shows when the manager is created.
        notificationManager.cancelAll();
    }

     public void onDestroy(  ) {
         Log.d(TAG, "onDestroy: ");

         // Clicking the activity's close button runs the UI's own shutdown; nothing happens when
         // it has not been set.
         if (Activity_Main.closePlayerButton!=null) {

             Activity_Main.closePlayerButton.performClick();
         }
     }

     public static class StopActionReceiver extends  BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {
            MediaButtonReceiver.buildMediaButtonPendingIntent(context,
                    PlaybackStateCompat.ACTION_STOP );

            // A stop broadcast closes the player the same way onDestroy does.
            if (Activity_Main.closePlayerButton!=null) {
                Activity_Main.closePlayerButton.performClick();
            }
        }
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }



    public Notification buildNotification(MediaMetadataCompat mediaMetadataCompat ,
                                          @NonNull PlaybackStateCompat  playbackState, MediaSessionCompat.Token token) {
        // Only STATE_PLAYING counts as playing, so while buffering or paused the play action is
        // shown.
        boolean isPlaying = playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;
        // The metadata must not be null; the title and subtitle come from its description.
        MediaDescriptionCompat description = mediaMetadataCompat.getDescription();
        NotificationCompat.Builder builder = buildNotificationBuilder(playbackState, token, isPlaying, description);
        // Finally Build the notification
        Notification notification = builder.build();
        return notification;
    }


    /**
     * Creates a Notification builder
     */
    private NotificationCompat.Builder buildNotificationBuilder(@NonNull PlaybackStateCompat playbackState, MediaSessionCompat.Token token, boolean isPlaying, MediaDescriptionCompat description) {
        // Create the Channel if necessary
        if (supportsNotificationChannels()) {
            // Channels exist only from API 26, so on older versions this call is skipped.
            createNotificationChannel();
        }

            Intent notificationIntent = new Intent(service, StopActionReceiver.class);

            PendingIntent.getBroadcast(service, 0, notificationIntent, 0);

            // This channel id must match the one createNotificationChannel registers, or nothing
            // is shown on API 26 and up.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(service,"com.example.zentalor.notification.mediassionExoPlayer") ;
            // When rewind is allowed the replay action is added first, so play/pause moves to
            // index 1; for example, with rewind and fast-forward both allowed the actions are
            // replay, pause, forward, and the compact view shows index 1.
            int playPauseIndex = (playbackState.getActions() & PlaybackStateCompat.ACTION_REWIND) != 0 ? 1 : 0;
            // The cancel button and swiping the notification away both send ACTION_STOP, and
            // setOnlyAlertOnce keeps re-posts under the same id from alerting again.
            builder
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle() // Using playback styles
                            .setMediaSession(token)
                            .setShowActionsInCompactView(playPauseIndex)
                            .setShowCancelButton(true)
                            .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(service,PlaybackStateCompat.ACTION_STOP)))
                    .setColor(ContextCompat.getColor(service, R.color.colorPrimary ))
                    .setSmallIcon(R.drawable.zentalor_notify)
                    .setContentIntent(createContentIntent())
                    .setContentTitle(description.getTitle())
                    .setOnlyAlertOnce(true)
                    .setContentText(description.getSubtitle())
                    .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(service,PlaybackStateCompat.ACTION_STOP))
                    .setVisibility(Notification.VISIBILITY_PUBLIC);

         // Replay is shown only when the state allows ACTION_REWIND, and forward only with
         // ACTION_FAST_FORWARD.
         if (( playbackState.getActions() & PlaybackStateCompat.ACTION_REWIND) != 0) {
            builder.addAction(replayAction);
        }
        // Show Play or Pause, depending on state
        builder.addAction(isPlaying ? pauseAction : playAction);
        // Also add fast forward
        if (( playbackState.getActions() & PlaybackStateCompat.ACTION_FAST_FORWARD) != 0) {
            builder.addAction(forwardAction);
        }

        File file = null;
        Log.e(TAG, "buildNotification: "+Activity_Main.currentShowId);
        // When the show id is null, file stays null and the icon comes from the episode image.
        if (Activity_Main.currentShowId!=null){
            // a random file name points to no saved image, so the image URL is used instead
            if (TextUtils.isEmpty(Activity_Main.currentShowId))
            file = service.getFileStreamPath(Math.random()+".png");
            else if (TextUtils.isDigitsOnly(Activity_Main.currentShowId)) {
                // A numeric show id points to the "<id>.png" that MediaLibrary.loadLargeIcon also
                // reads.
                file = service.getFileStreamPath(Activity_Main.currentShowId + ".png");
            } else {
                file = service.getFileStreamPath(Math.random()+".png");
            }
        }
            if (file != null && file.exists()) {
                // If decoding fails, the bitmap is null and the notification has no large icon.
                builder.setLargeIcon(loadBitmapFromFile(service, Activity_Main.currentShowId + ".png"));

            }
            else {
                // A blank episode image falls back to the default icon without any network load.
                if (Activity_Main.currentEpisodeImage.trim().equalsIgnoreCase("")) {
                    builder.setLargeIcon(AppHelper.decodeProgressBackground(service.getApplicationContext()));
                } else {
                    Log.d("Music Library", Activity_Main.currentEpisodeImage);

                    // The load runs asynchronously. Whenever the callbacks run, they set the icon
                    // on this same builder, and onPrepareLoad installs the default image first. A
                    // loaded image is also posted under the service's id, if this is still the last
                    // load and the service shows its notification, so one that arrives after
                    // build() reaches the notification.
                    Picasso.with(service.getApplicationContext())
                            .load(Activity_Main.currentEpisodeImage)
                            .into(largeIconTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    try {
                                        builder.setLargeIcon(bitmap);
                                        // A newer build replaces largeIconTarget, so a slow
                                        // earlier load cannot overwrite the current notification,
                                        // and nothing is posted once the service has left its
                                        // started state.
                                        if (largeIconTarget == this && service.serviceInStartedState) {
                                            notificationManager.notify(MusicService.NOTIFICATION_ID, builder.build());
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    // A failed load leaves the default image on the builder; no
                                    // new notification is posted.
                                    builder.setLargeIcon(AppHelper.decodeProgressBackground(service.getApplicationContext()));
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    builder.setLargeIcon(AppHelper.decodeProgressBackground(service.getApplicationContext()));
                                }
                            });


                }
            }

        return builder;
    }

        /**
     * Creates Notification Channel. This is required in Android O+ to display notifications.
     */

    @RequiresApi(26)

    private void createNotificationChannel() {
        // Channel settings cannot be changed after the channel is created, so an existing channel
        // is reused as it is.
        if (notificationManager.getNotificationChannel("com.example.zentalor.notification.mediassionExoPlayer") == null) {
            // Low importance shows the notification without sound.
            NotificationChannel notificationChannel = new NotificationChannel("com.example.zentalor.notification.mediassionExoPlayer",
                    "Podcast player", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Media is playing");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(android.graphics.Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
            Log.d(TAG, "createChannel: New channel created");
        } else {
            Log.d(TAG, "createChannel: Existing channel reused");
        }
    }



    private boolean supportsNotificationChannels() {
        // Checks if our application is running on Oreo or higher version of android
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Opens the main activity, reusing its top instance because of FLAG_ACTIVITY_SINGLE_TOP.
     */
    private PendingIntent createContentIntent() {
        Intent openUI = new Intent(service, Activity_Main.class);
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 602, so each
        // build gets a fresh one.
        return PendingIntent.getActivity(service, 602, openUI,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public Bitmap loadBitmapFromFile(Context context, String fileName) {
        Bitmap bitmap = null;
        FileInputStream inputStream;
        try {
            // Reads from the app's private files directory; any failure yields null.
            inputStream = context.openFileInput(fileName);
            Bitmap scaledBitmap = BitmapFactory.decodeStream(inputStream);
            bitmap = scaledBitmap;
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;

    }
}
