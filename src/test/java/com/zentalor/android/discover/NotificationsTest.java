package com.zentalor.android.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.bottom_navigation.boards.Activity_NewBoardDetail;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Contributor.Activity_Contributor;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Contributor.ContributorFollowersFragment;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.bottom_navigation.notification_tab.NotificationListActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.login.Activity_CheckEmailId;
import com.zentalor.android.user_profile.Activity_UserProfile_New;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Job 10: the notifications list, and a tap that opens the item's page and marks it read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void opensALikedPostWithTheExtrasItsPageReads() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject asha = DiscoverTestSupport.signIn(context, "asha");
        // Ben mentions her in a comment on her post of her smart playlist "Tech weekly" (4).
        TestSupport.add("posts", Json.obj("id", 3, "user_id", 1, "type", "Smart_Playlist", "item_id", 4,
                "comment", "My weekly picks", "mentions", new JsonArray(), "likes", new JsonArray(), "created_at", "2024-03-13 08:00:00"));
        JsonArray mentions = new JsonArray();
        mentions.add(1);
        TestSupport.add("comments", Json.obj("id", 2, "post_id", 3, "user_id", 2, "comment", "Thanks @1, following it",
                "mentions", mentions, "created_at", "2024-03-13 09:00:00"));
        // My Profile starts the list with no extras.
        NotificationListActivity screen = Robolectric.buildActivity(NotificationListActivity.class,
                new Intent(context, NotificationListActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvNoti);
        // Ben liked Asha's post in the seeded data.
        int like = DiscoverTestSupport.waitForItem(list, "Ben Hart liked your post");

        DiscoverTestSupport.item(list, like).findViewById(R.id.cardviewlayout).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(FeedCommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("content_id", 0));
        assertEquals("Collection", started.getStringExtra("type"));
        DiscoverTestSupport.waitFor(() -> {
            for (JsonObject read : DiscoverTestSupport.list("notification_reads")) {
                if (read.get("user_id").getAsInt() == asha.get("id").getAsInt() && read.get("notification_id").getAsInt() == 1) {
                    return true;
                }
            }
            return false;
        });
        // The mention opens the shared post of the playlist, as the comment on it does.
        for (String text : new String[]{"Ben Hart mentioned you in a comment", "Ben Hart commented on your post"}) {
            Intent post = open(list, text, FeedCommentActivity.class);
            assertEquals(3, post.getIntExtra("content_id", 0));
            assertEquals(AppState.smartPlaylistContentType, post.getStringExtra("type"));
            assertFalse(post.getBooleanExtra("individual_post", true));
        }
    }

    @Test
    public void opensTheShowOfACategoryUpdate() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject asha = DiscoverTestSupport.signIn(context, "asha");
        JsonArray episode = new JsonArray();
        episode.add(Json.obj("episode_id", 12, "episode_name", "Reading a schematic",
                "display_text", "New in Technology: Circuit Notes", "episode_audio", "audio/tone.wav"));
        TestSupport.add("notifications", Json.obj("id", 101, "user_id", asha.get("id").getAsInt(), "type", "Category Update",
                "show_id", 1, "show_name", "Circuit Notes", "show_image", "images/show-circuit-notes.png",
                "last_update", "2024-03-13", "time_status", 1, "episode_data", episode));
        NotificationListActivity screen = Robolectric.buildActivity(NotificationListActivity.class,
                new Intent(context, NotificationListActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvNoti);
        // The row's text is set in its own fonts (font/nunito_*.ttf).
        int update = DiscoverTestSupport.waitForItem(list, "New in Technology: Circuit Notes");
        // Its time, and that of the new episode of "Old Roads" (2), to which she subscribes, is the notice's.
        assertEquals("2024-03-13", time(list, update));
        assertEquals("2024-02-02", time(list, DiscoverTestSupport.waitForItem(list, "Old Roads has a new episode")));

        DiscoverTestSupport.item(list, update).findViewById(R.id.cardviewlayout).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_ShowsDetail.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("show_id"));
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.list("notification_reads").stream()
                .anyMatch(read -> read.get("notification_id").getAsInt() == 101));
    }

    @Test
    public void aRefreshPagesOnFromItsOwnFirstPage() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject asha = DiscoverTestSupport.signIn(context, "asha");
        // Ben liked 25 of her posts, newer than everything else she was told of: more than two pages.
        for (int i = 1; i <= 25; i++) {
            TestSupport.add("notifications", Json.obj("id", 200 + i, "user_id", asha.get("id").getAsInt(),
                    "type", "Collection Post Like", "post_id", 1, "name", "Ben Hart", "username", "ben",
                    "user_photo", "images/user-ben.png", "display_text", "Ben Hart liked your post no. " + (100 - i),
                    "last_update", String.format("2030-01-01 00:%02d", 60 - i), "time_status", 1));
        }
        NotificationListActivity screen = Robolectric.buildActivity(NotificationListActivity.class,
                new Intent(context, NotificationListActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvNoti);
        DiscoverTestSupport.waitForItem(list, "liked your post no. 99");
        // She pulls to refresh before the list's second page is due, and the server takes 2.5 s to answer.
        synchronized (Backend.state()) {
            SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefresh);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        }
        TestSupport.finishCalls();
        // The refresh asks for its second page 3 s after its first, and lists it after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(10, DiscoverTestSupport.waitForItem(list, "liked your post no. 89"));
    }

    @Test
    public void showsWhatAnotherUserDidAndOpensEachKindsScreen() {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.signIn(context, "ben");
        // Ben likes Asha's episode post (2) and mentions her in a comment, as its comment button opens it.
        Intent post = new Intent(context, FeedCommentActivity.class).putExtra("content_id", 2)
                .putExtra("type", AppState.episodeContentType).putExtra("individual_post", false);
        FeedCommentActivity comments = Robolectric.buildActivity(FeedCommentActivity.class, post).setup().get();
        TextView likes = comments.findViewById(R.id.txt_like_count);
        DiscoverTestSupport.waitFor(() -> likes.getText().length() > 0);
        comments.findViewById(R.id.imgV_like).performClick();
        AutoCompleteTextView input = comments.findViewById(R.id.comment_auto_complete);
        DiscoverTestSupport.waitFor(() -> input.getAdapter() != null && input.getAdapter().getCount() > 0);
        input.setText(input.getAdapter().getItem(0) + " hear this");
        comments.findViewById(R.id.sendButton).performClick();
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.list("comments").size() == 2);
        // He follows her playlist "Maker mornings" (1) on its page.
        Intent board = new Intent(context, Activity_NewBoardDetail.class).putExtra("ismyboard", false).putExtra("BOARD_ID", 1);
        Robolectric.buildActivity(Activity_NewBoardDetail.class, board).setup().get().findViewById(R.id.btn_follow).performClick();
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.list("board_follows").size() == 4);
        // He makes her, a follower of his shared "Ben and friends" (5), its contributor anew.
        synchronized (Backend.state()) {
            Backend.state().find("boards", 5).add("contributor_ids", new JsonArray());
        }
        Activity_Contributor picker = Robolectric.buildActivity(Activity_Contributor.class,
                new Intent(context, Activity_Contributor.class).putExtra(AppState.playlistBoardIdExtra, 5)).setup().get();
        for (Fragment tab : picker.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ContributorFollowersFragment) {
                RecyclerView followers = tab.getView().findViewById(R.id.recyclerView_followers);
                DiscoverTestSupport.item(followers, DiscoverTestSupport.waitForItem(followers, "Asha"))
                        .findViewById(R.id.imgB_followUser).performClick();
                tab.getView().findViewById(R.id.btn_submit).performClick();
            }
        }
        DiscoverTestSupport.waitFor(picker::isFinishing);
        // His gift of "Late Laughs" (3) to her, which only a payment the stand-in cannot take marks paid.
        JsonArray items = new JsonArray();
        items.add(Json.obj("content_id", 3, "type", "Series"));
        TestSupport.add("orders", Json.obj("id", 1, "user_id", 2, "items", items, "status", "paid", "gift_email", "asha@example.com"));
        // Ben adds "Opening night" (31) to "Ben and friends"; the stand-in keeps no such fact, so the server's notice is stored.
        TestSupport.add("notifications", Json.obj("id", 102, "user_id", 1, "type", "Playlist Contributor Episode",
                "board_id", 5, "board_title", "Ben and friends", "board_image", "images/board-friends.png",
                "show_id", 3, "show_name", "Late Laughs", "episode_id", 31, "episode_name", "Opening night",
                "episode_audio", "audio/tone.wav", "explicit", 0, "display_text", "Ben Hart added an episode to Ben and friends",
                "display_text2", "ben", "last_update", "2024-03-11"));
        TestSupport.finishCalls();

        Activity_CheckEmailId login = Robolectric.buildActivity(Activity_CheckEmailId.class).setup().get();
        TestSupport.logIn(login, "asha@example.com", "asha-pass-1");
        DiscoverTestSupport.waitFor(login::isFinishing);
        NotificationListActivity screen = Robolectric.buildActivity(NotificationListActivity.class,
                new Intent(context, NotificationListActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvNoti);
        // The list asks for its second page 3 s after its first (loadMoreRunnable).
        DiscoverTestSupport.waitForItem(list, "Ben Hart");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A playlist's row shows its cover in the square picture, a person's row the round one.
        assertEquals(R.id.imgV_userPic, picture(list, "Ben and friends has a new episode").getId());
        assertEquals(R.id.imgV_userPic, picture(list, "Opening night").getId());
        assertEquals(R.id.imgV_userPicCircular, picture(list, "Ben Hart gifted you series").getId());
        // The newest of each text is Ben's of today (the seed's are older).
        assertEquals(2, open(list, "Ben Hart liked your post", FeedCommentActivity.class).getIntExtra("content_id", 0));
        assertEquals(2, open(list, "Ben Hart commented on your post", FeedCommentActivity.class).getIntExtra("content_id", 0));
        assertEquals(2, open(list, "Ben Hart mentioned you in a comment", FeedCommentActivity.class).getIntExtra("content_id", 0));
        assertEquals("ben", open(list, "Ben Hart started following your playlist ben", Activity_UserProfile_New.class).getStringExtra("username"));
        assertEquals(5, open(list, "Ben and friends has a new episode", Activity_Playlist_Playlist_Details.class)
                .getIntExtra(AppState.playlistBoardIdExtra, 0));
        assertEquals(5, open(list, "Ben Hart made you a contributor of ben Ben and friends", Activity_Playlist_Playlist_Details.class)
                .getIntExtra(AppState.playlistBoardIdExtra, 0));
        assertEquals("1", open(list, "Circuit Notes New in Technology: Soldering basics", Activity_ShowsDetail.class).getStringExtra("show_id"));
        assertEquals(3, open(list, "Ben Hart gifted you series", Series_DetailsActivity.class).getIntExtra("show_id", 0));
        // Each tap marked its row read, by an id that the next answer gives the row again: it shows read.
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.list("notification_reads").size() == 8);
        RecyclerView again = Robolectric.buildActivity(NotificationListActivity.class,
                new Intent(context, NotificationListActivity.class)).setup().get().findViewById(R.id.rvNoti);
        ColorDrawable read = (ColorDrawable) DiscoverTestSupport.item(again, DiscoverTestSupport.waitForItem(again,
                "Ben Hart commented on your post")).findViewById(R.id.linear_ReadStatus).getBackground();
        assertEquals(context.getColor(R.color.white), read.getColor());
    }

    /** The time shown on the row at that position. */
    private static String time(RecyclerView list, int position) {
        return ((TextView) DiscoverTestSupport.item(list, position).findViewById(R.id.txt_lastUpdate)).getText().toString();
    }

    /** The picture view of the first row that shows the text: its square or its round one, whichever alone is shown. */
    private static View picture(RecyclerView list, String text) {
        View row = DiscoverTestSupport.item(list, DiscoverTestSupport.waitForItem(list, text));
        View square = row.findViewById(R.id.imgV_userPic);
        View round = row.findViewById(R.id.imgV_userPicCircular);
        assertNotEquals(square.isShown(), round.isShown());
        return square.isShown() ? square : round;
    }

    /** Taps the first row that shows the text, and gives what it started. */
    private static Intent open(RecyclerView list, String text, Class<? extends Activity> page) {
        DiscoverTestSupport.item(list, DiscoverTestSupport.waitForItem(list, text)).findViewById(R.id.cardviewlayout).performClick();
        return TestSupport.started(page);
    }
}
