/*
 * Tests the Library tab of the main screen. It opens Activity_Main, selects the boards item in the
 * bottom navigation and waits for the fragment tagged "Playlists" to have a view. The first test
 * checks the subscribed show list and each tile's target activity, reading them off the intents
 * the main activity queues. The second test starts a refresh and destroys the main screen while
 * the backend is held by its lock, and it passes as long as the late reply raises nothing.
 */
package com.zentalor.android.boards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Cart;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.bottom_navigation.boards.Activity_MyShowsMore;
import com.zentalor.android.bottom_navigation.boards.Activity_Wishlist;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_NewEpisodes;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.ActivitySmartPlaylist;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.myprofile.Activity_ListeningHistory;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** Job 1: the Library tab shows my shows and leads to each of its screens; all my shows. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTabTest {

    /** The home screen as the splash screen starts it, on its Library tab. */
    static View openLibrary(Context context, Activity_Main[] main) {
        // The caller's one-element array receives the activity, so the method can return the tab's
        // view and still hand back the activity for intent checks.
        main[0] = Robolectric.buildActivity(Activity_Main.class, new Intent(context, Activity_Main.class)).setup().get();
        ((BottomNavigationView) main[0].findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_boards);
        // The tab's fragment may not be attached, or may not have its view yet, right after the
        // item is selected, so the test polls for both.
        BoardsTestSupport.waitFor(() -> main[0].getSupportFragmentManager().findFragmentByTag("Playlists") != null
                && main[0].getSupportFragmentManager().findFragmentByTag("Playlists").getView() != null);
        Fragment library = main[0].getSupportFragmentManager().findFragmentByTag("Playlists");
        return library.getView();
    }

    /**
     * Pops the next intent the main activity queued and returns its class name; each call uses up
     * one intent.
     */
    private static String next(Activity_Main main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsMyShowsAndOpensEachRow() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        Activity_Main[] main = new Activity_Main[1];
        View library = openLibrary(context, main);

        // Asha subscribes to "Old Roads" (2) in the seed.
        RecyclerView shows = library.findViewById(R.id.recyclerView_myshows);
        // Exactly one subscribed show is listed.
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(shows) == 1);
        // With shows loaded, the error message is not shown.
        assertFalse(library.findViewById(R.id.txt_errormsg).isShown());
        BoardsTestSupport.row(shows, 0).findViewById(R.id.appbar_feed).performClick();
        Intent show = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(Activity_ShowsDetail.class.getName(), show.getComponent().getClassName());
        // The show id is passed as a string extra, "2".
        assertEquals("2", show.getStringExtra("show_id"));

        // Each tile below queues exactly one intent, so next() pairs each click with its own
        // target.
        library.findViewById(R.id.linear_playlist).performClick();
        assertEquals(Activity_Playlist.class.getName(), next(main[0]));
        library.findViewById(R.id.linear_smartPlaylist).performClick();
        assertEquals(ActivitySmartPlaylist.class.getName(), next(main[0]));
        library.findViewById(R.id.linear_wishlist).performClick();
        assertEquals(Activity_Wishlist.class.getName(), next(main[0]));
        library.findViewById(R.id.linear_cart).performClick();
        assertEquals(Activity_Cart.class.getName(), next(main[0]));
        library.findViewById(R.id.linear_listening).performClick();
        assertEquals(Activity_ListeningHistory.class.getName(), next(main[0]));
        library.findViewById(R.id.linear_new_episodes).performClick();
        assertEquals(Activity_NewEpisodes.class.getName(), next(main[0]));

        // The my-shows arrow opens the full list, which the test then builds and checks on its
        // own.
        library.findViewById(R.id.imgB_my_shows).performClick();
        Intent more = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(Activity_MyShowsMore.class.getName(), more.getComponent().getClassName());
        Activity_MyShowsMore all = Robolectric.buildActivity(Activity_MyShowsMore.class, more).setup().get();
        RecyclerView allShows = all.findViewById(R.id.recyclerView_shows);
        // The full list also holds the one subscribed show.
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(allShows) == 1);
        assertTrue(BoardsTestSupport.text(BoardsTestSupport.row(allShows, 0)).contains("Old Roads"));
    }

    @Test
    public void leavingTheHomeScreenWhileMyShowsReloadEndsQuietly() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        // The player service runs in the app's process beside the home screen, as on a phone.
        ServiceController<MusicService> player = Robolectric.buildService(MusicService.class).create();
        ActivityController<Activity_Main> home = Robolectric.buildActivity(Activity_Main.class,
                new Intent(context, Activity_Main.class)).setup();
        ((BottomNavigationView) home.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_boards);
        BoardsTestSupport.waitFor(() -> home.get().getSupportFragmentManager().findFragmentByTag("Playlists") != null
                && home.get().getSupportFragmentManager().findFragmentByTag("Playlists").getView() != null);
        View library = home.get().getSupportFragmentManager().findFragmentByTag("Playlists").getView();
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(library.findViewById(R.id.recyclerView_myshows)) == 1);
        // Pending calls are run here so the first load is answered before the refresh starts.
        TestSupport.finishCalls();

        // Asha pulls to refresh and leaves the home screen before the server answers.
        synchronized (Backend.state()) {
            // SwipeRefreshLayout's listener is read from its private mListener field and invoked
            // directly, which stands in for a pull gesture. The screen is then destroyed while the
            // state lock is still held, so backend code that synchronizes on the same object
            // cannot answer before the destroy.
            SwipeRefreshLayout refresh = library.findViewById(R.id.swipeRefresh);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
            home.pause().stop().destroy();
        }
        // Once the lock is released, the refresh's reply is delivered to a destroyed screen; the
        // test fails only if this throws.
        TestSupport.finishCalls();
        // The service is destroyed after the late reply has run.
        player.destroy();
    }
}
