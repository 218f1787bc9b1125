/*
 * connect builds the MediaBrowserCompat lazily and asks it to connect; the connection callback
 * then creates the controller, registers the stored controller callback and subscribes. disconnect
 * and a suspension undo this by unregistering that callback and dropping the controller and the
 * browser, so the next connect starts fresh, while a failure keeps the browser for reuse. The
 * connecting flag stops a second request while one is pending. The static connected flag is shared
 * by every instance, so isConnected reports the latest change made by any of them.
 */
package com.zentalor.android.player_media_session;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;

import java.util.List;

/**
 * Client side of MusicService. It connects a MediaBrowserCompat to the service, builds the
 * MediaControllerCompat from the session token once connected, and subscribes to the service's
 * root so the loaded items reach onChildrenLoaded. Subclasses override onMediaControllerReady and
 * onChildrenLoaded.
 */
public class MediaBrowserHelper {

    private static final String TAG = MediaBrowserHelper.class.getSimpleName();

    /**
     * True between the service's onConnected and a disconnect, suspension or failure.
     */
    private static boolean connected = false;

    private final Context context;
    private final Class<? extends MediaBrowserServiceCompat> serviceClass;
    private final MediaBrowserConnectionCallback connectionCallback = new MediaBrowserConnectionCallback();
    private final MediaBrowserSubscriptionCallback subscriptionCallback = new MediaBrowserSubscriptionCallback();

    private MediaBrowserCompat mediaBrowser;
    private MediaControllerCompat mediaController;
    private MediaControllerCompat.Callback controllerCallback;
    // MediaBrowserCompat.connect throws while a connection is already under way.
    private boolean connecting = false;

    public MediaBrowserHelper(Context context, Class<? extends MediaBrowserServiceCompat> serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * Only connects; disconnecting needs an explicit disconnect call.
     */
    public void onStart() {
        connect();
    }

    public void connect() {
        // The browser is created once and reused until disconnect or a suspension sets it back to
        // null.
        if (mediaBrowser == null) {
            mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, serviceClass), connectionCallback, null);
        }
        // Repeated calls while a request is pending, or after the browser has connected, do not
        // start a second connection.
        if (!connecting && !mediaBrowser.isConnected()) {
            connecting = true;
            mediaBrowser.connect();
        }
    }

    public void disconnect() {
        // Unregistering before dropping the controller stops the callback from hearing the old
        // session; controllerCallback itself is kept, so the next onConnected registers it again.
        if (mediaController != null && controllerCallback != null) {
            mediaController.unregisterCallback(controllerCallback);
        }
        mediaController = null;
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
            mediaBrowser = null;
        }
        connecting = false;
        connected = false;
    }

    /**
     * The callback is registered on the controller as soon as there is one, and again after each
     * reconnection.
     */
    public void setControllerCallback(MediaControllerCompat.Callback callback) {
        // The old callback is removed first, so it stops receiving events; passing null just
        // removes the current one.
        if (mediaController != null && controllerCallback != null) {
            mediaController.unregisterCallback(controllerCallback);
        }
        controllerCallback = callback;
        if (mediaController != null && callback != null) {
            mediaController.registerCallback(callback);
        }
    }

    public MediaControllerCompat getMediaController() {
        return mediaController;
    }

    /**
     * Before the browser has connected, the service's own session controller is used when the
     * service is running in this process.
     */
    public MediaControllerCompat.TransportControls getTransportControls() {
        // Reading the field once means the null check and the call use the same controller.
        MediaControllerCompat controller = mediaController;
        if (controller == null && MusicService.instance != null) {
            controller = MusicService.instance.getMediaController();
        }
        if (controller == null) {
            // Reached when the browser has not connected and MusicService.instance is null.
            throw new IllegalStateException("MediaBrowserHelper is not connected to " + serviceClass.getSimpleName());
        }
        return controller.getTransportControls();
    }

    /**
     * Called after controllerCallback is registered and before the root subscription, so an
     * override can use the controller but has no children yet.
     */
    protected void onMediaControllerReady(@NonNull MediaControllerCompat mediaController) {
    }

    protected void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
    }

    private class MediaBrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {

        @Override
        public void onConnected() {
            connecting = false;
            connected = true;
            // The session token can only be read once connected, so the controller is built here
            // rather than in connect.
            mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
            if (controllerCallback != null) {
                mediaController.registerCallback(controllerCallback);
            }
            onMediaControllerReady(mediaController);
            // The root id comes from the service's onGetRoot; its items reach onChildrenLoaded
            // through subscriptionCallback.
            mediaBrowser.subscribe(mediaBrowser.getRoot(), subscriptionCallback);
        }

        @Override
        public void onConnectionSuspended() {
            Log.d(TAG, "onConnectionSuspended");
            connecting = false;
            connected = false;
            if (mediaController != null && controllerCallback != null) {
                mediaController.unregisterCallback(controllerCallback);
            }
            mediaController = null;
            // Dropping the browser makes the next connect build a new one.
            if (mediaBrowser != null) {
                mediaBrowser.disconnect();
                mediaBrowser = null;
            }
        }

        @Override
        public void onConnectionFailed() {
            Log.d(TAG, "onConnectionFailed");
            connecting = false;
            connected = false;
        }
    }

    private class MediaBrowserSubscriptionCallback extends MediaBrowserCompat.SubscriptionCallback {

        @Override
        public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
            MediaBrowserHelper.this.onChildrenLoaded(parentId, children);
        }
    }
}
