/*
 * onCreate wires the parts: the session gets PlaybackManager as its callback, and the session's
 * token is published so that browsers such as MediaBrowserHelper can connect. Player states come
 * back through MediaPlayerListener, which updates the session and moves the service into or out of
 * the foreground with a notification from MediaNotificationManager. The static instance exposes
 * the session's controller while the service runs, and onDestroy clears it along with a matching
 * PlaybackManager.instance.
 */
package com.zentalor.android.player_media_session;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.zentalor.android.activities.Activity_Main;

import java.util.List;

/**
 * The playback service. Its MediaSessionCompat takes the transport controls of the app, the
 * notification and the media buttons, PlaybackManager turns them into ExoCastPlayer calls, and the
 * player's states go back to the session and the media notification. While playing it runs in the
 * foreground.
 */
public class MusicService extends MediaBrowserServiceCompat {

    /**
     * Used for both startForeground and the paused notify, so the paused notification replaces the
     * playing one instead of adding a second.
     */
    static final int NOTIFICATION_ID = 412;

    /**
     * The running service, or null while none runs.
     */
    public static MusicService instance;

    private MediaSessionCompat session;
    private PlaybackManager playbackManager;
    private MediaNotificationManager mediaNotificationManager;
    /**
     * Set once the service has been started with startForegroundService and cleared on stop, so
     * that start is issued once per stretch of playback.
     */
    boolean serviceInStartedState;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        session = new MediaSessionCompat(this, "MusicService");
        playbackManager = new PlaybackManager(this, session, new MediaPlayerListener());
        session.setCallback(playbackManager);
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // Connecting browsers receive this token and build their controllers from it.
        setSessionToken(session.getSessionToken());
        mediaNotificationManager = new MediaNotificationManager(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Media button intents become session callbacks; any other intent, such as the plain start
        // from moveServiceToStartedState, is passed over.
        MediaButtonReceiver.handleIntent(session, intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        mediaNotificationManager.onDestroy();
        playbackManager.getPlayer().stop();
        session.release();
        // Clears the static manager only when it belongs to this service, so a manager set by a
        // newer service is left alone.
        if (PlaybackManager.instance == playbackManager) {
            PlaybackManager.instance = null;
        }
        instance = null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Every client gets the same root, whatever its package or uid.
        return new BrowserRoot(MediaLibrary.getRootId(), null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // parentId is not examined: any parent gets the full MediaLibrary list, sent at once.
        result.sendResult(MediaLibrary.getMediaItems());
    }

    /**
     * A controller on this service's own session.
     */
    public MediaControllerCompat getMediaController() {
        // Works without any browser connection, which is why
        // MediaBrowserHelper.getTransportControls can fall back to it.
        return session.getController();
    }

    /**
     * Takes the player's states to the session and the notification. The end of an episode goes
     * on to the next one in the home screen's list.
     */
    private class MediaPlayerListener extends PlaybackCallback2 {

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            session.setPlaybackState(state);
            // Other states, such as buffering, only update the session and leave the foreground
            // state and the notification as they are.
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    moveServiceToStartedState(state);
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    updateNotificationForPause(state);
                    break;
                case PlaybackStateCompat.STATE_STOPPED:
                    moveServiceOutOfStartedState();
                    break;
            }
        }

        @Override
        public void onStop() {
            // When Activity_Main.nextButton is null, no next item is started.
            if (Activity_Main.nextButton != null) {
                Activity_Main.clickNextButton();
            }
        }

        private void moveServiceToStartedState(PlaybackStateCompat state) {
            MediaMetadataCompat metadata = playbackManager.getCurrentMedia();
            // Without metadata no notification can be built, so nothing changes.
            if (metadata == null) {
                return;
            }
            Notification notification = mediaNotificationManager.buildNotification(metadata, state, getSessionToken());
            // Later playing states skip startForegroundService and only refresh the notification
            // through startForeground.
            if (!serviceInStartedState) {
                ContextCompat.startForegroundService(MusicService.this, new Intent(MusicService.this, MusicService.class));
                serviceInStartedState = true;
            }
            startForeground(NOTIFICATION_ID, notification);
        }

        private void updateNotificationForPause(PlaybackStateCompat state) {
            // Passing false leaves the foreground but keeps the notification, which notify then
            // updates in place.
            stopForeground(false);
            MediaMetadataCompat metadata = playbackManager.getCurrentMedia();
            if (metadata == null) {
                return;
            }
            Notification notification = mediaNotificationManager.buildNotification(metadata, state, getSessionToken());
            mediaNotificationManager.getNotificationManager().notify(NOTIFICATION_ID, notification);
        }

        private void moveServiceOutOfStartedState() {
            // Passing true also removes the notification; resetting the flag makes the next play
            // call startForegroundService again.
            stopForeground(true);
            serviceInStartedState = false;
        }
    }
}
