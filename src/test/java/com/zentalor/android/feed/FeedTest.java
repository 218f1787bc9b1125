/*
 * Robolectric tests of the Feed tab on the main screen. Each test signs in or logs in, seeds
 * records, builds Activity_Main and waits for the fragment tagged "Feed" and for a row that
 * contains a given text. It then uses that row's controls and checks the stored records, the
 * current episode session, the queue sequence or the intent of the activity that was started. Rows
 * are found by their text, not by position, because these tests do not fix the feed's order.
 * sharePlaylist creates playlist posts through the share dialog and share screen before the feed
 * is read.
 */
package com.zentalor.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.login.Activity_CheckEmailId;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareOptionsDialog;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

/**
 * Job 1: the home tab's network feed shows what followed people post, and a row's like is sent;
 * an episode row plays its episode, and its menu queues it. It also shows what they and the reader
 * did besides posting (show updates, playlists followed and updated, episodes liked and heard),
 * and each such row's control works.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Scans every adapter item and returns the first index whose row text contains the given text.
     * It returns -1 when none does, which works both as "not loaded yet" inside waits and as
     * "absent" in assertions.
     */
    private static int rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (FeedTestSupport.text(FeedTestSupport.row(list, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void showsAFollowedUsersPostAndLikesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // Ben follows Asha (seeded), so her posts are in his network feed.
        FeedTestSupport.signIn(context, "ben");
        // A post by user 1 about episode 12. The signed-in user sees it because of the seeded
        // follow.
        int postId = FeedTestSupport.addPost(1, "Episode", 12, "Read the symbols first");

        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, new Intent(context, Activity_Main.class)).setup().get();
        // The Feed fragment is added after setup returns, so the test waits for its tag before
        // casting.
        FeedTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Feed") != null);
        Fragment_Network feed = (Fragment_Network) main.getSupportFragmentManager().findFragmentByTag("Feed");
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView_networkFeed);
        // Waits until the list is filled and the new post's row is among the rows.
        FeedTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0 && rowShowing(list, "Read the symbols first") >= 0);

        // The first page also registers the device for Ben.
        FeedTestSupport.waitFor(() -> FeedTestSupport.list("devices").stream()
                .anyMatch(device -> device.get("user_id").getAsInt() == 2));

        // The row is looked up again by text after the waits, rather than reusing a position found
        // earlier.
        View row = FeedTestSupport.row(list, rowShowing(list, "Read the symbols first"));
        assertTrue(FeedTestSupport.text(row).contains("Asha Rao"));
        row.findViewById(R.id.like_iv).performClick();
        FeedTestSupport.waitFor(() -> FeedTestSupport.find("posts", postId).getAsJsonArray("likes").size() == 1);
        // The stored like holds the signed-in user's id, 2.
        assertEquals(2, FeedTestSupport.find("posts", postId).getAsJsonArray("likes").get(0).getAsInt());
    }

    @Test
    public void communityFilterShowsPeopleNotFollowedAndNetworksDoesNot() {
        Context context = RuntimeEnvironment.getApplication();
        FeedTestSupport.signIn(context, "ben");
        // Ben does not follow Cara.
        FeedTestSupport.addPost(3, "Show", 2, "Cara recommends the roads");
        FeedTestSupport.addPost(1, "Show", 1, "Asha recommends circuits");

        // false selects the community feed. The preference is written before the activity is
        // built, so the new screen loads with it.
        new com.zentalor.android.preferences.UserSession(context).setFeedFilter(false);
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, new Intent(context, Activity_Main.class)).setup().get();
        FeedTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Feed") != null);
        RecyclerView community = ((Fragment_Network) main.getSupportFragmentManager().findFragmentByTag("Feed"))
                .getView().findViewById(R.id.recyclerView_networkFeed);
        FeedTestSupport.waitFor(() -> rowShowing(community, "Cara recommends the roads") >= 0);

        // A second activity is built after switching to the network filter, so it loads with the
        // new setting.
        new com.zentalor.android.preferences.UserSession(context).setFeedFilter(true);
        Activity_Main again = Robolectric.buildActivity(Activity_Main.class, new Intent(context, Activity_Main.class)).setup().get();
        FeedTestSupport.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("Feed") != null);
        RecyclerView networks = ((Fragment_Network) again.getSupportFragmentManager().findFragmentByTag("Feed"))
                .getView().findViewById(R.id.recyclerView_networkFeed);
        FeedTestSupport.waitFor(() -> rowShowing(networks, "Asha recommends circuits") >= 0);
        // The unfollowed user's post is absent from the network feed once the followed user's post
        // has loaded.
        assertEquals(-1, rowShowing(networks, "Cara recommends the roads"));
    }

    /** The row of the post with that comment in the home screen's Feed tab. */
    private static View feedRow(Activity_Main main, String comment) {
        // Waits for the Feed fragment, then for a row with the text, so callers can use a row as
        // soon as it appears.
        FeedTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Feed") != null);
        RecyclerView list = ((Fragment_Network) main.getSupportFragmentManager().findFragmentByTag("Feed"))
                .getView().findViewById(R.id.recyclerView_networkFeed);
        FeedTestSupport.waitFor(() -> rowShowing(list, comment) >= 0);
        // The position is found again after the wait instead of being kept from the polling
        // lambda.
        return FeedTestSupport.row(list, rowShowing(list, comment));
    }

    @Test
    public void playsAnEpisodeFromItsRow() {
        Context context = RuntimeEnvironment.getApplication();
        FeedTestSupport.signIn(context, "ben");
        FeedTestSupport.addPost(1, "Episode", 12, "Play this one first");
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, new Intent(context, Activity_Main.class)).setup().get();

        // Tapping the image overlay of an episode row plays that episode.
        feedRow(main, "Play this one first").findViewById(R.id.content_image_overlay_iv).performClick();
        // The episode session keeps the current episode id as a string, so "12" is compared rather
        // than 12.
        FeedTestSupport.waitFor(() -> "12".equals(new EpisodeSession(context).getEpisode().get("episode_id")));
        // Playing opens the mini player at the bottom of the main screen with the episode's name.
        assertTrue(main.findViewById(R.id.relativeLayout_playerBottom).isShown());
        assertEquals("Reading a schematic", ((TextView) main.findViewById(R.id.txt_episodeName_mini)).getText().toString());
    }

    @Test
    public void queuesAnEpisodeFromItsRowMenu() {
        Context context = RuntimeEnvironment.getApplication();
        FeedTestSupport.signIn(context, "ben");
        FeedTestSupport.addPost(1, "Episode", 12, "Queue this one");
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, new Intent(context, Activity_Main.class)).setup().get();

        // queue() waits until the stored queue holds the episode, so the queue tab below has
        // something to list.
        queue(context, feedRow(main, "Queue this one"), "12");

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_queue);
        // Switching tabs adds the Queue fragment and its view later, so the test waits for both
        // before finding the list.
        FeedTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Queue") != null
                && main.getSupportFragmentManager().findFragmentByTag("Queue").getView() != null);
        RecyclerView queue = ((QueueFragment) main.getSupportFragmentManager().findFragmentByTag("Queue"))
                .getView().findViewById(R.id.queue_list);
        // Only the one episode queued here is expected in the list.
        FeedTestSupport.waitFor(() -> queue.getAdapter().getItemCount() == 1);
        assertTrue(FeedTestSupport.text(FeedTestSupport.row(queue, 0)).contains("Reading a schematic"));
    }

    /** Picks "Add to queue" in the row's menu; the queue then holds the episode. */
    private static void queue(Context context, View row, String episodeId) {
        // The overflow button opens the row's popup menu.
        row.findViewById(R.id.imgB_moreOptions).performClick();
        // The menu item is found by its string resource, so the test follows the resource text.
        TestSupport.clickPopupItem(context.getString(R.string.menuItemAddToQueue));
        // In the stored queue sequence each id is followed by a comma, so the check looks for the
        // id together with its comma.
        FeedTestSupport.waitFor(() -> new UserSession(context).getQueueSequence().contains(episodeId + ","));
    }

    /**
     * Each failure message includes the whole row text, which shows what the row held instead.
     */
    private static void assertShows(View row, String... texts) {
        for (String text : texts) {
            assertTrue(text + " in " + FeedTestSupport.text(row), FeedTestSupport.text(row).contains(text));
        }
    }

    @Test
    public void showsWhatTheReaderAndFollowedPeopleDidBesidesPostingAndEachRowsControlWorks() {
        Context context = RuntimeEnvironment.getApplication();
        // Ben follows Asha, who follows his playlist and smart playlist (seeded); she liked one
        // episode and heard another, and Ben subscribes to Late Laughs and follows Asha's playlist.
        FeedTestSupport.signIn(context, "ben");
        // Seeds a like, a listen, a subscription with notifications on, and a playlist follow.
        // Each one produces its own kind of feed row.
        TestSupport.add("likes", Json.obj("user_id", 1, "episode_id", 21));
        TestSupport.add("listens", Json.obj("user_id", 1, "episode_id", 11));
        TestSupport.add("subscriptions", Json.obj("user_id", 2, "show_id", 3, "notify", 1));
        TestSupport.add("board_follows", Json.obj("user_id", 2, "board_id", 1));
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, new Intent(context, Activity_Main.class)).setup().get();

        // The row about the subscribed show's new episode is found by the episode's name.
        View showUpdate = feedRow(main, "Opening night");
        assertShows(showUpdate, "Late Laughs", "New episode", "2024-03-11");
        // Each activity row's menu can queue the episode that the row is about.
        queue(context, showUpdate, "31");

        View boardUpdate = feedRow(main, "New in Maker mornings");
        assertShows(boardUpdate, "Maker mornings", "Reading a schematic", "Circuit Notes");
        queue(context, boardUpdate, "12");

        View heard = feedRow(main, "listened to an episode");
        assertShows(heard, "Asha Rao", "Soldering basics", "Circuit Notes");
        queue(context, heard, "11");

        View liked = feedRow(main, "liked an episode");
        assertShows(liked, "Asha Rao", "The salt road", "Old Roads");
        liked.findViewById(R.id.content_image_overlay_iv).performClick();
        FeedTestSupport.waitFor(() -> "21".equals(new EpisodeSession(context).getEpisode().get("episode_id")));

        // Rows for followed playlists are told apart by their action text, and each names the
        // playlist's owner.
        View board = feedRow(main, "followed a playlist");
        assertShows(board, "Asha Rao", "Ben and friends", "By Ben Hart");
        board.findViewById(R.id.content_detail_cl).performClick();
        // Tapping a regular playlist row opens its detail screen with the board id under the
        // playlist extra key.
        assertEquals(5, TestSupport.started(Activity_Playlist_Playlist_Details.class).getIntExtra(AppState.playlistBoardIdExtra, 0));

        View smart = feedRow(main, "followed a smart playlist");
        assertShows(smart, "Asha Rao", "Late night laughs", "By Ben Hart");
        smart.findViewById(R.id.content_detail_cl).performClick();
        // A smart playlist row opens a different screen, which reads the id under "BOARD_ID".
        assertEquals(6, TestSupport.started(Activity_Playlist_SmartPlaylist_Details.class).getIntExtra("BOARD_ID", 0));
    }

    /** Posts the playlist with the comment: "Post to Newsfeed" in its share menu, then Post on the share screen. */
    private static void sharePlaylist(String type, int id, String name, String image, String comment) {
        // A bare activity is enough to host the share dialog.
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The empty strings and the callback that does nothing cover the non-playlist share
        // options, which this path does not use.
        new ShareOptionsDialog(page, "", "", "", "", (title, url, intro, picture) -> { })
                .showPlaylistShareOptions(type, id, name, image, "");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 of the share menu starts the share screen. post() fills in the comment and posts
        // from that screen's intent.
        FeedTestSupport.post(shadowOf(page).getNextStartedActivity(), comment);
    }

    @Test
    public void showsSharedPlaylistAndSmartPlaylistPostsAndTheRowOpensThePlaylist() {
        Context context = RuntimeEnvironment.getApplication();
        // Asha shares her playlist and her smart playlist; Ben, who follows her (seeded), logs in.
        FeedTestSupport.signIn(context, "asha");
        sharePlaylist(AppState.playlistContentType, 1, "Maker mornings", "images/board-maker.png", "Build along with me");
        sharePlaylist(AppState.smartPlaylistContentType, 4, "Tech weekly", "images/board-tech.png", "All the electronics news");
        // Logs in through the email screen as the other user, which starts the main screen.
        TestSupport.logIn(Robolectric.buildActivity(Activity_CheckEmailId.class).setup().get(), "ben@example.com", "ben-pass-1");
        // The main screen is built from the intent the login started, so it gets the same extras
        // as after a real login.
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, TestSupport.started(Activity_Main.class)).setup().get();

        assertShows(feedRow(main, "All the electronics news"), "Asha Rao", "Tech weekly");
        View playlist = feedRow(main, "Build along with me");
        assertShows(playlist, "Asha Rao", "Maker mornings");
        playlist.findViewById(R.id.content_detail_cl).performClick();
        // The regular playlist row opens the detail screen for board 1, the playlist that was
        // shared.
        assertEquals(1, TestSupport.started(Activity_Playlist_Playlist_Details.class).getIntExtra(AppState.playlistBoardIdExtra, 0));
    }

    @Test
    public void mastheadCarouselShowsTheItemsAndATapOpensOne() {
        Context context = RuntimeEnvironment.getApplication();
        // logIn returns the main screen that a successful login leads to.
        Activity_Main main = FeedTestSupport.logIn(context, "ben@example.com", "ben-pass-1");
        FeedTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Feed") != null);
        AutoScrollViewPager carousel = ((Fragment_Network) main.getSupportFragmentManager().findFragmentByTag("Feed"))
                .getView().findViewById(R.id.customCarouselView);
        // The carousel has one page for each stored collection and each stored show.
        int items = FeedTestSupport.list("collections").size() + FeedTestSupport.list("shows").size();
        // The carousel's adapter is set after the data loads, so the test polls for it and for the
        // full page count.
        FeedTestSupport.waitFor(() -> carousel.getAdapter() != null && carousel.getAdapter().getCount() == items);
        assertTrue(carousel.isShown());

        // The first page is the first collection's; the user taps it.
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap on the page shown, which is
        // the first one.
        carousel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        carousel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // The tapped page opens the collection detail screen with the first stored collection's
        // id.
        assertEquals(FeedTestSupport.list("collections").get(0).get("id").getAsInt(),
                TestSupport.started(Activity_CollectionDetail.class).getIntExtra("COLLECTION_ID", 0));
    }
}
