/*
 * Callbacks for player state changes, track completion, and playback and buffer progress.
 */
package com.zentalor.android.player_media_session;

 public interface PlayerListener {

    void onStateChange(int state);

    void onTrackEnded();

    void onProgressUpdate(int time, int bufferPercent);

}
