/*
 * Robolectric tests of Activity_UserBoards, reached the way a user gets there. openPlaylistsOf
 * opens another user's profile, taps its playlist count and builds the boards screen from the
 * intent that tap started. The tests tap a row's action button to follow a board, or to unfollow
 * one after a confirm dialog, and check the result in the backend's board_follows list through
 * followsBoard. The last test adds boards to the backend and drives the smart playlist tab through
 * its paging.
 */
package com.zentalor.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.user_profile.Activity_UserBoards;
import com.zentalor.android.user_profile.SmartPlaylistFragment;
import com.zentalor.android.user_profile.UserPlaylistFragment;
import com.zentalor.android.user_profile.UserProfileFragment;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 7: a user's playlists and smart playlists, with follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class UserBoardsTest {

    /**
     * True when board_follows has a row joining that user to that board; list returns a copy, so
     * each call reads the backend's current state afresh.
     */
    private static boolean followsBoard(int userId, int boardId) {
        return ProfileTestSupport.list("board_follows").stream()
                .anyMatch(f -> f.get("user_id").getAsInt() == userId && f.get("board_id").getAsInt() == boardId);
    }

    /**
     * Rows are found by text rather than position, so the checks do not depend on the order in
     * which the server lists boards; fails the test when no row's text contains the name.
     */
    private static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is laid out through row on its tall area, so every row up to
            // getItemCount has a view holder to search.
            View row = ProfileTestSupport.row(list, i);
            if (ProfileTestSupport.text(row).contains(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Opens the user's playlists from the playlist count on the user's profile. */
    private static Activity_UserBoards openPlaylistsOf(Context context, String username) {
        // Robolectric only records started activities, so the intent taken back through
        // TestSupport.started is used to build the boards screen for real.
        UserProfileTest.tab(UserProfileTest.open(context, username), UserProfileFragment.class)
                .getView().findViewById(R.id.boards_count_LL).performClick();
        Intent intent = TestSupport.started(Activity_UserBoards.class);
        return Robolectric.buildActivity(Activity_UserBoards.class, intent).setup().get();
    }

    @Test
    public void followsOnePlaylistAndUnfollowsAnother() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "asha");
        // Ben's profile's playlist count opens this screen with his name.
        Activity_UserBoards screen = openPlaylistsOf(context, "ben");

        // The fragment is picked by type, because the smart playlists tab's list has the same view
        // id.
        RecyclerView list = UserProfileTest.tab(screen, UserPlaylistFragment.class).getView().findViewById(R.id.recyclerView_recBoards);
        // Ben's four public playlists; his private one is not listed.
        ProfileTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);

        // This playlist is not yet followed, so one tap follows it without a dialog, and board 2
        // appears for ASHA.
        rowOf(list, "Road stories").findViewById(R.id.imgB_actionBoard).performClick();
        ProfileTestSupport.waitFor(() -> followsBoard(ProfileTestSupport.ASHA, 2));

        // This playlist is already followed, so its button asks for confirmation before
        // unfollowing.
        View benAndFriends = rowOf(list, "Ben and friends");
        benAndFriends.findViewById(R.id.imgB_actionBoard).performClick();
        // Cancel leaves the row followed: the next tap asks again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOkCancelCancel).performClick();
        // The held row is tapped again, and getLatestDialog then returns the new dialog it opened.
        benAndFriends.findViewById(R.id.imgB_actionBoard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOkCancelOk).performClick();
        // Waiting until board 5 is gone and then checking that board 2 is still followed shows
        // that the unfollow touched only the confirmed board.
        ProfileTestSupport.waitFor(() -> !followsBoard(ProfileTestSupport.ASHA, 5));
        assertTrue(followsBoard(ProfileTestSupport.ASHA, 2));
        assertFalse(followsBoard(ProfileTestSupport.ASHA, 5));

        // His smart playlists tab asks for the same list of his boards and fetches their images;
        // the app goes on.
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 brings up SmartPlaylistFragment, whose list is looked up by fragment
        // type for the reason given above.
        RecyclerView smart = UserProfileTest.tab(screen, SmartPlaylistFragment.class).getView().findViewById(R.id.recyclerView_recBoards);
        ProfileTestSupport.waitFor(() -> smart.getAdapter().getItemCount() == 4);
        // This smart playlist is not yet followed, so one tap follows it and board 3 appears for
        // ASHA.
        rowOf(smart, "Fresh history").findViewById(R.id.imgB_actionBoard).performClick();
        ProfileTestSupport.waitFor(() -> followsBoard(ProfileTestSupport.ASHA, 3));
    }

    @Test
    public void theFirstUsersPlaylistsCanBeFollowed() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "ben");
        Activity_UserBoards screen = openPlaylistsOf(context, "asha");
        RecyclerView list = UserProfileTest.tab(screen, UserPlaylistFragment.class).getView().findViewById(R.id.recyclerView_recBoards);
        // Two rows for ASHA's playlists as BEN sees them.
        ProfileTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Asha's user id is 1; her public playlist still offers the follow button.
        View follow = rowOf(list, "Maker mornings").findViewById(R.id.imgB_actionBoard);
        // performClick would run the listener even on a hidden view, so visibility is checked
        // separately to prove a user could tap it.
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        ProfileTestSupport.waitFor(() -> followsBoard(ProfileTestSupport.BEN, 1));
    }

    @Test
    public void listsEverySmartPlaylistPageOfAUserWithThreePages() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "asha");
        // Ben has 22 more public boards: 26 in all, three pages of ten.
        for (int i = 1; i <= 22; i++) {
            // The added boards take ids 101 to 122, and each is a public ("private" "0") smart
            // board of BEN with an empty episode list.
            TestSupport.add("boards", Json.obj("id", 100 + i, "name", "Extra " + i, "user_id", ProfileTestSupport.BEN, "smart", true,
                    "private", "0", "image", "images/board-maker.png", "description", "", "episode_ids", new JsonArray(), "updated_at", "2024-03-01"));
        }
        Activity_UserBoards screen = openPlaylistsOf(context, "ben");
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView smart = UserProfileTest.tab(screen, SmartPlaylistFragment.class).getView().findViewById(R.id.recyclerView_recBoards);
        // At least ten rows means the first page of ten has arrived; later pages add to the same
        // adapter.
        ProfileTestSupport.waitFor(() -> smart.getAdapter().getItemCount() >= 10);

        // The list asks for its second page a while after the first; scrolled to its end, it asks for the third.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Advancing the looper clock by three seconds lets the delayed request for page two run;
        // waitFor then runs the looper until there are at least 20 rows.
        ProfileTestSupport.waitFor(() -> smart.getAdapter().getItemCount() >= 20);
        // Laying the list out brings its end into view, which is what asks for the third page; the
        // returned view is not needed.
        ProfileTestSupport.row(smart, 0);
        ProfileTestSupport.waitFor(() -> smart.getAdapter().getItemCount() >= 26);
        // rowOf fails if the last added board is absent, so the third page's contents are checked,
        // not just the count.
        rowOf(smart, "Extra 22");
    }
}
