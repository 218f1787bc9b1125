/*
 * Robolectric test that opens the networks "more" list, waits until its rows match the backend's
 * seeded networks, taps the first and checks that the network's shows page is started with that
 * network's id. It then builds that page from the same intent and checks that the network's shows
 * are listed.
 */
package com.zentalor.android.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.discover.Activity_Networks_more;
import com.zentalor.android.bottom_navigation.networks.Activity_FeaturedNetworkAllShows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: all networks, and a tapped network's shows. */
@RunWith(RobolectricTestRunner.class)
public class NetworksTest {

    @Test
    public void listsNetworksAndANetworksShows() {
        Context context = RuntimeEnvironment.getApplication();
        DiscoverTestSupport.signIn(context, "asha");
        // Discover's networks "more" button starts the list with no extras.
        Activity_Networks_more networks = Robolectric.buildActivity(Activity_Networks_more.class,
                new Intent(context, Activity_Networks_more.class)).setup().get();
        RecyclerView list = networks.findViewById(R.id.recyclerView_Network);
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.count(list) == DiscoverTestSupport.list("networks").size());

        // The tap on the first row's card, not the row itself, is what starts the shows page.
        DiscoverTestSupport.item(list, 0).findViewById(R.id.linear_card_network).performClick();
        Intent started = shadowOf(networks).getNextStartedActivity();
        assertEquals(Activity_FeaturedNetworkAllShows.class.getName(), started.getComponent().getClassName());
        // NETWORK_ID is passed as a string, "1" for the first seeded network.
        assertEquals("1", started.getStringExtra("NETWORK_ID"));

        // The started intent is reused unchanged, so the shows page reads exactly the extras the
        // list sent.
        Activity_FeaturedNetworkAllShows shows = Robolectric.buildActivity(Activity_FeaturedNetworkAllShows.class, started).setup().get();
        RecyclerView showList = shows.findViewById(R.id.recyclerView_shows);
        // Northwind Audio has Old Roads and Late Laughs.
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.shows(showList, "Old Roads"));
        DiscoverTestSupport.position(showList, "Late Laughs");
    }
}
