/* Stand-in for ExoPlayer's cast extension CastPlayer (com.google.android.exoplayer2:extension-cast,
   not served here): drives the media of the current cast session through the served cast framework
   (load a queue, play/pause, seek, position, duration) and says when a cast session starts and
   ends. It reports no player events, so listeners added with addListener are kept but not called. */
package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike ExoPlayer's CastPlayer, which extends BasePlayer and so implements the Player interface,
 * this stub is a plain final class with only the calls shown here, so it cannot be passed where a
 * Player is expected.
 */
public final class CastPlayer {

    public interface SessionAvailabilityListener {
        void onCastSessionAvailable();

        void onCastSessionUnavailable();
    }

    private final SessionManager sessionManager;
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private SessionAvailabilityListener sessionAvailabilityListener;
    private RemoteMediaClient remoteMediaClient;

    public CastPlayer(CastContext castContext) {
        sessionManager = castContext.getSessionManager();
        sessionManager.addSessionManagerListener(new SessionManagerListener<CastSession>() {
            @Override
            public void onSessionStarting(CastSession session) {
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                setSession(session);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
            }

            @Override
            public void onSessionEnding(CastSession session) {
            }

            @Override
            public void onSessionEnded(CastSession session, int error) {
                setSession(null);
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                setSession(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
                setSession(null);
            }
        }, CastSession.class);
        CastSession session = sessionManager.getCurrentCastSession();
        remoteMediaClient = session == null ? null : session.getRemoteMediaClient();
    }

    private void setSession(CastSession session) {
        RemoteMediaClient client = session == null ? null : session.getRemoteMediaClient();
        if (client == remoteMediaClient) {
            return;
        }
        remoteMediaClient = client;
        if (sessionAvailabilityListener != null) {
            if (client != null) {
                sessionAvailabilityListener.onCastSessionAvailable();
            } else {
                sessionAvailabilityListener.onCastSessionUnavailable();
            }
        }
    }

    public void addListener(Player.EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    /** Loads the queue on the cast device; without a cast session it does nothing. */
    public void loadItems(MediaQueueItem[] items, int startIndex, long positionMs, int repeatMode) {
        if (remoteMediaClient != null) {
            int castRepeatMode;
            switch (repeatMode) {
                case Player.REPEAT_MODE_ONE:
                    castRepeatMode = MediaStatus.REPEAT_MODE_REPEAT_SINGLE;
                    break;
                case Player.REPEAT_MODE_ALL:
                    castRepeatMode = MediaStatus.REPEAT_MODE_REPEAT_ALL;
                    break;
                default:
                    castRepeatMode = MediaStatus.REPEAT_MODE_REPEAT_OFF;
            }
            remoteMediaClient.queueLoad(items, startIndex, castRepeatMode, positionMs, null);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (remoteMediaClient != null) {
            if (playWhenReady) {
                remoteMediaClient.play();
            } else {
                remoteMediaClient.pause();
            }
        }
    }

    public void seekTo(long positionMs) {
        if (remoteMediaClient != null) {
            remoteMediaClient.seek(positionMs);
        }
    }

    /** The cast media's position in ms, or 0 without a cast session. */
    public long getCurrentPosition() {
        return remoteMediaClient == null ? 0 : remoteMediaClient.getApproximateStreamPosition();
    }

    /** The cast media's duration in ms, or 0 without a cast session. */
    public long getDuration() {
        return remoteMediaClient == null ? 0 : remoteMediaClient.getStreamDuration();
    }
}
