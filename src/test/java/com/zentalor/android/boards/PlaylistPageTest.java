/*
 * Opens a playlist's details page the way a playlist list does, then drives the tabs of its
 * ViewPager. The first test follows the playlist and its owner, opens the share dialog and plays
 * all. The second test, as a contributor to board 5, goes through the menu on an episode row: it
 * opens the episode, likes it, adds it to a playlist, downloads it and removes it. The third test
 * lists the playlist's followers and follows one of them. Fragments are found by class inside the
 * page, and each write is confirmed by polling the backend's records.
 */
package com.zentalor.android.boards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.BoardEpisodesFragment;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.FollowersFragment;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.PlaylistDetailsFragment;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.DownloadService;
import com.zentalor.android.preferences.EpisodeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 5: a playlist's page: follow it and its owner, share, play all; its episodes and followers. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistPageTest {

    /** The page as a list of playlists opens it (the followed tab, discover and the feed send these). */
    static Activity_Playlist_Playlist_Details open(Context context, int boardId, String name) {
        // ismyboard false opens the page as seen by a non-owner, with the private flag "N" under
        // the key "Y".
        Intent intent = new Intent(context, Activity_Playlist_Playlist_Details.class);
        intent.putExtra("ismyboard", false);
        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
        intent.putExtra("Y", "N");
        intent.putExtra(AppState.playlistBoardIdExtra, boardId);
        intent.putExtra(AppState.playlistBoardNameExtra, name);
        intent.putExtra("playlistImageLink", "");
        return Robolectric.buildActivity(Activity_Playlist_Playlist_Details.class, intent).setup().get();
    }

    /**
     * True if a follows record links this follower to this user.
     */
    private static boolean follows(int followerId, int userId) {
        return BoardsTestSupport.list("follows").stream()
                .anyMatch(f -> f.get("follower_id").getAsInt() == followerId && f.get("user_id").getAsInt() == userId);
    }

    @Test
    public void followsThePlaylistAndItsOwnerSharesAndPlaysAll() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        Activity_Playlist_Playlist_Details screen = open(context, 2, "Road stories");
        // A public playlist has the tabs playlist, episodes and followers.
        ViewPager pager = screen.findViewById(R.id.pagerBoardDetails);
        // The page is used only once the adapter has its three tabs.
        BoardsTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        android.view.View page = BoardsTestSupport.fragment(screen, PlaylistDetailsFragment.class).getView();
        TextView name = page.findViewById(R.id.txt_playlistName);
        // getText returns a CharSequence, so contentEquals is used to compare it with the expected
        // name.
        BoardsTestSupport.waitFor(() -> "Road stories".contentEquals(name.getText()));
        // The count label starts at one follower, before this user follows.
        assertEquals("1 FOLLOWER", ((TextView) page.findViewById(R.id.txt_board_followCount)).getText().toString());

        // The follow button stores a board follow for the signed-in user on board 2.
        page.findViewById(R.id.btn_follow).performClick();
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.followsBoard(BoardsTestSupport.ASHA, 2));
        // Tapping this text view follows the playlist's owner.
        page.findViewById(R.id.txt_profileNotification).performClick();
        BoardsTestSupport.waitFor(() -> follows(BoardsTestSupport.ASHA, BoardsTestSupport.BEN));

        // Share opens a dialog, which is dismissed so later dialog lookups start clean.
        page.findViewById(R.id.imgV_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        page.findViewById(R.id.relative_play_all).performClick();
        // Play all starts with episode 21, and the test checks this through the episode id stored
        // in EpisodeSession.
        BoardsTestSupport.waitFor(() -> "21".equals(new EpisodeSession(context).getEpisode().get("episode_id")));
    }

    @Test
    public void aContributorWorksWithTheEpisodes() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        // The permissions are granted up front, so the download later in this test is not stopped
        // by a permission request.
        shadowOf((Application) context).grantPermissions(Activity_ShowsDetail.REQUIRED_PERMISSIONS);
        // Asha contributes to Ben's shared "Ben and friends" (31 added last, so listed first).
        Activity_Playlist_Playlist_Details screen = open(context, 5, "Ben and friends");
        ViewPager pager = screen.findViewById(R.id.pagerBoardDetails);
        BoardsTestSupport.waitFor(() -> pager.getAdapter() != null);
        RecyclerView episodes = BoardsTestSupport.fragment(screen, BoardEpisodesFragment.class).getView()
                .findViewById(R.id.recyclerView_boardsEpisodes);
        // The newest episode is listed first.
        int first = BoardsTestSupport.waitForRow(episodes, "Late Laughs");
        // The row names whom the episode is by.
        assertTrue(BoardsTestSupport.text(BoardsTestSupport.row(episodes, first)).contains("By Ben Hart"));

        // Clicking the card opens the episode, with its id passed as the string "31".
        BoardsTestSupport.row(episodes, first).findViewById(R.id.cardV_episode).performClick();
        Intent episode = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_EpisodeDetail.class.getName(), episode.getComponent().getClassName());
        assertEquals("31", episode.getStringExtra("episodeId"));

        BoardsTestSupport.row(episodes, first).findViewById(R.id.imgB_ctaEpisode).performClick();
        // Menu item 3 likes the episode.
        BoardsTestSupport.clickPopupItem(3);
        // A like reloads the list: the like's reply and the reload's have run.
        TestSupport.finishCalls();
        assertTrue(BoardsTestSupport.list("likes").stream()
                .anyMatch(l -> l.get("user_id").getAsInt() == BoardsTestSupport.ASHA && l.get("episode_id").getAsInt() == 31));
        // The like reloads the list, so the row is looked up again rather than reusing the old
        // index.
        first = BoardsTestSupport.waitForRow(episodes, "Late Laughs");

        BoardsTestSupport.row(episodes, first).findViewById(R.id.imgB_ctaEpisode).performClick();
        // Menu item 6 opens ActivityAddToPlaylist with the episode id as an int extra.
        BoardsTestSupport.clickPopupItem(6);
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityAddToPlaylist.class.getName(), add.getComponent().getClassName());
        assertEquals(31, add.getIntExtra("episodeID", 0));

        BoardsTestSupport.row(episodes, first).findViewById(R.id.imgB_ctaEpisode).performClick();
        // Menu item 8 puts the episode in DownloadService.downloadQueue, where the entry's
        // getPosition() is the episode id.
        BoardsTestSupport.clickPopupItem(8);
        BoardsTestSupport.waitFor(() -> DownloadService.downloadQueue.stream().anyMatch(e -> e.getPosition() == 31));

        BoardsTestSupport.row(episodes, first).findViewById(R.id.imgB_ctaEpisode).performClick();
        BoardsTestSupport.clickPopupItem(7);
        // Menu item 7 asks for confirmation, and only the OK click removes the episode.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOkCancelOk).performClick();
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(episodes) == 1);
        // One row is left, and the board's episode_ids holds only episode 21.
        assertEquals(List.of(21), BoardsTestSupport.ints(BoardsTestSupport.board(5), "episode_ids"));
    }

    @Test
    public void listsTheFollowersAndFollowsOne() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        Activity_Playlist_Playlist_Details screen = open(context, 2, "Road stories");
        ViewPager pager = screen.findViewById(R.id.pagerBoardDetails);
        BoardsTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // The followers tab is its own fragment, and its list shares the recyclerView_followers id
        // with the contributor screens.
        RecyclerView followers = BoardsTestSupport.fragment(screen, FollowersFragment.class).getView()
                .findViewById(R.id.recyclerView_followers);
        // Cara follows "Road stories".
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(followers) == 1);
        assertTrue(BoardsTestSupport.text(BoardsTestSupport.row(followers, 0)).contains("Cara"));
        // The signed-in user does not follow user 3 at the start, so the follow below is new.
        assertFalse(follows(BoardsTestSupport.ASHA, 3));

        // Here the follow-user button follows the listed user, and the test waits for the follows
        // record.
        BoardsTestSupport.row(followers, 0).findViewById(R.id.imgB_followUser).performClick();
        BoardsTestSupport.waitFor(() -> follows(BoardsTestSupport.ASHA, 3));
    }
}
