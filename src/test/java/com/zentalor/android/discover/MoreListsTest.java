/*
 * Robolectric tests that open the discover tab's "more" screens, wait until each list holds as
 * many rows as the backend's seeded list, then tap a row and check the class and extras of the
 * intent it started. Several tests end the signed-in user's sessions in Backend.state() and then
 * trigger a refresh or a follow tap, expecting an "Unauthorized" toast and the shimmer, dialog or
 * spinner to stop. One test swaps the activity's static apiService for a dynamic proxy that holds
 * back page 0 of getPodOfTheDay by one second, so answers arrive out of order. Another seeds 42
 * extra smart playlists and keeps scrolling until all 45 are listed.
 */
package com.zentalor.android.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.discover.Activity_PodAndPopular_more;
import com.zentalor.android.bottom_navigation.discover.featured.Activity_FeaturedCollectionsAll;
import com.zentalor.android.bottom_navigation.discover.main_tabs.Activity_NewPopularBoardsMore;
import com.zentalor.android.bottom_navigation.discover.main_tabs.Activity_NewPopularSmartBoardsMore;
import com.zentalor.android.bottom_navigation.discover.trending.Activity_TrendingEpisodesMore;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;

import retrofit2.Call;
import retrofit2.Callback;

/** Job 9: the "more" lists page through the server's lists and open their items. */
@RunWith(RobolectricTestRunner.class)
public class MoreListsTest {

    /** Opens the podcast-of-the-day list, as its "more" on the discover tab does. */
    private static Activity_PodAndPopular_more openPodcastsOfTheDay(Context context) {
        // The "caller" extra set to AppState.discPodNewKey picks the podcast-of-the-day list;
        // setup() drives the activity through create, start and resume so its first request goes
        // out.
        Intent intent = new Intent(context, Activity_PodAndPopular_more.class);
        intent.putExtra("caller", AppState.discPodNewKey);
        return Robolectric.buildActivity(Activity_PodAndPopular_more.class, intent).setup().get();
    }

    @Test
    public void podcastOfTheDayListsShowsAndOpensOne() {
        Context context = RuntimeEnvironment.getApplication();
        DiscoverTestSupport.signIn(context, "asha");
        Activity_PodAndPopular_more screen = openPodcastsOfTheDay(context);
        RecyclerView list = screen.findViewById(R.id.rv_pod_popular);
        // The row count must reach the size of the backend's seeded "shows" list before any row is
        // tapped.
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.count(list) == DiscoverTestSupport.list("shows").size());
        // Newest first.
        DiscoverTestSupport.item(list, 0).findViewById(R.id.appbar_feed).performClick();
        // getNextStartedActivity gives the intent started by the click, or null if none was.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_ShowsDetail.class.getName(), started.getComponent().getClassName());
        // The extra is read as a string, so the newest show's id is turned into one before
        // comparing.
        assertEquals(String.valueOf(DiscoverTestSupport.newestShow()), started.getStringExtra("show_id"));
    }

    @Test
    public void aRefreshListsEachShowOnceAndOneTheServerRefusesEndsTheShimmer() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject asha = DiscoverTestSupport.signIn(context, "asha");
        Activity_PodAndPopular_more screen = openPodcastsOfTheDay(context);
        RecyclerView list = screen.findViewById(R.id.rv_pod_popular);
        int shows = DiscoverTestSupport.list("shows").size();
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.count(list) == shows);
        // The refresh asks for page 0 and then page 1; the network is slow for the first: it goes
        // out a second later, so its answer comes after the other's.
        ZentalorApi api = ReflectionHelpers.getStaticField(Activity_PodAndPopular_more.class, "apiService");
        Handler main = new Handler(Looper.getMainLooper());
        // The proxy replaces the static field, so every later request from this screen passes
        // through it; the real method is always invoked first to build its Call.
        ReflectionHelpers.setStaticField(Activity_PodAndPopular_more.class, "apiService", Proxy.newProxyInstance(
                ZentalorApi.class.getClassLoader(), new Class<?>[]{ZentalorApi.class}, (proxy, method, args) -> {
                    Object call = method.invoke(api, args);
                    // Every call except getPodOfTheDay with a fourth argument equal to boxed 0 is
                    // returned unchanged.
                    if (!method.getName().equals("getPodOfTheDay") || !Integer.valueOf(0).equals(args[3])) {
                        return call;
                    }
                    // Only enqueue is intercepted on the wrapped Call; any other method, such as
                    // execute or cancel, goes straight to the real Call.
                    return Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class}, (c, m, a) -> {
                        if (m.getName().equals("enqueue")) {
                            // postDelayed on the main looper runs only when Robolectric's clock is
                            // advanced, which the idleFor below does; until then page 0 has not
                            // even been sent.
                            main.postDelayed(() -> ((Call<Object>) call).enqueue((Callback<Object>) a[0]), 1000);
                            return null;
                        }
                        return m.invoke(call, a);
                    });
                }));
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.count(list) == shows);
        // Advancing the clock one second lets the held-back page 0 request go out after page 1 has
        // been answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.finishCalls();
        // A count still equal to the number of shows after the late answer means no show was
        // listed twice.
        assertEquals(shows, DiscoverTestSupport.count(list));

        // Asha logs out on another phone, which ends every session of hers; then she pulls to refresh again.
        synchronized (Backend.state()) {
            Backend.state().closeSessions(asha);
        }
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        DiscoverTestSupport.waitFor(() -> "Unauthorized".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The shimmer placeholder must be gone even though the refresh got no list back.
        assertEquals(View.GONE, screen.findViewById(R.id.shimmer_view_container).getVisibility());
    }

    @Test
    public void aSubscribeOrUnsubscribeTheServerRefusesSaysSoAndEndsTheWait() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject asha = DiscoverTestSupport.signIn(context, "asha");
        Activity_PodAndPopular_more screen = openPodcastsOfTheDay(context);
        RecyclerView list = screen.findViewById(R.id.rv_pod_popular);
        // waitForItem gives the position of the row showing that text.
        int lateLaughs = DiscoverTestSupport.waitForItem(list, "Late Laughs");
        // Asha subscribes to "Old Roads" in the seed.
        int oldRoads = DiscoverTestSupport.waitForItem(list, "Old Roads");
        // Asha logs out on another phone, which ends every session of hers; then she taps the plus.
        synchronized (Backend.state()) {
            Backend.state().closeSessions(asha);
        }
        // Late Laughs is not subscribed, so the plus sends a subscribe request at once with no
        // confirm dialog.
        DiscoverTestSupport.item(list, lateLaughs).findViewById(R.id.imgB_followBoard).performClick();
        DiscoverTestSupport.waitFor(() -> "Unauthorized".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The latest dialog, the wait shown during the request, must be closed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Then she taps the tick and confirms.
        ShadowToast.reset();
        DiscoverTestSupport.item(list, oldRoads).findViewById(R.id.imgB_followBoard).performClick();
        // Unsubscribing asks for confirmation first; tapping its OK sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOkCancelOk).performClick();
        DiscoverTestSupport.waitFor(() -> "Unauthorized".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTrendingEpisodesRefreshTheServerRefusesStopsTheSpinner() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject asha = DiscoverTestSupport.signIn(context, "asha");
        Activity_TrendingEpisodesMore screen = Robolectric.buildActivity(Activity_TrendingEpisodesMore.class,
                new Intent(context, Activity_TrendingEpisodesMore.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_trenEpisodes);
        // More than one row shows the first answer has arrived before sessions are closed.
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.count(list) > 1);
        // Asha logs out on another phone, which ends every session of hers; then she pulls to refresh.
        synchronized (Backend.state()) {
            Backend.state().closeSessions(asha);
        }
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefresh);
        // The spinner is switched on by hand because calling the listener directly does not show
        // it; the assert checks the refused answer turns it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        DiscoverTestSupport.waitFor(() -> "Unauthorized".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void featuredCollectionsListAndOpenACollection() {
        Context context = RuntimeEnvironment.getApplication();
        DiscoverTestSupport.signIn(context, "asha");
        // Discover's collections "more" button starts the list with no extras.
        Activity_FeaturedCollectionsAll screen = Robolectric.buildActivity(Activity_FeaturedCollectionsAll.class,
                new Intent(context, Activity_FeaturedCollectionsAll.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_collections);
        int collections = DiscoverTestSupport.list("collections").size();
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.count(list) == collections);
        // The second row (index 1) is tapped so the check covers more than the first seeded
        // collection.
        DiscoverTestSupport.item(list, 1).findViewById(R.id.linear_card_common).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_CollectionDetail.class.getName(), started.getComponent().getClassName());
        // COLLECTION_ID is an int extra compared with the seeded collection's id; 0 is the default
        // when it is absent.
        assertEquals(DiscoverTestSupport.list("collections").get(1).get("id").getAsInt(), started.getIntExtra("COLLECTION_ID", 0));
    }

    @Test
    public void aCollectionTappedOnDiscoverGoesStraightToItsPage() {
        Context context = RuntimeEnvironment.getApplication();
        DiscoverTestSupport.signIn(context, "asha");
        Intent intent = new Intent(context, Activity_FeaturedCollectionsAll.class);
        // With these extras the screen forwards to the collection's page during setup and finishes
        // itself, so no list is waited for.
        intent.putExtra("COLLECTION_ID", 2);
        intent.putExtra("fragmentToCollDetails", "true");
        intent.putExtra("showImageLink", "");
        Activity_FeaturedCollectionsAll screen = Robolectric.buildActivity(Activity_FeaturedCollectionsAll.class, intent).setup().get();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_CollectionDetail.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("COLLECTION_ID", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void popularPlaylistsAreTitledAsSuch() {
        Context context = RuntimeEnvironment.getApplication();
        DiscoverTestSupport.signIn(context, "asha");
        Intent intent = new Intent(context, Activity_NewPopularBoardsMore.class);
        intent.putExtra("caller", AppState.discPlaylistPopularScreen);
        Activity_NewPopularBoardsMore screen = Robolectric.buildActivity(Activity_NewPopularBoardsMore.class, intent).setup().get();
        // The popular caller sets the page title to "Popular Playlist".
        assertEquals("Popular Playlist", ((TextView) screen.findViewById(R.id.txt_pagetitle)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerView_trenBoards);
        // The public playlists (not the smart ones).
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.count(list) > 0);
        // Both seeded public playlists must be found among the rows.
        DiscoverTestSupport.position(list, "Road stories");
        DiscoverTestSupport.position(list, "Maker mornings");
    }

    @Test
    public void smartPlaylistsMoreListsEveryPage() {
        Context context = RuntimeEnvironment.getApplication();
        DiscoverTestSupport.signIn(context, "asha");
        // 42 more public smart playlists: 45 in all, five pages of 10.
        for (int id = 100; id < 142; id++) {
            JsonObject board = new JsonObject();
            board.addProperty("id", id);
            board.addProperty("name", "Smart mix " + id);
            // user_id 2, smart true and private "0" make each one a public smart playlist of
            // another user.
            board.addProperty("user_id", 2);
            board.addProperty("smart", true);
            board.addProperty("private", "0");
            board.addProperty("image", "images/board-history.png");
            board.addProperty("description", "");
            board.add("episode_ids", new JsonArray());
            board.addProperty("updated_at", "2024-02-01");
            TestSupport.add("boards", board);
        }
        Intent intent = new Intent(context, Activity_NewPopularSmartBoardsMore.class);
        intent.putExtra("caller", AppState.discPlaylistPopularScreen);
        Activity_NewPopularSmartBoardsMore screen = Robolectric.buildActivity(Activity_NewPopularSmartBoardsMore.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_trenBoards);
        // Scrolled to its end, the screen asks for the next page, and for one more 3 s later.
        DiscoverTestSupport.waitFor(() -> {
            // Each try scrolls to the last row so the screen asks for the next page, then advances
            // the clock three seconds so the delayed follow-up request also fires.
            list.scrollToPosition(DiscoverTestSupport.count(list) - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return DiscoverTestSupport.count(list) == 45;
        });
    }
}
