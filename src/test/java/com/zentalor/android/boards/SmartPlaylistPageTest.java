/*
 * Drives a smart playlist's page under Robolectric, as Asha sees Ben's board 6. open builds the
 * details activity with the extras it reads. The first test works on the page of
 * SmartPlaylistDetailFragment. The second waits for the pager's three pages before reading the
 * episodes and followers fragments. Each tap is checked by waiting on stored follows, the episode
 * session, the download queue or the next started intent.
 */
package com.zentalor.android.boards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.FollowersFragment;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.SmartPlaylistDetailFragment;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.SmartPlaylistEpisodeFragment;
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

/** Job 12: a smart playlist's page: follow it and its owner, share, play all; its episodes and followers. */
@RunWith(RobolectricTestRunner.class)
public class SmartPlaylistPageTest {

    /** Ben's "Late night laughs" (6) as Asha's followed smart playlists open it. */
    private static Activity_Playlist_SmartPlaylist_Details open(Context context) {
        // The extras use plain string keys, except the board name, which uses the AppState key;
        // BOARD_ID 6 selects the board.
        Intent intent = new Intent(context, Activity_Playlist_SmartPlaylist_Details.class);
        intent.putExtra("ismyboard", false);
        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
        intent.putExtra("Y", "N");
        intent.putExtra("BOARD_ID", 6);
        intent.putExtra(AppState.playlistBoardNameExtra, "Late night laughs");
        intent.putExtra("playlistImageLink", "");
        return Robolectric.buildActivity(Activity_Playlist_SmartPlaylist_Details.class, intent).setup().get();
    }

    @Test
    public void unfollowsAndFollowsItFollowsTheOwnerSharesAndPlaysAll() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        Activity_Playlist_SmartPlaylist_Details screen = open(context);
        View page = BoardsTestSupport.fragment(screen, SmartPlaylistDetailFragment.class).getView();
        TextView name = page.findViewById(R.id.txt_playlistName);
        // The name is only shown once the board has loaded, so the test waits for it before
        // tapping anything.
        BoardsTestSupport.waitFor(() -> "Late night laughs".contentEquals(name.getText()));

        // Asha follows it: the button asks before unfollowing.
        page.findViewById(R.id.btn_follow).performClick();
        // Confirms the unfollow on the latest dialog's OK view.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOkCancelOk).performClick();
        BoardsTestSupport.waitFor(() -> !BoardsTestSupport.followsBoard(BoardsTestSupport.ASHA, 6));
        TextView follow = page.findViewById(R.id.btn_follow);
        // The button text turning back to the follow string shows the page has taken in the
        // unfollow before it is tapped again.
        BoardsTestSupport.waitFor(() -> context.getString(R.string.str_follow).contentEquals(follow.getText()));
        // Following needs no confirmation: one tap is enough for the stored follow to reappear.
        follow.performClick();
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.followsBoard(BoardsTestSupport.ASHA, 6));

        page.findViewById(R.id.txt_profileNotification).performClick();
        // A follows record with Asha as follower_id and Ben as user_id shows that the owner was
        // followed.
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.list("follows").stream()
                .anyMatch(f -> f.get("follower_id").getAsInt() == BoardsTestSupport.ASHA && f.get("user_id").getAsInt() == BoardsTestSupport.BEN));

        page.findViewById(R.id.imgV_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Only the showing of the share dialog is checked; it is then dismissed.
        ShadowDialog.getLatestDialog().dismiss();

        // The newest episode of its show, "Late Laughs", plays first.
        page.findViewById(R.id.relative_play_all).performClick();
        // The session stores the episode id as a string, so "31" is compared; that is the id of
        // "Opening night", as the other test shows.
        BoardsTestSupport.waitFor(() -> "31".equals(new EpisodeSession(context).getEpisode().get("episode_id")));
    }

    @Test
    public void listsItsEpisodesAndFollowers() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        shadowOf((Application) context).grantPermissions(Activity_ShowsDetail.REQUIRED_PERMISSIONS);
        Activity_Playlist_SmartPlaylist_Details screen = open(context);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Waiting for all three pages means the episode and follower fragments exist before they
        // are looked up.
        BoardsTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

        RecyclerView episodes = BoardsTestSupport.fragment(screen, SmartPlaylistEpisodeFragment.class).getView()
                .findViewById(R.id.recyclerView_boardsEpisodes);
        // Waiting for both titles makes sure the list is filled before the row position of
        // "Opening night" is used.
        int newest = BoardsTestSupport.waitForRow(episodes, "Opening night");
        BoardsTestSupport.waitForRow(episodes, "Open mic");
        BoardsTestSupport.row(episodes, newest).findViewById(R.id.cardV_episode).performClick();
        Intent episode = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_EpisodeDetail.class.getName(), episode.getComponent().getClassName());
        // The episode screen gets its id as the string "31", while the add-to-playlist screen
        // below gets it as an int.
        assertEquals("31", episode.getStringExtra("episodeId"));

        BoardsTestSupport.row(episodes, newest).findViewById(R.id.imgB_ctaEpisode).performClick();
        BoardsTestSupport.clickPopupItem(6);
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityAddToPlaylist.class.getName(), add.getComponent().getClassName());
        // The key episodeID here differs in case from the episodeId key of the detail screen.
        assertEquals(31, add.getIntExtra("episodeID", 0));

        BoardsTestSupport.row(episodes, newest).findViewById(R.id.imgB_ctaEpisode).performClick();
        BoardsTestSupport.clickPopupItem(8);
        // The queue entry's position is compared with episode id 31.
        BoardsTestSupport.waitFor(() -> DownloadService.downloadQueue.stream().anyMatch(e -> e.getPosition() == 31));

        RecyclerView followers = BoardsTestSupport.fragment(screen, FollowersFragment.class).getView()
                .findViewById(R.id.recyclerView_followers);
        // Asha is its one follower.
        BoardsTestSupport.waitForRow(followers, "Asha");
        assertEquals(1, BoardsTestSupport.count(followers));
    }
}
