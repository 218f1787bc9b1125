/*
 * Drives the smart playlists screen as Asha, once on her own list and once on the ones she
 * follows. Each test builds ActivitySmartPlaylist through open, finds the list in that tab's
 * fragment and waits for rows by title. It then checks taps through the next started intent or,
 * after a confirm dialog, through the store and the list count.
 */
package com.zentalor.android.boards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.ActivitySmartPlaylist;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.Activity_EditSmartPlaylist;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: the smart playlists home, with mine (open, edit, delete) and those I follow (open, unfollow). */
@RunWith(RobolectricTestRunner.class)
public class SmartPlaylistsHomeTest {

    /**
     * Builds the screen from an explicit intent with no extras and runs setup, so its fragments
     * have views.
     */
    static ActivitySmartPlaylist open(Context context) {
        return Robolectric.buildActivity(ActivitySmartPlaylist.class, new Intent(context, ActivitySmartPlaylist.class)).setup().get();
    }

    @Test
    public void mySmartPlaylistsOpenEditAndDelete() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        ActivitySmartPlaylist screen = open(context);
        // This list belongs to SmartPlaylistFragment, though its id matches the one in the plain
        // playlists test.
        RecyclerView list = BoardsTestSupport.fragment(screen, SmartPlaylistFragment.class).getView().findViewById(R.id.recyclerView_myboards);
        // Asha's one smart playlist, "Tech weekly" (4).
        int row = BoardsTestSupport.waitForRow(list, "Tech weekly");
        // The count check shows that no other smart playlist of hers is listed.
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(list) == 1);

        BoardsTestSupport.row(list, row).findViewById(R.id.cardviewlayout).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_Playlist_SmartPlaylist_Details.class.getName(), details.getComponent().getClassName());
        assertEquals(4, details.getIntExtra("BOARD_ID", 0));
        assertEquals("N", details.getStringExtra("Y"));

        BoardsTestSupport.row(list, row).findViewById(R.id.imgB_ctaBoard).performClick();
        // Here the popup entry is chosen by a menu resource id, R.id.edit, and below by
        // R.id.delete.
        BoardsTestSupport.clickPopupItem(R.id.edit);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_EditSmartPlaylist.class.getName(), edit.getComponent().getClassName());
        // The edit screen gets board id 4 as the string "4", where the details screen got an int,
        // so a change on either side has to keep these types.
        assertEquals("4", edit.getStringExtra(AppState.playlistBoardIdExtra));
        assertEquals("Tech weekly", edit.getStringExtra(AppState.playlistBoardNameExtra));

        BoardsTestSupport.row(list, row).findViewById(R.id.imgB_ctaBoard).performClick();
        BoardsTestSupport.clickPopupItem(R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOkCancelOk).performClick();
        // The board record is awaited first, then the row; both have to be gone.
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.board(4) == null);
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(list) == 0);
    }

    @Test
    public void followedSmartPlaylistsOpenAndUnfollow() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        ActivitySmartPlaylist screen = open(context);
        // FollowBoardsFragment here is the class from the smart playlist package, not the plain
        // playlists one with the same name.
        RecyclerView list = BoardsTestSupport.fragment(screen, FollowBoardsFragment.class).getView().findViewById(R.id.recyclerView_followboards);
        // Asha follows Ben's "Late night laughs" (6).
        int row = BoardsTestSupport.waitForRow(list, "Late night laughs");
        // The followed row carries the owner's name, Ben Hart, as well as the title.
        assertTrue(BoardsTestSupport.text(BoardsTestSupport.row(list, row)).contains("Ben Hart"));

        BoardsTestSupport.row(list, row).findViewById(R.id.cardV_boards).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_Playlist_SmartPlaylist_Details.class.getName(), details.getComponent().getClassName());
        assertEquals(6, details.getIntExtra("BOARD_ID", 0));

        BoardsTestSupport.row(list, row).findViewById(R.id.imgB_actionBoard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOkCancelOk).performClick();
        // Waits on the stored follow before the list, so the test shows both the data and the row
        // are gone.
        BoardsTestSupport.waitFor(() -> !BoardsTestSupport.followsBoard(BoardsTestSupport.ASHA, 6));
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(list) == 0);
    }
}
