/*
 * Covers the add-to-playlist screen from its two callers: an episode row offers ordinary
 * playlists, a show page offers only smart ones, and a new playlist made from the show page
 * already holds that show. Each test signs in the seeded user Asha through BoardsTestSupport,
 * waits for the list to load from the server, ticks rows and submits, then reads the playlist back
 * from the backend state. Results are checked as the exact id lists stored, so both the added id
 * and the order it lands in are covered.
 */
package com.zentalor.android.boards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.boards.Activity_CreatePlaylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 4: add an episode to playlists or a show to smart playlists, or create a new one there. */
@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistTest {

    /** The screen as a show page (caller "fromShow", showID) or an episode row ("fromEpisode", episodeID) starts it. */
    static ActivityAddToPlaylist open(Context context, String caller, String key, int id) {
        // The caller extra decides which kind of playlist is listed and the key names where the id
        // is read from, so the pair must match.
        Intent intent = new Intent(context, ActivityAddToPlaylist.class);
        intent.putExtra("caller", caller);
        intent.putExtra(key, id);
        return Robolectric.buildActivity(ActivityAddToPlaylist.class, intent).setup().get();
    }

    @Test
    public void addsAnEpisodeToTheTickedPlaylist() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        ActivityAddToPlaylist screen = open(context, "fromEpisode", "episodeID", 21);
        RecyclerView list = screen.findViewById(R.id.add_to_playlist_recycler_view);
        // Her "Maker mornings" and the shared "Ben and friends" she contributes to.
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(list) == 2);

        // The row is found by its title, not a fixed position, and its select image is what ticks
        // it.
        BoardsTestSupport.row(list, BoardsTestSupport.position(list, "Maker mornings")).findViewById(R.id.imgV_selectplaylist).performClick();
        screen.findViewById(R.id.btn_submit).performClick();
        // The screen closes only after the server replies, so finishing marks the add as done.
        BoardsTestSupport.waitFor(screen::isFinishing);
        // Playlist 1 held episodes 11 and 12; 21 is appended after them.
        assertEquals(List.of(11, 12, 21), BoardsTestSupport.ints(BoardsTestSupport.board(1), "episode_ids"));
        assertEquals("Episode added to the selected playlist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsAShowToTheTickedSmartPlaylist() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        // Show 2 from a show page lists smart playlists only.
        ActivityAddToPlaylist screen = open(context, "fromShow", "showID", 2);
        RecyclerView list = screen.findViewById(R.id.add_to_playlist_recycler_view);
        // Only her own smart playlist, "Tech weekly".
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(list) == 1);
        assertTrue(BoardsTestSupport.text(BoardsTestSupport.row(list, 0)).contains("Tech weekly"));

        BoardsTestSupport.row(list, 0).findViewById(R.id.imgV_selectplaylist).performClick();
        screen.findViewById(R.id.btn_submit).performClick();
        BoardsTestSupport.waitFor(screen::isFinishing);
        // Smart playlist 4 held show 1; show 2 follows it.
        assertEquals(List.of(1, 2), BoardsTestSupport.ints(BoardsTestSupport.board(4), "show_ids"));
    }

    @Test
    public void nothingTickedSendsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        ActivityAddToPlaylist screen = open(context, "fromEpisode", "episodeID", 21);
        RecyclerView list = screen.findViewById(R.id.add_to_playlist_recycler_view);
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(list) == 2);

        // With no row ticked the screen refuses at once, shows a toast and stays open, so no wait
        // is needed.
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Select atleast one playlist", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aNewSmartPlaylistMadeThereHoldsTheShow() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        ActivityAddToPlaylist screen = open(context, "fromShow", "showID", 2);
        // The add image starts the create screen; building it from that exact intent keeps the
        // extras that tie the new playlist to show 2.
        screen.findViewById(R.id.img_addPlaylist).performClick();
        Activity_CreatePlaylist create = Robolectric.buildActivity(Activity_CreatePlaylist.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();

        ((EditText) create.findViewById(R.id.et_playlist_name)).setText("Old roads only");
        create.findViewById(R.id.btn_submit).performClick();
        BoardsTestSupport.waitFor(create::isFinishing);
        // The new playlist has no known id, so it is looked up by its name.
        JsonObject board = CreateAndEditPlaylistTest.boardNamed("Old roads only");
        // Made from a show page, the playlist is smart and holds only show 2.
        assertTrue(board.get("smart").getAsBoolean());
        assertEquals(List.of(2), BoardsTestSupport.ints(board, "show_ids"));
    }
}
