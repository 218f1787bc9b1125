/*
 * Wraps a concrete player with Android audio-focus handling: subclasses supply onPlay, onPause,
 * onStop, setVolume and isPlaying, and callers drive playback only through the final play, pause
 * and stop methods. play() requests focus and starts only when it is granted, registering a
 * receiver that pauses when audio becomes noisy. The inner listener reacts to focus changes by
 * ducking, pausing or resuming, and shares the resumeOnFocusGain flag with pause() so that a
 * transient loss keeps the focus request alive and the next gain restarts playback. prepare() and
 * release() pass straight through to the subclass.
 */
package com.zentalor.android.player_media_session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.media.MediaMetadataCompat;

import androidx.annotation.NonNull;

import com.zentalor.android.activities.Activity_Main;

 public abstract class AudioFocusController {



        /**
         * One filter, shared by every instance, for the system broadcast sent when output is about
         * to switch to the speaker, such as when headphones are unplugged.
         */
        private static final IntentFilter becomingNoisyFilter =
                new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        private final AudioManager audioManager;
        private final Context context;
        private final FocusListener focusListener;
        /**
         * Guards registration so register and unregister each run at most once, because
         * unregistering a receiver that is not registered throws IllegalArgumentException.
         */
        private boolean receiverRegistered = false;
        private final BroadcastReceiver becomingNoisyReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                            // An unplug while already paused does nothing.
                            if (isPlaying()) {
                                pause();
                            }
                        }
                    }
                };
        /**
         * Set only on a transient loss while playing; while true, pause() keeps the focus request
         * so the next AUDIOFOCUS_GAIN can restart playback.
         */
        private boolean resumeOnFocusGain = false;

        public AudioFocusController(@NonNull Context context) {
            // Holding the application context keeps the receiver registration independent of any
            // single activity's lifetime.
            this.context = context.getApplicationContext();

            audioManager = ((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE));
            focusListener = new FocusListener();




        }

        protected abstract void onPlay();

        protected abstract void onPause();

        public abstract void setVolume(float volume);

        public abstract void seekTo(long position);

        public abstract void setMetadata2(MediaMetadataCompat metadata) ;

        public abstract MediaMetadataCompat getMetadata() ;



        public abstract void onPrepare();

        public abstract void onRelease();

        public abstract boolean isPlaying();

        protected abstract void onStop();

        public final void play() {

            // If focus is refused, neither the receiver nor onPlay runs, so play() has no effect.
            final boolean gainedFocus = focusListener.requestFocus();
            if (gainedFocus) {
                registerNoisyReceiver();

                    onPlay();


            }
        }

        public final void pause() {
            // After a transient loss, focus is kept so the system still delivers the gain that
            // resumes playback; any other pause gives focus back.
            if (!resumeOnFocusGain) {
                focusListener.abandonFocus();
            }
            unregisterNoisyReceiver();

                onPause();


        }

        public final void stop() {
            // Unlike pause(), stop always gives up focus whatever the flag holds.
            focusListener.abandonFocus();
            unregisterNoisyReceiver();

                onStop();


        }

    public final void prepare() {

        onPrepare();
    }

    public final void release() {

onRelease();

    }

        private void registerNoisyReceiver() {
            if (!receiverRegistered) {
                context.registerReceiver(becomingNoisyReceiver, becomingNoisyFilter);
                receiverRegistered = true;
            }
        }

        private void unregisterNoisyReceiver() {
            if (receiverRegistered) {
                context.unregisterReceiver(becomingNoisyReceiver);
                receiverRegistered = false;
            }
        }



    private final class FocusListener implements AudioManager.OnAudioFocusChangeListener {
        private boolean requestFocus() {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            // Only an immediate grant counts; any other result is treated as refusal.
            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

        private void abandonFocus() {
            audioManager.abandonAudioFocus(this);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {

            Activity_Main.log("volume boost focus called.. "+ focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Restarts only playback that a transient loss paused; if playback is still
                    // running, this undoes the 0.2 duck.
                    if (resumeOnFocusGain && !isPlaying()) {

                            play();

                    } else if (isPlaying()){

                        setVolume(1.0f);
                    }

                    // Cleared in every gain case, so one transient loss resumes at most once.
                    resumeOnFocusGain = false;
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Ducks to 20 percent volume; the next gain sets it back to 1.0.
                    setVolume(0.2f);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (isPlaying()) {
                        // The flag must be set before pause() so that pause keeps the focus
                        // request.
                        resumeOnFocusGain = true;
                        pause();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    // Clearing the flag before pause() makes pause abandon focus too, so no later
                    // gain restarts playback.
                    audioManager.abandonAudioFocus(this);
                    resumeOnFocusGain = false;
                    pause();
                    break;
            }
        }
    }
    }
