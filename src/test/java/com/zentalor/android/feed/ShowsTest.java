package com.zentalor.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.my_feed.Activity_Shows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 5: the "more" grid of shows, as the discover tab opens it, with a show followed from it. */
@RunWith(RobolectricTestRunner.class)
public class ShowsTest {

    private static boolean subscribed(int userId, int showId) {
        for (JsonObject subscription : FeedTestSupport.list("subscriptions")) {
            if (subscription.get("user_id").getAsInt() == userId && subscription.get("show_id").getAsInt() == showId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void popularShowsListAndFollowSubscribes() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Shows screen = openPopular(context);
        RecyclerView grid = screen.findViewById(R.id.recyclerView_shows);
        assertTrue(((TextView) screen.findViewById(R.id.txt_pagetitle)).getText().toString().contains("Popular"));

        View first = FeedTestSupport.row(grid, 0);
        int showId = showId(((TextView) first.findViewById(R.id.txt_showName)).getText().toString());
        first.findViewById(R.id.imgB_followBoard).performClick();
        // User 2 is the id these tests expect for Ben's subscription rows.
        FeedTestSupport.waitFor(() -> subscribed(2, showId));
    }

    /** Ben opens DiscoverShowsFragment's "more" on popular shows and waits for three shows. */
    private static Activity_Shows openPopular(Context context) {
        FeedTestSupport.signIn(context, "ben");
        Intent intent = new Intent(context, Activity_Shows.class);
        intent.putExtra("caller", "populer");
        Activity_Shows screen = Robolectric.buildActivity(Activity_Shows.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView_shows);
        // Waiting on named cards rather than the item count skips positions whose layout has no
        // show name.
        FeedTestSupport.waitFor(() -> names(grid).size() >= 3);
        return screen;
    }

    /**
     * A title with no matching show throws AssertionError naming it, which fails the test at once.
     */
    private static int showId(String title) {
        for (JsonObject candidate : FeedTestSupport.list("shows")) {
            if (candidate.get("title").getAsString().equals(title)) {
                return candidate.get("id").getAsInt();
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Each row is created and bound afresh, so the names reflect the adapter's current data; rows
     * without txt_showName are left out.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            TextView name = FeedTestSupport.row(grid, i).findViewById(R.id.txt_showName);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void followingTwoCardsInTurnTakesThoseTwoOffTheGrid() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView grid = openPopular(context).findViewById(R.id.recyclerView_shows);

        // The first two cards of shows Ben does not follow yet, both on screen before either is tapped.
        List<String> before = names(grid);
        List<Integer> picked = new ArrayList<>();
        // If fewer than two cards are unfollowed, picked has fewer than two entries and
        // picked.get(1) below throws, failing the test.
        for (int i = 0; i < before.size() && picked.size() < 2; i++) {
            if (!subscribed(2, showId(before.get(i)))) {
                picked.add(i);
            }
        }
        // Both rows are bound before either click, so the second button still refers to its show
        // after the first follow changes the grid.
        View first = FeedTestSupport.row(grid, picked.get(0));
        View second = FeedTestSupport.row(grid, picked.get(1));
        first.findViewById(R.id.imgB_followBoard).performClick();
        second.findViewById(R.id.imgB_followBoard).performClick();
        int firstId = showId(before.get(picked.get(0)));
        int secondId = showId(before.get(picked.get(1)));
        FeedTestSupport.waitFor(() -> subscribed(2, firstId) && subscribed(2, secondId));

        // Removal is by title, since the List.remove(Object) overload applies to a String; for
        // example, if before is [A, B, C] and A is already followed, picked is [1, 2] and expected
        // becomes [A].
        List<String> expected = new ArrayList<>(before);
        expected.remove(before.get(picked.get(1)));
        expected.remove(before.get(picked.get(0)));
        // Read after the wait, so the grid must already have dropped both cards and kept the rest
        // in order.
        assertEquals(expected, names(grid));
    }
}
