/*
 * A seek bar driven by a media session. attachController registers a controller callback that sets
 * the maximum from the track duration and the position from each playback state. While playing, a
 * linear ValueAnimator moves the thumb toward the end at the playback speed. On touch, the static
 * isSeeking flag stops the animator. On release, the position is sent to the attached controller,
 * or to MusicService's controller when none is attached. Progress values are milliseconds, because
 * both the maximum and the position come from session values.
 */
package com.zentalor.android.player_media_session;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.zentalor.android.activities.Activity_Main;

public class MediaSeekBar extends AppCompatSeekBar {

    /**
     * Static, so the flag is shared by every MediaSeekBar. It is set while a finger is on the
     * thumb and read by the animator to stop itself.
     */
    public static boolean isSeeking = false;
    /**
     * Optional observer. Each callback below checks it for null, so a seek bar with no listener
     * still works.
     */
    PlayerListener progressListener;
    private MediaControllerCompat controller;
    private MediaSeekBar.SessionCallback callback;
    private ValueAnimator animator;
    /**
     * Installed once through super in the constructor, because the public setter is blocked.
     */
    private OnSeekBarChangeListener seekBarListener =
            new OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // If the listener throws, it gets a second call that reports progress 0.
                    try {
                        if (progressListener != null)
                            progressListener.onProgressUpdate(seekBar.getMax(), progress);
                    } catch (Exception e) {
                        if (progressListener != null)
                            progressListener.onProgressUpdate(seekBar.getMax(), 0);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Raising the flag first makes the next animator update cancel the animation,
                    // so it cannot pull the thumb away from the finger.
                    isSeeking = true;
                    if (progressListener != null)
                        progressListener.onTrackEnded();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    try {
                        if (controller != null) {
                            // Progress is already in milliseconds, so it is passed straight to
                            // seekTo; for example, progress 30000 seeks to 30 s.
                            controller.getTransportControls().seekTo(MediaSeekBar.this.getProgress());
                            isSeeking = false;
                            if (progressListener != null)
                                progressListener.onStateChange(getProgress());
                        } else {
                            // No attached controller: seek through the service's controller instead
                            MediaControllerCompat mediaController = MusicService.instance.getMediaController();
                            if (mediaController != null) {
                                mediaController.getTransportControls().seekTo(MediaSeekBar.this.getProgress());
                            }
                            isSeeking = false;
                            if (progressListener != null)
                                progressListener.onStateChange(getProgress());
                        }
                    } catch (Exception e) {
                        // Recovery path: the seek is retried through the service's controller,
                        // which needs MusicService.instance to be set.
                        MediaControllerCompat mediaController = MusicService.instance.getMediaController();
                        // A zero position takes its own branch that seeks to 0 explicitly and
                        // reports 0 to the listener.
                        if(getProgress() != 0) {
                            if (mediaController != null) {
                                mediaController.getTransportControls().seekTo(MediaSeekBar.this.getProgress());
                            }
                            isSeeking = false;
                            if (progressListener != null)
                                progressListener.onStateChange(getProgress());
                        }else {
                            if (mediaController != null) {
                                mediaController.getTransportControls().seekTo((long) 0);
                            }
                            isSeeking = false;
                            if (progressListener != null)
                                progressListener.onStateChange(0);
                        }
                    }
                }
            };

    public MediaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The parent's setter is called directly, since this class's override throws.
        super.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Blocked so no other listener can replace the one that drives seeking and listener updates.
     */
    @Override
    public final void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        throw new UnsupportedOperationException("Cannot add listeners to a MediaSeekBar");
    }

    /**
     * The listener is replaced even when the controller is null. A new callback is registered on
     * each non-null controller, after the previous controller's callback is unregistered.
     */
    public void attachController(MediaControllerCompat controller, PlayerListener listener) {
        this.progressListener = listener;
        if (controller != null) {
            if (this.controller != null && callback != null) {
                this.controller.unregisterCallback(callback);
            }
            callback = new MediaSeekBar.SessionCallback();
            controller.registerCallback(callback);
        } else if (this.controller != null) {
            this.controller.unregisterCallback(callback);
            callback = null;
        }

        // Stored last, so the unregister calls above still see the old controller.
        this.controller = controller;
    }

    /**
     * Does nothing when no controller is attached. The progress listener and any running animator
     * are left in place.
     */
    public void detachController() {
        if (controller != null) {
            controller.unregisterCallback(callback);
            callback = null;
            controller = null;
        }
    }

    /**
     * Receives session events and also serves as the animator's update listener, so each frame
     * writes its value back into the bar.
     */
    private class SessionCallback extends MediaControllerCompat.Callback implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);

            if (state != null)
                Activity_Main.log("playback speed"+state.getPlaybackSpeed());
            // Any earlier animation is stopped, so two animators never move the thumb at once.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }

            // The session position is in milliseconds. setProgress already clamps to the maximum,
            // and the clamp below also keeps the animation's start value in range.
            int progress = state != null ? (int) state.getPosition() : 0;
            MediaSeekBar.this.setProgress(progress);
            if (progress > MediaSeekBar.this.getMax()) {
                progress = MediaSeekBar.this.getMax();
            }

            if (state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                // Animate the remaining distance to the end, scaled by the playback speed
                int timeToEnd = (int) ((MediaSeekBar.this.getMax() - progress) / state.getPlaybackSpeed());

                animator = ValueAnimator.ofInt(progress, MediaSeekBar.this.getMax()).setDuration(timeToEnd);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(this);
                animator.start();
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);

            // The duration is read in milliseconds and becomes the maximum; a null metadata gives
            // maximum 0.
            int maxProgress = metadata != null ? (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) : 0;
            // Progress is reset before the new maximum is set, so the old position is never
            // clamped against the new track's length.
            MediaSeekBar.this.setProgress(0);
            MediaSeekBar.this.setMax(maxProgress);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // While the user drags, the animation is cancelled at its next frame and does not move
            // the bar.
            if(isSeeking){
                animator.cancel();
                return;
            }
            final int animatedIntValue = (int) animator.getAnimatedValue();
            MediaSeekBar.this.setProgress(animatedIntValue);
        }
    }
}
