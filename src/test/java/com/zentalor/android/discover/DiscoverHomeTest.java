/*
 * Tests the Discover tab of the home screen: its section lists, its six category pages,
 * pull-to-refresh when the backend refuses the session or cannot be reached, search suggestions,
 * and following from the people page. Most tests go through openDiscover. It signs in user "asha",
 * keeps the media service unbound, selects the Discover navigation item and waits for the fragment
 * tagged "Discover" and its view. Lists are checked against the sizes of the backend's own lists,
 * so the expected counts follow its data. TestSupport.finishCalls is used to let pending calls end
 * before the backend's state changes and before assertions.
 */
package com.zentalor.android.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.bottom_navigation.discover.Activity_SearchResult;
import com.zentalor.android.bottom_navigation.discover.main_tabs.SmartPlaylistFragment;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 1, 2 and 4: the Discover tab of the home screen with its sections and category tabs, and
 * its search box with suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverHomeTest {

    /** The home screen as the splash screen starts it for a signed-in user, on its Discover tab. */
    private View openDiscover(Context context, Activity_Main[] main) {
        // signIn starts the backend's data afresh and signs this user in, so each test begins from
        // the same records.
        DiscoverTestSupport.signIn(context, "asha");
        // The player's media service is not bound here: the home screen's player stays unconnected.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(context, MusicService.class));
        // The activity goes back to the caller through the one-element array, because the method's
        // return value is the Discover view.
        main[0] = Robolectric.buildActivity(Activity_Main.class, new Intent(context, Activity_Main.class)).setup().get();
        ((BottomNavigationView) main[0].findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_discover);
        // The fragment appears only after the navigation selection has been handled, so the lookup
        // is polled rather than done once.
        DiscoverTestSupport.waitFor(() -> main[0].getSupportFragmentManager().findFragmentByTag("Discover") != null);
        Fragment discover = main[0].getSupportFragmentManager().findFragmentByTag("Discover");
        // The fragment exists before its view does, and the caller needs the view.
        DiscoverTestSupport.waitFor(() -> discover.getView() != null);
        return discover.getView();
    }

    @Test
    public void showsTheSectionsAndOpensAShow() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Main[] main = new Activity_Main[1];
        View discover = openDiscover(context, main);
        RecyclerView pods = discover.findViewById(R.id.rv_podcast_of_day);
        // Expected counts come from the backend lists, so a change in the seeded data does not
        // break the test.
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.count(pods) == DiscoverTestSupport.list("shows").size());
        RecyclerView collections = discover.findViewById(R.id.rv_collections);
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.count(collections) == DiscoverTestSupport.list("collections").size());

        // The six category tabs are attached to their pager.
        ViewPager tabs = discover.findViewById(R.id.tabpager);
        // The pager's adapter must hold exactly six pages, one per category.
        assertEquals(6, tabs.getAdapter().getCount());

        // Newest first.
        DiscoverTestSupport.item(pods, 0).findViewById(R.id.linear_card_common).performClick();
        // Taken right after the click, so the show detail screen must be started synchronously by
        // the click.
        Intent started = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(Activity_ShowsDetail.class.getName(), started.getComponent().getClassName());
        // newestShow picks the show with the greatest created_at string, compared as text, and the
        // id travels as a string extra.
        assertEquals(String.valueOf(DiscoverTestSupport.newestShow()), started.getStringExtra("show_id"));
    }

    @Test
    public void theCategoryTabsShowTheirLists() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Main[] main = new Activity_Main[1];
        View discover = openDiscover(context, main);
        ViewPager tabs = discover.findViewById(R.id.tabpager);
        // Shows, playlists, smart playlists, collections, people and networks, each in turn.
        for (int page = 0; page < tabs.getAdapter().getCount(); page++) {
            // Switching without smooth scrolling lets each page be created without waiting for an
            // animation.
            tabs.setCurrentItem(page, false);
            // The condition is always true, so this wait ends at its first check and is there only
            // for what waitFor does before checking.
            DiscoverTestSupport.waitFor(() -> true);
            // Page 3 is collections in the tab order, and only that page's list is checked against
            // the backend's count.
            if (page == 3) {
                RecyclerView collections = discover.findViewById(R.id.recyclerView_featured_collection_one);
                DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.count(collections) == DiscoverTestSupport.list("collections").size());
            }
        }
        RecyclerView networks = discover.findViewById(R.id.recyclerView_Network);
        // At least as many items as the backend's networks list is accepted, not exactly that
        // many.
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.count(networks) >= DiscoverTestSupport.list("networks").size());
    }

    @Test
    public void aSmartPlaylistsRefreshTheServerRefusesEnds() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Main[] main = new Activity_Main[1];
        View discover = openDiscover(context, main);
        ((ViewPager) discover.findViewById(R.id.tabpager)).setCurrentItem(2, false);
        Fragment[] smart = new Fragment[1];
        // The pager's pages are child fragments of the Discover fragment, so they are searched
        // there, and only a smart playlist page whose view exists is taken.
        DiscoverTestSupport.waitFor(() -> {
            for (Fragment tab : main[0].getSupportFragmentManager().findFragmentByTag("Discover").getChildFragmentManager().getFragments()) {
                if (tab instanceof SmartPlaylistFragment && tab.getView() != null) {
                    smart[0] = tab;
                }
            }
            return smart[0] != null;
        });
        // The first load must finish while the session is still valid; otherwise it would be the
        // refused call instead of the refresh.
        TestSupport.finishCalls();
        // Asha logs out on another phone, which ends every session of hers; then she pulls to refresh.
        synchronized (Backend.state()) {
            // The user's sessions are closed under a lock on the shared state object, as the other
            // tests do when they change it.
            Backend.state().closeSessions(Backend.state().findBy("users", "username", "asha"));
        }
        // The refresh listener is read from the layout's private field by reflection and called
        // directly, in place of a swipe gesture.
        SwipeRefreshLayout refresh = smart[0].getView().findViewById(R.id.swipeRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // The app stops asking: no call stays in flight.
        TestSupport.finishCalls();
        // A refused refresh has to clear both the refreshing spinner and the shimmer placeholder,
        // or the page would stay in its loading state.
        assertFalse(refresh.isRefreshing());
        assertEquals(View.GONE, smart[0].getView().findViewById(R.id.shimmer_view_container).getVisibility());
    }

    @Test
    public void aRefreshWhileTheServerCannotBeReachedEnds() {
        Context context = RuntimeEnvironment.getApplication();
        DiscoverTestSupport.signIn(context, "asha");
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(context, MusicService.class));
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, new Intent(context, Activity_Main.class)).setup().get();
        // The home screen's own startup calls end while the backend is still up, so the failures
        // that follow come only from opening Discover and refreshing.
        TestSupport.finishCalls();
        // The server cannot be reached when Asha opens Discover, nor when she pulls to refresh.
        Backend.stop();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_discover);
        DiscoverTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Discover") != null);
        Fragment discover = main.getSupportFragmentManager().findFragmentByTag("Discover");
        DiscoverTestSupport.waitFor(() -> discover.getView() != null);
        TestSupport.finishCalls();
        SwipeRefreshLayout refresh = discover.getView().findViewById(R.id.swipeRefresh);
        // Set to refreshing first, so the later check shows that the failure path itself cleared
        // the spinner.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        TestSupport.finishCalls();
        assertFalse(refresh.isRefreshing());
        assertEquals(View.GONE, discover.getView().findViewById(R.id.shimmer_view_container).getVisibility());
        // After the failures the main content stays visible rather than being hidden.
        assertEquals(View.VISIBLE, discover.getView().findViewById(R.id.nested_main).getVisibility());
    }

    @Test
    public void suggestsAsYouTypeAndOpensTheResults() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Main[] main = new Activity_Main[1];
        View discover = openDiscover(context, main);
        EditText box = discover.findViewById(R.id.editTxt_search);
        RecyclerView suggestions = discover.findViewById(R.id.recyclerView_searchResults);

        // Tapping the box gives it focus, which switches Discover to search mode.
        box.getOnFocusChangeListener().onFocusChange(box, true);
        // The focus listener is called directly to enter search mode, since focus is not given by
        // a real tap here.
        box.setText("circ");
        // Only one seeded entry matches the text "circ", so exactly one suggestion is expected.
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.count(suggestions) == 1);
        // shows looks for a visible TextView containing the title anywhere under the item view.
        assertTrue(DiscoverTestSupport.shows(DiscoverTestSupport.item(suggestions, 0), "Circuit Notes"));

        // Sending the search editor action works like the keyboard's search key, which opens the
        // results screen.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent started = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(Activity_SearchResult.class.getName(), started.getComponent().getClassName());
        assertEquals("circ", started.getStringExtra("SEARCH_KEYWORD"));
        try (Cursor saved = new DatabaseHelper(context).getReadableDatabase()
                .rawQuery("SELECT * FROM TABLE_RECENT_SEARCH", null)) {
            // Every saved row is scanned because the table may also hold earlier searches, and
            // found stays true once any row matches.
            boolean found = false;
            while (saved.moveToNext()) {
                found |= "circ".equals(saved.getString(saved.getColumnIndexOrThrow("KEY_RECENT_SEARCH_KEYWORD")));
            }
            assertTrue(found);
        }
    }

    @Test
    public void thePeopleTabFollowsAndUnfollowsATrendingUser() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Main[] main = new Activity_Main[1];
        View discover = openDiscover(context, main);
        ViewPager tabs = discover.findViewById(R.id.tabpager);
        // Page 4 is the people page.
        tabs.setCurrentItem(4, false);
        // Asha shares no interest with Ben or Cara, so her suggested row is empty and the
        // trending list holds them both.
        RecyclerView trending = discover.findViewById(R.id.recyclerView_foryouRUsers);
        // waitForItem skips positions that are not laid out yet and returns the position of the
        // item showing the name.
        int ben = DiscoverTestSupport.waitForItem(trending, "Ben Hart");

        DiscoverTestSupport.item(trending, ben).findViewById(R.id.imgB_followUser).performClick();
        DiscoverTestSupport.waitFor(() -> "You are following Ben Hart".equals(ShadowToast.getTextOfLatestToast()));
        // The toast alone is not enough: the follow must also be recorded on the backend.
        assertTrue(TestSupport.follows(1, 2));

        // Followed now: the same button asks first, then unfollows.
        DiscoverTestSupport.item(trending, ben).findViewById(R.id.imgB_followUser).performClick();
        // The unfollow only goes ahead after the OK button of the confirmation dialog is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOkCancelOk).performClick();
        DiscoverTestSupport.waitFor(() -> "You have unfollowed Ben Hart".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TestSupport.follows(1, 2));
    }
}
