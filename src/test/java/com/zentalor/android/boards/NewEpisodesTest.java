/*
 * Adds a playlist follow and a show update to the seed's notifications, opens the new episodes
 * feed, and checks the row order and the group headers. A row's header is measured as the top
 * decoration height its layout manager reports: it is above zero when the row starts a group and
 * zero inside a group. The test then opens the show update's episode and waits for a
 * notification_reads record, which the screen writes when a notification is opened.
 */
package com.zentalor.android.boards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_NewEpisodes;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: the new episodes feed, grouped today, this week and earlier. */
@RunWith(RobolectricTestRunner.class)
public class NewEpisodesTest {

    /** The space the group headers take above the row (none inside a group). */
    private static int headerSpace(RecyclerView list, int position) {
        // getTopDecorationHeight returns the space the item decorations put above this row, which
        // is where the group headers are drawn.
        View row = BoardsTestSupport.row(list, position);
        return list.getLayoutManager().getTopDecorationHeight(row);
    }

    @Test
    public void groupsTheFeedAndOpensAnEpisode() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        // Besides the seed's (earlier: the newest episode of a playlist she follows, an episode of
        // her show, ...; a post like, which this feed leaves out): a playlist follow today and a new
        // episode this week.
        TestSupport.add("notifications", Json.obj("id", 201, "user_id", BoardsTestSupport.ASHA, "type", "Follow Board",
                "name", "Cara Diaz", "username", "cara", "user_photo", "images/user-cara.png",
                "display_text", "Cara Diaz followed Maker mornings", "board_id", 1, "board_name", "Maker mornings",
                "last_update", "2099-01-02", "time_status", 1));
        // The show update carries its episodes in episode_data as an array; this one episode has
        // id 12.
        JsonArray episode = new JsonArray();
        episode.add(Json.obj("episode_id", 12, "episode_name", "Reading a schematic", "display_text", "Reading a schematic",
                "episode_audio", "audio/tone.wav", "last_update", "2099-01-01"));
        // time_status 1 puts the follow in today and 2 puts this update in this week, which
        // matches the row order asserted below.
        TestSupport.add("notifications", Json.obj("id", 202, "user_id", BoardsTestSupport.ASHA, "type", "Show Update",
                "show_id", 1, "show_name", "Circuit Notes", "show_image", "images/show-circuit-notes.png", "episode_count", 1,
                "display_text", "Circuit Notes has a new episode", "last_update", "2099-01-01", "time_status", 2,
                "episode_data", episode));

        Activity_NewEpisodes screen = Robolectric.buildActivity(Activity_NewEpisodes.class,
                new Intent(context, Activity_NewEpisodes.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvNoti);
        // Waits for the last row, so all four rows are present before the positions are checked.
        BoardsTestSupport.waitForRow(list, "The salt road");
        // Rows run today, this week and then the two earlier ones; the post like from the seed is
        // not listed.
        assertTrue(BoardsTestSupport.text(BoardsTestSupport.row(list, 0)).contains("Cara Diaz followed Maker mornings"));
        assertTrue(BoardsTestSupport.text(BoardsTestSupport.row(list, 1)).contains("Reading a schematic"));
        assertTrue(BoardsTestSupport.text(BoardsTestSupport.row(list, 2)).contains("Opening night"));
        assertTrue(BoardsTestSupport.text(BoardsTestSupport.row(list, 3)).contains("The salt road"));
        // Today, this week and earlier each start with a header; the second earlier row has none.
        assertTrue(headerSpace(list, 0) > 0 && headerSpace(list, 1) > 0 && headerSpace(list, 2) > 0);
        // Row 3 is the second earlier row, so it has no header space.
        assertEquals(0, headerSpace(list, 3));

        // Clicking the show update's card opens its episode.
        BoardsTestSupport.row(list, 1).findViewById(R.id.cardviewlayout).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_EpisodeDetail.class.getName(), opened.getComponent().getClassName());
        // The episode id is passed as the string "12".
        assertEquals("12", opened.getStringExtra("episodeId"));
        // The notification is marked read, with id 202 recorded in notification_reads.
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.list("notification_reads").stream()
                .anyMatch(r -> r.get("notification_id").getAsInt() == 202));
    }
}
