package com.zentalor.android.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.zentalor.android.AppState;
import com.zentalor.android.ShadowSystemMediaSessions;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 10: a shared link opened on the phone leads the home screen to the episode, collection, playlist, smart playlist or show. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowBranchService.class, ShadowSystemMediaSessions.Session.class, ShadowSystemMediaSessions.Controller.class, ShadowSystemMediaSessions.Controls.class})
public class DeepLinkTest {

    @After
    public void noLink() {
        ShadowBranchService.openedLink = new JSONObject();
    }

    /** The screen the home screen opens for a link with this address and data (as the app's share buttons make them). */
    private static Intent open(ActivityController<Activity_Main> home, String address, String... data) throws Exception {
        JSONObject link = new JSONObject().put("$desktop_url", address).put("image", "");
        for (int i = 0; i < data.length; i += 2) {
            link.put(data[i], data[i + 1]);
        }
        ShadowBranchService.openedLink = link;
        home.newIntent(new Intent());
        return shadowOf(home.get()).getNextStartedActivity();
    }

    @Test
    public void eachKindOfLinkOpensItsScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.signIn(context, "asha");
        ActivityController<Activity_Main> home = StartTestSupport.home(context, new Intent(context, Activity_Main.class));
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // Nothing was opened by a link at the start.
        }

        Intent episode = open(home, "http://share.zentalor.example/episode/11");
        assertEquals(Activity_EpisodeDetail.class.getName(), episode.getComponent().getClassName());
        assertEquals("11", episode.getStringExtra("episodeId"));

        Intent collection = open(home, "http://share.zentalor.example/collections/1");
        assertEquals(Activity_CollectionDetail.class.getName(), collection.getComponent().getClassName());
        assertEquals(1, collection.getIntExtra("COLLECTION_ID", 0));

        Intent playlist = open(home, "http://share.zentalor.example/playlists/1", "shared", "Y", "private", "N", "board_name", "Road trip");
        assertEquals(Activity_Playlist_Playlist_Details.class.getName(), playlist.getComponent().getClassName());
        assertEquals(1, playlist.getIntExtra(AppState.playlistBoardIdExtra, 0));

        Intent smart = open(home, "http://share.zentalor.example/smartplaylists/2");
        assertEquals(Activity_Playlist_SmartPlaylist_Details.class.getName(), smart.getComponent().getClassName());
        assertEquals(2, smart.getIntExtra("BOARD_ID", 0));

        Intent show = open(home, "http://share.zentalor.example/shows/1", "board_id", "1");
        assertEquals(Activity_ShowsDetail.class.getName(), show.getComponent().getClassName());
        assertEquals("1", show.getStringExtra("show_id"));
    }
}
