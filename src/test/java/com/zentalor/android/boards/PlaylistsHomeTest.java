/*
 * Drives the playlists screen under Robolectric as Ben and as Asha, and checks it against stored
 * test data. Each test signs a user in and builds Activity_Playlist through open. It then finds
 * the list inside MyBoardsFragment or FollowBoardsFragment and polls with waitFor until rows
 * arrive before tapping. Taps that leave the screen are checked through the next started intent
 * and its extras. Taps that change data are confirmed on the latest dialog, then checked in both
 * the list count and the store that BoardsTestSupport reads.
 */
package com.zentalor.android.boards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.bottom_navigation.boards.Activity_EditPlaylist;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_EditContributor;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 2: the playlists home, with my playlists (open, edit, contributors, delete) and those I follow. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsHomeTest {

    /**
     * Builds the screen from an explicit intent with no extras; setup() takes it through create,
     * start and resume and makes it visible, so its fragments have views by the time a test reads
     * them.
     */
    static Activity_Playlist open(Context context) {
        return Robolectric.buildActivity(Activity_Playlist.class, new Intent(context, Activity_Playlist.class)).setup().get();
    }

    /**
     * Taps the row's overflow button, then picks the popup entry; item goes to clickPopupItem
     * unchanged, so callers pass it in whatever form that helper takes.
     */
    private static void menu(RecyclerView list, int row, int item) {
        BoardsTestSupport.row(list, row).findViewById(R.id.imgB_ctaBoard).performClick();
        BoardsTestSupport.clickPopupItem(item);
    }

    @Test
    public void myPlaylistsOpenEditContributorsAndDelete() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "ben");
        Activity_Playlist screen = open(context);
        // getView would be null before the fragment's view is created, which is why this only runs
        // after open has run setup.
        RecyclerView list = BoardsTestSupport.fragment(screen, MyBoardsFragment.class).getView().findViewById(R.id.recyclerView_myboards);
        // Ben owns "Road stories", the shared "Ben and friends" and the private "Ben's drafts".
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(list) == 3);

        // Rows are found by title rather than a fixed index, so the order the screen sorts them in
        // does not matter.
        BoardsTestSupport.row(list, BoardsTestSupport.position(list, "Road stories")).findViewById(R.id.cardviewlayout).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_Playlist_Playlist_Details.class.getName(), details.getComponent().getClassName());
        // With a default of 0, a missing board id fails the assertion rather than throwing; "Road
        // stories" is board 2 in the test data.
        assertEquals(2, details.getIntExtra(AppState.playlistBoardIdExtra, 0));

        menu(list, BoardsTestSupport.position(list, "Ben and friends"), 1);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_EditPlaylist.class.getName(), edit.getComponent().getClassName());
        // The edit screen is told the board is shared with the string "Y", not a boolean.
        assertEquals("Y", edit.getStringExtra(AppState.playlistBoardSharedExtra));
        menu(list, BoardsTestSupport.position(list, "Ben and friends"), 2);
        Intent contributors = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_EditContributor.class.getName(), contributors.getComponent().getClassName());
        // Board 5, "Ben and friends", is the same board Asha follows in the next two tests.
        assertEquals(5, contributors.getIntExtra(AppState.playlistBoardIdExtra, 0));

        // Finds "Ben's drafts" from part of its title.
        menu(list, BoardsTestSupport.position(list, "drafts"), 3);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvDialogOkCancelOk).performClick();
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(list) == 2);
        // Beyond the count dropping from 3 to 2, board() no longer finds the drafts board, id 7.
        assertNull(BoardsTestSupport.board(7));
    }

    @Test
    public void followedPlaylistsOpenAndUnfollow() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        Activity_Playlist screen = open(context);
        RecyclerView list = BoardsTestSupport.fragment(screen, FollowBoardsFragment.class).getView().findViewById(R.id.recyclerView_followboards);
        // Asha follows Ben's "Ben and friends" (her smart follow is listed elsewhere).
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(list) == 1);
        // The row's text is gathered into one string so the title and the owner's name are checked
        // together; it is also the assertion message, so a failure shows what the row said.
        String row = BoardsTestSupport.text(BoardsTestSupport.row(list, 0));
        assertTrue(row, row.contains("Ben and friends") && row.contains("Ben Hart"));

        // Followed rows use a different card id than the rows of the user's own playlists.
        BoardsTestSupport.row(list, 0).findViewById(R.id.cardV_boards).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_Playlist_Playlist_Details.class.getName(), details.getComponent().getClassName());
        assertEquals(5, details.getIntExtra(AppState.playlistBoardIdExtra, 0));

        BoardsTestSupport.row(list, 0).findViewById(R.id.imgB_actionBoard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOkCancelOk).performClick();
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(list) == 0);
        // The follow record for Asha and board 5 has to be gone from the store, not just the row
        // from the list.
        assertFalse(BoardsTestSupport.followsBoard(BoardsTestSupport.ASHA, 5));
    }

    @Test
    public void unfollowingAfterTheDelayedPageLeavesNoLoadingRow() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        Activity_Playlist screen = open(context);
        RecyclerView list = BoardsTestSupport.fragment(screen, FollowBoardsFragment.class).getView().findViewById(R.id.recyclerView_followboards);
        // Waits for the first page first, so the delayed page task is already posted when the
        // clock moves.
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(list) == 1);
        // The page task the first page posts, three seconds on: there is no second page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        BoardsTestSupport.row(list, 0).findViewById(R.id.imgB_actionBoard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOkCancelOk).performClick();
        // Waits on the stored follow rather than the list, so the count below is read after the
        // data has changed.
        BoardsTestSupport.waitFor(() -> !BoardsTestSupport.followsBoard(BoardsTestSupport.ASHA, 5));
        TestSupport.finishCalls();
        // The list is empty: no loading row is left spinning under it.
        assertEquals(0, BoardsTestSupport.count(list));
    }
}
