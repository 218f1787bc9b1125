package com.zentalor.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.myprofile.Activity_ListeningHistory;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 4: my listening history: the list, playing an entry and clearing it. */
@RunWith(RobolectricTestRunner.class)
public class ListeningHistoryTest {

    @Test
    public void listsTheListenedEpisodesPlaysOneAndClearsThem() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "asha");
        ProfileTestSupport.add("listens", Json.obj("user_id", ProfileTestSupport.ASHA, "episode_id", 11));
        ProfileTestSupport.add("listens", Json.obj("user_id", ProfileTestSupport.ASHA, "episode_id", 12));

        Activity_ListeningHistory screen = Robolectric.buildActivity(Activity_ListeningHistory.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.episode_list_recycle);
        ProfileTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View newest = ProfileTestSupport.row(list, 0);
        assertTrue(ProfileTestSupport.text(newest).contains("Reading a schematic"));
        assertTrue(ProfileTestSupport.text(newest).contains("Circuit Notes"));

        newest.findViewById(R.id.cardV_episode).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Premium_EpisodeDetailsActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(12, play.getIntExtra("episodeId", 0));

        screen.findViewById(R.id.txt_clear_episode).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProfileTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(ProfileTestSupport.list("listens").stream().noneMatch(l -> l.get("user_id").getAsInt() == ProfileTestSupport.ASHA));
    }
}
