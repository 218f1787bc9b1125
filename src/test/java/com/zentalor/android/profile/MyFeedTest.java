package com.zentalor.android.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.myprofile.Activity_MyProfile;
import com.zentalor.android.myprofile.MyFeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Job 5: my activity feed: my posts, likes and comments, paged; liking from it. Also what I did
 * besides posting (follows, subscriptions, playlists followed, episodes liked and heard, with the
 * new episodes of my shows and playlists), and a show update's menu queues its episode.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFeedTest {

    private static RecyclerView open() {
        return open(null);
    }

    private static RecyclerView open(Intent intent) {
        MyFeedActivity screen = Robolectric.buildActivity(MyFeedActivity.class, intent).setup().get();
        // The first page is asked for one second after the list is set up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return screen.findViewById(R.id.recyclerView_networkFeed);
    }

    private static boolean liked(int postId, int userId) {
        return ProfileTestSupport.list("posts").stream().anyMatch(p -> p.get("id").getAsInt() == postId
                && p.getAsJsonArray("likes").contains(new com.google.gson.JsonPrimitive(userId)));
    }

    @Test
    public void showsMyPostsAndLikesOneOfThem() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "asha");

        RecyclerView feed = open();
        // Her two posts, then her subscription, its show's update, the playlist and smart playlist
        // she follows and the playlist's update.
        ProfileTestSupport.waitFor(() -> feed.getAdapter().getItemCount() == 7);
        assertTrue(ProfileTestSupport.text(ProfileTestSupport.row(feed, 0)).contains("Worth a listen before your first project"));
        View collection = ProfileTestSupport.row(feed, 1);
        assertTrue(ProfileTestSupport.text(collection).contains("A good start for curious minds"));

        collection.findViewById(R.id.like_iv).performClick();
        ProfileTestSupport.waitFor(() -> liked(1, ProfileTestSupport.ASHA));
    }

    @Test
    public void showsWhatILikedAndCommentedOn() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "ben");

        RecyclerView feed = open();
        ProfileTestSupport.waitFor(() -> feed.getAdapter().getItemCount() == 4);
        // Newest first: Ben's comment on Asha's collection post, then his like of it (then whom he
        // follows and the episode he heard).
        assertTrue(ProfileTestSupport.text(ProfileTestSupport.row(feed, 0)).contains("Learn something"));
        assertTrue(ProfileTestSupport.text(ProfileTestSupport.row(feed, 1)).contains("Learn something"));
    }

    @Test
    public void loadsTheNextPageAtTheEndOfTheList() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "asha");
        for (int i = 0; i < 10; i++) {
            ProfileTestSupport.addPost(ProfileTestSupport.ASHA, "Show", 1, "Show pick " + i, "2024-05-0" + (i % 9 + 1) + " 10:00:00");
        }

        RecyclerView feed = open();
        ProfileTestSupport.waitFor(() -> feed.getAdapter().getItemCount() >= 10);
        ProfileTestSupport.row(feed, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Her 12 posts and the 5 rows of her subscription and follows.
        ProfileTestSupport.waitFor(() -> feed.getAdapter().getItemCount() == 17);
    }

    @Test
    public void showsWhatIDidBesidesPostingAndAShowUpdateQueuesItsEpisode() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.logIn(context, "asha@example.com", "asha-pass-1");
        ProfileTestSupport.addActivity();
        Activity_MyProfile profile = Robolectric.buildActivity(Activity_MyProfile.class).setup().get();
        profile.findViewById(R.id.linear_my_feeds).performClick();

        RecyclerView feed = open(TestSupport.started(MyFeedActivity.class));
        ProfileTestSupport.waitFor(() -> feed.getAdapter().getItemCount() == 10);
        ProfileTestSupport.assertActivityRows(feed);

        ProfileTestSupport.row(feed, 4).findViewById(R.id.imgB_moreOptions).performClick();
        TestSupport.clickPopupItem(context.getString(R.string.menuItemAddToQueue));
        // The phone's queue holds the show's newest episode.
        ProfileTestSupport.waitFor(() -> new DatabaseHelper(context).getQueueEpisodesByEpisodeId(21).size() == 1);
    }
}
