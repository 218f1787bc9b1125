package com.zentalor.android.player_media_session;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.zentalor.android.preferences.EpisodeSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The media session's callback inside MusicService. It keeps the session queue, prepares the
 * metadata of the current item from MediaLibrary and drives the ExoCastPlayer with the transport
 * controls the app sends.
 */
public class PlaybackManager extends MediaSessionCompat.Callback {

    /**
     * The manager of the running MusicService, or null while no service runs.
     */
    public static PlaybackManager instance;

    private final Context context;
    private final MediaSessionCompat session;
    private final ExoCastPlayer player;
    private final List<MediaSessionCompat.QueueItem> playlist = new ArrayList<>();
    private int queueIndex = -1;
    private MediaMetadataCompat preparedMedia;

    public PlaybackManager(Context context, MediaSessionCompat session, PlaybackCallback2 listener) {
        this.context = context;
        this.session = session;
        this.player = new ExoCastPlayer(context, listener);
        instance = this;
    }

    public ExoCastPlayer getPlayer() {
        return player;
    }

    public MediaMetadataCompat getCurrentMedia() {
        return player.getMetadata() != null ? player.getMetadata() : preparedMedia;
    }

    /**
     * Duration of the loaded episode in milliseconds, 0 while nothing is loaded.
     */
    public long getDuration() {
        if (ExoCastPlayer.player == null || ExoCastPlayer.player.getDuration() < 0) {
            return 0L;
        }
        return ExoCastPlayer.player.getDuration();
    }

    @Override
    public void onAddQueueItem(MediaDescriptionCompat description) {
        for (MediaSessionCompat.QueueItem item : playlist) {
            if (item.getDescription().getMediaId() != null && item.getDescription().getMediaId().equals(description.getMediaId())) {
                return;
            }
        }
        playlist.add(new MediaSessionCompat.QueueItem(description, description.hashCode()));
        queueIndex = (queueIndex == -1) ? 0 : queueIndex;
        session.setQueue(playlist);
    }

    @Override
    public void onRemoveQueueItem(MediaDescriptionCompat description) {
        for (int i = 0; i < playlist.size(); i++) {
            if (playlist.get(i).getDescription().getMediaId() != null && playlist.get(i).getDescription().getMediaId().equals(description.getMediaId())) {
                playlist.remove(i);
                break;
            }
        }
        queueIndex = playlist.isEmpty() ? -1 : Math.min(queueIndex, playlist.size() - 1);
        session.setQueue(playlist);
    }

    @Override
    public void onPrepare() {
        if (queueIndex < 0 || playlist.isEmpty()) {
            return;
        }
        String mediaId = playlist.get(queueIndex).getDescription().getMediaId();
        preparedMedia = MediaLibrary.buildMetadata(context, mediaId);
        session.setMetadata(preparedMedia);
        if (!session.isActive()) {
            session.setActive(true);
        }
    }

    /**
     * The episode to play is the one the app last saved in EpisodeSession. When that is not the
     * prepared one, the queue is taken again from MediaLibrary, after adding the episode to it
     * when MediaLibrary.updateUrl has not.
     */
    @Override
    public void onPlay() {
        String episodeId = new EpisodeSession(context).getEpisode().get("episode_id");
        if (episodeId != null && (preparedMedia == null || !episodeId.equals(preparedMedia.getDescription().getMediaId()))) {
            if (MediaLibrary.getUrlById(episodeId).isEmpty()) {
                MediaLibrary.setCurrentTrack(context);
            }
            loadQueue(episodeId);
        }
        if (playlist.isEmpty()) {
            return;
        }
        if (preparedMedia == null) {
            onPrepare();
        }
        player.setMetadata2(preparedMedia);
    }

    private void loadQueue(String episodeId) {
        playlist.clear();
        queueIndex = -1;
        preparedMedia = null;
        for (MediaBrowserCompat.MediaItem item : MediaLibrary.getMediaItems()) {
            playlist.add(new MediaSessionCompat.QueueItem(item.getDescription(), item.getDescription().hashCode()));
            if (episodeId.equals(item.getMediaId())) {
                queueIndex = playlist.size() - 1;
            }
        }
        if (queueIndex == -1 && !playlist.isEmpty()) {
            queueIndex = 0;
        }
        session.setQueue(playlist);
    }

    @Override
    public void onPause() {
        player.pause();
    }

    @Override
    public void onStop() {
        player.stop();
        session.setActive(false);
    }

    @Override
    public void onSeekTo(long pos) {
        player.seekTo(pos);
    }

    /**
     * ExoCastPlayer steps forward 30 s in onRelease, reached through release().
     */
    @Override
    public void onFastForward() {
        player.release();
    }

    /**
     * ExoCastPlayer steps back 10 s in onPrepare, reached through prepare().
     */
    @Override
    public void onRewind() {
        player.prepare();
    }
}
