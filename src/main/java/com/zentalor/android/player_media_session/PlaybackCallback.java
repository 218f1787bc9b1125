/*
 * Listener contract for playback events: progress as current time and duration, errors as text,
 * buffering changes, play or pause with a maximum, completion, and a playing flag combined with an
 * integer state.
 */
package com.zentalor.android.player_media_session;

public interface PlaybackCallback {

    void onProgress(int currentTime, int duration);

    void onError(String error);

    void onBufferingChanged(boolean isBuffering);

    void onPlayingChanged(int max, boolean isPlaying);

    void onComplete();

    void onStateChanged2(boolean isPlaying, int state);
}
