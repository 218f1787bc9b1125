/*
 * Covers creating a plain playlist, rejecting a nameless one, creating a smart playlist with
 * shows, and editing a playlist from its row menu. Each flow starts from a home screen and follows
 * the intent that screen queues into the next activity. The form is filled by setting the EditText
 * and switch widgets directly, and the stored board is then checked through boardNamed or
 * BoardsTestSupport.board. For the smart playlist, the create screen opens a show picker for a
 * result. The test builds that picker itself and then feeds the picker's result back to the create
 * screen by hand.
 */
package com.zentalor.android.boards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.Activity_CreatePlaylist;
import com.zentalor.android.bottom_navigation.boards.Activity_EditPlaylist;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.ActivitySmartPlaylist;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.AddShowsToSmartPlaylistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 3: create a playlist or a smart playlist, and edit a playlist. */
@RunWith(RobolectricTestRunner.class)
public class CreateAndEditPlaylistTest {

    /**
     * Returns the first stored board with exactly this name, or null if there is none. The callers
     * call get() on the result right away, so a missing board fails the test with a
     * NullPointerException.
     */
    static JsonObject boardNamed(String name) {
        return BoardsTestSupport.list("boards").stream().filter(b -> b.get("name").getAsString().equals(name)).findFirst().orElse(null);
    }

    @Test
    public void createsASharedPlaylistFromThePlaylistsHome() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        // Opens the playlists home through the helper in PlaylistsHomeTest.
        Activity_Playlist home = PlaylistsHomeTest.open(context);
        home.findViewById(R.id.img_add_board).performClick();
        // The create screen is built from the intent the home's add button queued, so it gets the
        // same extras the app would pass.
        Activity_CreatePlaylist create = Robolectric.buildActivity(Activity_CreatePlaylist.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        ((EditText) create.findViewById(R.id.et_playlist_name)).setText("Night drives");
        ((EditText) create.findViewById(R.id.et_comment)).setText("For the long road");
        ((CompoundButton) create.findViewById(R.id.switch_shared_playlist)).setChecked(true);
        // Submitting with a name set sends the create, and the screen finishes once the create is
        // done.
        create.findViewById(R.id.btn_submit).performClick();
        BoardsTestSupport.waitFor(create::isFinishing);
        JsonObject board = boardNamed("Night drives");
        // The new board belongs to the signed-in user.
        assertEquals(BoardsTestSupport.ASHA, board.get("user_id").getAsInt());
        assertEquals("For the long road", board.get("description").getAsString());
        // Switching shared on is stored as shared "Y" together with private "0".
        assertEquals("Y", board.get("shared").getAsString());
        assertEquals("0", board.get("private").getAsString());
        // A plain playlist is stored with smart false.
        assertTrue(!board.get("smart").getAsBoolean());
    }

    @Test
    public void aPlaylistWithoutANameIsNotSent() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        Activity_Playlist home = PlaylistsHomeTest.open(context);
        home.findViewById(R.id.img_add_board).performClick();
        Activity_CreatePlaylist create = Robolectric.buildActivity(Activity_CreatePlaylist.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The board count is taken before the submit, so the check below can prove that nothing
        // was created.
        int boards = BoardsTestSupport.list("boards").size();

        create.findViewById(R.id.btn_submit).performClick();
        // With the name left empty, the screen shows the valEnterPlaylistName toast and stays
        // open.
        assertEquals(context.getString(R.string.valEnterPlaylistName), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // The count is unchanged, so no board was sent.
        assertEquals(boards, BoardsTestSupport.list("boards").size());
    }

    @Test
    public void createsASmartPlaylistWithTheShowsPicked() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        // The smart playlists home has its own add button, and it leads to the same create screen.
        ActivitySmartPlaylist home = Robolectric.buildActivity(ActivitySmartPlaylist.class,
                new Intent(context, ActivitySmartPlaylist.class)).setup().get();
        home.findViewById(R.id.img_add_board).performClick();
        Activity_CreatePlaylist create = Robolectric.buildActivity(Activity_CreatePlaylist.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        ((EditText) create.findViewById(R.id.et_playlist_name)).setText("Roads daily");
        ((CompoundButton) create.findViewById(R.id.switch_private)).setChecked(true);
        create.findViewById(R.id.btn_submit).performClick();
        // For a smart playlist, submit starts the show picker for a result instead of finishing.
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(AddShowsToSmartPlaylistActivity.class.getName(), pick.intent.getComponent().getClassName());
        AddShowsToSmartPlaylistActivity shows = Robolectric.buildActivity(AddShowsToSmartPlaylistActivity.class, pick.intent).setup().get();
        RecyclerView list = shows.findViewById(R.id.recyclerView_myshows);
        // Asha's one show, "Old Roads" (2).
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(list) == 1);
        // Tapping the follow-board icon on the only row picks that show for the new playlist.
        BoardsTestSupport.row(list, 0).findViewById(R.id.imgB_followBoard).performClick();
        shows.findViewById(R.id.submitButton).performClick();
        // The picker finishes after it saves, so by now the board exists with its shows.
        BoardsTestSupport.waitFor(shows::isFinishing);

        JsonObject board = boardNamed("Roads daily");
        assertTrue(board.get("smart").getAsBoolean());
        // Switching private on is stored as private "1".
        assertEquals("1", board.get("private").getAsString());
        // show_ids holds exactly the one show picked, id 2.
        assertEquals(java.util.List.of(2), BoardsTestSupport.ints(board, "show_ids"));
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are handed to the create screen here; after that, the create screen finishes.
        shadowOf(create).receiveResult(pick.intent, shadowOf(shows).getResultCode(), shadowOf(shows).getResultIntent());
        assertTrue(create.isFinishing());
    }

    @Test
    public void editsAPlaylistFromItsMenu() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        Activity_Playlist home = PlaylistsHomeTest.open(context);
        RecyclerView list = BoardsTestSupport.fragment(home, MyBoardsFragment.class).getView().findViewById(R.id.recyclerView_myboards);
        // The signed-in user owns two playlists, and the list is only used once both rows have
        // loaded.
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(list) == 2);
        // Finds the row by its text, then opens that row's menu.
        BoardsTestSupport.row(list, BoardsTestSupport.position(list, "Maker mornings")).findViewById(R.id.imgB_ctaBoard).performClick();
        // Popup item 1 is the one that starts Activity_EditPlaylist.
        BoardsTestSupport.clickPopupItem(1);
        Intent start = shadowOf(home).getNextStartedActivity();
        Activity_EditPlaylist edit = Robolectric.buildActivity(Activity_EditPlaylist.class, start).setup().get();
        // The edit form opens filled with the current name.
        assertEquals("Maker mornings", ((EditText) edit.findViewById(R.id.et_playlist_name)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_playlist_name)).setText("Maker evenings");
        ((CompoundButton) edit.findViewById(R.id.switch_private)).setChecked(true);
        edit.findViewById(R.id.btn_submit).performClick();
        BoardsTestSupport.waitFor(edit::isFinishing);
        JsonObject board = BoardsTestSupport.board(1);
        assertEquals("Maker evenings", board.get("name").getAsString());
        assertEquals("1", board.get("private").getAsString());
        // After saving, the editor returns result code 10 with BOARD_IS_PRIVATE "Y", matching the
        // private switch set above.
        assertEquals(10, shadowOf(edit).getResultCode());
        assertEquals("Y", shadowOf(edit).getResultIntent().getStringExtra("BOARD_IS_PRIVATE"));
        // The edit intent carried board id 1, which is the board read back above.
        assertEquals(1, start.getIntExtra(AppState.playlistBoardIdExtra, 0));
    }
}
