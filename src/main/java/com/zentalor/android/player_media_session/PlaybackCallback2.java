package com.zentalor.android.player_media_session;

import android.support.v4.media.session.PlaybackStateCompat;

 public abstract class PlaybackCallback2  {
    /**
     * Any state changes (for instance transition between buffering, playing, etc.) are reported
     */
    public abstract void onPlaybackStateChanged(PlaybackStateCompat state);

    /**
     * Does nothing unless it is overridden.
     */
    public void onStop() {
    }
}
