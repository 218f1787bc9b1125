/*
 * Robolectric tests of Activity_UserProfile_New, opened by open with the extras a feed row's user
 * card sends, and of its overview and activity fragments, found by type with tab. The overview
 * tests press follow on BEN's profile and check the backend's follows and the button text, and
 * they check that offline and refused follows end with a toast and no dialog left showing. One
 * test holds the backend's lock while the screen opens, then ends the session or stops the server
 * before the app goes on. The activity tests add posts or activity to the backend before opening
 * the screen, then check row counts, texts and dates, and that a show update's menu queues its
 * episode in the local database.
 */
package com.zentalor.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.user_profile.Activity_UserProfile_New;
import com.zentalor.android.user_profile.Fragment_UProfile_Activity;
import com.zentalor.android.user_profile.UserProfileFragment;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 6: another user's profile: the overview with follow, their shows, and their activity tab,
 * with what they did besides posting; a show update's menu there queues its episode.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    /** The extras a feed row's user card sends. */
    static Activity_UserProfile_New open(Context context, String username) {
        // For "ben" the image link is the backend's URL for images/user-ben.png.
        Intent intent = new Intent(context, Activity_UserProfile_New.class);
        intent.putExtra("username", username);
        intent.putExtra("ImageLink", Backend.state().url("images/user-" + username + ".png"));
        intent.putExtra("from", "feed");
        // setup() runs the activity up to resumed and visible before callers look for its
        // fragments with tab.
        return Robolectric.buildActivity(Activity_UserProfile_New.class, intent).setup().get();
    }

    /**
     * Returns the first fragment of that type in the activity's fragment manager, already cast; it
     * fails the test instead of returning null, so callers can chain getView. The other profile
     * tests use it too.
     */
    static <T extends Fragment> T tab(FragmentActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Asha opens Ben's profile; gives its overview once his name shows. */
    private static UserProfileFragment bensOverviewForAsha(Context context) {
        // Each caller starts from a fresh sign-in, which restarts the backend from its seed.
        ProfileTestSupport.signIn(context, "asha");
        UserProfileFragment overview = tab(open(context, "ben"), UserProfileFragment.class);
        TextView name = overview.getView().findViewById(R.id.txt_user_name);
        // Once BEN's name shows, later reads of the overview see his profile reply already
        // applied.
        ProfileTestSupport.waitFor(() -> "Ben Hart".contentEquals(name.getText()));
        return overview;
    }

    @Test
    public void showsTheOverviewAndFollowsTheUser() {
        Context context = RuntimeEnvironment.getApplication();
        UserProfileFragment overview = bensOverviewForAsha(context);
        TextView follow = overview.getView().findViewById(R.id.btn_follow);
        // "Follow" because ASHA does not yet follow BEN; the follows-you line because BEN follows
        // ASHA in the seed.
        assertEquals("Follow", follow.getText().toString());
        assertEquals("This user is following you", ((TextView) overview.getView().findViewById(R.id.txt_isfollowing)).getText().toString());

        follow.performClick();
        // The first wait is for the backend to record the follow; the second is for the button
        // text to flip once the reply reaches the app.
        ProfileTestSupport.waitFor(() -> ProfileTestSupport.follows(ProfileTestSupport.ASHA, ProfileTestSupport.BEN));
        ProfileTestSupport.waitFor(() -> "UnFollow".contentEquals(follow.getText()));
    }

    @Test
    public void aFollowTappedOfflineSaysSoAndLeavesTheScreenFree() {
        Context context = RuntimeEnvironment.getApplication();
        UserProfileFragment overview = bensOverviewForAsha(context);
        // The phone then loses its network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every known network is marked disconnected and none is active, which covers both ways of
        // asking the manager about connectivity.
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        shadowOf(manager).setActiveNetworkInfo(null);

        overview.getView().findViewById(R.id.btn_follow).performClick();
        // No wait is needed, because the toast is already showing when performClick returns.
        assertEquals(context.getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
        // getLatestDialog must return a dialog that is no longer showing, so nothing stays over
        // the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFollowTheServerRefusesSaysWhyAndLeavesTheScreenFree() {
        Context context = RuntimeEnvironment.getApplication();
        UserProfileFragment overview = bensOverviewForAsha(context);
        // Asha follows Ben on another phone while his profile is open here.
        TestSupport.add("follows", Json.obj("follower_id", ProfileTestSupport.ASHA, "user_id", ProfileTestSupport.BEN));

        overview.getView().findViewById(R.id.btn_follow).performClick();
        // Waiting for the dialog to close means the refusal has been handled before the toast text
        // is read.
        ProfileTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("You already follow Ben Hart", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheOverviewWhenHisShowsAreRefusedOrCannotBeHad() {
        Context context = RuntimeEnvironment.getApplication();
        // Each round signs in afresh, which restarts the backend from its seed and so brings it
        // back after the stop in the previous round.
        for (boolean serverDown : new boolean[]{false, true}) {
            JsonObject asha = ProfileTestSupport.signIn(context, "asha");
            UserProfileFragment overview;
            // The stand-in answers once the screen is open; then Ben's profile is shown and his shows
            // are asked for. Before that, Asha logs out on another phone, which ends every session
            // of hers, or the server goes down.
            synchronized (Backend.state()) {
                overview = tab(open(context, "ben"), UserProfileFragment.class);
            }
            // awaitAnswers waits without running the looper, so the replies sit unhandled while
            // the failure is set up below.
            ProfileTestSupport.awaitAnswers();
            if (serverDown) {
                // With the server stopped, the later request for BEN's shows cannot be answered.
                Backend.stop();
            } else {
                synchronized (Backend.state()) {
                    // closeSessions ends ASHA's sessions, so the later request for BEN's shows is
                    // refused.
                    Backend.state().closeSessions(asha);
                }
            }
            // After finishCalls, the failed shows request has reached the overview, which must
            // still show BEN's name.
            TestSupport.finishCalls();
            assertEquals("Ben Hart", ((TextView) overview.getView().findViewById(R.id.txt_user_name)).getText().toString());
            // The shimmer placeholder must be gone in both rounds; the message names the round
            // that failed.
            assertEquals(serverDown ? "server down" : "session ended", View.GONE, overview.getView().findViewById(R.id.shimmer_view_container).getVisibility());
        }
    }

    @Test
    public void theActivityTabShowsWhatTheUserDid() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "asha");
        Activity_UserProfile_New screen = open(context, "ben");
        Fragment_UProfile_Activity activity = tab(screen, Fragment_UProfile_Activity.class);

        RecyclerView feed = activity.getView().findViewById(R.id.recyclerView_networkFeed);
        // Ben commented on and liked Asha's collection post in the seed (then whom he follows and
        // the episode he heard).
        ProfileTestSupport.waitFor(() -> feed.getAdapter().getItemCount() == 4);
        // Rows 0 and 1 both concern the same collection post, so each contains its text.
        assertTrue(ProfileTestSupport.text(ProfileTestSupport.row(feed, 0)).contains("Learn something"));
        assertTrue(ProfileTestSupport.text(ProfileTestSupport.row(feed, 1)).contains("Learn something"));
    }

    @Test
    public void herPostsShowHerNameTheirTextAndDate() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "ben");
        // Both added posts get their ids from nextId and are dated after the seeded collection
        // post, so they come before it in the feed.
        ProfileTestSupport.addPost(ProfileTestSupport.ASHA, "Playlist", 1, "Mornings well spent", "2024-03-13 08:00:00");
        // This post is read through the views ending in _indi, while the shared posts below use
        // the plain ids.
        ProfileTestSupport.addPost(ProfileTestSupport.ASHA, "Individual", 0, "Back at the bench", "2024-03-14 07:00:00");
        Activity_UserProfile_New screen = open(context, "asha");
        RecyclerView feed = tab(screen, Fragment_UProfile_Activity.class).getView().findViewById(R.id.recyclerView_networkFeed);

        // Newest first: her own post, her playlist, episode and collection posts (then the 5 rows
        // of her subscription and follows).
        ProfileTestSupport.waitFor(() -> feed.getAdapter().getItemCount() == 9);
        View own = ProfileTestSupport.row(feed, 0);
        assertEquals("Asha Rao", ((TextView) own.findViewById(R.id.txt_userName_indi)).getText().toString());
        assertEquals("2024-03-14 07:00:00", ((TextView) own.findViewById(R.id.post_date_tv_indi)).getText().toString());
        // Each entry holds a row position, text and date: position 1 is the playlist post added
        // above and position 3 is the seeded collection post.
        for (String[] post : new String[][]{{"1", "Mornings well spent", "2024-03-13 08:00:00"},
                {"3", "A good start for curious minds", "2024-03-11 09:00:00"}}) {
            View row = ProfileTestSupport.row(feed, Integer.parseInt(post[0]));
            assertEquals("Asha Rao", ((TextView) row.findViewById(R.id.txt_userName)).getText().toString());
            assertEquals(post[1], ((TextView) row.findViewById(R.id.share_post_desc_tv)).getText().toString());
            assertEquals(post[2], ((TextView) row.findViewById(R.id.post_date_tv)).getText().toString());
        }
    }

    @Test
    public void aLikedEpisodePostShowsInTheActivityTab() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "asha");
        synchronized (Backend.state()) {
            // Adding CARA to post 2's likes makes the liked post part of her activity.
            Backend.state().find("posts", 2).getAsJsonArray("likes").add(ProfileTestSupport.CARA);
        }
        Activity_UserProfile_New screen = open(context, "cara");
        RecyclerView feed = tab(screen, Fragment_UProfile_Activity.class).getView().findViewById(R.id.recyclerView_networkFeed);

        // Then the playlist she follows, its update and the episode she heard.
        ProfileTestSupport.waitFor(() -> feed.getAdapter().getItemCount() == 4);
        // Row 0 is the episode post CARA liked.
        assertTrue(ProfileTestSupport.text(ProfileTestSupport.row(feed, 0)).contains("Soldering basics"));
    }

    @Test
    public void theActivityTabShowsWhatSheDidBesidesPostingAndAShowUpdateQueuesItsEpisode() {
        Context context = RuntimeEnvironment.getApplication();
        // Signed in through the login screen as BEN; addActivity then adds ASHA's follow, like and
        // listen to the freshly seeded backend.
        ProfileTestSupport.logIn(context, "ben@example.com", "ben-pass-1");
        ProfileTestSupport.addActivity();
        Activity_UserProfile_New screen = open(context, "asha");
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView feed = tab(screen, Fragment_UProfile_Activity.class).getView().findViewById(R.id.recyclerView_networkFeed);

        // Ten rows: her two posts, then the eight kinds that assertActivityRows checks from
        // position 2.
        ProfileTestSupport.waitFor(() -> feed.getAdapter().getItemCount() == 10);
        ProfileTestSupport.assertActivityRows(feed);
        // The Subscribe Show row: its date in the time view, the show's name in the title view.
        View subscribed = ProfileTestSupport.row(feed, 3);
        // Row 3 is the Subscribe Show row, the second of assertActivityRows' rows.
        assertEquals("2024-02-02", ((TextView) subscribed.findViewById(R.id.post_date_tv)).getText().toString());
        assertEquals("Old Roads", ((TextView) subscribed.findViewById(R.id.content_title_tv1)).getText().toString());
        // Row 4 is the Show Update row for The salt road, whose menu holds the add-to-queue item.
        ProfileTestSupport.row(feed, 4).findViewById(R.id.imgB_moreOptions).performClick();
        // The popup item is chosen by the app's own string resource, so the test does not depend
        // on the English wording.
        TestSupport.clickPopupItem(context.getString(R.string.menuItemAddToQueue));
        // The phone's queue holds the show's newest episode.
        ProfileTestSupport.waitFor(() -> new DatabaseHelper(context).getQueueEpisodesByEpisodeId(21).size() == 1);
    }
}
