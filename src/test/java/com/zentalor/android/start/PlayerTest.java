package com.zentalor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentalor.android.R;
import com.zentalor.android.ShadowPhoneAudioTrack;
import com.zentalor.android.ShadowSystemMediaSessions;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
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
        home = StartTestSupport.home(context, new Intent(context, Activity_Main.class));
        homeStopped = false;
        page = null;
        return playAgain(context, episodeId, name);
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
    public void playsAnEpisodeFromItsPage() {
        Activity_EpisodeDetail page = play(context, "11", "Soldering basics");
        assertTrue(Activity_Main.isPlaying);
        // The full player is open over the page.
        PlayerBottomSheet sheet = sheet(page);
        assertEquals("Soldering basics", ((TextView) sheet.getDialog().findViewById(R.id.txt_episode_title)).getText().toString());
        // The player keeps the episode's length, which it shows as the total time.
        assertEquals("00:00:01", new EpisodeSession(context).getEpisode().get("duration"));
        View player = sheet.getDialog().findViewById(R.id.imgB_play_control);

        // Pause and play again from the full player.
        player.performClick();
        TestSupport.waitFor(() -> state() == PlaybackStateCompat.STATE_PAUSED);
        player.performClick();
        TestSupport.waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING);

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
}
