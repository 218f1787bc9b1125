/*
 * Checks that each kind of share link, handed to the app as a browsable VIEW intent, ends at the
 * matching detail screen with the right id extra. The private open method stores the link's data
 * in ShadowBranchService's static links map and resolves which activity takes the intent. It then
 * runs the splash screen until it starts the home screen, builds the home screen from that intent,
 * and returns the next activity the home screen started. open tears down the home screen and calls
 * stopMusicService before returning, and the @After method clears the map, so every call starts
 * without leftovers.
 */
package com.zentalor.android.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.ShadowSystemMediaSessions;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.activities.Activity_Splash;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Job 10: a shared link opened on the phone starts the app at the episode, collection, playlist, smart playlist or show. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBranchService.class, ShadowSystemMediaSessions.Session.class, ShadowSystemMediaSessions.Controller.class, ShadowSystemMediaSessions.Controls.class})
public class DeepLinkTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void noLinks() {
        // links is static on the shadow, so without this a link registered in one test would still
        // resolve in the next.
        ShadowBranchService.links.clear();
    }

    /**
     * Opens the share link that was made with this address and data (as the app's share buttons
     * make them): the phone hands it to the app's launcher, the splash screen to the home screen,
     * which opens the screen it names.
     */
    private Intent open(String code, String address, String... data) throws Exception {
        Uri link = Uri.parse(context.getString(R.string.share_link_scheme) + "://" + context.getString(R.string.share_link_host) + "/" + code);
        JSONObject made = new JSONObject().put("$desktop_url", address).put("image", "");
        // data is read as key/value pairs: "shared", "Y", "private", "N" adds shared=Y and
        // private=N, and an odd-length array throws ArrayIndexOutOfBoundsException on its last
        // key.
        for (int i = 0; i < data.length; i += 2) {
            made.put(data[i], data[i + 1]);
        }
        // Keyed by the exact string of the URI the splash will receive, so the shadow can find
        // this data for it.
        ShadowBranchService.links.put(link.toString(), made);

        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // BROWSABLE with MATCH_DEFAULT_ONLY mirrors how a browser hands a link over; if no filter
        // matches, resolveActivity returns null and this line fails with a NullPointerException
        // rather than an assertion.
        ActivityInfo launcher = context.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        assertEquals(Activity_Splash.class.getName(), launcher.name);
        // setClassName pins the resolved activity while keeping the data URI, so the splash gets
        // the same intent the system would deliver.
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class, view.setClassName(context, launcher.name)).setup().get();
        // A one-element array, because the lambda can only assign through an effectively final
        // reference.
        Intent[] home = new Intent[1];
        TestSupport.waitFor(() -> {
            // Each poll moves the main looper's clock on by 100 ms, so the splash's delayed steps
            // can run before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (home[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        assertEquals(Activity_Main.class.getName(), home[0].getComponent().getClassName());
        // The home screen is built from the splash's own intent, so whatever the splash attached
        // to it reaches the home screen.
        ActivityController<Activity_Main> main = StartTestSupport.home(context, home[0]);
        // Read before the teardown below; only the first activity the home screen started is
        // returned.
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        StartTestSupport.stopMusicService();
        return opened;
    }

    @Test
    public void eachKindOfLinkOpensItsScreen() throws Exception {
        // All five links are opened in one signed-in session, each through a fresh splash and home
        // screen.
        TestSupport.signIn(context, "asha");

        Intent episode = open("e11", "http://share.zentalor.example/episode/11");
        assertEquals(Activity_EpisodeDetail.class.getName(), episode.getComponent().getClassName());
        assertEquals("11", episode.getStringExtra("episodeId"));

        Intent collection = open("c1", "http://share.zentalor.example/collections/1");
        assertEquals(Activity_CollectionDetail.class.getName(), collection.getComponent().getClassName());
        // Episode and show ids are read as strings, the other ids as ints with default 0, so a
        // missing extra fails the assertion.
        assertEquals(1, collection.getIntExtra("COLLECTION_ID", 0));

        // This playlist link carries extra fields beyond the address: shared, private and the
        // board name.
        Intent playlist = open("p1", "http://share.zentalor.example/playlists/1", "shared", "Y", "private", "N", "board_name", "Road trip");
        assertEquals(Activity_Playlist_Playlist_Details.class.getName(), playlist.getComponent().getClassName());
        assertEquals(1, playlist.getIntExtra(AppState.playlistBoardIdExtra, 0));

        Intent smart = open("s2", "http://share.zentalor.example/smartplaylists/2");
        assertEquals(Activity_Playlist_SmartPlaylist_Details.class.getName(), smart.getComponent().getClassName());
        assertEquals(2, smart.getIntExtra("BOARD_ID", 0));

        Intent show = open("w1", "http://share.zentalor.example/shows/1", "board_id", "1");
        assertEquals(Activity_ShowsDetail.class.getName(), show.getComponent().getClassName());
        assertEquals("1", show.getStringExtra("show_id"));
    }
}
