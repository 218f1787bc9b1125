/*
 * Robolectric test of the listening history screen. It records two listens for the signed-in user,
 * opens the screen, and checks that the newest entry comes first with its title, show and
 * formatted duration. That entry is then queued from its popup menu, and both the local
 * DatabaseHelper queue and the Firestore queue document are checked. Tapping the entry must start
 * the episode page with its id, and clearing the history through a confirmation dialog must empty
 * the list and the backend's listens.
 */
package com.zentalor.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.myprofile.Activity_ListeningHistory;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 4: my listening history: the list with its durations, queueing and playing an entry, clearing it. */
@RunWith(RobolectricTestRunner.class)
public class ListeningHistoryTest {

    /** The queue that the app keeps for Asha in its cloud store. */
    private static String queueSequence() {
        // getResult() is read straight from the Task, which throws IllegalStateException if the
        // query has not completed.
        for (QueryDocumentSnapshot document : FirebaseFirestore.getInstance().collection("prod_1").get().getResult()) {
            if (document.getId().equals("queue")) {
                // If the queue document has no sequence field, String.valueOf yields "null".
                return String.valueOf(document.getData().get("sequence"));
            }
        }
        // With no document named queue the result is "", which never equals "12,", so the wait
        // below keeps going.
        return "";
    }

    @Test
    public void listsTheListenedEpisodesPlaysOneAndClearsThem() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "asha");
        // Episode 11 is listened to before episode 12, and the newest is listed first, so row 0 is
        // episode 12, as the play intent later shows.
        TestSupport.add("listens", Json.obj("user_id", ProfileTestSupport.ASHA, "episode_id", 11));
        TestSupport.add("listens", Json.obj("user_id", ProfileTestSupport.ASHA, "episode_id", 12));

        Activity_ListeningHistory screen = Robolectric.buildActivity(Activity_ListeningHistory.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.episode_list_recycle);
        ProfileTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View newest = ProfileTestSupport.row(list, 0);
        assertTrue(ProfileTestSupport.text(newest).contains("Reading a schematic"));
        assertTrue(ProfileTestSupport.text(newest).contains("Circuit Notes"));
        // The duration is shown as two-digit hours, minutes and seconds, and this episode lasts
        // one second.
        assertEquals("00:00:01", ((TextView) newest.findViewById(R.id.txt_episode_duration)).getText().toString());

        newest.findViewById(R.id.imgB_ctaEpisode).performClick();
        TestSupport.clickPopupItem(context.getString(R.string.menuItemAddToQueue));
        // Both stores must agree: one local queue row for episode 12, and a cloud sequence of
        // "12," with a trailing comma.
        ProfileTestSupport.waitFor(() -> new DatabaseHelper(context).getQueueEpisodesByEpisodeId(12).size() == 1
                && queueSequence().equals("12,"));

        newest.findViewById(R.id.cardV_episode).performClick();
        // Tapping the card starts the premium episode details page with episodeId set to the
        // entry's id.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Premium_EpisodeDetailsActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(12, play.getIntExtra("episodeId", 0));

        screen.findViewById(R.id.txt_clear_episode).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProfileTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Only ASHA's listens must be gone from the backend; listens of other users may remain.
        assertTrue(ProfileTestSupport.list("listens").stream().noneMatch(l -> l.get("user_id").getAsInt() == ProfileTestSupport.ASHA));
    }
}
