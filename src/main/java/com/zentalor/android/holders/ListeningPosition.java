/*
 * Records how far playback got in one episode, as three ints: the episode id, a position and a
 * duration, set only by Gson or the constructor. Only the position has a getter, and this code
 * fixes no unit for it.
 */
package com.zentalor.android.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListeningPosition {

    @SerializedName("episode_id")
    @Expose
    private int episodeId;
    @SerializedName("position")
    @Expose
    private int position;
    @SerializedName("duration")
    @Expose
    private int duration;

    public ListeningPosition(int episodeId, int position, int duration) {
        this.episodeId = episodeId;
        this.position = position;
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }
}
