/*
 * Checks the home screen's bottom navigation. Each item shows its fragment under a known tag, back
 * from Discover returns to the feed tab, and local broadcasts of notification counts set the tab
 * badges. select changes the selected item and polls the fragment manager until the tagged
 * fragment is visible. badge finds the badge view in a tab's view tree, and count sends a
 * broadcast and drains the main looper so the receivers run before the assertions.
 */
package com.zentalor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zentalor.android.R;
import com.zentalor.android.ShadowSystemMediaSessions;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.bottom_navigation.boards.BoardNewFragment;
import com.zentalor.android.bottom_navigation.discover.DiscoverFragment;
import com.zentalor.android.bottom_navigation.marketplace.landing.MarketplaceLandingFragment;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import q.rorbin.badgeview.QBadgeView;

/** Job 3: the home screen's bottom tabs, each with its screen, and the badges the push service feeds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSystemMediaSessions.Session.class, ShadowSystemMediaSessions.Controller.class, ShadowSystemMediaSessions.Controls.class})
public class HomeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    // The fragment is returned rather than checked here, so each caller asserts its type; waiting
    // on isVisible covers a fragment that has been added but not yet shown.
    private static Fragment select(Activity_Main main, int item, String tag) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        Fragment[] shown = new Fragment[1];
        TestSupport.waitFor(() -> (shown[0] = main.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && shown[0].isVisible());
        return shown[0];
    }

    @Test
    public void eachTabShowsItsScreen() {
        TestSupport.signIn(context, "asha");
        Activity_Main main = StartTestSupport.openHome(context);
        // The feed is the first screen.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Feed") instanceof Fragment_Network);
        assertTrue(select(main, R.id.navigation_boards, "Playlists") instanceof BoardNewFragment);
        assertTrue(select(main, R.id.navigation_marketplace, "marketplace") instanceof MarketplaceLandingFragment);
        assertTrue(select(main, R.id.navigation_discover, "Discover") instanceof DiscoverFragment);
        assertTrue(select(main, R.id.navigation_queue, "Queue") instanceof QueueFragment);
        // Selecting the feed last shows that a tab can be switched back to its fragment.
        assertTrue(select(main, R.id.navigation_myfeed, "Feed") instanceof Fragment_Network);
    }

    @Test
    public void backOnDiscoverGoesToTheFeed() {
        TestSupport.signIn(context, "asha");
        Activity_Main main = StartTestSupport.openHome(context);
        select(main, R.id.navigation_discover, "Discover");
        main.onBackPressed();
        TestSupport.waitFor(() -> true);
        assertEquals(R.id.navigation_myfeed, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
        // Back on Discover must switch tabs, not close the home screen.
        assertFalse(main.isFinishing());
    }

    @Test
    public void pushCountsShowOnTheBadges() {
        TestSupport.signIn(context, "asha");
        Activity_Main main = StartTestSupport.openHome(context);
        // Tab 0 carries the feed badge and tab 1 the playlists badge.
        QBadgeView feed = badge(main, 0);
        QBadgeView playlists = badge(main, 1);
        // Notifications counts go to the feed badge, Podcast counts to the playlists badge.
        count("Notifications", "3");
        count("Podcast", "2");
        assertEquals(View.VISIBLE, feed.getVisibility());
        // badgeText is read by reflection from the badge's field.
        assertEquals("3", ReflectionHelpers.getField(feed, "badgeText"));
        assertEquals("2", ReflectionHelpers.getField(playlists, "badgeText"));
        count("Notifications", "0");
        // A count of "0" hides the badge altogether.
        assertEquals(View.GONE, feed.getVisibility());
    }

    /** What the push service sends as a notification arrives. */
    private void count(String type, String count) {
        // The count is sent as a string extra, under the action the home screen listens for.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("custom_notification_count")
                .putExtra("type", type).putExtra("count", count));
        // LocalBroadcastManager hands the broadcast to receivers through the main looper, so it
        // must be idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The badge drawn over the tab at this index. */
    private static QBadgeView badge(Activity_Main main, int tab) {
        // The navigation view's first child is the menu view; each child of that is one tab's item
        // view, which may hold the badge.
        ViewGroup menu = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(0);
        ViewGroup container = (ViewGroup) menu.getChildAt(tab);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof QBadgeView) {
                return (QBadgeView) container.getChildAt(i);
            }
        }
        // A tab whose item view has no badge child fails here.
        throw new AssertionError("no badge on tab " + tab);
    }
}
