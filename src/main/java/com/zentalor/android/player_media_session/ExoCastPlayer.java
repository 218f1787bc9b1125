/*
 * Plays one episode at a time on a shared ExoPlayer behind the AudioFocusController hooks, and
 * repeats play, pause and seek commands on a shared Cast player when one exists. setMetadata2 is
 * the entry point: it loads the episode's remote URL locally through loadUrl, then builds a
 * one-item Cast queue from either a downloaded file path or that same remote URL. ExoPlayer
 * callbacks turn raw player states into PlaybackStateCompat reports for the PlaybackCallback2
 * listener and drive the buffering indicators in Activity_Main and PlayerBottomSheet. The static
 * fields are shared by every instance. currentUrl and forceReload decide whether the next load
 * reuses the prepared source or rebuilds it.
 */
package com.zentalor.android.player_media_session;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.common.images.WebImage;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.PlayerSession;

public class ExoCastPlayer extends AudioFocusController implements Player.EventListener{

    /**
     * One local player shared by all instances. initPlayer creates it only when it is null, and
     * releasePlayer nulls it, so the next loadUrl after a release builds a new one.
     */
    public static SimpleExoPlayer player;
    /**
     * Built once by setMetadata2 and never released here. Seek, play and pause are repeated on it
     * only after that first build.
     */
    private static com.google.android.exoplayer2.ext.cast.CastPlayer castPlayer;

    /**
     * Last raw Player.STATE_* value seen by onPlayerStateChanged. This differs from playbackState,
     * which holds PlaybackStateCompat.STATE_* values.
     */
    public static int exoPlaybackState;
    private final Context appContext;
    private final EpisodeSession appPrefs;

    /**
     * URL of the source last prepared. loadUrl compares the requested URL with it to skip
     * re-preparing, and unregisterNoisyReceiver overwrites it so a later load of the previous URL
     * no longer matches.
     */
    private String currentUrl;
    AudioManager audioManager;
    /**
     * This wrapper's own view of whether local playback runs. isPlaying, onPlay and seekTo read
     * it, while onPause checks player.getPlayWhenReady instead.
     */
    private boolean playing = false;
    private PlaybackCallback2 listener;
    /**
     * Set true by any local state callback and false when the player is released.
     */
    public static boolean ready;
    /**
     * Speed put into every PlaybackStateCompat report. It starts at 1 and is updated only from
     * onPlaybackParametersChanged.
     */
    public float playbackSpeed = 1f;

    /**
     * Set whenever a STOPPED state is reported. The next loadUrl consumes it and rebuilds the
     * source even for the same URL.
     */
    private boolean forceReload;
    DatabaseHelper offlineStore;
    /**
     * Toggled only by the session callbacks registered in setMetadata2.
     */
    public static Boolean castSessionAvailable = false;

    /**
     * Only the application context is kept for the player, toasts and database. No player exists
     * until the first loadUrl.
     */
    public ExoCastPlayer(Context appContext, PlaybackCallback2 listener) {
        super(appContext);
        this.appContext = appContext.getApplicationContext();
        this.appPrefs = new EpisodeSession(appContext);
        this.listener = listener;
    }

    /**
     * Uses the default track selector and load control. loadUrl calls this right after
     * releasePlayer, so on that path a new player is always built.
     */
    private void initPlayer() {
        if (player == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            com.google.android.exoplayer2.DefaultLoadControl loadControl =  new com.google.android.exoplayer2.DefaultLoadControl();
            player = new SimpleExoPlayer.Builder(appContext).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        }
    }



    /**
     * Stores the state, picks a position and pushes a built PlaybackStateCompat to the listener.
     * Example: seekTo(45000) while paused stores 45000; every report keeps giving 45000 until a
     * STATE_PLAYING report, which gives 45000 once and then clears the pending value to -1.
     */
    private void updatePlaybackState(int state) {
        playbackState = state;

        // A stopped player must reload its source the next time a URL is loaded.
        if (playbackState == PlaybackStateCompat.STATE_STOPPED) {
            forceReload = true;
        }

        // Report a pending seek position until playback resumes.
        final long position;
        if (pendingSeekPosition >= 0) {
            position = pendingSeekPosition;
            if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
                pendingSeekPosition = -1;
            }
        } else {
            position = player == null ? 0 : player.getCurrentPosition();
        }

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
        stateBuilder.setActions(getAvailableActions());
        // The elapsedRealtime stamp together with the speed lets session clients extrapolate the
        // position between reports.
        stateBuilder.setState(playbackState, position, playbackSpeed, SystemClock.elapsedRealtime());

        // listener comes from the constructor and is dereferenced on every report.
        listener.onPlaybackStateChanged(stateBuilder.build());
    }

    // Bitmask of PlaybackStateCompat.ACTION_* flags for the current state.
    private long getAvailableActions() {
        long actions;

        // States other than the three listed, such as buffering or the initial 0 (STATE_NONE),
        // fall to the default mask.
        switch (playbackState) {
            case PlaybackStateCompat.STATE_STOPPED:
                actions = 3198L;
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                actions = 3451L;
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                actions = 3197L;
                break;
            default:
                actions = 3711L;
        }
        return actions;
    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * Timeline, track, seek, repeat and discontinuity events are ignored. The state reports come
     * from onPlayerStateChanged and the explicit commands.
     */
    @Override
    public void onTimelineChanged(Timeline ad, Object o, int i) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, com.google.android.exoplayer2.trackselection.TrackSelectionArray f) {

    }

    /**
     * Mirrors the loading flag into Activity_Main.clickRequested. The buffered point is the
     * buffered percentage times the duration; for example, 40% of 600000 ms gives 240000 ms. Needs
     * a non-null local player.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d("from.. exo state ", "playbackState loading " + isLoading);
        Activity_Main.clickRequested = isLoading;
        if (isLoading) {
            Double bufferedPosition = (player.getBufferedPercentage() / 100.0) * player.getDuration();
            int bufferedMs = bufferedPosition.intValue();
            PlayerBottomSheet.notifyBufferProgress(bufferedMs, true);
            new Activity_Main().setBuffering(true);
        } else {
            PlayerBottomSheet.notifyBufferProgress(0, false);
            new Activity_Main().setBuffering(false);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    /**
     * Maps local states to session states. READY with playWhenReady reports PLAYING and reapplies
     * the preferences. READY alone reports PAUSED, ENDED goes through registerNoisyReceiver
     * (STOPPED), and BUFFERING reports BUFFERING with buffer progress. Anything else, such as
     * IDLE, re-reports the current state with playing cleared.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        Log.d("CastPlayer exo state.", state + " " + playWhenReady);
        exoPlaybackState = state;
        ready = true;
        if (state == Player.STATE_READY && playWhenReady) {
            playing = true;
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
            Log.d("onPlayerStateChanged:", "PLAYING");
            new Activity_Main().setBuffering(false);
            // Runs each time playback becomes ready and playing, so preference changes take effect
            // on the next resume.
            applyPlaybackSettings();
        } else if (state == Player.STATE_READY) {
            playing = false;
            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);

            Log.d("onPlayerStateChanged:", "PAUSED");
            new Activity_Main().setBuffering(false);
        } else if (state == Player.STATE_ENDED) {
            registerNoisyReceiver();
        } else if (state == Player.STATE_BUFFERING) {
            Double bufferedPosition = (player.getBufferedPercentage() / 100.0) * player.getDuration();
            int bufferedMs = bufferedPosition.intValue();
            PlayerBottomSheet.notifyBufferProgress(bufferedMs, true);
            playing = false;
            updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING);
            new Activity_Main().setBuffering(true);
        } else {
            playing = false;
            updatePlaybackState(playbackState);
            new Activity_Main().setBuffering(false);
        }
    }

    /**
     * Clears playing, forces the next load to rebuild, tells the listener to stop, then reports
     * STOPPED. Reached when a track ends, when both load attempts fail, and from
     * unregisterNoisyReceiver.
     */
    public void registerNoisyReceiver() {
        playing = false;
        Log.d("onPlayerStateChanged:", "ENDED");
        forceReload = true;
        listener.onStop();
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
        new Activity_Main().setBuffering(false);
    }

    /**
     * Last value given to setMetadata2. getMetadata returns it, or null before the first call.
     */
    private MediaMetadataCompat metadata;

    @Override
    public void setMetadata2(MediaMetadataCompat metadata) {
        if (offlineStore == null) {
            offlineStore = new DatabaseHelper(appContext);
        }

        this.metadata = metadata;

        // The media id must be a decimal integer string: parseInt below throws otherwise, and that
        // happens outside the try block, so the exception reaches the caller after local playback
        // has already started.
        String mediaId = metadata.getDescription().getMediaId();
        loadUrl(MediaLibrary.getUrlById(mediaId));
        String url;
        if (offlineStore.getDownloadCountByEpisodeId(Integer.parseInt(mediaId)) > 0) {

            url = offlineStore.getQueueAudioFile(Integer.parseInt(mediaId));
        } else {
            url = MediaLibrary.getUrlById(mediaId);
        }

        MediaMetadata trackMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        // Concatenating with an empty string turns the CharSequence into a String; a null title or
        // subtitle becomes the text "null".
        trackMetadata.putString(MediaMetadata.KEY_TITLE,""+this.metadata.getDescription().getTitle());
        trackMetadata.putString(MediaMetadata.KEY_ALBUM_ARTIST, ""+this.metadata.getDescription().getSubtitle());

        trackMetadata.addImage(new WebImage(Uri.parse(Activity_Main.currentEpisodeImage)));

        MediaInfo mediaInfo = new MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("audio")
                .setMetadata(trackMetadata)
                .build();


        // Assigned before the session callbacks are registered, because they dereference it when a
        // session appears or ends.
        audioManager =
                (AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE);
        // One-item queue. It is final so the anonymous session listener can capture it and load it
        // when a session becomes available.
        final MediaQueueItem[] mediaItems = {
                new MediaQueueItem.Builder(mediaInfo).build()
        };
        try {
            // Any exception while setting up casting is caught at the end of this block, and local
            // playback started by loadUrl keeps running. The cast player is built once and reused,
            // so each load replaces its session listener with the new episode's.
            if (castPlayer == null) {
                castPlayer = new com.google.android.exoplayer2.ext.cast.CastPlayer(Activity_Main.castContext);
            }
            castPlayer.addListener(this);
            castPlayer.setSessionAvailabilityListener(new com.google.android.exoplayer2.ext.cast.CastPlayer.SessionAvailabilityListener() {
                @Override
                public void onCastSessionAvailable() {
                    if (castPlayer != null) {
                        if (player != null) {


                            // Loads the queue at Activity_Main.currentPosition only when the
                            // local player exists.
                            castPlayer.loadItems(mediaItems, 0, Activity_Main.currentPosition, 0);

                        }
                    }

                    // While a session is available, the system and music streams on the device are
                    // muted. The local player keeps running silently until
                    // onCastSessionUnavailable unmutes both streams.
                    audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    castSessionAvailable = true;
                    Log.d("CastPlayer", "iscastSessionAvailable " + castSessionAvailable);
                }

                @Override
                public void onCastSessionUnavailable() {
                    castSessionAvailable = false;
                    audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    Log.d("CastPlayer", "iscastSessionAvailable " + castSessionAvailable);
                }
            });
            // Only logs state changes, and a new one is added on every setMetadata2 call.
            Activity_Main.castContext.addCastStateListener(new CastStateListener() {
                @Override
                public void onCastStateChanged(int i) {
                    Log.d("CastPlayer", "addCastStateListener " + i);
                }
            });
            // Logging-only listener for Cast player events. Like the others, it is added on every
            // setMetadata2 call.
            castPlayer.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline ad, @Nullable Object o, int reason) {
                    Log.d("CastPlayer", "event " + "onTimelineChanged");
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroupArray, com.google.android.exoplayer2.trackselection.TrackSelectionArray f) {
                    Log.d("CastPlayer", "event " + "onTracksChanged");
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Log.d("CastPlayer", "event " + "CastPlayer");
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int state) {
                    Log.d("CastPlayer", "event " + "onPlayerStateChanged");
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Log.d("CastPlayer", "event " + "onRepeatModeChanged");
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Log.d("CastPlayer", "event " + "onPlayerError");
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    Log.d("CastPlayer", "event " + "onPositionDiscontinuity");
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Log.d("CastPlayer", "event " + "onPlaybackParametersChanged");
                }

                @Override
                public void onSeekProcessed() {
                    Log.d("CastPlayer", "event " + "onSeekProcessed");

                }


            });
            // Loads once here as well as in the session callback. Either way the queue starts at
            // item 0 from Activity_Main.currentPosition.
            castPlayer.loadItems(mediaItems, 0, Activity_Main.currentPosition, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public MediaMetadataCompat getMetadata() {
        return metadata;
    }



    /**
     * Steps back 10000 ms, clamping to 0 when the content position is at most 10000. For example,
     * 7000 seeks to 0 and 25000 seeks to 15000. The Cast player steps back from its own position.
     */
    @Override
    public void onPrepare() {
        if (player != null) {
            Log.d("rewind ccccc", "" + player.getCurrentPosition());
            if ((player.getContentPosition() - 10000) <= 0) {
                if (player!=null){
                    player.seekTo(0L);
                }

                if (castPlayer!=null){
                    castPlayer.seekTo(0L);
                }
            } else {
                if (player!=null){
                    player.seekTo(player.getCurrentPosition() - 10000);
                }

                if (castPlayer!=null){
                    castPlayer.seekTo(castPlayer.getCurrentPosition() - 10000);
                }

            }

            // Reports again so the session sees the new position at the unchanged state.
            updatePlaybackState(playbackState);
        }
    }

    /**
     * Steps both players forward 30000 ms. When the checked value plus 30000 reaches
     * getDuration(), it seeks to getDuration() instead. For example, 590000 with getDuration() =
     * 600000 seeks to 600000.
     */
    @Override
    public void onRelease() {
        if (player == null) {
            return;
        }
        if ((player.getContentPosition() + (30000)) >= player.getDuration()) {

           if (player!=null){
               player.seekTo(player.getDuration());
           }

           if (castPlayer!=null){
               castPlayer.seekTo(castPlayer.getDuration());
           }
        } else {
           if (player!=null){
               player.seekTo(player.getCurrentPosition() + 30000);
           }

           if (castPlayer!=null){
               castPlayer.seekTo(castPlayer.getCurrentPosition() + 30000);
           }

        }
        // Reports again so the session sees the new position.
        updatePlaybackState(playbackState);
    }

    /**
     * -1 means no pending seek; seekTo sets a value only while not playing.
     */
    private int pendingSeekPosition = -1;
    /**
     * Holds PlaybackStateCompat.STATE_* values, starting at 0, which is STATE_NONE.
     */
    private int playbackState;

    /**
     * If the URL equals currentUrl and no reload is forced, this only resumes playback when it is
     * not already running. Otherwise it releases the old player, builds a new one and prepares a
     * progressive source over HTTP (8000 ms connect and read timeouts, cross-protocol redirects
     * allowed) that starts as soon as it is ready.
     */
    private void loadUrl(String url) {
        if (!url.contains("https")) {
            url = url.replace("http", "http");
        }

        // Example: with currentUrl A, loading A again while paused just calls play(). Loading B,
        // or loading A after a stop, rebuilds the player.
        boolean haveResumePosition = currentUrl != null && url.equals(currentUrl);

        if (forceReload) {
            haveResumePosition = false;
            forceReload = false;
        }

        if (!haveResumePosition) {
            releasePlayer();
            Activity_Main.log(url);
            currentUrl = url;
            // Cleared for each newly prepared source, so onPlayerError may rebuild this source
            // once.
            Activity_Main.playbackStopped = false;

            initPlayer();

            try {

                DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(appContext, "Zentalor"),
                        null,
                        8000,
                        8000,
                        true);

                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(appContext, httpDataSourceFactory);
                Util.getUserAgent(appContext, "My ExoPlayer");
                com.google.android.exoplayer2.source.ProgressiveMediaSource mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(
                        dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(Uri.parse(currentUrl)));

                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                // Registers this as listener on the new player so the state, loading and error
                // callbacks above reach this object.
                player.addListener(this);

                play();
                Activity_Main.log("try " + currentUrl);
            } catch (Exception eBase) {
                Activity_Main.log("catch " + eBase.getMessage());
                try {
                    String url1 = currentUrl;
                    DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(appContext, "Zentalor"),
                            null,
                            8000,
                            8000,
                            true);

                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(appContext, httpDataSourceFactory);
                    Util.getUserAgent(appContext, "Zentalor");
                    com.google.android.exoplayer2.source.ProgressiveMediaSource mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(
                            dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(Uri.parse(url1)));

                    player.prepare(mediaSource);
                    player.setPlayWhenReady(true);
                    player.addListener(this);

                    play();


                    Activity_Main.log("catch " + url1);
                } catch (Exception e) {
                    registerNoisyReceiver();
                    Toast.makeText(appContext, "Episode Not Found", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (!isPlaying()) {
            play();
        }
    }

    /**
     * Releases the shared player for every instance and clears ready. A released player stays
     * unusable, so it is nulled and the next loadUrl builds another.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            ready = false;

        }
    }

    /**
     * Rebuilds the source on the current player only while Activity_Main.playbackStopped is false.
     * The first error sets it and loadUrl clears it, so each loaded source is rebuilt once.
     * Any exception during the rebuild, including a null player or currentUrl, ends in
     * unregisterNoisyReceiver.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {

        e.printStackTrace();
        Log.d("ExoError " + "jordan", "onError");

        if (!Activity_Main.playbackStopped) {
            Activity_Main.playbackStopped = true;
            try {

                if (!currentUrl.contains("https")) {
                    Activity_Main.log("onPlayerError before replace 12 " + currentUrl);
                    currentUrl = currentUrl.replace("http", "http");
                    Activity_Main.log("onPlayerError after re[place 12 " + currentUrl);
                } else {
                    Activity_Main.log("onPlayerError else" + currentUrl);
                }
                DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(appContext, "Zentalor"),
                        null,
                        8000,
                        8000,
                        true);

                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(appContext, httpDataSourceFactory);
                Util.getUserAgent(appContext, "Zentalor");
                com.google.android.exoplayer2.source.ProgressiveMediaSource mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(
                        dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(Uri.parse(currentUrl)));

                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
                player.addListener(this);

                play();
                Activity_Main.log("onPlayerError " + currentUrl);
            } catch (Exception eBase) {
                unregisterNoisyReceiver();
            }
        } else {
            Activity_Main.log("onPlayerError else stop" + currentUrl);
        }
    }

    /**
     * Overwrites currentUrl so the next load rebuilds, shows the toast, and pauses before
     * reporting STOPPED. onPause sends PAUSED only while playWhenReady is still set, and
     * registerNoisyReceiver then sends STOPPED.
     */
    public void unregisterNoisyReceiver() {
        currentUrl = "url/dummy";
        Toast.makeText(appContext, "Episode Not Found", Toast.LENGTH_SHORT).show();
        pause();
        registerNoisyReceiver();
    }

    /**
     * Keeps the new speed for later reports and re-reports at once. The pitch is only logged.
     */
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Activity_Main.log("playback speed" + playbackParameters.speed + " pitch " + playbackParameters.pitch);
        playbackSpeed = playbackParameters.speed;
        updatePlaybackState(playbackState);
    }




    @Override
    public boolean isPlaying() {

        return player != null && playing;
    }

    @Override
    protected void onPlay() {
        if (player != null && !playing) {
            player.setPlayWhenReady(true);
            playing = true;
            if (castPlayer!=null){
                castPlayer.setPlayWhenReady(true);
            }
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    @Override
    protected void onPause() {
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);

            playing = false;
            if (castPlayer!=null){
                castPlayer.setPlayWhenReady(false);
            }
            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    @Override
    protected void onStop() {
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
        releasePlayer();
    }

    @Override
    public void seekTo(long position) {
        if (player != null) {
            if (!playing) {
                pendingSeekPosition = (int) position;
            }
            player.seekTo((long) (int) position);
            if (castPlayer!=null){
                castPlayer.seekTo((long) (int) position);
            }

            updatePlaybackState(playbackState);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * Reads the preferences on each call. Volume boost sets the shared index to 6, or 0 without
     * boost, and Activity_Main gets index times 500, that is 3000 or 0. Speed and silence skipping
     * are applied, with pitch 1.0, only while a network is connected; offline they are left as
     * they were and a toast is shown.
     */
    public void applyPlaybackSettings() {

        PlayerSession playerPrefs = new PlayerSession(appContext);
        boolean skipSilence = playerPrefs.isTrimSilence();
        boolean bassBoost = playerPrefs.isVolumeBoost();
        float speed = playerPrefs.getPlaybackSpeed();
        AppState.selectedTabIndex = !bassBoost ? 0 : 6;
        Activity_Main.applyLoudnessGain(AppState.selectedTabIndex * 500);
        if (AppHelper.isNetworkConnected(appContext)) {

            if (player != null) {
                try {
                    float pitch = 1.0f;
                    PlaybackParameters params = new PlaybackParameters(speed, pitch);
                    player.setPlaybackParameters(params);
                    player.setSkipSilenceEnabled(skipSilence);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(appContext, appContext.getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
        }

    }
}
