/*
 * Robolectric tests that open the search results screen with a keyword, as Discover does, and
 * check what its tabs show. Each test signs in, launches the screen, finds a tab's fragment in the
 * screen's fragment manager and polls until its list or message changes. A tab that is not created
 * at launch is reached by moving the view pager and waiting until its fragment is added. The
 * shows-filter tests set the screen's selected filter fields directly and tap apply. They then
 * read a private flag of the shows fragment by reflection until it clears, so that their
 * assertions see the refreshed list.
 */
package com.zentalor.android.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.discover.Activity_SearchResult;
import com.zentalor.android.bottom_navigation.discover.DiscoverShowsFragment;
import com.zentalor.android.bottom_navigation.discover.EpisodeListFragment;
import com.zentalor.android.bottom_navigation.discover.PremiumShowsFragment;
import com.zentalor.android.bottom_navigation.discover.SmartPlaylistSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Job 3: search results in their tabs, and the shows filter. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {

    /**
     * Each call builds a separate activity, so one test can run several searches side by side.
     * setup() drives the activity through create, start, post-create, resume and visible, so the
     * pager's first fragments are usually attached when this returns.
     */
    private Activity_SearchResult search(Context context, String keyword) {
        // Discover's search box starts the results with the typed keyword.
        Intent intent = new Intent(context, Activity_SearchResult.class);
        intent.putExtra("CALLED_BY_DISCOVER_CATEGORIES", false);
        intent.putExtra("SEARCH_KEYWORD", keyword);
        intent.putExtra("FromAutoComplete", false);
        return Robolectric.buildActivity(Activity_SearchResult.class, intent).setup().get();
    }

    /**
     * Returns the view of the first added fragment of that type. A tab that is not added fails at
     * once with its class name instead of causing a NullPointerException later. The view is null
     * if the fragment has not created one yet.
     */
    private static View tab(Activity_SearchResult screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " tab");
    }

    @Test
    public void listsMatchingShowsAndEpisodes() {
        Context context = RuntimeEnvironment.getApplication();
        DiscoverTestSupport.signIn(context, "asha");
        Activity_SearchResult screen = search(context, "schematic");
        // The episode tab may not be added when setup returns, and tab() throws if it is missing,
        // so the test waits for at least two fragments first.
        DiscoverTestSupport.waitFor(() -> screen.getSupportFragmentManager().getFragments().size() >= 2);
        View episodes = tab(screen, EpisodeListFragment.class);
        // Results arrive asynchronously, so the test polls for the episode title rather than
        // asserting once.
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.shows(episodes, "Reading a schematic"));

        // A second, independent screen for another keyword, used to check the shows tab.
        Activity_SearchResult roads = search(context, "roads");
        View shows = tab(roads, DiscoverShowsFragment.class);
        RecyclerView showList = shows.findViewById(R.id.recyclerView_ShowsDis);
        // Waits for at least one row before looking for the show's position in the list.
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.count(showList) > 0);
        DiscoverTestSupport.position(showList, "Old Roads");
    }

    @Test
    public void saysSoWhenNothingMatches() {
        Context context = RuntimeEnvironment.getApplication();
        DiscoverTestSupport.signIn(context, "asha");
        Activity_SearchResult screen = search(context, "zzzz");
        View shows = tab(screen, DiscoverShowsFragment.class);
        TextView results = shows.findViewById(R.id.txt_results);
        // Compares against the string resource, so the check follows whatever text the resources
        // hold.
        DiscoverTestSupport.waitFor(() -> context.getString(R.string.noResultsFound).equals(results.getText().toString()));
        // isShown() is false if the list or any of its ancestors is hidden, so this confirms the
        // empty list is not on screen.
        assertFalse(shows.findViewById(R.id.recyclerView_ShowsDis).isShown());
    }

    @Test
    public void theSmartPlaylistsTabShowsEachPlaylistsOwnerCountAndDate() {
        Context context = RuntimeEnvironment.getApplication();
        DiscoverTestSupport.signIn(context, "asha");
        Activity_SearchResult screen = search(context, "fresh");
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(3);
        // Pager index 3 is the smart playlist tab. Its fragment exists only after the pager moves
        // there, so the test waits for it before calling tab().
        DiscoverTestSupport.waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SmartPlaylistSearchFragment));
        View smart = tab(screen, SmartPlaylistSearchFragment.class);
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.shows(smart, "Fresh history"));
        assertTrue(DiscoverTestSupport.shows(smart, "Last updated on 2024-03-06"));
        assertTrue(DiscoverTestSupport.shows(smart, "0 FOLLOWERS"));
        // The owner's user name is shown in its own view, which is checked directly rather than by
        // searching the text.
        assertEquals("ben", ((TextView) smart.findViewById(R.id.txt_userName)).getText().toString());
    }

    /** Applies the shows filter and waits for the tab's new list (the tab marks a new search until then). */
    private static void applyShowsFilter(Activity_SearchResult screen) throws Exception {
        // Keeps the last shows fragment found if several are added.
        Fragment tab = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiscoverShowsFragment) {
                tab = fragment;
            }
        }
        // Reads the fragment's private field by reflection. If that field is renamed, this fails
        // with NoSuchFieldException.
        Field newSearch = DiscoverShowsFragment.class.getDeclaredField("isNewSearch");
        newSearch.setAccessible(true);
        // The apply button lives on the activity, not in the fragment, so it is found through the
        // screen.
        screen.findViewById(R.id.btn_applyShows).performClick();
        // The lambda needs an effectively final variable, and tab is reassigned in the loop, so it
        // is copied here.
        Fragment shows = tab;
        // Polls until the fragment clears the flag, which marks that the filtered list has
        // replaced the old one.
        DiscoverTestSupport.waitFor(() -> {
            try {
                return !((Boolean) newSearch.get(shows));
            } catch (IllegalAccessException e) {
                // Field.get throws a checked exception that the polling lambda cannot declare, so
                // it is rethrown unchecked.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theShowsFilterKeepsTheKeyword() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DiscoverTestSupport.signIn(context, "asha");
        Activity_SearchResult screen = search(context, "roads");
        View shows = tab(screen, DiscoverShowsFragment.class);
        RecyclerView showList = shows.findViewById(R.id.recyclerView_ShowsDis);
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.shows(showList, "Old Roads"));

        // The language list sets the chosen language's id (English); the others stay at their
        // default. The keyword still holds: Circuit Notes is English too but does not match.
        screen.selectedLanguageShows = "1";
        // The same RecyclerView is checked after filtering, because the fragment refills its
        // existing list.
        applyShowsFilter(screen);
        assertTrue(DiscoverTestSupport.shows(showList, "Old Roads"));
        assertFalse(DiscoverTestSupport.shows(showList, "Circuit Notes"));

        // Old Roads comes from the United Kingdom, so India leaves nothing.
        screen.selectedCountryShows = "1";
        // The language set earlier is still on the screen's field, so this filter combines
        // language and country with the keyword.
        applyShowsFilter(screen);
        assertFalse(DiscoverTestSupport.shows(showList, "Old Roads"));
    }

    /** Searches "laughs", applies the shows filter with that category and opens the premium tab. */
    private View premiumTabFiltered(Context context, String category) throws Exception {
        // Each call starts a fresh screen, so a category set in an earlier call does not carry
        // over.
        Activity_SearchResult screen = search(context, "laughs");
        // The category must be set before applying, because apply reads the screen's selected
        // fields.
        screen.selectedCategoryShows = category;
        applyShowsFilter(screen);
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(6);
        // Pager index 6 is the premium tab. Its fragment is added only after the pager reaches it.
        DiscoverTestSupport.waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PremiumShowsFragment));
        return tab(screen, PremiumShowsFragment.class);
    }

    @Test
    public void thePremiumTabKeepsTheShowsFilter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DiscoverTestSupport.signIn(context, "asha");
        // Late Laughs, the premium show, is in Comedy (category 3).
        View found = premiumTabFiltered(context, "3");
        // The premium list loads after the tab appears, so the test polls for the show.
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.shows(found, "Late Laughs"));

        // Technology (category 1) has no premium show.
        View premium = premiumTabFiltered(context, "1");
        TextView results = premium.findViewById(R.id.txt_results);
        // With no match, the premium tab shows the same no-results text as the shows tab.
        DiscoverTestSupport.waitFor(() -> context.getString(R.string.noResultsFound).equals(results.getText().toString()));
        // Confirms the show from the first call is not left in this new screen's list.
        assertFalse(DiscoverTestSupport.shows(premium, "Late Laughs"));
    }
}
