/*
 * Robolectric tests of the show detail page opened from Discover. They cover subscribing with one
 * tap, unsubscribing only after a confirm dialog, and starting an episode download. Each test
 * signs in, opens the page for a show id, and waits for the asynchronously loaded title, button
 * label or episode list before acting. Subscription state is checked both in the stored records,
 * through subscribed(userId, showId), and in the button's text.
 */
package com.zentalor.android.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the show page, with subscribe and unsubscribe for a free show. */
@RunWith(RobolectricTestRunner.class)
public class ShowPageTest {

    /**
     * setup() takes the activity to the resumed, visible state before the test reads its views.
     */
    private Activity_ShowsDetail open(Context context, int showId) {
        // The discover lists start the page with the show id as text.
        Intent intent = new Intent(context, Activity_ShowsDetail.class);
        intent.putExtra("show_id", String.valueOf(showId));
        // Marks the page as opened from the discover lists, matching what those lists send.
        intent.putExtra("from", "discover");
        return Robolectric.buildActivity(Activity_ShowsDetail.class, intent).setup().get();
    }

    @Test
    public void subscribesToAFreeShow() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject cara = DiscoverTestSupport.signIn(context, "cara");
        // The signed-in user's id, taken from the sign-in response, is used to query the stored
        // subscriptions.
        int me = cara.get("id").getAsInt();
        Activity_ShowsDetail page = open(context, 1);
        TextView title = page.findViewById(R.id.txt_seriesName);
        Button subscribe = page.findViewById(R.id.btn_price);
        DiscoverTestSupport.waitFor(() -> "Circuit Notes".equals(title.getText().toString()));
        // The page starts unsubscribed for this user, so the button offers to subscribe.
        assertEquals("Subscribe", subscribe.getText().toString());

        subscribe.performClick();
        // Waits first for the stored subscription, then for the label, because the label changes
        // only after the request succeeds.
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.subscribed(me, 1));
        // Case is ignored here, while the unsubscribe test matches the exact casing of the label
        // the page shows on load.
        DiscoverTestSupport.waitFor(() -> "Unsubscribe".equalsIgnoreCase(subscribe.getText().toString()));
    }

    @Test
    public void unsubscribesAfterConfirming() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject asha = DiscoverTestSupport.signIn(context, "asha");
        int me = asha.get("id").getAsInt();
        // Asha is subscribed to Old Roads in the seeded data.
        Activity_ShowsDetail page = open(context, 2);
        Button subscribe = page.findViewById(R.id.btn_price);
        DiscoverTestSupport.waitFor(() -> "UnSubscribe".equals(subscribe.getText().toString()));

        subscribe.performClick();
        // Nothing changes until the dialog is confirmed.
        assertTrue(DiscoverTestSupport.subscribed(me, 2));
        // getLatestDialog returns the most recently shown dialog, which is the confirmation opened
        // by the click.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Taps the dialog's OK view, which starts the unsubscribe.
        dialog.findViewById(R.id.tvDialogOkCancelOk).performClick();
        DiscoverTestSupport.waitFor(() -> !DiscoverTestSupport.subscribed(me, 2));
        DiscoverTestSupport.waitFor(() -> "Subscribe".equals(subscribe.getText().toString()));
        // Rechecks the stored state after the label changed, so the two stay in agreement.
        assertFalse(DiscoverTestSupport.subscribed(me, 2));
    }

    @Test
    public void downloadsAnEpisodeOfAFreeShow() {
        Context context = RuntimeEnvironment.getApplication();
        DiscoverTestSupport.signIn(context, "asha");
        // A phone on Android 13 or later (the tests' SDK), where the storage permissions are never
        // granted; the download goes to the app's own files.
        Activity_ShowsDetail page = open(context, 1);
        RecyclerView episodes = page.findViewById(R.id.rv_episodes);
        // Episodes load asynchronously, so the test waits for at least one row before tapping.
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.count(episodes) > 0);

        DiscoverTestSupport.item(episodes, 0).findViewById(R.id.btn_download).performClick();
        try {
            // getNextStartedService takes the next service intent from Robolectric's queue of
            // started services.
            Intent started = shadowOf((Application) context).getNextStartedService();
            // The null check comes first, so a download that never started fails this assertion
            // instead of throwing.
            assertTrue(started != null && DownloadService.class.getName().equals(started.getComponent().getClassName()));
            // The queue is a static field on the service class, so the single tap must add exactly
            // one entry.
            assertEquals(1, DownloadService.downloadQueue.size());
        } finally {
            // Cleared in finally, because the static queue would otherwise keep this entry for
            // later tests that use the class.
            DownloadService.downloadQueue.clear();
        }
    }
}
