/*
 * Exercises the single-screen board page: following another user's board and its owner, renaming,
 * making private and deleting one's own board, removing an episode, and opening with no network.
 * Each test signs in Asha, opens the page by board id and waits for the server's details or rows
 * to appear before acting, because the page fills itself through main-looper callbacks. Popup
 * menus and confirmation dialogs are driven through BoardsTestSupport and Robolectric's dialog
 * shadow, and every outcome is checked in the backend's state.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.Activity_NewBoardDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 6: the one-screen board page: follow, rename, private toggle, delete, episodes. */
@RunWith(RobolectricTestRunner.class)
public class BoardPageTest {

    /** The page as the trending and recommended boards lists start it. */
    static Activity_NewBoardDetail open(Context context, int boardId) {
        // The page is opened with "ismyboard" false even for Asha's own board 1; the rename and
        // delete test still gets those menu items, so they don't come from this flag.
        Intent intent = new Intent(context, Activity_NewBoardDetail.class);
        intent.putExtra("ismyboard", false);
        intent.putExtra("BOARD_ID", boardId);
        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
        return Robolectric.buildActivity(Activity_NewBoardDetail.class, intent).setup().get();
    }

    @Test
    public void followsSomeonesBoardAndItsOwnerAndListsItsEpisodes() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        Activity_NewBoardDetail screen = open(context, 2);
        TextView name = screen.findViewById(R.id.txt_boardName);
        // The board name shows once the server's details have arrived; acting before that would
        // find nothing to follow.
        BoardsTestSupport.waitFor(() -> "Road stories".contentEquals(name.getText()));
        RecyclerView episodes = screen.findViewById(R.id.recyclerView_boardsEpisodes);
        BoardsTestSupport.waitForRow(episodes, "Old Roads");

        screen.findViewById(R.id.btn_follow).performClick();
        // Following the board adds a board_follows row for Asha and board 2.
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.followsBoard(BoardsTestSupport.ASHA, 2));
        // The owner of board 2 is Ben, so following the user adds a follows row from Asha to Ben.
        screen.findViewById(R.id.imgB_followUser).performClick();
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.list("follows").stream()
                .anyMatch(f -> f.get("follower_id").getAsInt() == BoardsTestSupport.ASHA && f.get("user_id").getAsInt() == BoardsTestSupport.BEN));
    }

    @Test
    public void renamesMakesPrivateAndDeletesMyBoard() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        Activity_NewBoardDetail screen = open(context, 1);
        TextView name = screen.findViewById(R.id.txt_boardName);
        BoardsTestSupport.waitFor(() -> "Maker mornings".contentEquals(name.getText()));

        screen.findViewById(R.id.imgB_moreOptions).performClick();
        BoardsTestSupport.clickPopupItem(R.id.edit);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etAddNewBoard)).setText("Maker nights");
        ((SwitchCompat) rename.findViewById(R.id.scBoardType)).setChecked(true);
        rename.findViewById(R.id.tvDialogOkCancelOk).performClick();
        BoardsTestSupport.waitFor(() -> "Maker nights".contentEquals(name.getText()));
        JsonObject board = BoardsTestSupport.board(1);
        // The private flag is stored as the string "1", not a boolean.
        assertEquals("1", board.get("private").getAsString());

        screen.findViewById(R.id.imgB_moreOptions).performClick();
        BoardsTestSupport.clickPopupItem(R.id.delete);
        // Delete asks for confirmation; only the dialog's OK sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOkCancelOk).performClick();
        BoardsTestSupport.waitFor(screen::isFinishing);
        // After deletion the board is gone, so board(1) returns null.
        assertNull(BoardsTestSupport.board(1));
    }

    @Test
    public void removesAnEpisodeFromMyBoard() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        Activity_NewBoardDetail screen = open(context, 1);
        RecyclerView episodes = screen.findViewById(R.id.recyclerView_boardsEpisodes);
        int row = BoardsTestSupport.waitForRow(episodes, "Circuit Notes");

        BoardsTestSupport.row(episodes, row).findViewById(R.id.imgB_ctaEpisode).performClick();
        // The episode's menu must offer item 7 before it is picked.
        assertTrue(BoardsTestSupport.popupItems().contains(7));
        BoardsTestSupport.clickPopupItem(7);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOkCancelOk).performClick();
        // Board 1 held two episodes, so a size of one marks the removal as done.
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.ints(BoardsTestSupport.board(1), "episode_ids").size() == 1);
        List<Integer> left = BoardsTestSupport.ints(BoardsTestSupport.board(1), "episode_ids");
        // The row removed is the newest one added (12), listed first.
        assertEquals(List.of(11), left);
    }

    @Test
    public void offlineBoardPageIsNotLeftBehindTheSpinnerAndFollowDoesNotCrash() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        // The phone has no network when the page opens.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every known network is marked disconnected and the active one cleared, so the page sees
        // no connection at all.
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity_NewBoardDetail screen = open(context, 2);
        // A condition that is already true just lets queued main-looper work run before the
        // checks.
        BoardsTestSupport.waitFor(() -> true);
        // A dialog was shown while loading; it must not stay up once the page finds no network.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The follow button is still there; a tap does nothing without the board's details.
        screen.findViewById(R.id.btn_follow).performClick();
        // Gives any work queued by the tap a chance to run before the check.
        BoardsTestSupport.waitFor(() -> true);
        // No board_follows row appears for the tap made without details.
        assertFalse(BoardsTestSupport.followsBoard(BoardsTestSupport.ASHA, 2));
    }
}
