package com.zentalor.android;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * A phone's audio output: it plays what it was given at the track's sample rate, in the time of
 * the test's clock (it moves on only when the test runs the looper forward), where Robolectric's
 * track "plays" everything the moment it is written. Add it to a test's Config to keep an episode
 * playing between two steps of the test.
 */
@Implements(AudioTrack.class)
public class ShadowPhoneAudioTrack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;
    private boolean playing;
    private long playedFrames;
    private long since;

    private void catchUp() {
        long now = SystemClock.uptimeMillis();
        if (playing) {
            playedFrames += (now - since) * track.getSampleRate() / 1000;
        }
        since = now;
    }

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        catchUp();
        return (int) Math.min(playedFrames, super.getPlaybackHeadPosition());
    }

    @Override
    @Implementation
    protected void play() {
        super.play();
        catchUp();
        playing = true;
    }

    @Implementation
    protected void pause() {
        catchUp();
        playing = false;
    }

    @Implementation
    protected void stop() {
        catchUp();
        playing = false;
    }
}
