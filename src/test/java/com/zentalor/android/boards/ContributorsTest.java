/*
 * Drives the contributor screens of a shared playlist against the in-process backend and checks
 * the stored board after each step. The first test signs in, removes the playlist's only
 * contributor from the edit list, then opens the picker from the plus button and adds a follower
 * of the signed-in user. The second test first changes the stored board 7 to public and shared,
 * then adds a follower of that playlist through the picker's followers tab. Both tests read
 * results back from the backend's "boards" records rather than from the views.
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
import com.zentalor.android.TestSupport;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_EditContributor;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Contributor.Activity_Contributor;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Contributor.ContributorFollowersFragment;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Contributor.ContributorFragment;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 7: the contributors of a shared playlist: list and remove; add from my or the playlist's followers. */
@RunWith(RobolectricTestRunner.class)
public class ContributorsTest {

    /** The list as the playlists home's menu starts it for Ben's shared "Ben and friends" (5). */
    private static ActivityController<Activity_EditContributor> openContributors(Context context) {
        // The picker and list screens read the board id from the playlistBoardIdExtra extra, so
        // this intent carries the same extra.
        Intent intent = new Intent(context, Activity_EditContributor.class);
        intent.putExtra(AppState.playlistBoardIdExtra, 5);
        // setup() runs the activity through create, start and resume, so the list has started
        // loading by the time the controller is returned.
        return Robolectric.buildActivity(Activity_EditContributor.class, intent).setup();
    }

    /**
     * Reads board 5 fresh from the backend on each call, so the polling lambdas below see the
     * latest contributor_ids.
     */
    private static List<Integer> contributors() {
        return BoardsTestSupport.ints(BoardsTestSupport.board(5), "contributor_ids");
    }

    @Test
    public void removesAContributorAndAddsOneOfMyFollowers() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "ben");
        // Cara follows Ben.
        TestSupport.add("follows", Json.obj("follower_id", 3, "user_id", BoardsTestSupport.BEN));
        ActivityController<Activity_EditContributor> controller = openContributors(context);
        Activity_EditContributor screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_followers);
        // Polls until a row with this text appears; the index it returns is then passed to row()
        // to reach that row's views.
        int asha = BoardsTestSupport.waitForRow(list, "Asha");

        // On this screen the row's follow-user button is the remove action; it only opens a
        // confirm dialog.
        BoardsTestSupport.row(list, asha).findViewById(R.id.imgB_followUser).performClick();
        // Confirming the latest dialog sends the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOkCancelOk).performClick();
        // The list ends up empty, so the board started with exactly one contributor.
        BoardsTestSupport.waitFor(() -> contributors().isEmpty());

        // The plus button does not open the picker itself; it only queues an intent, which the
        // test reads and starts by hand.
        screen.findViewById(R.id.imgB_plus).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_Contributor.class.getName(), add.getComponent().getClassName());
        Activity_Contributor picker = Robolectric.buildActivity(Activity_Contributor.class, add).setup().get();
        // The picker's own followers tab is the ContributorFragment; its rows are users who follow
        // the signed-in user.
        RecyclerView mine = BoardsTestSupport.fragment(picker, ContributorFragment.class).getView().findViewById(R.id.recyclerView_followers);
        int cara = BoardsTestSupport.waitForRow(mine, "Cara");
        // Tapping the row only marks the user; nothing is stored until submit.
        BoardsTestSupport.row(mine, cara).findViewById(R.id.imgB_followUser).performClick();
        BoardsTestSupport.fragment(picker, ContributorFragment.class).getView().findViewById(R.id.btn_submit).performClick();
        // The picker finishes once the add has been answered, so waiting on isFinishing means the
        // write is done.
        BoardsTestSupport.waitFor(picker::isFinishing);
        // List.of(3) checks both the count and the id: user 3 is now the only contributor.
        assertEquals(List.of(3), contributors());

        // Back on the list, it shows the new contributor.
        controller.pause().resume();
        // Pausing and resuming reloads the list, and the new contributor's row must then appear.
        BoardsTestSupport.waitForRow(list, "Cara");
    }

    @Test
    public void addsAFollowerOfThePlaylist() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "ben");
        Intent intent = new Intent(context, Activity_Contributor.class);
        intent.putExtra(AppState.playlistBoardIdExtra, 7);
        // "Ben's drafts" (7) is private; make it a shared one that Cara follows.
        synchronized (com.zentalor.backend.Backend.state()) {
            // Both properties change while the lock on the shared state object is held, so code
            // that synchronizes on that object never sees only one of them changed.
            com.zentalor.backend.Backend.state().find("boards", 7).addProperty("private", "0");
            com.zentalor.backend.Backend.state().find("boards", 7).addProperty("shared", "Y");
        }
        // A board_follows record makes user 3 a follower of board 7, so that user shows up in the
        // picker's followers tab.
        TestSupport.add("board_follows", Json.obj("user_id", 3, "board_id", 7));
        Activity_Contributor picker = Robolectric.buildActivity(Activity_Contributor.class, intent).setup().get();
        // The followers-of-the-playlist tab is a separate fragment, ContributorFollowersFragment,
        // with its own list and submit button.
        RecyclerView followers = BoardsTestSupport.fragment(picker, ContributorFollowersFragment.class).getView()
                .findViewById(R.id.recyclerView_followers);
        int cara = BoardsTestSupport.waitForRow(followers, "Cara");

        BoardsTestSupport.row(followers, cara).findViewById(R.id.imgB_followUser).performClick();
        BoardsTestSupport.fragment(picker, ContributorFollowersFragment.class).getView().findViewById(R.id.btn_submit).performClick();
        BoardsTestSupport.waitFor(picker::isFinishing);
        // Board 7 is read again after the picker finishes, to check the stored contributor_ids.
        assertEquals(List.of(3), BoardsTestSupport.ints(BoardsTestSupport.board(7), "contributor_ids"));
        // AppState.isQueueVisible is a static flag, and after the add it must be true.
        assertTrue(AppState.isQueueVisible);
    }
}
