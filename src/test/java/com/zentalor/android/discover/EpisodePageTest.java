/*
 * Tests the episode detail screen started with the extras the lists pass, with the episode id
 * given as text. The first test waits for the loaded name of episode "11" and checks its show name
 * and its listener count. The second opens premium episode "31" and waits until its price is
 * shown. It then broadcasts a finished download of a different episode, runs the main looper, and
 * checks that the price button still shows the price and did not change to "Play".
 */
package com.zentalor.android.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the episode page shows the episode the episode call returns, and who listened. */
@RunWith(RobolectricTestRunner.class)
public class EpisodePageTest {

    @Test
    public void showsDetailsAndListeners() {
        Context context = RuntimeEnvironment.getApplication();
        DiscoverTestSupport.signIn(context, "asha");
        // The lists start the page with the episode id as text.
        Intent intent = new Intent(context, Activity_EpisodeDetail.class);
        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
        // The id is passed as the string "11", not as a number.
        intent.putExtra("episodeId", "11");
        intent.putExtra("calledByComment", false);
        Activity_EpisodeDetail page = Robolectric.buildActivity(Activity_EpisodeDetail.class, intent).setup().get();

        TextView name = page.findViewById(R.id.txt_episodeName);
        TextView series = page.findViewById(R.id.txt_series_name);
        // The details arrive from an asynchronous call, so the name is polled and the show name is
        // checked only once it has appeared.
        DiscoverTestSupport.waitFor(() -> "Soldering basics".equals(name.getText().toString()));
        assertEquals("Circuit Notes", series.getText().toString());
        // Ben and Cara have listened to episode 11 in the seeded data.
        TextView listeners = page.findViewById(R.id.txt_subscribers);
        // Only the start of the text is checked, so whatever follows the count does not matter.
        DiscoverTestSupport.waitFor(() -> listeners.getText().toString().startsWith("2 listeners"));
    }

    @Test
    public void anotherEpisodesDownloadLeavesThePriceOfAPremiumEpisode() {
        Context context = RuntimeEnvironment.getApplication();
        DiscoverTestSupport.signIn(context, "asha");
        Intent intent = new Intent(context, Activity_EpisodeDetail.class);
        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
        intent.putExtra("episodeId", "31");
        intent.putExtra("calledByComment", false);
        Activity_EpisodeDetail page = Robolectric.buildActivity(Activity_EpisodeDetail.class, intent).setup().get();
        TextView price = page.findViewById(R.id.btn_price);
        // Only the end of the price text is checked.
        DiscoverTestSupport.waitFor(() -> price.getText().toString().endsWith("1.99"));

        // The download service announces a finished download of episode 11, not of this one.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("download_events")
                .putExtra("episode_id", 11).putExtra("status", "complete"));
        // LocalBroadcastManager hands the broadcast to its receivers through the main looper, so
        // the looper is idled before the assertions to make the receiver run.
        shadowOf(Looper.getMainLooper()).idle();

        // A download of another episode must not switch this episode's button to play.
        assertNotEquals("Play", price.getText().toString());
        assertTrue(price.getText().toString().endsWith("1.99"));
    }
}
