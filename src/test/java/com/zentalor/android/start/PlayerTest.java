package com.zentalor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.ShadowPhoneAudioTrack;
import com.zentalor.android.ShadowSystemMediaSessions;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.myprofile.Activity_ListeningHistory;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.player.PlayerSettingActivity;
import com.zentalor.android.player_media_session.ExoCastPlayer;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.preferences.EpisodeSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;


/**
 * Job 4: an episode played from its page through the home screen's media browser and the media
 * service: the mini player and the full player, pause and play, seek, speed, the end of the episode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSystemMediaSessions.Session.class, ShadowSystemMediaSessions.Controller.class,
        ShadowSystemMediaSessions.Controls.class, ShadowPhoneAudioTrack.class})
public class PlayerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private static ActivityController<Activity_Main> home;
    private static ActivityController<Activity_EpisodeDetail> page;
    private static boolean homeStopped;

    static int state() {
        PlaybackStateCompat state = MusicService.instance.getMediaController().getPlaybackState();
        return state == null ? PlaybackStateCompat.STATE_NONE : state.getState();
    }

    /**
     * Signs in, opens the home screen, then the episode's page (the home screen goes to the
     * background), and taps its play button.
     */
    static Activity_EpisodeDetail play(Context context, String episodeId, String name) {
        TestSupport.signIn(context, "asha");
        openHome(context);
        return playAgain(context, episodeId, name);
    }

    /** As play, for "Soldering basics" with audio of that many seconds, its length given as shownSeconds. */
    static Activity_EpisodeDetail playLengthened(Context context, int seconds, int shownSeconds) {
        TestSupport.signIn(context, "asha");
        StartTestSupport.lengthen(1, 11, seconds, shownSeconds);
        openHome(context);
        return playAgain(context, "11", "Soldering basics");
    }

    /** As playLengthened with a minute of audio, then the full player's seek bar dragged to 0:20. */
    static Activity_EpisodeDetail playAMinuteAndDragTo20s(Context context) {
        Activity_EpisodeDetail page = playLengthened(context, 60, 60);
        SeekBar bar = sheet(page).getDialog().findViewById(R.id.songProgressBar);
        TestSupport.waitFor(() -> StartTestSupport.tick() && bar.getMax() == 60_000);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(20_000);
        drag.onStopTrackingTouch(bar);
        return page;
    }

    /** Opens the home screen of the signed-in user. */
    static void openHome(Context context) {
        home = StartTestSupport.home(context, new Intent(context, Activity_Main.class));
        homeStopped = false;
        page = null;
    }

    /** Opens another episode's page over the last screen and taps its play button. */
    static Activity_EpisodeDetail playAgain(Context context, String episodeId, String name) {
        if (page != null) {
            page.pause().stop();
        } else {
            home.pause().stop();
            homeStopped = true;
        }
        Intent intent = new Intent(context, Activity_EpisodeDetail.class);
        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
        intent.putExtra("episodeId", episodeId);
        intent.putExtra("calledByComment", false);
        page = Robolectric.buildActivity(Activity_EpisodeDetail.class, intent).setup();
        TextView title = page.get().findViewById(R.id.txt_episodeName);
        TestSupport.waitFor(() -> name.equals(title.getText().toString()));
        page.get().findViewById(R.id.btn_price).performClick();
        TestSupport.waitFor(() -> StartTestSupport.tick() && state() == PlaybackStateCompat.STATE_PLAYING
                && episodeId.equals(new EpisodeSession(context).getEpisode().get("episode_id")));
        return page.get();
    }

    /** Back from the pages to the home screen. */
    static Activity_Main backHome() {
        page.pause().stop();
        page = null;
        homeStopped = false;
        return home.restart().resume().get();
    }

    /** Ends the screens a test opened (the sandbox keeps the app's static state for the next test). */
    @After
    public void closeAll() {
        StartTestSupport.stopMusicService();
        if (page != null) {
            page.pause().stop().destroy();
            page = null;
        }
        if (home != null) {
            if (!homeStopped) {
                home.pause().stop();
            }
            home.destroy();
            home = null;
        }
    }

    static PlayerBottomSheet sheet(Activity_EpisodeDetail page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayerBottomSheet) {
                return (PlayerBottomSheet) fragment;
            }
        }
        throw new AssertionError("no player sheet");
    }

    @Test
    public void playsAnEpisodeFromItsPage() throws Exception {
        // A minute of audio, so that it is still playing after a pause.
        Activity_EpisodeDetail page = playLengthened(context, 60, 1);
        assertTrue(Activity_Main.isPlaying);
        // The full player is open over the page.
        PlayerBottomSheet sheet = sheet(page);
        assertEquals("Soldering basics", ((TextView) sheet.getDialog().findViewById(R.id.txt_episode_title)).getText().toString());
        // The player keeps the episode's length, which it shows as the total time.
        assertEquals("00:00:01", new EpisodeSession(context).getEpisode().get("duration"));
        View player = sheet.getDialog().findViewById(R.id.imgB_play_control);

        // Pause and play again from the full player. The button acts on the home screen's flag,
        // which follows the service's state.
        player.performClick();
        TestSupport.waitFor(() -> state() == PlaybackStateCompat.STATE_PAUSED && !Activity_Main.isPlaying);
        player.performClick();
        TestSupport.waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING && Activity_Main.isPlaying);

        // Back on the home screen, the mini player shows the episode.
        Activity_Main main = backHome();
        assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayout_playerBottom).getVisibility());
        assertEquals("Soldering basics", ((TextView) main.findViewById(R.id.txt_episodeName_mini)).getText().toString());
        assertEquals("Circuit Notes", ((TextView) main.findViewById(R.id.txt_show_name_mini)).getText().toString());
    }

    @Test
    public void seeksAndSetsTheSpeed() {
        play(context, "11", "Soldering basics");
        Activity_Main.instance.seekTo(500);
        TestSupport.waitFor(() -> ExoCastPlayer.player.getCurrentPosition() >= 500);

        PlayerSettingActivity settings = Robolectric.buildActivity(PlayerSettingActivity.class).setup().get();
        settings.findViewById(R.id.speed_150).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitFor(() -> ExoCastPlayer.player.getPlaybackParameters().speed == 1.5f);
    }

    @Test
    public void theEndOfTheEpisodeStopsTheLastOne() {
        play(context, "11", "Soldering basics");
        // One second of audio, played out: the only episode stops at its end.
        TestSupport.waitFor(() -> StartTestSupport.tick() && state() != PlaybackStateCompat.STATE_PLAYING);
        assertFalse(Activity_Main.isPlaying);
    }

    @Test
    public void playingAnEpisodeAgainResumesWhereItWasLeft() throws Exception {
        // The full player's seek bar dragged to 0:20, then paused.
        Activity_EpisodeDetail page = playAMinuteAndDragTo20s(context);
        sheet(page).getDialog().findViewById(R.id.imgB_play_control).performClick();
        TestSupport.waitFor(() -> state() == PlaybackStateCompat.STATE_PAUSED);

        // Played again from its page, the episode goes on from 0:20 (the media session tells the phone so).
        List<Long> positions = new ArrayList<>();
        MusicService.instance.getMediaController().registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                positions.add(state.getPosition());
            }
        });
        playAgain(context, "11", "Soldering basics");
        TestSupport.waitFor(() -> StartTestSupport.tick() && positions.contains(20_000L));
    }

    @Test
    public void theSleepTimerPausesWhenItsTimeIsUp() throws Exception {
        // Half an hour of audio, its length still given as a second: the player's seek bar animates
        // to the given end, and Robolectric moves its clock on at each frame of that animation.
        Activity_EpisodeDetail page = playLengthened(context, 30 * 60, 1);

        // The full player's settings: sleep in 15 minutes.
        sheet(page).getDialog().findViewById(R.id.imgB_settings_lower).performClick();
        ActivityController<PlayerSettingActivity> settings = Robolectric.buildActivity(PlayerSettingActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        settings.get().findViewById(R.id.sleep_15).performClick();
        settings.get().findViewById(R.id.imgB_close_settings).performClick();
        settings.pause().stop().destroy();

        // Paused for most of the 15 minutes (the player keeps up with the test's clock only in
        // small steps), then played again.
        View player = sheet(page).getDialog().findViewById(R.id.imgB_play_control);
        player.performClick();
        TestSupport.waitFor(() -> state() == PlaybackStateCompat.STATE_PAUSED);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(15).minusSeconds(5));
        player.performClick();
        TestSupport.waitFor(() -> StartTestSupport.tick() && state() == PlaybackStateCompat.STATE_PLAYING);

        // The time is up. The timer waits on the looper's clock, then checks java.util.Date, which
        // Robolectric does not move: the time it was set is moved back by the 15 minutes instead.
        AppState.lastSyncTimestamp -= 15 * 60_000;
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        TestSupport.waitFor(() -> state() == PlaybackStateCompat.STATE_PAUSED);
        assertFalse(Activity_Main.isPlaying);
    }

    @Test
    public void anEpisodePlayedPastATenthIsInTheListeningHistory() {
        // Dragged to 0:20, past the first tenth of the minute: the app reports the stream.
        playAMinuteAndDragTo20s(context);
        TestSupport.waitFor(() -> TestSupport.list("listens").stream()
                .anyMatch(l -> l.get("user_id").getAsInt() == 1 && l.get("episode_id").getAsInt() == 11));
        assertTrue(TestSupport.list("streams").get(0).get("seconds").getAsInt() >= 6);

        Activity_ListeningHistory history = Robolectric.buildActivity(Activity_ListeningHistory.class).setup().get();
        RecyclerView list = history.findViewById(R.id.episode_list_recycle);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals("Soldering basics", ((TextView) list.getChildAt(0).findViewById(R.id.txt_episodeName)).getText().toString());
    }
}
